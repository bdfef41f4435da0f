package com.veltera.compiler;

import java.util.Vector;

/**
 * UPDATE table SET column = value [, ...] [WHERE ... | WHERE CURRENT OF cursor]. For CURRENT OF
 * the SET list is kept by column: its name, its value (host variable or literal) and indicator,
 * and the columns set to NULL.
 */
public class SqlUpdate extends SqlStatement {

	private SqlDeclareCursor cursorOf;

	private Vector nameCols = new Vector();
	private Vector valCols = new Vector();
	private Vector valInds = new Vector();
	private Vector varNull = new Vector();

	SqlUpdate(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		cursorOf = currentOf();
		if (cursorOf == null)
			return;
		int end = find("WHERE", 0);
		for (int i = find("SET", 0) + 1; i + 2 < end; i += 4) {
			Object value = items.get(i + 2);
			if (word(i + 2).equals("NULL"))
				varNull.addElement(items.get(i));
			else {
				nameCols.addElement(items.get(i));
				valCols.addElement(value);
				valInds.addElement(indicators.get(value));
			}
		}
		Vector inds = new Vector();
		for (int k = 0; k < parmVars.size(); k++)
			inds.addElement(indicators.get(parmVars.get(k)));
		parmInds = inds;
	}

	/** The cursor of WHERE CURRENT OF, or null. */
	public VariableName getCursorHandle() {
		return cursorOf == null ? null : cursorOf.getCursorHandle();
	}

	public SqlDeclareCursor getCursorOf() {
		return cursorOf;
	}

	public Vector getNameCols() {
		return nameCols;
	}

	public Vector getValCols() {
		return valCols;
	}

	public Vector getValInds() {
		return valInds;
	}

	/** The columns set to NULL (Token). */
	public Vector getVarNull() {
		return varNull;
	}
}
