package com.veltera.compiler;

import java.util.Vector;

/**
 * A statement of the procedure division. Each subclass reads its statement in its constructor,
 * from the token after the keyword to the last token it owns, with the helpers here: operands,
 * data names, the [NOT] ON ... phrases and the END- words that close a statement.
 */
public abstract class Verb implements CobolToken, ErrorsNumbers {

	private static int deferredCounter = 0;

	protected Token keyWord;
	protected Block parent;
	protected Pcc pc;
	protected TokenManager tm;
	protected Errors error;

	/** The generated method the statement goes to: 0, the paragraph's own, unless ParagraphCodeAnalyzer splits it. */
	private int deferredMethodId;
	/** The blocks this statement holds. */
	Vector blocks = new Vector();

	public Verb(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		keyWord = kw;
		parent = par;
		pc = p;
		tm = t;
		error = err;
	}

	static void resetCounter() {
		deferredCounter = 0;
	}

	public Token getKeyWord() {
		return keyWord;
	}

	public Block getParent() {
		return parent;
	}

	public int getDeferredMethodId() {
		return deferredMethodId;
	}

	/** The blocks this statement holds (Block). */
	public Vector getBlocks() {
		return blocks;
	}

	/** ParagraphCodeAnalyzer puts the statements that go to one generated method under one id. */
	void setDeferredMethodId(int id) {
		deferredMethodId = id;
	}

	/** A new id for a generated method, unique in the compilation. */
	static int nextDeferredMethodId() {
		return ++deferredCounter;
	}

	public Pcc getPcc() {
		return pc;
	}

	/** Checks what can only be checked once the program is read, such as procedure names. */
	public void check() throws GeneralErrorException {
	}

	/** The statement as Java text for the older code generation; "" where it has none. */
	public String getCode() {
		return "";
	}

	static boolean is(Token tk, String reserved) {
		return tk != null && tk.getToknum() >= FIRST_RESERVED && tk.getToknum() < T_ALPHANUMERIC
				&& tk.getWord().equals(reserved);
	}

	static boolean isLiteral(Token tk) {
		return tk.getToknum() == T_ALPHANUMERIC || tk.getToknum() == T_NUMERIC;
	}

	/** The next token, left unread. */
	protected Token peek() throws EndOfProgramException {
		Token tk = tm.getToken();
		tm.ungetToken();
		return tk;
	}

	/** Reads the next token when it is one of the reserved words given. */
	protected boolean optional(String... words) throws EndOfProgramException {
		return optionalToken(words) != null;
	}

	/** Reads and returns the next token when it is one of the reserved words given, else null. */
	protected Token optionalToken(String... words) throws EndOfProgramException {
		Token tk = tm.getToken();
		for (int i = 0; i < words.length; i++)
			if (is(tk, words[i]))
				return tk;
		tm.ungetToken();
		return null;
	}

