package com.cymevel.vcobol.invoke;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

class InvokeTest {

    @Test
    void runsProgramWithArgumentsAndExitsWithItsReturnCode() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Invoke.class.getName(), "TESTPROG", "hello", "world")
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(3, p.waitFor());
        assertEquals("hello world", out);
    }
}
