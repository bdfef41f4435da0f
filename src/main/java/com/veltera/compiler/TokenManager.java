package com.veltera.compiler;

import java.util.Vector;

/**
 * Hands out the tokens of a started PreProcessor one at a time, from the beginning. Figurative
 * constants become literals marked figurative: ZERO, ZEROS, ZEROES the numeric "0", SPACE(S)
 * ' ', HIGH-VALUE(S) and LOW-VALUE(S) the high and low value, QUOTE(S) the quote.
 */
public class TokenManager implements CobolToken {

	/** A place in the token stream to come back to. */
	public class Marker {
		int position;
	}

	private PreProcessor pp;

	private Vector tokens = new Vector();

	private int position = 0;

	private int highValue = 255;

	private int lowValue = 0;

	/** Literals the generated program holds once, by word. */
	private Vector literals = new Vector();

	public TokenManager(PreProcessor pp, OptionList ol, Errors err) {
		this.pp = pp;
		Vector source = pp.getTokens();
		for (int i = 0; i < source.size(); i++)
			tokens.addElement(figurative((Token) source.get(i)));
	}

	private Token figurative(Token tk) {
		if (tk.toknum < FIRST_RESERVED || tk.toknum >= T_ALPHANUMERIC)
			return tk;
		switch (tk.word) {
		case "ZERO": case "ZEROS": case "ZEROES":
			return new Token(T_NUMERIC, "0", tk);
		case "SPACE": case "SPACES":
			return new Token(T_ALPHANUMERIC, "' '", tk);
		case "HIGH-VALUE": case "HIGH-VALUES":
			return new Token(T_ALPHANUMERIC, "'" + (char) highValue + "'", tk);
		case "LOW-VALUE": case "LOW-VALUES":
			return new Token(T_ALPHANUMERIC, "'" + (char) lowValue + "'", tk);
		case "QUOTE": case "QUOTES":
			return new Token(T_ALPHANUMERIC, getApost(), tk);
		}
		return tk;
	}

	/** The next token, floating comments passed over. */
	public Token getToken() throws EndOfProgramException {
		Token tk;
		while ((tk = getAllToken()).toknum == T_COMMENT)
			;
		return tk;
	}

	/** The next token, floating comments (10021) included. */
	public Token getAllToken() throws EndOfProgramException {
		if (position >= tokens.size())
			throw new EndOfProgramException();
		return (Token) tokens.get(position++);
	}

	/** Steps back over the last token that getToken gave. */
	public void ungetToken() {
		while (position > 0 && ((Token) tokens.get(--position)).toknum == T_COMMENT)
			;
	}

	/** The source file's name. */
	public String getFileName() {
		return pp.getFileName();
	}

	/** The preprocessors of the source and its copy files, by file number. */
	public Vector getAllPreProcessors() {
		return pp.getAll();
	}

	public Marker getMarker() {
		Marker mk = new Marker();
		mk.position = position;
		return mk;
	}

	/** Moves mk to the current token. */
	public void setMarker(Marker mk) {
		mk.position = position;
	}

	public void rewindToMarker(Marker mk) {
		if (mk.position < 0)
			throw new InternalErrorException("rewind to a removed marker");
		position = mk.position;
	}

	public void removeMarker(Marker mk) {
		mk.position = -1;
	}

	public int getHighValue() {
		return highValue;
	}

	public int getLowValue() {
		return lowValue;
	}

	/** The literal that QUOTE stands for. */
	public String getApost() {
		return "'\"'";
	}

	/** Adds the literal to the pool, once; returns its index there. */
	public int loadLiteral(Token tk) {
		int i = literals.indexOf(tk.getWord());
		if (i < 0) {
			literals.addElement(tk.getWord());
			i = literals.size() - 1;
		}
		return i;
	}

	/** The name under which the generated program holds the literal. */
	public String getCodeLiteral(Token tk) {
		return "$" + loadLiteral(tk) + "$";
	}
}
