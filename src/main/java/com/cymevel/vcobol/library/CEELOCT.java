package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.time.LocalDateTime;

/**
 * CEELOCT(Lilian day INT4 out, Lilian seconds FLOAT8 out, Gregorian CHAR17 out [, fc]): local time
 * now, the third as YYYYMMDDHHMISS999.
 */
public class CEELOCT extends CEERoutine {

    public CEELOCT() {
        super(3);
    }

    void doWork(Chunk[] p) throws CEEException {
        LocalDateTime now = LocalDateTime.now();
        double seconds = toLilianSeconds(now);
        p[0].put_Int_C4S4(0, (int) (seconds / 86400));
        p[1].put_Double_C2S(0, seconds);
        putString(p[2], 17, now.format(getFormatter("YYYYMMDDHHMISS999", "")));
    }
}
