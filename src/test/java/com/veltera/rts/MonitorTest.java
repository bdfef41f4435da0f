/*
 * Checks Factory's thread and run-unit calls with small in-memory programs. callThread starts a
 * program on a new thread with its own Monitor, and the two threads exchange items with send and
 * receive, addressed by monitor id. callRun runs a program in a new run unit and waits for its
 * return value. A stop inside such a run unit ends the threads it started without writing anything
 * to standard error.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class MonitorTest {
    /**
     * An alphanumeric item of len bytes in new memory, used as a message buffer.
     */
    private static PicX text(int len) {
        return Factory.getVarAlphanum(Factory.getMem(len), 0, len, false, null, null, null, "T", false, false);
    }

    /**
     * Receives a message from the thread that called it and answers it in upper case.
     */
    static class Echo implements VelteraCall {
        /**
         * getLastMonitor gives the monitor that started this thread, so its id is where the reply
         * goes; receive waits for that thread's message before the answer is built.
         */
        public Object call(Object[] argv) {
            Monitor me = Factory.getMonitor();
            int from = me.getLastMonitor().getId();
            PicX msg = text(10);
            me.receive(from, msg, -1);
            PicX answer = text(10);
            answer.set(msg.toString().toUpperCase());
            me.send(Factory.getMonitorById(from), answer);
            return null;
        }

        public void finalize() {
        }

        public void perform(int begin, int end) {
        }
    }

    @Test
    void callThreadThenSendAndReceive() {
        NumericVar handle = Factory.getVarInt(Factory.getMem(4), 0, 4, false, null, null, null, "H", false, 9, 0, true, false, false);
        Factory.callThread(handle, "ECHO", new Echo(), null, null, null);
        Monitor main = Factory.getMonitor();
        PicX msg = text(10);
        msg.set("hello");
        // callThread put the new thread's monitor id in handle, and getMonitorById turns it back
        // into its Monitor.
        main.send(Factory.getMonitorById(handle.toint()), msg);
        PicX answer = text(10);
        // receive returns 10, the size of the message item.
        assertEquals(10, main.receive(handle.toint(), answer, 5000));
        assertEquals("HELLO", answer.toString().trim());
        // Echo sends only one answer, so a second receive with a zero timeout finds nothing and
        // throws ThreadException.
        assertThrows(ThreadException.class, () -> main.receive(handle.toint(), answer, 0));
    }

    /**
     * Counts its calls in its own storage.
     */
    static class Counter extends Echo {
        /**
         * An instance field, so each copy of the program starts counting at zero.
         */
        int calls;

        public Object call(Object[] argv) {
            return Factory.getNumLiteral(++calls, 1, 0, false);
        }
    }

    @Test
    void callRunWaitsForANewRunUnit() throws Exception {
        Factory[] unit = new Factory[1];
        NumericVar ret = Factory.getVarInt(Factory.getMem(4), 0, 4, false, null, null, null, "R", false, 9, 0, true, false, false);
        // callRun returns only after the program has finished: ret already holds 7, and the
        // Factory the program saw is not the caller's, so it ran in another run unit.
        Factory.callRun("RUN", new Echo() {
            public Object call(Object[] argv) {
                unit[0] = Factory.get();
                return Factory.getNumLiteral(7, 1, 0, false);
            }
        }, null, ret, null);
        assertEquals(7, ret.toint());
        assertNotSame(Factory.get(), unit[0]);
        // the new run unit has its own copy of a program the caller has called
        String counter = Counter.class.getName();
        // The caller's own copy now counts 1; the new run unit's call also returns 1, so it used a
        // copy of its own.
        Factory.call(counter, null, new Object[0]);
        Factory.callRun(counter, null, null, ret, null);
        assertEquals(1, ret.toint());
    }

    @Test
    void stopRunInACallRunStopsTheThreadsOfItsOwnRunUnitQuietly() throws Exception {
        Monitor caller = Factory.getMonitor();
        Thread[] looping = new Thread[1];
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // stderr is captured to check that stopping the run unit prints nothing.
        System.setErr(new PrintStream(buf, true));
        try {
            Factory.callRun("RUN", new Echo() {
                public Object call(Object[] argv) {
                    NumericVar handle = Factory.getVarInt(Factory.getMem(4), 0, 4, false, null, null, null, "H", false, 9, 0, true, false, false);
                    Factory.callThread(handle, "LOOP", new Echo() {
                        public Object call(Object[] argv) {
                            // An endless loop that only yields, so this thread ends only when its
                            // run unit is stopped.
                            for (Monitor me = Factory.getMonitor();;) {
                                me.yield();
                            }
                        }
                    }, null, null, null);
                    looping[0] = Factory.getMonitorById(handle.toint()).getThread();
                    // After stopRun the program throws StopRunException; the looping thread must
                    // then be gone within five seconds, with nothing written to stderr.
                    Factory.stopRun(0);
                    throw new StopRunException(0);
                }
            }, null, null, null);
            looping[0].join(5000);
        } finally {
            System.setErr(err);
        }
        assertFalse(looping[0].isAlive());
        assertEquals("", buf.toString());
        caller.yield();
    }
}
