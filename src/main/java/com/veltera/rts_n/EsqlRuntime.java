/*
 * Runs embedded SQL over JDBC for programs that use CobolVar host variables. It keeps named
 * connections, prepared statements and cursors, and reports each outcome by writing into an SQLCA
 * record that the caller passes in. Most operations first link the SQLCA fields to the caller's
 * record and clear them, then do their JDBC work; an SQLException is mapped into SQLCODE, SQLSTATE
 * and the message fields rather than thrown. connect also makes the new connection current, and
 * open, execute, prepare, commit, rollback and procedure need a current connection. Cursors are
 * declared by name or on a prepare handle, then opened, fetched and closed through the shared
 * allCursors, allPrepares and allCursHndl tables.
 */
package com.veltera.rts_n;

import com.veltera.logger.Logger;
import com.veltera.logger.LoggerFactory;
import com.veltera.rts.Config;
import com.veltera.rts.EsqlCursorHndl;
import com.veltera.rts.VelteraRuntimeException;
import com.veltera.rts.VelteraSystem;
import com.veltera.rts.Memory;
import com.veltera.rts.MyDataSource;
import com.veltera.types_n.CobolVar;
import com.veltera.types_n.NumericLiteralAll;
import com.veltera.types_n.NumericVar;
import com.veltera.types_n.ObjectVar;
import com.veltera.types_n.PicX;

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
	public static final String rcsid = "$Id: EsqlRuntime.java,v 1.6 2009/01/26 14:54:30 devuser Exp $ (C) Acme";

	/**
	 * SQL_ERROR and SQL_NULL_DATA share the value -1; SQL_NO_DATA_FOUND matches the SQLCODE 100
	 * that fillSqlca writes for no data.
	 */
	public static final int SQL_SUCCESS = 0;
	public static final int SQL_NO_DATA_FOUND = 100;
	public static final int SQL_ERROR = -1;
	public static final int SQL_INVALID_HANDLE = -2;
	public static final int SQL_NULL_DATA = -1;

	static {
		// The concurrency read here applies to every statement getStatement builds, except
		// updatable non-call statements, which use CONCUR_UPDATABLE instead; the default is
		// read-only.
		concurrency = Config.getProperty(".jdbc.cursor.concurrency",
			ResultSet.CONCUR_READ_ONLY);
		// errorFact multiplies error codes in fillSqlca: with .esql.error.negative true, a driver
		// code of 942 becomes SQLCODE -942; otherwise it stays 942.
		errorFact = Config.getProperty(".esql.error.negative",false) ? -1 : 1;
		// When true, SQLWarning vendor codes reach SQLCODE and warnings are collected after open,
		// execute and fetch; when false, a warning only sets the SQLWARN flags and SQLCODE stays
		// 0.
		warnings = Config.getProperty(".esql.warnings", false);
	}
