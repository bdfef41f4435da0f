/*
 * Checks that EntryPoint ties a program to one of its numbered entries: a plain call goes to that
 * entry, and the name comes from the wrapped program.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class EntryPointTest {
    static class Prog implements WithEntryPoints, WithName {
        public Object call(Object[] argv) {
            return call(0, argv);
        }

        /**
         * Echoes the entry number and the first argument, so the result shows which entry was
         * called.
         */
        public Object call(int entry, Object[] argv) {
            return "entry " + entry + " " + argv[0];
        }

        public void finalize() {
        }

        public void perform(int begin, int end) {
        }

        public String getName() {
            return "PROG";
        }
    }

    @Test
    void callsTheNumberedEntry() {
        EntryPoint ep = new EntryPoint(new Prog(), 2);
        assertEquals("entry 2 X", ep.call(new Object[] {"X"}));
        assertEquals("PROG", ep.getName());
    }
}
