/*
 * Holds "true" or "false" as its text, so it is valid generated code as well.
 */
package com.cymevel.vcobol.compiler;

/**
 * A condition known at compile time.
 */
public class WHBooleanConst extends WHBoolean {

    public static final WHBooleanConst TRUE = new WHBooleanConst(true);
    public static final WHBooleanConst FALSE = new WHBooleanConst(false);

    public WHBooleanConst(boolean value) {
        super(Boolean.toString(value));
    }

    @Override
    public WHBoolean not() {
        // TRUE and FALSE swap; any other instance is negated by parsing its text.
        return this == TRUE ? FALSE : this == FALSE ? TRUE : new WHBooleanConst(!Boolean.parseBoolean(getAsString()));
    }
}
