package com.veltera.compiler;

import java.util.Vector;

/**
 * A reference to data: a data name with its OF/IN qualifiers, subscripts and reference
 * modification, a special register (RETURN-CODE, LENGTH OF, ADDRESS OF) or an intrinsic
 * function with its arguments. A data name must be declared; an index, condition or mnemonic
 * name is found among the other names of the program.
 */
public class VariableName implements CobolToken, ErrorsNumbers {

	private Token nameToken;
	/** LENGTH, ADDRESS or FUNCTION before the name, else null. */
	private Token prefix;
	private Vector qualifiers = new Vector();
	private Vector subscripts = new Vector();
	private Expression refStart;
	private Expression refLength;
	private VariableDeclaration varDecl;
	/** What a name that is no data name stands for (an index name's OCCURS entry, a switch...). */
	private Object other;
	boolean rounded;

	public VariableName(VariableDeclaration vd) {
		varDecl = vd;
		nameToken = vd.getNameToken();
	}

	/** The item vd, inside the item other names, with other's subscripts (CORRESPONDING, XML GENERATE). */
	public VariableName(VariableDeclaration vd, VariableName other) {
		this(vd);
		subscripts = other.subscripts;
	}

	/** A name that is no data name, such as an index name standing for its table. */
	VariableName(Token tk, Object other) {
		nameToken = tk;
		this.other = other;
	}

	VariableName(Token tk, Block parent, Pcc pc, TokenManager tm, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		if (Verb.is(tk, "LENGTH") || Verb.is(tk, "ADDRESS")) {
			prefix = tk;
			if (!Verb.is(tm.getToken(), "OF"))
				tm.ungetToken();
			tk = tm.getToken();
		} else if (Verb.is(tk, "FUNCTION")) {
			prefix = tk;
			nameToken = tm.getToken();
			if (nameToken.getToknum() == T_ALPHANUMERIC || nameToken.getToknum() == T_NUMERIC)
				throw new GeneralErrorException(E_FUNCTION_NOT_FOUND, S_S_ERROR, nameToken, nameToken.getWord(), error);
			if (tm.getToken().getToknum() == '(')
				arguments(parent, pc, tm, error);
			else
				tm.ungetToken();
			return;
		}
		nameToken = tk;
		if (tk.getToknum() != T_WORD) {
			if (!isSpecialRegister(tk))
				throw new GeneralErrorException(E_DATA_NAME_EXPECTED, S_S_ERROR, tk, tk.getWord(), error);
			if (Verb.is(tk, "LINAGE-COUNTER")) {
				Token q = tm.getToken();
				if (Verb.is(q, "OF") || Verb.is(q, "IN"))
					other = pc.getSelect(tm.getToken().getWord());
				else {
					tm.ungetToken();
					other = pc.getLinageSelect();
				}
				Select sel = (Select) other;
				if (sel == null || sel.getFileDescriptor() == null || sel.getFileDescriptor().getLinage()[0] == null)
					throw new GeneralErrorException(E_MISSING_LINAGE, S_S_ERROR, tk, tk.getWord(), error);
			} else if (Verb.is(tk, "PAGE-COUNTER")) {
				Token q = tm.getToken();
				Object rd = pc.report;
				if (Verb.is(q, "OF") || Verb.is(q, "IN"))
					rd = pc.getOtherName(tm.getToken().getWord());
				else
					tm.ungetToken();
				if (!(rd instanceof ReportDescriptor))
					throw new GeneralErrorException(E_UNDEFINED, S_S_ERROR, tk, tk.getWord(), error);
				varDecl = ((ReportDescriptor) rd).getPageCountVariable();
			}
			return;
		}
		Token q;
		while (Verb.is(q = tm.getToken(), "OF") || Verb.is(q, "IN"))
			qualifiers.addElement(tm.getToken());
		tm.ungetToken();
		Vector found = pc.findVariables(tk, qualifiers);
		if (found.size() > 1)
			throw new GeneralErrorException(E_AMBIGUOUS, S_S_ERROR, tk, tk.getWord(), error);
		varDecl = found.isEmpty() ? null : (VariableDeclaration) found.get(0);
		if (varDecl == null && (other = pc.getOtherName(tk.getWord())) == null)
			throw new GeneralErrorException(E_UNDEFINED, S_S_ERROR, tk, tk.getWord(), error);
		for (VariableDeclaration vd = varDecl; vd != null; vd = vd.getParent())
			vd.used = true;
		if (tm.getToken().getToknum() != '(') {
			tm.ungetToken();
			return;
		}
		arguments(parent, pc, tm, error);
		if (tm.getToken().getToknum() == '(') {
			Expression[] ref = reference(parent, pc, tm, error);
			refStart = ref[0];
			refLength = ref[1];
		} else
			tm.ungetToken();
	}

