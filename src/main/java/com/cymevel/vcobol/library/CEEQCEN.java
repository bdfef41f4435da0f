package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEEQCEN(century window INT4 out [, fc]): two-digit years fall in the 100 years starting that many
 * years before this one.
 */
public class CEEQCEN extends CEERoutine {

    public CEEQCEN() {
        super(1);
    }

    void doWork(Chunk[] p) throws CEEException {
        p[0].put_Int_C4S4(0, centuryWindow);
    }
}
