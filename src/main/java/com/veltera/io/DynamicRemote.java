package com.veltera.io;

import com.veltera.rts.Factory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The remote file handler (setting file.index=com.veltera.io.DynamicRemote): the files are kept
 * by the file server at the settings hostname and fileserver.port. Its version is the server's,
 * which answers the line "VERSION" with one line.
 */
public class DynamicRemote {
	private final String host;
	private final int port;

	public DynamicRemote() {
		host = Factory.acceptFromEnv("hostname", true).trim();
		port = Integer.parseInt(Factory.acceptFromEnv("fileserver.port", true).trim());
	}

	public String getVersion() throws IOException {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(host, port), 10000);
			s.setSoTimeout(10000);
			OutputStream out = s.getOutputStream();
			out.write("VERSION\n".getBytes(StandardCharsets.US_ASCII));
			out.flush();
			String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII)).readLine();
			if (line == null) {
				throw new IOException("file server " + host + ":" + port + " closed the connection");
			}
			return line;
		}
	}
}
