package com.veltera.debugger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.compiler.wrapper.CompilerWrapper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The graphical debugger on a program built with -d, in a child JVM on an X server of its own
 * (Xvfb), its window driven through its components: the source shown, a breakpoint set from the
 * source view, a run to it, an item shown through DisplayVariableDialog, each dialog opened
 * from its action with the command line it builds, and a quit while the program waits for its input.
 */
class GraphDebuggerTest {

    @TempDir
    Path dir;

    @Test
    @Timeout(240)
    void theWindowDebugsAProgramThroughItsActionsAndDialogs() throws Exception {
        // the program waits for its input at its end, where the session ends with a quit
        List<String> demo = new ArrayList<>(Arrays.asList(CommandLineDebuggerTest.DBGDEMO));
        demo.add("           ACCEPT CUST-AMT.");
        Files.write(dir.resolve("dbgdemo.cbl"), demo);
        String built = CompilerWrapper.Build(dir.toString(), CommandLineDebuggerTest.OPTIONS, "Debug", null,
                System.getProperty("java.class.path"), true, null);
        assertTrue(built.contains("<Errors/>"), built);

        Process xvfb = new ProcessBuilder("Xvfb", "-displayfd", "1", "-screen", "0", "1280x1024x24", "-nolisten", "tcp")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            String display = new BufferedReader(new InputStreamReader(xvfb.getInputStream())).readLine();
            assertTrue(display != null && display.matches("\\d+"), "Xvfb gave no display");
            ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                    "-cp", System.getProperty("java.class.path"), "-Duser.home=" + dir, Driver.class.getName(), dir.toString())
                    .directory(dir.toFile()).redirectErrorStream(true);
            pb.environment().put("DISPLAY", ":" + display);
            Process gui = pb.start();
            byte[] out = gui.getInputStream().readAllBytes();
            assertTrue(gui.waitFor(60, TimeUnit.SECONDS));
            String text = new String(out);
            assertEquals(0, gui.exitValue(), text);
            assertTrue(text.contains("AMT 0007"), text);
        } finally {
            xvfb.destroy();
        }
    }

    /** Runs in the child JVM: starts the debugger as a user does and works its window. */
    public static class Driver {
        private static GraphDebugger gd;
        private static JTextArea output;

        public static void main(String[] args) throws Exception {
            try {
                drive(args[0]);
                System.out.println("driver done");
                System.exit(0);
            } catch (Throwable t) {
                t.printStackTrace(System.out);
                System.out.println(output == null ? "" : output.getText());
                System.exit(1);
            }
        }

        private static void drive(String dir) throws Exception {
            GraphDebugger.main(new String[] {"-Dvcobol.code_prefix=" + dir, "DBGDEMO"});
            waitFor("the window", () -> gd() != null);
            output = (JTextArea) find(gd, "output");
            JList source = (JList) find(gd, "source");
            waitFor("the source", () -> source.getModel().getSize() == 13);
            assertTrue(source.getModel().getElementAt(1).toString().contains("PROGRAM-ID. DBGDEMO."));
            waitFor("the stopped thread", () -> ((JList) find(gd, "threads")).getModel().getSize() > 0);

            // a breakpoint on the DISPLAY line, set from the source view, and a run to it
            edt(() -> source.setSelectedIndex(11));
            click("togglebreak");
            waitForOutput("> break 12 \"" + new File(dir, "dbgdemo.cbl") + "\" -fi 0 DBGDEMO");
            waitFor("the breakpoint listed", () -> ((JList) find(gd, "breakpoints")).getModel().getSize() == 1);
            waitFor("the breakpoint marked", () -> ((JLabel) source.getCellRenderer().getListCellRendererComponent(source,
                    source.getModel().getElementAt(11), 11, false, false)).getText().startsWith("   12 *"));
            click("continue");
            waitForOutput("line=12");
            waitFor("the current line", () -> source.getSelectedIndex() == 11);

            dialog("display", "Display Variable", "OK", "CUST-AMT");
            waitForOutput("> display CUST-AMT");
            waitForOutput("CUST-AMT = 0043");
            dialog("let", "Accept Variable", "OK", "CUST-AMT", "7");
            waitForOutput("> let CUST-AMT =7");
            waitForOutput("CUST-AMT = 0007");
            dialog("monitor", "Set Monitor", "OK", "CUST-AMT");
            waitForOutput("> monitor CUST-AMT");
            waitFor("the monitor listed", () -> ((JList) find(gd, "monitors")).getModel().getSize() == 1);
            // in WP mode the condition has its own fields: variable, property, operator ("=" first) and value
            dialog("break", "Set Breakpoint", "Enable Condition|Set", "8", null, null, null, null, "CUST-AMT", null, "7");
            waitForOutput("> break 8 \"" + new File(dir, "dbgdemo.cbl") + "\" -fi 0 DBGDEMO when CUST-AMT = 7");
            waitFor("two breakpoints", () -> ((JList) find(gd, "breakpoints")).getModel().getSize() == 2);
            // a session written without a file name goes to the program's own
            edt(() -> gd.execute("writesession"));
            waitForOutput("+ saved information in 'DBGDEMO.isd'");
            java.util.Properties isd = new java.util.Properties();
            try (java.io.FileReader r = new java.io.FileReader(new File(dir, "DBGDEMO.isd"))) {
                isd.load(r);
            }
            assertTrue(isd.containsValue("monitor CUST-AMT") && isd.containsValue("break 8 \"" + new File(dir, "dbgdemo.cbl")
                    + "\" -fi 0 DBGDEMO when CUST-AMT = 7"), isd.toString());
            // the line breakpoint edited from its list with the file left empty is set again in the current file
            JList breakpoints = (JList) find(gd, "breakpoints");
            edt(() -> breakpoints.setSelectedIndex(((Breakpoint) breakpoints.getModel().getElementAt(0)).getLine() == 12 ? 0 : 1));
            SwingUtilities.invokeLater(() -> breakpoints.dispatchEvent(new MouseEvent(breakpoints, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
            dialog(null, "Breakpoint", "Set", null, "");
            waitForOutput("> break 12" + System.lineSeparator());
            edt(() -> gd.execute("break -l"));
            waitFor("the breakpoint set again", () -> output.getText().matches("(?s).*> break -l.*break 12 \".*"));
            // the conditional one opens with its condition and is set again with it
            edt(() -> breakpoints.setSelectedIndex(((Breakpoint) breakpoints.getModel().getElementAt(0)).getLine() == 8 ? 0 : 1));
            SwingUtilities.invokeLater(() -> breakpoints.dispatchEvent(new MouseEvent(breakpoints, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false)));
            dialog(null, "Breakpoint", "Set");
            waitFor("the condition kept", () -> output.getText().matches("(?s).*> clear 8 .*> break 8 [^\n]* when CUST-AMT = 7.*"));
            dialog("commands", "Customize Commands", "Apply");
            close("Customize Commands");
            dialog("shortcuts", "Customize Shortcuts", "Apply");
            close("Customize Shortcuts");

            // help opens on the page of the last command (break)
            click("help");
            waitFor("the help page", () -> window("Help") != null
                    && ((JEditorPane) find(window("Help"), JEditorPane.class)).getText().contains("break"));
            close("Help");

            // quit while the program waits in its ACCEPT stops it and ends the session
            click("continue");
            waitForOutput("AMT 0007");
            click("quit");
            waitForOutput("the program has finished");
        }

        private static GraphDebugger gd() {
            for (java.awt.Frame f : java.awt.Frame.getFrames())
                if (f instanceof GraphDebugger && f.isVisible())
                    gd = (GraphDebugger) f;
            return gd;
        }

        private static void edt(Runnable r) throws Exception {
            SwingUtilities.invokeAndWait(r);
        }

        private static void click(String action) throws Exception {
            JMenuItem item = (JMenuItem) find(gd.getJMenuBar(), action);
            SwingUtilities.invokeLater(() -> item.doClick(0));
        }

        /** Opens a dialog from its action, fills its text fields in order (null: left) and presses its buttons ("A|B"). */
        private static void dialog(String action, String title, String button, String... fields) throws Exception {
            if (action != null)
                click(action);
            waitFor(title, () -> window(title) != null);
            Window w = window(title);
            List<Component> texts = all(w, JTextField.class);
            edt(() -> {
                for (int i = 0; i < fields.length; i++)
                    if (fields[i] != null)
                        ((JTextField) texts.get(i)).setText(fields[i]);
                for (String b : button.split("\\|"))
                    for (Component c : all(w, AbstractButton.class))
                        if (b.equals(((AbstractButton) c).getText()))
                            ((AbstractButton) c).doClick(0);
            });
        }

        private static void close(String title) throws Exception {
            dialog(null, title, "Close");
            waitFor(title + " closed", () -> window(title) == null);
        }

        private static Window window(String title) {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != gd && title.equals(w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle()
                        : w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle() : null))
                    return w;
            return null;
        }

        private static Component find(Container c, String name) {
            for (Component o : all(c, Component.class))
                if (name.equals(o.getName()))
                    return o;
            throw new AssertionError("no " + name);
        }

        private static Component find(Container c, Class<?> type) {
            return all(c, type).get(0);
        }

        private static List<Component> all(Container c, Class<?> type) {
            List<Component> l = new ArrayList<>();
            Component[] children = c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
            for (Component o : children) {
                if (type.isInstance(o))
                    l.add(o);
                if (o instanceof Container)
                    l.addAll(all((Container) o, type));
            }
            return l;
        }

        private static void waitForOutput(String text) throws Exception {
            waitFor(text, () -> output.getText().contains(text));
        }

        private static void waitFor(String what, BooleanSupplier done) throws Exception {
            long end = System.currentTimeMillis() + 60000;
            boolean[] met = new boolean[1];
            while (true) {
                // the window's parts change on the event thread, so they are read there too
                edt(() -> met[0] = done.getAsBoolean());
                if (met[0])
                    return;
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("no " + what);
                Thread.sleep(100);
            }
        }
    }
}
