package com.veltera.stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * STAND-IN for the remote file server (an outside program that cannot be had here), only as far
 * as VUDBCCFG's Test Connection uses it through com.veltera.io.DynamicRemote: it listens on a port
 * and answers each line "VERSION" with its version, any other line with an error. Run it with
 * java -cp target/test-classes com.veltera.stubs.FileServer port.
 */
public class FileServer implements AutoCloseable {
	public static final String VERSION = "stand-in file server 1.0";
	private final ServerSocket socket;

	public FileServer(int port) throws IOException {
		socket = new ServerSocket(port);
		Thread t = new Thread(this::serve, "file server " + socket.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket s = socket.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
					PrintWriter out = new PrintWriter(s.getOutputStream(), true)) {
				for (String line; (line = in.readLine()) != null; ) {
					out.println(line.trim().equals("VERSION") ? VERSION : "ERROR unknown request " + line.trim());
				}
			} catch (IOException e) {
				// the client went away, or the server was closed
			}
		}
	}

	public void close() throws IOException {
		socket.close();
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		new FileServer(Integer.parseInt(args[0]));
		Thread.currentThread().join();
	}
}
