package com.veltera.interfaces.zk;

/**
 * What the launcher does at the moments of a page's program.
 */
public interface IZKHandler {
	/**
	 * The program of the page has ended.
	 */
	void runProgram();

	/**
	 * Adds the launcher's style to the page (an org.zkoss.zk.ui.Page).
	 */
	void loadInitialCSS(Object page);

	/**
	 * The page has gone away.
	 */
	void cleanUp();
}
