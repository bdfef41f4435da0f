package com.cymevel.vcobol.compiler.peer;

/**
 * Statements that copy bytes from one chunk area to another: small fixed sizes, medium and large.
 */
public interface CopyCodeGeneratorPeer {
    public String getCopyNString(String toChunkName, String toPos, String fromChunkName, String fromPos, int size);
    public String getCopyMediumString(String toChunkName, String toPos, String fromChunkName, String fromPos, int size);
    public String getCopyLargeString(String toChunkName, String toPos, String fromChunkName, String fromPos, int size);
    public String getCopyLargeString(String toChunkName, String toPos, String fromChunkName, String fromPos, String size);
}
