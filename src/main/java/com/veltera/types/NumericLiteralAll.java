package com.veltera.types;

/**
 * ALL of a numeric literal, as ALL 0: its digits repeat as an ALL literal's bytes do, and as a
 * number it is the literal's value.
 */
public class NumericLiteralAll extends LiteralAll {
    private static final long serialVersionUID = 1L;
    private final NumericVar value;

    public NumericLiteralAll(NumericVar value) {
        super(value.alnumBytes(0));
        this.value = value;
    }

    public CobolNum num() {
        return value.num();
    }
}
