/*
 * Checks that InvokeUtility.main takes its first argument as a class name and runs that class's
 * main with the remaining arguments, and that an unknown class yields a message on standard error.
 * Target keeps the arguments it receives in the static field got for the assertion.
 */
package com.veltera.utility;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class InvokeUtilityTest {
    static String[] got;

    public static class Target {
        public static void main(String[] args) {
            got = args;
        }
    }

    @Test
    void runsTheMainOfTheNamedClassWithTheRest() {
        InvokeUtility.main(new String[] {Target.class.getName(), "a", "b"});
        assertArrayEquals(new String[] {"a", "b"}, got);
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // System.err is swapped for a buffer and restored in finally, so later tests get the real
        // stream even if main throws.
        System.setErr(new PrintStream(buf, true));
        try {
            InvokeUtility.main(new String[] {"no.Such"});
        } finally {
            System.setErr(err);
        }
        assertEquals("Class no.Such could not be loaded", buf.toString().trim());
    }
}
