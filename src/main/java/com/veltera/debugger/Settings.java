/*
 * Holds the debugger's user preferences as static state: display flags, delays, window placement,
 * a source format number, fonts and colors for each display area, command aliases and keyboard
 * shortcuts. The static initializer reads the properties file in the user's home directory once,
 * when the class is first used. It fills every value from that file and falls back to a built-in
 * default for any key that is missing or does not parse. Callers read and change values through
 * the static getters and setters, which only touch memory; nothing reaches disk until saveSettings
 * builds a property set from the current values and overwrites the file. Font and color entries
 * form a two-level tree in which a child with a null attribute takes it from its parent. Entries
 * are reached by area name through a table built next to the ordered array.
 */
package com.veltera.debugger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Class to save and read the configuration file of isdebugger
 */
public abstract class Settings {
    public static final String rcsid =
        "$Id: Settings.java,v 1.10 2009/01/09 10:46:16 devuser Exp $";

// Properties whose keys are enumerated in sorted order, so the stored file is ordered
private static class SortedProperties extends Properties {
	/**
	 * Copies every key from the underlying table into a vector, sorts it by natural order and
	 * returns an enumeration over that sorted copy, so callers that enumerate through keys() see
	 * keys alphabetically; for example graphdebugger.autosave comes before graphdebugger.window.x.
	 * Sorting needs all keys to be comparable with each other, and saveSettings only puts String
	 * keys here.
	 */
	public synchronized Enumeration keys() {

		// super.keys() comes in hash-table order; copying it into a Vector gives a list that
		// Collections.sort can reorder.
		Enumeration keysEnum = super.keys();
		Vector keyList = new Vector();
		while(keysEnum.hasMoreElements()){
			keyList.add(keysEnum.nextElement());
		}
		Collections.sort(keyList);
		return keyList.elements();

	}

}
    /**
     * Font, background and foreground of one named display area. An entry built with a null parent
     * is a root and is given all three values. A child leaves some values null and reads them from
     * its parent instead. The null checks are the whole inheritance mechanism: a null field means
     * inherited, and a non-null one means the entry owns that attribute.
     */
    public static class FontAndColors {
	/**
	 * Entry that supplies any attribute left null here; null for roots such as the source-code and
	 * output-area entries.
	 */
	private FontAndColors	parent;
	private String		name;
	private Font		font;
	private Color		background;
	private Color		foreground;
	/**
	 * Private, so entries are made only by the Settings static initializer. Whether each attribute
	 * is passed as null there decides whether it starts out inherited.
	 */
	private FontAndColors(FontAndColors p, String n,
			      Font f, Color bg, Color fg) {
	    parent = p;
	    name = n;
	    font = f;
	    background = bg;
	    foreground = fg;
	}
	
	/**
	 * The area name doubles as the string form, so wherever an entry is turned into a string it
	 * appears as its area name.
	 */
	public String toString() { return name; }
	public String getName() { return name; }

	/**
	 * Ignored when the font is inherited. For example, setFont on the Comments entry leaves its
	 * font null, so comments keep following the Source code font, and a change to a root font is
	 * seen by every child that inherits it.
	 */
	public void setFont(Font f) {
	    if (!isFontInherited()) font = f;
	}
	/**
	 * Returns the entry's own font if set, otherwise asks the parent. In the tree built here each
	 * parent is a root created with its own font, so one step of delegation reaches a value.
	 */
	public Font getFont() {
	    if (font != null) return font;
	    else return parent.getFont();
	}

	/**
	 * As with setFont, only an entry that owns its background can change it. Comments has a null
	 * background, so its background keeps coming from Source code.
	 */
	public void setBackground(Color bg) {
	    if (!isBackgroundInherited())
		background = bg;
	}
	/**
	 * Own background or, when null, the parent's: Selected source yields its own light background,
	 * while Comments yields the Source code background.
	 */
	public Color getBackground() {
	    if (background != null) return background;
	    else return parent.getBackground();
	}
	/**
	 * Selected source, Breakpoint line, Copy source and Breakpoint column are built with a null
	 * foreground, so this call does nothing for them and their text color follows Source code.
	 */
	public void setForeground(Color fg) {
	    if (!isForegroundInherited())
		foreground = fg;
	}
	public Color getForeground() {
	    if (foreground != null) return foreground;
	    else return parent.getForeground();
	}

	/**
	 * Report whether an attribute comes from the parent, which tells callers which attributes the
	 * matching setter will accept.
	 */
	public boolean isFontInherited() { return font == null; }
	public boolean isBackgroundInherited() { return background == null; }
	public boolean isForegroundInherited() { return foreground == null; }
    }

    /**
     * Absolute path of the file read by the static initializer and overwritten by saveSettings. It
     * is built from the user.home system property and the platform separator, so the file sits
     * directly in the home directory.
     */
    public static final String IS_DEBUGGER_PROPERTIES =
	    System.getProperty("user.home") +
	    File.separator + "isdebugger.properties";
    /**
     * Each area name serves as the entry's name and toString value, and as the htSettings key used
     * by getFont, getBackground, getForeground and saveSettings. The property keys in the file are
     * separate literals, so renaming one of these strings changes what is displayed but not the
     * file format.
     */
    public static final String SOURCE_CODE = "Source code";
    public static final String COMMENTS = "Comments";
    public static final String KEYWORDS = "Keywords";
    public static final String STRINGS = "String literals";
    public static final String NUMBERS = "Numeric literals";
    public static final String STATEMENTS = "Statements";
    public static final String LEV_NUMS = "Level numbers";
    public static final String FIGURATIVE_CONSTS = "Figurative constants";
    public static final String SELECTED_SOURCE = "Selected source";
    public static final String BREAKPOINT_LINE = "Breakpoint line";
    public static final String CURRENT_LINE = "Current line";
    public static final String COPY_SOURCE = "Copy source";
    public static final String HIGHLIGHTED_BY_SEARCH = "Highlighted by search";
    public static final String LINE_NUMBER_COLUMN = "Line-number column";
    public static final String BREAKPOINT_COLUMN = "Breakpoint column";
    public static final String OUTPUT_AREA = "Output area";
    public static final String OUTPUT_AREA_SELECTED =
	    "Output area [selected text]";
    public static final String LINE_COMMAND = "Line command";
    public static final String LINE_COMMAND_SELECTED =
	    "Line command [selected text]";
    public static final String DISPLAY_VARIABLE_TOOLTIP =
	    "Display-variable tooltip";
    public static final String PERFORM_STACK = "Perform stack";
    public static final String PERFORM_STACK_SELECTED =
	    "Perform stack [selected item]";
    public static final String BREAKPOINT_LIST = "Breakpoint list";
    public static final String BREAKPOINT_LIST_SELECTED =
	    "Breakpoint list [selected item]";
    public static final String THREAD_LIST = "Thread list";
    public static final String MONITOR_LIST = "Monitor list";
    public static final String MONITOR_LIST_SELECTED =
	    "Monitor list [selected item]";
    public static final String DISPLAY_TREE = "Display tree area";
    public static final String DISPLAY_TREE_SELECTED =
	    "Display tree area [selected node]";

