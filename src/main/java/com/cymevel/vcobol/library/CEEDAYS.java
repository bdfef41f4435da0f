package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEEDAYS(date VSTRING, picture VSTRING, Lilian day INT4 out [, fc]).
 */
public class CEEDAYS extends CEERoutine {

    public CEEDAYS() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        double seconds = toLilianSeconds(parse(getVString(p[0]), getFormatter(getVString(p[1]), "YYYYMMDD")));
        p[2].put_Int_C4S4(0, (int) (seconds / 86400));
    }
}
