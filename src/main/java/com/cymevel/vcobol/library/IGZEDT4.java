/*
 * Writes today's local date into one eight-digit field.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Puts today's date as YYYYMMDD into a PIC 9(8) field.
 */
public class IGZEDT4 extends LibraryRoutine {

    public long call(Chunk[] parameters) {
        if (parameters.length != 1) {
            return 1;
        }
        // BASIC_ISO_DATE yields YYYYMMDD without separators, which parses to an int of eight
        // digits.
        parameters[0].put_Int_DU(0, 8, Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)));
        return 0;
    }
}