    /**
     * Every entry in creation order: the source-code root with its children, then each other root
     * followed, where it has one, by its selected-state child. getSettings returns this array.
     */
    private static final FontAndColors settings[];
    /**
     * Flags are stored in the file as 1 or 0. On load only the exact value 1 gives true, so any
     * other number, or a value that is not numeric, gives false.
     */
    private static boolean displayHex;
    private static boolean autoSave;
    private static boolean askConfirmWhenQuit;
    private static boolean askConfirmWhenExit;
    private static boolean autoConnect;
    /**
     * Defaults to 3 when the key is missing or not an integer; stored as read.
     */
    private static int autoConnectDelay;
    /**
     * Maps each area name constant to its entry. The per-area static accessors resolve names only
     * through this table, so for a name missing from it the getters return null and the setters do
     * nothing.
     */
    private static final Hashtable htSettings = new Hashtable();
    /**
     * Int window state, read with Frame.NORMAL as the default and written back as a plain number.
     */
    private static int windowState;
    /**
     * A single shared Rectangle. getWindowBounds hands out this object, setWindowBounds replaces
     * the reference, and saveSettings reads x, y, width and height from whichever object is held
     * at save time.
     */
    private static Rectangle windowBounds;
    /**
     * Defaults to 3 when absent or unparsable; this class only stores and saves it.
     */
    private static int sourceFormat;
    /**
     * Defaults to 800 when absent or unparsable.
     */
    private static int displayDelay;

    /**
     * Maps the full property key, such as debugger.commands.alias.step, to the alias text; each
     * default alias equals the command name. saveSettings merges these entries into the file
     * unchanged.
     */
    private static Properties commandAliasis = new Properties();
    /**
     * Maps the full key, such as graphdebugger.shortcut.step, to a shortcut string in the form
     * decoded by getShortcutParams: an optional modifiers number, a space, then a key code.
     */
    private static Properties shortcuts = new Properties();
    /**
     * Prefixes joined to a command name to form the keys of the two tables. Callers of
     * getCommandAlias and getShortcut must pass the full prefixed key, not the bare name.
     */
    public static final String COMMAND_ALIAS_PREFIX = "debugger.commands.alias.";
    public static final String SHORTCUT_PREFIX = "graphdebugger.shortcut.";

