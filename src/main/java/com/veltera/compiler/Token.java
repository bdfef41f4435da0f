package com.veltera.compiler;

/**
 * One token of the source: its number (see CobolToken), its word, and where it was read. Words
 * are kept upper-cased, literals as written.
 */
public class Token implements CobolToken {

	int toknum;
	String word;
	String originalWord;
	/** Line in its own file, from 1. */
	int fln;
	/** Column less 8: area A begins at 0, so offset+7 is the index in the line. */
	int offset;
	String fileName;
	/** 0 for the source file, else the number of the copy file it was read from. */
	int fileIndex;
	boolean figurative = false;

	/**
	 * @param length the columns the token takes in the source
	 * @param fln its line, 0 when it has none
	 */
	public Token(int toknum, String word, int length, int fln, String fileName) {
		this.toknum = toknum;
		this.originalWord = word;
		this.word = (toknum == T_ALPHANUMERIC || toknum == T_CONTINUED_LITERAL) ? word : word.toUpperCase();
		this.fln = fln;
		this.fileName = fileName;
	}

	/** A figurative constant, such as SPACE or ZERO, turned into its literal. */
	Token(int toknum, String word, Token from) {
		this(toknum, word, word.length(), from.fln, from.fileName);
		offset = from.offset;
		fileIndex = from.fileIndex;
		originalWord = from.originalWord;
		figurative = true;
	}

	public int getToknum() {
		return toknum;
	}

	public String getWord() {
		return word;
	}

	public String getOriginalWord() {
		return originalWord;
	}

	public void setWord(String word) {
		this.originalWord = word;
		this.word = toknum == T_ALPHANUMERIC || toknum == T_CONTINUED_LITERAL ? word : word.toUpperCase();
	}

	public int getFLN() {
		return fln;
	}

	public int getOffset() {
		return offset;
	}

	public String getFileName() {
		return fileName;
	}

	public int getFileIndex() {
		return fileIndex;
	}

	public boolean isFigurative() {
		return figurative;
	}

	public boolean isFigurativeZero() {
		return figurative && toknum == T_NUMERIC;
	}

	public int getAsInt() {
		return Integer.parseInt(word.startsWith("+") ? word.substring(1) : word);
	}

	/**
	 * The literal as Java text: a hexadecimal literal (X"...") as "new byte[] {...}", another
	 * alphanumeric one as a String literal (Z"..." ends in a NUL), a number as written.
	 */
	public String getLitArg() {
		if (toknum != T_ALPHANUMERIC)
			return word;
		char prefix = Character.toUpperCase(word.charAt(0));
		boolean quoted = word.charAt(0) == '"' || word.charAt(0) == '\'';
		String q = String.valueOf(word.charAt(quoted ? 0 : 1));
		String text = word.substring(quoted ? 1 : 2, word.length() - 1).replace(q + q, q);
		StringBuffer sb = new StringBuffer();
		if (!quoted && prefix == 'X') {
			sb.append("new byte[] {");
			for (int i = 0; i + 1 < text.length(); i += 2)
				sb.append(i > 0 ? ", " : "").append("(byte) 0x").append(text, i, i + 2);
			return sb.append("}").toString();
		}
		if (!quoted && prefix == 'Z')
			text += '\0';
		sb.append('"');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < ' ' || c > '~')
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}

	/** The word as a Java name: hyphens become underscores. */
	public String getCode() {
		return word.replace('-', '_');
	}

	public String toString() {
		return word;
	}
}
