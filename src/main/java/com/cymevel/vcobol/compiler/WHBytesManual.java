/*
 * Keeps the chunk name, position and size exactly as given; WHBytesBase builds every operation
 * from them.
 */
package com.cymevel.vcobol.compiler;

/**
 * A byte area given by its chunk name, position and size.
 */
public class WHBytesManual extends WHBytesBase {

    /**
     * Set once; WHBytesRegister fixes the position at constant 0.
     */
    private final String chunkName;
    private final WHNumber position;
    private final WHNumber size;

    public WHBytesManual(String chunkName, WHNumber position, WHNumber size) {
        this.chunkName = chunkName;
        this.position = position;
        this.size = size;
    }

    public String getChunkName() {
        return chunkName;
    }

    public WHNumber getPosition() {
        return position;
    }

    public WHNumber getSize() {
        return size;
    }
}
