package com.veltera.rts;

import com.veltera.types.CobolNum;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.PicNumEdit;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

/**
 * A host variable of an SQL statement: the item, its indicator (negative: NULL) and, for a
 * varying item, the item that holds its length; order is its place in the statement. Numeric
 * and numeric-edited items go to and from the database as decimals, the others as text.
 */
public class EsqlHostVar {
    private final CobolVar var;
    private final int type;
    private final NumericVar ind;
    private final NumericVar len;
    private boolean resultNull;

    /**
     * type is the java.sql.Types code to send the value as, or 0 for the one the item gives.
     */
    public EsqlHostVar(CobolVar var, int type, int order, NumericVar ind, NumericVar len) {
        this.var = var;
        this.type = type;
        this.ind = ind;
        this.len = len;
    }

    private boolean isNumeric() {
        return var instanceof NumericVar || var instanceof PicNumEdit;
    }

    /**
     * The value to send, null when the indicator says NULL. trimType is .jdbc.kept_spaces: 0 drops
     * the trailing spaces of a text, 1 drops them but leaves one space of a blank text, any other
     * value keeps them all. A varying item gives the bytes its length names.
     */
    public Object getValue(int trimType) {
        if (ind != null && ind.toint() < 0) {
            return null;
        }
        if (isNumeric()) {
            return var.num().bigDecimalValue();
        }
        String s = var.toString();
        if (len != null) {
            return s.substring(0, Math.max(0, Math.min(len.toint(), s.length())));
        }
        if (trimType == 0 || trimType == 1) {
            int end = s.length();
            while (end > 0 && s.charAt(end - 1) == ' ') {
                end--;
            }
            s = end == 0 && trimType == 1 && s.length() > 0 ? " " : s.substring(0, end);
        }
        return s;
    }

    public void fromVar(int idx, PreparedStatement st, int trimType) throws SQLException {
        Object value = getValue(trimType);
        if (value == null) {
            st.setNull(idx, type != 0 ? type : Types.NULL);
        } else if (type != 0) {
            st.setObject(idx, value, type);
        } else {
            st.setObject(idx, value);
        }
    }

    /**
     * Every host variable of a call is also read back: registered as a decimal or a text.
     */
    public void regOutVar(int idx, CallableStatement cs) throws SQLException {
        cs.registerOutParameter(idx, type != 0 ? type : isNumeric() ? Types.NUMERIC : Types.VARCHAR);
    }

    public boolean toVar(int idx, CallableStatement cs) throws SQLException {
        return toVar(isNumeric() ? cs.getBigDecimal(idx) : cs.getString(idx), cs.wasNull());
    }

    public boolean toVar(int idx, ResultSet rs) throws SQLException {
        return toVar(isNumeric() ? rs.getBigDecimal(idx) : rs.getString(idx), rs.wasNull());
    }

    /**
     * NULL leaves the item as it is and sets the indicator to -1. A text longer than the item is
     * cut, and the indicator then gets its full length. Returns true when the value was cut.
     */
    private boolean toVar(Object value, boolean isNull) {
        resultNull = isNull && ind == null;
        if (isNull) {
            if (ind != null) {
                ind.set(EsqlRuntime.SQL_NULL_DATA);
            }
            return false;
        }
        boolean trunc;
        int full = 0;
        if (value instanceof BigDecimal) {
            trunc = var.set(CobolNum.noo((BigDecimal) value));
        } else {
            String s = (String) value;
            full = s.length();
            trunc = var.set(s);
            if (len != null) {
                len.set(Math.min(full, var.getLength()));
            }
        }
        if (ind != null) {
            ind.set(trunc ? full : 0);
        }
        return trunc;
    }

    /**
     * True when the last value read was NULL and there is no indicator to tell it.
     */
    public boolean isResultNull() {
        return resultNull;
    }
}
