package com.cymevel.vcobol.compiler;

import java.math.BigDecimal;

/**
 * How many digits a number holds (precision) and how many of them are decimals (scale), e.g.
 * PIC S9(4)V99 is Accuracy(6, 2). The floating binary usages have no fixed digit count.
 */
public final class Accuracy {

    /** No digits known: a value such as a call's return code, used as it comes. */
    public static final Accuracy NULL = new Accuracy(0, 0, 0);
    public static final Accuracy FLOAT_BINARY_32 = new Accuracy(7, 0, 32);
    public static final Accuracy FLOAT_BINARY_64 = new Accuracy(16, 0, 64);

    private final int precision;
    private final int scale;
    private final int floatBits;

    public Accuracy(int precision, int scale) {
        this(precision, scale, 0);
    }

    private Accuracy(int precision, int scale, int floatBits) {
        this.precision = precision;
        this.scale = scale;
        this.floatBits = floatBits;
    }

    public int getPrecision() {
        return precision;
    }

    public int getScale() {
        return scale;
    }

    public int getIntegerDigits() {
        return precision - scale;
    }

    public boolean isFloat() {
        return floatBits != 0;
    }

    /**
     * The accuracy that holds a value of either: the larger integer part and the larger scale.
     * A floating accuracy wins over a fixed one.
     */
    public Accuracy getComposite(Accuracy other) {
        if (isFloat() || other.isFloat()) {
            return (floatBits >= other.floatBits) ? this : other;
        }
        int s = Math.max(scale, other.scale);
        int i = Math.max(getIntegerDigits(), other.getIntegerDigits());
        return new Accuracy(i + s, s);
    }

    /**
     * The largest value the accuracy holds, e.g. 999.99 for Accuracy(5, 2).
     */
    public WHNumber getMaxValue() {
        BigDecimal max = BigDecimal.ONE.movePointRight(getIntegerDigits()).subtract(BigDecimal.ONE.movePointLeft(scale));
        return new WHNumberConstant(max.setScale(scale));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Accuracy)) {
            return false;
        }
        Accuracy a = (Accuracy) o;
        return a.precision == precision && a.scale == scale && a.floatBits == floatBits;
    }

    @Override
    public int hashCode() {
        return (precision * 31 + scale) * 31 + floatBits;
    }

    @Override
    public String toString() {
        return "Accuracy(" + precision + "," + scale + (isFloat() ? ",float" + floatBits : "") + ")";
    }
}
