package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEEDATE(Lilian day INT4, picture VSTRING, date CHAR80 out [, fc]).
 */
public class CEEDATE extends CEERoutine {

    public CEEDATE() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        String date = fromLilianSeconds(p[0].get_C4S4_Int(0) * 86400.0).format(getFormatter(getVString(p[1]), "YYYY-MM-DD"));
        putString(p[2], 80, date);
    }
}
