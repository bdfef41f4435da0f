package com.veltera.rts;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

/**
 * A PostgreSQL server of the tests' own: a new cluster in a folder under target/, on a free local
 * port, trusting local logins of user postgres. PostgreSQL refuses to run as root, so root runs
 * it as the user postgres that Debian's package makes.
 */
public final class PostgresServer implements AutoCloseable {
    public int port;
    private final Path data;
    private final String bin;

    public PostgresServer() throws Exception {
        File[] versions = new File("/usr/lib/postgresql").listFiles();
        Arrays.sort(versions, Comparator.comparing(f -> Integer.parseInt(f.getName())));
        bin = versions[versions.length - 1] + "/bin/";
        data = Files.createTempDirectory(Files.createDirectories(Paths.get("target").toAbsolutePath()), "pgdata");
        if (isRoot()) {
            run("chown", "postgres", data.toString());
        }
        run(bin + "initdb", "-D", data.toString(), "-U", "postgres", "-A", "trust", "--no-sync");
        // another build on the machine may take the free port first: then the next one
        for (int attempt = 1;; attempt++) {
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            try {
                run(bin + "pg_ctl", "-D", data.toString(), "-l", data + "/log", "-w", "-o",
                        "-p " + port + " -k " + data + " -h 127.0.0.1 -F", "start");
                return;
            } catch (IOException e) {
                if (attempt == 5) {
                    throw e;
                }
            }
        }
    }

    private static boolean isRoot() {
        return "root".equals(System.getProperty("user.name"));
    }

    private void run(String... cmd) throws IOException, InterruptedException {
        List<String> line = new ArrayList<>();
        if (isRoot() && !cmd[0].equals("chown")) {
            line.addAll(Arrays.asList("runuser", "-u", "postgres", "--"));
        }
        line.addAll(Arrays.asList(cmd));
        Process p = new ProcessBuilder(line).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException(line + " failed: " + out);
        }
    }

    public String url() {
        return "jdbc:postgresql://127.0.0.1:" + port + "/";
    }

    @Override
    public void close() throws Exception {
        run(bin + "pg_ctl", "-D", data.toString(), "-m", "immediate", "-w", "stop");
        try (Stream<Path> files = Files.walk(data)) {
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