//-------------------------------------------------------------
	// error code
	static final public int ESQL_SUCCESS = 0, ESQL_DUPLICATE_PREPARE = 1,
		ESQL_ALREADY_CONNECTED = 2, ESQL_INVALID_SEQUENCE = 3,
		ESQL_INVALID_PARAMETER = 4,
		ESQL_CURSOR_NOT_DECLARED = 5, ESQL_INVALID_HANDLE = 6,
		ESQL_NOT_SUPPORTED = 7, ESQL_INVALID_DRIVER = 8,
		ESQL_INVALID_DATASOURCE = 9, ESQL_INTERNAL_ERROR = 10,
		ESQL_CONN_EXCEPTION = 11, ESQL_CONN_UNABLE = 12,
		ESQL_CONN_NAME_IN_USE = 13, ESQL_CONN_NOT_FOUND = 14,
		ESQL_CONN_REJECTED = 15,
		ESQL_CONN_FAILURE = 16, ESQL_CONN_TRANS_UNKNOWN = 17,
		ESQL_DATA_TRUNCATION = 18, ESQL_JDBC = 19;

	/** All error and messages */
	public static final String[][] allErrors = {
		//  <------------------------SQLSTATE---------SQLERRM--------------->
		{"00000","" },										// SUCCESS 0
		{"IN001","Duplicate PREPARE name "},				// DUPLICATE_PREPARE 1
		{"IN002","Already connected "}, 					// ALREADY_CONNECTED 2
		{"IN003","Invalid sequence "},						// INVALID SEQUENCE  3
		{"IN004","Invalid paramater "},	// INVALID_PARAMETER 4
		{"IN005","Cursor not declared "},					// CURSOR NOT DECLARED 5
		{"IN006","Invalid handle "},	// INVALID_HANDLE 6
		{"IN007","Not supported call "},			// NOT_SUPPORTED 7
		{"IN008","Invalid JDBC driver "},				// INVALID_DRIVER 8
		{"IN009","Invalid data source "},				// INVALID_DATASOURCE 9
		{"IN999","Internal error "},	// INTERNAL 10
		{"08000","Connection exception "},						// CONN_EXCEPTION 11
		{"08001","Unable to establish connection "},			// CONN_UNABLE 12
		{"08002","Connection name in use "},				// CONN_NAME_IN_USE 13
		{"08003","Connection does not exist "},				// CONN_NOT_FOUND 14
		{"08004","Server rejected the connection "},		// CONN_REJECTED 15
		{"08006","Connection failure "},						// CONN_FAILURE 16
		{"08007","Transaction resolution unknown "},	// CONN_TRANS_UNKNOWN 17
		{"01004","String data, right truncation "},			// DATA_TRUNCATION 18
		{"00000","" },										// JDBC 19
	};

	public static final int CURS_INCR = 10;
	/**
	 * These are the values accepted by .jdbc.cursor.type; the constructor maps 2 and 3 to the
	 * scrollable ResultSet types and any other value to forward-only.
	 */
	public static final int CURS_FORWARD_ONLY = 1;
	public static final int CURS_SCROLL_INSENSITIVE = 2;
	public static final int CURS_SCROLL_SENSITIVE = 3;

	/** See prepareCall() in Connection class, **/
	public static final int DEFAULT_HOLD = 0;	

	// Data Memeber

	// HashTable<String,Connection>
	private Hashtable connectionPool = new Hashtable();
	/**
	 * This is the connection used by open, execute, prepare, commit, rollback and procedure;
	 * connect sets it, and the disconnect methods and setConnection change or clear it.
	 */
	private Connection currConn;
	/**
	 * currName keeps the id as the caller spelled it, so disconnect uppercases it again before
	 * removing the entry from connectionPool.
	 */
	private String currName;
	/**
	 * Entries are keyed either by prepare name (from prepareFactory) or by the ObjectVar handle
	 * (from prepare); free looks entries up by the handle.
	 */
	private Hashtable allPrepares = new Hashtable();
	/**
	 * Maps a prepare handle ObjectVar to the named cursor declared on it, so that closing through
	 * the handle or freeing it can also drop that cursor from allCursors.
	 */
	private Hashtable allCursHndl = new Hashtable();

	/**
	 * Holds named cursors only, since cursorFactory never stores unnamed ones. It is searched
	 * linearly by name and owner.
	 */
	private Vector allCursors = new Vector();

	/**
	 * The JDBC ResultSet type is fixed per instance from configuration and passed to every cursor,
	 * prepare and cursor handle created here.
	 */
	private final int cursorType;

	// Class variables
	private static final int concurrency;
	private static final boolean warnings;
	private static final int errorFact;
	/**
	 * dataTruncation is the shared default warning for a truncated fetch when no cursor warning is
	 * available: SQLSTATE 01004, the message from allErrors, and vendor code 1004.
	 */
	private static final SQLWarning dataTruncation =
		new SQLWarning(allErrors[ESQL_DATA_TRUNCATION][1],allErrors[ESQL_DATA_TRUNCATION][0],1004);
	/**
	 * log is static but assigned in each constructor; every use checks it for null first,
	 * including the static stopRun.
	 */
	private static Logger log;

	// SQLCA
	public PicX SQLCA = Factory.getVarAlphanum((Memory) null, 0, 320, false, null,
		  null, null, "SQLCA", false, false);
	/**
	 * Each field is a view at a fixed offset in the 320-byte record. link in clearSqlca or
	 * fillSqlca points them all at the caller's record, so one set of fields serves whichever
	 * SQLCA was linked last.
	 */
	public PicX SQLCAID = Factory.getVarAlphanum(SQLCA, 0, 8, false,   null, null, null, "SQLCAID", false, false);
	public NumericVar SQLCABC =  Factory.getVarNativeBinary(SQLCA,    8, 4, false, null, null,     null, "SQLCABC",  false, 9, 0, true, false, false);
	public NumericVar SQLCODE =  Factory.getVarNativeBinary(SQLCA,   12, 4, false, null, null,     null, "SQLCODE",  false, 9, 0, true, false, false);
	/**
	 * SQLERRML at offset 16 and SQLERRMC at 18 to 271 hold the message length and up to 254 bytes
	 * of message text.
	 */
	public NumericVar SQLERRML = Factory.getVarNativeBinary(SQLCA,   16, 2, false, null, null,     null, "SQLERRML", false, 4, 0, true, false, false);
	public PicX SQLERRMC =       Factory.getVarAlphanum(SQLCA,       18, 254, false, null, null,    null, "SQLERRMC", false, false);
	public PicX SQLERRP    =     Factory.getVarAlphanum(SQLCA,      272, 8,  false, null, null,    null, "SQLERRP",  false, false);
	/**
	 * SQLERRD spans offsets 280 to 303, six 4-byte binaries that end where SQLWARN starts.
	 * clearSqlca zeroes entries 1 to 6, and execute stores the row count in entry 3.
	 */
	public NumericVar SQLERRD =  Factory.getVarNativeBinary(SQLCA,  280, 4, false, null, new int[]{4}, new int[]{6}, "SQLERRD", false, 9, 0, true, false, false);
	public PicX SQLWARN =        Factory.getVarAlphanum(SQLCA,      304, 8, false, null, null, null, "SQLWARN", false, false);
	/**
	 * The eight one-byte flags overlay the bytes of SQLWARN at 304 to 311, so setting SQLWARN to
	 * eight spaces clears all of them at once.
	 */
	public PicX SQLWARN0 =       Factory.getVarAlphanum(SQLWARN,    304, 1, false, null, null, null, "SQLWARN0", false, false);
	public PicX SQLWARN1 =       Factory.getVarAlphanum(SQLWARN,    305, 1, false, null, null, null, "SQLWARN1", false, false);
	public PicX SQLWARN2 =       Factory.getVarAlphanum(SQLWARN,    306, 1, false, null, null, null, "SQLWARN2", false, false);
	public PicX SQLWARN3 =       Factory.getVarAlphanum(SQLWARN,    307, 1, false, null, null, null, "SQLWARN3", false, false);
	public PicX SQLWARN4 =       Factory.getVarAlphanum(SQLWARN,    308, 1, false, null, null, null, "SQLWARN4", false, false);
	public PicX SQLWARN5 =       Factory.getVarAlphanum(SQLWARN,    309, 1, false, null, null, null, "SQLWARN5", false, false);
	public PicX SQLWARN6 =       Factory.getVarAlphanum(SQLWARN,    310, 1, false, null, null, null, "SQLWARN6", false, false);
	public PicX SQLWARN7 =       Factory.getVarAlphanum(SQLWARN,    311, 1, false, null, null, null, "SQLWARN7", false, false);
	/**
	 * SQLSTATE takes bytes 312 to 316 and SQLEXT the last three bytes, so the layout ends exactly
	 * at 320.
	 */
	public PicX SQLSTATE =       Factory.getVarAlphanum(SQLCA,      312, 5, false, null, null, null, "SQLSTATE", false, false);
	public NumericVar SQLEXT = Factory.getVarPackedAcu(SQLCA,       317, 3, false, null, null, null, "SQLEXT", false, 5, 0, true, false, false);

	/**
	 * execute compares SQLCODE with this zero to decide whether to look for null result columns.
	 */
	static final NumericLiteralAll ZERO = Factory.getAllNumLiteral(0L, 1, 0, false);
