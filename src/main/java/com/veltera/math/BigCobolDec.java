package com.veltera.math;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * A decimal as binary and packed COBOL items hold it: the bytes of its unscaled integer, most
 * significant first, and its scale.
 */
public class BigCobolDec extends BigDecimal {
    private static final long serialVersionUID = 1L;

    /** signed: the bytes are two's complement; else an unsigned magnitude. */
    public BigCobolDec(byte[] unscaled, boolean signed, int scale) {
        super(signed ? new BigInteger(unscaled) : new BigInteger(1, unscaled), scale);
    }

    /** The unscaled integer in two's complement, most significant byte first. */
    public byte[] toByteArray() {
        return unscaledValue().toByteArray();
    }
}
