package com.veltera.webdirectlauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.server.handler.ResourceHandler;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.resource.PathResource;
import org.eclipse.jetty.util.resource.Resource;
import org.zkoss.zk.au.http.DHtmlUpdateServlet;

public class JettyLauncher {

	public static void main(String[] args) throws Exception {
		int port=12345;
		try {
			port=Integer.parseInt(args[0]);
		} catch(Exception e) {}
		// Unlike the port, args[1] through args[3] are required: with fewer than four arguments
		// these lines throw ArrayIndexOutOfBoundsException.
		final String webContentsDir=args[1];
		final String resourcesDir=args[2];
		final String cssDir=args[3];
		Server server=new Server(port);
		HandlerCollection handlers=new HandlerCollection();
		ServletContextHandler handler=new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.setContextPath("/");
		ServletHolder servletHolder=new ServletHolder(new ZKServlet(server,resourcesDir,cssDir+File.separator+"veltera.css"));
		servletHolder.setInitParameter("update-uri","/zkau");
		handler.addServlet(servletHolder,"/zk/*");
		handler.addServlet(new ServletHolder(new DHtmlUpdateServlet()),"/zkau/*");
		handlers.addHandler(handler);
		// With no default servlet, paths outside /zk and /zkau are not answered with a 404 by this
		// context, which leaves them to fileHandler.
		handler.getServletHandler().setEnsureDefaultServlet(false);
		ResourceHandler fileHandler=new ResourceHandler() {
			@Override
			public Resource getResource(String path) {
				Resource ret=JettyLauncher.getResource(webContentsDir, cssDir, path);
				if(ret==null) {
					try {
						// Only reached when neither webContentsDir nor cssDir holds the file;
						// failures here yield null, meaning not found.
						ret=super.getResource(path);
					} catch(Exception e) {}
				}
				return ret;
			}
		};
		fileHandler.setBaseResource(new PathResource(new File(webContentsDir).toURI().toURL()));
		handlers.addHandler(fileHandler);
		server.setHandler(handlers);
		PrintStream old=System.err;
		// Text written to System.err now passes through MyOS one byte at a time until it is
		// restored after join returns.
		System.setErr(new PrintStream(new PrintStream(new MyOS(old))));
		server.start();
		server.join();
		System.setErr(old);
	}

	/**
	 * Resolves a request path against webContentsDir, or against cssDir when the path's parent
	 * folder is named css; for example "/css/a.css", if it is missing from webContentsDir, becomes
	 * cssDir/a.css. Null means not found.
	 */
	private static PathResource getResource(String webContentsDir, String cssDir, String path) {
		File file=new File(webContentsDir+File.separator+path);
		if(file.exists() && isInside(new File(webContentsDir), file)) {
			try {
				return new PathResource(file.toURI().toURL());
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			// search in cssDir;
			file=new File(path);
			if(file.getParentFile()!=null && "css".equals(file.getParentFile().getName())) {
				file=new File(cssDir+File.separator+file.getName());
				if(file.exists() && isInside(new File(cssDir), file)) {
					try {
						return new PathResource(file.toURI().toURL());
					} catch(Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Compares normalized absolute paths, so "../x" cannot escape the base. Path.startsWith
	 * matches whole name elements, so "/web2/f" is not inside "/web".
	 */
	private static boolean isInside(File base, File file) {
		try {
			Path b=base.toPath().toAbsolutePath().normalize();
			Path f=file.toPath().toAbsolutePath().normalize();
			return f.startsWith(b);
		} catch(Exception e) {
			return false;
		}
	}

	/**
	 * Buffers bytes into lines and forwards them to the wrapped stream, suppressing one kind of
	 * stack trace.
	 */
	private static class MyOS extends OutputStream {

		ByteArrayOutputStream baos=new ByteArrayOutputStream();

		final PrintStream ps;
		
		boolean printEnabled=true;

		MyOS(PrintStream ps) {
			this.ps=ps;
		}

		@Override
		public void write(int b) throws IOException {
			// Lines end only at '\n' and are decoded with the platform charset; a trailing partial
			// line stays buffered.
			if(b=='\n') {
				String line=new String(baos.toByteArray());
				String trim=line.trim();
				if(printEnabled) {
					// A bare exception-name line turns printing off. Following lines starting with
					// "at" are dropped, and the first other line turns printing back on and is
					// printed.
					if(trim.equals("java.lang.IllegalStateException")) {
						printEnabled=false;
					} else {
						ps.print(line+"\n");
					}
				} else {
					if(!trim.startsWith("at")) {
						printEnabled=true;
						ps.print(line+"\n");
					}
				}
				this.baos=new ByteArrayOutputStream();
			} else {
				this.baos.write(b);
			}
		}
	}

}
