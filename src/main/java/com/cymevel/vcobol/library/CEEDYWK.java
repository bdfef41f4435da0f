package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEEDYWK(Lilian day INT4, day of the week INT4 out [, fc]): 1 Sunday to 7 Saturday. Lilian day 1
 * was a Friday.
 */
public class CEEDYWK extends CEERoutine {

    public CEEDYWK() {
        super(2);
    }

    void doWork(Chunk[] p) throws CEEException {
        int lilian = p[0].get_C4S4_Int(0);
        fromLilianSeconds(lilian * 86400.0); // in range, else message 2512
        p[1].put_Int_C4S4(0, (lilian + 4) % 7 + 1);
    }
}
