package com.cymevel.vcobol.compiler;

/**
 * A number that can also be stored into: an item of the program or an area of a register.
 */
public interface WHNumberStorable extends WHNumber {

    void store(WHNumber whn);

    /** Stores whn, which must already be of this item's kind and scale; prefix goes before the chunk name. */
    void store(WHNumber whn, String prefix);

    /** The digits the item holds when stored into. */
    Accuracy getStoreAccuracy();

    /** Whether a value must have its high integer digits cut before it is stored. */
    boolean needsTruncation(boolean arithmeticOp);
}
