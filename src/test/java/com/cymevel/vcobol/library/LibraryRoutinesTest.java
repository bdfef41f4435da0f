package com.cymevel.vcobol.library;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.api.VCobol;
import com.cymevel.vcobol.memory.Chunk;
import com.veltera.io.CobolFile;
import com.veltera.io.CobolIOException;
import com.veltera.rts.Factory;
import com.veltera.types.PicX;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryRoutinesTest {

    @TempDir
    Path dir;

    static Chunk text(String s) {
        Chunk c = VCobol.getChunkFactory().getChunk(s.length());
        c.putByteArray(0, s.length(), s.getBytes(StandardCharsets.ISO_8859_1));
        return c;
    }

    static Chunk value(long n) {
        return VCobol.getChunkFactory().getChunk(n, Chunk.IS_A_VALUE);
    }

    static Chunk binary(int length, long n) {
        Chunk c = VCobol.getChunkFactory().getChunk(length);
        c.put_Long_C4S(0, length, n);
        return c;
    }

    static String string(Chunk c) {
        return new String(c.getAsByteArray(0, c.getLength()));
    }

    static Chunk vstring(String s) {
        Chunk c = VCobol.getChunkFactory().getChunk(s.length() + 2);
        c.put_Int_C4S2(0, s.length());
        c.putByteArray(2, s.length(), s.getBytes());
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
    void lastFileStatusThroughCRERR() {
        PicX record = Factory.getVarAlphanum(Factory.getMem(8), 0, 8, false, null, null, null, "R", false, false);
        CobolFile f = Factory.getFileLineSeq8bit("F", record, 0, false);
        assertThrows(CobolIOException.class, () -> f.open(Factory.getStrLiteral(dir.resolve("none").toString()), CobolFile.INPUT, 0));
        Chunk status = text("xxxx");
        assertEquals(0, VCobol.call("C$RERR", status));
        assertEquals("35  ", string(status));
    }

    @Test
    void bitLogicRoutinesAlsoByLowerCaseName() {
        Chunk target = text("\u000f\u00f0");
        assertEquals(0, VCobol.call("CBL_AND", text("\u003c\u003c"), target, value(2)));
        assertArrayEquals(new byte[] {0x0c, 0x30}, target.getAsByteArray(0, 2));
        assertEquals(0, VCobol.call("cbl_or", text("\u0001\u0001"), target, value(2)));
        assertEquals(0, VCobol.call("cbl_and", text("\u00ff\u00ff"), target, value(2)));
        assertEquals(0, VCobol.call("CBL_XOR", text("\u00ff\u0000"), target, value(2)));
        assertEquals(0, VCobol.call("CBL_NOT", target, value(1)));
        assertArrayEquals(new byte[] {0x0d, 0x31}, target.getAsByteArray(0, 2));
    }

    @Test
    void byteStreamFilesAndRecordLocks() {
        Chunk name = text(dir.resolve("f.dat") + " ");
        Chunk handle = binary(4, 0);
        assertEquals(0, VCobol.call("CBL_CREATE_FILE", name, binary(1, 3), binary(1, 3), binary(1, 0), handle));
        assertEquals(0, VCobol.call("CBL_WRITE_FILE", handle, binary(8, 0), binary(4, 5), binary(1, 0), text("hello")));
        assertEquals(0, VCobol.call("CBL_CLOSE_FILE", handle));
        assertEquals(0, VCobol.call("CBL_OPEN_FILE", name, binary(1, 3), binary(1, 3), binary(1, 0), handle));
        Chunk buffer = text("     ");
        assertEquals(0, VCobol.call("CBL_READ_FILE", handle, binary(8, 1), binary(4, 4), binary(1, 0), buffer));
        assertEquals("ello ", string(buffer));
        assertEquals(0, VCobol.call("CBL_GET_RECORD_LOCK", handle, binary(4, 0), binary(4, 2), binary(1, 0)));
        assertEquals(0, VCobol.call("CBL_FREE_RECORD_LOCK", handle, binary(4, 0), binary(4, 2), binary(1, 0)));
        assertEquals(0, VCobol.call("CBL_CLOSE_FILE", handle));
        assertEquals(14605, VCobol.call("CBL_OPEN_FILE", text(dir.resolve("missing") + " "), binary(1, 1), binary(1, 3), binary(1, 0), handle));
    }

    @Test
    void allocatedMemoryIsUsableAndFreed() {
        Chunk pointer = binary(8, 0);
        assertEquals(0, VCobol.call("CBL_ALLOC_MEM", pointer, value(16), value(0)));
        long address = pointer.get_C5S_Long(0, 8);
        Chunk memory = VCobol.getChunkFactory().getChunk(address, 16);
        memory.put_Int_DU(0, 16, 42);
        assertEquals(42, memory.get_DU_Int(0, 16));
        assertEquals(0, VCobol.call("CBL_FREE_MEM", value(address)));
        // freed already: 1, as the compiler's inline CBL_FREE_MEM gives
        assertEquals(1, VCobol.call("CBL_FREE_MEM", value(address)));
    }

    @Test
    void renameCheckAndScanDirectory() throws Exception {
        Files.write(dir.resolve("a.txt"), new byte[3]);
        Files.write(dir.resolve("b.dat"), new byte[1]);
        assertEquals(0, VCobol.call("CBL_RENAME_FILE", text(dir.resolve("a.txt") + " "), text(dir.resolve("c.txt") + " ")));
        Chunk details = binary(16, 0);
        assertEquals(0, VCobol.call("CBL_CHECK_FILE_EXIST", text(dir.resolve("c.txt") + " "), details));
        assertEquals(3, details.get_C4U_Long(0, 8));
        assertEquals(14605, VCobol.call("CBL_CHECK_FILE_EXIST", text(dir.resolve("a.txt") + " "), details));

        Chunk handle = binary(4, 0);
        assertEquals(0, VCobol.call("CBL_DIR_SCAN_START", handle, vstringC5(dir + File.separator + "*.txt"), value(1), value(0)));
        Chunk entry = VCobol.getChunkFactory().getChunk(31 + 200);
        entry.put_Int_C5U(29, 2, 200);
        assertEquals(0, VCobol.call("CBL_DIR_SCAN_READ", handle, entry));
        assertTrue(string(entry).contains("c.txt"));
        assertEquals(3, VCobol.call("CBL_DIR_SCAN_READ", handle, entry));
        assertEquals(0, VCobol.call("CBL_DIR_SCAN_END", handle));
        assertEquals(2, VCobol.call("CBL_DIR_SCAN_READ", handle, entry));
    }

    static Chunk vstringC5(String s) {
        Chunk c = vstring(s);
        c.put_Int_C5U(0, 2, s.length());
        return c;
    }

    @Test
    void ceeDatesRoundTripAndReportBadInput() {
        Chunk lilian = binary(4, 0), fc = binary(12, 0);
        assertEquals(0, VCobol.call("CEEDAYS", vstring("2024-01-01"), vstring("YYYY-MM-DD"), lilian, fc));
        assertEquals(161151, lilian.get_C4S4_Int(0));
        Chunk date = text(" ".repeat(80));
        assertEquals(0, VCobol.call("CEEDATE", lilian, vstring("DD Mmm YYYY"), date, fc));
        assertEquals("01 Jan 2024", string(date).trim());
        assertEquals(0, VCobol.call("CEEDATE", binary(4, 161516), vstring("YYYY-MM-DD"), date, fc));
        assertEquals("2024-12-31", string(date).trim());
        assertEquals(1, VCobol.call("CEEDAYS", vstring("2023-02-30"), vstring("YYYY-MM-DD"), lilian, fc));
        assertEquals(2508, fc.get_C4S2_Int(2));
    }

    @Test
    void systemRunsACommandAndGivesItsExitCode() {
        assertEquals(5, VCobol.call("SYSTEM", text("exit 5\u0000 ")));
    }
}
