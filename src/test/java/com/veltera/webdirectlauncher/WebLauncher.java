/*
 * Starts JettyLauncher as a child JVM on a port that was free, sends its output to a log under
 * target, and returns once the port accepts connections. open then points a headless Chromium at
 * the launcher's /zk/ page. close quits the browser, if open was called, and destroys the process.
 */
package com.veltera.webdirectlauncher;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Map;

import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Test helper: JettyLauncher in its own process on a free port (a page that goes away ends that
 * process), and headless Chromium to drive its pages.
 */
public class WebLauncher implements AutoCloseable {
	public final int port;
	public final Process process;
	/** The launcher's output. */
	public final Path log;
	public ChromeDriver browser;

	/**
	 * Starts JettyLauncher with the web contents and style of 011, the environment env added.
	 */
	public WebLauncher(Map<String, String> env) throws IOException, InterruptedException {
		// The probe socket is closed before the launcher starts, so the launcher can bind the
		// port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String web = new File("src/main/webapp").getAbsolutePath();
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), JettyLauncher.class.getName(),
				String.valueOf(port), web, "res", web + "/css");
		pb.environment().putAll(env);
		// The port in the log name keeps separate launchers from writing to the same file.
		log = Path.of("target/weblauncher-" + port + ".log");
		pb.redirectErrorStream(true).redirectOutput(log.toFile());
		process = pb.start();
		// Polls every 200 ms for up to 60 s; a successful connect means the launcher is listening.
		// A dead process or the deadline ends the wait with the log's path.
		for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
			try (Socket s = new Socket("localhost", port)) {
				break;
			} catch (IOException e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					throw new IOException("JettyLauncher did not start, see " + log, e);
				}
			}
		}
	}

	/**
	 * Opens /zk/?PROGRAM=program&PARAM1=... in a new headless Chromium.
	 */
	public ChromeDriver open(String query) throws IOException {
		ChromeOptions options = new ChromeOptions();
		options.setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync",
				"--window-size=1024,768",
				"--user-data-dir=" + Files.createTempDirectory("chromium").toAbsolutePath());
		ChromeDriverService service = new ChromeDriverService.Builder()
				.usingDriverExecutable(new File("/usr/bin/chromedriver")).usingAnyFreePort().build();
		browser = new ChromeDriver(service, options);
		// Element lookups retry for up to 30 s, which is how the tests wait for pages to render.
		browser.manage().timeouts().implicitlyWait(Duration.ofSeconds(30));
		browser.get("http://localhost:" + port + "/zk/?" + query);
		return browser;
	}

	public void close() {
		if (browser != null) {
			browser.quit();
		}
		process.destroy();
	}
}
