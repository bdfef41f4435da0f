package com.cymevel.vcobol.compiler.peer;

import com.cymevel.vcobol.compiler.ArgumentType;

/**
 * Names an argument type in the target language.
 */
public interface ArgumentTypePeer {
    public String getTypeString(ArgumentType argumentType);
    public String getUnscaledType(ArgumentType argumentType);
}
