/*
 * Reads a run of statements by handing each keyword token to the constructor of the matching Verb
 * subclass, which reads the rest of its statement and may open nested Blocks of its own. Reading
 * stops at the first token that begins no statement, and that token is put back for the enclosing
 * statement or paragraph. A Block built for a statement joins that statement's list of blocks
 * before its own statements are read.
 */
package com.veltera.compiler;

/**
 * A sequence of statements: a paragraph's sentences, or the statements a statement holds (the
 * branches of IF, the phrases of ON SIZE ERROR, an inline PERFORM). It ends before the first
 * word that begins no statement.
 */
public class Block implements CobolToken, ErrorsNumbers {

	/**
	 * The statements in the order they were read.
	 */
	private VerbList verbs = new VerbList();
	private Paragraph parent;
	private Verb parentVerb;
	protected Pcc pc;
	protected TokenManager tm;
	protected Errors error;
	/** Programs called by name from this block. */
	private java.util.Set calledNames = new java.util.HashSet();

	/** An empty block, filled by sentence. */
	Block(Paragraph par, Pcc p, TokenManager t, Errors err) {
		// Reads no tokens; the statements come later through statements or addVerb.
		parent = par;
		pc = p;
		tm = t;
		error = err;
	}

	public Block(Paragraph par, Verb parentVerb, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		this(par, p, t, err);
		this.parentVerb = parentVerb;
		// The block joins the verb's list before any statement is read, so it is listed even when
		// reading throws.
		parentVerb.blocks.addElement(this);
		statements();
	}

	/** Reads statements up to the first word that begins none; returns how many. */
	int statements() throws GeneralErrorException, EndOfProgramException {
		int n = 0;
		// Each token is offered to verb; a non-null result is kept and counted, and the first null
		// ends the loop.
		for (Verb v; (v = verb(tm.getToken())) != null; n++)
			verbs.addItem(v);
		// The token that ended the loop was already taken, so it goes back, e.g. the ELSE after
		// the MOVE of "IF a MOVE x TO y ELSE", which the IF then reads.
		tm.ungetToken();
		return n;
	}

	/** The statement kw begins, read, or null when kw begins none. */
	private Verb verb(Token kw) throws GeneralErrorException, EndOfProgramException {
		// Only tokens numbered from FIRST_RESERVED up to, but not including, T_ALPHANUMERIC can
		// begin a statement, so user words and literals end the block without a string comparison.
		if (kw.getToknum() < FIRST_RESERVED || kw.getToknum() >= T_ALPHANUMERIC)
			return null;
		// The constructor called consumes the statement's own tokens. MERGE and SORT both build a
		// Sort, and NEXT builds a NextSentence.
		switch (kw.getWord()) {
		case "ACCEPT": return new Accept(kw, this, pc, tm, error);
		case "ADD": return new Add(kw, this, pc, tm, error);
		case "ALTER": return new Alter(kw, this, pc, tm, error);
		case "CALL": return new Call(kw, this, pc, tm, error);
		case "CANCEL": return new Cancel(kw, this, pc, tm, error);
		case "CLOSE": return new Close(kw, this, pc, tm, error);
		case "COMPUTE": return new Compute(kw, this, pc, tm, error);
		case "CONTINUE": return new Continue(kw, this, pc, tm, error);
		case "DELETE": return new Delete(kw, this, pc, tm, error);
		case "DISPLAY": return new Display(kw, this, pc, tm, error);
		case "DIVIDE": return new Divide(kw, this, pc, tm, error);
		case "ENTRY": return new Entry(kw, this, pc, tm, error);
		case "EVALUATE": return new Evaluate(kw, this, pc, tm, error);
		case "EXEC": return new Exec(kw, this, pc, tm, error);
		case "EXIT": return new Exit(kw, this, pc, tm, error);
		case "GENERATE": return new Generate(kw, this, pc, tm, error);
		case "GO": return new GoTo(kw, this, pc, tm, error);
		case "GOBACK": return new Goback(kw, this, pc, tm, error);
		case "IF": return new If(kw, this, pc, tm, error);
		case "INITIATE": return new Initiate(kw, this, pc, tm, error);
		case "INSPECT": return new Inspect(kw, this, pc, tm, error);
		case "MERGE": return new Sort(kw, this, pc, tm, error);
		case "MOVE": return new Move(kw, this, pc, tm, error);
		case "MULTIPLY": return new Multiply(kw, this, pc, tm, error);
		case "NEXT": return new NextSentence(kw, this, pc, tm, error);
		case "OPEN": return new Open(kw, this, pc, tm, error);
		case "PERFORM": return new Perform(kw, this, pc, tm, error);
		case "READ": return new Read(kw, this, pc, tm, error);
		case "RELEASE": return new Release(kw, this, pc, tm, error);
		case "RETURN": return new Return(kw, this, pc, tm, error);
		case "REWRITE": return new Rewrite(kw, this, pc, tm, error);
		case "SEARCH": return new Search(kw, this, pc, tm, error);
		case "SET": return new Set(kw, this, pc, tm, error);
		case "SORT": return new Sort(kw, this, pc, tm, error);
		case "START": return new Start(kw, this, pc, tm, error);
		case "STOP": return new Stop(kw, this, pc, tm, error);
		case "STRING": return new Strings(kw, this, pc, tm, error);
		case "SUBTRACT": return new Subtract(kw, this, pc, tm, error);
		case "SUPPRESS": return new Suppress(kw, this, pc, tm, error);
		case "TERMINATE": return new Terminate(kw, this, pc, tm, error);
		case "TRANSFORM": return new Transform(kw, this, pc, tm, error);
		case "UNLOCK": return new Unlock(kw, this, pc, tm, error);
		case "UNSTRING": return new Unstring(kw, this, pc, tm, error);
		case "USE": return new Use(kw, this, pc, tm, error);
		case "WRITE": return new Write(kw, this, pc, tm, error);
		case "XML": return new Xml(kw, this, pc, tm, error);
		}
		// A reserved word with no case here, such as END-IF or WHEN, begins no statement and ends
		// the block.
		return null;
	}

	/**
	 * Appends a statement that was already built, with no reading of tokens.
	 */
	void addVerb(Verb v) {
		verbs.addItem(v);
	}

	public VerbList getVerbs() {
		return verbs;
	}

	public boolean isEmpty() {
		// True for a block that read no statement at all.
		return verbs.getItemNum() == 0;
	}

	public Paragraph getParent() {
		return parent;
	}

	/** The statement that holds this block, null for a paragraph's own block. */
	public Verb getParentVerb() {
		return parentVerb;
	}

	public java.util.Set getCalledNames() {
		return calledNames;
	}
}
