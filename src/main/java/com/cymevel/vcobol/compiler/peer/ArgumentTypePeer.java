package com.cymevel.vcobol.compiler.peer;

import com.cymevel.vcobol.compiler.ArgumentType;

/**
 * The target language's names for each argument type.
 */
public interface ArgumentTypePeer {

    String getTypeString(ArgumentType argumentType);

    String getUnscaledType(ArgumentType argumentType);
}
