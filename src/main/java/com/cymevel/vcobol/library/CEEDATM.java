package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEEDATM(Lilian seconds FLOAT8, picture VSTRING, timestamp CHAR80 out [, fc]).
 */
public class CEEDATM extends CEERoutine {

    public CEEDATM() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        String timestamp = fromLilianSeconds(p[0].get_C2S_Double(0)).format(getFormatter(getVString(p[1]), "YYYY-MM-DD HH:MI:SS.999"));
        putString(p[2], 80, timestamp);
    }
}
