/*
 * A richlet that passes the server, resources directory and fallback CSS path into each page
 * instance it builds.
 */
package com.veltera.webdirectlauncher;

import com.veltera.gui.client.zk.InstanceISZK;
import com.veltera.gui.client.zk.IsMainRichlet;

import java.util.Vector;

import org.eclipse.jetty.server.Server;
import org.zkoss.zk.ui.Page;

public class IsMainRichletExt extends IsMainRichlet {

	private Server server;
	private String resourcesDir;
	private String velteraCssFile;

	public IsMainRichletExt(Server server, String resourcesDir, String velteraCssFile) {
		this.server = server;
		this.resourcesDir = resourcesDir;
		this.velteraCssFile = velteraCssFile;
	}

	/**
	 * Each instance gets the shared server, so any program that returns stops it.
	 */
	protected InstanceISZK createInstanceISZK(Page page, String programName, Vector programArgs) {
		return new InstanceISZKExt(server, page, programName, programArgs, resourcesDir, velteraCssFile);
	}
}
