package com.cymevel.vcobol.esql;

import java.sql.Connection;

/**
 * The embedded SQL state of one run unit: its connection.
 */
public class ESQLRunUnit {

    private Connection connection;

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * The connection belongs to whoever handed it in, so it is dropped, not closed.
     */
    public void tidy() {
        connection = null;
    }
}
