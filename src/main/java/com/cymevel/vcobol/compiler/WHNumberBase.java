/*
 * Generates Java source text for operations on numbers. Each operation reads the operands'
 * getAsString, getArgumentType and getAccuracy and wraps the new text in a Text value, so
 * expressions nest without any code being emitted until registerize prints a declaration through
 * the Coder. Integer and float kinds use Java operators or Math where both sides allow it.
 * Anything mixed or scaled goes through asBigDecimal and BigDecimal methods, and its result is
 * typed SFD160 with an Accuracy worked out from the inputs. Subclasses supply only the three
 * getters and may override any operation they can do better.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * The operations of a number, written as Java text over the value's getAsString. Arithmetic that
 * may change the scale is done in BigDecimal (SFD160).
 */
public abstract class WHNumberBase implements WHNumber {

    public abstract ArgumentType getArgumentType();

    public abstract Accuracy getAccuracy();

    public abstract String getAsString();

    /** The Java text of n as a BigDecimal. */
    static String asBigDecimal(WHNumber n) {
        // Each kind becomes a BigDecimal expression: ints and longs by valueOf, BigInteger text by
        // the constructor, SFD568 through its runtime helper, SFD160 text as it stands, and floats
        // widened to double first.
        String s = n.getAsString();
        switch (n.getArgumentType()) {
            case SINT32:
            case SINT64:
                return "BigDecimal.valueOf(" + s + ")";
            case SINT128:
                return "new BigDecimal(" + s + ")";
            case SFD568:
                return "SFD568.getAsBigDecimal(" + s + ")";
            case SFD160:
                return s;
            case SFB32:
            case SFB64:
                return "BigDecimal.valueOf((double) " + s + ")";
            default:
                throw new UnsupportedOperationException(n.getArgumentType().toString());
        }
    }

    /** Kinds Java compares with its own operators. */
    private static boolean isPrimitive(ArgumentType at) {
        return at == ArgumentType.SINT32 || at == ArgumentType.SINT64 || at == ArgumentType.SFB32 || at == ArgumentType.SFB64;
    }

    public WHNumber cast(ArgumentType type) {
        return convert(type, getAccuracy());
    }

    public WHNumber convert(ArgumentType type, Accuracy accuracy) {
        ArgumentType from = getArgumentType();
        int scale = accuracy.getScale();
        boolean scaled = type == ArgumentType.SFD568 || type == ArgumentType.SFD160;
        // A value of the same kind is returned unchanged, except a scaled kind whose scale differs
        // or whose accuracy is float; for example SFD160 at scale 4 converted to SFD160 at scale 2
        // goes on to setScale(2, RoundingMode.DOWN).
        if (type == from && (!scaled || (getAccuracy().getScale() == scale && !getAccuracy().isFloat()))) {
            return this;
        }
        // Widening int to long needs only a Java cast, with no BigDecimal round trip.
        if (from == ArgumentType.SINT32 && type == ArgumentType.SINT64) {
            return new Text("((long) " + getAsString() + ")", type, accuracy);
        }
        String bd = asBigDecimal(this);
        String text;
        switch (type) {
            case SINT32:
                // intValue and longValue drop any fraction toward zero, so 12.9 becomes 12.
                text = bd + ".intValue()";
                break;
            case SINT64:
                text = bd + ".longValue()";
                break;
            case SINT128:
                text = bd + ".toBigInteger()";
                break;
            case SFD568:
                text = "SFD568.valueOf(" + bd + ".setScale(" + scale + ", RoundingMode.DOWN))";
                break;
            case SFD160:
                text = bd + ".setScale(" + scale + ", RoundingMode.DOWN)";
                break;
            case SFB32:
                text = bd + ".floatValue()";
                break;
            case SFB64:
                text = bd + ".doubleValue()";
                break;
            default:
                throw new UnsupportedOperationException(type.toString());
        }
        return new Text(text, type, accuracy);
    }

