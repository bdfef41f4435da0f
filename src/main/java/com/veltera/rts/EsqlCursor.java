package com.veltera.rts;

import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

/**
 * A cursor, or the statement of a single SQL statement: its text or the prepared statement it
 * runs, the host variables that receive its columns (bindCol) and those that give its parameters
 * (setParam), both numbered from 1, and the JDBC statement and result set while it is open.
 */
public class EsqlCursor {
    /* fetch orientations, numbered as ODBC numbers them */
    public static final int FETCH_NEXT = 1;
    public static final int FETCH_FIRST = 2;
    public static final int FETCH_LAST = 3;
    public static final int FETCH_PRIOR = 4;
    public static final int FETCH_ABSOLUTE = 5;
    public static final int FETCH_RELATIVE = 6;

    public final String name;
    private final int type;
    private final Object owner;
    private String query;
    private int holdability = EsqlRuntime.DEFAULT_HOLD;
    private boolean updatable;
    private int handle;
    private EsqlPrepare prepare;
    private PreparedStatement stmt;
    private ResultSet rs;
    private final Vector cols = new Vector();
    private final Vector params = new Vector();
    private int rowCount;
    private boolean nullResult;
    private boolean outEnd;

    public EsqlCursor(String name, int jdbcType, Object owner) {
        this.name = name;
        this.type = jdbcType;
        this.owner = owner;
    }

    /**
     * Cursor names are COBOL names: case does not count.
     */
    public boolean is(String curName, Object own) {
        return name != null && name.equalsIgnoreCase(curName) && owner == own;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return prepare != null ? prepare.getQuery() : query;
    }

    public String getQueryLog() {
        return getQuery();
    }

    public void setHoldability(int holdability) {
        this.holdability = holdability;
    }

    public int getHoldability() {
        return holdability;
    }

    public void setUpdatable() {
        updatable = true;
    }

    /**
     * The number that stands for this cursor in a handle item; a number that was freed (by CLOSE)
     * is replaced by a new one.
     */
    public int getHandle() {
        if (handle == 0 || UserHandles.getId(handle) != this) {
            handle = UserHandles.ssetId(this);
        }
        return handle;
    }

    public void setPrepare(EsqlPrepare prepare) {
        this.prepare = prepare;
    }

    public int getType() {
        return type;
    }

    /**
     * Runs the statement with the parameters set: a SELECT gives the rows to fetch, another
     * statement its count of rows. A call, CALL as well as a {call} escape, reads its parameters
     * back at once.
     */
    public void open(Connection conn) throws SQLException {
        close();
        stmt = prepare != null ? prepare.getStatement()
                : query.toUpperCase().startsWith("CALL ") ? conn.prepareCall(query)
                : EsqlRuntime.getStatement(conn, query, type, holdability, updatable);
        stmt.clearParameters();
        EsqlRuntime.setParams(stmt, params);
        rowCount = 0;
        nullResult = false;
        if (isSelect()) {
            rs = stmt.executeQuery();
        } else {
            stmt.execute();
            rowCount = Math.max(stmt.getUpdateCount(), 0);
            if (stmt instanceof CallableStatement && params.size() > 1) {
                EsqlRuntime.fillHostVars((CallableStatement) stmt, params);
                nullResult = EsqlRuntime.searchNullWithoutInd(params);
            }
        }
    }

    /**
     * Moves to the row that type names (offset for ABSOLUTE and RELATIVE) and, with into, copies
     * its columns into the bound items. Returns -1 when there is no such row, 1 when a value was
     * cut to fit its item, else 0.
     */
    public int fetch(int type, boolean into, int offset) throws SQLException {
        if (rs == null) {
            EsqlRuntime.esqlError(EsqlRuntime.ESQL_INVALID_SEQUENCE, ": cursor " + name + " not open");
        }
        boolean found;
        switch (type) {
        case FETCH_FIRST:
            found = rs.first();
            break;
        case FETCH_LAST:
            found = rs.last();
            break;
        case FETCH_PRIOR:
            found = rs.previous();
            break;
        case FETCH_ABSOLUTE:
            found = rs.absolute(offset);
            break;
        case FETCH_RELATIVE:
            found = rs.relative(offset);
            break;
        default:
            found = rs.next();
        }
        outEnd = !found;
        if (!found) {
            return -1;
        }
        if (!into) {
            return 0;
        }
        boolean trunc = EsqlRuntime.fillHostVars(rs, cols);
        nullResult = EsqlRuntime.searchNullWithoutInd(cols);
        return trunc ? 1 : 0;
    }

    public SQLWarning getWarnings() {
        try {
            SQLWarning w = stmt == null ? null : stmt.getWarnings();
            return w != null || rs == null ? w : rs.getWarnings();
        } catch (SQLException ex) {
            return null;
        }
    }

    public boolean isSelect() {
        return EsqlRuntime.isSelect(getQuery());
    }

    public boolean isDeleteUpdate() {
        return EsqlRuntime.isDeleteUpdate(getQuery());
    }

    public int getRowCount() {
        return rowCount;
    }

    /**
     * True when the last row or call gave NULL to an item with no indicator.
     */
    public boolean hasNullResult() {
        return nullResult;
    }

    public boolean isCursorOutEnd() {
        return outEnd;
    }

    private static void put(Vector v, int order, EsqlHostVar hv) {
        if (v.size() <= order) {
            v.setSize(order + 1);
        }
        v.set(order, hv);
    }

    public void bindCol(CobolVar val, int type, int order, NumericVar ind, NumericVar len) throws SQLException {
        put(cols, order, new EsqlHostVar(val, type, order, ind, len));
    }

    public void setParam(CobolVar val, int type, int order, NumericVar ind, NumericVar len) throws SQLException {
        put(params, order, new EsqlHostVar(val, type, order, ind, len));
    }

    private ResultSet current() throws SQLException {
        if (rs == null) {
            EsqlRuntime.esqlError(EsqlRuntime.ESQL_INVALID_SEQUENCE, ": cursor " + name + " not open");
        }
        return rs;
    }

    /**
     * UPDATE ... WHERE CURRENT OF: the column col of the current row takes the item's value.
     */
    public void updateCol(CobolVar val, String col, int type, int order, NumericVar ind, NumericVar len)
            throws SQLException {
        current().updateObject(col, new EsqlHostVar(val, type, order, ind, len)
                .getValue(Config.getProperty(".jdbc.kept_spaces", 1)));
    }

    public void updateRow() throws SQLException {
        current().updateRow();
    }

    public void updateNull(String col) throws SQLException {
        current().updateNull(col);
    }

    public void deleteRow() throws SQLException {
        current().deleteRow();
    }

    /**
     * Closes the rows and the statement; a prepared statement stays for the next OPEN or EXECUTE.
     */
    public void close() throws SQLException {
        try {
            if (rs != null) {
                rs.close();
            }
            if (stmt != null && prepare == null) {
                stmt.close();
            }
        } finally {
            rs = null;
            stmt = null;
            outEnd = false;
        }
    }
}
