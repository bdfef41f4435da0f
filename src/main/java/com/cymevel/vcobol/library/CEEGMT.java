package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * CEEGMT(Lilian day INT4 out, Lilian seconds FLOAT8 out [, fc]): now, in Greenwich Mean Time.
 */
public class CEEGMT extends CEERoutine {

    public CEEGMT() {
        super(2);
    }

    void doWork(Chunk[] p) throws CEEException {
        double seconds = toLilianSeconds(LocalDateTime.now(ZoneOffset.UTC));
        p[0].put_Int_C4S4(0, (int) (seconds / 86400));
        p[1].put_Double_C2S(0, seconds);
    }
}
