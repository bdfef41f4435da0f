/*
 * Writes the generated-code text for reading, comparing and copying a byte area. Subclasses supply
 * only the chunk name, position and size, each turned into text where it is used.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * The operations of a byte area, written over its chunk name, position and size.
 */
public abstract class WHBytesBase implements WHBytes {

    public abstract String getChunkName();

    public abstract WHNumber getPosition();

    public abstract WHNumber getSize();

    public String getAsString() {
        // Each byte becomes one char under ISO-8859-1, so every byte value maps to a char.
        return "new String(" + getChunkName() + ".getAsByteArray(" + getPosition().getAsString() + ", " + getSize().getAsString()
                + "), java.nio.charset.StandardCharsets.ISO_8859_1)";
    }

    public WHBoolean equalTo(WHBytes other, CollatingSequence collatingSequence) {
        return compare("==", other, false, collatingSequence);
    }

    public WHBoolean compare(String operator, WHBytes other, boolean otherRepeated, CollatingSequence collatingSequence) {
        String map = collatingSequence == null ? null : collatingSequence.getMapName();
        // The runtime result is tested against 0 with the Java operator, so "<" holds when this
        // area sorts before other. The RightAll form repeats other, and the map name is added only
        // with a collating sequence.
        return new WHBoolean("(" + getChunkName() + ".compareAlphaNum" + (otherRepeated ? "RightAll(" : "(")
                + getPosition().getAsString() + ", " + getSize().getAsString() + ", " + other.getChunkName() + ", "
                + other.getPosition().getAsString() + ", " + other.getSize().getAsString() + (map == null ? "" : ", " + map) + ") "
                + operator + " 0)");
    }

    public WHBytesRegister registerize() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        String name = coder.createUniqueVariableName();
        String size = getSize().getAsString();
        // The new chunk is filled from offset 0, so the returned register has position 0.
        coder.println("final Chunk " + name + " = VCobolRuntime.getChunkFactory().getChunk(" + size + ");");
        coder.println(name + ".copyLarge(0, " + getChunkName() + ", " + getPosition().getAsString() + ", " + size + ");");
        return new WHBytesRegister(name, getSize());
    }

    @Override
    public String toString() {
        return getChunkName() + "[" + getPosition() + ", " + getSize() + "]";
    }
}
