/*
 * Runs embedded SQL statements for COBOL-style programs over JDBC and reports each outcome through
 * a 320-byte SQL communication area that the caller passes in as a CobolVar. Most entry points
 * first reset that area with clearSqlca and then act on the current connection chosen by connect
 * or setConnection. On an SQLException they map the exception into the area with fillSqlca and
 * return false instead of throwing. One instance per VelteraSystem registration holds the shared
 * state: a pool of named connections, the current connection, and tables of prepared statements
 * and cursors keyed by name or by ObjectVar handle. A statement normally goes connect, then
 * prepare and declare or declareStmt, then open, fetch and closeCursor, or execute for a one-shot
 * statement, and finally commit or rollback and disconnect.
 */
package com.veltera.rts;

import com.veltera.logger.Logger;
import com.veltera.logger.LoggerFactory;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericLiteralAll;
import com.veltera.types.NumericVar;
import com.veltera.types.ObjectVar;
import com.veltera.types.PicX;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class EsqlRuntime {
    static public final String rcsid = "$Id: EsqlRuntime.java,v 1.18 2009/01/26 14:50:57 developer Exp $ (C) Example Software";
    /**
     * Connection id used when the caller names none; connect skips the per-id driver and URL
     * lookups for it, and setConnection(Connection) reports a handed-in connection under it.
     */
    private static final String format_unique_id = "DEFAULT";
    /* Constant values for SQLCODE */
    public static final int SQL_SUCCESS = 0;
    /**
     * fillSqlca writes 100 into SQLCODE when a fetch returns -1, and execute compares against this
     * constant to apply the configured no-data code.
     */
    public static final int SQL_NO_DATA_FOUND = 100;
    public static final int SQL_ERROR = -1;
    public static final int SQL_INVALID_HANDLE = -2;
    public static final int SQL_NULL_DATA = -1;

    /**
     * The SQLCA fields below sit at fixed byte offsets: SQLCAID 0-7, SQLCABC 8-11, SQLCODE 12-15,
     * SQLERRML 16-17, SQLERRMC 18-271, SQLERRP 272-279, SQLERRD 280-303, SQLWARN 304-311, SQLSTATE
     * 312-316 and SQLEXT 317-319, which together fill exactly the 320 bytes declared here.
     * clearSqlca and fillSqlca call SQLCA.link with the caller's area before writing any field.
     */
    public PicX SQLCA = Factory.getVarAlphanum((byte[]) null, 0, 320, false,
            null, null, null, "SQLCA", false, false);
    public PicX SQLCAID = Factory.getVarAlphanum(SQLCA, 0, 8, false, null,
            null, null, "SQLCAID", false, false);
    public NumericVar SQLCABC = Factory.getVarNativeBinary(SQLCA, 8, 4, false,
            null, null, null, "SQLCABC", false, 9, 0, true, false, false);
    public NumericVar SQLCODE = Factory.getVarNativeBinary(SQLCA, 12, 4, false,
            null, null, null, "SQLCODE", false, 9, 0, true, false, false);
    public NumericVar SQLERRML = Factory.getVarNativeBinary(SQLCA, 16, 2,
            false, null, null, null, "SQLERRML", false, 4, 0, true, false,
            false);
    public PicX SQLERRMC = Factory.getVarAlphanum(SQLCA, 18, 254, false, null,
            null, null, "SQLERRMC", false, false);
    public PicX SQLERRP = Factory.getVarAlphanum(SQLCA, 272, 8, false, null,
            null, null, "SQLERRP", false, false);
    /**
     * SQLERRD is indexed 1 to 6 by clearSqlca, and 280 plus six 4-byte entries reaches 304, where
     * SQLWARN starts; execute stores the affected-row count in entry 3.
     */
    public NumericVar SQLERRD = Factory.getVarNativeBinary(SQLCA, 280, 4,
            false, null, new int[] { 4 }, new int[] { 6 }, "SQLERRD", false,
            9, 0, true, false, false);
    public PicX SQLWARN = Factory.getVarAlphanum(SQLCA, 304, 8, false, null,
            null, null, "SQLWARN", false, false);
    /**
     * SQLWARN0 to SQLWARN7 use offsets 304 to 311, the same range SQLWARN covers in SQLCA;
     * fillSqlca sets SQLWARN0 to "W" for any warning and SQLWARN1 when the SQLSTATE ends in 4.
     */
    public PicX SQLWARN0 = Factory.getVarAlphanum(SQLWARN, 304, 1, false,
            null, null, null, "SQLWARN0", false, false);
    public PicX SQLWARN1 = Factory.getVarAlphanum(SQLWARN, 305, 1, false,
            null, null, null, "SQLWARN1", false, false);
    public PicX SQLWARN2 = Factory.getVarAlphanum(SQLWARN, 306, 1, false,
            null, null, null, "SQLWARN2", false, false);
    public PicX SQLWARN3 = Factory.getVarAlphanum(SQLWARN, 307, 1, false,
            null, null, null, "SQLWARN3", false, false);
    public PicX SQLWARN4 = Factory.getVarAlphanum(SQLWARN, 308, 1, false,
            null, null, null, "SQLWARN4", false, false);
    public PicX SQLWARN5 = Factory.getVarAlphanum(SQLWARN, 309, 1, false,
            null, null, null, "SQLWARN5", false, false);
    public PicX SQLWARN6 = Factory.getVarAlphanum(SQLWARN, 310, 1, false,
            null, null, null, "SQLWARN6", false, false);
    public PicX SQLWARN7 = Factory.getVarAlphanum(SQLWARN, 311, 1, false,
            null, null, null, "SQLWARN7", false, false);
    public PicX SQLSTATE = Factory.getVarAlphanum(SQLCA, 312, 5, false, null,
            null, null, "SQLSTATE", false, false);
    public NumericVar SQLEXT = Factory.getVarPackedAcu(SQLCA, 317, 3, false,
            null, null, null, "SQLEXT", false, 5, 0, true, false, false);
    /**
     * Gives execute a numeric zero to compare SQLCODE with through num(), so the NULL-column check
     * runs only when no other code has been set.
     */
    static final NumericLiteralAll ZERO = Factory.getAllNumLiteral(0L, 1, 0,
            false);

    /**
     * Each ESQL_ value is also the row of allErrors that esqlError reads, so the numbering and the
     * table order must stay in step; ESQL_JDBC is the last row.
     */
    public final static int ESQL_SUCCESS = 0;
    public final static int ESQL_DUPLICATE_PREPARE = 1;
    public final static int ESQL_ALREADY_CONNECTED = 2;
    public final static int ESQL_INVALID_SEQUENCE = 3;
    public final static int ESQL_INVALID_PARAMETER = 4;
    public final static int ESQL_CURSOR_NOT_DECLARED = 5;
    public final static int ESQL_INVALID_HANDLE = 6;
    public final static int ESQL_NOT_SUPPORTED = 7;
    public final static int ESQL_INVALID_DRIVER = 8;
    public final static int ESQL_INVALID_DATASOURCE = 9;
    public final static int ESQL_INTERNAL_ERROR = 10;
    public final static int ESQL_CONN_EXCEPTION = 11;
    public final static int ESQL_CONN_UNABLE = 12;
    public final static int ESQL_CONN_NAME_IN_USE = 13;
    public final static int ESQL_CONN_NOT_FOUND = 14;
    public final static int ESQL_CONN_REJECTED = 15;
    public final static int ESQL_CONN_FAILURE = 16;
    public final static int ESQL_CONN_TRANS_UNKNOWN = 17;
    public final static int ESQL_DATA_TRUNCATION = 18;
    public final static int ESQL_JDBC = 19;
    /**
     * Each row pairs an SQLSTATE with a message prefix to which esqlError appends its own detail.
     * The final row, reached for any code outside 0 to 18, carries state "00000" and an empty
     * prefix.
     */
    public final static String allErrors[][] = {
            { "00000", "" },
            { "IN001", "Duplicate PREPARE name " },
            { "IN002", "Already connected " },
            { "IN003", "Invalid sequence " },
            { "IN004", "Invalid paramater " },
            { "IN005", "Cursor not declared " },
            { "IN006", "Invalid handle " },
            { "IN007", "Not supported call " },
            { "IN008", "Invalid JDBC driver " },
            { "IN009", "Invalid data source " },
            { "IN999", "Internal error " },
            { "08000", "Connection exception " },
            { "08001", "Unable to establish connection " },
            { "08002", "Connection name in use " },
            { "08003", "Connection does not exist " },
            { "08004", "Server rejected the connection " },
            { "08006", "Connection failure " },
            { "08007", "Transaction resolution unknown " },
            { "01004", "String data, right truncation " },
            { "00000", "" } };

    /**
     * CURS_FORWARD_ONLY to CURS_SCROLL_SENSITIVE are the values read from .jdbc.cursor.type; the
     * constructor turns them into the JDBC ResultSet type constants.
     */
    public static final int CURS_INCR = 10;
    public static final int CURS_FORWARD_ONLY = 1;
    public static final int CURS_SCROLL_INSENSITIVE = 2;
    public static final int CURS_SCROLL_SENSITIVE = 3;
    /**
     * With DEFAULT_HOLD getStatement uses the prepare forms that take no holdability, leaving the
     * driver's default; any other value is passed to JDBC as the holdability.
     */
    public static final int DEFAULT_HOLD = 0;

    /**
     * Open connections keyed by the upper-cased connection id, so "sales" and "SALES" name the
     * same entry; stopRun walks this table and disconnect(all) clears it.
     */
    private Hashtable connectionPool = new Hashtable();
    /**
     * currConn and currName are the connection that open, execute, prepare, commit and rollback
     * use; currName keeps the id as the caller spelled it and is upper-cased only for pool
     * lookups.
     */
    private Connection currConn;
    private String currName;
    /**
     * Prepared statements keyed either by a String name through prepareFactory or by the ObjectVar
     * handle through prepare; free removes the handle-keyed entries.
     */
    private Hashtable allPrepares = new Hashtable();
    /**
     * Maps a handle ObjectVar to the named cursor declared through it, letting closeCursor(handle)
     * and free find that cursor in allCursors by identity.
     */
    private Hashtable allCursHndl = new Hashtable();
    /**
     * Named cursors in declaration order; cursorFactory, getCursorHandle and closeCursor(name)
     * search it linearly with EsqlCursor.is(name, owner).
     */
    private Vector allCursors = new Vector();
    private final int cursorType;

    /**
     * Read once at class load, like errorFact and warnings, so later changes to these properties
     * do not reach a running program; the default keeps result sets read-only unless getStatement
     * is asked for an updatable one.
     */
    static private final int concurrency = Config.getProperty(
            ".jdbc.cursor.concurrency", ResultSet.CONCUR_READ_ONLY);
    /**
     * -1 when .esql.error.negative is true, else 1; fillSqlca multiplies error codes by it, so a
     * driver code of 904 becomes -904 or 904.
     */
    static private final int errorFact = Config.getProperty(
            ".esql.error.negative", false) ? -1 : 1;
    /**
     * When false, warnings leave SQLCODE at 0 and cursor warnings are not read at all; when true,
     * SQLCODE takes the warning's vendor code.
     */
    static private final boolean warnings = Config.getProperty(
            ".esql.warnings", false);
    /**
     * Shared warning reported when host-variable data was cut: state "01004", vendor code 1004.
     * With warnings off fillSqlca turns it into SQLCODE 0 with SQLWARN0 and SQLWARN1 set to "W";
     * with warnings on SQLCODE becomes 1004.
     */
    static private final SQLWarning dataTruncation = new SQLWarning(
            allErrors[ESQL_DATA_TRUNCATION][1],
            allErrors[ESQL_DATA_TRUNCATION][0], 1004);
    /**
     * Static but assigned by the constructor of every instance; each use checks it for null first,
     * so logging is skipped while it is unset.
     */
    private static Logger log;

    public EsqlRuntime() {
        int type = Config.getProperty(".jdbc.cursor.type",
                CURS_FORWARD_ONLY);
        // Any value other than 2 or 3, including an unset property, gives TYPE_FORWARD_ONLY.
        switch (type) {
        case CURS_SCROLL_INSENSITIVE:
            cursorType = ResultSet.TYPE_SCROLL_INSENSITIVE;
            break;
        case CURS_SCROLL_SENSITIVE:
            cursorType = ResultSet.TYPE_SCROLL_SENSITIVE;
            break;
        default:
            cursorType = ResultSet.TYPE_FORWARD_ONLY;
            break;
        }
        log = LoggerFactory.get(256);
    }

    /**
     * Returns the instance registered with VelteraSystem, creating and registering one on first
     * use.
     */
    public static EsqlRuntime get() {
        EsqlRuntime Return = (EsqlRuntime) VelteraSystem.get(EsqlRuntime.class);
        if (Return == null) {
            VelteraSystem.set(EsqlRuntime.class,
                    Return = new EsqlRuntime());
        }
        return Return;
    }

    /**
     * Ends a run for thread t: takes the instance VelteraSystem holds for that thread, returns at
     * once when there is none, and otherwise handles each pooled connection per .jdbc.on_stop_run
     * before closing it.
     */
    public static void stopRun(Thread t) {
        EsqlRuntime er = (EsqlRuntime) VelteraSystem.getIfExists(EsqlRuntime.class, t);
        if (er != null && er.connectionPool != null) {
            // Matched without regard to case against "commit" and "rollback"; any other value or
            // no value closes the connections with no explicit transaction end. An SQLException
            // from commit or rollback is dropped, so the loop still reaches the close.
            String ds = Config.getProperty(".jdbc.on_stop_run", null);
            for (Enumeration en = er.connectionPool.elements(); en
                    .hasMoreElements();) {
                Connection conn = (Connection) en.nextElement();
                if (ds != null) {
                    if (ds.equalsIgnoreCase("commit")) {
                        try {
                            conn.commit();
                            if (log != null) {
                                log.info("EsqlRuntime: STOP RUN commit "
                                        + " connection [" + conn + "] driver ["
                                        + conn.getMetaData().getDriverName()
                                        + "] user name ["
                                        + conn.getMetaData().getUserName() + "]");
                            }
                        } catch (SQLException ex) {
                        }
                    } else if (ds.equalsIgnoreCase("rollback")) {
                        try {
                            conn.rollback();
                            if (log != null) {
                                log.info("EsqlRuntime: STOP RUN rollback "
                                        + " connection [" + conn + "] driver ["
                                        + conn.getMetaData().getDriverName()
                                        + "] user name ["
                                        + conn.getMetaData().getUserName() + "]");
                            }
                        } catch (SQLException ex) {
                        }
                    }
                }
                // Each connection is closed whatever the setting, and an SQLException here is
                // dropped so the loop moves on to the next connection.
                try {
                    if (log != null) {
                        log.info("EsqlRuntime: STOP RUN close "
                                + " connection [" + conn + "] driver ["
                                + conn.getMetaData().getDriverName()
                                + "] user name ["
                                + conn.getMetaData().getUserName() + "]");
                    }
                    conn.close();
                } catch (SQLException ex) {
                }
            }
        }
    }

    /**
     * Same as the five-argument form with updt false, so plain statements get the configured
     * concurrency.
     */
    public static PreparedStatement getStatement(Connection con, String query,
            int type, int holdability) throws SQLException {
        return getStatement(con, query, type, holdability, false);
    }

    /**
     * Chooses between prepareCall and prepareStatement and picks the JDBC overload from type,
     * concurrency and holdability.
     */
    public static PreparedStatement getStatement(Connection con, String query,
            int type, int holdability, boolean updt) throws SQLException {
        PreparedStatement Return;
        // A query whose first non-blank character is '{' uses JDBC call escape syntax, as in
        // "{call PAY(?, ?)}", and becomes a CallableStatement.
        if (query.trim().charAt(0) == '{') {
            if (holdability != DEFAULT_HOLD) {
                Return = con.prepareCall(query, type, concurrency, holdability);
            } else if (type != ResultSet.TYPE_FORWARD_ONLY) {
                Return = con.prepareCall(query, type, concurrency);
            } else {
                Return = con.prepareCall(query);
            }
        } else {
            int intConc = concurrency;
            // updt replaces the configured concurrency with CONCUR_UPDATABLE; this applies only to
            // plain statements, never to calls.
            if (updt) {
                intConc = ResultSet.CONCUR_UPDATABLE;
            }
            // Non-call statements always pass type and concurrency, adding holdability only when
            // it is not DEFAULT_HOLD.
            if (holdability != DEFAULT_HOLD) {
                Return = con.prepareStatement(query, type, intConc, holdability);
            } else {
                Return = con.prepareStatement(query, type, intConc);
            }
        }
        return Return;
    }

    /**
     * Unregisters this class's instance and returns it, so the next get() builds a fresh one; its
     * connections are not closed here.
     */
    public static Object remove() {
        Object Return = VelteraSystem.get(EsqlRuntime.class);
        VelteraSystem.set(EsqlRuntime.class, null);
        return Return;
    }

    /**
     * Leading blanks and case are ignored: "  select x" counts as a select, while text starting
     * with "WITH" or a parenthesis does not.
     */
    public static boolean isSelect(String query) {
        return query.trim().toUpperCase().startsWith("SELECT");
    }

    /**
     * Same test for DELETE or UPDATE; execute uses it to apply the no-data code when such a
     * statement changes no rows.
     */
    public static boolean isDeleteUpdate(String query) {
        return query.trim().toUpperCase().startsWith("DELETE")
                || query.trim().toUpperCase().startsWith("UPDATE");
    }

    /**
     * Any '?' counts, even inside a quoted literal, so "WHERE a = 'why?'" returns true.
     */
    public static boolean hasParameters(String query) {
        char[] ca = query.toCharArray();
        for (int i = 0; i < ca.length; i++) {
            if (ca[i] == '?') {
                return true;
            }
        }
        return false;
    }

    /**
     * Named prepares are cached, so a later call with the same name returns the first object and
     * ignores the new type and holdability; a null name gets a fresh, uncached prepare, as
     * prepare() uses for ObjectVar handles.
     */
    public EsqlPrepare prepareFactory(String prepName, int type,
            int holdability) {
        EsqlPrepare Return;
        if (prepName != null) {
            Return = (EsqlPrepare) allPrepares.get(prepName);
            if (Return == null) {
                Return = new EsqlPrepare(prepName, type, holdability);
                allPrepares.put(prepName, Return);
            }
        } else {
            Return = new EsqlPrepare(prepName, type, holdability);
        }
        return Return;
    }

    /**
     * Returns the cursor in allCursors that matches curName and own, otherwise creates one with
     * the configured cursor type and appends it. A null name gives a new cursor that is not
     * stored, so no name lookup finds it again.
     */
    synchronized public EsqlCursor cursorFactory(String curName, Object own) {
        EsqlCursor Return = null;
        if (curName != null) {
            for (int i = 0, end = allCursors.size(); i < end; i++) {
                if ((Return = (EsqlCursor) allCursors.get(i)).is(curName, own)) {
                    return Return;
                }
            }
            allCursors.addElement(Return = new EsqlCursor(curName, cursorType,
                    own));
        } else {
            Return = new EsqlCursor(curName, cursorType, own);
        }
        return Return;
    }

    /**
     * Always throws: builds an SQLException from the allErrors row for nativeError, with that
     * row's message prefix followed by desc, its SQLSTATE, and vendor code 32000 + nativeError.
     * Callers inside a try rely on the throw to skip the rest of their block.
     */
    public static void esqlError(int nativeError, String desc) throws SQLException {
        int i;
        // Stops at nativeError when it is 0 to 18, else at ESQL_JDBC (19), the fallback row.
        // Example: ESQL_CONN_NOT_FOUND (14) with desc "X" gives "Connection does not exist X",
        // state "08003", code 32014.
        for (i = 0; i < ESQL_JDBC && i != nativeError; i++)
            ;
        throw new SQLException(allErrors[i][1] + desc, allErrors[i][0],
                32000 + nativeError);
    }

    /**
     * Resets the caller's area to a success state: SQLCAID "SQLCA   ", blank warnings and
     * SQLSTATE, SQLCODE 0, an empty message and six zero SQLERRD entries. Most entry points call
     * it first so a result never mixes with the previous statement's.
     */
    public void clearSqlca(CobolVar sqlca) {
        SQLCA.link(sqlca);
        SQLCAID.set("SQLCA   ");
        SQLWARN.set("        ");
        // SQLCABC records the length of SQLCA itself.
        SQLCABC.set(SQLCA.getLength());
        SQLCODE.set(0);
        SQLSTATE.set("     ");
        SQLERRML.set(0);
        SQLERRMC.set("");
        for (int i = 1; i <= 6; i++) {
            SQLERRD.at(new int[] { i }).set(0);
        }
    }

    /**
     * Maps an SQLException into the caller's area; null does nothing, leaving whatever clearSqlca
     * set. SQLSTATE, message text and its length are always filled; how SQLCODE is set depends on
     * whether the exception is a warning.
     */
    public void fillSqlca(SQLException sqlex, CobolVar sqlca) {
        if (sqlex == null) {
            return;
        }
        String state = sqlex.getSQLState();
        // A driver that gives no SQLSTATE is reported as "XXXXX", which also gives the charAt(4)
        // check below five characters to read.
        if (state == null) {
            state = "XXXXX";
        }
        SQLCA.link(sqlca);
        SQLSTATE.set(state);
        String msg = sqlex.getMessage() == null ? "" : sqlex.getMessage();
        SQLERRMC.set(msg);
        SQLERRML.set(msg.length());
        // SQLWarning extends SQLException, so warnings arrive here too and are told apart by type.
        if (sqlex instanceof SQLWarning) {
            if (warnings) {
                SQLCODE.set(sqlex.getErrorCode());
            } else {
                SQLCODE.set(0);
            }
            SQLWARN0.set("W");
            // The fifth character of SQLSTATE decides SQLWARN1: "01004" sets it, while a warning
            // state such as "01000" leaves it blank.
            if (state.charAt(4) == '4') {
                SQLWARN1.set("W");
            }
        } else {
            int errCode = sqlex.getErrorCode();
            // A zero vendor code is replaced by 99999, so an error never leaves SQLCODE at 0;
            // errorFact then gives the sign, and with .esql.error.negative true a code of 0
            // becomes -99999.
            errCode = errorFact * (errCode == 0 ? 99999 : errCode);
            SQLCODE.set(errCode);
        }
    }

    /**
     * Turns a fetch return code into SQLCA values: -1 gives SQLCODE 100, 0 keeps success unless
     * the cursor has warnings, 1 reports truncation, and the value configured as
     * .esql.value_too_many_rows is copied into SQLCODE. ec may be null, as in procedure, and then
     * only the shared truncation warning can be reported.
     */
    public void fillSqlca(int fetchRc, CobolVar sqlca, EsqlCursor ec) {
        // Cursor warnings are read only when warnings is on; with it off, rc 1 always reports
        // dataTruncation.
        SQLWarning warn = (warnings && ec != null) ? ec.getWarnings() : null;
        switch (fetchRc) {
        case -1:
            SQLCA.link(sqlca);
            SQLCODE.set(100);
            break;
        // SQLCA is linked only inside fillSqlca(warn, ...); otherwise clearSqlca's values stand.
        case 0:
            if (warn != null) {
                fillSqlca(warn, sqlca);
            }
            break;
        case 1:
            SQLCA.link(sqlca);
            if (warn != null) {
                fillSqlca(warn, sqlca);
            } else {
                fillSqlca(dataTruncation, sqlca);
            }
            break;
        // Any other code throws VelteraRuntimeException without touching SQLCA unless it equals
        // the configured too-many-rows value; with the property unset (0) each such code throws.
        default:
            if (Config.getProperty(".esql.value_too_many_rows", 0) != fetchRc) {
                throw new VelteraRuntimeException(3, "fillSqlca I");
            } else {
                SQLCA.link(sqlca);
                SQLCODE.set(fetchRc);
            }
        }
    }

    /**
     * Connects under the id "DEFAULT", which uses the plain .jdbc.driver and .jdbc.url settings.
     */
    public boolean connect(CobolVar sqlca, String dsn, String usr, String pwd) {
        return connect(sqlca, dsn, usr, pwd, format_unique_id);
    }

    /**
     * Opens a JDBC connection, makes it current and stores it in the pool under the upper-cased
     * id; returns false with SQLCA filled on failure.
     */
    public synchronized boolean connect(CobolVar sqlca, String dsn,
            String usr, String pwd, String id) {
        clearSqlca(sqlca);
        try {
            // An id already in the pool, in any case, fails with IN002 and code 32002 before any
            // connection property is read.
            if (connectionPool.get(id.toUpperCase()) != null) {
                esqlError(ESQL_ALREADY_CONNECTED, "");
            }
            String ds = Config.getProperty(".jdbc.datasource", null);
            boolean ac = Config.getProperty(".jdbc.autocommit", true);
            Connection conn;
            int idx;
            // A user of the form "name/secret" with no password is split at the first slash, e.g.
            // "app/pw1" gives usr "app" and pwd "pw1"; a slash in position 0 does not split.
            if ((pwd == null || pwd.length() == 0) && usr != null
                    && (idx = usr.indexOf('/')) > 0) {
                pwd = usr.substring(idx + 1, usr.length());
                usr = usr.substring(0, idx);
            }
            // .jdbc.datasource names a MyDataSource class that is built by reflection and given
            // dsn, usr and pwd; without it DriverManager is used.
            if (ds != null) {
                MyDataSource mds = null;
                try {
                    mds = (MyDataSource) Class.forName(ds).newInstance();
                } catch (ClassNotFoundException ex) {
                    esqlError(ESQL_INVALID_DATASOURCE, ds);
                } catch (InstantiationException ex) {
                    esqlError(ESQL_INVALID_DATASOURCE, ds);
                } catch (IllegalAccessException ex) {
                    esqlError(ESQL_INVALID_DATASOURCE, ds);
                } catch (ClassCastException ex) {
                    esqlError(ESQL_INVALID_DATASOURCE, ds);
                }
                // mds is non-null here because each catch above calls esqlError, which always
                // throws.
                conn = mds.connect(dsn, usr, pwd);
            } else {
                String driver = Config.getProperty(".jdbc.driver",
                        "jdbc.odbc.JdbcOdbcDriver");
                String url = Config.getProperty(".jdbc.url", "jdbc:odbc:");
                // For any other id, .jdbc.driver.<id> and .jdbc.url.<id> override the defaults,
                // with the id lower-cased and trimmed: id "Sales" reads .jdbc.driver.sales.
                if (!id.equalsIgnoreCase(format_unique_id)) {
                    driver = Config.getProperty(
                            ".jdbc.driver." + id.toLowerCase().trim(), driver);
                    url = Config.getProperty(
                            ".jdbc.url." + id.toLowerCase().trim(), url);
                }
                try {
                    // Loading the driver class lets it register with DriverManager; a missing
                    // class fails with IN008 and the driver name as detail.
                    Class.forName(driver);
                } catch (ClassNotFoundException ex) {
                    esqlError(ESQL_INVALID_DRIVER, driver);
                }
                String tim = Config.getProperty(
                        ".jdbc.connection.login.timeout", null);
                if (tim != null) {
                    // The value is in seconds, and DriverManager.setLoginTimeout applies to all
                    // later DriverManager connections, not only this one.
                    DriverManager.setLoginTimeout(Integer.parseInt(tim));
                }
                // With neither user nor password, .jdbc.options may supply driver properties as
                // comma-separated key=value pairs, e.g. "ssl=true,loginTimeout=5"; tokens with no
                // '=' or starting with '=' are skipped. The URL is always url + dsn, such as
                // "jdbc:odbc:" + "PAYROLL".
                if ((usr == null || usr.length() == 0)
                        && (pwd == null || pwd.length() == 0)) {
                    String pp = Config.getProperty(".jdbc.options", null);
                    if(pp == null){
                        conn = DriverManager.getConnection(url
                                + dsn);
                    } else {
                        StringTokenizer st = new StringTokenizer(pp,",");
                        int offs;
                        Properties prop = new Properties();
                        while(st.hasMoreElements()){
                            String key = st.nextToken();
                            if((offs = key.indexOf('=')) > 0) {
                                String value = key.substring(offs + 1);
                                key = key.substring(0, offs);
                                prop.setProperty(key,value);
                            }
                        }
                        conn = DriverManager.getConnection(url
                                + dsn,prop);
                    }
                } else {
                    conn = DriverManager.getConnection(url
                            + dsn, usr, pwd);
                }
            }
            // If auto-commit cannot be set, the connection is closed before the exception is
            // rethrown, so it is neither made current nor put in the pool.
            try {
                conn.setAutoCommit(ac);
            } catch (SQLException ex) {
                try {
                    conn.close();
                } catch (SQLException ex1) {
                }
                throw ex;
            }
            // The new connection becomes current even when others are open; currName keeps the
            // caller's spelling of id.
            currConn = conn;
            currName = id;
            connectionPool.put(id.toUpperCase(), conn);
            if (log != null) {
                log.info("EsqlRuntime: CONNECT " + " connection [" + conn
                        + "] connection ID [" + id + "] driver ["
                        + conn.getMetaData().getDriverName() + "] user name ["
                        + conn.getMetaData().getUserName() + "] SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            // Each SQLException above, including those from esqlError, ends here; SQLCODE gets its
            // sign from errorFact.
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: CONNECT " + " exception [" + ex
                        + "] connection ID [" + id + "] SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Same as disconnect(sqlca, true), which closes every pooled connection.
     */
    public boolean disconnect(CobolVar sqlca) {
        return disconnect(sqlca, true);
    }

    /**
     * With all true, closes and forgets every pooled connection and clears the current one; an
     * empty pool fails with 08003. With all false, closes only the current connection, fails with
     * 08003 when there is none, and drops its pool entry by currName.
     */
    public synchronized boolean disconnect(CobolVar sqlca, boolean all) {
        boolean Return = true;
        clearSqlca(sqlca);
        try {
            if (all) {
                if (connectionPool.isEmpty()) {
                    esqlError(ESQL_CONN_NOT_FOUND, "");
                }
                for (Enumeration en = connectionPool.elements(); en
                        .hasMoreElements();) {
                    ((Connection) en.nextElement()).close();
                }
                connectionPool.clear();
                currConn = null;
                currName = null;
            } else {
                // A connection set through setConnection(Connection) is current without being
                // pooled, so this path checks currConn rather than the pool.
                if (currConn == null) {
                    esqlError(ESQL_CONN_NOT_FOUND, "");
                }
                if (log != null && currConn != null) {
                    log.info("EsqlRuntime: DISCONNECT " + " current "
                            + " connection [" + currName + "] driver ["
                            + currConn.getMetaData().getDriverName()
                            + "] user name ["
                            + currConn.getMetaData().getUserName() + "]");
                } else if (log != null) {
                    log.info("EsqlRuntime: DISCONNECT " + " current "
                            + " connection null ");
                }
                currConn.close();
                connectionPool.remove(currName.toUpperCase());
                currConn = null;
                currName = null;
            }
            if (log != null && all) {
                log.info("EsqlRuntime: DISCONNECT ALL" + ", SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            Return = false;
            fillSqlca(ex, sqlca);
            if (log != null && all) {
                log.info("EsqlRuntime: DISCONNECT ALL" + ", exception [" + ex
                        + "]");
            } else if (log != null && currConn != null) {
                log.info("EsqlRuntime: DISCONNECT " + " current"
                        + ", exception [" + ex + "]");
            }
        }
        return Return;
    }

    /**
     * Closes the connection stored under id (any case) and removes it from the pool; an unknown id
     * fails with 08003 and the id as detail. The current connection is cleared only when it was
     * this same object.
     */
    public synchronized boolean disconnect(CobolVar sqlca, String id) {
        clearSqlca(sqlca);
        Connection conn = (Connection) connectionPool.get(id.toUpperCase());
        try {
            if (conn == null) {
                esqlError(ESQL_CONN_NOT_FOUND, id);
            }
            if (log != null && conn != null) {
                log.info("EsqlRuntime: DISCONNECT " + " id [" + id
                        + "] connection [" + conn + "] driver ["
                        + conn.getMetaData().getDriverName() + "] user name ["
                        + conn.getMetaData().getUserName() + "]");
            } else if (log != null) {
                log.info("EsqlRuntime: DISCONNECT " + " id [" + id
                        + "] connection " + "NULL");
            }
            conn.close();
            connectionPool.remove(id.toUpperCase());
            if (conn == currConn) {
                currConn = null;
                currName = null;
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: DISCONNECT " + " id [" + id
                        + "] exception [" + ex + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Makes the pooled connection named id current; an unknown id fails with 08003 and leaves the
     * current connection as it was. Selecting the connection that is already current changes
     * nothing, not even currName's spelling.
     */
    public synchronized boolean setConnection(CobolVar sqlca, String id) {
        clearSqlca(sqlca);
        Connection conn = (Connection) connectionPool.get(id.toUpperCase());
        try {
            if (conn == null) {
                esqlError(ESQL_CONN_NOT_FOUND, id);
                if (log != null) {
                    log.info("EsqlRuntime: SET CONNECT " + "id [" + id
                            + "] not found");
                }
            } else if (conn != currConn) {
                currName = id;
                currConn = conn;
                if (log != null && conn != null) {
                    log.info("EsqlRuntime: SET CONNECT " + " id [" + id
                            + "] connection [" + conn + "] driver ["
                            + conn.getMetaData().getDriverName()
                            + "] user name ["
                            + conn.getMetaData().getUserName() + "]");
                }
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: SET CONNECT " + "id [" + id
                        + "] exception [" + ex + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Only the Strings "1" and "2" are recognised, giving 1 (HOLD_CURSORS_OVER_COMMIT) and 2
     * (CLOSE_CURSORS_AT_COMMIT); null, any other text or a non-String such as Integer 1 gives
     * DEFAULT_HOLD.
     */
    private int getHoldability(Object isHold) {
        int Return = DEFAULT_HOLD;
        if (isHold != null) {
            if ("1".equals(isHold)) {
                Return = 1;
            } else if ("2".equals(isHold)) {
                Return = 2;
            }
        }
        return Return;
    }

    /**
     * Same as the six-argument form with updt false, so the cursor is not marked updatable.
     */
    public int declareStmt(CobolVar sqlca, String curName, String query,
            Object isHold, Object own) {
        return declareStmt(sqlca, curName, query, isHold, own, false);
    }

    /**
     * Declares a cursor over literal SQL text: finds or creates the named cursor, stores the
     * trimmed query, the holdability and, when updt, the updatable flag, and returns its handle.
     * No connection is checked here.
     */
    public int declareStmt(CobolVar sqlca, String curName, String query,
            Object isHold, Object own, boolean updt) {
        clearSqlca(sqlca);
        EsqlCursor ec = cursorFactory(curName, own);
        ec.setQuery(query.trim());
        ec.setHoldability(getHoldability(isHold));
        if (updt) {
            ec.setUpdatable();
        }
        if (log != null) {
            log.info("EsqlRuntime: DECLARE STMT" + " connection ["
                    + (currName == null ? "invalid --> NULL" : currName) + "]"
                    + " name [" + curName + "] statement [" + query + "]"
                    + " SQLCODE [" + SQLCODE.toString() + "]");
        }
        return ec.getHandle();
    }

    /**
     * Declares a cursor over a prepared statement named by prep, which is either an ObjectVar
     * whose id must hold an EsqlPrepare or a name whose toString keys allPrepares. Returns the
     * cursor handle, or 0 when the handle holds no EsqlPrepare.
     */
    public int declare(CobolVar sqlca, String curName, Object prep,
            Object isHold, Object own) {
        clearSqlca(sqlca);
        EsqlCursor ec = cursorFactory(curName, own);
        ec.setHoldability(getHoldability(isHold));
        // A handle variable maps to the cursor in allCursHndl, so closeCursor and free can
        // later drop that cursor from allCursors. Any earlier mapping for the same handle is
        // replaced.
        if (prep instanceof ObjectVar) {
            Object obj = ((ObjectVar) prep).getId();
            if ((allCursHndl.get(prep)) != null) {
                allCursHndl.remove(prep);
            }
            if (curName != null) {
                allCursHndl.put(prep, ec);
            }
            if (obj instanceof EsqlPrepare) {
                ec.setPrepare((EsqlPrepare) obj);
            } else {
                try {
                    esqlError(ESQL_INVALID_HANDLE, prep.toString());
                } catch (SQLException ex) {
                    fillSqlca(ex, sqlca);
                    // On a bad handle the cursor stays created and, for a named cursor, mapped in
                    // allCursHndl, but the caller gets handle 0 and the IN006 code.
                    return 0;
                }
            }
        } else { // unbinded handle or host var name
            // A name with no prepare yet gets an empty EsqlPrepare from prepareFactory; a later
            // prepare() with the same name reuses that object through the same cache.
            ec.setPrepare(prepareFactory(prep.toString(), ec.getType(),
                    ec.getHoldability()));
        }
        if (log != null) {
            log.info("EsqlRuntime: DECLARE" + " connection ["
                    + (currName == null ? "invalid --> NULL" : currName) + "]"
                    + " name [" + curName + "] statement ["
                    + (ec == null ? "invalid --> NULL" : ec.getQuery()) + "]"
                    + " SQLCODE [" + SQLCODE.toString() + "]");
        }
        return ec.getHandle();
    }

    /**
     * Returns 0 when no cursor matches curName and own.
     */
    synchronized public int getCursorHandle(String curName, Object own) {
        EsqlCursor ec;
        for (int i = 0, end = allCursors.size(); i < end; i++) {
            if ((ec = (EsqlCursor) allCursors.get(i)).is(curName, own)) {
                return ec.getHandle();
            }
        }
        return 0;
    }

    /**
     * Returns the EsqlCursor stored in the handle or throws IN006: a null id and an id of another
     * class (ClassCastException) are both rejected, so callers never get null back.
     */
    private EsqlCursor getCursor(ObjectVar hndl) throws SQLException {
        EsqlCursor Return = null;
        try {
            if ((Return = (EsqlCursor) hndl.getId()) == null)
                esqlError(ESQL_INVALID_HANDLE, hndl.toString() + "");
        } catch (ClassCastException ex) {
            esqlError(ESQL_INVALID_HANDLE, hndl.getId() + "");
        }
        return Return;
    }

    /**
     * Checks only that hndl holds a cursor, reporting IN006 in SQLCA if not.
     */
    public boolean getCursor(CobolVar sqlca, ObjectVar hndl) {
        clearSqlca(sqlca);
        try {
            getCursor(hndl);
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            return false;
        }
        return true;
    }

    /**
     * Closes the cursor held by hndl and frees the handle; when close fails, the cursor, its
     * handle and its table entries are left as they were and SQLCA carries the error.
     */
    public boolean closeCursor(CobolVar sqlca, ObjectVar hndl) {
        EsqlCursor ec = null;
        clearSqlca(sqlca);
        try {
            ec = getCursor(hndl);
            if (log != null) {
                log.info("EsqlRuntime: CLOSE CURSOR" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " name [" + ec.name + "]");
            }
            ec.close();
            // Only cursors declared through a handle have a mapping; that cursor is then removed
            // from allCursors. The handle is freed only when close succeeds.
            if ((allCursHndl.get(hndl)) != null) {
                for (int i = 0, end = allCursors.size(); i < end; i++) {
                    if (allCursors.get(i) == ec) {
                        allCursors.remove(i);
                        break;
                    }
                }
                allCursHndl.remove(hndl);
            }
            hndl.free();
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: CLOSE CURSOR" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + "]" + " exception [" + ex + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Closes the first cursor matching curName and own and removes it from allCursors, so a later
     * DECLARE of that name builds a new cursor. No match is not an error and returns true with a
     * clear SQLCA; a close failure leaves the cursor listed.
     */
    public synchronized boolean closeCursor(CobolVar sqlca, String curName,
            Object own) {
        EsqlCursor ec = null;
        clearSqlca(sqlca);
        try {
            for (int i = 0, end = allCursors.size(); i < end; i++) {
                if ((ec = (EsqlCursor) allCursors.get(i)).is(curName, own)) {
                    if (log != null) {
                        log.info("EsqlRuntime: CLOSE CURSOR" + " connection ["
                                + (currName == null ? "invalid --> NULL"
                                        : currName) + "]" + " name ["
                                + ec.name + "]");
                    }
                    ec.close();
                    // The break right after remove(i) means the loop never reads the elements that
                    // shifted down.
                    allCursors.remove(i);
                    break;
                }
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: CLOSE CURSOR" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " exception [" + ex + " name ["
                        + (ec == null ? "invalid --> NULL" : ec.name) + "]"
                        + " SQLCODE [" + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Passes the column binding to the cursor held by the handle; an invalid handle or a failing
     * bind returns false without touching SQLCA.
     */
    public boolean bindCol(ObjectVar cursHndl, CobolVar val, int type,
            int order, NumericVar ind, NumericVar len) {
        try {
            EsqlCursor ec = getCursor(cursHndl);
            ec.bindCol(val, type, order, ind, len);
        } catch (SQLException ex) {
            return false;
        }
        return true;
    }

    /**
     * Passes the parameter binding to the cursor held by the handle; an invalid handle or a
     * failure returns false without touching SQLCA.
     */
    public boolean setParam(ObjectVar cursHndl, CobolVar val, int type,
            int order, NumericVar ind, NumericVar len) {
        try {
            EsqlCursor ec = getCursor(cursHndl);
            ec.setParam(val, type, order, ind, len);
        } catch (SQLException ex) {
            return false;
        }
        return true;
    }

    public boolean open(CobolVar sqlca, ObjectVar cursHndl) {
        EsqlCursor ec = null;
        clearSqlca(sqlca);
        try {
            // With no current connection this fails with IN003 ": Missing connection" before the
            // handle is even checked.
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            ec = getCursor(cursHndl);
            ec.open(currConn);
            // With warnings on, statement warnings from open go into SQLCA; fillSqlca ignores a
            // null result.
            if (warnings) {
                fillSqlca(ec.getWarnings(), sqlca);
            }
            if (log != null) {
                log.info("EsqlRuntime: OPEN CURSOR" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " name [" + ec.name + "]" + " statement ["
                        + ec.getQueryLog() + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: OPEN CURSOR" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]"
                        + " name ["
                        + (ec == null ? "invalid --> NULL" : ec.name)
                        + "]"
                        + " statement ["
                        + (ec == null ? "invalid --> NULL" : ec.getQueryLog())
                        + "]" + " exception [" + ex + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Same as the three-argument form with nullIsError true.
     */
    public boolean execute(CobolVar sqlca, ObjectVar cursHndl) {
        return execute(sqlca, cursHndl, true);
    }

    /**
     * nullIsError false leaves a NULL read into an item with no indicator unreported.
     */
    public boolean execute(CobolVar sqlca, ObjectVar cursHndl, boolean nullIsError) {
        // Runs a statement through its cursor in one step: opens it on the current connection,
        // fetches at most one row for a select or records the row count otherwise, applies the
        // configured SQLCODE overrides, then closes the cursor.
        clearSqlca(sqlca);
        EsqlCursor ec = null;
        try {
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            ec = getCursor(cursHndl);
            if (ec == null) {
                esqlError(ESQL_INVALID_HANDLE, ": Execute");
            }
            ec.open(currConn);
            if (ec.isSelect()) {
                // The first fetch's return code goes through fillSqlca(int, ...), so rc -1 gives
                // SQLCODE 100 and rc 1 reports truncation.
                fillSqlca(ec.fetch(1, true, 0), sqlca, ec);
                int nD = Config.getProperty(".esql.value_sqlcode_on_no_data", 0);
                // With .esql.value_sqlcode_on_no_data set, e.g. to 1403, an empty result reports
                // 1403 instead of 100.
                if (SQLCODE.toint() == SQL_NO_DATA_FOUND && nD != 0) {
                    SQLCODE.set(nD);
                } else {
                    int tM = Config.getProperty(".esql.value_too_many_rows", 0);
                    // The second fetch runs only when .esql.value_too_many_rows is non-zero, since
                    // && stops at tM != 0; when that fetch returns 0, SQLCODE becomes the
                    // configured value, e.g. -811.
                    if (tM != 0 && ec.fetch(1, false, 0) == 0) {
                        SQLCODE.set(tM);
                    }
                }
            } else {
                if (warnings) {
                    fillSqlca(ec.getWarnings(), sqlca);
                }
                SQLCA.link(sqlca);
                // SQLERRD(3) receives the row count, e.g. 12 after an UPDATE that changed 12 rows.
                SQLERRD.at(new int[] { 3 }).set(ec.getRowCount());
                // A DELETE or UPDATE that changed no rows gets the configured no-data code; an
                // INSERT or any other statement never does.
                if (ec.isDeleteUpdate() && ec.getRowCount() == 0) {
                    int nD = Config.getProperty(
                            ".esql.value_sqlcode_on_no_data", 0);
                    if (nD != 0) {
                        SQLCODE.set(nD);
                    }
                }
            }
            // Only a still-zero SQLCODE is replaced, so no-data, too-many-rows and error codes win
            // over the NULL check; setCodeNull then gives 1405 unless configured otherwise.
            if (nullIsError && SQLCODE.num().compareTo(ZERO.num()) == 0 && ec.hasNullResult()) {
                setCodeNull();
            }

            if (log != null) {
                log.info("EsqlRuntime: EXECUTE " + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " statement [" + ec.getQueryLog() + "]"
                        + " SQLCODE [" + SQLCODE.toString() + "]");
            }
            // The cursor is closed here on success and in the catch below on failure, so execute
            // does not leave it open.
            ec.close();
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                if (ec != null) {
                    log.info("EsqlRuntime: EXECUTE " + " connection ["
                            + (currName == null ? "invalid --> NULL" : currName)
                            + "]" + " statement [" + ec.getQueryLog() + "]"
                            + " SQLCODE [" + SQLCODE.toString()
                            + "]" +" exception [" + ex + "]");
                } else {
                    log.info("EsqlRuntime: EXECUTE " + " connection ["
                            + (currName == null ? "invalid --> NULL" : currName)
                            + "]" + "]" + " SQLCODE [" + SQLCODE.toString()
                            + "]" + " exception [" + ex + "]");
                }
            }
            // A close error in this path is dropped, so SQLCA keeps the error that brought control
            // here.
            if (ec != null) {
                try {
                    ec.close();
                } catch (SQLException ex1) {
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Runs SQL text once on the current connection with a throw-away Statement that is closed in
     * finally.
     */
    public boolean executeImmediate(CobolVar sqlca, String query) {
        clearSqlca(sqlca);
        Statement stmt = null;
        try {
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            stmt = currConn.createStatement();
            // executeUpdate is used, so under JDBC rules text that yields a result set makes the
            // driver throw SQLException, which is reported in SQLCA; no row count is stored.
            stmt.executeUpdate(query);
            if (warnings) {
                fillSqlca(stmt.getWarnings(), sqlca);
            }
            if (log != null) {
                log.info("EsqlRuntime: EXECUTE_IMMEDIATE " + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " statement [" + query + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: EXECUTE_IMMEDIATE " + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " statement [" + query + "]" + " exception ["
                        + ex + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
            }
            return false;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException ex1) {
                }
            }
        }
        return true;
    }

    /**
     * Fetches from the cursor held by the handle with the given type code; the result reaches
     * SQLCA through fillSqlca(int, ...).
     */
    public boolean fetch(CobolVar sqlca, ObjectVar cursHndl, int type) {
        clearSqlca(sqlca);
        EsqlCursor ec = null;
        try {
            ec = getCursor(cursHndl);
            // An rc that fillSqlca does not accept throws VelteraRuntimeException, which is not an
            // SQLException and so passes this catch.
            fillSqlca(ec.fetch(type, true, 0), sqlca, ec);
            if (log != null) {
                log.info("EsqlRuntime: FETCH " + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " cursor [" + ec.name + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                if (ec != null) {
                    log.info("EsqlRuntime: FETCH "
                            + " connection ["
                            + (currName == null ? "invalid --> NULL"
                                    : currName) + "]" + " cursor [" + ec.name
                            + "]" + " exception [" + ex + "]" + " SQLCODE ["
                            + SQLCODE.toString() + "]");
                } else {
                    log.info("EsqlRuntime: FETCH "
                            + " connection ["
                            + (currName == null ? "invalid --> NULL"
                                    : currName) + "]" + " cursor [null]"
                            + " exception [" + ex + "]" + " SQLCODE ["
                            + SQLCODE.toString() + "]");
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Like fetch, but end of cursor can be reported with the configured no-data code.
     */
    public boolean fetchInto(CobolVar sqlca, ObjectVar cursHndl, int type) {
        clearSqlca(sqlca);
        EsqlCursor ec = null;
        try {
            ec = getCursor(cursHndl);
            // Read before the fetch; when non-zero and the cursor reports isCursorOutEnd, it
            // replaces whatever SQLCODE fillSqlca wrote, e.g. 100 becomes 1403.
            int nD = Config.getProperty(".esql.value_sqlcode_on_no_data", 0);
            fillSqlca(ec.fetch(type, true, 0), sqlca, ec);
            if (nD != 0 && ec.isCursorOutEnd()) {
                SQLCODE.set(nD);
            }
            if (log != null) {
                log.info("EsqlRuntime: FETCH INTO" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " cursor [" + ec.name + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                if (ec != null) {
                    log.info("EsqlRuntime: FETCH INTO"
                            + " connection ["
                            + (currName == null ? "invalid --> NULL"
                                    : currName) + "]" + " cursor [" + ec.name
                            + "]" + " exception [" + ex + "]" + " SQLCODE ["
                            + SQLCODE.toString() + "]");
                } else {
                    log.info("EsqlRuntime: FETCH INTO"
                            + " connection ["
                            + (currName == null ? "invalid --> NULL"
                                    : currName) + "]" + " cursor [null]"
                            + " exception [" + ex + "]" + " SQLCODE ["
                            + SQLCODE.toString() + "]");
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Prepares stat on the current connection under name, which may be an ObjectVar handle or any
     * object whose toString gives the name.
     */
    public boolean prepare(CobolVar sqlca, Object name, String stat) {
        clearSqlca(sqlca);
        try {
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            EsqlPrepare p;
            // A handle always gets a new uncached EsqlPrepare stored as its id, so preparing twice
            // through one handle makes two objects; the older one is closed below.
            if (name instanceof ObjectVar) { // unbinded handle or host var
                                                // name
                ((ObjectVar) name)
                        .setId(p = prepareFactory(null, cursorType, 0));
            } else { // could be only number or host var name
                // A string or number name reuses the cached prepare, so a cursor declared earlier
                // on that name holds the same EsqlPrepare object that setQuery now fills.
                p = prepareFactory(name.toString(), cursorType, 0);
            }
            p.setQuery(currConn, stat);
            // For string names prepareFactory has already stored p, so this put only adds entries
            // keyed by ObjectVar handles; a handle prepared again closes its earlier prepare.
            EsqlPrepare pre = (EsqlPrepare) allPrepares.get(name);
            if (pre != p) {
                allPrepares.put(name, p);
                if (pre != null && name instanceof ObjectVar) {
                    try {
                        pre.close();
                    } catch (SQLException ex1) {
                    }
                }
            }
            if (log != null) {
                log.info("EsqlRuntime: PREPARE " + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " name [" + p.getName() + "]" + " statement ["
                        + stat + "]" + "]" + " SQLCODE [" + SQLCODE.toString()
                        + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: PREPARE " + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " name [" + name + "]" + " statement [" + stat
                        + "]" + " exception [" + ex + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Commits only the current connection; other pooled connections are untouched. Fails with
     * IN003 when no connection is current.
     */
    public boolean commit(CobolVar sqlca) {
        clearSqlca(sqlca);
        try {
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            currConn.commit();
            if (log != null) {
                log.info("EsqlRuntime: COMMIT" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: COMMIT" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " exception [" + ex + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Rolls back only the current connection; other pooled connections are untouched. Fails with
     * IN003 when no connection is current.
     */
    public boolean rollback(CobolVar sqlca) {
        clearSqlca(sqlca);
        try {
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            currConn.rollback();
            if (log != null) {
                log.info("EsqlRuntime: ROLLBACK" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: ROLLBACK" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " exception [" + ex + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
            return false;
        }
        return true;
    }

    /**
     * Copies host variables into statement parameters. Slot 0 of params is a placeholder so index
     * i matches the JDBC 1-based parameter number; the loop stops at the end of params or at the
     * first null entry.
     */
    static public void setParams(PreparedStatement st, Vector params)
            throws SQLException {
        int i, end = params.size();
        EsqlHostVar hv;
        // .jdbc.kept_spaces (default 1) is passed to each fromVar as its third argument.
        int trimType = Config.getProperty(".jdbc.kept_spaces", 1);
        for (i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null; i++) {
            hv.fromVar(i, st, trimType);
        }
        // For calls, each parameter up to the first null entry is also registered for output,
        // after all inputs are set.
        if (st instanceof CallableStatement) {
            for (i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null; i++) {
                hv.regOutVar(i, (CallableStatement) st);
            }
        }
    }

    /**
     * Copies call results back into the host variables by the same 1-based index and returns true
     * when any value was truncated; |= still calls toVar for each remaining parameter after the
     * first truncation.
     */
    static public boolean fillHostVars(CallableStatement hstmt, Vector params)
            throws SQLException {
        boolean trunc = false;
        int i, end = params.size();
        EsqlHostVar hv;
        for (i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null; i++) {
            trunc |= hv.toVar(i, hstmt);
        }
        return trunc;
    }

    /**
     * Same copy from the current row of a ResultSet, column i into host variable i.
     */
    static public boolean fillHostVars(ResultSet hstmt, Vector params)
            throws SQLException {
        boolean trunc = false;
        int i, end = params.size();
        EsqlHostVar hv;
        for (i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null; i++) {
            trunc |= hv.toVar(i, hstmt);
        }
        return trunc;
    }

    /**
     * True when a NULL was read into an item with no indicator; the search stops at the first such
     * variable.
     */
    static boolean searchNullWithoutInd(Vector params) throws SQLException {
        boolean Return = false;
        int i = 1, end = params.size();
        EsqlHostVar hv;
        for (; i < end && !Return
                && (hv = ((EsqlHostVar) params.get(i))) != null; i++) {
            Return = hv.isResultNull();
        }
        return Return;
    }

    /**
     * Same as the four-argument form with nullIsError true.
     */
    public boolean procedure(CobolVar sqlca, String query, CobolVar args[]) {
        return procedure(sqlca, query, true, args);
    }

    /**
     * Calls a stored procedure on the current connection: binds args as parameters, executes,
     * copies the results back, and reports truncation or an unindicated NULL in SQLCA. The
     * CallableStatement is closed in finally.
     */
    public boolean procedure(CobolVar sqlca, String query, boolean nullIsError, CobolVar args[]) {
        EsqlHostVar vars[] = null;
        EsqlCursorHndl curs[] = null;
        clearSqlca(sqlca);
        boolean trunc = false;
        Vector params = null;
        CallableStatement cs = null;
        try {
            if (currConn == null) {
                esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
            }
            cs = currConn.prepareCall(query);
            if (args != null && args.length > 0) {
                params = new Vector();
                params.addElement(null);
                // args holds pairs of host variable and indicator
                for (int i = 0, j = 0; i < args.length;) {
                    EsqlHostVar hv;
                    // For args {A, indA, B, indB}, params becomes [null, host var A with indicator
                    // indA and 1, host var B with indicator indB and 2]; j + 1 is the pair number.
                    params.addElement(hv = new EsqlHostVar(args[i], 0, j + 1,
                            (NumericVar) args[i + 1], null));
                    i += 2;
                    j++;
                }
                setParams(cs, params);
            }
            // executeUpdate is used for every call, so no result set the procedure returns is read
            // here.
            cs.executeUpdate();
            if (params != null) {
                trunc = fillHostVars(cs, params);
                // Truncation takes precedence: when it is reported, the NULL check is skipped.
                if (trunc) {
                    fillSqlca(1, sqlca, null);
                } else if (nullIsError && searchNullWithoutInd(params)) {
                    setCodeNull();
                }
            }
            if (log != null) {
                log.info("EsqlRuntime: PROCEDURE" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " statement [" + query + "]" + " SQLCODE ["
                        + SQLCODE.toString() + "]");
            }
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            if (log != null) {
                log.info("EsqlRuntime: PROCEDURE" + " connection ["
                        + (currName == null ? "invalid --> NULL" : currName)
                        + "]" + " statement [" + query + "]" + " exception ["
                        + ex + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
            }
            return false;
        } finally {
            if (cs != null) {
                try {
                    cs.close();
                } catch (SQLException ex1) {
                }
            }
        }
        return true;
    }

    /**
     * Creates a cursor handle object for sqlType and stores its handle number into hostVar,
     * returning the same number; nothing is added to this runtime's tables.
     */
    public int allocate(ObjectVar hostVar, Object own, int sqlType) {
        EsqlCursorHndl ec = new EsqlCursorHndl(cursorType, sqlType, own);
        hostVar.set(ec.getHandle());
        return ec.getHandle();
    }

    /**
     * Releases a handle: if prepare() stored a prepare under it, the mapped cursor is dropped from
     * allCursors and the prepare closed and removed; the host variable is freed in every case and
     * 0 is returned.
     */
    public int free(ObjectVar hostVar) {
        EsqlPrepare ret = (EsqlPrepare) allPrepares.get(hostVar);
        if (ret != null) {
            try {
                if ((allCursHndl.get(hostVar)) != null) {
                    for (int i = 0, end = allCursors.size(); i < end; i++) {
                        if (allCursors.get(i) == allCursHndl.get(hostVar)) {
                            allCursors.remove(i);
                            break;
                        }
                    }
                    allCursHndl.remove(hostVar);
                }
                // If close throws, the exception is dropped and the prepare stays in allPrepares,
                // while the cursor mapping is already gone.
                ret.close();
                allPrepares.remove(hostVar);
            } catch (SQLException ex) {
            }
        }
        hostVar.free();
        return 0;
    }

    /**
     * Makes a connection handed in from Java the current one. It joins no pool, so DISCONNECT
     * ALL and STOP RUN leave it to its owner. Returns the connection it replaces.
     */
    public synchronized Connection setConnection(Connection conn) {
        Connection Return = currConn;
        currConn = conn;
        // currName becomes "DEFAULT" so logs have a name for the connection; a null conn leaves no
        // current connection.
        currName = conn == null ? null : format_unique_id;
        return Return;
    }

    /**
     * Goes through get(), so it creates and registers a runtime when none exists and then returns
     * null.
     */
    static public Connection getCurrConnection() {
        return EsqlRuntime.get().currConn;
    }

    /**
     * Updates a column of the cursor's current row; unlike most entry points it does not clear
     * SQLCA, writing it only on failure. rsUpdateRow, rsUpdateNull and rsDeleteRow work the same
     * way.
     */
    public boolean rsUpdateCol(CobolVar sqlca, ObjectVar cursHndl,
            String name, CobolVar val, int type, int order, NumericVar ind,
            NumericVar len) {
        EsqlCursor ec = null;
        try {
            ec = getCursor(cursHndl);
            ec.updateCol(val, name, type, order, ind, len);
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            return false;
        }
        return true;
    }

    public boolean rsUpdateRow(CobolVar sqlca, ObjectVar cursHndl) {
        try {
            EsqlCursor ec = getCursor(cursHndl);
            ec.updateRow();
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            return false;
        }
        return true;
    }

    public boolean rsUpdateNull(CobolVar sqlca, ObjectVar cursHndl,
            String name) {
        try {
            EsqlCursor ec = getCursor(cursHndl);
            ec.updateNull(name);
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            return false;
        }
        return true;
    }

    public boolean rsDeleteRow(CobolVar sqlca, ObjectVar cursHndl) {
        try {
            EsqlCursor ec = getCursor(cursHndl);
            ec.deleteRow();
        } catch (SQLException ex) {
            fillSqlca(ex, sqlca);
            return false;
        }
        return true;
    }

    /**
     * Marks a NULL read into an item with no indicator: SQLCODE takes .esql.value_sqlcode_on_null
     * (default 1405) and SQLERRMC a fixed message.
     */
    public void setCodeNull() {
        int codeNull = Config.getProperty(".esql.value_sqlcode_on_null", 1405);
        SQLCODE.set(codeNull);
        SQLERRMC.set("velteRa Compatibily Error: "
                + "column/columns at null value!");
    }

}