    static {
	// Stays empty if the file is absent or unreadable, and every lookup below then falls back to
	// its default, so a first run works without a file.
	Properties props = new Properties();
	FileInputStream in = null;
	try {
	    in = new FileInputStream(IS_DEBUGGER_PROPERTIES);
	    props.load(in);
	} catch (Exception e) {
	} finally {
	    // Closed in finally so the stream is released whether or not loading succeeded; a failure
	    // to close is ignored too.
	    if (in != null) try { in.close(); } catch (Exception e) {}
	}

	// Each alias is copied from the file when present and otherwise defaults to the command name,
	// so the table holds every listed command even when the file lacks it. Alias keys in the file
	// outside this list are not loaded.
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "f", props.getProperty("debugger.commands.alias.f", "f"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "fb", props.getProperty("debugger.commands.alias.fb", "fb"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "ff", props.getProperty("debugger.commands.alias.ff", "ff"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "ft", props.getProperty("debugger.commands.alias.ft", "ft"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "stoff", props.getProperty("debugger.commands.alias.stoff", "stoff"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "ston", props.getProperty("debugger.commands.alias.ston", "ston"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "w0", props.getProperty("debugger.commands.alias.w0", "w0"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "wb", props.getProperty("debugger.commands.alias.wb", "wb"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "wt", props.getProperty("debugger.commands.alias.wt", "wt"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "w@", props.getProperty("debugger.commands.alias.w@", "w@"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "b0", props.getProperty("debugger.commands.alias.b0", "b0"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "break", props.getProperty("debugger.commands.alias.break", "break"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "clear", props.getProperty("debugger.commands.alias.clear", "clear"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "continue", props.getProperty("debugger.commands.alias.continue", "continue"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "display", props.getProperty("debugger.commands.alias.display", "display"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "down", props.getProperty("debugger.commands.alias.down", "down"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "env", props.getProperty("debugger.commands.alias.env", "env"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "exit", props.getProperty("debugger.commands.alias.exit", "exit"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "gc", props.getProperty("debugger.commands.alias.gc", "gc"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "help", props.getProperty("debugger.commands.alias.help", "help"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "infostack", props.getProperty("debugger.commands.alias.infostack", "infostack"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "jump", props.getProperty("debugger.commands.alias.jump", "jump"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "let", props.getProperty("debugger.commands.alias.let", "let"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "line", props.getProperty("debugger.commands.alias.line", "line"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "list", props.getProperty("debugger.commands.alias.list", "list"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "memory", props.getProperty("debugger.commands.alias.memory", "memory"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "monitor", props.getProperty("debugger.commands.alias.monitor", "monitor"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "next", props.getProperty("debugger.commands.alias.next", "next"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "outpar", props.getProperty("debugger.commands.alias.outpar", "outpar"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "outprog", props.getProperty("debugger.commands.alias.outprog", "outprog"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "pause", props.getProperty("debugger.commands.alias.pause", "pause"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "quit", props.getProperty("debugger.commands.alias.quit", "quit"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "readsession", props.getProperty("debugger.commands.alias.readsession", "readsession"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "run", props.getProperty("debugger.commands.alias.run", "run"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "step", props.getProperty("debugger.commands.alias.step", "step"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "thread", props.getProperty("debugger.commands.alias.thread", "thread"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "to", props.getProperty("debugger.commands.alias.to", "to"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "troff", props.getProperty("debugger.commands.alias.troff", "troff"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "tron", props.getProperty("debugger.commands.alias.tron", "tron"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "unmonitor", props.getProperty("debugger.commands.alias.unmonitor", "unmonitor"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "up", props.getProperty("debugger.commands.alias.up", "up"));
	commandAliasis.put(COMMAND_ALIAS_PREFIX + "writesession", props.getProperty("debugger.commands.alias.writesession", "writesession"));

	// Shortcuts follow the same pattern: only the listed keys are read, each with a default in the
	// form getShortcutParams decodes. A default with no space, such as the one for step, parses as
	// modifiers 0 plus that key code.
	shortcuts.put(SHORTCUT_PREFIX + "break", props.getProperty("graphdebugger.shortcut.break", "2 66"));
	shortcuts.put(SHORTCUT_PREFIX + "continue", props.getProperty("graphdebugger.shortcut.continue", "2 116"));
	shortcuts.put(SHORTCUT_PREFIX + "clearout", props.getProperty("graphdebugger.shortcut.clearout", "114"));
	shortcuts.put(SHORTCUT_PREFIX + "decfont", props.getProperty("graphdebugger.shortcut.decfont", "2 45"));
	shortcuts.put(SHORTCUT_PREFIX + "display", props.getProperty("graphdebugger.shortcut.display", "2 68"));
	shortcuts.put(SHORTCUT_PREFIX + "displayonselline", props.getProperty("graphdebugger.shortcut.displayonselline", "113"));
	shortcuts.put(SHORTCUT_PREFIX + "exit", props.getProperty("graphdebugger.shortcut.exit", "8 115"));
	shortcuts.put(SHORTCUT_PREFIX + "find", props.getProperty("graphdebugger.shortcut.find", "2 70"));
	shortcuts.put(SHORTCUT_PREFIX + "goto", props.getProperty("graphdebugger.shortcut.goto", "2 71"));
	shortcuts.put(SHORTCUT_PREFIX + "help", props.getProperty("graphdebugger.shortcut.help", "112"));
	shortcuts.put(SHORTCUT_PREFIX + "incfont", props.getProperty("graphdebugger.shortcut.incfont", "2 521"));
	shortcuts.put(SHORTCUT_PREFIX + "jump", props.getProperty("graphdebugger.shortcut.jump", "2 74"));
	shortcuts.put(SHORTCUT_PREFIX + "lastcmd", props.getProperty("graphdebugger.shortcut.lastcmd", "2 119"));
	shortcuts.put(SHORTCUT_PREFIX + "let", props.getProperty("graphdebugger.shortcut.let", "3 65"));
	shortcuts.put(SHORTCUT_PREFIX + "loadfile", props.getProperty("graphdebugger.shortcut.loadfile", "2 76"));
	shortcuts.put(SHORTCUT_PREFIX + "monitor", props.getProperty("graphdebugger.shortcut.monitor", "2 77"));
	shortcuts.put(SHORTCUT_PREFIX + "next", props.getProperty("graphdebugger.shortcut.next", "1 118"));
	shortcuts.put(SHORTCUT_PREFIX + "outpar", props.getProperty("graphdebugger.shortcut.outpar", "9 118"));
	shortcuts.put(SHORTCUT_PREFIX + "outprog", props.getProperty("graphdebugger.shortcut.outprog", "9 119"));
	shortcuts.put(SHORTCUT_PREFIX + "quit", props.getProperty("graphdebugger.shortcut.quit", "1 116"));
	shortcuts.put(SHORTCUT_PREFIX + "run", props.getProperty("graphdebugger.shortcut.run", "2 117"));
	shortcuts.put(SHORTCUT_PREFIX + "step", props.getProperty("graphdebugger.shortcut.step", "118"));
	shortcuts.put(SHORTCUT_PREFIX + "stoff", props.getProperty("graphdebugger.shortcut.stoff", "2 115"));
	shortcuts.put(SHORTCUT_PREFIX + "ston", props.getProperty("graphdebugger.shortcut.ston", "2 114"));
	shortcuts.put(SHORTCUT_PREFIX + "to", props.getProperty("graphdebugger.shortcut.to", "2 120"));
	shortcuts.put(SHORTCUT_PREFIX + "togglebreak", props.getProperty("graphdebugger.shortcut.togglebreak", "115"));
	shortcuts.put(SHORTCUT_PREFIX + "toline", props.getProperty("graphdebugger.shortcut.toline", "120"));
	shortcuts.put(SHORTCUT_PREFIX + "troff", props.getProperty("graphdebugger.shortcut.troff", "1 115"));
	shortcuts.put(SHORTCUT_PREFIX + "tron", props.getProperty("graphdebugger.shortcut.tron", "1 114"));
	shortcuts.put(SHORTCUT_PREFIX + "unloadfile", props.getProperty("graphdebugger.shortcut.unloadfile", "2 85"));

	// getPropInt returns the stored number or the given default, and the comparison with 1 turns
	// it into a flag; with the default 0, a missing key yields false.
	displayHex = getPropInt(props,
				"graphdebugger.displayhex", 0) == 1;
	autoSave = getPropInt(props,
			      "graphdebugger.autosave", 0) == 1;
	askConfirmWhenQuit = getPropInt(props,
			      "graphdebugger.askconfirmwhenquit", 0) == 1;
	askConfirmWhenExit = getPropInt(props,
			      "graphdebugger.askconfirmwhenexit", 0) == 1;
	autoConnect = getPropInt(props,
			   "graphdebugger.autoconnect", 0) == 1;
	// Defaults of 3 and 800 apply when the key is missing or not an integer; otherwise the number
	// is kept as read.
	autoConnectDelay = getPropInt(props,
			   "graphdebugger.autoconnect.delay", 3);
	displayDelay = getPropInt(props,
			   "graphdebugger.display.delay", 800);
	windowState = getPropInt(props,
				 "graphdebugger.window.state",
				 Frame.NORMAL);
	// Built field by field so each coordinate falls back on its own; a file with only window.width
	// set to 1024 gives a 1024 by 700 window at 10,10.
	windowBounds = new Rectangle();
	windowBounds.x = getPropInt(props,
				    "graphdebugger.window.x", 10);
	windowBounds.y = getPropInt(props,
				    "graphdebugger.window.y", 10);
	windowBounds.width = getPropInt(props,
					"graphdebugger.window.width", 800);
	windowBounds.height = getPropInt(props,
					 "graphdebugger.window.height", 700);
	sourceFormat = getPropInt(props,
				  "graphdebugger.sourceformat",
				  3);
	
	// Locals name each entry so the same objects can go into both the array and htSettings, and so
	// each child can be given its parent while the array initializer is still running.
	FontAndColors src, comm, kw, str, num, stmt, lev, figcon,
		      ss, bpl, cl, cs, hbs, lnc, bc, oa, oas,
		      lc, lcs, dvt, ps, pss, bl, bls, tl, ml, mls,
		      dt, dts;
	// Roots get a font built from the stored name, style and size, plus both colors. Children pass
	// null for every attribute they inherit and read from the file only the colors they own.
	// Source-code children are either syntax colors, which own only a foreground, or areas that
	// own a background and sometimes a foreground. The element order here is the order getSettings
	// returns.
	settings = new FontAndColors[] {
	    src = new FontAndColors(null, SOURCE_CODE,
				    new Font(props.getProperty(
				 		"graphdebugger.sourcecode.font.name",
				 		"monospaced"),
					     getPropInt(props,
					 	"graphdebugger.sourcecode.font.style",
					 	Font.PLAIN),
					     getPropInt(props,
					 	"graphdebugger.sourcecode.font.size",
					 	12)),
				    getPropColor(props,
					 	"graphdebugger.sourcecode.background.rgb",
					 	Color.white),
				    getPropColor(props,
					 	"graphdebugger.sourcecode.foreground.rgb",
					 	Color.black)),
	    comm = new FontAndColors(src, COMMENTS, null, null,
				     getPropColor(props,
					 	"graphdebugger.comments.foreground.rgb",
					 	new Color(128,128,0))),
	    kw = new FontAndColors(src, KEYWORDS, null, null,
				   getPropColor(props,
					 	"graphdebugger.keywords.foreground.rgb",
					 	new Color(0,0,255))),
	    str = new FontAndColors(src, STRINGS, null, null,
				    getPropColor(props,
					 	"graphdebugger.strings.foreground.rgb",
					 	new Color(0,128,0))),
	    num = new FontAndColors(src, NUMBERS, null, null,
				    getPropColor(props,
					 	"graphdebugger.numbers.foreground.rgb",
						new Color(204,0,0))),
	    stmt = new FontAndColors(src, STATEMENTS, null, null,
				     getPropColor(props,
					 	"graphdebugger.statements.foreground.rgb",
						new Color(255,0,153))),
	    lev = new FontAndColors(src, LEV_NUMS, null, null,
				    getPropColor(props,
					 	"graphdebugger.levelnumbers.foreground.rgb",
						new Color(204,0,204))),
	    figcon = new FontAndColors(src, FIGURATIVE_CONSTS, null, null,
				       getPropColor(props,
					 	"graphdebugger.figurativeconsts.foreground.rgb",
						new Color(204,102,0))),
	    ss = new FontAndColors(src, SELECTED_SOURCE, null,
				   getPropColor(props,
					 	"graphdebugger.selectedsource.background.rgb",
						new Color(232,242,254)),
				   null),
	    bpl = new FontAndColors(src, BREAKPOINT_LINE, null,
				    getPropColor(props,
					 	"graphdebugger.breakpointline.background.rgb",
						new Color(255,227,189)),
				    null),
	    cl = new FontAndColors(src, CURRENT_LINE, null,
				   getPropColor(props,
					 	"graphdebugger.currentline.background.rgb",
					 	Color.yellow),
				   getPropColor(props,
					 	"graphdebugger.currentline.foreground.rgb",
					 	Color.black)),
	    cs = new FontAndColors(src, COPY_SOURCE, null,
				   getPropColor(props,
					 	"graphdebugger.copysource.background.rgb",
						new Color(235,235,235)),
				   null),
	    hbs = new FontAndColors(src, HIGHLIGHTED_BY_SEARCH, null,
				    getPropColor(props,
					 	"graphdebugger.highlightedbysearch.background.rgb",
						new Color(49,106,197)),
				    getPropColor(props,
					 	"graphdebugger.highlightedbysearch.foreground.rgb",
					 	Color.white)),
	    lnc = new FontAndColors(src, LINE_NUMBER_COLUMN, null,
				    getPropColor(props,
					 	"graphdebugger.linenumbercolumn.background.rgb",
						new Color(236,233,216)),
				    getPropColor(props,
					 	"graphdebugger.linenumbercolumn.foreground.rgb",
						new Color(120,120,120))),
	    bc = new FontAndColors(src, BREAKPOINT_COLUMN, null,
				   getPropColor(props,
					 	"graphdebugger.breakpointcolumn.background.rgb",
						new Color(153,186,243)),
				   null),
	    oa = new FontAndColors(null, OUTPUT_AREA,
				   new Font(props.getProperty(
					 	"graphdebugger.outputarea.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.outputarea.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.outputarea.font.size",
					 	12)),
				   getPropColor(props,
					 	"graphdebugger.outputarea.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.outputarea.foreground.rgb",
					 	Color.black)),
	    oas = new FontAndColors(oa, OUTPUT_AREA_SELECTED, null,
				    getPropColor(props,
					 	"graphdebugger.outputareaselected.background.rgb",
						new Color(204,204,255)),
				    getPropColor(props,
					 	"graphdebugger.outputareaselected.foreground.rgb",
					 	Color.black)),
	    lc = new FontAndColors(null, LINE_COMMAND,
				   new Font(props.getProperty(
					 	"graphdebugger.linecommand.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.linecommand.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.linecommand.font.size",
					 	12)),
				   getPropColor(props,
					 	"graphdebugger.linecommand.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.linecommand.foreground.rgb",
					 	Color.black)),
	    lcs = new FontAndColors(lc, LINE_COMMAND_SELECTED, null,
				    getPropColor(props,
					 	"graphdebugger.linecommandselected.background.rgb",
						new Color(204,204,255)),
				    getPropColor(props,
					 	"graphdebugger.linecommandselected.foreground.rgb",
					 	Color.black)),
	    dvt = new FontAndColors(null, DISPLAY_VARIABLE_TOOLTIP,
				   new Font(props.getProperty(
					 	"graphdebugger.variabletooltip.font.name",
					 	"sansserif"),
					    getPropInt(props,
					 	"graphdebugger.variabletooltip.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.variabletooltip.font.size",
					 	10)),
				   getPropColor(props,
					 	"graphdebugger.variabletooltip.background.rgb",
						new Color(255,255,153)),
				   getPropColor(props,
					 	"graphdebugger.variabletooltip.foreground.rgb",
					 	Color.black)),
	    ps = new FontAndColors(null, PERFORM_STACK,
				   new Font(props.getProperty(
					 	"graphdebugger.performstack.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.performstack.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.performstack.font.size",
					 	10)),
				   getPropColor(props,
					 	"graphdebugger.performstack.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.performstack.foreground.rgb",
					 	Color.black)),
	    pss = new FontAndColors(ps, PERFORM_STACK_SELECTED, null,
				    getPropColor(props,
					 	"graphdebugger.performstackselected.background.rgb",
						new Color(204,204,255)),
				    getPropColor(props,
					 	"graphdebugger.performstackselected.foreground.rgb",
					 	Color.black)),
	    bl = new FontAndColors(null, BREAKPOINT_LIST,
				   new Font(props.getProperty(
					 	"graphdebugger.breakpointlist.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.breakpointlist.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.breakpointlist.font.size",
					 	10)),
				   getPropColor(props,
					 	"graphdebugger.breakpointlist.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.breakpointlist.foreground.rgb",
					 	Color.black)),
	    bls = new FontAndColors(bl, BREAKPOINT_LIST_SELECTED, null,
				    getPropColor(props,
					 	"graphdebugger.breakpointlistselected.background.rgb",
						new Color(204,204,255)),
				    getPropColor(props,
					 	"graphdebugger.breakpointlistselected.foreground.rgb",
					 	Color.black)),
	    tl = new FontAndColors(null, THREAD_LIST,
				   new Font(props.getProperty(
					 	"graphdebugger.threadlist.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.threadlist.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.threadlist.font.size",
					 	10)),
				   getPropColor(props,
					 	"graphdebugger.threadlist.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.threadlist.foreground.rgb",
					 	Color.black)),
	    ml = new FontAndColors(null, MONITOR_LIST,
				   new Font(props.getProperty(
					 	"graphdebugger.monitorlist.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.monitorlist.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.monitorlist.font.size",
					 	10)),
				   getPropColor(props,
					 	"graphdebugger.monitorlist.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.monitorlist.foreground.rgb",
					 	Color.black)),
	    mls = new FontAndColors(ml, MONITOR_LIST_SELECTED, null,
				    getPropColor(props,
					 	"graphdebugger.monitorlistselected.background.rgb",
						new Color(204,204,255)),
				    getPropColor(props,
					 	"graphdebugger.monitorlistselected.foreground.rgb",
					 	Color.black)),
	    dt = new FontAndColors(null, DISPLAY_TREE,
				   new Font(props.getProperty(
					 	"graphdebugger.displaytree.font.name",
					 	"dialog"),
					    getPropInt(props,
					 	"graphdebugger.displaytree.font.style",
					 	Font.PLAIN),
					    getPropInt(props,
					 	"graphdebugger.displaytree.font.size",
					 	10)),
				   getPropColor(props,
					 	"graphdebugger.displaytree.background.rgb",
					 	Color.white),
				   getPropColor(props,
					 	"graphdebugger.displaytree.foreground.rgb",
					 	Color.black)),
	    dts = new FontAndColors(dt, DISPLAY_TREE_SELECTED, null,
				    getPropColor(props,
					 	"graphdebugger.displaytreeselected.background.rgb",
						new Color(204,204,255)),
				    getPropColor(props,
					 	"graphdebugger.displaytreeselected.foreground.rgb",
					 	Color.black))
	};

	// Registers every entry under its area name. An entry put in the array but left out here would
	// still be listed by getSettings but could not be reached through the name-based accessors.
	htSettings.put(SOURCE_CODE, src);
	htSettings.put(SELECTED_SOURCE, ss);
	htSettings.put(BREAKPOINT_LINE, bpl);
	htSettings.put(CURRENT_LINE, cl);
	htSettings.put(COPY_SOURCE, cs);
	htSettings.put(HIGHLIGHTED_BY_SEARCH, hbs);

	htSettings.put(COMMENTS, comm);
	htSettings.put(STRINGS, str);
	htSettings.put(NUMBERS, num);
	htSettings.put(KEYWORDS, kw);
	htSettings.put(STATEMENTS, stmt);
	htSettings.put(LEV_NUMS, lev);
	htSettings.put(FIGURATIVE_CONSTS, figcon);

	htSettings.put(LINE_NUMBER_COLUMN, lnc);
	htSettings.put(BREAKPOINT_COLUMN, bc);

	htSettings.put(OUTPUT_AREA, oa);
	htSettings.put(OUTPUT_AREA_SELECTED, oas);
	htSettings.put(LINE_COMMAND, lc);
	htSettings.put(LINE_COMMAND_SELECTED, lcs);

	htSettings.put(DISPLAY_VARIABLE_TOOLTIP, dvt);

	htSettings.put(PERFORM_STACK, ps);
	htSettings.put(PERFORM_STACK_SELECTED, pss);

	htSettings.put(MONITOR_LIST, ml);
	htSettings.put(MONITOR_LIST_SELECTED, mls);
	htSettings.put(THREAD_LIST, tl);
	htSettings.put(BREAKPOINT_LIST, bl);
	htSettings.put(BREAKPOINT_LIST_SELECTED, bls);

	htSettings.put(DISPLAY_TREE, dt);
	htSettings.put(DISPLAY_TREE_SELECTED, dts);
	
    }

    /**
     * Integer.parseInt throws NumberFormatException both for a missing key, where getProperty
     * gives null, and for text that is not a decimal int, such as 12px; either case returns def.
     */
    private static int getPropInt(Properties props, String key, int def) {
	try {
	    return Integer.parseInt(props.getProperty(key));
	} catch (Exception e) {}
	return def;
    }

    /**
     * Reads a packed RGB int as written by saveSettings from Color.getRGB. The Color(int)
     * constructor takes the low 24 bits and makes the color opaque, so the alpha byte in the saved
     * negative number is dropped. For example, white is saved as -1 and comes back as 255,255,255,
     * and the comments default 128,128,0 is saved as -8355840.
     */
    private static Color getPropColor(Properties props, String key, Color def) {
	try {
	    return new Color(Integer.parseInt(props.getProperty(key)));
	} catch (Exception e) {}
	return def;
    }

    /**
     * Takes the full prefixed key, for example COMMAND_ALIAS_PREFIX plus "step", and returns null
     * for a key not in the table.
     */
    public static String getCommandAlias(String propertyName) {
	return commandAliasis.getProperty(propertyName);
    }

    /**
     * Adds or replaces an entry; a key that was not loaded at startup is still kept and written by
     * saveSettings.
     */
    public static void setCommandAlias(String propertyName, String value) {
	commandAliasis.setProperty(propertyName, value);
    }
    
    /**
     * Full prefixed key in, raw shortcut string out, or null when the key is unknown;
     * getShortcutParams turns the string into numbers.
     */
    public static String getShortcut(String propertyName) {
	return shortcuts.getProperty(propertyName);
    }

    /**
     * Stores the string as given; getShortcutParams later turns any part it cannot parse into 0.
     */
    public static void setShortcut(String propertyName, String value) {
	shortcuts.setProperty(propertyName, value);
    }
    
    /**
     * This and the other plain setters change only the in-memory value; saveSettings must run for
     * the change to reach the file.
     */
    public static void setDisplayDelay(int d) {
    	displayDelay = d;
    }

    public static int getDisplayDelay() {
    	return displayDelay;
    }

    /**
     * Saved as 1 for true and 0 for false, matching the == 1 test applied on load.
     */
    public static void setDisplayHex(boolean b) {
	displayHex = b;
    }

    public static boolean getDisplayHex() {
	return displayHex;
    }

    public static void setAutosave(boolean b) {
	autoSave = b;
    }

    public static boolean getAutosave() {
	return autoSave;
    }

    public static void setAskConfirmWhenExit(boolean b) {
	askConfirmWhenExit = b;
    }

    public static boolean getAskConfirmWhenExit() {
	return askConfirmWhenExit;
    }

    public static void setAskConfirmWhenQuit(boolean b) {
	askConfirmWhenQuit = b;
    }

    public static boolean getAskConfirmWhenQuit() {
	return askConfirmWhenQuit;
    }

    public static void setAutoConnect(boolean b) {
	autoConnect = b;
    }

    public static boolean getAutoConnect() {
	return autoConnect;
    }

    public static void setAutoConnectDelay(int d) {
	autoConnectDelay = d;
    }

    public static int getAutoConnectDelay() {
	return autoConnectDelay;
    }

    public static int getWindowState() {
	return windowState;
    }

    public static void setWindowState(int s) {
	windowState = s;
    }

    /**
     * Returns the held Rectangle itself, so changing its fields changes what saveSettings writes.
     */
    public static Rectangle getWindowBounds() {
	return windowBounds;
    }

    /**
     * Keeps the given reference; saveSettings reads its fields, so it must not be null at save
     * time.
     */
    public static void setWindowBounds(Rectangle bds) {
	windowBounds = bds;
    }

    public static int getSourceFormat() {
	return sourceFormat;
    }

    public static void setSourceFormat(int sf) {
	sourceFormat = sf;
    }

    /**
     * Looks up the area by display name and returns the resolved font, following the parent when
     * the entry inherits it; for example getFont(KEYWORDS) gives the Source code font. An unknown
     * name gives null.
     */
    public static Font getFont(String key) {
	FontAndColors fc = (FontAndColors)htSettings.get(key);
	if (fc != null) return fc.getFont();
	else return null;
    }
    /**
     * Unknown names are ignored, and so are names whose entry inherits its font, because
     * FontAndColors.setFont only assigns a font the entry owns.
     */
    public static void setFont(String key, Font f) {
	FontAndColors fc = (FontAndColors)htSettings.get(key);
	if (fc != null) fc.setFont(f);
    }

    /**
     * Same lookup as getFont; getBackground(COMMENTS) resolves to the Source code background.
     */
    public static Color getBackground(String key) {
	FontAndColors fc = (FontAndColors)htSettings.get(key);
	if (fc != null) return fc.getBackground();
	else return null;
    }
    public static void setBackground(String key, Color bg) {
	FontAndColors fc = (FontAndColors)htSettings.get(key);
	if (fc != null) fc.setBackground(bg);
    }

    public static Color getForeground(String key) {
	FontAndColors fc = (FontAndColors)htSettings.get(key);
	if (fc != null) return fc.getForeground();
	else return null;
    }
    public static void setForeground(String key, Color fg) {
	FontAndColors fc = (FontAndColors)htSettings.get(key);
	if (fc != null) fc.setForeground(fg);
    }

    /**
     * Family names installed in the local graphics environment, queried once when the class is
     * initialized; getFonts hands out this same array.
     */
    private static final String fonts[] =
	GraphicsEnvironment.getLocalGraphicsEnvironment()
	.getAvailableFontFamilyNames();
    public static final int MINIMUM_FONT_SIZE = 9;
    public static final int MAXIMUM_FONT_SIZE = 20;

    public static String[] getFonts() {
	return fonts;
    }

    /**
     * Parallel to stylesValues: the name at index i describes the style constant at index i, so
     * both arrays must keep the same length and order. The last value combines BOLD and ITALIC, 1
     * | 2 = 3.
     */
    private static final String styles[] = {
	"Plain",
	"Italic",
	"Bold",
	"Bold Italic" };
    private static final int stylesValues[] = {
	Font.PLAIN,
	Font.ITALIC,
	Font.BOLD,
	Font.BOLD|Font.ITALIC
    }; 

    /**
     * Both methods return the arrays themselves, not copies.
     */
    public static String[] getStylesNames() {
	return styles;
    }
    public static int[] getStylesValues() {
	return stylesValues;
    }

    /**
     * The array itself, in creation order; its elements are the same objects that the name-based
     * accessors reach.
     */
    public static FontAndColors[] getSettings() {
	return settings;
    }

    /**
     * Builds a new property set from the current in-memory values, so any key in the old file that
     * this method does not write is dropped when the file is overwritten. Colors are written as
     * Color.getRGB numbers and fonts as name, style and size, the forms the static initializer
     * reads back.
     */
    public static void saveSettings() {
	// SortedProperties changes only the order in which keys are enumerated; values are unaffected.
	Properties props = new SortedProperties();
	props.setProperty("graphdebugger.autosave",
			  Integer.toString(autoSave ? 1 : 0));
	props.setProperty("graphdebugger.displayhex",
			  Integer.toString(displayHex ? 1 : 0));
	props.setProperty("graphdebugger.display.delay",
			  Integer.toString(displayDelay));
	props.setProperty("graphdebugger.askconfirmwhenquit",
			  Integer.toString(askConfirmWhenQuit ? 1 : 0));
	props.setProperty("graphdebugger.askconfirmwhenexit",
			  Integer.toString(askConfirmWhenExit ? 1 : 0));
	props.setProperty("graphdebugger.autoconnect",
			  Integer.toString(autoConnect ? 1 : 0));
	props.setProperty("graphdebugger.autoconnect.delay",
			  Integer.toString(autoConnectDelay));
	// Appending an empty string turns each int into its decimal text, which getPropInt parses back
	// on the next load.
	props.setProperty("graphdebugger.window.state", windowState + "");
	props.setProperty("graphdebugger.window.x", windowBounds.x + "");
	props.setProperty("graphdebugger.window.y", windowBounds.y + "");
	props.setProperty("graphdebugger.window.width",
			  windowBounds.width + "");
	props.setProperty("graphdebugger.window.height",
			  windowBounds.height + "");
	props.setProperty("graphdebugger.sourceformat",
			  sourceFormat + "");
	// Only roots write a font, because children own none. Each child writes just the colors it
	// owns, and the getters return the entry's own value for those.
	props.setProperty("graphdebugger.sourcecode.font.name",
			  getFont(SOURCE_CODE).getName());
	props.setProperty("graphdebugger.sourcecode.font.style",
			  getFont(SOURCE_CODE).getStyle() + "");
	props.setProperty("graphdebugger.sourcecode.font.size",
			  getFont(SOURCE_CODE).getSize() + "");
	props.setProperty("graphdebugger.sourcecode.background.rgb",
			  getBackground(SOURCE_CODE).getRGB() + "");
	props.setProperty("graphdebugger.sourcecode.foreground.rgb",
			  getForeground(SOURCE_CODE).getRGB() + "");

	// Selected source owns only a background, so no foreground key is written for it.
	props.setProperty("graphdebugger.selectedsource.background.rgb",
			  getBackground(SELECTED_SOURCE).getRGB() + "");
	
	props.setProperty("graphdebugger.comments.foreground.rgb",
			  getForeground(COMMENTS).getRGB() + "");
	props.setProperty("graphdebugger.keywords.foreground.rgb",
			  getForeground(KEYWORDS).getRGB() + "");
	props.setProperty("graphdebugger.strings.foreground.rgb",
			  getForeground(STRINGS).getRGB() + "");
	props.setProperty("graphdebugger.numbers.foreground.rgb",
			  getForeground(NUMBERS).getRGB() + "");
	props.setProperty("graphdebugger.statements.foreground.rgb",
			  getForeground(STATEMENTS).getRGB() + "");
	props.setProperty("graphdebugger.levelnumbers.foreground.rgb",
			  getForeground(LEV_NUMS).getRGB() + "");
	props.setProperty("graphdebugger.figurativeconsts.foreground.rgb",
			  getForeground(FIGURATIVE_CONSTS).getRGB() + "");
	props.setProperty("graphdebugger.breakpointline.background.rgb",
			  getBackground(BREAKPOINT_LINE).getRGB() + "");
	props.setProperty("graphdebugger.currentline.background.rgb",
			  getBackground(CURRENT_LINE).getRGB() + "");
	props.setProperty("graphdebugger.currentline.foreground.rgb",
			  getForeground(CURRENT_LINE).getRGB() + "");
	props.setProperty("graphdebugger.copysource.background.rgb",
			  getBackground(COPY_SOURCE).getRGB() + "");
	props.setProperty("graphdebugger.highlightedbysearch.background.rgb",
			  getBackground(HIGHLIGHTED_BY_SEARCH).getRGB() + "");
	props.setProperty("graphdebugger.highlightedbysearch.foreground.rgb",
			  getForeground(HIGHLIGHTED_BY_SEARCH).getRGB() + "");
	props.setProperty("graphdebugger.linenumbercolumn.background.rgb",
			  getBackground(LINE_NUMBER_COLUMN).getRGB() + "");
	props.setProperty("graphdebugger.linenumbercolumn.foreground.rgb",
			  getForeground(LINE_NUMBER_COLUMN).getRGB() + "");
	props.setProperty("graphdebugger.breakpointcolumn.background.rgb",
			  getBackground(BREAKPOINT_COLUMN).getRGB() + "");
	props.setProperty("graphdebugger.outputarea.font.name",
			  getFont(OUTPUT_AREA).getName());
	props.setProperty("graphdebugger.outputarea.font.style",
			  getFont(OUTPUT_AREA).getStyle() + "");
	props.setProperty("graphdebugger.outputarea.font.size",
			  getFont(OUTPUT_AREA).getSize() + "");
	props.setProperty("graphdebugger.outputarea.background.rgb",
			  getBackground(OUTPUT_AREA).getRGB() + "");
	props.setProperty("graphdebugger.outputarea.foreground.rgb",
			  getForeground(OUTPUT_AREA).getRGB() + "");
	props.setProperty("graphdebugger.outputareaselected.background.rgb",
			  getBackground(OUTPUT_AREA_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.outputareaselected.foreground.rgb",
			  getForeground(OUTPUT_AREA_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.linecommand.font.name",
			  getFont(LINE_COMMAND).getName());
	props.setProperty("graphdebugger.linecommand.font.style",
			  getFont(LINE_COMMAND).getStyle() + "");
	props.setProperty("graphdebugger.linecommand.font.size",
			  getFont(LINE_COMMAND).getSize() + "");
	props.setProperty("graphdebugger.linecommand.background.rgb",
			  getBackground(LINE_COMMAND).getRGB() + "");
	props.setProperty("graphdebugger.linecommand.foreground.rgb",
			  getForeground(LINE_COMMAND).getRGB() + "");
	props.setProperty("graphdebugger.linecommandselected.background.rgb",
			  getBackground(LINE_COMMAND_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.linecommandselected.foreground.rgb",
			  getForeground(LINE_COMMAND_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.variabletooltip.font.name",
			  getFont(DISPLAY_VARIABLE_TOOLTIP).getName());
	props.setProperty("graphdebugger.variabletooltip.font.style",
			  getFont(DISPLAY_VARIABLE_TOOLTIP).getStyle() + "");
	props.setProperty("graphdebugger.variabletooltip.font.size",
			  getFont(DISPLAY_VARIABLE_TOOLTIP).getSize() + "");
	props.setProperty("graphdebugger.variabletooltip.background.rgb",
			  getBackground(DISPLAY_VARIABLE_TOOLTIP).getRGB() + "");
	props.setProperty("graphdebugger.variabletooltip.foreground.rgb",
			  getForeground(DISPLAY_VARIABLE_TOOLTIP).getRGB() + "");
	props.setProperty("graphdebugger.performstack.font.name",
			  getFont(PERFORM_STACK).getName());
	props.setProperty("graphdebugger.performstack.font.style",
			  getFont(PERFORM_STACK).getStyle() + "");
	props.setProperty("graphdebugger.performstack.font.size",
			  getFont(PERFORM_STACK).getSize() + "");
	props.setProperty("graphdebugger.performstack.background.rgb",
			  getBackground(PERFORM_STACK).getRGB() + "");
	props.setProperty("graphdebugger.performstack.foreground.rgb",
			  getForeground(PERFORM_STACK).getRGB() + "");
	props.setProperty("graphdebugger.performstackselected.background.rgb",
			  getBackground(PERFORM_STACK_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.performstackselected.foreground.rgb",
			  getForeground(PERFORM_STACK_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.breakpointlist.font.name",
			  getFont(BREAKPOINT_LIST).getName());
	props.setProperty("graphdebugger.breakpointlist.font.style",
			  getFont(BREAKPOINT_LIST).getStyle() + "");
	props.setProperty("graphdebugger.breakpointlist.font.size",
			  getFont(BREAKPOINT_LIST).getSize() + "");
	props.setProperty("graphdebugger.breakpointlist.background.rgb",
			  getBackground(BREAKPOINT_LIST).getRGB() + "");
	props.setProperty("graphdebugger.breakpointlist.foreground.rgb",
			  getForeground(BREAKPOINT_LIST).getRGB() + "");
	props.setProperty("graphdebugger.breakpointlistselected.background.rgb",
			  getBackground(BREAKPOINT_LIST_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.breakpointlistselected.foreground.rgb",
			  getForeground(BREAKPOINT_LIST_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.threadlist.font.name",
			  getFont(THREAD_LIST).getName());
	props.setProperty("graphdebugger.threadlist.font.style",
			  getFont(THREAD_LIST).getStyle() + "");
	props.setProperty("graphdebugger.threadlist.font.size",
			  getFont(THREAD_LIST).getSize() + "");
	props.setProperty("graphdebugger.threadlist.background.rgb",
			  getBackground(THREAD_LIST).getRGB() + "");
	props.setProperty("graphdebugger.threadlist.foreground.rgb",
			  getForeground(THREAD_LIST).getRGB() + "");
	props.setProperty("graphdebugger.monitorlist.font.name",
			  getFont(MONITOR_LIST).getName());
	props.setProperty("graphdebugger.monitorlist.font.style",
			  getFont(MONITOR_LIST).getStyle() + "");
	props.setProperty("graphdebugger.monitorlist.font.size",
			  getFont(MONITOR_LIST).getSize() + "");
	props.setProperty("graphdebugger.monitorlist.background.rgb",
			  getBackground(MONITOR_LIST).getRGB() + "");
	props.setProperty("graphdebugger.monitorlist.foreground.rgb",
			  getForeground(MONITOR_LIST).getRGB() + "");
	props.setProperty("graphdebugger.monitorlistselected.background.rgb",
			  getBackground(MONITOR_LIST_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.monitorlistselected.foreground.rgb",
			  getForeground(MONITOR_LIST_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.displaytree.font.name",
			  getFont(DISPLAY_TREE).getName());
	props.setProperty("graphdebugger.displaytree.font.style",
			  getFont(DISPLAY_TREE).getStyle() + "");
	props.setProperty("graphdebugger.displaytree.font.size",
			  getFont(DISPLAY_TREE).getSize() + "");
	props.setProperty("graphdebugger.displaytree.background.rgb",
			  getBackground(DISPLAY_TREE).getRGB() + "");
	props.setProperty("graphdebugger.displaytree.foreground.rgb",
			  getForeground(DISPLAY_TREE).getRGB() + "");
	props.setProperty("graphdebugger.displaytreeselected.background.rgb",
			  getBackground(DISPLAY_TREE_SELECTED).getRGB() + "");
	props.setProperty("graphdebugger.displaytreeselected.foreground.rgb",
			  getForeground(DISPLAY_TREE_SELECTED).getRGB() + "");
	// Aliases and shortcuts are merged last. Their keys carry their own prefixes, so they add
	// entries without replacing any written above.
	props.putAll(commandAliasis);
	props.putAll(shortcuts);
	PrintStream out = null;
	try {
	    // FileOutputStream truncates the existing file before anything is written.
	    out = new PrintStream(new FileOutputStream(IS_DEBUGGER_PROPERTIES));
	    props.store(out, "Debugger settings");
	} catch (Exception e) {
	    // Any failure to open or write ends the save without notice; the finally block still runs
	    // and closes the stream.
	    return;
	} finally {
	    // Null when the FileOutputStream could not be created, in which case there is nothing to
	    // close.
	    if (out != null) out.close();
	}
    }
    
    // A shortcut is "modifiers keyCode" or just "keyCode"
    public static int[] getShortcutParams(String shortcut) {
    	// Both stay 0 unless their part parses, so text that cannot be used yields 0 for that
    	// part.
    	int modifiers = 0;
    	int keyCode = 0;
    	int idx = shortcut.indexOf(' ');
    	// The two-part form applies only when a space exists and is not the last character. "2 66"
    	// splits at index 1 into modifiers 2 and key code 66, while "2 " falls to the
    	// single-number branch, fails to parse and gives key code 0.
    	if (idx >= 0 && idx < shortcut.length() - 1) {
    		try {
    			// With a leading space, as in " 66", the modifiers part is empty and fails to
    			// parse, so modifiers stay 0 and the key code is still 66.
    			modifiers = Integer.parseInt( shortcut.substring(0, idx));
    		} catch (NumberFormatException ex) {
    		}
    		try {
    			// Everything after the first space is the key code, so "2 6 6" fails here and
    			// gives key code 0 with modifiers 2.
    			keyCode = Integer.parseInt( shortcut.substring(idx + 1));
    		} catch (NumberFormatException ex) {
    		}    		
    	} else {
    		try {
    			// With no space the whole string is the key code; for example "118" gives
    			// modifiers 0 and key code 118.
    			keyCode = Integer.parseInt( shortcut);
    		} catch (NumberFormatException ex) {
    		}    		
    	}
    	    
    	// Index 0 holds the modifiers and index 1 the key code.
    	return new int[] { modifiers, keyCode };
    }
}
