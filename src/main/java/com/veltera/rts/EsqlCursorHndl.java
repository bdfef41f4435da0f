package com.veltera.rts;

/**
 * A cursor made by ALLOCATE for a cursor variable, with no name of its own. sqlType is the
 * number the statement gives after the variable; no rule here depends on it.
 */
public class EsqlCursorHndl extends EsqlCursor {

    public EsqlCursorHndl(int jdbcType, int sqlType, Object owner) {
        super(null, jdbcType, owner);
    }
}
