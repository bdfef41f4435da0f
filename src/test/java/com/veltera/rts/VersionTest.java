/*
 * Runs Version's main in a child JVM with two class names as arguments, then checks the exit
 * status and compares the whole merged output, lines joined with the platform separator. The
 * trailing empty element makes the expected text end with a separator, so the last printed line
 * must be terminated too.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class VersionTest {
    @Test
    void printsRuntimeLicenceAndProgramVersions() throws Exception {
        // The child reuses this JVM's java binary and class path, so it loads the same classes and
        // settings file; stderr is merged so any error text would appear in the compared output.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Version.class.getName(), "com.veltera.lib.C$GETENV.class", "java.lang.Object")
                .redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor());
        // the settings file gives the runtime line; its "expired=false" does not hide the notice
        assertEquals(String.join(System.lineSeparator(), "runtime from vcobol.properties", "DB version unknown",
                "C/S Version c/s version unknown", "License info cracked version!", "License expired!",
                "com.veltera.lib.C$GETENV version#681 require#675", "java.lang.Object not Veltera object", ""), out);
    }
}
