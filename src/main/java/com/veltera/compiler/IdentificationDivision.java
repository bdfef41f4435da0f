/*
 * Reads the identification division: an optional IDENTIFICATION or ID DIVISION header, then the
 * PROGRAM-ID, CLASS-ID or METHOD-ID paragraph with its name and clauses. It then passes over the
 * comment paragraphs such as AUTHOR, leaving the next header unread for the caller.
 */
package com.veltera.compiler;

/**
 * [IDENTIFICATION DIVISION.] PROGRAM-ID | CLASS-ID | METHOD-ID. name [AS literal] [IS INITIAL |
 * COMMON | RECURSIVE PROGRAM] [INHERITS class]. and the comment paragraphs (AUTHOR ...).
 */
public class IdentificationDivision implements CobolToken, ErrorsNumbers {

	private static final String COMMENT_PARAGRAPHS = " AUTHOR INSTALLATION DATE-WRITTEN DATE-COMPILED SECURITY REMARKS ";

	private Token idToken;
	private Token nameToken;
	private Token as;
	private boolean initial;

	public IdentificationDivision(Pcc p, TokenManager tm, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (Verb.is(tk, "IDENTIFICATION") || Verb.is(tk, "ID")) {
			if (!Verb.is(tk = tm.getToken(), "DIVISION"))
				throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, "DIVISION", error);
			if ((tk = tm.getToken()).getToknum() != T_PERIOD)
				throw new GeneralErrorException(E_MISSING_DOT, S_S_ERROR, tk, null, error);
			tk = tm.getToken();
		}
		if (!Verb.is(tk, "PROGRAM-ID") && !Verb.is(tk, "CLASS-ID") && !Verb.is(tk, "METHOD-ID"))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, "PROGRAM-ID", error);
		idToken = tk;
		// The period after the id keyword may be left out; a token that is not a period is put
		// back so it is read as the name.
		if ((tk = tm.getToken()).getToknum() != T_PERIOD)
			tm.ungetToken();
		nameToken = tm.getToken();
		if (nameToken.getToknum() != T_WORD && nameToken.getToknum() != T_ALPHANUMERIC)
			throw new GeneralErrorException(E_INVALID_PROGRAM_ID, S_S_ERROR, nameToken, nameToken.getWord(), error);
		// Clauses run to the period: AS keeps the token after it, INHERITS drops the class name,
		// and any other word sets initial only when it is INITIAL, so COMMON or RECURSIVE leave it
		// false.
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			if (Verb.is(tk, "AS"))
				as = tm.getToken();
			else if (Verb.is(tk, "INHERITS"))
				tm.getToken();
			else
				initial |= Verb.is(tk, "INITIAL");
		}
		// Each comment paragraph is skipped until a paragraph or division word at an offset below
		// 4; a word such as DATA at offset 11 stays inside the comment.
		tk = tm.getToken();
		// a comment entry runs to the next paragraph or division header in area A
		while (COMMENT_PARAGRAPHS.contains(" " + tk.getWord() + " "))
			while (!isParagraphOrDivision(tk = tm.getToken()) || tk.getOffset() >= 4)
				;
		// Puts back the header that ended the comments.
		tm.ungetToken();
	}

	/**
	 * True for a comment-paragraph word or a word that can open a division or another unit.
	 */
	private static boolean isParagraphOrDivision(Token tk) {
		return COMMENT_PARAGRAPHS.contains(" " + tk.getWord() + " ") || Verb.is(tk, "ENVIRONMENT") || Verb.is(tk, "DATA")
				|| Verb.is(tk, "PROCEDURE") || Verb.is(tk, "END") || Verb.is(tk, "IDENTIFICATION") || Verb.is(tk, "ID")
				|| Verb.is(tk, "FACTORY") || Verb.is(tk, "OBJECT") || Verb.is(tk, "METHOD-ID");
	}

	/** PROGRAM-ID, CLASS-ID or METHOD-ID. */
	public Token getIdToken() {
		return idToken;
	}

	/** The name without quotes. */
	public String getName() {
		String w = nameToken.getWord();
		// A literal name keeps its quotes in the token, so its first and last characters are
		// dropped: a seven-character literal gives a five-character name.
		return nameToken.getToknum() == T_ALPHANUMERIC ? w.substring(1, w.length() - 1) : w;
	}

	public Token getAs() {
		return as;
	}

	public boolean isInitial() {
		return initial;
	}
}
