package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.api.VCobol;
import com.cymevel.vcobol.esql.ESQL;
import com.veltera.types.NumericVar;
import com.veltera.types.ObjectVar;
import com.veltera.types.PicX;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Embedded SQL through EsqlRuntime's public calls on veltera items, against a PostgreSQL server
 * of the test's own. Each test works on tables of its own in database postgres.
 */
class EsqlRuntimeTest {
    static PostgresServer server;
    EsqlRuntime rt;
    PicX sqlca = x(320);
    ObjectVar h = Factory.getVarObject(new byte[4], 0, 4, false, null, null, null, "H", false, 9, 0, true, false, false);

    @BeforeAll
    static void start() throws Exception {
        server = new PostgresServer();
        Config.setProperty(".jdbc.driver", "org.postgresql.Driver");
        Config.setProperty(".jdbc.url", server.url());
        Config.setProperty(".jdbc.autocommit", "false");
    }

    @AfterAll
    static void stop() throws Exception {
        for (String key : new String[] { "driver", "url", "autocommit", "cursor.type" }) {
            System.clearProperty("vcobol.jdbc." + key);
        }
        server.close();
    }

    @BeforeEach
    void connect() {
        rt = EsqlRuntime.get();
        assertTrue(rt.connect(sqlca, "postgres", "postgres", ""));
    }

    @AfterEach
    void disconnect() {
        rt.disconnect(sqlca, true);
        EsqlRuntime.remove();
    }

    static PicX x(int len) {
        return Factory.getVarAlphanum(new byte[len], 0, len, false, null, null, null, "X", false, false);
    }

    static NumericVar num(int digits, int decimals) {
        return Factory.getVarDisplayAcu(new byte[digits], 0, digits, false, null, null, null, "N", false, digits,
                decimals, true, false, false);
    }

    static NumericVar ind() {
        return Factory.getVarNativeBinary(new byte[2], 0, 2, false, null, null, null, "IND", false, 4, 0, true,
                false, false);
    }

    /** A statement of its own, run at once; its columns go to into. */
    boolean run(String query, PicX... into) {
        h.set(rt.declareStmt(sqlca, null, query, null, this));
        for (int i = 0; i < into.length; i++) {
            rt.bindCol(h, into[i], 0, i + 1, null, null);
        }
        return rt.execute(sqlca, h);
    }

    void fruit(String table) {
        assertTrue(rt.executeImmediate(sqlca, "CREATE TABLE " + table
                + " (id INTEGER PRIMARY KEY, name VARCHAR(10), price NUMERIC(5,2))"));
        assertTrue(rt.executeImmediate(sqlca, "INSERT INTO " + table
                + " VALUES (1, 'APPLE', 1.50), (2, NULL, 0.99), (3, 'PEAR', 2.25)"));
        assertTrue(rt.commit(sqlca));
    }

    @Test
    void connectInsertFetchCommitRollbackDisconnect() {
        assertTrue(rt.executeImmediate(sqlca, "CREATE TABLE job (id INTEGER PRIMARY KEY, name VARCHAR(10), price NUMERIC(5,2))"));
        NumericVar id = num(4, 0), price = num(5, 2), ind = ind();
        PicX name = x(10);
        String[][] rows = { { "1", "APPLE", "1.50", "0" }, { "2", "PLUM", "0.99", "-1" }, { "3", "PEAR", "2.25", "0" } };
        for (String[] r : rows) {
            h.set(rt.declareStmt(sqlca, null, "INSERT INTO job VALUES (?, ?, ?)", null, this));
            id.set(r[0]);
            name.set(r[1]);
            price.set(r[2]);
            ind.set(Integer.parseInt(r[3]));
            rt.setParam(h, id, 0, 1, null, null);
            rt.setParam(h, name, 0, 2, ind, null);
            rt.setParam(h, price, 0, 3, null, null);
            assertTrue(rt.execute(sqlca, h));
            assertEquals(1, rt.SQLERRD.at(new int[] { 3 }).toint());
        }
        assertTrue(rt.commit(sqlca));
        assertTrue(run("DELETE FROM job WHERE id = 3"));
        assertTrue(rt.rollback(sqlca));

        h.set(rt.declareStmt(sqlca, "C1", "SELECT id, name, price FROM job ORDER BY id", null, this));
        rt.bindCol(h, id, 0, 1, null, null);
        rt.bindCol(h, name, 0, 2, ind, null);
        rt.bindCol(h, price, 0, 3, null, null);
        assertTrue(rt.open(sqlca, h));
        StringBuilder read = new StringBuilder();
        while (rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT) && rt.SQLCODE.toint() == 0) {
            read.append(id.toint() + " " + name.toString().trim() + " " + price.num() + " " + ind.toint() + ";");
        }
        assertEquals(100, rt.SQLCODE.toint());
        // the NULL name leaves the item as the row before left it
        assertEquals("1 APPLE 1.50 0;2 APPLE 0.99 -1;3 PEAR 2.25 0;", read.toString());
        assertTrue(rt.closeCursor(sqlca, h));
        assertEquals(0, h.toint());
        assertTrue(rt.disconnect(sqlca, false));
        assertFalse(rt.commit(sqlca));
        assertEquals("IN003", rt.SQLSTATE.toString());
        assertTrue(rt.connect(sqlca, "postgres", "postgres", ""));
    }
}
