package com.cymevel.vcobol.compiler;

/**
 * The optimizations the code generators may apply; CompilerSettings chooses them from the options.
 */
public enum Optimization {
    UNREACHABLE_CODE,
    UNUSED_DATA,
    UNNECESSARY_LABEL_REMOVAL,
    FAST_COMP_ACCESS,
    DISPLAY_TO_DISPLAY_MOVE,
    LIKE_TO_LIKE_NUMERIC_MOVE,
    UNSIGNED_DISPLAY_TO_UNSIGNED_DISPLAY_ADD,
    INTEGER_EVALUATE,
    ZERO_MOVEMENT,
    UNCHECKED_SUBRANGES,
}
