package com.veltera.debugger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.compiler.ProjectSettings;
import com.cymevel.vcobol.compiler.wrapper.CompilerWrapper;
import com.veltera.debugger.commandline.CobolDebugger;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command-line debugger started as a user does, on a program built with -d (or a veltera
 * program, in native mode), driven by typed commands.
 */
class CommandLineDebuggerTest {

    static final String[] DBGDEMO = {
        "       IDENTIFICATION DIVISION.",
        "       PROGRAM-ID. DBGDEMO.",
        "       DATA DIVISION.",
        "       WORKING-STORAGE SECTION.",
        "       01  CUST-AMT     PIC 9(4) VALUE 42.",
        "       PROCEDURE DIVISION.",
        "       MAIN-PARA.",
        "           COMPUTE CUST-AMT = CUST-AMT + 1",
        "           PERFORM SHOW-PARA",
        "           GOBACK.",
        "       SHOW-PARA.",
        "           DISPLAY \"AMT \" CUST-AMT."};

    /** A main program with text, numeric and packed items and a table, and the program it calls. */
    static final String[] DBGMAIN = {
        "       IDENTIFICATION DIVISION.",
        "       PROGRAM-ID. DBGMAIN.",
        "       DATA DIVISION.",
        "       WORKING-STORAGE SECTION.",
        "       01  WS-CODE      PIC X(4) VALUE SPACES.",
        "       01  WS-COUNT     PIC 9(2) VALUE 0.",
        "       01  WS-TOTAL     PIC 9(4) COMP-3 VALUE 0.",
        "       01  WS-TABLE.",
        "           05  WS-ITEM  PIC 9(3) OCCURS 3.",
        "               88  ITEM-MAX VALUE 999.",
        "           05  WS-NEXT  PIC 9(3) VALUE 0.",
        "       PROCEDURE DIVISION.",
        "       MAIN-PARA.",
        "           PERFORM ADD-PARA 5 TIMES",
        "           CALL \"DBGSUB\" USING WS-CODE",
        "           ACCEPT WS-COUNT",
        "           ACCEPT WS-COUNT",
        "           DISPLAY \"END \" WS-CODE",
        "           GOBACK.",
        "       ADD-PARA.",
        "           ADD 1 TO WS-COUNT WS-ITEM(1)",
        "           ADD 50 TO WS-TOTAL."};

    static final String[] DBGSUB = {
        "       IDENTIFICATION DIVISION.",
        "       PROGRAM-ID. DBGSUB.",
        "       DATA DIVISION.",
        "       LINKAGE SECTION.",
        "       01  LK-CODE      PIC X(4).",
        "       PROCEDURE DIVISION USING LK-CODE.",
        "           MOVE \"SUB\" TO LK-CODE",
        "           GOBACK."};

    static final String OPTIONS = ProjectSettings.xml(ProjectSettings.NEWER, new String[] {"Debug", "-d", ProjectSettings.SET});

    @TempDir
    Path dir;

    private final StringBuilder out = new StringBuilder();

    private void build() throws Exception {
        Files.write(dir.resolve("dbgdemo.cbl"), Arrays.asList(DBGDEMO));
        Files.write(dir.resolve("dbgmain.cbl"), Arrays.asList(DBGMAIN));
        Files.write(dir.resolve("dbgsub.cbl"), Arrays.asList(DBGSUB));
        String built = CompilerWrapper.Build(dir.toString(), OPTIONS, "Debug", null, System.getProperty("java.class.path"), true, null);
        assertTrue(built.contains("<Errors/>"), built);
    }

    private String classPath = System.getProperty("java.class.path");

    private ProcessBuilder java(String... args) {
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", classPath));
        command.addAll(Arrays.asList(args));
        return new ProcessBuilder(command);
    }

