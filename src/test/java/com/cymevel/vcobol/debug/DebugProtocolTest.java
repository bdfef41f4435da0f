/*
 * Builds DBGDEMO with debug options into a temporary directory and runs it in a child JVM through
 * Invoke, first alone and then with the debug listener on a free port. The second run is driven
 * step by step through DebuggerWrapper: each command is an XML Message whose id selects the
 * request, and most answers carry the next id. The child's line positions, variable values and
 * printed output are checked against DBGDEMO's source line numbers. A separate test writes one
 * instance of each Message class, reads it back and rewrites it, checking that the bytes match.
 * Another test checks how DebuggableHelper finds index accessors and formats a hex dump.
 */
package com.cymevel.vcobol.debug;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.debugger.protocol.*;
import com.cymevel.debugger.protocol.wrapper.DebuggerWrapper;
import com.cymevel.vcobol.compiler.ProjectSettings;
import com.cymevel.vcobol.compiler.wrapper.CompilerWrapper;
import com.cymevel.vcobol.invoke.Invoke;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * A debugger attaches over the port to DBGDEMO, built with -d -dx through the CompilerWrapper
 * facade and started as a user does with Invoke -Dvcobol.rundebug=2, and drives it with
 * DebuggerWrapper's XML.
 */
class DebugProtocolTest {

    /** The program; its line numbers are those the session below stops at. */
    private static final String[] DBGDEMO = {
        "       IDENTIFICATION DIVISION.",
        "       PROGRAM-ID. DBGDEMO.",
        "       DATA DIVISION.",
        "       WORKING-STORAGE SECTION.",
        "       01  CUST-REC.",
        "           05 CUST-NAME    PIC X(5) VALUE \"ALICE\".",
        "           05 CUST-AMT     PIC 9(4) VALUE 42. 88 BIG VALUE 9999.",
        "       01  TAG-TABLE.",
        "           05 TAGS         PIC X OCCURS 3.",
        "       77  CNT             PIC 9(4) COMP-5 VALUE 7.",
        "       PROCEDURE DIVISION.",
        "       MAIN-PARA.",
        "           COMPUTE CUST-AMT = CUST-AMT + 1",
        "           IF BIG NEXT SENTENCE ELSE PERFORM SHOW-PARA END-IF",
        "           COMPUTE CUST-AMT = CUST-AMT + 1",
        "           GOBACK.",
        "       SHOW-PARA.",
        "           DISPLAY CUST-NAME \" \" CUST-AMT."};

    /**
     * A fresh directory for each test; it receives both the source and the built DBGDEMO.class.
     */
    @TempDir
    Path dir;

    /**
     * Connection handle from DebuggerWrapper.Connect; send and the final WriteCommand use it, so
     * it must be set before the first send.
     */
    private int handle;

    /** Builds DBGDEMO with -d (and -dx) and starts it with Invoke and the settings given. */
    private Process start(String x, String... settings) throws Exception {
        // The file name is dbgdemo.cbl, while the built class is DBGDEMO.class, named after the
        // PROGRAM-ID.
        Files.write(dir.resolve("dbgdemo.cbl"), Arrays.asList(DBGDEMO));
        // With x empty, both option entries are -d; with "x", the second becomes -dx. Both are set
        // under the Debug configuration that is then built.
        String built = CompilerWrapper.Build(dir.toString(), ProjectSettings.xml(ProjectSettings.NEWER, new String[] {"Debug", "-d", ProjectSettings.SET, "-d" + x, ProjectSettings.SET}), "Debug", null, System.getProperty("java.class.path"), true, null);
        // Success needs both an empty Errors element and the class file in dir; the build's XML is
        // shown if either fails.
        assertTrue(built.contains("<Errors/>") && Files.exists(dir.resolve("DBGDEMO.class")), built);
        // Runs the same Java installation and classpath as the test, with vcobol.code_prefix
        // pointing at dir, where the class was built.
        List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-Dvcobol.code_prefix=" + dir, "-cp", System.getProperty("java.class.path")));
        // The settings go before the main class name, so they reach the child as JVM system
        // properties rather than program arguments.
        command.addAll(Arrays.asList(settings));
        command.addAll(Arrays.asList(Invoke.class.getName(), "DBGDEMO"));
        // stderr is inherited so the child's errors appear in the test log; stdout stays piped, so
        // the tests can read the DISPLAY output.
        return new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
    }

