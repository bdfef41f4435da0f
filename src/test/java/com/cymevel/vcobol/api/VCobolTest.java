/*
 * Drives the VCobol entry points against TESTPROG, with each test between an init and a tidy of
 * the run unit. The two helpers build argument chunks, one for a reference argument and one for a
 * value argument. Tests check return codes, what TESTPROG writes into a reference chunk, the
 * exceptions for STOP RUN and for unknown names, the storage dump, call counts published as an
 * MXBean, the memory totals and an exit procedure run at tidy. A test that needs a setting read at
 * init tidies the run unit first and then starts it again with the setting in place.
 */
package com.cymevel.vcobol.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.jmx.MemoryStatistics;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.impl.ChunkFactoryUnsafeLEInstrumented;
import com.cymevel.vcobol.memory.impl.ChunkUnsafeLEInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;

import javax.management.ObjectName;
import javax.management.openmbean.TabularData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VCobolTest {

    /**
     * Chunk flagged IS_A_VALUE that holds n, passed where the called program takes an argument by
     * value.
     */
    static Chunk byValue(long n) {
        return VCobol.getChunkFactory().getChunk(n, Chunk.IS_A_VALUE);
    }

    /**
     * Four-byte chunk filled through put_Int_DU at offset 0; TESTPROG can write back into it, and
     * get_DU_Int reads it.
     */
    static Chunk display(int n) {
        Chunk c = VCobol.getChunkFactory().getChunk(4);
        c.put_Int_DU(0, 4, n);
        return c;
    }

    @BeforeEach
    void init() {
        VCobol.init();
    }

    @AfterEach
    void tidy() {
        VCobol.tidy();
    }

    @Test
    void callReturnsCodeAndChangesReferenceArgumentThenCancelReloads() {
        Chunk sum = display(40);
        assertEquals(42, VCobol.call("TESTPROG", sum, byValue(2)));
        assertEquals(42, sum.get_DU_Int(0, 4));
        // The lookup ignores case, since both spellings give the same loaded object; cancel drops
        // that object, so the next lookup loads a new one.
        assertSame(VCobolRuntime.getCallable("testprog"), VCobolRuntime.getCallable("TESTPROG"));
        Object first = VCobolRuntime.getCallable("TESTPROG");
        VCobol.cancel("TESTPROG");
        assertNotSame(first, VCobolRuntime.getCallable("TESTPROG"));
    }

    @Test
    void stopRunCarriesExitCodeAndUnknownNameIsNotFound() {
        // With 99 as its second argument, TESTPROG ends by STOP RUN with exit code 7; an unknown
        // name raises an exception that carries that name.
        assertEquals(7, assertThrows(StopRunException.class, () -> VCobol.call("TESTPROG", display(0), byValue(99))).getExitCode());
        assertEquals("NOSUCHPROG", assertThrows(ProgramNotFoundException.class, () -> VCobol.call("NOSUCHPROG")).getProgramName());
    }

    @Test
    void failureDumpsStorageWhenSwitchedOn() {
        // Set before the call so the failure raised for -1 prints the program's storage on
        // System.err; cleared in finally so other tests do not dump.
        System.setProperty("vcobol.runtime.dump", "true");
        PrintStream err = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setErr(new PrintStream(buf, true));
        try {
            assertThrows(IllegalStateException.class, () -> VCobol.call("TESTPROG", display(0), byValue(-1)));
        } finally {
            System.setErr(err);
            System.clearProperty("vcobol.runtime.dump");
        }
        String dump = buf.toString();
        // The captured text is the assertion message, so a mismatch shows the whole dump.
        assertTrue(dump.contains("Program TESTPROG") && dump.contains("WORKING_STORAGE") && dump.contains("1234"), dump);
    }

    @Test
    void callStatisticsAreAnMXBeanWhenSwitchedOn() throws Exception {
        // Ends the run unit begun in init() so the next init runs with the instrumentation
        // property set.
        VCobol.tidy();
        System.setProperty("vcobol.runtime.instrumentation", "1");
        try {
            VCobol.init();
        } finally {
            System.clearProperty("vcobol.runtime.instrumentation");
        }
        VCobol.call("TESTPROG", display(0), byValue(1));
        VCobol.call("TESTPROG", display(0), byValue(1));
        // Takes the first registered bean whose name matches the wildcard pattern.
        ObjectName name = ManagementFactory.getPlatformMBeanServer().queryNames(new ObjectName("com.cymevel.vcobol:type=RunUnitStatistics*"), null).iterator().next();
        TabularData counts = (TabularData) ManagementFactory.getPlatformMBeanServer().getAttribute(name, "CallCounts");
        assertEquals(2, counts.get(new Object[] {"TESTPROG"}).get("value"));
        // Cancel does not reset the count: two calls before it and one after give 3.
        VCobol.cancel("TESTPROG");
        VCobol.call("TESTPROG", display(0), byValue(1));
        counts = (TabularData) ManagementFactory.getPlatformMBeanServer().getAttribute(name, "CallCounts");
        assertEquals(3, counts.get(new Object[] {"TESTPROG"}).get("value"));
    }

    @Test
    void byValueArgumentCountsNoMemoryInTheStatistics() throws Throwable {
        // Totals are read before a value chunk is made and finalized. finalize is called directly
        // so the check does not wait for garbage collection, and equal totals afterwards show that
        // neither step was counted.
        MemoryStatistics stats = VCobolRuntime.getMemoryStatistics();
        long allocated = stats.getBytesAlllocated(), freed = stats.getBytesFreed();
        // the chunk a library routine makes of a BY VALUE argument, with memory instrumented
        ChunkUnsafeLEInstrumented value = (ChunkUnsafeLEInstrumented) ChunkFactoryUnsafeLEInstrumented.getFactory().getChunk(5, Chunk.IS_A_VALUE);
        value.finalize();
        assertEquals(allocated, stats.getBytesAlllocated());
        assertEquals(freed, stats.getBytesFreed());
    }

    @Test
    void exitProcedureRunsWhenTidied() throws InterruptedException {
        VCobol.tidy();
        // Restarts the run unit with the command line MAIN bye.
        VCobol.init(new String[] {"MAIN", "bye"});
        Chunk name = VCobol.getChunkFactory().getChunk(31);
        name.putByteArray(0, 9, "TESTPROG ".getBytes());
        // Names TESTPROG, padded with one space inside a 31-byte chunk, as the exit procedure; the
        // call returns 0.
        assertEquals(0, VCobol.call("VCOBOL_EXIT_PROC", byValue(0), name));
        // a run unit another thread starts meanwhile has a command line of its own
        Thread other = new Thread(() -> VCobol.init(new String[] {"OTHER", "hello"}));
        other.start();
        other.join();
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            VCobol.tidy();
        } finally {
            System.setOut(out);
        }
        // Only bye is printed at tidy: the exit procedure gets this thread's command line, not
        // hello from the run unit the other thread started.
        assertEquals("bye", buf.toString().trim());
    }
}
