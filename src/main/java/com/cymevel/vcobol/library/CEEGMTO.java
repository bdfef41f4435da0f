package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.time.ZonedDateTime;

/**
 * CEEGMTO(hours INT4 out, minutes INT4 out, seconds FLOAT8 out [, fc]): how far local time is
 * ahead of Greenwich Mean Time.
 */
public class CEEGMTO extends CEERoutine {

    public CEEGMTO() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        int offset = ZonedDateTime.now().getOffset().getTotalSeconds();
        p[0].put_Int_C4S4(0, offset / 3600);
        p[1].put_Int_C4S4(0, offset % 3600 / 60);
        p[2].put_Double_C2S(0, offset);
    }
}