	/** RETURN-CODE, TALLY, SORT-RETURN, LINAGE-COUNTER, PAGE-COUNTER, SELF or SUPER: items no entry declares. */
	static boolean isSpecialRegister(Token tk) {
		return Verb.is(tk, "RETURN-CODE") || Verb.is(tk, "TALLY") || Verb.is(tk, "SORT-RETURN")
				|| Verb.is(tk, "LINAGE-COUNTER") || Verb.is(tk, "PAGE-COUNTER") || Verb.is(tk, "SELF") || Verb.is(tk, "SUPER");
	}

	/** Subscripts or function arguments up to the closing parenthesis; a colon makes them a reference modification. */
	private void arguments(Block parent, Pcc pc, TokenManager tm, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		Token tk;
		while ((tk = tm.getToken()).getToknum() != ')') {
			if (tk.getToknum() == ':' && subscripts.size() == 1 && prefix == null) {
				refStart = (Expression) subscripts.remove(0);
				if (tm.getToken().getToknum() == ')')
					return;
				tm.ungetToken();
				refLength = new Expression(new int[] { 0 }, tk, parent, pc, tm, error);
				continue;
			}
			if (tk.getToknum() == T_PERIOD)
				throw new GeneralErrorException(E_UNBALANCED_PARENTHESIS, S_S_ERROR, tk, null, error);
			tm.ungetToken();
			if (Verb.is(tk, "ALL"))
				tm.getToken();
			else {
				Expression e = new Expression(new int[] { 0 }, tk, parent, pc, tm, error);
				if (e.isVoid())
					throw new UnexpectedTokenException(tm.getToken(), error);
				subscripts.addElement(e);
			}
		}
	}

	private Expression[] reference(Block parent, Pcc pc, TokenManager tm, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		Vector keep = subscripts;
		subscripts = new Vector();
		arguments(parent, pc, tm, error);
		subscripts = keep;
		return new Expression[] { refStart, refLength };
	}

	public Token getNameToken() {
		return nameToken;
	}

	public VariableDeclaration getVarDecl() {
		return varDecl;
	}

	/**
	 * The index, switch or other name this stands for when it is no data name; for LINAGE-COUNTER
	 * the Select of its file.
	 */
	public Object getOther() {
		return other;
	}

	public Token getPrefix() {
		return prefix;
	}

	public Vector getSubscripts() {
		return subscripts;
	}

	public Expression getRefStart() {
		return refStart;
	}

	public Expression getRefLength() {
		return refLength;
	}

	public boolean isRounded() {
		return rounded;
	}

	/** Whether only a part of the item is meant: subscripted or reference-modified. */
	public boolean hasSubValue() {
		return subscripts.size() > 0 || refStart != null;
	}

	/** A condition name (level 88), which stands for a condition. */
	public boolean isCondition() {
		return varDecl != null ? varDecl.getLevel() == 88 : other instanceof Switch;
	}

	public boolean isNumeric() {
		if (prefix != null)
			return !Verb.is(prefix, "ADDRESS") && !(Verb.is(prefix, "FUNCTION") && isTextFunction(nameToken));
		return varDecl == null ? !isObjectReference() : varDecl.isNumeric() && refStart == null;
	}

	/** Intrinsic functions whose value is alphanumeric or national text. */
	private static final String[] TEXT_FUNCTIONS = { "CHAR", "CHAR-NATIONAL", "CONCATENATE", "CURRENT-DATE",
			"DISPLAY-OF", "FORMATTED-CURRENT-DATE", "FORMATTED-DATE", "FORMATTED-DATETIME", "FORMATTED-TIME",
			"HEX-OF", "HEX-TO-CHAR", "LOCALE-DATE", "LOCALE-TIME", "LOCALE-TIME-FROM-SECONDS", "LOWER-CASE",
			"NATIONAL-OF", "REVERSE", "SUBSTITUTE", "SUBSTITUTE-CASE", "TRIM", "UPPER-CASE", "WHEN-COMPILED" };

	private static boolean isTextFunction(Token tk) {
		for (int i = 0; i < TEXT_FUNCTIONS.length; i++)
			if (tk.getWord().equals(TEXT_FUNCTIONS[i]))
				return true;
		return false;
	}

	public boolean isObjectReference() {
		return Verb.is(nameToken, "SELF") || Verb.is(nameToken, "SUPER") || varDecl != null && varDecl.isObjectReference();
	}

	/** The Java name of the item. */
	public String getCode() {
		return varDecl != null ? varDecl.getUnivoqueName() : nameToken.getCode();
	}

	public String toString() {
		return nameToken.getWord();
	}
}