    @Test
    void programBuiltWithDebugInfoRunsAloneWithoutDebugger() throws Exception {
        // Without rundebug, the program runs through: CUST-AMT goes from 42 to 43, BIG (9999) is
        // false, so SHOW-PARA displays 0043, and the second COMPUTE makes it 44 without printing.
        Process p = start("");
        assertEquals(0, p.waitFor());
        // Carriage returns are dropped, so the check holds on platforms that end lines with CR LF.
        assertEquals("ALICE 0043\n", new String(p.getInputStream().readAllBytes()).replace("\r", ""));
    }

    @Test
    @Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD) // a response that never comes fails
    void debuggerDrivesAProgramBuiltWithDebugInfoThroughTheXmlBridge() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that was free just now, for
        // the child's listener to take.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        Process p = start("x", "-Dvcobol.rundebug=2", "-Dvcobol.debug.port=" + port);
        try {
            // The listener only exists once the child JVM has started, so Connect is retried every
            // 100 ms for up to 20 seconds while it returns a negative value.
            for (long end = System.currentTimeMillis() + 20000; (handle = DebuggerWrapper.Connect("localhost", port)) < 0; ) {
                assertTrue(System.currentTimeMillis() < end, "no debug listener on " + port);
                Thread.sleep(100);
            }
            // The request with id 5 and no fields opens the session and must answer returnCode 0.
            assertEquals("0", field(send(5, ""), "returnCode"));
            // GetThreads waits for the program's thread, which stops at its first hook
            String r;
            // With wait set, the request is repeated until the thread reports state 1.
            while (!(r = send(7, f("wait", true))).contains("<Field name=\"state\">1</Field>")) {
                Thread.sleep(100);
            }
            assertTrue(r.contains("<Field name=\"programName\">DBGDEMO</Field>"), r);
            // Thread and program fields reused by most requests; t(t) keeps only the thread field.
            String t = f("threadName", "main") + f("programName", "DBGDEMO");

            // Asks about the stopped program: its source file and both paragraphs must be listed.
            r = send(9, t);
            assertTrue(r.contains("dbgdemo.cbl") && r.contains("MAIN-PARA") && r.contains("SHOW-PARA"), r);
            assertTrue(r.contains("<Field name=\"lineNumber\">18</Field><Field name=\"paragraphNumber\">2</Field>"), r);

            // break points on a line and, named in lower case, on a paragraph
            assertEquals("0", field(send(17, f("programName", "DBGDEMO") + f("type", 0) + f("fileNumber", 0) + f("lineNumber", 15)), "returnCode"));
            // Program and paragraph names are accepted in lower case.
            assertEquals("0", field(send(17, f("programName", "dbgdemo") + f("type", 1) + f("paragraphName", "show-para")), "returnCode"));
            assertEquals("-3", field(send(17, f("programName", "DBGDEMO") + f("type", 0) + f("fileNumber", 0) + f("lineNumber", 3)), "returnCode"));

            // Continue: MAIN-PARA adds 1, performs SHOW-PARA and stops at its break point
            r = send(21, t(t));
            assertEquals("22", id(r));
            assertEquals(17, line(r));
            r = send(1, t + f("type", 0) + variable("cust-amt"));
            // The Display request (id 1) returns the item's text, the four digits of PIC 9(4).
            assertEquals("0043", field(r, "stringValue"));
            r = send(1, t + f("type", 0) + f("hex", true) + variable("cust-rec"));
            // With hex set, the group's bytes come back as one string: ten hex digits for the five
            // name bytes, then eight for the four amount digits.
            assertEquals("414C494345" + "30303433", field(r, "byteValue"));
            r = send(1, t + f("type", 0) + f("asTree", true) + variable("cust-rec"));
            // As a tree, the group shows its whole text and its children, with hyphens in the
            // names turned into underscores.
            assertTrue(r.contains("ALICE0043") && r.contains("CUST_NAME") && r.contains("CUST_AMT"), r);
            // An unknown name is refused with -6 rather than ending the session.
            assertEquals("-6", field(send(1, t + f("type", 0) + variable("no-such-item")), "returnCode"));
            // the children of an unknown item are refused, and the listener answers on
            assertEquals("-6", field(send(40, t + f("type", 0) + variable("no-such-item")), "returnCode"));
            // a page of two elements from the third shows the last two of TAGS
            r = send(40, t + f("type", 0) + variable("tags") + f("maxArrayLength", 2) + f("startArrayIndex", 3));
            // The page must hold elements 2 and 3 of TAGS and leave out element 1.
            assertTrue(r.contains("tags( 2 )") && r.contains("tags( 3 )") && !r.contains("tags( 1 )"), r);
            // WORKING-STORAGE lists CNT, a COMP-5 item, as binary (7), its value after its bytes
            r = send(40, t + f("type", 1));
            assertTrue(r.contains("CNT</Field><Field name=\"value\">7$0$") && r.contains("]$0007</Field>"), r);
            // The Let request (id 30) sets CUST-AMT to 0100, and the answer echoes the stored
            // value.
            r = send(30, t + f("type", 0) + variable("cust-amt") + f("stringValue", "0100"));
            assertEquals("0100", field(r, "stringValue"));

            // the paragraph's break point is cleared by the name in lower case, the line's stays
            assertEquals("0", field(send(19, f("programName", "dbgdemo") + f("type", 1) + f("paragraphName", "show-para")), "returnCode"));
            // Lists the break points that remain after the paragraph break point is cleared.
            r = send(23, "");
            assertTrue(!r.contains("SHOW-PARA") && r.contains("<Field name=\"lineNumber\">15</Field>"), r);

            assertEquals(18, line(send(3, t(t))));
            // out of SHOW-PARA, whose DISPLAY shows the new value, back to the break point at line 15
            r = send(13, t(t));
            assertEquals("14", id(r));
            assertEquals(15, line(r));

            // a monitor on CUST-AMT stops the thread when line 15 changes it
            r = send(25, t + f("type", 0) + variable("cust-amt") + "<CompositeField name=\"conditionName\">" + f("typeCond", 0) + "</CompositeField>");
            // The monitor request (id 25) carries a conditionName with typeCond 0 and must answer
            // 0.
            assertEquals("0", field(r, "returnCode"));
            r = send(21, t(t));
            assertEquals("22", id(r));
            assertEquals(16, line(r));
            assertTrue(r.contains("<Field name=\"stringValue\">0101</Field>"), r);
            assertEquals("0", field(send(27, t + f("type", 5)), "returnCode"));

            r = send(38, t + f("type", 1) + f("paragraphName", "show-para"));
            assertEquals("39", id(r));
            assertEquals("0", field(r, "returnCode"));
            assertEquals(17, line(r));
            r = send(11, t(t));
            assertEquals("12", id(r));
            assertEquals(18, line(r));

            // Each of these requests is answered with its id plus one, for example 46 by 47.
            assertEquals("47", id(send(46, f("traceLevel", 1))));
            // The first request with id 48 returns 0; a second, repeated at once, returns -15.
            assertEquals("0", field(send(48, ""), "returnCode"));
            assertEquals("-15", field(send(48, ""), "returnCode"));
            assertEquals("43", id(send(42, "")));
            assertTrue(send(44, "").contains("<Field name=\"totalMemory\">"));
            // The request with id 36 carries the thread and program fields, and its answer must
            // carry id 37.
            assertEquals("37", id(send(36, t)));

            // the last Continue lets SHOW-PARA display again and the program end
            assertNull(DebuggerWrapper.WriteCommand(message(21, t(t)), handle));
            // Two lines are printed: 0100 from the earlier pass through SHOW-PARA after the Let,
            // and 0101 from the jump.
            assertEquals(0, p.waitFor());
            assertEquals("ALICE 0100\nALICE 0101\n", new String(p.getInputStream().readAllBytes()).replace("\r", ""));
            assertEquals(0, DebuggerWrapper.Disconnect(handle));
        } finally {
            // Runs even when an assertion fails, so no child JVM is left holding the port.
            p.destroy();
        }
        // Once the child is gone, nothing listens on the port, and Connect returns -2.
        assertEquals(-2, DebuggerWrapper.Connect("localhost", port));
    }

    @Test
    void everyMessageReadsBackAsItWasWritten() throws Exception {
        // Shared parts for the messages below: a server status, a qualified variable with a
        // subscript expression, a position stack and monitors.
        ServerStatus ss = new ServerStatus(Arrays.asList(new DebuggableThread("main", 1, "P"), new DebuggableThread("t2", 0, null)));
        VariableIdentifier vi = new VariableIdentifier("A OF B", "B.A",
                Arrays.asList(new NumericOperation(new NumericConstant("2"), new NumericOperator("*"), new VariableIdentifier("I", "", null, null, null))),
                new NumericConstant("1"), null);
        List pos = Arrays.asList(new Position("P", "PARA", 0, 12));
        Monitor mon = new Monitor("P", vi, null, "0042", true, false, 4, "10");
        List mons = Arrays.asList(mon, new Monitor("P", null, "HOME", new byte[] {1, 2}, false, true, 0, null));
        BreakPoint bp = new BreakPoint("P", "PARA", "/src/p.cbl", true);
        bp.setMonitor(mon);
        // Break points built three ways: by file and line, by paragraph with a monitor attached,
        // and a third form with a null name.
        List bps = Arrays.asList(new BreakPoint("P", 0, 12, null, false), bp, new BreakPoint("P", null, true));
        CommandSetBreakPoint csbp = new CommandSetBreakPoint("P", "PARA", "", true);
        csbp.setCommandSetMonitor(new CommandSetMonitor("main", "P", "", vi, 2, "5", false, true));
        ResponseSetBreakPoint rsbp = new ResponseSetBreakPoint(0, ss, bps, 1, "P", "PARA", 0, 10);
        rsbp.setResponseSetMonitor(new ResponseSetMonitor(0, ss, vi, null, "main", 1, pos, new byte[] {0x30}, true, mons));
        List tree = Arrays.asList(new TreeElementDisplay("B", "1$0$00000: 41 [A]$A", Arrays.asList(new TreeElementDisplay("A", "x", Collections.EMPTY_LIST))));
        Message[] all = {
            new CommandDisplay("main", "P", vi, true, true), new ResponseDisplay(0, ss, vi, null, "main", 1, pos, "v"),
            new CommandStep("main", 3), new ResponseStep(ss, 0, "main", 1, pos, mons),
            new CommandConnect(), new ResponseConnect(0, ss),
            new CommandGetThreads(true), new ResponseGetThreads(0, ss),
            new CommandGetInfo("main", "P"),
            new ResponseGetInfo(0, ss, "main", 1, pos, Arrays.asList("p.cbl"), Arrays.asList(new CopyFile("p.cbl", 3, "c.cpy")),
                    Arrays.asList(new ParagraphIdentifier("PARA", 0, 10, 1, false)), Arrays.asList(new LineIdentifier(0, 12, 1)), 99L, mons, true, Arrays.asList("-d")),
            new CommandStepOver("main"), new ResponseStepOver(ss, 0, "main", 1, pos, mons),
            new CommandStepOutParagraph("main"), new ResponseStepOutParagraph(ss, 0, "main", 1, pos, mons),
            new CommandStepOutProgram("main"), new ResponseStepOutProgram(ss, 0, "main", 1, pos, mons),
            csbp, rsbp,
            new CommandClearBreakPoint("P", 0, 12), new ResponseClearBreakPoint(-3, ss, bps),
            new CommandContinue("main"), new ResponseContinue(ss, 0, "main", 1, pos, mons),
            new CommandListBreakPoints(), new ResponseListBreakPoints(0, ss, bps),
            new CommandSetMonitor("main", "P", null, "HOME", 3, "x", true, false),
            new ResponseSetMonitor(-6, ss, vi, null, "main", 1, pos, "", false, mons),
            new CommandClearMonitor("main", "P", "Q", vi), new ResponseClearMonitor(0, ss, "HOME", "main", 1, pos, 4, mons),
            new ResponseListMonitors(29, 0, ss, "main", 1, pos, mons),
            new CommandLet("main", "P", vi, true, null, new byte[] {0x31, 0x32}), new ResponseLet(0, ss, "main", 1, pos, null, "HOME", "/tmp"),
            new CommandStepTo("main", "P", 0, 14), new ResponseStepTo(-3, ss, bps, "P", 0, 3),
            new CommandSuspend("main"), new ResponseSuspend(ss, 0, "main", 7, pos, mons),
            new CommandQuit("main", "P"), new ResponseQuit(0, ss, "gone", -1, new ArrayList()),
            new CommandJump("main", "P", "PARA"), new ResponseJump(-10, ss, 0, "P", null, 0, 13, "main", 1, pos, mons),
            new CommandGetVariables("main", "P", vi, 16, 1, 5, 1, 80), new ResponseGetVariables(0, ss, "main", 1, pos, vi, 0, tree),
            new CommandGC(), new ResponseGC(0, ss),
            new CommandMemory(), new ResponseMemory(0, ss),
            new CommandTraceOn(2, "/tmp/t.log"), new ResponseTraceOn(0, ss, 2, "/tmp/t.log"),
            new CommandTraceOff(), new ResponseTraceOff(-15, ss),
        };
        // Each message must come back as the same class, use up every byte written, and write the
        // same bytes again, so any field dropped or reordered in the read or the write fails the
        // check.
        for (Message m : all) {
            byte[] b = write(m);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
            Message back = Message.readMessage(in);
            assertSame(m.getClass(), back.getClass());
            assertEquals(0, in.available(), m.getClass().getSimpleName());
            assertArrayEquals(b, write(back), m.getClass().getSimpleName());
        }
        // the ids run 1 to 49 (28 is ResponseClearMonitor), each once
        assertArrayEquals(IntStream.rangeClosed(1, 49).toArray(), Arrays.stream(all).mapToInt(Message::getId).sorted().toArray());
    }

    /** The debug information of a program with the index TAG-IDX in WORKING-STORAGE. */
    public static class IndexInfo implements DebugInfo {
        /**
         * The method name alone lets locateAccessors find TAG-IDX as an index in WORKING-STORAGE.
         */
        public int debugGetIndexW$TAG_IDX() {
            return 2;
        }
    }

    @Test
    void helperFindsIndexAccessorsAndFillsOnlyAPartialDumpRow() {
        // Every call on the proxy returns the same array of one IndexInfo, so the helper's lookup
        // can only see that class.
        Debuggable d = (Debuggable) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {Debuggable.class},
                (proxy, m, args) -> new DebugInfo[] {new IndexInfo()});
        // The name is given in lower case with a hyphen and still matches the accessor TAG_IDX.
        List<DebugAccessor> found = new DebuggableHelper(d).locateAccessors("debugGet", 3, "tag-idx", 0, false);
        assertEquals(1, found.size());
        assertEquals(DebugAccessor.AccessorType.INDEX, found.get(0).getType());

        // A null Debuggable is enough here, because only the dump formatting is used.
        DebuggableHelper dh = new DebuggableHelper(null);
        // Sixteen bytes fill exactly one dump row, so there is one line and no dash padding.
        String full = dh.buildValueString("", new byte[16], 3, 0, 256, 1, 80);
        assertEquals(1, full.split(System.lineSeparator()).length, full);
        assertTrue(!full.contains("--"), full);
        // With 17 bytes, the second row holds one byte, 00, and dashes pad the rest of the row, in
        // the hex groups and in the bracketed character column.
        assertTrue(dh.buildValueString("", new byte[17], 3, 0, 256, 1, 80).endsWith(" 00------ -------- -------- -------- [.---------------]$"));
    }

    /**
     * Serializes a message exactly as Message.writeMessage puts it on a stream.
     */
    private static byte[] write(Message m) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        m.writeMessage(new DataOutputStream(bos));
        return bos.toByteArray();
    }

    /**
     * Whitespace between tags is removed, so the patterns in field and line can match tags that
     * sit side by side.
     */
    private String send(int id, String fields) {
        assertNull(DebuggerWrapper.WriteCommand(message(id, fields), handle));
        return DebuggerWrapper.ReadResponse(handle).replaceAll(">\\s+<", "><");
    }

    /**
     * Every command is sent with protocolVersion 14 and the id that selects the request.
     */
    private static String message(int id, String fields) {
        return "<Message protocolVersion=\"14\" id=\"" + id + "\">" + fields + "</Message>";
    }

    private static String f(String name, Object value) {
        return "<Field name=\"" + name + "\">" + value + "</Field>";
    }

    /** The thread name alone, from the fields of a thread and program. */
    private static String t(String threadAndProgram) {
        // Cuts the text before the programName field; the argument must contain that field, or
        // substring fails.
        return threadAndProgram.substring(0, threadAndProgram.indexOf("<Field name=\"programName\">"));
    }

    private static String variable(String name) {
        return "<CompositeField name=\"variable\">" + f("partiallyQualifiedName", name) + "</CompositeField>";
    }

    /**
     * Returns the id of the first Message element and fails the test if there is none.
     */
    private static String id(String xml) {
        Matcher m = Pattern.compile("<Message [^>]*id=\"(\\d+)\"").matcher(xml);
        assertTrue(m.find(), xml);
        return m.group(1);
    }

    /**
     * Takes the first field with that name, whose value must contain no '<'; when no field
     * matches, the test fails and shows the whole XML.
     */
    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<Field name=\"" + name + "\">([^<]*)</Field>").matcher(xml);
        assertTrue(m.find(), xml);
        return m.group(1);
    }

    /** The line of the innermost position of the thread's stack. */
    private static int line(String xml) {
        // The response must contain a positionStack list, or indexOf returns -1 and substring
        // throws.
        String stack = xml.substring(xml.indexOf("<FieldList name=\"positionStack\">"));
        stack = stack.substring(0, stack.indexOf("</FieldList>"));
        Matcher m = Pattern.compile("<Field name=\"lineNumber\">(\\d+)</Field>").matcher(stack);
        int line = -1;
        // Keeps the last lineNumber in the list, taken as the innermost position; -1 remains when
        // the stack has no line.
        while (m.find()) {
            line = Integer.parseInt(m.group(1));
        }
        return line;
    }

}
