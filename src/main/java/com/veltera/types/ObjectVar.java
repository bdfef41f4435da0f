package com.veltera.types;

import com.veltera.rts.IObjectVar;
import com.veltera.rts.UserHandles;

import java.math.BigInteger;

/**
 * An item that holds a Java object by the number UserHandles gave it; 0 is no object.
 */
public class ObjectVar extends NumericVar implements IObjectVar {
    private static final long serialVersionUID = 1L;

    public ObjectVar(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    protected BigInteger limit() {
        return null;
    }

    public Object getId() {
        return UserHandles.getId(toint());
    }

    /**
     * Registers obj (an item keeps the number it holds) and stores its number.
     */
    public ObjectVar setId(Object obj) {
        set(obj == null ? 0 : obj instanceof CobolVar ? ((CobolVar) obj).toint() : UserHandles.ssetId(obj));
        return this;
    }

    public void free() {
        UserHandles.free(toint());
        set(0);
    }
}
