package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEECBLDY(date VSTRING, picture VSTRING, COBOL day INT4 out [, fc]): the day counted from
 * 1 January 1601 as day 1, as COBOL's integer dates are.
 */
public class CEECBLDY extends CEERoutine {

    /** Lilian day of 31 December 1600 */
    private static final int DAY_ZERO = 6653;

    public CEECBLDY() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        double seconds = toLilianSeconds(parse(getVString(p[0]), getFormatter(getVString(p[1]), "YYYYMMDD")));
        p[2].put_Int_C4S4(0, (int) (seconds / 86400) - DAY_ZERO);
    }
}
