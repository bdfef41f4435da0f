package com.veltera.compiler;

import java.util.List;
import java.util.Vector;

/**
 * An entry of a report group: level [name] [PICTURE pic] [LINE [NUMBER] [IS] [PLUS] n]
 * [COLUMN [NUMBER] [IS] [PLUS] n] [SOURCE [IS] item | VALUE [IS] [ALL] literal | SUM items [UPON
 * names] [RESET [ON] name]] [GROUP INDICATE] ... . and the entries under it.
 */
public class ReportVariable implements CobolToken, ErrorsNumbers {

	protected int level;
	protected Token nameToken;
	protected String picture;
	protected int line;
	protected boolean linePlus;
	protected int column;
	protected VariableName source;
	protected Token value;
	protected VariableNameList sum;
	protected boolean groupIndicate;
	protected Vector children = new Vector();
	/** TYPE's words, for a group. */
	protected Vector type = new Vector();
	private static int lines = 0;
	private VariableDeclaration memoryVar;
	private VariableDeclaration cobVar;

	ReportVariable(Pcc p, TokenManager tm, Errors error) throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		level = Integer.parseInt(tk.getWord());
		if ((tk = tm.getToken()).getToknum() == T_WORD)
			nameToken = tk;
		else
			tm.ungetToken();
		Block none = new Block(null, p, tm, error);
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			if (Verb.is(tk, "PIC") || Verb.is(tk, "PICTURE")) {
				if (Verb.is(tk = tm.getToken(), "IS"))
					tk = tm.getToken();
				picture = tk.getWord();
			} else if (Verb.is(tk, "LINE") || Verb.is(tk, "COLUMN") || Verb.is(tk, "COL")) {
				Token n;
				boolean plus = false;
				while ((n = tm.getToken()).getToknum() != T_NUMERIC && n.getToknum() != T_PERIOD)
					plus |= Verb.is(n, "PLUS") || Verb.is(n, "NEXT");
				if (n.getToknum() == T_PERIOD) {
					tm.ungetToken();
					continue;
				}
				if (Verb.is(tk, "LINE")) {
					line = Integer.parseInt(n.getWord().replace("+", ""));
					linePlus = plus || n.getWord().startsWith("+");
				} else
					column = Integer.parseInt(n.getWord().replace("+", ""));
			} else if (Verb.is(tk, "SOURCE")) {
				if (Verb.is(tk = tm.getToken(), "IS"))
					tk = tm.getToken();
				source = new VariableName(tk, none, p, tm, error);
			} else if (Verb.is(tk, "VALUE")) {
				if (Verb.is(tk = tm.getToken(), "IS"))
					tk = tm.getToken();
				if (Verb.is(tk, "ALL")) {
					tk = tm.getToken();
					tk.figurative = true;
				}
				value = tk;
			} else if (Verb.is(tk, "SUM")) {
				sum = new VariableNameList();
				while ((tk = tm.getToken()).getToknum() == T_WORD)
					sum.addItem(new VariableName(tk, none, p, tm, error));
				tm.ungetToken();
			} else if (Verb.is(tk, "GROUP")) {
				groupIndicate = true;
			} else if (Verb.is(tk, "TYPE")) {
				if (Verb.is(tk = tm.getToken(), "IS"))
					tk = tm.getToken();
				type.addElement(tk);
				while ((tk = tm.getToken()).getWord().matches("HEADING|FOOTING|FINAL") || tk.getToknum() == T_WORD)
					type.addElement(tk);
				tm.ungetToken();
			}
		}
		while ((tk = tm.getToken()).getToknum() == T_NUMERIC && tk.getWord().matches("[0-9]{1,2}")
				&& Integer.parseInt(tk.getWord()) > level) {
			tm.ungetToken();
			children.addElement(new ReportVariable(p, tm, error));
		}
		tm.ungetToken();
		if (nameToken != null && sum != null && picture != null)
			p.name(getCobVar());
	}

	public int getLine() {
		return line;
	}

	/** Whether LINE is relative (PLUS n). */
	public boolean isLinePlus() {
		return linePlus;
	}

	public int getColumn() {
		return column;
	}

	public VariableName getSource() {
		return source;
	}

	public Token getValue() {
		return value;
	}

	public VariableNameList getSum() {
		return sum;
	}

	public boolean isGroupIndicate() {
		return groupIndicate;
	}

	/** The entries under this one (ReportVariable). */
	public List getChildren() {
		return children;
	}

	/** Where the entry starts in its line, from 0: its COLUMN less one. */
	public int getOffset() {
		return Math.max(column - 1, 0);
	}

	/** The storage a line of the report is built in before it is printed. */
	public VariableDeclaration getMemoryVar() {
		if (memoryVar == null)
			memoryVar = new VariableDeclaration(null, 1, "LINE", null, null, "rl" + ++lines);
		return memoryVar;
	}

	/** The printed item an entry with a PICTURE stands for, in its line's storage; else null. */
	public VariableDeclaration getCobVar() {
		if (cobVar == null && picture != null)
			cobVar = new VariableDeclaration(getMemoryVar(), level, nameToken == null ? "FILLER" : nameToken.getWord(), picture, null,
					getMemoryVar().getUnivoqueName() + "$" + getOffset());
		return cobVar;
	}
}
