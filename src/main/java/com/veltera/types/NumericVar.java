package com.veltera.types;

import com.veltera.rts.INumericVar;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * A numeric item of digits digits, scale of them decimals. Subclasses bring the storage; the
 * default one, used by the binary items, is a big-endian two's complement integer.
 */
public abstract class NumericVar extends CobolVar implements INumericVar {
    private static final long serialVersionUID = 1L;
    protected int digits;
    protected int scale;
    protected boolean signed;
    protected boolean signSeparate;
    protected boolean signLeading;
    private CobolVar depending;

    protected NumericVar(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma);
        this.digits = digits;
        this.scale = scale;
        this.signed = signed;
        this.signSeparate = signSeparate;
        this.signLeading = signLeading;
    }

    /**
     * A numeric literal: value is unscaled, so (15,1,1) is 1.5.
     */
    public static NumericVar literal(long value, int nInt, int nDec, boolean dpc) {
        BigDecimal v = BigDecimal.valueOf(value, nDec);
        return literal(v, Math.max(nInt + nDec, v.precision()), dpc);
    }

    public static NumericVar literal(CobolNum value, boolean dpc) {
        BigDecimal v = value.bigDecimalValue();
        if (v.scale() < 0) {
            v = v.setScale(0);
        }
        return literal(v, Math.max(v.precision(), v.scale()), dpc);
    }

    private static NumericVar literal(BigDecimal value, int digits, boolean dpc) {
        NumericVar result = new PicDisplay(new byte[digits], 0, digits, null, null, "$literal$", dpc,
                digits, value.scale(), true, false, false);
        result.set(CobolNum.noo(value));
        return result;
    }

    public static NumericVar literal(long value, boolean dpc) {
        return literal(value, CobolNum.getNumDigits(value), 0, dpc);
    }

    /**
     * At most 17 significant digits, those of the double's shortest text.
     */
    public static NumericVar literal(double value, boolean dpc) {
        BigDecimal v = new CobolNum(value).bigDecimalValue();
        return literal(CobolNum.noo(v.precision() > 17 ? v.round(new MathContext(17, RoundingMode.DOWN)).stripTrailingZeros() : v), dpc);
    }

    /**
     * The value of NUMVAL text.
     */
    public static NumericVar literal(String value, boolean dpc) {
        return literal(CobolNum.parse(value, dpc), dpc);
    }

    public NumericVar copy() {
        return literal(num(), isDecPointComma);
    }

    public void setDepending(CobolVar var) {
        depending = var;
    }

    /**
     * The unscaled value in memory.
     */
    protected BigInteger getUnscaled() {
        return getBinary(true);
    }

    /**
     * Stores an unscaled value that already fits the item.
     */
    protected void putUnscaled(BigInteger value) {
        putBinary(value, true);
    }

    /**
     * The bound the picture sets on the unscaled magnitude, or null when only the storage bounds
     * it (the value then wraps as the binary integer does).
     */
    protected BigInteger limit() {
        return digits > 0 ? BigInteger.TEN.pow(digits) : null;
    }

    protected BigInteger getBinary(boolean bigEndian) {
        byte[] b = getBytes();
        if (!bigEndian) {
            reverse(b);
        }
        return signed ? new BigInteger(b) : new BigInteger(1, b);
    }

    protected void putBinary(BigInteger value, boolean bigEndian) {
        byte[] v = value.toByteArray();
        byte[] b = new byte[getLen()];
        for (int i = 1; i <= b.length; i++) {
            b[b.length - i] = i <= v.length ? v[v.length - i] : (byte) (value.signum() < 0 ? 0xFF : 0);
        }
        if (!bigEndian) {
            reverse(b);
        }
        System.arraycopy(b, 0, getMemory(), curOffset, b.length);
    }

    private static void reverse(byte[] b) {
        for (int i = 0, j = b.length - 1; i < j; i++, j--) {
            byte t = b[i];
            b[i] = b[j];
            b[j] = t;
        }
    }

    public CobolNum num() {
        return CobolNum.noo(new BigDecimal(getUnscaled(), scale));
    }

    /**
     * MOVE of a value: decimals past the scale are dropped, an unsigned item keeps the magnitude,
     * and high-order digits past the picture are cut off. Returns true when digits were cut off.
     */
    public boolean set(CobolNum value) {
        BigInteger u = value.bigDecimalValue().setScale(scale, RoundingMode.DOWN).unscaledValue();
        if (!signed) {
            u = u.abs();
        }
        BigInteger lim = limit();
        boolean cut = lim != null && u.abs().compareTo(lim) >= 0;
        if (cut) {
            u = u.signum() < 0 ? u.negate().mod(lim).negate() : u.mod(lim);
        }
        putUnscaled(u);
        return cut;
    }

    /**
     * With rounded, the value is rounded half away from zero to the scale first. With sizeError,
     * a value too large for the picture leaves the item unchanged. Returns true on overflow.
     */
    public boolean set(CobolNum value, boolean rounded, boolean sizeError) {
        BigDecimal v = value.bigDecimalValue();
        if (rounded) {
            v = v.setScale(scale, RoundingMode.HALF_UP);
        }
        BigInteger lim = limit();
        if (sizeError && lim != null && v.setScale(scale, RoundingMode.DOWN).unscaledValue().abs().compareTo(lim) >= 0) {
            return true;
        }
        return set(CobolNum.noo(v));
    }

    /**
     * set(CobolNum, rounded, sizeError) of the value unscaled with scale decimals.
     */
    public boolean set(long unscaled, int scale, boolean rounded, boolean sizeError) {
        return set(CobolNum.noo(unscaled, scale), rounded, sizeError);
    }

    public boolean set(String value, boolean filling) {
        return set(CobolNum.parse(value, isDecPointComma));
    }

    public boolean set(byte[] src, int off, int len, boolean filling) {
        return set(text(src, off, len), filling);
    }

    public boolean addToMe(long value) {
        return set(num().add(CobolNum.noo(value, 0)));
    }

    public boolean subFromMe(long value) {
        return set(num().subtract(CobolNum.noo(value, 0)));
    }

    void internalSet(CobolVar cv) {
        cv.moveTo(this);
    }

    public CobolVar moveTo(NumericVar dest) {
        dest.set(num());
        return this;
    }

    /**
     * As an alphanumeric value a numeric item gives its digits, with no sign or point.
     */
    byte[] alnumBytes(int destLen) {
        String d = getUnscaled().abs().toString();
        int n = Math.max(digits, d.length());
        return bytes(zeros(n - d.length()) + d);
    }

    static String zeros(int n) {
        return n > 0 ? String.format("%0" + n + "d", 0) : "";
    }

    /**
     * The digits, with a leading '-' when the value is negative.
     */
    public String toString() {
        byte[] b = alnumBytes(0);
        return (getUnscaled().signum() < 0 ? "-" : "") + text(b, 0, b.length);
    }

    public int compareTo(CobolVar cv) {
        return cv instanceof NumericVar ? compareTo((NumericVar) cv) : compareAlnum(cv, null);
    }

    public int compareTo(NumericVar nv) {
        return num().compareTo(nv.num());
    }

    public void setSpace() {
        setZero();
    }

    public void setZero() {
        set(0L);
    }

    /**
     * INITIALIZE: a numeric item gets zero.
     */
    public void defaultInitialize() {
        setZero();
    }

    public NumericVar at(int idx) {
        return (NumericVar) intAt(idx);
    }

    public NumericVar at(int[] idxs) {
        return (NumericVar) intAt(idxs);
    }
}
