package com.cymevel.vcobol.esql;

import com.cymevel.vcobol.memory.Chunk;
import com.veltera.rts.EsqlHostVar;
import com.veltera.rts.Factory;
import com.veltera.types.CobolNum;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

import java.math.BigDecimal;

/**
 * A data holder of generated code: a veltera item over a copy of the bytes of a program's item,
 * which store() writes back. ESQL writes back an SQLCA so held after each statement.
 */
public class DataHolder extends PicX {
    private static final long serialVersionUID = 1L;
    private final transient Chunk chunk;
    private final int position;
    /** The length of the text of a VARYING group that this holds, else null. */
    public transient NumericVar len;

    public DataHolder(Chunk chunk, int position, int size) {
        super(chunk.getAsByteArray(position, size), 0, size, null, null, "dh", false, false);
        this.chunk = chunk;
        this.position = position;
    }

    public void store() {
        chunk.putByteArray(position, getLength(), getBytes());
    }

    public void varying(BigDecimal length) {
        len = Factory.getVarDisplayAcu(new byte[9], 0, 9, false, null, null, null, "dh", false, 9, 0, true, false, false);
        len.set(new CobolNum(length));
    }

    /** SQLJ code sends the text of a VARYING group cut to its length, as the JDBC path does. */
    @Override
    public String getString() {
        return len == null ? super.getString() : (String) new EsqlHostVar(this, 0, 0, null, len).getValue(0);
    }

    /** A text that SQLJ code reads into a VARYING group sets its length too, as the JDBC path does. */
    @Override
    public boolean set(String value) {
        if (len != null && value != null) {
            len.set(Math.min(value.length(), getLength()));
        }
        return super.set(value);
    }
}