	protected Token expect(String word) throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (!is(tk, word))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, word, error);
		return tk;
	}

	/** Whether tk can begin an operand: a data name, a literal, a figurative constant, a function. */
	protected boolean isOperand(Token tk) {
		return isDataName(tk) || isLiteral(tk) || is(tk, "ALL") || is(tk, "FUNCTION") || is(tk, "LENGTH") || is(tk, "NULL")
				|| is(tk, "NULLS");
	}

	/** Whether tk can begin a receiving item: a data name, a special register, ADDRESS OF. */
	protected boolean isDataName(Token tk) {
		return tk.getToknum() == T_WORD || VariableName.isSpecialRegister(tk) || is(tk, "ADDRESS");
	}

	/** A data name with its qualifiers, subscripts and reference modification. */
	protected VariableName variable() throws GeneralErrorException, EndOfProgramException {
		return new VariableName(tm.getToken(), parent, pc, tm, error);
	}

	/** A literal (its Token) or a data name (its VariableName). */
	protected Object operand() throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (is(tk, "ALL")) {
			tk = tm.getToken();
			tk.figurative = true;
		}
		if (isLiteral(tk) || is(tk, "NULL") || is(tk, "NULLS"))
			return tk;
		if (!isOperand(tk))
			throw new GeneralErrorException(E_IDENTIFIER_EXPECTED, S_S_ERROR, tk, tk.getWord(), error);
		return new VariableName(tk, parent, pc, tm, error);
	}

	/** The operands up to the next word that is no operand. */
	protected Vector operands() throws GeneralErrorException, EndOfProgramException {
		Vector v = new Vector();
		while (isOperand(peek()))
			v.addElement(operand());
		return v;
	}

	/** Data names up to the next word that is no data name; each may be followed by ROUNDED. */
	protected VariableNameList variables() throws GeneralErrorException, EndOfProgramException {
		VariableNameList l = new VariableNameList();
		while (isDataName(peek())) {
			VariableName vn = variable();
			vn.rounded = optional("ROUNDED");
			l.addItem(vn);
		}
		if (l.getItemNum() == 0)
			throw new GeneralErrorException(E_DATA_NAME_EXPECTED, S_S_ERROR, peek(), null, error);
		return l;
	}

	/**
	 * Reads the phrases "[ON|AT] word..." and "NOT [ON|AT] word..." that follow a statement, such
	 * as ON SIZE ERROR or INVALID KEY: the first word given is required, the others may be left
	 * out. Returns the two blocks, null where the phrase is absent.
	 */
	protected Block[] handlers(String words) throws GeneralErrorException, EndOfProgramException {
		String[] w = words.split(" ");
		Block[] blocks = new Block[2];
		while (true) {
			TokenManager.Marker mk = tm.getMarker();
			int n = optional("NOT") ? 1 : 0;
			optional("ON", "AT");
			if (!optional(w[0]) || blocks[n] != null) {
				tm.rewindToMarker(mk);
				return blocks;
			}
			for (int i = 1; i < w.length; i++)
				optional(w[i]);
			blocks[n] = new Block(parent.getParent(), this, pc, tm, error);
		}
	}

	/** Reads the END- word that closes the statement, when it is there. */
	protected boolean end(String word) throws EndOfProgramException {
		return optional(word);
	}

	/** A file name declared by SELECT. */
	protected Select file() throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		Select sel = pc.getSelect(tk.getWord());
		if (sel == null)
			throw new GeneralErrorException(E_UNDEFINED_FILE, S_S_ERROR, tk, tk.getWord(), error);
		return sel;
	}

	/** A record name of the file section: the record and its file. */
	protected VariableDeclaration record() throws GeneralErrorException, EndOfProgramException {
		VariableName vn = variable();
		if (vn.getVarDecl() == null || pc.getFileDescriptorOf(vn.getVarDecl()) == null)
			throw new GeneralErrorException(E_MISSING_RECORD, S_S_ERROR, vn.getNameToken(), vn.toString(), error);
		return vn.getVarDecl();
	}

	/** The report (ReportDescriptor) or, where allowed, the report group (ReportGroup) a name gives. */
	protected Object report(boolean group) throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		Object o = pc.getOtherName(tk.getWord());
		if (!(o instanceof ReportDescriptor) && !(group && o instanceof ReportGroup))
			throw new GeneralErrorException(E_UNDEFINED, S_S_ERROR, tk, tk.getWord(), error);
		return o;
	}

	/** A procedure name, with its OF/IN section, checked once the program is read. */
	protected ParagraphRef procedure() throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (tk.getToknum() != T_WORD && tk.getToknum() != T_NUMERIC)
			throw new GeneralErrorException(E_PROCEDURE_REQUIRED, S_S_ERROR, tk, tk.getWord(), error);
		Token section = optional("OF", "IN") ? tm.getToken() : null;
		return new ParagraphRef(tk, section, parent.getParent(), pc);
	}
}
