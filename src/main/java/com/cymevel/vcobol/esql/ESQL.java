package com.cymevel.vcobol.esql;

import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.ru.RunUnit;
import com.veltera.rts.EsqlRuntime;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.ObjectVar;
import com.veltera.types.PicX;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Embedded SQL of compiled programs. The generated code calls these with its data holders:
 * veltera items holding the SQLCA, the host variables and indicators, and the cursor and
 * statement handles (ObjectVar). Each call hands on to the thread's EsqlRuntime, which does the
 * work for both runtimes; the run unit's end closes what its programs opened.
 */
public final class ESQL {

    public static final int SQL_NULL_DATA = EsqlRuntime.SQL_NULL_DATA;
    public static final int ESQL_INVALID_HANDLE = EsqlRuntime.ESQL_INVALID_HANDLE;
    public static final int ESQL_CONN_NOT_FOUND = EsqlRuntime.ESQL_CONN_NOT_FOUND;
    public static final int ESQL_CONN_EXCEPTION = EsqlRuntime.ESQL_CONN_EXCEPTION;
    /**
     * What SQLJ code hands to fillSqlca when a FETCH finds no row: SQLCODE 100.
     */
    public static final SQLException NO_DATA_FOUND_EX = new SQLException("No data found", "02000",
            EsqlRuntime.SQL_NO_DATA_FOUND);

    private ESQL() {
    }

    private static ESQLRunUnit runUnit() {
        RunUnit runUnit = VCobolRuntime.getRunUnit();
        if (runUnit.getESQLRunUnit() == null) {
            runUnit.setESQLRunUnit(new ESQLRunUnit());
        }
        return runUnit.getESQLRunUnit();
    }

    private static EsqlRuntime runtime() {
        runUnit();
        return EsqlRuntime.get();
    }

    /**
     * The SQLCA goes back to the program's storage when the statement is done.
     */
    private static boolean done(boolean result, CobolVar sqlca) {
        if (sqlca instanceof DataHolder) {
            ((DataHolder) sqlca).store();
        }
        return result;
    }

    private static String text(CobolVar var) {
        return var == null ? null : var.toString().trim();
    }

    /**
     * Gives the current run unit's programs this connection.
     *
     * @return the connection it replaces, or null.
     */
    public static Connection setConnection(Connection connection) {
        return runtime().setConnection(connection);
    }

    /**
     * CONNECT [TO server] [USER user [USING auth]] [AS name]: server is the data source the
     * setting .jdbc.url is followed by.
     */
    public static boolean connect(CobolVar sqlca, CobolVar server, CobolVar user, CobolVar auth, CobolVar as) {
        String dsn = server == null ? "" : text(server);
        return done(as == null ? runtime().connect(sqlca, dsn, text(user), text(auth))
                : runtime().connect(sqlca, dsn, text(user), text(auth), text(as)), sqlca);
    }

    public static VConnectionContext connectSQLJ(CobolVar sqlca, CobolVar server, CobolVar user, CobolVar auth,
            CobolVar as) {
        if (!connect(sqlca, server, user, auth, as)) {
            return null;
        }
        VConnectionContext cc = new VConnectionContext(as == null ? "DEFAULT" : text(as),
                EsqlRuntime.getCurrConnection());
        runUnit().contexts.add(cc);
        return cc;
    }

    /**
     * null names the context of the current connection.
     */
    public static VConnectionContext getConnCtx(CobolVar name) {
        for (VConnectionContext cc : runUnit().contexts) {
            if (name == null ? cc.getConnection() == EsqlRuntime.getCurrConnection()
                    : cc.getName().equalsIgnoreCase(text(name))) {
                return cc;
            }
        }
        return null;
    }

    public static List<VConnectionContext> getAllConnCtx() {
        return new ArrayList<>(runUnit().contexts);
    }

    /**
     * SQLJ code has closed the context; its connection leaves the runtime's connections too.
     */
    public static void removeConnCtx(VConnectionContext cc) {
        runUnit().contexts.remove(cc);
        runtime().disconnect(new PicX(new byte[320]), cc.getName());
    }

    /**
     * DISCONNECT ALL, DISCONNECT name, or DISCONNECT of the current connection.
     */
    public static boolean disconnect(CobolVar sqlca, CobolVar as, boolean all) {
        if (all) {
            return done(runtime().disconnect(sqlca, true), sqlca);
        }
        return done(as == null ? runtime().disconnect(sqlca, false) : runtime().disconnect(sqlca, text(as)), sqlca);
    }

    public static boolean setConnection(CobolVar sqlca, CobolVar name) {
        return done(runtime().setConnection(sqlca, text(name)), sqlca);
    }

    public static int allocate(CobolVar hndl, Object own) {
        return allocate(hndl, own, 0);
    }

