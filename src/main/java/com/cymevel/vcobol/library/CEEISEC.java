/*
 * Builds Lilian seconds from seven INT4 date and time parts; bad parts come back through the
 * feedback code.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.time.DateTimeException;
import java.time.LocalDateTime;

/**
 * CEEISEC(year, month, day, hours, minutes, seconds, milliseconds INT4, Lilian seconds FLOAT8 out
 * [, fc]).
 */
public class CEEISEC extends CEERoutine {

    public CEEISEC() {
        // Seven parts plus the output; a ninth argument, if passed, is the feedback code.
        super(8);
    }

    void doWork(Chunk[] p) throws CEEException {
        checkDate(p[0].get_C4S4_Int(0), p[1].get_C4S4_Int(0), p[2].get_C4S4_Int(0));
        LocalDateTime t;
        try {
            // Milliseconds become nanoseconds; an hour of 24 or 1000 milliseconds or more throws
            // DateTimeException, giving message 2508.
            t = LocalDateTime.of(p[0].get_C4S4_Int(0), p[1].get_C4S4_Int(0), p[2].get_C4S4_Int(0),
                    p[3].get_C4S4_Int(0), p[4].get_C4S4_Int(0), p[5].get_C4S4_Int(0), p[6].get_C4S4_Int(0) * 1000000);
        } catch (DateTimeException e) {
            throw new CEEException(3, 2508);
        }
        double seconds = toLilianSeconds(t);
        fromLilianSeconds(seconds); // in range, else message 2512
        p[7].put_Double_C2S(0, seconds);
    }
}