    public WHNumber round(Accuracy accuracy, boolean roundUp) {
        // Nothing is done when the target is float, or when this fixed value has no more decimals
        // than the target; a float value always goes through setScale.
        if (accuracy.isFloat() || (!getAccuracy().isFloat() && getAccuracy().getScale() <= accuracy.getScale())) {
            return this;
        }
        String text = asBigDecimal(this) + ".setScale(" + accuracy.getScale() + ", RoundingMode." + (roundUp ? "HALF_UP" : "DOWN") + ")";
        // The extra integer digit holds a carry from rounding: 9.99 rounded HALF_UP to scale 1
        // gives 10.0, so the accuracy is Accuracy(1 + 1 + 1, 1).
        return new Text(text, ArgumentType.SFD160, new Accuracy(getAccuracy().getIntegerDigits() + 1 + accuracy.getScale(), accuracy.getScale()));
    }

    public WHNumber truncate(Accuracy accuracy) {
        int digits = accuracy.getIntegerDigits();
        if (accuracy.isFloat() || (!getAccuracy().isFloat() && getAccuracy().getIntegerDigits() <= digits)) {
            return this;
        }
        // remainder keeps the low digits and the dividend's sign: 12345.6 cut to 3 integer digits
        // gives 345.6, and -12345.6 gives -345.6.
        String text = asBigDecimal(this) + ".remainder(BigDecimal.TEN.pow(" + digits + "))";
        return new Text(text, ArgumentType.SFD160, new Accuracy(digits + getAccuracy().getScale(), getAccuracy().getScale()));
    }

    public WHNumber registerize() {
        // The declaration is printed at the current point of the generated code, so the expression
        // is evaluated once there and later uses read the final local by name; call this where the
        // value is wanted.
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Register r = new Register(coder.createUniqueVariableName(), getArgumentType());
        coder.println("final " + getArgumentType().getTypeString() + " " + r.getName() + " = " + getAsString() + ";");
        return new WHNumberRegister(r, getAccuracy());
    }

    public WHNumber abs() {
        String s = getAsString();
        switch (getArgumentType()) {
            case SFD568:
                return new Text("SFD568.abs(" + s + ")", ArgumentType.SFD568, getAccuracy());
            case SINT128:
            case SFD160:
                return new Text(s + ".abs()", getArgumentType(), getAccuracy());
            default:
                return new Text("Math.abs(" + s + ")", getArgumentType(), getAccuracy());
        }
    }

    public WHNumber min(WHNumber other) {
        Accuracy a = getAccuracy().getComposite(other.getAccuracy());
        // Math.min needs both sides primitive and of the same kind; otherwise both go to
        // BigDecimal and the result is SFD160 with the composite accuracy.
        if (isPrimitive(getArgumentType()) && getArgumentType() == other.getArgumentType()) {
            return new Text("Math.min(" + getAsString() + ", " + other.getAsString() + ")", getArgumentType(), a);
        }
        return new Text(asBigDecimal(this) + ".min(" + asBigDecimal(other) + ")", ArgumentType.SFD160, a);
    }

    public WHBoolean greaterThan(WHNumber other) {
        return compare(">", other);
    }

    public WHBoolean equalTo(WHNumber other) {
        return compare("==", other);
    }

    public WHBoolean compare(String operator, WHNumber other) {
        // Two primitives compare with the Java operator directly, e.g. (a > b); otherwise the sign
        // of compareTo is tested against zero, e.g. (x.compareTo(y) > 0), which serves each of the
        // six operators.
        if (isPrimitive(getArgumentType()) && isPrimitive(other.getArgumentType())) {
            return new WHBoolean("(" + getAsString() + " " + operator + " " + other.getAsString() + ")");
        }
        return new WHBoolean("(" + asBigDecimal(this) + ".compareTo(" + asBigDecimal(other) + ") " + operator + " 0)");
    }

    @Override
    public String toString() {
        return getAsString();
    }

    /**
     * A value computed by a Java expression.
     */
    static class Text extends WHNumberBase {
        /**
         * All three parts are fixed at construction, and the text is placed as it stands into
         * larger expressions.
         */
        private final String text;
        private final ArgumentType type;
        private final Accuracy accuracy;

        Text(String text, ArgumentType type, Accuracy accuracy) {
            this.text = text;
            this.type = type;
            this.accuracy = accuracy;
        }

        public ArgumentType getArgumentType() {
            return type;
        }

        public Accuracy getAccuracy() {
            return accuracy;
        }

        public String getAsString() {
            return text;
        }
    }
}
