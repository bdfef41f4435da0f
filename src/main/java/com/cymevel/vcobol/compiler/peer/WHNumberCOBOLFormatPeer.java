package com.cymevel.vcobol.compiler.peer;

/**
 * Loads and stores of numeric items in chunk memory, and static calls, in the target language.
 */
public interface WHNumberCOBOLFormatPeer {
    /** chunk.method(position) */
    public String getLoadString(String chunkName, String methodName, String position);
    /** chunk.method(position, size) */
    public String getLoadString(String chunkName, String methodName, String position, String size);
    /** chunk.method(position, value); */
    public String getStoreString(String chunkName, String methodName, String position, String value);
    /** chunk.method(position, size, value); */
    public String getStoreString(String chunkName, String methodName, String position, String size, String value);
    /** className.methodName(arguments) */
    public String getStaticMethodInvocation(String className, String methodName, String... arguments);
}
