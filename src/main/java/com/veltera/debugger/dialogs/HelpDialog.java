/*
 * Shows a help window whose left side is a tree of debugger command names and whose right side
 * renders the HTML page for the selected command. The static command tables are sorted
 * case-insensitively once at class load, then copied into tree nodes by the constructor; graphics
 * commands sit under one folder node, the rest directly under the hidden root. Selecting a node
 * loads its page as a class-path resource next to this class, swapping in a "WP_" variant for a
 * few commands when the dialog was opened in WP mode. showDialog keeps at most one instance in a
 * static field, which closeFrame clears.
 */
package com.veltera.debugger.dialogs;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class HelpDialog
	extends DebugFrame {
    public static final String rcsid = "$Id: HelpDialog.java,v 1.6 2007/03/01 12:54:13 devuser Exp $";

	private static final long serialVersionUID = 123L;

    /**
     * Each entry pairs the name shown in the tree with the HTML file loaded for it; names need not
     * match file names, as "pause" loads suspend.html. The listed order is replaced by the sort in
     * the static block below.
     */
    private static Command[] commands = {
        new Command("continue", "continue.html"),
        new Command("step", "step.html"),
        new Command("next", "next.html"),
        new Command("outpar", "outpar.html"),
        new Command("outprog", "outprog.html"),
        new Command("env", "env.html"),
        new Command("memory", "memory.html"),
        new Command("gc", "gc.html"),
        new Command("writesession", "writesession.html"),
        new Command("readsession", "readsession.html"),
        new Command("to", "to.html"),
        new Command("line", "line.html"),
        new Command("infostack", "infostack.html"),
        new Command("thread", "thread.html"),
        new Command("list", "list.html"),
        new Command("tron", "tron.html"),
        new Command("troff", "troff.html"),
        new Command("b0", "b0.html"),
        new Command("run", "run.html"),
        new Command("quit", "quit.html"),
	    new Command("help", "help.html"),
        new Command("exit", "exit.html"),
	    new Command("display", "display.html"),
	    new Command("let", "let.html"),
	    new Command("break", "break.html"),
	    new Command("clear", "clear.html"),
	    new Command("monitor", "monitor.html"),
	    new Command("unmonitor", "unmonitor.html"),
	    new Command("jump", "jump.html"),
	    new Command("pause", "suspend.html"),
	    new Command("up", "up.html"),
	    new Command("down", "down.html"),
    };
    
    /**
     * Command names whose page gets a "WP_" prefix when the dialog runs in WP mode, so "break"
     * loads WP_break.html instead of break.html; the lookup uses the exact, case-sensitive command
     * name.
     */
    private static Set wpHelpPages = new HashSet();
    static {
    	wpHelpPages.add("break");
    	wpHelpPages.add("display");
    	wpHelpPages.add("let");
    	wpHelpPages.add("monitor");
    	wpHelpPages.add("unmonitor");
    }
    
    private static Command[] graphCommands = {
    	new Command("ff", "ff.html"),
    	new Command("fb", "fb.html"),
        new Command("ft", "ft.html"),
        new Command("f", "f.html"),
        new Command("wt", "wt.html"),
        new Command("wb", "wb.html"),
        new Command("w@", "w@.html"),
        new Command("w0", "w0.html"),
        new Command("ston", "ston.html"),
        new Command("stoff", "stoff.html"),
        new Command("directory", "directory.html"),
    };

    static {
        // Static initializers run in textual order, so this block must stay after both array
        // declarations. Sorting uses Command.compareTo, ordering by name ignoring case, so "b0"
        // comes before "break" and the tree lists commands alphabetically.
        Arrays.sort(commands);
        Arrays.sort(graphCommands);
    }

    private JEditorPane textArea;

    private JTree helpTree;

    private JButton close;

    private JFrame parent;
    /**
     * The single open help window, or null; showDialog creates one only when this is null and
     * closeFrame resets it.
     */
    private static HelpDialog hdialog = null;
    private boolean isWP;

    /**
     * cmd picks the command to preselect, matched by name ignoring case; null or an unknown name
     * leaves nothing selected and the page pane empty.
     */
    private HelpDialog(final JFrame parent, String title, String cmd, boolean isWP) {
        super(title);
        this.parent = parent;
        this.isWP = isWP;
        setSize(800, 700);
        getContentPane().setLayout(new BorderLayout());

        JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

        DefaultMutableTreeNode root = new DefaultMutableTreeNode("");
        DefaultTreeModel treeModel = new DefaultTreeModel(root);
        this.helpTree = new JTree(treeModel);
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setFont(new Font("sansserif", Font.BOLD, 12));
        this.helpTree.setCellRenderer(renderer);
        // The root only groups the top-level nodes, so it is hidden and root handles are shown
        // instead, letting the "Graphics commands" folder be expanded.
        this.helpTree.setRootVisible(false);
        this.helpTree.setShowsRootHandles(true);
        this.helpTree.setScrollsOnExpand(true);
        this.helpTree.setExpandsSelectedPaths(true);
        DefaultMutableTreeNode n, nodeToSelect = null;
        DefaultMutableTreeNode graphNode = new DefaultMutableTreeNode("Graphics commands");
        // The graphics folder is filled and added before the other commands, so it is the first
        // row of the tree.
        for (int i = 0; i < graphCommands.length; i++) {
            graphNode.add(n = new DefaultMutableTreeNode(graphCommands[i]));
            if (cmd != null && cmd.equalsIgnoreCase(graphCommands[i].name))
                nodeToSelect = n; 
        }
        root.add(graphNode);
        for (int i = 0; i < commands.length; i++) {
            root.add(n = new DefaultMutableTreeNode(commands[i]));
            if (cmd != null && cmd.equalsIgnoreCase(commands[i].name))
                nodeToSelect = n; 
        }

        JPanel leftPanel = new JPanel(new BorderLayout());
        JLabel l = new JLabel("Debug commands");
        l.setOpaque(true);
        l.setBackground(Color.white);
        l.setPreferredSize(new Dimension(0, 30));
        l.setHorizontalAlignment(JLabel.CENTER);
        leftPanel.add(l, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(this.helpTree);
        // Scroll panes, scroll bars and the page pane are kept out of focus traversal, leaving the
        // tree and the Close button as the focusable parts.
        scroll.setFocusable(false);
        scroll.getHorizontalScrollBar().setFocusable(false);
        scroll.getVerticalScrollBar().setFocusable(false);
        leftPanel.add(scroll, BorderLayout.CENTER);
        sp.setLeftComponent(leftPanel);

        this.textArea = new JEditorPane();
        this.textArea.setEditable(false);
        this.textArea.setFocusable(false);
        this.textArea.setContentType("text/html");
        this.helpTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // Only Command nodes carry a page; selecting the "Graphics commands" folder, whose
                // user object is a String, changes nothing.
                DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.getPath().getLastPathComponent();
                HelpDialog.this.helpTree.scrollPathToVisible(e.getPath());
                Object userObj = n.getUserObject();
                try {
                    if (userObj instanceof Command) {
                        Command c = (Command) userObj;
                        String helpPage = c.helpPage;
                        if (HelpDialog.this.isWP && HelpDialog.wpHelpPages.contains(c.name)) {
                        	helpPage = "WP_" + helpPage;
                        }
                        // getResource resolves the file name relative to this class's package, so
                        // pages must be packaged beside HelpDialog. Any failure to find or load
                        // the page is swallowed by the empty catch, leaving the previously shown
                        // page in place.
                        HelpDialog.this.textArea.setPage(loadClassForName("com.veltera.debugger.dialogs.HelpDialog").getResource(helpPage));
                    }
                } catch (Exception ex) {
                }
            }
        });
        scroll = new JScrollPane(this.textArea);
        scroll.setFocusable(false);
        scroll.getHorizontalScrollBar().setFocusable(false);
        scroll.getVerticalScrollBar().setFocusable(false);
        sp.setRightComponent(scroll);

        sp.setDividerLocation(200);
        sp.setDividerSize(5);

        this.close = new JButton("Close");
        this.close.setMnemonic('c');
        this.close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HelpDialog.this.closeFrame();
            }
        });

        JPanel mainPanel = new JPanel(new GridLayout(1, 0));
        mainPanel.add(sp);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(this.close);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // The selection is set after the listener is registered and the model reloaded, so it
        // fires the listener, expands the graphics folder if needed and loads the page for cmd at
        // open.
        treeModel.reload();
        if (nodeToSelect != null)
            this.helpTree.setSelectionPath(new TreePath(nodeToSelect.getPath()));
    }
    public void closeFrame() {
    	super.closeFrame();
    	// Clearing the static reference lets the next showDialog call build a fresh window with
    	// its own title, command and WP flag.
    	hdialog = null;
    }

    public void setVisible(boolean visible) {
        if (visible) {
            if (this.parent != null)
                setLocationRelativeTo(this.parent);
            // Makes Enter close the window.
            getRootPane().setDefaultButton(this.close);
        }
        super.setVisible(visible);
    }
    public static void showDialog(JFrame parent, String title, String cmd, boolean isWP) {
    	// While a help window is open the call does nothing, so a new cmd or isWP value is not
    	// applied to the open window.
    	if (hdialog == null) {
    		hdialog = new HelpDialog(parent, title, cmd, isWP);
    		hdialog.setVisible(true);
    	}
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying it as cause,
     * so callers such as the selection listener need no throws clause.
     */
    static Class loadClassForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    
    private static class Command implements Comparable {

        private String name;

        private String helpPage;

        Command(String name, String helpPage) {
            this.name = name;
            this.helpPage = helpPage;
        }

        /**
         * The tree renderer shows a node's user object through toString, so this returns the plain
         * command name.
         */
        public String toString() {
            return name;
        }

        /**
         * Orders by name ignoring case, which Arrays.sort relies on; comparing against anything
         * that is not a Command throws ClassCastException.
         */
        public int compareTo(Object o) {
            if (o instanceof Command)
                return this.name.compareToIgnoreCase(((Command) o).name);
            else
                throw new ClassCastException();
        }
    }

}
