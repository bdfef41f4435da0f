package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Alphabet;

/**
 * The order alphanumeric comparisons follow: the native one, or the alphabet PROGRAM COLLATING
 * SEQUENCE names, whose map the generated program holds under the alphabet's name.
 */
public class CollatingSequence {

    private final String mapName;

    private CollatingSequence(String mapName) {
        this.mapName = mapName;
    }

    /** The sequence of the alphabet, or null for the native order. */
    public static CollatingSequence create(Alphabet alphabet) {
        return alphabet == null ? null : new CollatingSequence(alphabet.getDeclUnivoqueName());
    }

    /** The name of the int[] map the generated comparison passes. */
    public String getMapName() {
        return mapName;
    }
}
