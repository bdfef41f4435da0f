package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.cymevel.vcobol.compiler.peer.ArgumentTypePeer;

/**
 * The kinds of value an operand takes in generated code: integers of 32, 64 and 128 bits, the
 * scaled decimals SFD568 (a long of 56-bit unscaled value and 8-bit scale) and SFD160 (BigDecimal),
 * the binary floats, booleans, chunks and alphanumeric data. The target language's peer names the
 * types.
 */
public enum ArgumentType {
    SINT32, SINT64, SINT128, SFD568, SFD160, SFB32, SFB64, BOOLEAN, CHUNK, ALPHA;

    private static ArgumentTypePeer peer() {
        return Lookup.getDefault().lookup(ArgumentTypePeer.class);
    }

    /** The type's name in the target language, e.g. "long". */
    public String getTypeString() {
        return peer().getTypeString(this);
    }

    /** The name of the unscaled value's type as it appears in runtime method names, e.g. "Long". */
    public String getUnscaledType() {
        return peer().getUnscaledType(this);
    }

    public boolean isInteger() {
        return this == SINT32 || this == SINT64 || this == SINT128;
    }

    public boolean isFloat() {
        return this == SFB32 || this == SFB64;
    }
}
