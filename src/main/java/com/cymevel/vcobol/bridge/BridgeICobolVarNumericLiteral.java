/*
 * Holds one numeric constant as a long, double, BigInteger or BigDecimal in its own fields rather
 * than in a chunk. The constructor chosen sets the final tag type, and each method switches on
 * that tag to use the matching field, while the other three fields stay at their defaults.
 * Conversions follow the standard Java narrowing and string rules for the stored type.
 */
package com.cymevel.vcobol.bridge;

import com.veltera.types.CobolNum;

import java.math.BigDecimal;
import java.math.BigInteger;

public class BridgeICobolVarNumericLiteral extends BridgeINumericVar {

    private static final byte T_LONG = 1;
    private static final byte T_DOUBLE = 2;
    private static final byte T_BIG_INTEGER = 3;
    private static final byte T_BIG_DECIMAL = 4;

    private long longValue;
    private double doubleValue;
    private BigInteger bigIntegerValue;
    private BigDecimal bigDecimalValue;

    /**
     * Fixed at construction, so a default branch throws only if a new tag is added without a
     * matching case.
     */
    private final byte type;

    public BridgeICobolVarNumericLiteral(long val) {
        longValue = val;
        type = T_LONG;
    }

    public BridgeICobolVarNumericLiteral(double val) {
        doubleValue = val;
        type = T_DOUBLE;
    }

    public BridgeICobolVarNumericLiteral(BigInteger val) {
        bigIntegerValue = val;
        type = T_BIG_INTEGER;
    }

    public BridgeICobolVarNumericLiteral(BigDecimal val) {
        bigDecimalValue = val;
        type = T_BIG_DECIMAL;
    }

    @Override
    public int getType() {
        switch(type) {
            case T_LONG:
            case T_BIG_INTEGER:
            case T_BIG_DECIMAL:
                return 11;
            case T_DOUBLE:
                return 15;
            default:
                throw new RuntimeException("Internal error!");
        }
    }

    @Override
    public long tolong() {
        switch(type) {
            case T_LONG:
                return longValue;
            case T_DOUBLE:
                // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
                return (long) doubleValue;
            case T_BIG_INTEGER:
                // longValue keeps only the low 64 bits of a larger value, and for BigDecimal the
                // fraction is dropped as well.
                return bigIntegerValue.longValue();
            case T_BIG_DECIMAL:
                return bigDecimalValue.longValue();
            default:
                throw new RuntimeException("Internal error!");
        }
    }

    @Override
    public boolean set(long value) {
        // Stores into the field of the existing tag, so a double literal set to 3 becomes 3.0 and
        // stays a double.
        switch(type) {
            case T_LONG:
                longValue = value;
                break;
            case T_DOUBLE:
                doubleValue = value;
                break;
            case T_BIG_INTEGER:
                // Built from the decimal string of value, which equals the long exactly.
                bigIntegerValue = new BigInteger("" + value);
                break;
            case T_BIG_DECIMAL:
                bigDecimalValue = new BigDecimal("" + value);
                break;
            default:
                throw new RuntimeException("Internal error!");
        }
        return true;
    }

    @Override
    public String toString() {
        switch(type) {
            case T_LONG:
                return Long.toString(longValue);
            case T_DOUBLE:
                // Double.toString can use exponent form, for example 1.0E10 for ten billion.
                return Double.toString(doubleValue);
            case T_BIG_INTEGER:
                return bigIntegerValue.toString();
            case T_BIG_DECIMAL:
                return bigDecimalValue.toString();
            default:
                throw new RuntimeException("Internal error!");
        }
    }

    @Override
    public CobolNum num() {
        switch(type) {
            case T_LONG:
                return new CobolNum(longValue, 0);
            case T_DOUBLE:
                return new CobolNum(doubleValue);
            case T_BIG_INTEGER:
                // Converted to a BigDecimal of scale 0 before wrapping.
                return new CobolNum(new BigDecimal(bigIntegerValue));
            case T_BIG_DECIMAL:
                return new CobolNum(bigDecimalValue);
            default:
                throw new RuntimeException("Internal error!");
        }
    }
}
