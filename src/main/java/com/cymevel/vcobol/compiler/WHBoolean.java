/*
 * Builds Java condition text from smaller conditions, wrapping each combination in parentheses so
 * nesting keeps its precedence.
 */
package com.cymevel.vcobol.compiler;

/**
 * A condition in generated code, as Java text. Combining with a constant is done at compile time.
 */
public class WHBoolean {

    private final String text;

    public WHBoolean(String text) {
        this.text = text;
    }

    public String getAsString() {
        return text;
    }

    public WHBoolean and(WHBoolean other) {
        // Folding goes by identity with the TRUE and FALSE singletons: x.and(TRUE) is x, and
        // FALSE.and(x) is FALSE.
        if (this == WHBooleanConst.FALSE || other == WHBooleanConst.TRUE) {
            return this;
        }
        if (this == WHBooleanConst.TRUE || other == WHBooleanConst.FALSE) {
            return other;
        }
        return new WHBoolean("(" + text + " && " + other.text + ")");
    }

    public WHBoolean or(WHBoolean other) {
        // The same folding for or: x.or(FALSE) is x, and TRUE.or(x) is TRUE.
        if (this == WHBooleanConst.TRUE || other == WHBooleanConst.FALSE) {
            return this;
        }
        if (this == WHBooleanConst.FALSE || other == WHBooleanConst.TRUE) {
            return other;
        }
        return new WHBoolean("(" + text + " || " + other.text + ")");
    }

    /**
     * WHBooleanConst overrides this to fold constants.
     */
    public WHBoolean not() {
        return new WHBoolean("(!" + text + ")");
    }

    public WHBoolean equalTo(WHBoolean other) {
        return new WHBoolean("(" + text + " == " + other.text + ")");
    }
}
