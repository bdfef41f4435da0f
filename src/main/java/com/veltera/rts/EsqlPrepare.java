package com.veltera.rts;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A statement made by PREPARE: its name, its text and the JDBC statement, which EXECUTE and the
 * cursors declared over it use again. A new PREPARE of the name replaces the statement.
 */
public class EsqlPrepare {
    private final String name;
    private final int type;
    private final int holdability;
    private String query;
    private PreparedStatement stmt;

    public EsqlPrepare(String name, int type, int holdability) {
        this.name = name;
        this.type = type;
        this.holdability = holdability;
    }

    public void setQuery(Connection conn, String query) throws SQLException {
        close();
        this.query = query.trim();
        stmt = EsqlRuntime.getStatement(conn, this.query, type, holdability);
    }

    public String getName() {
        return name;
    }

    String getQuery() {
        return query;
    }

    /**
     * IN003 while the statement has not been prepared.
     */
    PreparedStatement getStatement() throws SQLException {
        if (stmt == null) {
            EsqlRuntime.esqlError(EsqlRuntime.ESQL_INVALID_SEQUENCE, ": " + name + " not prepared");
        }
        return stmt;
    }

    public void close() throws SQLException {
        if (stmt != null) {
            stmt.close();
            stmt = null;
        }
    }
}
