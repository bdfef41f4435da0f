/*
 * Keeps a floating-point value as raw bits in the item's storage. Reading turns the stored bits
 * into a double, and writing turns the value's double back into bits. A 4-byte item uses the float
 * forms and any other length uses the double forms. num(), toString and alphanumeric moves all go
 * through the decimal text of that float or double.
 */
package com.veltera.types;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * COMP-1 or COMP-2 as IEEE 754 floating point: a float in 4 bytes, a double in 8, big-endian.
 */
public class PicFloat extends NumericVar {
    private static final long serialVersionUID = 1L;

    public PicFloat(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, 0, 0, true, false, false);
    }

    public double todouble() {
        long bits = getBinary(true).longValue();
        return getLen() == 4 ? FloatingPointConverter.intBitsToFloat((int) bits) : FloatingPointConverter.longBitsToDouble(bits);
    }

    public CobolNum num() {
        // For a 4-byte item the text comes from Float.toString, which keeps float digits: 0.1f
        // gives "0.1" rather than the double expansion 0.10000000149011612.
        return CobolNum.noo(new BigDecimal(getLen() == 4 ? Float.toString((float) todouble()) : Double.toString(todouble())));
    }

    public boolean set(CobolNum value) {
        double d = value.doubleValue();
        putBinary(BigInteger.valueOf(getLen() == 4 ? FloatingPointConverter.floatToIntBits((float) d) : FloatingPointConverter.doubleToLongBits(d)), true);
        // Always returns false, so no size error is ever reported from this item.
        return false;
    }

    byte[] alnumBytes(int destLen) {
        // The text from num() is used whatever destLen is.
        return bytes(num().toString());
    }

    public String toString() {
        return num().toString();
    }
}
