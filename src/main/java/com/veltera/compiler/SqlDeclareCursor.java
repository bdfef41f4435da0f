package com.veltera.compiler;

import java.util.Vector;

/**
 * DECLARE cursor CURSOR [WITH HOLD] FOR {SELECT ... | prepared statement}.
 */
public class SqlDeclareCursor extends SqlStatement {

	private String name;
	private boolean hold;
	private SqlSelect select;
	private String prepStat;
	private boolean currentOf;
	private VariableDeclaration handle;

	SqlDeclareCursor(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err, true);
		name = word(1);
		hold = find("HOLD", 0) < find("FOR", 0);
		int f = find("FOR", 0);
		if (word(f + 1).equals("SELECT") || word(f + 1).equals("WITH"))
			select = new SqlSelect(kw, par, p, t, err, new Vector(items.subList(f + 1, items.size())), indicators);
		else
			prepStat = word(f + 1);
		if (p.getSqlCursor(name) != null)
			error.print(E_ESQL_CURSOR_DUP, S_S_ERROR, kw, name);
		p.addSqlCursor(this);
		handle = new VariableDeclaration(null, 1, "ESQL-CURS-" + name, "S9(9)", "COMP-5", "esql$curs$" + name.replace('-', '_')) {
			public int getHandleType() {
				return 1;
			}
		};
		if (p.fixedVars == null)
			p.fixedVars = new VariableDeclarationList();
		p.fixedVars.addItem(handle);
	}

	/** The item the program keeps the runtime's handle of the cursor in, from OPEN to CLOSE. */
	public VariableName getCursorHandle() {
		return new VariableName(handle);
	}

	public String getName() {
		return name;
	}

	/** 1 WITH HOLD, else 0. */
	public int getHold() {
		return hold ? 1 : 0;
	}

	/** The SELECT, or null for a cursor over a prepared statement. */
	public SqlSelect getSelect() {
		return select;
	}

	/** The prepared statement's name, or null. */
	public String getPrepStat() {
		return prepStat;
	}

	public boolean isForUpdate() {
		return select != null && select.isForUpdate();
	}

	/** Whether an UPDATE or DELETE ... WHERE CURRENT OF names the cursor. */
	public boolean getCurrentOf() {
		return currentOf;
	}

	void setCurrentOf() {
		currentOf = true;
	}
}
