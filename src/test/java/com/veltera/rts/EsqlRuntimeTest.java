/*
 * Runs embedded SQL against a PostgresServer started once for the class, set up through Config's
 * jdbc properties with autocommit off and cleared again at the end. Around every test the runtime
 * is fetched with EsqlRuntime.get and connected, then disconnected and removed, so no connection
 * or statement carries over between tests. A statement is declared into the handle item h, host
 * items are bound by position from 1 as parameters with setParam or as result columns with
 * bindCol, and the statement is then executed, or opened and fetched. Each call fills sqlca and
 * the runtime's SQLCODE, SQLSTATE, SQLERRD and warning items, which the assertions read.
 */
package com.veltera.rts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.api.VCobol;
import com.cymevel.vcobol.esql.ESQL;
import com.veltera.types.CobolVar;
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
    /**
     * Shared by all tests; started in start and closed in stop.
     */
    static PostgresServer server;
    EsqlRuntime rt;
    PicX sqlca = x(320);
    /**
     * Receives the handle that declareStmt and declare return; the other runtime calls take the
     * statement or cursor through this item.
     */
    ObjectVar h = Factory.getVarObject(new byte[4], 0, 4, false, null, null, null, "H", false, 9, 0, true, false, false);

    @BeforeAll
    static void start() throws Exception {
        server = new PostgresServer();
        Config.setProperty(".jdbc.driver", "org.postgresql.Driver");
        Config.setProperty(".jdbc.url", server.url());
        // With autocommit off nothing is kept until commit, which lets the first test undo a
        // DELETE with rollback.
        Config.setProperty(".jdbc.autocommit", "false");
    }

    @AfterAll
    static void stop() throws Exception {
        // Clears, as vcobol.jdbc system properties, the four settings the class makes through
        // Config, including the cursor type set in one test.
        for (String key : new String[] { "driver", "url", "autocommit", "cursor.type" }) {
            System.clearProperty("vcobol.jdbc." + key);
        }
        server.close();
    }

    @BeforeEach
    void connect() {
        // get and the remove in disconnect bracket each test, so every test starts with a runtime
        // and connection of its own.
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

    /**
     * A signed DISPLAY item of digits bytes, with decimals of them after the point; for example
     * num(5, 2) holds 0.99 and 2.25.
     */
    static NumericVar num(int digits, int decimals) {
        return Factory.getVarDisplayAcu(new byte[digits], 0, digits, false, null, null, null, "N", false, digits,
                decimals, true, false, false);
    }

    /**
     * Two-byte binary indicator: -1 going in marks a NULL, and after a truncated fetch it holds
     * the full column length.
     */
    static NumericVar ind() {
        return Factory.getVarNativeBinary(new byte[2], 0, 2, false, null, null, null, "IND", false, 4, 0, true,
                false, false);
    }

    /** A statement of its own, run at once; its columns go to into. */
    boolean run(String query, PicX... into) {
        // The statement has no cursor name and is run at once by execute; item i is bound to
        // column i + 1.
        h.set(rt.declareStmt(sqlca, null, query, null, this));
        for (int i = 0; i < into.length; i++) {
            rt.bindCol(h, into[i], 0, i + 1, null, null);
        }
        return rt.execute(sqlca, h);
    }

    /**
     * Creates the table with three rows, row 2 with a NULL name, and commits them so that later
     * rollbacks keep them.
     */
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
        // The fourth field is the indicator: -1 makes PLUM go in as NULL, so row 2 reads back with
        // a NULL name.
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
            // SQLERRD(3) holds the number of rows the last statement touched: one for each INSERT.
            assertEquals(1, rt.SQLERRD.at(new int[] { 3 }).toint());
        }
        assertTrue(rt.commit(sqlca));
        // The DELETE runs inside the open transaction, so the rollback brings row 3 back and the
        // fetch loop still reads three rows.
        assertTrue(run("DELETE FROM job WHERE id = 3"));
        assertTrue(rt.rollback(sqlca));

        h.set(rt.declareStmt(sqlca, "C1", "SELECT id, name, price FROM job ORDER BY id", null, this));
        rt.bindCol(h, id, 0, 1, null, null);
        rt.bindCol(h, name, 0, 2, ind, null);
        rt.bindCol(h, price, 0, 3, null, null);
        assertTrue(rt.open(sqlca, h));
        StringBuilder read = new StringBuilder();
        // The loop stops on a false return or on a nonzero SQLCODE; after the last row SQLCODE is
        // 100.
        while (rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT) && rt.SQLCODE.toint() == 0) {
            read.append(id.toint() + " " + name.toString().trim() + " " + price.num() + " " + ind.toint() + ";");
        }
        assertEquals(100, rt.SQLCODE.toint());
        // the NULL name leaves the item as the row before left it
        assertEquals("1 APPLE 1.50 0;2 APPLE 0.99 -1;3 PEAR 2.25 0;", read.toString());
        assertTrue(rt.closeCursor(sqlca, h));
        // Closing the cursor resets the handle item to zero.
        assertEquals(0, h.toint());
        assertTrue(rt.disconnect(sqlca, false));
        // With no connection, commit fails with IN003; connecting again lets the disconnect after
        // the test run as usual.
        assertFalse(rt.commit(sqlca));
        assertEquals("IN003", rt.SQLSTATE.toString());
        assertTrue(rt.connect(sqlca, "postgres", "postgres", ""));
    }

    @Test
    void errorsFillSqlcodeSqlstateAndMessage() {
        assertFalse(run("SELECT 1 FROM no_such_table"));
        // Here the server's error comes back as SQLCODE 99999, with the server's SQLSTATE 42P01
        // and its message, whose trimmed length equals SQLERRML.
        assertEquals(99999, rt.SQLCODE.toint());
        assertEquals("42P01", rt.SQLSTATE.toString());
        String msg = rt.SQLERRMC.toString().trim();
        assertTrue(msg.contains("no_such_table"), msg);
        assertEquals(msg.length(), rt.SQLERRML.toint());
        // a driver's exception with no message
        rt.fillSqlca(new java.sql.SQLException(null, "HY000", 7), sqlca);
        assertEquals(7, rt.SQLCODE.toint());
        assertEquals(0, rt.SQLERRML.toint());
        // A successful call resets SQLCODE to 0 and SQLSTATE to five spaces.
        assertTrue(rt.rollback(sqlca));
        assertEquals(0, rt.SQLCODE.toint());
        assertEquals("     ", rt.SQLSTATE.toString());
        // the runtime's own errors: their state, and 32000 plus their number
        assertFalse(rt.connect(sqlca, "postgres", "postgres", ""));
        assertEquals("IN002", rt.SQLSTATE.toString());
        assertEquals(32002, rt.SQLCODE.toint());
        assertFalse(rt.setConnection(sqlca, "OTHER"));
        assertEquals("08003", rt.SQLSTATE.toString());
        assertEquals(32014, rt.SQLCODE.toint());
        // h still holds the handle of the statement declared in run, so fetch fails with IN003;
        // once h is zeroed, fetch fails with IN006 instead.
        assertFalse(rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT));
        assertEquals("IN003", rt.SQLSTATE.toString());
        h.set(0);
        assertFalse(rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT));
        assertEquals("IN006", rt.SQLSTATE.toString());
    }

    @Test
    void nullIndicatorsAndTruncation() {
        fruit("nul");
        PicX name = x(4);
        NumericVar ind = ind();
        // The NULL name is fetched without an indicator: SQLCODE is 1405 when the flag is true and
        // 0 when it is false, and execute returns true both times.
        for (boolean nullIsError : new boolean[] { true, false }) {
            h.set(rt.declareStmt(sqlca, null, "SELECT name FROM nul WHERE id = 2", null, this));
            rt.bindCol(h, name, 0, 1, null, null);
            assertTrue(rt.execute(sqlca, h, nullIsError));
            assertEquals(nullIsError ? 1405 : 0, rt.SQLCODE.toint());
        }
        h.set(rt.declareStmt(sqlca, null, "SELECT name FROM nul WHERE id = ?", null, this));
        NumericVar id = num(4, 0);
        id.set(1);
        rt.setParam(h, id, 0, 1, null, null);
        // name is 4 bytes, so "APPLE" is cut to "APPL", the indicator gets the full length 5,
        // SQLWARN0 and SQLWARN1 become W, and SQLCODE stays 0.
        rt.bindCol(h, name, 0, 1, ind, null);
        assertTrue(rt.execute(sqlca, h));
        assertEquals("APPL", name.toString());
        assertEquals(5, ind.toint());
        assertEquals(0, rt.SQLCODE.toint());
        assertEquals("W", rt.SQLWARN0.toString());
        assertEquals("W", rt.SQLWARN1.toString());
        // NULL in: the indicator, not the item, gives the value
        ind.set(-1);
        h.set(rt.declareStmt(sqlca, null, "UPDATE nul SET name = ? WHERE id = 1", null, this));
        rt.setParam(h, name, 0, 1, ind, null);
        assertTrue(rt.execute(sqlca, h));
        PicX count = x(1);
        // Row 2 was NULL from the start and row 1 is now NULL as well, so the count is 2.
        assertTrue(run("SELECT count(*) FROM nul WHERE name IS NULL", count));
        assertEquals("2", count.toString());
    }

    @Test
    void preparedStatementsTakeParametersAndServeEveryOpen() {
        fruit("prep");
        NumericVar id = num(4, 0);
        PicX name = x(10);
        // Cursor C2 is declared on the prepared name S1, and its parameter and column are bound
        // once; each open reads id again, so one binding serves both opens.
        assertTrue(rt.prepare(sqlca, "S1", "SELECT name FROM prep WHERE id > ? ORDER BY id"));
        h.set(rt.declare(sqlca, "C2", "S1", null, this));
        rt.setParam(h, id, 0, 1, null, null);
        rt.bindCol(h, name, 0, 1, null, null);
        // From 2 the first row is PEAR and from 0 it is APPLE; name keeps only the last fetch.
        for (int from : new int[] { 2, 0 }) {
            id.set(from);
            assertTrue(rt.open(sqlca, h));
            assertTrue(rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT));
            // Closes the cursor by its name and program, where the other tests close it through
            // the handle.
            assertTrue(rt.closeCursor(sqlca, "C2", this));
        }
        assertEquals("APPLE", name.toString().trim());
        assertTrue(rt.prepare(sqlca, "S2", "DELETE FROM prep WHERE id < ?"));
        // A prepared statement with no cursor name runs with execute; ids 1 and 2 are below 3, so
        // two rows are deleted.
        h.set(rt.declare(sqlca, null, "S2", null, this));
        rt.setParam(h, id, 0, 1, null, null);
        id.set(3);
        assertTrue(rt.execute(sqlca, h));
        assertEquals(2, rt.SQLERRD.at(new int[] { 3 }).toint());
    }

    @Test
    void storedProcedureGivesBackItsInoutParameters() {
        // The procedure doubles its number and repeats its string, so the results show that both
        // parameters came back.
        assertTrue(rt.executeImmediate(sqlca, "CREATE PROCEDURE twice(INOUT n NUMERIC, INOUT s VARCHAR)"
                + " LANGUAGE plpgsql AS $$ BEGIN n := n * 2; s := s || s; END $$"));
        NumericVar n = num(4, 0);
        n.set(21);
        PicX s = x(6);
        s.set("ab");
        // The array pairs each item with a null slot after it; 21 comes back as 42 and "ab" as
        // "abab", padded to the item's six bytes.
        assertTrue(rt.procedure(sqlca, "CALL twice(?, ?)", new CobolVar[] { n, null, s, null }));
        assertEquals(42, n.toint());
        assertEquals("abab  ", s.toString());
        // EXEC SQL CALL: a statement of its own
        h.set(rt.declareStmt(sqlca, null, "CALL twice(?, ?)", null, this));
        s.set("c");
        rt.setParam(h, n, 0, 1, null, null);
        rt.setParam(h, s, 0, 2, null, null);
        // A declared CALL also gives its parameters back: 42 becomes 84 and "c" becomes "cc".
        assertTrue(rt.execute(sqlca, h));
        assertEquals(84, n.toint());
        assertEquals("cc    ", s.toString());
    }

    @Test
    void positionedUpdateDeleteAndScrollFetch() {
        fruit("pos");
        NumericVar id = num(4, 0);
        PicX name = x(10);
        // Declared with "1" and true where the other cursors pass null, and used below to change
        // and delete the row the cursor is on.
        h.set(rt.declareStmt(sqlca, "C3", "SELECT id, name FROM pos ORDER BY id", "1", this, true));
        rt.bindCol(h, id, 0, 1, null, null);
        rt.bindCol(h, name, 0, 2, null, null);
        assertTrue(rt.open(sqlca, h));
        assertTrue(rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT));
        // Row 1's name becomes FIG and row 2 is deleted; after the commit the aggregate shows
        // 1FIG,3PEAR, with FIG's trailing spaces gone.
        assertTrue(rt.rsUpdateCol(sqlca, h, "name", PicX.literal("FIG  "), 0, 0, null, null));
        assertTrue(rt.rsUpdateRow(sqlca, h));
        assertTrue(rt.fetch(sqlca, h, EsqlCursor.FETCH_NEXT));
        assertTrue(rt.rsDeleteRow(sqlca, h));
        assertTrue(rt.closeCursor(sqlca, h));
        assertTrue(rt.commit(sqlca));
        PicX all = x(20);
        assertTrue(run("SELECT string_agg(id || name, ',' ORDER BY id) FROM pos", all));
        assertEquals("1FIG,3PEAR", all.toString().trim());

        // The cursor type setting goes in before a new runtime is made, installed with
        // VelteraSystem.set and connected, so C4 is opened under it.
        Config.setProperty(".jdbc.cursor.type", "2");
        VelteraSystem.set(EsqlRuntime.class, rt = new EsqlRuntime());
        assertTrue(rt.connect(sqlca, "postgres", "postgres", ""));
        h.set(rt.declareStmt(sqlca, "C4", "SELECT id FROM pos ORDER BY id", null, this));
        rt.bindCol(h, id, 0, 1, null, null);
        assertTrue(rt.open(sqlca, h));
        StringBuilder order = new StringBuilder();
        for (int type : new int[] { EsqlCursor.FETCH_LAST, EsqlCursor.FETCH_PRIOR, EsqlCursor.FETCH_FIRST }) {
            assertTrue(rt.fetch(sqlca, h, type));
            order.append(id.toint());
        }
        // Last is 3; prior is 1 because row 2 was deleted above; first is 1.
        assertEquals("311", order.toString());
        // Moving back from the first row gives SQLCODE 100.
        assertTrue(rt.fetch(sqlca, h, EsqlCursor.FETCH_PRIOR));
        assertEquals(100, rt.SQLCODE.toint());
    }

    @Test
    void compiledProgramsUseTheConnectionHandedInFromJava() throws Exception {
        // VCobol.setConnection hands the test's own Connection to the runtime and returns the one
        // the runtime had opened, which ESQL calls then use.
        VCobol.init();
        try (Connection c = DriverManager.getConnection(server.url() + "postgres", "postgres", "")) {
            Connection opened = EsqlRuntime.getCurrConnection();
            assertSame(opened, VCobol.setConnection(c));
            NumericVar n = num(4, 0);
            ESQL.declareStmt(h, sqlca, null, "SELECT count(*) FROM pg_database WHERE datname = ?", 0, this, false);
            ESQL.setParamCol(h, PicX.literal("postgres"), null, 1);
            ESQL.bindCol(h, n, null, 1);
            assertTrue(ESQL.execute(h, sqlca, false));
            assertEquals(1, n.toint());
            // tidy closes the connection the runtime opened itself and leaves the handed-in one
            // open for its owner.
            VCobol.tidy();
            assertTrue(opened.isClosed());
            assertFalse(c.isClosed());
        }
    }
}
