package com.cymevel.vcobol.esql;

import com.cymevel.vcobol.memory.Chunk;
import com.veltera.types.PicX;

/**
 * A data holder of generated code: a veltera item over a copy of the bytes of a program's item,
 * which store() writes back. ESQL writes back an SQLCA so held after each statement.
 */
public class DataHolder extends PicX {
    private static final long serialVersionUID = 1L;
    private final transient Chunk chunk;
    private final int position;

    public DataHolder(Chunk chunk, int position, int size) {
        super(chunk.getAsByteArray(position, size), 0, size, null, null, "dh", false, false);
        this.chunk = chunk;
        this.position = position;
    }

    public void store() {
        chunk.putByteArray(position, getLength(), getBytes());
    }
}
