package com.cymevel.vcobol.esql;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.ru.RunUnit;

import java.sql.Connection;

/**
 * Entry of the embedded SQL layer for Java callers.
 */
public final class ESQL {

    private ESQL() {
    }

    /**
     * Gives the current run unit's programs this connection.
     *
     * @return the connection it replaces, or null.
     */
    public static Connection setConnection(Connection connection) {
        RunUnit runUnit = VCobolRuntime.getRunUnit();
        if (runUnit.getESQLRunUnit() == null) {
            runUnit.setESQLRunUnit(new ESQLRunUnit());
        }
        Connection old = runUnit.getESQLRunUnit().getConnection();
        runUnit.getESQLRunUnit().setConnection(connection);
        return old;
    }
}
