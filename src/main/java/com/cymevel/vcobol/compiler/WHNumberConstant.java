/*
 * Holds a literal's exact BigDecimal together with the kind it is written as, and does arithmetic
 * on the value itself instead of generating code. convert, round, truncate and abs always return
 * new constants. compare and the two-argument min fold only when the other operand is also a
 * constant, and otherwise fall back to the generated-text versions inherited from WHNumberBase.
 * getAsString writes the value as a Java literal of its kind.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.math.SFD568;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * A number known at compile time, such as a literal. Its operations are done at compile time.
 */
public class WHNumberConstant extends WHNumberBase {

    /**
     * Decimal constants whose unscaled digits stay below 2^55 in magnitude are typed SFD568;
     * larger ones are typed SFD160.
     */
    private static final BigDecimal MAX_SFD568 = BigDecimal.valueOf(1L << 55);

    private final BigDecimal value;
    private final ArgumentType type;

    public WHNumberConstant(int value) {
        this(BigDecimal.valueOf(value));
    }

    /** The smallest kind that holds the value. */
    public WHNumberConstant(BigDecimal value) {
        this(value, typeOf(value));
    }

    public WHNumberConstant(BigDecimal value, ArgumentType type) {
        this.value = value;
        this.type = type;
    }

    private static ArgumentType typeOf(BigDecimal v) {
        if (v.scale() <= 0) {
            BigInteger i = v.toBigInteger();
            // bitLength excludes the sign bit, so 2147483647 (bitLength 31) is SINT32 and
            // 2147483648 becomes SINT64.
            if (i.bitLength() < 32) {
                return ArgumentType.SINT32;
            }
            return i.bitLength() < 64 ? ArgumentType.SINT64 : ArgumentType.SINT128;
        }
        // For example 12.50 has the unscaled value 1250, so it is SFD568.
        return v.unscaledValue().abs().compareTo(MAX_SFD568.toBigInteger()) < 0 ? ArgumentType.SFD568 : ArgumentType.SFD160;
    }

    public BigDecimal getValue() {
        return value;
    }

    public ArgumentType getArgumentType() {
        return type;
    }

    public Accuracy getAccuracy() {
        // A negative scale, as in 1E+3, counts as 0. For example 12.50 gives Accuracy(4, 2), while
        // 0.05 has one significant digit but scale 2, so it gives Accuracy(2, 2).
        int scale = Math.max(value.scale(), 0);
        int digits = value.setScale(scale).unscaledValue().abs().toString().length();
        return new Accuracy(Math.max(digits, scale), scale);
    }

    public String getAsString() {
        switch (type) {
            case SINT32:
                // Parentheses keep a negative int literal a single operand wherever its text is
                // joined, e.g. ((long) (-5)).
                return value.signum() < 0 ? "(" + value.intValue() + ")" : Integer.toString(value.intValue());
            case SINT64:
                return value.longValue() + "L";
            case SINT128:
                return "new BigInteger(\"" + value.toBigInteger() + "\")";
            case SFD568:
                return SFD568.create(value.unscaledValue().longValue(), value.scale()) + "L";
            case SFD160:
                // The string constructor, fed plain notation, keeps the exact digits and scale of
                // the value.
                return "new BigDecimal(\"" + value.toPlainString() + "\")";
            case SFB32:
                return value.floatValue() + "f";
            case SFB64:
                return value.doubleValue() + "d";
            default:
                throw new UnsupportedOperationException(type.toString());
        }
    }

    @Override
    public WHNumber convert(ArgumentType type, Accuracy accuracy) {
        BigDecimal v = value;
        if (type == ArgumentType.SFD568 || type == ArgumentType.SFD160) {
            // Scaled kinds take the target scale with extra decimals cut; integer kinds drop the
            // fraction toward zero, so -2.7 becomes -2; float kinds keep the value.
            v = v.setScale(accuracy.getScale(), RoundingMode.DOWN);
        } else if (type != ArgumentType.SFB32 && type != ArgumentType.SFB64) {
            v = v.setScale(0, RoundingMode.DOWN);
        }
        return new WHNumberConstant(v, type);
    }

    @Override
    public WHNumber round(Accuracy accuracy, boolean roundUp) {
        if (accuracy.isFloat() || value.scale() <= accuracy.getScale()) {
            return this;
        }
        // The result's kind is chosen again from the new value: 2.345 rounded HALF_UP to scale 2
        // gives 2.35.
        return new WHNumberConstant(value.setScale(accuracy.getScale(), roundUp ? RoundingMode.HALF_UP : RoundingMode.DOWN));
    }

    @Override
    public WHNumber truncate(Accuracy accuracy) {
        if (accuracy.isFloat()) {
            return this;
        }
        // This is applied without comparing digit counts, because the remainder leaves a value
        // that already fits unchanged; 12345 cut to 3 integer digits gives 345.
        return new WHNumberConstant(value.remainder(BigDecimal.TEN.pow(accuracy.getIntegerDigits())));
    }

    @Override
    public WHNumber registerize() {
        // A literal needs no local variable, because its text gives the same value wherever it is
        // repeated.
        return this;
    }

    @Override
    public WHNumber abs() {
        return new WHNumberConstant(value.abs());
    }

    @Override
    public WHBoolean compare(String operator, WHNumber other) {
        if (!(other instanceof WHNumberConstant)) {
            return super.compare(operator, other);
        }
        // Two constants are compared now and give a constant boolean; the default branch stands
        // for >=.
        int c = value.compareTo(((WHNumberConstant) other).value);
        boolean b;
        switch (operator) {
            case "==": b = c == 0; break;
            case "!=": b = c != 0; break;
            case "<": b = c < 0; break;
            case "<=": b = c <= 0; break;
            case ">": b = c > 0; break;
            default: b = c >= 0; break;
        }
        return b ? WHBooleanConst.TRUE : WHBooleanConst.FALSE;
    }

    /** The smaller of this and other, as the kind given. */
    public WHNumber min(WHNumber other, ArgumentType type) {
        if (other instanceof WHNumberConstant) {
            return new WHNumberConstant(value.min(((WHNumberConstant) other).value)).cast(type);
        }
        return min(other).cast(type);
    }

    @Override
    public boolean equals(Object o) {
        // Equality is numeric, ignoring scale, and also requires the same kind; hashCode strips
        // trailing zeros so that 1.0 and 1.00 hash alike, as equals needs.
        return o instanceof WHNumberConstant && ((WHNumberConstant) o).value.compareTo(value) == 0 && ((WHNumberConstant) o).type == type;
    }

    @Override
    public int hashCode() {
        return value.stripTrailingZeros().hashCode();
    }
}