    private Process debugger(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList(CobolDebugger.class.getName()));
        command.addAll(Arrays.asList(args));
        Process p = java(command.toArray(new String[0])).directory(dir.toFile()).redirectErrorStream(true).start();
        Thread t = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (int c; (c = r.read()) >= 0; ) {
                    synchronized (out) {
                        out.append((char) c);
                        out.notifyAll();
                    }
                }
            } catch (Exception e) {
            }
        });
        t.setDaemon(true);
        t.start();
        return p;
    }

    /** Types a line and waits for the text it must bring and the prompt after it; gives what came. */
    private String type(Process p, String line, String expected) throws Exception {
        int from, start;
        synchronized (out) {
            start = from = out.length();
        }
        OutputStream in = p.getOutputStream();
        in.write((line + "\n").getBytes());
        in.flush();
        waitFor(from, expected);
        synchronized (out) {
            from = out.indexOf(expected, from) + expected.length();
        }
        // no prompt follows once the debugger ends
        if (!expected.endsWith("(cdb) ") && !expected.equals("finished") && !expected.equals("cdb ends"))
            waitFor(from, "(cdb) ");
        synchronized (out) {
            return out.substring(start);
        }
    }

    private void waitFor(int from, String expected) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        synchronized (out) {
            while (out.indexOf(expected, from) < 0) {
                assertTrue(System.currentTimeMillis() < end, "no " + expected + " in " + out);
                out.wait(1000);
            }
        }
    }

    private Process p;

    @Test
    void versionIsPrinted() throws Exception {
        p = debugger("-v");
        assertEquals(0, p.waitFor());
        waitFor(0, "cdb $Id: DebuggerInvoker.java");
    }

    @Test
    @Timeout(180)
    void typedCommandsDebugAProgramBuiltWithDebugInfo() throws Exception {
        build();
        p = debugger("-Dvcobol.code_prefix=" + dir, "DBGDEMO");
        session(true);
        synchronized (out) {
            // the step ran the DISPLAY; quit ends the debugger and the program before its end
            assertTrue(out.indexOf("AMT 0007") >= 0 && out.indexOf("finished") < 0, out.toString());
        }
    }

    /** The remote option reaches a program started by hand with Invoke -Dvcobol.rundebug=2. */
    @Test
    @Timeout(180)
    void remoteOptionDebugsAProgramStartedByHand() throws Exception {
        build();
        int port = freePort();
        Process program = startByHand(port, "DBGDEMO");
        try {
            waitForListener(port);
            p = debugger("-r", "localhost", Integer.toString(port));
            session(false);
            assertEquals(0, program.waitFor());
            assertTrue(new String(program.getInputStream().readAllBytes()).contains("AMT 0007"));
        } finally {
            program.destroy();
        }
    }

    /**
     * A program that calls another, reached with the remote option: its items of each kind, its
     * table, several monitors, steps into the called program and back, an exit that leaves it
     * running while it waits for its input, and quits from other debuggers that stop it there, one
     * before it has stopped for it.
     */
    @Test
    @Timeout(180)
    void remoteSessionOfAProgramThatCallsAnother() throws Exception {
        build();
        int port = freePort();
        Process program = startByHand(port, "DBGMAIN");
        try {
            waitForListener(port);
            p = debugger("-r", "localhost", Integer.toString(port));
            waitFor(0, "[DBGMAIN]");
            synchronized (out) {
                waitFor(out.indexOf("[DBGMAIN]"), "(cdb) ");
            }
            type(p, "monitor ws-count when = 3", "\n(cdb) ");
            type(p, "monitor ws-total when > 200", "\n(cdb) ");
            assertTrue(type(p, "monitor -l", "ws-total").contains("ws-count = "), out.toString());
            type(p, "continue", "line=22");
            type(p, "display ws-count", "ws-count = 03");
            type(p, "unmonitor ws-count", "\n(cdb) ");
            String listed = type(p, "monitor -l", "ws-total = ");
            assertTrue(!listed.contains("ws-count"), out.toString());
            type(p, "let -x ws-code = 41424344", "ws-code = 41424344");
            type(p, "display ws-code", "ws-code = ABCD");
            type(p, "let -x ws-code = 4G", "Syntax error '4G'");
            type(p, "display ws-code", "ws-code = ABCD");
            // subscripts count from 1: 0 is neither shown, set nor monitored
            type(p, "display ws-item(0)", "Subscript out of range 'ws-item(0)'");
            type(p, "let ws-item(0) = 777", "Subscript out of range 'ws-item(0)'");
            type(p, "monitor ws-item(0)", "Subscript out of range 'ws-item(0)'");
            // and end at the table's size: a let above it writes nothing, not even on the item after it
            type(p, "let ws-item(4) = 444", "Subscript out of range 'ws-item(4)'");
            // as does a level-88 item of it, shown or set
            type(p, "display item-max(4)", "Subscript out of range 'item-max(4)'");
            type(p, "let item-max(4) = true", "Subscript out of range 'item-max(4)'");
            type(p, "display ws-next", "ws-next = 000");
            type(p, "display nosuch", "Unknown variable 'nosuch'");
            type(p, "break 999", "No statement at this line");
            // two statements on: the next pass of the loop
            type(p, "step 2", "line=21");
            type(p, "unmonitor -a", "\n(cdb) ");
            // clear -a clears every breakpoint: the continue below passes the loop
            type(p, "break 22", "\n(cdb) ");
            type(p, "break add-para", "\n(cdb) ");
            type(p, "clear -a", "\n(cdb) ");
            type(p, "break 15", "\n(cdb) ");
            type(p, "continue", "line=15");
            type(p, "step", "dbgsub.cbl");
            type(p, "outprog", "dbgmain.cbl");
            // the program waits in its first ACCEPT: exit leaves it running, and a debugger that
            // connects again stops it at its next statement
            type(p, "continue", "");
            type(p, "exit", "cdb ends");
            assertEquals(0, p.waitFor());
            int from;
            synchronized (out) {
                from = out.length();
            }
            p = debugger("-r", "localhost", Integer.toString(port));
            // its first prompt shows once it is connected
            waitFor(from, "(cdb) ");
            program.getOutputStream().write("7\n".getBytes());
            program.getOutputStream().flush();
            waitFor(from, "[DBGMAIN]\n(cdb) ");
            // it waits in its second ACCEPT: quit stops it at its next statement, before its DISPLAY
            type(p, "continue", "");
            type(p, "quit", "cdb ends");
            assertEquals(0, p.waitFor());
            // a debugger that connects while it still waits, and quits before it stops, stops it there too
            synchronized (out) {
                from = out.length();
            }
            p = debugger("-r", "localhost", Integer.toString(port));
            waitFor(from, "(cdb) ");
            type(p, "quit", "cdb ends");
            assertEquals(0, p.waitFor());
            program.getOutputStream().write("8\n".getBytes());
            program.getOutputStream().close();
            assertTrue(program.waitFor(30, java.util.concurrent.TimeUnit.SECONDS));
            String programOut = new String(program.getInputStream().readAllBytes());
            assertTrue(!programOut.contains("END SUB"), programOut);
        } finally {
            program.destroy();
            p.destroy();
        }
    }

    private static int freePort() throws Exception {
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private Process startByHand(int port, String program) throws Exception {
        return java("-Dvcobol.code_prefix=" + dir, "-Dvcobol.rundebug=2", "-Dvcobol.debug.port=" + port,
                com.cymevel.vcobol.invoke.Invoke.class.getName(), program).redirectErrorStream(true).start();
    }

    /**
     * Native mode: a veltera program, which has no statement hooks, is held at its start under the
     * debugger engine; one of its items is shown and set, it reads its input from the debugger
     * and runs to its end, a pause on the way leaving it running.
     */
    @Test
    @Timeout(120)
    void nativeModeDebugsAVelteraProgram() throws Exception {
        Path src = dir.resolve("GREETER.java");
        Files.writeString(src, "public class GREETER implements com.veltera.rts.VelteraCall {\n"
            + "  com.veltera.types.NumericVar W_COUNT = com.veltera.rts.Factory.getVarDisplayAcu(com.veltera.rts.Factory.getMem(4),"
            + " 0, 4, false, null, null, null, \"W-COUNT\", false, 4, 0, false, false, false);\n"
            + "  { W_COUNT.set(42); }\n"
            + "  public Object call(Object[] a) {\n"
            + "    String name = com.veltera.rts.Factory.acceptFromConsole();\n"
            + "    com.veltera.rts.Factory.displayUponSysOut(null, 0, true, true, \"HELLO \" + name + \" \" + W_COUNT, true);\n"
            + "    return com.veltera.rts.Factory.getNumLiteral(0, 1, 0, false);\n"
            + "  }\n"
            + "  public void finalize() {}\n"
            + "  public void perform(int b, int e) {}\n"
            + "}\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, OutputStream.nullOutputStream(), "-cp", classPath,
            "-d", dir.toString(), src.toString()));
        classPath += File.pathSeparator + dir;
        p = debugger("GREETER");
        try {
            waitFor(0, "[GREETER]");
            synchronized (out) {
                waitFor(out.indexOf("[GREETER]"), "(cdb) ");
            }
            type(p, "display w-count", "w-count = 0042");
            type(p, "let w-count = 7", "w-count = 0007");
            type(p, "display nosuch", "Unknown variable 'nosuch'");
            type(p, "step", "Command not available in this mode: 'step'");
            type(p, "continue", "");
            // the program cannot stop before its end: the continue keeps waiting for its own answer
            type(p, "pause", "");
            type(p, ">>Bob", "finished");
            assertEquals(0, p.waitFor());
            synchronized (out) {
                assertTrue(out.indexOf("HELLO Bob 0007") >= 0, out.toString());
            }
        } finally {
            p.destroy();
        }
    }

    /**
     * invokeRemote, in this JVM: a port nothing listens on after a session left open, a program
     * that closes before its first answer, one that closes while getInfo waits for its answer, and
     * one that answers in the native protocol when the WP one is spoken, then one whose first frame
     * holds another class than a response's and one whose frame's bytes never come.
     */
    @Test
    @Timeout(value = 30, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void aConnectionThatFailsOrEndsEarlyIsReportedAndNotTakenForAnother() throws Exception {
        int free;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            free = s.getLocalPort();
        }
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            Thread program = new Thread(() -> {
                try {
                    java.net.Socket first = s.accept();
                    DebugUtilities.writeObject(new DebugResponse(0, ""), first.getOutputStream(), "$$BEGIN_RESPONSE$$", "$$END_RESPONSE$$", true);
                    s.accept().close();
                    java.net.Socket last = s.accept();
                    DebugUtilities.writeObject(new DebugResponse(0, ""), last.getOutputStream(), "$$BEGIN_RESPONSE$$", "$$END_RESPONSE$$", true);
                    last.close();
                    // a native-mode program, reached as a WP one
                    DebugUtilities.writeObject(new DebugResponse(0, ""), s.accept().getOutputStream(), "$$BEGIN_RESPONSE$$", "$$END_RESPONSE$$", true);
                    // a first frame of another class than a response's, and one whose bytes never come
                    DebugUtilities.writeObject(new File("orders.dat"), s.accept().getOutputStream(), "$$BEGIN_RESPONSE$$", "$$END_RESPONSE$$", true);
                    try (java.io.DataOutputStream cut = new java.io.DataOutputStream(s.accept().getOutputStream())) {
                        cut.writeUTF("$$BEGIN_RESPONSE$$");
                        cut.writeInt(Integer.MAX_VALUE);
                    }
                } catch (java.io.IOException e) {
                }
            });
            program.start();
            assertEquals(0, DebuggerInvoker.invokeRemote("localhost", s.getLocalPort(), false, 1).getReturnCode());
            assertEquals(106, DebuggerInvoker.invokeRemote("localhost", free, false, 1).getReturnCode());
            assertEquals(106, DebuggerInvoker.invokeRemote("localhost", s.getLocalPort(), false, 1).getReturnCode());
            assertEquals(0, DebuggerInvoker.invokeRemote("localhost", s.getLocalPort(), false, 1).getReturnCode());
            assertEquals(null, DebuggerInvoker.getInfo("OTHER", false));
            assertEquals(106, DebuggerInvoker.invokeRemote("localhost", s.getLocalPort(), true, 1).getReturnCode());
            assertEquals(106, DebuggerInvoker.invokeRemote("localhost", s.getLocalPort(), false, 1).getReturnCode());
            assertEquals(106, DebuggerInvoker.invokeRemote("localhost", s.getLocalPort(), false, 1).getReturnCode());
        } finally {
            DebuggerInvoker.exitDebug();
        }
    }

    private static void waitForListener(int port) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(100)) {
            // the listener takes the first connection as its client, so only the port is looked at
            if (isListening(port))
                return;
            assertTrue(System.currentTimeMillis() < end, "no listener on " + port);
        }
    }

    private static boolean isListening(int port) {
        try (java.net.ServerSocket s = new java.net.ServerSocket(port)) {
            return false;
        } catch (java.io.IOException e) {
            return true;
        }
    }

    /**
     * The typed session; the program's own output comes through the debugger when it started it.
     * It ends with quit, or by continuing to the program's end.
     */
    private void session(boolean quit) throws Exception {
        try {
            // the first prompt the debugger's own thread prints, once the program has stopped
            waitFor(0, "[DBGDEMO]");
            synchronized (out) {
                waitFor(out.indexOf("[DBGDEMO]"), "(cdb) ");
            }
            type(p, "frobnicate", "Unknown command");
            // the first condition does not hold when SHOW-PARA is reached, the second holds on its DISPLAY
            type(p, "break show-para when cust-amt = 99", "\n(cdb) ");
            type(p, "break 12 when cust-amt = 43", "\n(cdb) ");
            type(p, "break -l", "DBGDEMO when cust-amt = 43");
            type(p, "continue", "line=12");
            type(p, "up", "SHOW-PARA.");
            type(p, "display cust-amt", "0043");
            type(p, "let cust-amt = 7", "0007");
            type(p, "monitor cust-amt", "\n(cdb) ");
            type(p, "monitor -l", "cust-amt");
            type(p, "step", "line=10");
            // up starts again from the top of the shorter stack
            type(p, "up", "GOBACK.");
            if (quit) {
                type(p, "quit", "cdb ends");
            } else {
                type(p, "continue", "finished");
            }
            assertEquals(0, p.waitFor());
        } finally {
            p.destroy();
        }
    }

    /** The vi-style console gives no line once its input has ended, so the shell ends. */
    @Test
    @Timeout(value = 10, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void viConsoleEndsWithItsInput() {
        assertEquals(null, new com.veltera.debugger.commandline.VIStyleConsole("", new java.io.PrintStream(OutputStream.nullOutputStream()),
                new java.io.ByteArrayInputStream("ab".getBytes())).readLine());
    }
}
