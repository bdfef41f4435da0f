package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Fills byte areas with one byte value or with a repeated literal.
 */
public class CachingFillCodeGenerator {

    private final Coder coder = Lookup.getDefault().lookup(Coder.class);

    /** Fills to with the byte b. */
    public void generateCode(WHBytes to, int b) {
        coder.println(to.getChunkName() + ".fillLarge(" + to.getPosition().getAsString() + ", " + to.getSize().getAsString() + ", (byte) " + b + ");");
    }

    /** Fills to with the bytes of from, repeated; a single byte is filled as such. */
    public void generateCode(WHBytes to, WHBytesConstant from) {
        if (from.getValue().length() == 1) {
            generateCode(to, from.getValue().charAt(0));
        } else {
            coder.println(to.getChunkName() + ".fillRepeat(" + to.getPosition().getAsString() + ", " + to.getSize().getAsString() + ", "
                    + from.getChunkName() + ", " + from.getPosition().getAsString() + ", " + from.getSize().getAsString() + ");");
        }
    }
}
