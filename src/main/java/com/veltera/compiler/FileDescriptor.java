package com.veltera.compiler;

import java.util.Vector;

/**
 * An FD or SD entry: FD file [BLOCK ...] [RECORD [CONTAINS] n [TO m] | RECORD [IS] VARYING ...
 * [DEPENDING ON item]] [LABEL ...] [VALUE OF ...] [DATA RECORD ...] [LINAGE [IS] n [LINES]
 * [WITH FOOTING [AT] f] [LINES AT TOP t] [LINES AT BOTTOM b]] [CODE-SET ...]
 * [REPORT[S] [IS|ARE] names] . and its record entries; n, f, t and b are integers or items.
 */
public class FileDescriptor implements CobolToken, ErrorsNumbers {

	private Pcc pc;
	private Token nameToken;
	private Select select;
	private int recordMax;
	private Token depending;
	/** LINAGE's page body, footing, top and bottom (literal or name), each null when not given. */
	private Token[] linage = new Token[4];
	private Vector reports = new Vector();
	private VariableDeclarationList records = new VariableDeclarationList();
	private VariableDeclaration virtualParent;

	FileDescriptor(Pcc p, TokenManager tm, Errors error) throws GeneralErrorException, EndOfProgramException {
		pc = p;
		nameToken = tm.getToken();
		select = p.getSelect(nameToken.getWord());
		if (select == null)
			throw new GeneralErrorException(E_MISSING_SELECT, S_S_ERROR, nameToken, nameToken.getWord(), error);
		select.setFileDescriptor(this);
		Token tk;
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			if (Verb.is(tk, "RECORD")) {
				while (!Verb.isLiteral(tk = tm.getToken()) && tk.getToknum() != T_PERIOD && !Verb.is(tk, "DEPENDING"))
					;
				if (tk.getToknum() == T_NUMERIC) {
					recordMax = Integer.parseInt(tk.getWord());
					if (Verb.is(tk = tm.getToken(), "TO"))
						recordMax = Integer.parseInt(tm.getToken().getWord());
					else
						tm.ungetToken();
				} else
					tm.ungetToken();
			} else if (Verb.is(tk, "DEPENDING")) {
				if (Verb.is(tk = tm.getToken(), "ON"))
					tk = tm.getToken();
				depending = tk;
			} else if (Verb.is(tk, "LINAGE")) {
				if (!Verb.is(tm.getToken(), "IS"))
					tm.ungetToken();
				linage[0] = tm.getToken();
				while (Verb.is(tk = tm.getToken(), "LINES") || Verb.is(tk, "WITH") || Verb.is(tk, "AT") || Verb.is(tk, "FOOTING")
						|| Verb.is(tk, "TOP") || Verb.is(tk, "BOTTOM"))
					if (Verb.is(tk, "FOOTING") || Verb.is(tk, "TOP") || Verb.is(tk, "BOTTOM")) {
						if (!Verb.is(tm.getToken(), "AT"))
							tm.ungetToken();
						linage[Verb.is(tk, "FOOTING") ? 1 : Verb.is(tk, "TOP") ? 2 : 3] = tm.getToken();
					}
				tm.ungetToken();
			} else if (Verb.is(tk, "REPORT") || Verb.is(tk, "REPORTS")) {
				while ((tk = tm.getToken()).getToknum() == T_WORD || Verb.is(tk, "IS") || Verb.is(tk, "ARE"))
					if (tk.getToknum() == T_WORD)
						reports.addElement(tk);
				tm.ungetToken();
			}
		}
		DataSection.entries(p, tm, error, records);
	}

	public Token getNameToken() {
		return nameToken;
	}

	public Select getSelect() {
		return select;
	}

	public VariableDeclarationList getRecordDescription() {
		return records;
	}

	public int getRecordMax() {
		return recordMax;
	}

	/** The item of RECORD VARYING DEPENDING ON, or null. */
	public VariableName getDepending() {
		VariableDeclaration vd = depending == null ? null : pc.findVariable(depending, new Vector());
		return vd == null ? null : new VariableName(vd);
	}

	/** The name RECORD VARYING DEPENDING ON gives, or null. */
	Token getDependingToken() {
		return depending;
	}

	/** LINAGE's page body, footing, top and bottom (literal or name), each null when not given. */
	public Token[] getLinage() {
		return linage;
	}

	/** The names of the reports the file prints (Token). */
	public Vector getReports() {
		return reports;
	}

	/** The record area the records of the file share, an entry named after the file. */
	public VariableDeclaration getVirtualParent() {
		if (virtualParent == null)
			virtualParent = new VariableDeclaration(null, 1, nameToken.getWord(), null, null, nameToken.getWord().replace('-', '_'));
		return virtualParent;
	}
}