//------------------------------------------------------------------------
	/** Constructor. */
	public EsqlRuntime() {
		// The cursor type setting is read once per instance, when it is constructed.
		switch (Config.getProperty(".jdbc.cursor.type", CURS_FORWARD_ONLY)) {
			case CURS_SCROLL_INSENSITIVE : {
				cursorType = ResultSet.TYPE_SCROLL_INSENSITIVE;
				break;
			}
			case CURS_SCROLL_SENSITIVE : {
				cursorType = ResultSet.TYPE_SCROLL_SENSITIVE;
				break;
			}
			default : {
				cursorType = ResultSet.TYPE_FORWARD_ONLY;
			}
		}
		log = LoggerFactory.get(256); 		
	}

	/**
	 * This cached Class is the key into VelteraSystem; it is filled lazily through classForName
	 * the first time any accessor needs it.
	 */
	static Class esqlRuntimeClass;
	/** Get connection storage and manager */
	public static EsqlRuntime get() {
		// The instance is created on first use and kept in VelteraSystem under this class; later
		// calls return the same object.
		EsqlRuntime result = (EsqlRuntime) VelteraSystem.get(
			esqlRuntimeClass == null ? 
				(esqlRuntimeClass = classForName("com.veltera.rts_n.EsqlRuntime")) :
					esqlRuntimeClass);
		if (result == null) {
			VelteraSystem.set(
				esqlRuntimeClass == null ? 
					(esqlRuntimeClass = classForName("com.veltera.rts_n.EsqlRuntime")) :
						esqlRuntimeClass,
				result = new EsqlRuntime());
		}
		return result;
	}

	/**
	 * Looks up the instance stored for thread t without creating one. If .jdbc.on_stop_run is
	 * "commit" or "rollback" in any case, that action is applied to each pooled connection before
	 * it is closed; any other value only closes. Each SQLException is ignored so one failing
	 * connection does not stop the rest. The pool map itself is left as is.
	 */
	public static void stopRun(Thread t) {
		EsqlRuntime er = (EsqlRuntime) VelteraSystem.getIfExists(
			esqlRuntimeClass == null ? 
				(esqlRuntimeClass = classForName("com.veltera.rts_n.EsqlRuntime")) :
					esqlRuntimeClass, t);
		if (er != null && er.connectionPool != null) {
			String ds = Config.getProperty(".jdbc.on_stop_run", null); 
			Connection conn;
			for (Enumeration en = er.connectionPool.elements(); en.hasMoreElements(); ) {
				conn = (Connection) en.nextElement();
				if (ds != null) {
					if (ds.equalsIgnoreCase("commit")) {
						try {
							conn.commit();
							if (log != null) {
								log.info("EsqlRuntime: STOP RUN commit  connection [" + conn +
										 "] driver [" + conn.getMetaData().getDriverName() +
										 "] user name [" + conn.getMetaData().getUserName() + "]");
							}
						} catch(SQLException ex) {}
					} else if (ds.equalsIgnoreCase("rollback")) {								
						try {
							conn.rollback();
							if (log != null) {
								log.info("EsqlRuntime: STOP RUN rollback  connection [" + conn +
										 "] driver [" + conn.getMetaData().getDriverName() +
										 "] user name [" + conn.getMetaData().getUserName() + "]");
							}
						} catch(SQLException ex) {}
					}

				}
				try {
					if (log != null) {
						log.info("EsqlRuntime: STOP RUN close  connection [" + conn +
								 "] driver [" + conn.getMetaData().getDriverName() +
								 "] user name [" + conn.getMetaData().getUserName() + "]");
					}
					conn.close();
				} catch (SQLException ex) {}
			}
		}
	}
	
	public static PreparedStatement getStatement(Connection con, String query, 
			   int type, int holdability) throws SQLException {
		// Same as the five-argument form with updt false, so non-call statements get the
		// configured concurrency.
		return getStatement(con, query, type, holdability, false);
	}
		public static PreparedStatement getStatement(Connection con, String query, 
		   int type, int holdability, boolean updt) throws SQLException {
		PreparedStatement result;
		// A query whose first non-blank character is '{' is treated as a JDBC call escape and
		// prepared with prepareCall, where updt has no effect. The overload depends on which
		// settings differ from the defaults: non-default holdability passes type, concurrency and
		// holdability; otherwise a scrollable type passes type and concurrency; otherwise the
		// plain form is used. An all-blank query makes charAt(0) throw
		// StringIndexOutOfBoundsException.
		if (query.trim().charAt(0) == '{') {
			if (holdability != DEFAULT_HOLD) {
				result = con.prepareCall(query, type, concurrency, holdability);
			} else if (type != ResultSet.TYPE_FORWARD_ONLY) {
				result = con.prepareCall(query, type, concurrency);
			} else {
				result = con.prepareCall(query);
			}
		} else {
			int intConc = concurrency;
			if (updt) {
				intConc = ResultSet.CONCUR_UPDATABLE;
			}
			// DEFAULT_HOLD leaves holdability to the driver by choosing the three-argument
			// overload.
			if (holdability != DEFAULT_HOLD) {
				result = con.prepareStatement(query, type, intConc, holdability);
			} else {
				result = con.prepareStatement(query, type, intConc);
			}
		}
		return result;
	}

	/** Get connection storage and manager */
	public static Object remove() {
		// Returns the stored instance like get does, but never creates one; the result is null
		// when none exists.
		return VelteraSystem.get(
			esqlRuntimeClass == null ? 
				(esqlRuntimeClass = classForName("com.veltera.rts_n.EsqlRuntime")) :
					esqlRuntimeClass);
	}

	/** Return true if is a select */
	public static boolean isSelect(String query) {
		// isSelect is a prefix test after trimming and uppercasing: "  select x" gives true, while
		// a query starting with WITH or a parenthesis gives false.
		return (query).trim().toUpperCase().startsWith("SELECT");
	}

	/** Return true if is a delete or update */
	public static boolean isDeleteUpdate(String query) {
		// isDeleteUpdate applies the same prefix test for DELETE or UPDATE.
		return (query).trim().toUpperCase().startsWith("DELETE") ||
		   query.trim().toUpperCase().startsWith("UPDATE");
	}

	/** Return true if the query has parameter markers */
	public static boolean hasParameters(String query) {
		// Any '?' counts, including one inside a quoted literal, so "WHERE a = '?'" returns true.
		char[] ca = query.toCharArray();
		for (int i = 0; i < ca.length; i++) {
			if (ca[i] == '?') {
				return true;
			}
		}
		return false;
	}

	/** Factory for an EsqlPrepare */
	public EsqlPrepare prepareFactory(String prepName, int type, 
									  int holdability) {
		EsqlPrepare result;
		// Named prepares are reused: asking again for the same name returns the cached object with
		// its original type and holdability and ignores the new arguments. A null name always gets
		// a new prepare that is not registered.
		if (prepName != null) {
			result = (EsqlPrepare) allPrepares.get(prepName);
			if (result == null) {
				result = new EsqlPrepare(prepName, type, holdability);
				allPrepares.put(prepName, result);
			}
		} else {
			result = new EsqlPrepare(prepName, type, holdability);
		}
		return result;
	}

	/** Factory for an EsqlCursor */
	public synchronized EsqlCursor cursorFactory(String curName, Object own) {
		EsqlCursor result = null;
		if (curName != null) {
			// A cursor matches on both name and owner, so the same name under two owners gives two
			// cursors; a match is returned as it is, without being reset.
			int end = allCursors.size();
			for (int i = 0; i < end; i++) {
				if ((result = (EsqlCursor) allCursors.get(i)).is(curName, own)) {
					return result;
				}
			}
			allCursors.addElement(result = new EsqlCursor(curName, cursorType, own));
		} else {
			// Unnamed cursors are not registered, so getCursorHandle and closeCursor(String,
			// Object) can never find them.
			result = new EsqlCursor(curName, cursorType, own);
		}
		return result;
	}

	/** Generate a SQLEXception. */
	static void esqlError(int nativeError, String desc) throws SQLException {
		// The loop picks the allErrors row for nativeError and falls back to the last row
		// (ESQL_JDBC) for any code outside 0 to 19, negatives included. Example:
		// esqlError(ESQL_CONN_NOT_FOUND, "X") throws with message "Connection does not exist X",
		// SQLSTATE "08003" and vendor code 32014.
		int i = 0;
		while (i < ESQL_JDBC && i != nativeError) {
			i++;
		}
		throw new SQLException(allErrors[i][1] + desc, allErrors[i][0],
			32000 + nativeError);
	}

	/** Clear first 8 fields of the sqlca. */
	private void clearSqlca(CobolVar sqlca) {
		// The fields are linked to the caller's record first, so every set below writes into that
		// record. The header, warnings, SQLCODE, SQLSTATE, message and SQLERRD are reset; SQLERRP
		// and SQLEXT keep their old contents.
		SQLCA.link(sqlca);
		SQLCAID.set("SQLCA   ");
		SQLWARN.set("        ");
		SQLCABC.set(SQLCA.getLength());
		SQLCODE.set(0);
		SQLSTATE.set("     ");
		SQLERRML.set(0);
		SQLERRMC.set("");
		for (int i = 1; i <= 6; i++) {
			SQLERRD.at(new int[]{i}).set(0);
		}
	}

	/** Fill the sqlca. */
	void fillSqlca(SQLException sqlex, CobolVar sqlca) {
		// A null exception, such as getWarnings returns when there are no warnings, leaves the
		// SQLCA as it was cleared.
		if (sqlex == null) {
			return;
		}
		
		String state = sqlex.getSQLState();
		// A driver may leave SQLSTATE null; the five-character substitute keeps the charAt(4) test
		// below within range.
		if (state == null) {
			state = "XXXXX";
		}
		SQLCA.link(sqlca);
		SQLSTATE.set(state);
		SQLERRMC.set(sqlex.getMessage());
		// SQLERRML receives the length of the whole message string.
		SQLERRML.set(sqlex.getMessage().length());

		// A warning sets SQLWARN0, and also SQLWARN1 when the state's fifth character is '4', as
		// in 01004. SQLCODE takes the vendor code only when warnings are enabled, so the
		// dataTruncation default yields either 1004 or 0.
		if (sqlex instanceof SQLWarning) {
			if (warnings) {
				SQLCODE.set(sqlex.getErrorCode());
			}
			else {
				SQLCODE.set(Math.abs(0));	
			}	
			SQLWARN0.set("W");
			if (state.charAt(4) == '4') {
				SQLWARN1.set("W");
			}
		} else {
			// An error never yields SQLCODE 0: a zero vendor code becomes 99999, then errorFact
			// sets the sign, giving -99999 when negative codes are configured. Errors raised by
			// esqlError arrive here as 32000 plus their index.
			int errCode = sqlex.getErrorCode();
			errCode = errorFact * (errCode == 0 ? 99999 : errCode);
			SQLCODE.set(errCode);
		}
	}

	/** Fill the sqlca from ec. */
	void fillSqlca(int fetchRc, CobolVar sqlca, EsqlCursor ec) {
		// Cursor warnings are read only when warnings are enabled and a cursor is given; procedure
		// passes null, so it always gets the dataTruncation default.
		SQLWarning warn = warnings && ec != null ? ec.getWarnings() : null;
		
		switch (fetchRc) {
		case 0: // row fetched
			if (warn != null) {
				fillSqlca(warn, sqlca);

			}
			break;
		case -1: // no data
			SQLCA.link(sqlca);
			// No data is reported as SQLCODE 100 only; SQLSTATE keeps the spaces set by
			// clearSqlca.
			SQLCODE.set(100);
			break;
		case 1: // data truncated
			SQLCA.link(sqlca);
			if (warn != null) {
				fillSqlca(warn, sqlca);
			}
			else // Default warning
			fillSqlca(dataTruncation, sqlca);
			break;
		default:
			// This setting defaults to 0, and 0 is already handled above, so with the default any
			// other code throws VelteraRuntimeException. When the setting is configured, for
			// example to 2, a fetchRc of 2 is copied straight into SQLCODE.
			if (Config.getProperty(".esql.value_too_many_rows",0) != fetchRc) {
				throw new VelteraRuntimeException(3,
												  "fillSqlca I");
			}
			SQLCA.link(sqlca);
			SQLCODE.set(fetchRc);
		}
	}

	/** Connect to dsn for the user using the default connection id. */
	public boolean connect(CobolVar sqlca, String dsn, String usr, String pwd) {
		// The "DEFAULT" id also selects the driver and URL settings that have no id suffix.
		return connect(sqlca, dsn, usr, pwd, "DEFAULT");
	}

	/**
	 * Ids are case-insensitive because the pool key is the uppercased id: connecting "db1" while
	 * "DB1" is open fails with SQLSTATE IN002.
	 */
	public synchronized boolean connect(CobolVar sqlca, String dsn, String usr, String pwd, String id) {
		clearSqlca(sqlca);
		try {
			Connection conn;
			if (connectionPool.get(id.toUpperCase()) != null) {
				esqlError(ESQL_ALREADY_CONNECTED, "");
			}
			// When .jdbc.datasource is set, it names a MyDataSource class that needs a no-argument
			// constructor and builds the connection; otherwise DriverManager is used with a
			// configured driver and URL.
			String ds = Config.getProperty(".jdbc.datasource", null);
			boolean ac = Config.getProperty(".jdbc.autocommit", true);
			int idx;							
			// "user/password" given as user name
			if ((pwd == null || pwd.length() == 0) && 
				usr != null && (idx = usr.indexOf('/')) > 0) {								 							 
				// Example: usr "u/p" with an empty pwd becomes usr "u" and pwd "p". A leading
				// slash (idx 0) is not split.
				pwd = usr.substring(idx + 1, usr.length());
				usr = usr.substring(0, idx);					
			}
			
			MyDataSource mds;
			if (ds != null) {
				try {
					// Any failure to load, create or cast the class is reported as IN009 with the
					// class name. esqlError always throws, so mds.connect below runs only with a
					// real instance.
					mds = (MyDataSource)Class.forName(ds).newInstance();
				} catch (ClassNotFoundException ex) { 
					esqlError(ESQL_INVALID_DATASOURCE,ds);
					mds = null;
				} catch (InstantiationException ex) { 
					esqlError(ESQL_INVALID_DATASOURCE,ds);
					mds = null;
				} catch (IllegalAccessException ex) { 
					esqlError(ESQL_INVALID_DATASOURCE,ds);
					mds = null;
				} catch (ClassCastException ex) { 
					esqlError(ESQL_INVALID_DATASOURCE,ds);
					mds = null;
				}
				conn = mds.connect(dsn, usr, pwd);
			} else {
				String driver = Config.getProperty(
					".jdbc.driver","jdbc.odbc.JdbcOdbcDriver");
				String url = Config.getProperty(".jdbc.url", "jdbc:odbc:");
				// Named connections may override the driver and URL with keys suffixed by the
				// lowercased, trimmed id: id "Sales" reads .jdbc.driver.sales and .jdbc.url.sales
				// and falls back to the unsuffixed values.
				if (!id.equalsIgnoreCase("DEFAULT")) {
					driver = Config.getProperty(".jdbc.driver." + id.toLowerCase().trim(), driver);
					url = Config.getProperty(".jdbc.url." + id.toLowerCase().trim(), url);
				}
				try {
					// Loading the driver class lets it register with DriverManager; a missing
					// class is reported as IN008 with the class name.
					Class.forName(driver);
				} catch (ClassNotFoundException ex) {
					esqlError(ESQL_INVALID_DRIVER, driver);
				}
				// time out 
				String tim = Config.getProperty(".jdbc.connection.login.timeout",null);
				if (tim != null) {
					// The login timeout is global to DriverManager, so it also applies to later
					// connections in the JVM. A non-numeric value throws NumberFormatException,
					// which is not an SQLException and propagates to the caller.
					DriverManager.setLoginTimeout(Integer.parseInt(tim));
				}
				
				// With no user and no password, .jdbc.options can supply connection properties as
				// comma-separated key=value pairs such as "a=1,b=2"; tokens with no '=' or
				// beginning with '=' are skipped. The URL is always the configured prefix with dsn
				// appended.
				if ((usr == null || usr.length() == 0) &&
					(pwd == null || pwd.length() == 0)) {
					String pp = Config.getProperty(".jdbc.options",null);
					if (pp == null) {
						conn = DriverManager.getConnection(url + dsn);
					} else {
						StringTokenizer st = new StringTokenizer(pp,",");
						Properties prop = new Properties();
						while (st.hasMoreElements()) {
							String key = st.nextToken();
							String value;
							int offs;
							if ((offs = key.indexOf('=')) > 0) {
								value = key.substring(offs + 1);
								key = key.substring(0,offs);
								prop.setProperty(key, value);
							}
							
						}
						conn = DriverManager.getConnection(url + dsn,prop);
					}
				} else {
					conn = DriverManager.getConnection(url + dsn, usr, pwd);
				}
			}
			
			try {
				// If autocommit cannot be set, the new connection is closed before the error is
				// reported, so it never enters the pool or becomes current.
				conn.setAutoCommit(ac);
			} catch (SQLException ex) {
				try {
					conn.close();
				} catch (SQLException ex1) {
				}
				throw ex;
			}
			currConn = conn;
			currName = id;
			
			// A successful connect always becomes current; the previous current connection stays
			// open in the pool and can be selected again with setConnection.
			connectionPool.put(id.toUpperCase(), conn);
			if (log != null) {
				log.info("EsqlRuntime: CONNECT  connection [" + conn + "] connection ID ["+ id + "] driver [" + conn.getMetaData().getDriverName() + "]" + " user name [" + conn.getMetaData().getUserName() + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: CONNECT  exception [" + ex + "] connection ID [" + id + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/** Disconnect all */
	public boolean disconnect(CobolVar sqlca) {
		// The default form closes every pooled connection.
		return disconnect(sqlca, true);
	}

	/** Disconnect the current connection or all*/
	public synchronized boolean disconnect(CobolVar sqlca, boolean all) {
		boolean result = true;
		clearSqlca(sqlca);
		try {
			// An empty pool is reported as 08003. If one close fails, the exception goes to the
			// SQLCA and the pool and current connection are left unchanged.
			if (all) {
				if (connectionPool.isEmpty()) {
					 esqlError(ESQL_CONN_NOT_FOUND,"");
						
				}
				for (Enumeration en = connectionPool.elements(); en.hasMoreElements(); ) {
						 ((Connection) en.nextElement()).close();
				}
				connectionPool.clear();
				currConn = null;
				currName = null;
			} else {
				// Only the current connection is closed and removed; its pool key is rebuilt by
				// uppercasing the stored name.
				if (currConn == null) {
					// Missing connection
					esqlError(ESQL_CONN_NOT_FOUND, "");
				}
				if (log != null && currConn != null) {
					log.info("EsqlRuntime: DISCONNECT  current  connection [" + currName + "] driver [" + currConn.getMetaData().getDriverName() + "]" + " user name [" + currConn.getMetaData().getUserName() + "]");
				} else if (log != null) {
					log.info("EsqlRuntime: DISCONNECT  current  connection null ");
				}
				currConn.close();
				connectionPool.remove(currName.toUpperCase());
				
				currConn = null;
				currName = null;
			}
			if (log != null && all) {
				log.info("EsqlRuntime: DISCONNECT ALL, SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null && all) {
				log.info("EsqlRuntime: DISCONNECT ALL, exception [" + ex + "]");
			} else if (log != null && currConn != null) {
				log.info("EsqlRuntime: DISCONNECT  current, exception [" + ex + "]");
			}
			return false;
		}
	}

	/** Disconnect particular connection */
	public synchronized boolean disconnect(CobolVar sqlca, String id) {
		clearSqlca(sqlca);
		// The id is looked up case-insensitively. If the connection found is the current one, the
		// current slot is emptied as well; otherwise the current connection stays.
		Connection conn = (Connection) connectionPool.get(id.toUpperCase());
		try {
			if (conn == null) {
				esqlError(ESQL_CONN_NOT_FOUND, id);
			}
			if (log != null && conn != null) {
				log.info("EsqlRuntime: DISCONNECT  id [" + id + "] connection [" + conn + "] driver [" + conn.getMetaData().getDriverName() + "]" + " user name [" + conn.getMetaData().getUserName() + "]");
			} else if (log != null) {
				log.info("EsqlRuntime: DISCONNECT  id [" + id + "] connection NULL");
			}
			conn.close();
			connectionPool.remove(id.toUpperCase());
			if (conn == currConn) {
				currConn = null;
				currName = null;
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: DISCONNECT  id [" + id + "] exception [" + ex + "]");
			}
			return false;
		}
	}

	/** Set the current connection */
	public synchronized boolean setConnection(CobolVar sqlca, String id) {
		clearSqlca(sqlca);
		// Naming the connection that is already current changes nothing. An unknown id gives 08003
		// and keeps the current connection. currName keeps the caller's spelling.
		Connection conn = (Connection) connectionPool.get(id.toUpperCase());
		try {
			if (conn == null) {
				esqlError(ESQL_CONN_NOT_FOUND, id);
				if (log != null) {
					log.info("EsqlRuntime: SET CONNECT id [" + id + "] not found");
				}
			} else
			if (conn != currConn) {
				currConn = conn;
				currName = id;
				if (log != null && conn != null) {
					log.info("EsqlRuntime: SET CONNECT  id [" + id + "] connection [" + conn + "] driver [" + conn.getMetaData().getDriverName() + "]" + " user name [" + conn.getMetaData().getUserName() + "]");
				}
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: SET CONNECT id [" + id + "] exception [" + ex + "]");
			}
			return false;
		}
	}

	/**
	 * Only the strings "1" (with hold) and "2" (without hold) are recognized. Null or any other
	 * value, including a non-String 1, keeps DEFAULT_HOLD, so the driver default applies.
	 */
	private int getHoldability(Object isHold) {
		int result = DEFAULT_HOLD;
		if (isHold != null) {
			if ("1".equals(isHold)) { // with hold
				result = ResultSet.HOLD_CURSORS_OVER_COMMIT;
			} else if ("2".equals(isHold)) { // without hold
				result = ResultSet.CLOSE_CURSORS_AT_COMMIT;
			}
		}
		return result;
	}

	public int declareStmt(CobolVar sqlca, String curName, String query,
							   Object isHold, Object own) {
		// This is the read-only form; the six-argument form with updt true asks for an updatable
		// cursor.
		return declareStmt(sqlca, curName, query, isHold, own, false);
	}
		public int declareStmt(CobolVar sqlca, String curName, String query,
						   Object isHold, Object own, boolean updt) {
		// Redeclaring an existing name and owner reuses the same cursor object and overwrites its
		// query and holdability.
		clearSqlca(sqlca);
		EsqlCursor ec = cursorFactory(curName, own);
		ec.setQuery(query.trim());
		ec.setHoldability(getHoldability(isHold));
		if (updt) {
			ec.setUpdatable();
		}
		if (log != null)
			log.info("EsqlRuntime: DECLARE STMT connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " name [" + curName + "] statement [" + query + "] SQLCODE [" + SQLCODE.toString() + "]");
		return ec.getHandle();
	}

	/**
	 * Binds a cursor to a prepared statement instead of query text. prep is either an ObjectVar
	 * whose id holds an EsqlPrepare made by prepare, or a name that is looked up or created in
	 * allPrepares with the cursor's type and holdability. The result is the cursor handle, or 0
	 * with IN006 in the SQLCA when the ObjectVar holds something else.
	 */
	public int declare(CobolVar sqlca, String curName, Object prep, Object isHold, Object own) {
		clearSqlca(sqlca);
		EsqlCursor ec = cursorFactory(curName, own);
		ec.setHoldability(getHoldability(isHold));
		if (prep instanceof ObjectVar) {
			Object obj = ((ObjectVar) prep).getId();
			// Records which cursor belongs to this prepare handle, replacing any earlier
			// link. closeCursor(ObjectVar) and free use this link to drop that cursor from
			// allCursors.
			if (allCursHndl.get(prep) != null) allCursHndl.remove(prep);
			// Unnamed cursors get no link, so freeing the prepare later leaves nothing to drop
			// from allCursors.
			if (curName != null) allCursHndl.put(prep, ec);
			if (obj instanceof EsqlPrepare) {
				ec.setPrepare((EsqlPrepare) obj);
			} else {
				try {
					esqlError(ESQL_INVALID_HANDLE,prep.toString());
				} catch (SQLException ex) {
					fillSqlca(ex, sqlca);
					return 0;
				}
			}
		} else {
			// A named prepare that has not yet been prepared is created empty here; a later
			// prepare under the same name fills this same object, because prepareFactory returns
			// the cached one.
			ec.setPrepare(prepareFactory(prep.toString(), ec.getType(),
				ec.getHoldability()));
		}
		if (log != null)
			log.info("EsqlRuntime: DECLARE connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " name [" + curName + "] statement [" + (ec == null ? "invalid --> NULL" : ec.getQuery()) + "] SQLCODE [" + SQLCODE.toString() + "]");
		return ec.getHandle();
	}

	/**
	 * Returns 0 when no cursor matches both name and owner.
	 */
	public synchronized int getCursorHandle(String curName, Object own) {
		EsqlCursor ec;
		int end = allCursors.size();
		for (int i = 0; i < end; i++) {
			if ((ec = (EsqlCursor) allCursors.get(i)).is(curName, own)) {
				return ec.getHandle();
			}
		}
		return 0;
	}

	/**
	 * An empty handle and a handle holding another type are both reported as IN006, so callers get
	 * an SQLException rather than a ClassCastException.
	 */
	private EsqlCursor getCursor(ObjectVar hndl) throws SQLException {
		EsqlCursor result = null;
		try {
			if ((result = (EsqlCursor) hndl.getId()) == null) {
				esqlError(ESQL_INVALID_HANDLE, ""+hndl.toString());
			}
		} catch (ClassCastException ex) {
			esqlError(ESQL_INVALID_HANDLE, ""+hndl.getId());
		}
		return result;
	}

	/**
	 * Validates a handle only and reports a failure through the SQLCA.
	 */
	public boolean getCursor(CobolVar sqlca, ObjectVar hndl) {
		clearSqlca(sqlca);
		try {
			getCursor(hndl);
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			return false;
		}
	}

	/**
	 * Every successful path frees the handle.
	 */
	public boolean closeCursor(CobolVar sqlca, ObjectVar hndl) {
		EsqlCursor ec = null;
		clearSqlca(sqlca);
		try {
			ec = getCursor(hndl);
			if (log != null) {
				log.info("EsqlRuntime: CLOSE CURSOR connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " name [" + ec.name + "]");
			}
			ec.close();
			EsqlCursor ec2 = null;
			// The cursor leaves allCursors only when allCursHndl has an entry for this handle;
			// otherwise a named cursor stays registered after closing.
			if (allCursHndl.get(hndl) != null) {
			int end = allCursors.size();
				for (int i = 0; i < end; i++) {
					ec2 = (EsqlCursor) allCursors.get(i);
					if (ec2 == ec) {
						allCursors.remove(i);
						break;
					}
						
				}
				allCursHndl.remove(hndl);
			}
			hndl.free();
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: CLOSE CURSOR connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + "] exception [" + ex + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/**
	 * Closing an unknown name is not an error: the method returns true with a cleared SQLCA.
	 */
	public synchronized boolean closeCursor(CobolVar sqlca, String curName, Object own) {
		EsqlCursor ec = null;
		clearSqlca(sqlca);
		try {
			int end = allCursors.size();
			for (int i = 0; i < end; i++) {
				if ((ec = (EsqlCursor) allCursors.get(i)).is(curName, own)) {
					if (log != null) {
						log.info("EsqlRuntime: CLOSE CURSOR connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " name [" + ec.name + "]");
					}
					ec.close();
					allCursors.remove(i);
					return true;
				}
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: CLOSE CURSOR connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " exception [" + ex + " name [" + (ec == null ? "invalid --> NULL" : ec.name) + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/**
	 * Neither clears nor fills the SQLCA; a bad handle only makes the result false.
	 */
	public boolean bindCol(ObjectVar cursHndl, CobolVar val, int type, int order, NumericVar ind, NumericVar len) {
		try {
			EsqlCursor ec = getCursor(cursHndl);
			ec.bindCol(val, type, order, ind, len);
			return true;
		} catch (SQLException ex) {
			return false;
		}
	}

	/**
	 * Like bindCol, this leaves the SQLCA untouched and returns false for a bad handle.
	 */
	public boolean setParam(ObjectVar cursHndl, CobolVar val, int type, int order, NumericVar ind, NumericVar len) {
		try {
			EsqlCursor ec = getCursor(cursHndl);
			ec.setParam(val, type, order, ind, len);
			return true;
		} catch (SQLException ex) {
			return false;
		}
	}

	/**
	 * Needs a current connection; without one the SQLCA gets IN003 with ": Missing connection".
	 * The cursor opens on whichever connection is current at the time of the call.
	 */
	public boolean open(CobolVar sqlca, ObjectVar cursHndl) {
		EsqlCursor ec = null;
		clearSqlca(sqlca);

		try {
			if (currConn == null) {
				esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
			}
			ec = getCursor(cursHndl);
			ec.open(currConn);
			// With warnings enabled, warnings from open are mapped into the SQLCA; a null result
			// leaves it clean.
			if (warnings)
			fillSqlca(ec.getWarnings(), sqlca);
			if (log != null) {
				log.info("EsqlRuntime: OPEN CURSOR connection [" + ( (currName == null) ? "invalid --> NULL" : currName) + "]" + " name [" + ec.name + "] statement [" + ec.getQueryLog() + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: OPEN CURSOR connection [" + ( (currName == null) ? "invalid --> NULL" : currName) + "]" + " name [" + ( (ec == null) ? "invalid --> NULL" : ec.name) + "] statement [" + ( (ec == null) ? "invalid --> NULL" : ec.getQueryLog()) + "] exception [" + ex + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/**
	 * Runs a cursor's statement once and closes the cursor on success and on failure. A SELECT
	 * reads one row into the bound columns; any other statement reports its row count in
	 * SQLERRD(3).
	 */
	public boolean execute(CobolVar sqlca, ObjectVar cursHndl) {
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
				// When no row is found, SQLCODE 100 is replaced by .esql.value_sqlcode_on_no_data
				// if that is non-zero. Otherwise, when .esql.value_too_many_rows is non-zero, a
				// second fetch that returns 0 (another row) replaces SQLCODE with that value.
				fillSqlca(ec.fetch(1, true,0), sqlca, ec);
				int nD = Config.getProperty(".esql.value_sqlcode_on_no_data",0); 
				if (SQLCODE.toint() == 100 && nD != 0) {
					SQLCODE.set(nD);
				}
				else {
					int tM = Config.getProperty(".esql.value_too_many_rows",0);
					if (tM != 0) {
						if (ec.fetch(1,false,0) == 0)
							SQLCODE.set(tM);
					}	
				}
			} else {
				if (warnings)
					fillSqlca(ec.getWarnings(), sqlca);
				SQLCA.link(sqlca);
				SQLERRD.at(new int[]{3}).set(ec.getRowCount());
				// An UPDATE or DELETE that touches no rows keeps SQLCODE 0 unless the no-data
				// setting is non-zero; a setting of 100, for example, makes it report 100.
				if (ec.isDeleteUpdate() && ec.getRowCount() == 0) {
					int nD = Config.getProperty(".esql.value_sqlcode_on_no_data",0); 
					if (nD != 0) {
						SQLCODE.set(nD);
					}
				}
			} // end else
			//NULL VALUE		 
			if (SQLCODE.num().compareTo(ZERO.num()) == 0) {	//SQLCODE safe for value = 0 
				//starts verification if any column contains a null value !
			 	if (ec.hasNullResult()){
					// This is reached only while SQLCODE is still 0, so a no-data, too-many-rows
					// or warning code is never replaced by the null code.
					setCodeNull();
				}
			}
			
			if (log != null) {
				log.info("EsqlRuntime: EXECUTE  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " statement [" + ec.getQueryLog() + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			ec.close();
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				if (ec != null) {
					log.info("EsqlRuntime: EXECUTE  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " statement [" + ec.getQueryLog() + "] SQLCODE [" + SQLCODE.toString() + "] exception [" + ex + "]");
				} else {
					log.info("EsqlRuntime: EXECUTE  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + "] SQLCODE [" + SQLCODE.toString() + "] exception [" + ex + "]");
				}
			}
			// Errors from closing are swallowed so the original error stays in the SQLCA.
			if (ec != null) {
				try {
					ec.close();
				} catch (SQLException ex1) {
				}
			}
			return false;
		}
	}

	/**
	 * Runs text through executeUpdate on a new Statement, with no host variables and no row count
	 * stored in SQLERRD. The statement is closed in finally on every path.
	 */
	public boolean executeImmediate(CobolVar sqlca, String query) {
		clearSqlca(sqlca);
		Statement stmt = null;

		try {
			if (currConn == null) {
				esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
			}

			stmt = currConn.createStatement();
			stmt.executeUpdate(query);
			if (warnings)
				fillSqlca(stmt.getWarnings(), sqlca);
			if (log != null) {
				log.info("EsqlRuntime: EXECUTE_IMMEDIATE  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " statement [" + query + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: EXECUTE_IMMEDIATE  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " statement [" + query + "]" + " exception [" + ex +  "]" + " SQLCODE [" + SQLCODE.toString() + "]");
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
	}

	/**
	 * type is passed straight to EsqlCursor.fetch, and its return code is mapped by fillSqlca(int,
	 * ...): no data gives 100, and truncation gives a warning.
	 */
	public boolean fetch(CobolVar sqlca, ObjectVar cursHndl, int type) {
		clearSqlca(sqlca);
		EsqlCursor ec = null;
		try {
			ec = getCursor(cursHndl);
			fillSqlca(ec.fetch(type, true,0), sqlca, ec);
			if (log != null) {
				log.info("EsqlRuntime: FETCH  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " cursor [" + ec.name + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				if (ec != null) {
					log.info("EsqlRuntime: FETCH  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " cursor [" + ec.name + "]" + " exception [" + ex + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
				} else {
					log.info("EsqlRuntime: FETCH  connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " cursor [null]" + " exception [" + ex + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
				}
			}
			return false;
		}
	}

	/**
	 * Differs from fetch only here: when .esql.value_sqlcode_on_no_data is non-zero and the cursor
	 * reports it is past its end, SQLCODE is replaced by that setting. The setting is read before
	 * the fetch.
	 */
	public boolean fetchInto(CobolVar sqlca, ObjectVar cursHndl, int type) {
		clearSqlca(sqlca);
		EsqlCursor ec = null;
		try {
			ec = getCursor(cursHndl);
			int nD = Config.getProperty(".esql.value_sqlcode_on_no_data",0);
			fillSqlca(ec.fetch(type, true,0), sqlca, ec);
			if ((nD != 0) && (ec.isCursorOutEnd())) {
				SQLCODE.set(nD);
			}
			if (log != null) {
				log.info("EsqlRuntime: FETCH INTO connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " cursor [" + ec.name + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				if (ec != null) {
					log.info("EsqlRuntime: FETCH INTO connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " cursor [" + ec.name + "]" + " exception [" + ex + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
				} else {
					log.info("EsqlRuntime: FETCH INTO connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " cursor [null]" + " exception [" + ex + "]" + " SQLCODE [" + SQLCODE.toString() + "]");
				}
			}
			return false;
		}
	}

	/**
	 * name is either an ObjectVar, which receives a fresh unnamed prepare as its id, or a plain
	 * name that reuses the cached prepare. A current connection is required because setQuery is
	 * given currConn.
	 */
	public boolean prepare(CobolVar sqlca, Object name, String stat) {
		clearSqlca(sqlca);
		try {
			if (currConn == null) {
				esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
			}
			EsqlPrepare p;
			if (name instanceof ObjectVar) {
				((ObjectVar)name).setId(p = prepareFactory(null, cursorType,0));
			} else {
				p = prepareFactory(name.toString(), cursorType,0);
			}
			p.setQuery(currConn, stat);
			// The prepare is stored under the caller's key. For an ObjectVar, a prepare left by an
			// earlier PREPARE on the same handle is closed and replaced. For a plain name,
			// prepareFactory already stored this object, so nothing changes.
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
			if (log != null) 
				log.info("EsqlRuntime: PREPARE connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " name [" + p.getName() + "]" + " statement [" + stat + "]" + "] SQLCODE [" + SQLCODE.toString() + "]");
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: PREPARE connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " name [" + name + "]" + " statement [" + stat + "]" + " exception [" + ex + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/**
	 * Commits only the current connection; other pooled connections are untouched.
	 */
	public boolean commit(CobolVar sqlca) {
		clearSqlca(sqlca);
		try {
			if (currConn == null) {
				esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
			}
			currConn.commit();
			if (log != null) {
				log.info("EsqlRuntime: COMMIT connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: COMMIT connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " exception [" + ex + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/**
	 * Rolls back only the current connection, with the same missing-connection check as commit.
	 */
	public boolean rollback(CobolVar sqlca) {
		clearSqlca(sqlca);
		try {
			if (currConn == null) {
				esqlError(ESQL_INVALID_SEQUENCE, ": Missing connection");
			}
			currConn.rollback();
			if (log != null) {
				log.info("EsqlRuntime: ROLLBACK connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: ROLLBACK connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " exception [" + ex + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return false;
		}
	}

	/** Set params on the statement */
	static public void setParams(PreparedStatement st, Vector params)
		throws SQLException {
		// Entry 0 of params is unused (procedure stores null there), so binding starts at JDBC
		// index 1 and stops at the first null entry. The trim mode from .jdbc.kept_spaces, default
		// 1, is passed to each host variable.
		int end = params.size();
		EsqlHostVar hv;
		int trimType = Config.getProperty(".jdbc.kept_spaces",1);
		for (int i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null;
			 i++) {
			hv.fromVar(i, st, trimType);
		}
		// For a call, output parameters are registered in a second pass, after all inputs have
		// been set.
		if (st instanceof CallableStatement) {
			for (int i = 1;
				 i < end && (hv = (EsqlHostVar) params.get(i)) != null; i++) {
				hv.regOutVar(i, (CallableStatement) st);
			}
		}
	}

	static public boolean fillHostVars(CallableStatement hstmt, Vector params)
		throws SQLException {
		// Copies each result back into its host variable. The result is true when any toVar
		// returns true, which procedure treats as truncation; because |= does not short-circuit,
		// every variable is still filled.
		boolean result = false;
		int end = params.size();
		EsqlHostVar hv;
		for (int i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null;
			 i++) {
			result |= hv.toVar(i, hstmt);
		}
		return result;
	}

	static public boolean fillHostVars(ResultSet hstmt, Vector params)
		throws SQLException {
		// Walks the same parameter vector to copy the current ResultSet row.
		boolean result = false;
		int end = params.size();
		EsqlHostVar hv;
		for (int i = 1; i < end && (hv = (EsqlHostVar) params.get(i)) != null;
			 i++) {
			result |= hv.toVar(i, hstmt);
		}
		return result;
	}
	
	/**
	 * Stops at the first host variable whose isResultNull is true; entry 0 is skipped as in
	 * setParams.
	 */
	static boolean searchNullWithoutInd(Vector params) throws SQLException {
	 	boolean result = false; 
		int end = params.size();
		EsqlHostVar hv;
		for (int i = 1; i < end && !result &&
				(hv = (EsqlHostVar) params.get(i)) != null; i++) {
			result = hv.isResultNull();	
		}		
		return result;
	}

	/**
	 * Calls a stored procedure through prepareCall on the current connection. args holds pairs of
	 * value then indicator, so its length must be even: four entries become parameters 1 and 2
	 * with indicators args[1] and args[3]. The statement is closed in finally.
	 */
	public boolean procedure(CobolVar sqlca, String query, CobolVar[] args) {
		EsqlHostVar[] vars = null;
		EsqlCursorHndl[] curs = null;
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
				// Slot 0 is a placeholder so that each vector index equals its JDBC parameter
				// index.
				params.addElement(null);
				EsqlHostVar hv;
				// args holds value/indicator pairs
				for (int i = 0, j = 0; i < args.length; j++) {
					params.addElement(hv = new EsqlHostVar(args[i],0,j + 1, (NumericVar) args[i + 1], null));
					i += 2;
				}
				setParams(cs, params);
			}
			cs.executeUpdate();
			if (params != null) {
				trunc = fillHostVars(cs, params);
				// Truncation sets the default 01004 warning and takes precedence; null results are
				// checked only when nothing was truncated, and then SQLCODE gets the null code.
				if (trunc) {
					fillSqlca(1,sqlca,null);
				}
				else {
					if (searchNullWithoutInd(params)) {
						setCodeNull();
					}
				}	
			}
			if (log != null) {
				log.info("EsqlRuntime: PROCEDURE connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " statement [" + query + "] SQLCODE [" + SQLCODE.toString() + "]");
			}
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			if (log != null) {
				log.info("EsqlRuntime: PROCEDURE connection [" + (currName == null ? "invalid --> NULL" : currName) + "]" + " statement [" + query + "]" + " exception [" + ex + "] SQLCODE [" + SQLCODE.toString() + "]");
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
	}
	
	/**
	 * Creates a cursor handle object with this instance's cursor type and stores its integer
	 * handle into hostVar; nothing is registered in the tables here.
	 */
	public int allocate(ObjectVar hostVar, Object own, int sqlType) {
		EsqlCursorHndl ec = new EsqlCursorHndl(cursorType, sqlType, own);
		hostVar.set(ec.getHandle());
		return ec.getHandle();
	}
	
	/**
	 * If the handle has a prepare, any cursor linked to it is dropped from allCursors, the prepare
	 * is closed, and its entry is removed. An error from close is ignored and leaves the entry in
	 * allPrepares. The handle is freed in every case and 0 is returned.
	 */
	public int free(ObjectVar hostVar) {
		EsqlPrepare ret = (EsqlPrepare) allPrepares.get(hostVar);
		if (ret != null) {
			try {
				/* remove link Prepare/cursor */
				if (allCursHndl.get(hostVar) != null) {
					EsqlCursor ec = null;
					int end = allCursors.size();
					for (int i = 0; i < end; i++) {
						ec = (EsqlCursor) allCursors.get(i);
						if (ec == allCursHndl.get(hostVar)) {
				allCursors.remove(i);
							break;
						}
						
					}
					allCursHndl.remove(hostVar);
				}
				
				ret.close();
				allPrepares.remove(hostVar);
			} catch(SQLException ex) {}
		}
		hostVar.free();
		return 0;
	}

	/** Get current connection */
	public static Connection getCurrConnection() {
		// Goes through get, so it creates an instance when none is stored yet and then returns
		// null.
		return get().currConn;
	}
	
	/**
	 * The four rs methods act on the cursor's current row; they do not clear the SQLCA and write
	 * to it only on an SQLException.
	 */
	public boolean rsUpdateCol(CobolVar sqlca, ObjectVar cursHndl, String name, CobolVar val, int type, int order, NumericVar ind, NumericVar len) {
		EsqlCursor ec = null;
		try {
			ec = getCursor(cursHndl);
			ec.updateCol(val, name, type, order, ind, len);
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			return false;
		}
	} 

	public boolean rsUpdateRow(CobolVar sqlca, ObjectVar cursHndl) {
		try {
			EsqlCursor ec = getCursor(cursHndl);
			ec.updateRow();
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			return false;
		}
	}

	public boolean rsUpdateNull(CobolVar sqlca, ObjectVar cursHndl, String name) {
		try {
			EsqlCursor ec = getCursor(cursHndl);
			ec.updateNull(name);
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			return false;
		}
	}
	
	public boolean rsDeleteRow(CobolVar sqlca, ObjectVar cursHndl) {
		try {
			EsqlCursor ec = getCursor(cursHndl);
			ec.deleteRow();
			return true;
		} catch (SQLException ex) {
			fillSqlca(ex, sqlca);
			return false;
		}
	}
	
	 public void setCodeNull(){ 
	 	// The null code defaults to 1405 and can be set with .esql.value_sqlcode_on_null. SQLERRMC
	 	// gets a fixed text, while SQLSTATE and SQLERRML keep their values.
	 	int codeNull = Config.getProperty(".esql.value_sqlcode_on_null",1405);		
		SQLCODE.set(codeNull);
		SQLERRMC.set("velteRa Compatibily Error: column/columns at null value!"); 
	 }

	/**
	 * Wraps ClassNotFoundException in NoClassDefFoundError and rethrows every Throwable unchecked,
	 * so callers inside expressions need no try block.
	 */
	static Class classForName(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (java.lang.ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw EsqlRuntime.<Error>rethrow(t);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original Throwable is thrown unchanged;
		// the RuntimeException return type only lets callers write throw in front of the call.
		throw (T) thrown;
	}


}
