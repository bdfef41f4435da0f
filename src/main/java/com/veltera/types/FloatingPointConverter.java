/*
 * Converts float and double values to and from their IEEE 754 bits through Float and Double.
 */
package com.veltera.types;

/**
 * IEEE 754 bit patterns of float and double values.
 */
public class FloatingPointConverter {
    public static int floatToIntBits(float value) {
        // Raw bits: a NaN keeps its own pattern, not the canonical one.
        return Float.floatToRawIntBits(value);
    }

    public static long doubleToLongBits(double value) {
        return Double.doubleToRawLongBits(value);
    }

    public static float intBitsToFloat(int bits) {
        return Float.intBitsToFloat(bits);
    }

    public static double longBitsToDouble(long bits) {
        return Double.longBitsToDouble(bits);
    }
}
