package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEESECS(timestamp VSTRING, picture VSTRING, Lilian seconds FLOAT8 out [, fc]).
 */
public class CEESECS extends CEERoutine {

    public CEESECS() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        p[2].put_Double_C2S(0, toLilianSeconds(parse(getVString(p[0]), getFormatter(getVString(p[1]), "YYYY-MM-DD HH:MI:SS.999"))));
    }
}
