/*
 * Builds the Java text that number-format code uses to read and write a value in a chunk. Loads
 * give a call expression with the position and an optional size, for example "c", "get", "4" gives
 * "c.get(4)". Stores give a full statement ending in a semicolon, with the value as the last
 * argument.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.peer.WHNumberCOBOLFormatPeer;

public class JavaWHNumberCOBOLFormatPeer implements WHNumberCOBOLFormatPeer {

    public String getLoadString(String chunkName, String methodName, String position) {
        return chunkName + "." + methodName + "(" + position + ")";
    }

    public String getLoadString(String chunkName, String methodName, String position, String size) {
        return chunkName + "." + methodName + "(" + position + ", " + size + ")";
    }

    public String getStoreString(String chunkName, String methodName, String position, String value) {
        return chunkName + "." + methodName + "(" + position + ", " + value + ");";
    }

    public String getStoreString(String chunkName, String methodName, String position, String size, String value) {
        return chunkName + "." + methodName + "(" + position + ", " + size + ", " + value + ");";
    }

    /**
     * The arguments are joined with ", ", and no arguments gives "C.m()".
     */
    public String getStaticMethodInvocation(String className, String methodName, String... arguments) {
        return className + "." + methodName + "(" + String.join(", ", arguments) + ")";
    }
}
