package com.veltera.compiler;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An embedded SQL statement, from the word after EXEC SQL to END-EXEC. Host variables
 * (":name [[INDICATOR] :indicator]") become "?" in the query text and are kept in order as
 * parameters with their indicators (null where there is none). read makes the class the first
 * words name; a statement it does not know is an SqlGeneric.
 */
public class SqlStatement extends Verb {

	/** The SQLCA and its SQLCODE, when the program declares them. */
	public VariableName sqlca;
	public VariableName sqlcode;

	protected StringBuffer query = new StringBuffer();
	protected Vector parmVars = new Vector();
	protected Vector parmInds = new Vector();
	/** The words of the statement: Token, or VariableName for a host variable. */
	protected Vector items = new Vector();
	/** The indicator of each host variable that has one. */
	protected Hashtable indicators = new Hashtable();
	/** The WHENEVER in force for SQLERROR, SQLWARNING and NOT FOUND where the statement is written. */
	private SqlWhenever[] whenever;

	/** Reads the statement to END-EXEC; the query and parameters are those of all its words. */
	protected SqlStatement(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		this(kw, par, p, t, err, true);
		text(0, items.size(), parmVars, parmInds);
	}

	/** Reads the statement's words to END-EXEC when read is set, else leaves them. */
	protected SqlStatement(Token kw, Block par, Pcc p, TokenManager t, Errors err, boolean read)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		sqlca = special("SQLCA");
		sqlcode = special("SQLCODE");
		whenever = new SqlWhenever[] {p.getWhenever(0), p.getWhenever(1), p.getWhenever(2)};
		for (int i = 0; i < whenever.length; i++)
			if (whenever[i] != null && whenever[i].getImperative() instanceof GoTo && par.getParent() != null)
				par.getParent().hasGoto = true;
		Token tk;
		while (read && !is(tk = tm.getToken(), "END-EXEC")) {
			if (tk.getToknum() == T_PERIOD)
				throw new GeneralErrorException(E_ESQL_INVALID_END_STATEMENT, S_S_ERROR, tk, null, error);
			if (tk.getToknum() != ':') {
				items.addElement(tk);
				continue;
			}
			VariableName host = variable();
			items.addElement(host);
			if (peek().getWord().equals("INDICATOR"))
				tm.getToken();
			if (peek().getToknum() == ':') {
				tm.getToken();
				indicators.put(host, variable());
			}
		}
	}

	/** The program's item of that name, or null. */
	protected VariableName special(String name) {
		VariableDeclaration vd = pc.findVariable(new Token(T_WORD, name, 0, 0, null), new Vector());
		return vd == null ? null : new VariableName(vd);
	}

	/** The index of the first word at or after from that is the word given, or items.size(). */
	protected int find(String word, int from) {
		for (int i = from; i < items.size(); i++)
			if (items.get(i) instanceof Token && ((Token) items.get(i)).getWord().equalsIgnoreCase(word))
				return i;
		return items.size();
	}

	/** The word at i, upper-cased, or "" past the end or for a host variable. */
	protected String word(int i) {
		return i < items.size() && items.get(i) instanceof Token ? ((Token) items.get(i)).getWord().toUpperCase() : "";
	}

	/** The host variables of items from to to, into vars and their indicators into inds. */
	protected void hosts(int from, int to, Vector vars, Vector inds) {
		for (int i = from; i < to; i++)
			if (items.get(i) instanceof VariableName) {
				vars.addElement(items.get(i));
				inds.addElement(indicators.get(items.get(i)));
			}
	}

	/** Adds items from to to to the query, host variables as "?" into vars and inds. */
	protected void text(int from, int to, Vector vars, Vector inds) {
		text(query, from, to, null);
		hosts(from, to, vars, inds);
	}

	/** Adds items from to to to q, a host variable as "?" or, with a prefix, as ":" prefix and its unique name, and so its indicator. */
	protected void text(StringBuffer q, int from, int to, String prefix) {
		for (int i = from; i < to; i++) {
			Object o = items.get(i);
			String w = o instanceof VariableName ? (prefix == null ? "?" : ":" + prefix + ((VariableName) o).getVarDecl().getUnivoqueName()) : ((Token) o).getToknum() == T_WORD
					|| ((Token) o).getToknum() == T_ALPHANUMERIC ? ((Token) o).getOriginalWord() : ((Token) o).getWord();
			if (q.length() > 0 && !w.equals(",") && !w.equals(")") && q.charAt(q.length() - 1) != '(' && !(i > from && joined(items.get(i - 1), o)))
				q.append(' ');
			q.append(w);
			if (prefix != null && indicators.get(o) != null)
				q.append(" :" + prefix + ((VariableName) indicators.get(o)).getVarDecl().getUnivoqueName());
		}
	}

	/** True for two operator characters side by side in the source, as those of "<>", ">=" or "||". */
	private static boolean joined(Object a, Object b) {
		return a instanceof Token && b instanceof Token && "<>=!|".indexOf(((Token) a).toknum) >= 0 && "<>=!|".indexOf(((Token) b).toknum) >= 0
				&& ((Token) a).fln == ((Token) b).fln && ((Token) a).fileIndex == ((Token) b).fileIndex && ((Token) a).offset + 1 == ((Token) b).offset;
	}

	/** The SQL text with host variables named (as an SQLJ clause names them): parameters with prefix, INTO items with into. */
	public String getQuery(String prefix, String into) {
		StringBuffer q = new StringBuffer();
		text(q, 0, items.size(), prefix);
		return q.toString();
	}

	/** Reads the statement after EXEC SQL into the class its first words name. */
	static SqlStatement read(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		Token tk = t.getToken();
		t.ungetToken();
		switch (tk.getWord().toUpperCase()) {
		case "SELECT": return new SqlSelect(kw, par, p, t, err);
		case "INSERT": return new SqlInsert(kw, par, p, t, err);
		case "UPDATE": return new SqlUpdate(kw, par, p, t, err);
		case "DELETE": return new SqlDelete(kw, par, p, t, err);
		case "DECLARE": return new SqlDeclareCursor(kw, par, p, t, err);
		case "OPEN": return new SqlOpen(kw, par, p, t, err);
		case "FETCH": return new SqlFetch(kw, par, p, t, err);
		case "CLOSE": return new SqlClose(kw, par, p, t, err);
		case "COMMIT": return new SqlCommit(kw, par, p, t, err);
		case "ROLLBACK": return new SqlRollback(kw, par, p, t, err);
		case "CONNECT": return new SqlConnect(kw, par, p, t, err);
		case "DISCONNECT": return new SqlDisconnect(kw, par, p, t, err);
		case "WHENEVER": return new SqlWhenever(kw, par, p, t, err);
		case "PREPARE": return new SqlPrepare(kw, par, p, t, err);
		case "EXECUTE": return new SqlExecute(kw, par, p, t, err);
		case "CALL": return new SqlCall(kw, par, p, t, err);
		case "SET": return new SqlSet(kw, par, p, t, err);
		case "ALLOCATE": return new SqlAllocate(kw, par, p, t, err);
		}
		return new SqlGeneric(kw, par, p, t, err);
	}

	/** The cursor of WHERE CURRENT OF, when the statement ends so, or null. */
	protected SqlDeclareCursor currentOf() throws GeneralErrorException {
		int at = find("CURRENT", 0);
		if (at >= items.size() || !word(at + 1).equals("OF"))
			return null;
		SqlDeclareCursor c = pc.getSqlCursor(word(at + 2));
		if (c == null)
			throw new GeneralErrorException(E_UNDECLARED_CURSOR, S_S_ERROR, keyWord, word(at + 2), error);
		c.setCurrentOf();
		return c;
	}

	/** The SQL text, host variables as "?". */
	/**
	 * The item that holds, in the generated program, the runtime handle of the statement's
	 * cursor; null until the embedded SQL code generation declares such items.
	 */
	public VariableName getCursorHandle() {
		return null;
	}

	/** The item that holds the handle of the statement's prepared statement; null as getCursorHandle. */
	public VariableName getPrepHndl() {
		return null;
	}

	public String getQuery() {
		return query.toString();
	}

	public Vector getParmVars() {
		return parmVars;
	}

	public Vector getParmInds() {
		return parmInds;
	}

	/** The WHENEVER in force for errors, warnings and NOT FOUND at this statement, or null. */
	public SqlWhenever getWhenError() {
		return whenever[0];
	}

	public SqlWhenever getWhenWarn() {
		return whenever[1];
	}

	public SqlWhenever getWhenNotFound() {
		return whenever[2];
	}
}
