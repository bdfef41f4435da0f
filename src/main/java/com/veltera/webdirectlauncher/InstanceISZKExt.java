/*
 * Loads extra CSS into each ZK page, shuts down the embedded Jetty server once the program
 * returns, and ends the JVM on desktop cleanup. Stylesheets are every .css file in the resources
 * css directory, plus the configured fallback file unless a veltera.css is among them.
 */
package com.veltera.webdirectlauncher;

import com.veltera.gui.client.zk.InstanceISZK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Page;
import org.zkoss.zul.Style;

public class InstanceISZKExt extends InstanceISZK {

	private Server server;
	private Page page;
	private String resourcesDir;
	private String velteraCssFile;

	public InstanceISZKExt(Server server, Page page, String programName, Vector programArgs, String resourcesDir,
			String velteraCssFile) {
		super(page, programName, programArgs);
		this.server = server;
		this.page = page;
		this.resourcesDir = resourcesDir;
		this.velteraCssFile = velteraCssFile;
	}

	@Override
	protected void loadinitialcss() {
		super.loadinitialcss();
		// Each file becomes a dynamic Style added after the base styles, in directory listing
		// order with the fallback last.
		File[] cssFiles = getCssFiles();
		for (int ci = 0; ci < cssFiles.length; ci++) {
			FileInputStream is = null;
			try {
				is = new FileInputStream(cssFiles[ci]);
				// The buffer is sized from available(), so one read is meant to take the whole
				// file.
				byte[] bcss = new byte[is.available()];
				is.read(bcss);
				Style newStyle = new Style();
				newStyle.setDynamic(true);
				newStyle.setContent(new String(bcss));
				// Attaching the Style to the page is what makes the browser receive it.
				newStyle.setPage(page);
			} catch (IOException e) {
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex) {
					}
				}
			}
		}
	}

	@Override
	protected void runProgram(Desktop desktop) {
		super.runProgram(desktop);
		// Stop the embedded server once the program has returned
		stopServer(server);
	}

	@Override
	public void cleanup(Desktop desktop) {
		super.cleanup(desktop);
		// Terminate the whole process when the desktop is cleaned up
		System.exit(0);
	}

	private void stopServer(Server server) {
		try {
			this.server.stop();
		} catch (Exception e) {
		}
	}

	private File[] getCssFiles() {
		// The path is resolved against the parent of the working directory, so a resourcesDir of
		// "res" gives ../res/css.
		File dir = new File("../" + resourcesDir + "/css");
		// A one-element array lets the anonymous filter set the flag, since captured locals must
		// be effectively final.
		final boolean[] velteraExists = { false };
		File[] result;
		if (dir.exists() && dir.isDirectory()) {
			result = dir.listFiles(new FilenameFilter() {
				@Override
				public boolean accept(File file, String name) {
					String lowName = name.toLowerCase();
					boolean isCssFile = lowName.endsWith(".css");
					// Case-insensitive, so VELTERA.CSS also suppresses the fallback.
					velteraExists[0] |= lowName.equals("veltera.css");
					return isCssFile;
				}
			});
		} else {
			result = new File[] {};
		}
		// Fall back to the default veltera.css when the resources directory has none
		if (!velteraExists[0]) {
			// With two found files and no veltera.css the result has three entries, and a missing
			// directory gives just the fallback.
			File[] r1 = result;
			result = new File[r1.length + 1];
			System.arraycopy(r1, 0, result, 0, r1.length);
			result[r1.length] = new File(velteraCssFile);
		}
		return result;
	}
}