    public static int allocate(CobolVar hndl, Object own, int type) {
        return runtime().allocate((ObjectVar) hndl, own, type);
    }

    /**
     * The cursor (or the single statement, with name null) of query; curs receives its handle.
     * hold is 1 for WITH HOLD, update true for a cursor that positioned statements change.
     */
    public static int declareStmt(CobolVar curs, CobolVar sqlca, String name, String query, int hold, Object own,
            boolean update) {
        int handle = runtime().declareStmt(sqlca, name, query, String.valueOf(hold), own, update);
        curs.set(handle);
        done(true, sqlca);
        return handle;
    }

    /**
     * A cursor over a prepared statement, given by its handle item or its name.
     */
    public static int declare(CobolVar curs, CobolVar sqlca, String name, Object prep, int hold, Object own) {
        int handle = runtime().declare(sqlca, name, prep, String.valueOf(hold), own);
        curs.set(handle);
        done(true, sqlca);
        return handle;
    }

    public static boolean prepare(CobolVar sqlca, Object name, CobolVar stmt) {
        return done(runtime().prepare(sqlca, name, stmt.toString()), sqlca);
    }

    public static boolean open(CobolVar curs, CobolVar sqlca) {
        return done(runtime().open(sqlca, (ObjectVar) curs), sqlca);
    }

    /**
     * type: 1 NEXT, 2 FIRST, 3 LAST, 4 PRIOR.
     */
    public static boolean fetch(CobolVar curs, CobolVar sqlca, int type) {
        return done(runtime().fetchInto(sqlca, (ObjectVar) curs, type), sqlca);
    }

    public static boolean close(CobolVar curs, CobolVar sqlca) {
        return done(runtime().closeCursor(sqlca, (ObjectVar) curs), sqlca);
    }

    /**
     * Runs the statement declared for this one statement, then frees its handle.
     */
    public static boolean execute(CobolVar curs, CobolVar sqlca, boolean nullIsError) {
        boolean done = runtime().execute(sqlca, (ObjectVar) curs, nullIsError);
        ((ObjectVar) curs).free();
        return done(done, sqlca);
    }

    /**
     * args are pairs of host variable and indicator (or null).
     */
    public static boolean procedure(CobolVar sqlca, String query, boolean nullIsError, CobolVar... args) {
        return done(runtime().procedure(sqlca, query, nullIsError, args), sqlca);
    }

    private static NumericVar len(CobolVar var) {
        return var instanceof DataHolder ? ((DataHolder) var).len : null;
    }

    public static boolean bindCol(CobolVar curs, CobolVar var, CobolVar ind, int col) {
        return runtime().bindCol((ObjectVar) curs, var, 0, col, (NumericVar) ind, len(var));
    }

    public static boolean setParamCol(CobolVar curs, CobolVar var, CobolVar ind, int col) {
        return runtime().setParam((ObjectVar) curs, var, 0, col, (NumericVar) ind, len(var));
    }

    public static boolean rsUpdateCol(CobolVar sqlca, CobolVar curs, String col, int type, CobolVar val,
            CobolVar ind, CobolVar len) {
        return done(runtime().rsUpdateCol(sqlca, (ObjectVar) curs, col, val, type, 0, (NumericVar) ind, (NumericVar) len),
                sqlca);
    }

    public static boolean rsUpdateNull(CobolVar sqlca, CobolVar curs, Object col) {
        return done(runtime().rsUpdateNull(sqlca, (ObjectVar) curs, col.toString().trim()), sqlca);
    }

    public static boolean rsUpdateRow(CobolVar sqlca, CobolVar curs) {
        return done(runtime().rsUpdateRow(sqlca, (ObjectVar) curs), sqlca);
    }

    public static boolean rsDeleteRow(CobolVar sqlca, CobolVar curs) {
        return done(runtime().rsDeleteRow(sqlca, (ObjectVar) curs), sqlca);
    }

    public static boolean commit(CobolVar sqlca) {
        return done(runtime().commit(sqlca), sqlca);
    }

    public static boolean rollback(CobolVar sqlca) {
        return done(runtime().rollback(sqlca), sqlca);
    }

    public static void clearSqlca(CobolVar sqlca) {
        runtime().clearSqlca(sqlca);
        done(true, sqlca);
    }

    public static void fillSqlca(SQLException ex, CobolVar sqlca) {
        if (ex == NO_DATA_FOUND_EX) {
            runtime().fillSqlca(-1, sqlca, null);
        } else {
            runtime().fillSqlca(ex, sqlca);
        }
        done(true, sqlca);
    }

    public static void esqlError(int nativeError, String desc) throws SQLException {
        EsqlRuntime.esqlError(nativeError, desc);
    }
}
