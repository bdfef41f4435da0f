package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.cymevel.vcobol.compiler.peer.ArgumentTypePeer;

/**
 * The kinds of value the generated code computes with: signed integers of 32, 64 and 128 bits,
 * fixed decimals (SFD568 in a long, SFD160 in a BigDecimal), binary floats, booleans, chunks and
 * alphanumeric data. The target language's names come from its ArgumentTypePeer.
 */
public enum ArgumentType {
    SINT32,
    SINT64,
    SINT128,
    SFD568,
    SFD160,
    SFB32,
    SFB64,
    BOOLEAN,
    CHUNK,
    ALPHA;

    private static ArgumentTypePeer getPeer() {
        return Lookup.getDefault().lookup(ArgumentTypePeer.class);
    }

    /** The type of a variable holding such a value, such as "long". */
    public String getTypeString() {
        return getPeer().getTypeString(this);
    }

    /** The suffix of the runtime's accessors for the unscaled value, such as "Long". */
    public String getUnscaledType() {
        return getPeer().getUnscaledType(this);
    }
}
