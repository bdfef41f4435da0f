package com.cymevel.vcobol.compiler;

/**
 * Bytes held in a chunk register of the generated code, from its start.
 */
public class WHBytesRegister extends WHBytesManual {

    public WHBytesRegister(String chunkName, WHNumber size) {
        super(chunkName, new WHNumberConstant(0), size);
    }
}
