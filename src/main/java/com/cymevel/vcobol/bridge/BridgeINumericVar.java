package com.cymevel.vcobol.bridge;

import com.veltera.rts.INumericVar;
import com.cymevel.vcobol.memory.Chunk;

/**
 * A numeric region of a Chunk as an INumericVar: its digits (precision) and decimals (scale);
 * each storage format reads and stores the value in num() and set(CobolNum).
 */
public abstract class BridgeINumericVar extends BridgeICobolVar implements INumericVar {

    protected final int precision;
    protected final int scale;

    protected BridgeINumericVar() {
        precision = 0;
        scale = 0;
    }

    public BridgeINumericVar(Chunk ch) {
        super(ch);
        precision = 0;
        scale = 0;
    }

    public BridgeINumericVar(Chunk ch, int off, int len, int prec, int scale) {
        super(ch, off, len);
        precision = prec;
        this.scale = scale;
    }
}
