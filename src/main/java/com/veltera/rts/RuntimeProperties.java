package com.veltera.rts;

import java.util.ResourceBundle;

/**
 * The runtime's version as the veltera runtime reports it: that of the vcobol runtime, with its
 * build number.
 */
public class RuntimeProperties extends com.cymevel.vcobol.RuntimeProperties {
	private static final ResourceBundle rb = ResourceBundle.getBundle("com.cymevel.vcobol.runtime");

	public static int getSpNumber() {
		return getMaintenanceNumber();
	}

	/**
	 * The build that Version.checkVersion compares with what a program requires.
	 */
	public static int getBuildMainNumber() {
		return Integer.parseInt(rb.getString("runtime.build.number"));
	}
}
