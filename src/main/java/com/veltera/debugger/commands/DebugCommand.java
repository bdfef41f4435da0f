/*
 * Declares what every debugger command object exposes: a numeric id, the typed keyword, a one-line
 * description, a usage text, a help page name and a whole-word flag. It also defines the shared
 * option flags that implementing classes splice into their usage strings. It extends Serializable,
 * so the implementing classes declare serialVersionUID.
 */
package com.veltera.debugger.commands;

import java.io.Serializable;

/**
 * Interface that defines a debugger command
 */

public interface DebugCommand 
    extends Serializable {

	public static final String rcsid =
		"$Id: DebugCommand.java,v 1.4 2008/04/14 14:11:41 builder Exp $";

	public static final String LIST = "-l";
    public static final String DISABLE = "-d";
	public static final String HEX = "-x";
	public static final String OLD_HEX = "-e";
	public static final String ENV = "-env";
	public static final String PROP = "property";
	public static final String SHORT_PROP = "prop";
	public static final String ALL = "-a";
	public static final String TREE = "-tree";
        public static final String CLASS = "-c";
        public static final String WHEN = "when";
	public static final String FILE_INDEX = "-fi";
        public static final String CLASSVERSION = "-classversion";
        public static final String SET = "-set";
        public static final String GET = "-get";
    public static final String FILELIST = "-f";

	/**
	 * Read once when the interface is initialized, falling back to "\n" when the line.separator
	 * property is absent; the USAGE texts of the implementing classes join their lines with it.
	 */
	public static final String eol = System.getProperty("line.separator", "\n");
	public int getId();
	public String getStringId();
	public String getShortDescription();
	public String getUsage();
	public String getHelpPage();
	public boolean isWholeWord();	
}
