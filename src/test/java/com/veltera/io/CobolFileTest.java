/*
 * Drives a line-sequential file through open, write, read and close and checks the two-character
 * file status after each call that fails. One 20-byte PicX record is shared: set fills it before
 * write, and readNext fills it.
 */
package com.veltera.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.veltera.rts.Factory;
import com.veltera.types.PicX;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CobolFileTest {
    @Test
    void lineSequentialWriteReadAndStatuses(@TempDir Path dir) throws Exception {
        PicX line = Factory.getVarAlphanum(Factory.getMem(20), 0, 20, false, null, null, null, "LINE", false, false);
        CobolFile f = Factory.getFileLineSeq8bit("INI", line, 0, false);
        PicX name = Factory.getStrLiteral(dir.resolve("a.ini").toString());
        // Opening a missing file for input fails with status 35.
        assertThrows(CobolIOException.class, () -> f.open(name, CobolFile.INPUT, 0));
        assertEquals("35", f.getFileStatus());
        // Set before the open so that each 20-byte record is written without its blank padding, as
        // the file's content below shows.
        Factory.setEnv("strip-trailing-spaces", "1");
        f.open(name, CobolFile.OUTPUT, 0);
        line.set("[db]");
        f.write(false, 20);
        line.set("Port=5");
        f.write(false, 20);
        f.close();
        assertEquals("[db]\nPort=5\n", Files.readString(dir.resolve("a.ini")));
        // OPEN I-O keeps what the file holds
        f.open(name, CobolFile.I_O, 0);
        f.close();
        assertEquals("[db]\nPort=5\n", Files.readString(dir.resolve("a.ini")));
        f.open(name, CobolFile.INPUT, 0);
        f.readNext(1, null);
        assertEquals("[db]", line.toString().trim());
        f.readNext(1, null);
        // After the two lines, a third read is at end with status 10.
        assertThrows(AtEndException.class, () -> f.readNext(1, null));
        assertEquals("10", f.getFileStatus());
        f.close();
        // Closing a file that is already closed gives status 42, and reading it gives 47.
        assertThrows(CobolIOException.class, f::close);
        assertEquals("42", f.getFileStatus());
        assertThrows(CobolIOException.class, () -> f.readNext(1, null));
        assertEquals("47", f.getFileStatus());
    }
}
