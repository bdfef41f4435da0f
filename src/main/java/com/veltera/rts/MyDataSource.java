package com.veltera.rts;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A connection source of the site's own, named by the setting .jdbc.datasource (a class with a
 * public no-argument constructor); CONNECT then asks it instead of DriverManager.
 */
public interface MyDataSource {
    Connection connect(String dsn, String usr, String pwd) throws SQLException;
}
