/*
 * Checks the C$GETENV library routine through Factory.call, which looks a name up first in the
 * environment and then in the system properties, returning 0 when found and -1 with a blank item
 * when neither has it. A second test runs the routine's own main class in a separate JVM and
 * expects a message and exit status 0.
 */
package com.veltera.lib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import com.veltera.rts.Factory;
import com.veltera.types.CobolVar;
import com.veltera.types.PicX;

import org.junit.jupiter.api.Test;

class CGetenvTest {
    /**
     * Passes the name by value and a 200-byte alphanumeric item by reference, stores the routine's
     * return code in rc[0] and gives back the item trimmed, so a name that is not found reads as
     * an empty string.
     */
    private static String getenv(String name, int[] rc) throws Exception {
        PicX value = Factory.getVarAlphanum(Factory.getMem(200), 0, 200, false, null, null, null, "V", false, false);
        rc[0] = ((CobolVar) Factory.call("C$GETENV", null, new Object[] {Factory.getStrLiteral(name).byVal(), value.byRef()})).toint();
        return value.toString().trim();
    }

    @Test
    void environmentThenSystemPropertyElseMinusOne() throws Exception {
        int[] rc = new int[1];
        assertEquals(System.getenv("HOME"), getenv("HOME", rc));
        assertEquals(0, rc[0]);
        // Set under a lower-case name and looked up in upper case, so the test expects the lookup
        // to match either case.
        Factory.setEnv("my-setting", "on");
        assertEquals("on", getenv("MY-SETTING", rc));
        // A system property rather than an environment variable, so this lookup reaches the second
        // source.
        assertEquals(System.getProperty("user.home"), getenv("user.home", rc));
        assertEquals(0, rc[0]);
        assertEquals("", getenv("no.such.name", rc));
        assertEquals(-1, rc[0]);
    }

    @Test
    void mainCallsTheProgramWithNoArgumentsSoItShowsTheMessageAndStops() throws Exception {
        // Starts a new JVM with the test's class path and C$GETENV as the main class; stderr is
        // merged into stdout so the message is read from either stream.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), C$GETENV.class.getName(), "a", "b")
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        assertEquals("Invalid or missing parameter to C$GETENV", out.trim());
    }
}
