package com.cymevel.vcobol.compiler.peer;

/**
 * The statement that adds one unsigned DISPLAY area to another in place.
 */
public interface AdditionCodeGeneratorPeer {
    public String getAddDUDUString(String toChunkName, String toChunkPosition, String toChunkLength, String fromChunkName, String fromChunkPosition, String fromChunkLength);
}
