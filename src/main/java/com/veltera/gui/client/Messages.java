package com.veltera.gui.client;

import java.util.Properties;

/**
 * The texts the GUI client shows of its own (button labels, titles), which the program may
 * change by key.
 */
public class Messages extends Properties {
	private static final long serialVersionUID = 1L;
}
