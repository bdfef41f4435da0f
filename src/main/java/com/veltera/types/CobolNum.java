package com.veltera.types;

import com.veltera.math.BigCobolDec;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A decimal value, as numeric items, literals and intrinsic functions hand it around.
 */
public final class CobolNum implements Comparable<CobolNum>, Serializable {
    private static final long serialVersionUID = 1L;
    private static final MathContext MC = MathContext.DECIMAL128;
    private final BigDecimal value;

    public CobolNum(BigDecimal value) {
        this.value = value;
    }

    public CobolNum(long unscaled, int scale) {
        this(BigDecimal.valueOf(unscaled, scale));
    }

    /**
     * The shortest decimal that gives the double back.
     */
    public CobolNum(double value) {
        this(new BigDecimal(Double.toString(value)));
    }

    public static CobolNum noo(long unscaled, int scale) {
        return new CobolNum(unscaled, scale);
    }

    public static CobolNum noo(BigDecimal value) {
        return new CobolNum(value);
    }

    /**
     * Digits of the magnitude: 0 and 9 give 1, -120 gives 3.
     */
    public static int getNumDigits(long value) {
        return value == 0 ? 1 : BigDecimal.valueOf(value).precision();
    }

    /**
     * Reads NUMVAL, NUMVAL-C and NUMVAL-F text leniently: digits and the decimal point make the
     * value, a '-', CR or DB anywhere makes it negative, an E followed by a signed integer starts
     * the exponent, and any other character is skipped. Text without digits gives 0.
     */
    static CobolNum parse(String text, boolean dpc) {
        String t = text.trim().toUpperCase();
        boolean neg = t.endsWith("CR") || t.endsWith("DB");
        int e = t.indexOf('E');
        if (e >= 0 && !t.substring(e + 1).replace(" ", "").matches("[+-]?\\d+")) {
            e = -1;
        }
        StringBuilder b = new StringBuilder();
        for (char c : (e < 0 ? t : t.substring(0, e)).toCharArray()) {
            if (c >= '0' && c <= '9') {
                b.append(c);
            } else if (c == (dpc ? ',' : '.') && b.indexOf(".") < 0) {
                b.append('.');
            } else if (c == '-') {
                neg = true;
            }
        }
        BigDecimal v = b.length() == 0 || b.toString().equals(".") ? BigDecimal.ZERO : new BigDecimal(b.toString());
        if (e >= 0) {
            v = v.scaleByPowerOfTen(Integer.parseInt(t.substring(e + 1).replace(" ", "").replace("+", "")));
        }
        return new CobolNum(neg ? v.negate() : v);
    }

    /**
     * Checks text for NUMVAL ('N'), NUMVAL-C ('C', with the currency sign) or NUMVAL-F ('F'):
     * 0 when valid, else the 1-based position of the first character that cannot belong to a
     * valid argument (the length plus 1 when the text stops too early).
     */
    public static int test(String text, boolean dpc, char kind, char currency) {
        String dp = dpc ? "," : "\\.";
        String num = "(\\d+(" + dp + "\\d*)?|" + dp + "\\d+)";
        if (kind == 'C') {
            String cur = currency == '\0' ? "" : "(" + Pattern.quote(String.valueOf(currency)) + " *)?";
            num = cur + "(\\d{1,3}(" + (dpc ? "\\." : ",") + "\\d{3})*|\\d+)(" + dp + "\\d*)?";
        } else if (kind == 'F') {
            num = num + "( *E *[+-]? *\\d+)?";
        }
        Pattern p = Pattern.compile(" *(([+-] *)?" + num + " *|" + num + " *([+-]|CR|DB|cr|db)? *)");
        for (int k = 1; k <= text.length(); k++) {
            Matcher m = p.matcher(text.substring(0, k));
            if (!m.matches() && !m.hitEnd()) {
                return k;
            }
        }
        return p.matcher(text).matches() ? 0 : text.length() + 1;
    }

    public long longValue() {
        return value.longValue();
    }

    public int intValue() {
        return value.intValue();
    }

    public float floatValue() {
        return value.floatValue();
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public BigDecimal bigDecimalValue() {
        return value;
    }

    public BigCobolDec bigCobDecValue() {
        return new BigCobolDec(value.unscaledValue().toByteArray(), true, value.scale());
    }

    public int compareTo(CobolNum other) {
        return value.compareTo(other.value);
    }

    public CobolNum add(CobolNum other) {
        return new CobolNum(value.add(other.value));
    }

    public CobolNum subtract(CobolNum other) {
        return new CobolNum(value.subtract(other.value));
    }

    public CobolNum multiply(CobolNum other) {
        return new CobolNum(value.multiply(other.value));
    }

    /**
     * Division by zero throws ArithmeticException.
     */
    public CobolNum divide(CobolNum other) {
        return new CobolNum(value.divide(other.value, MC).stripTrailingZeros());
    }

    /**
     * An integral exponent is exact; any other goes through double.
     */
    public CobolNum pow(CobolNum other) {
        BigDecimal e = other.value.stripTrailingZeros();
        if (e.scale() <= 0 && e.abs().compareTo(BigDecimal.valueOf(999)) <= 0) {
            return new CobolNum(value.pow(e.intValue(), MC));
        }
        return new CobolNum(new BigDecimal(Math.pow(value.doubleValue(), other.value.doubleValue()), MC));
    }

    /**
     * The remainder of the division truncated to the given decimals: REM(11,3) is 2, REM(-11,3)
     * is -2.
     */
    public CobolNum remainder(CobolNum other, int decimals) {
        BigDecimal q = value.divide(other.value, decimals, RoundingMode.DOWN);
        return new CobolNum(value.subtract(other.value.multiply(q)));
    }

    /**
     * The greatest integer not above the value: -1.5 gives -2.
     */
    public CobolNum integerFunc() {
        return new CobolNum(value.setScale(0, RoundingMode.FLOOR));
    }

    /**
     * The integer part: -1.5 gives -1.
     */
    public CobolNum integerPart() {
        return new CobolNum(value.setScale(0, RoundingMode.DOWN));
    }

    public CobolNum negate() {
        return new CobolNum(value.negate());
    }

    public boolean isNegative() {
        return value.signum() < 0;
    }

    public int signum() {
        return value.signum();
    }

    public String toString() {
        return value.toPlainString();
    }
}
