package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

/**
 * CEESCEN(century window INT4 [, fc]): sets the window CEEQCEN gives, 0 to 100 (message 2520
 * otherwise).
 */
public class CEESCEN extends CEERoutine {

    public CEESCEN() {
        super(1);
    }

    void doWork(Chunk[] p) throws CEEException {
        int window = p[0].get_C4S4_Int(0);
        if (window < 0 || window > 100) {
            throw new CEEException(3, 2520);
        }
        centuryWindow = window;
    }
}
