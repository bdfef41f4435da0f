package com.veltera.interfaces.zk;

/**
 * The ZK client as the launcher loads it by name: a richlet that runs the page's program.
 */
public interface IZK {
	/**
	 * A new richlet (an org.zkoss.zk.ui.Richlet) whose program instances call handler.
	 */
	Object newRichlet(IZKHandler handler);
}
