package com.cymevel.vcobol.compiler;

/**
 * An area of bytes in generated code: a chunk, and a position and size in it.
 */
public interface WHBytes {

    String getChunkName();

    WHNumber getPosition();

    WHNumber getSize();

    /** The bytes as a Java String. */
    String getAsString();

    WHBoolean equalTo(WHBytes other, CollatingSequence collatingSequence);

    /**
     * The alphanumeric relation given by a Java operator to other, the shorter operand padded
     * with spaces, or other repeated to this one's size when otherRepeated (a figurative constant
     * or ALL literal).
     */
    WHBoolean compare(String operator, WHBytes other, boolean otherRepeated, CollatingSequence collatingSequence);

    /** A copy of the bytes in a chunk of their own. */
    WHBytesRegister registerize();
}
