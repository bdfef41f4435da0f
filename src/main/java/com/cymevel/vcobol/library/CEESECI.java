package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.time.LocalDateTime;

/**
 * CEESECI(Lilian seconds FLOAT8, year, month, day, hours, minutes, seconds, milliseconds INT4 out
 * [, fc]).
 */
public class CEESECI extends CEERoutine {

    public CEESECI() {
        super(8);
    }

    void doWork(Chunk[] p) throws CEEException {
        LocalDateTime t = fromLilianSeconds(p[0].get_C2S_Double(0));
        int[] parts = {t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond(), t.getNano() / 1000000};
        for (int i = 0; i < parts.length; i++) {
            p[i + 1].put_Int_C4S4(0, parts[i]);
        }
    }
}
