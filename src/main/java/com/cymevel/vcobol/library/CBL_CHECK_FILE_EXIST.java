package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Returns 0 when the file exists, else 14605, and fills the file details: size (8 bytes),
 * day, month (1 byte each), year (2 bytes), hours, minutes, seconds, hundredths (1 byte each), all
 * binary, most significant byte first.
 */
public class CBL_CHECK_FILE_EXIST extends CBLFileBase {

    final long doWork(Chunk name) {
        return com.veltera.rts.File.get(getString(name)).exists() ? ByteStreamHelper.RET_SUCCESS : ByteStreamHelper.RET_NOTFOUND;
    }

    final long doWork(Chunk name, Chunk details) {
        File f = com.veltera.rts.File.get(getString(name));
        if (!f.exists()) {
            return ByteStreamHelper.RET_NOTFOUND;
        }
        GregorianCalendar lm = new GregorianCalendar();
        lm.setTimeInMillis(f.lastModified());
        details.put_Long_C4U(0, 8, f.length());
        details.put_Int_C4U(8, 1, lm.get(Calendar.DAY_OF_MONTH));
        details.put_Int_C4U(9, 1, lm.get(Calendar.MONTH) + 1);
        details.put_Int_C4U(10, 2, lm.get(Calendar.YEAR));
        details.put_Int_C4U(12, 1, lm.get(Calendar.HOUR_OF_DAY));
        details.put_Int_C4U(13, 1, lm.get(Calendar.MINUTE));
        details.put_Int_C4U(14, 1, lm.get(Calendar.SECOND));
        details.put_Int_C4U(15, 1, lm.get(Calendar.MILLISECOND) / 10);
        return ByteStreamHelper.RET_SUCCESS;
    }
}
