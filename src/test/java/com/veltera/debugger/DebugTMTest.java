/*
 * Checks how DebugTM reads typed debugger commands: getCommand turns a whole command word or its
 * beginning into a command number, VarName reads a data reference with its OF qualifier and
 * subscripts, and DebuggerInvoker.parseCommand builds a command object from a number and the rest
 * of the line.
 */
package com.veltera.debugger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veltera.debugger.commands.LetCommand;
import com.veltera.debugger.commands.SetMonitorCommand;
import com.veltera.debugger.commands.SuspendCommand;

import org.junit.jupiter.api.Test;

/**
 * The typed command line: words, beginnings and references, and pause, which parseCommand had no
 * case for.
 */
class DebugTMTest {

    /**
     * Every tokenizer here uses the same delimiter set and looks words up in the invoker's default
     * command table.
     */
    private static DebugTM tm(String line) {
        return new DebugTM(line, " ,;(:=)+*\"<>", DebuggerInvoker.defCommands);
    }

    @Test
    void commandsAreFoundByWordOrBeginningAndAnUnknownWordIsAnError() throws Exception {
        // An exact word, a beginning such as "disp" and a single symbol such as "?" are all
        // resolved, and an unknown word raises error id 2.
        assertEquals(13, tm("").getCommand("monitor"));
        assertEquals(5, tm("").getCommand("disp"));
        assertEquals(20, tm("").getCommand("?"));
        assertEquals(2, assertThrows(DebuggerException.class, () -> tm("").getCommand("frobnicate")).getErrorId());
        // The number is passed to parseCommand directly, without a lookup, to show that 28 yields
        // a SuspendCommand.
        assertInstanceOf(SuspendCommand.class, DebuggerInvoker.parseCommand(28, tm("pause")));
    }

    @Test
    void aReferenceReadsQualifiersAndSubscripts() throws Exception {
        DebugTM t = tm("cust-name of cust-rec (2, i) = 5");
        // VarName reads up to the "=" and leaves it as the next token, and its text puts OF in
        // capitals and drops the blanks inside the subscript.
        VarName vn = new VarName(t);
        assertEquals("cust-name OF cust-rec(2,i)", vn.toString());
        assertEquals("=", t.getToken());
        // a let's value starts after the blanks that follow '='
        DebugTM let = tm("let cust-name(2) = ZED");
        // Consumes "let" so that parseCommand starts at the reference.
        let.getToken();
        assertEquals("ZED", ((LetCommand) DebuggerInvoker.parseCommand(6, let)).getNewValue());
    }

    @Test
    void aMonitorsConditionIsWrittenSoThatItReadsBackWhole() throws Exception {
        // The value starts with a blank and holds quotes, so the command that getDebugCommand
        // writes must carry it in a form that parses back to the same string.
        Watch w = new Watch(null, "CUST-NAME", false, null, new Condition(Condition.EQUAL, false, " A \"B\""), true);
        DebugTM t = tm(w.getDebugCommand());
        t.getToken();
        assertEquals(" A \"B\"", ((SetMonitorCommand) DebuggerInvoker.parseCommand(13, t)).getCondition().getValue());
    }
}
