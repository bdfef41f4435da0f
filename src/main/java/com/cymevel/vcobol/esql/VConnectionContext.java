package com.cymevel.vcobol.esql;

import java.sql.Connection;

/**
 * A connection of SQLJ code: its name, the JDBC connection and the translator's connection
 * context made over it.
 */
public class VConnectionContext {

    private final String name;
    private final Connection connection;
    private Object context;

    public VConnectionContext(String name, Connection connection) {
        this.name = name;
        this.connection = connection;
    }

    public String getName() {
        return name;
    }

    public Connection getConnection() {
        return connection;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }
}
