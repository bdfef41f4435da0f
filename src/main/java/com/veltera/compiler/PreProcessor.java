package com.veltera.compiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads a fixed-format source into tokens: columns 1-6 are the sequence area, column 7 the
 * indicator ('*' and '/' comment lines, '-' continuation, 'D' debugging lines, kept only with
 * -ds), columns 8-72 the text. COPY statements are replaced by the tokens of the copy file,
 * found beside the including file or on the -sp= search path, as named or with an extension
 * from -ce= (default cpy, cbl, cob in either case). REPLACE and COPY REPLACING go through
 * Replace. Each start reads the source again from the beginning.
 */
public class PreProcessor implements CobolToken, ErrorsNumbers {

	private static final String[] COPY_EXTENSIONS = { "cpy", "CPY", "cbl", "CBL", "cob", "COB" };

	private static final Hashtable NO_USER_WORDS = new Hashtable();

	private String fileName;

	private OptionList options;

	private Errors error;

	/** The expanded source, made by start. */
	private Vector tokens = new Vector();

	/** The source's and copy files' preprocessors, by file number (Token.getFileIndex): the source first. */
	private Vector all = new Vector();

	/** For a copy file: the file's number, the file that copies it and the line of its COPY. */
	private int index;
	private PreProcessor parent;
	private int copyLineNumber;

	/**
	 * Set by the compiler: EXEC SQL INCLUDE SQLCA takes the compiler's SQLCA.cpy when the program
	 * has no file of that name. vsqlpre leaves the statement in its output.
	 */
	boolean ownSqlca;

	/** ',' from DECIMAL-POINT IS COMMA on. */
	private char decimalPoint;

	PreProcessor(String fileName, String outDir, OptionList ol, Errors err) {
		this.fileName = fileName;
		this.options = ol;
		this.error = err;
	}

	/**
	 * Reads the source from reader, or from the file when reader is null.
	 *
	 * @return false when a severe error was reported
	 */
	Boolean start(Reader reader, File listing) {
		int severe = error.sErrors;
		decimalPoint = '.';
		all.clear();
		all.addElement(this);
		try {
			tokens = apply(expand(read(reader != null ? reader : new FileReader(fileName), this)), null);
		} catch (IOException e) {
			error.print(E_FILE_NOT_FOUND, S_S_ERROR, 0, 0, fileName, null, fileName);
			tokens = new Vector();
		}
		return Boolean.valueOf(error.sErrors == severe);
	}

	Vector getTokens() {
		return tokens;
	}

	/** The preprocessors of the source and of each copy file, by file number. */
	Vector getAll() {
		return all;
	}

	public String getFileName() {
		return fileName;
	}

	/** The file's number: 0 for the source, then the copy files in the order they are read. */
	public int index() {
		return index;
	}

	/** The preprocessor of the file that copies this one, null for the source. */
	public PreProcessor getParent() {
		return parent;
	}

	/** The line of the COPY statement in the file that copies this one. */
	public int getCopyLineNumber() {
		return copyLineNumber;
	}

	/** Tokens of one file, without separators; continuation lines are joined to the token before. */
	private Vector read(Reader reader, PreProcessor owner) throws IOException {
		BufferedReader in = new BufferedReader(reader);
		Vector out = new Vector();
		String line;
		boolean exec = false;
		String file = owner.fileName;
		try {
			for (int n = 1; (line = in.readLine()) != null; n++) {
				if (line.length() > 6 && Character.toUpperCase(line.charAt(6)) == 'D') {
					if (options.getOption("-ds") == null)
						continue;
					line = line.substring(0, 6) + " " + line.substring(7);
				}
				TokenList tl = tokenizer(new StringBuffer(line), decimalPoint, true, NO_USER_WORDS);
				boolean continued = false;
				for (Token tk = tl.getFirstWithSep(); tk != null; tk = tl.getNextWithSep()) {
					tk.fln = n;
					tk.fileName = file;
					tk.fileIndex = owner.index;
					// in EXEC ... END-EXEC a comma separates SQL items, so it stays a token
					if (is(tk, "EXEC") || is(tk, "END-EXEC"))
						exec = is(tk, "EXEC");
					else if (exec && tk.toknum == T_SEPARATOR && tk.word.charAt(0) == ',') {
						tk.toknum = ',';
						tk.setWord(",");
					}
					if (tk.toknum == T_CONTINUATION)
						continued = !out.isEmpty();
					else if (tk.toknum == T_SEPARATOR)
						;
					else if (continued) {
						join((Token) out.lastElement(), tk);
						continued = false;
					} else
						out.addElement(tk);
					if (is(tk, "COMMA") && out.size() > 2 && (is((Token) out.get(out.size() - 2), "DECIMAL-POINT")
							|| is((Token) out.get(out.size() - 3), "DECIMAL-POINT")))
						decimalPoint = ',';
				}
			}
		} finally {
			in.close();
		}
		return out;
	}

	/** Continues last with tk: a literal with its next piece, else a word with its rest. */
	private static void join(Token last, Token tk) {
		if (last.toknum == T_CONTINUED_LITERAL && (tk.toknum == T_ALPHANUMERIC || tk.toknum == T_CONTINUED_LITERAL)) {
			last.toknum = tk.toknum;
			last.setWord(last.word.substring(0, last.word.length() - 2) + tk.word.substring(1));
		} else {
			last.setWord(last.originalWord + tk.originalWord);
			last.toknum = last.toknum == T_NUMERIC && tk.toknum == T_NUMERIC ? T_NUMERIC
					: wordNumber(last.word, NO_USER_WORDS);
		}
	}

	/**
	 * Expands the COPY statements of one file's tokens. A REPLACE statement leaves in its place
	 * the Vector of Replace it sets (empty for REPLACE OFF), which apply(..., null) then follows.
	 */
	private Vector expand(Vector in) {
		Vector out = new Vector();
		for (int i = 0; i < in.size(); i++) {
			Token tk = (Token) in.get(i);
			if (is(tk, "COPY"))
				i = copy(in, i, out);
			else if (is(tk, "EXEC") && include(in, i, out))
				i += isPeriod(token(in, i + 5)) ? 5 : 4;
			else if (is(tk, "REPLACE")) {
				Vector replaces = new Vector();
				if (is(token(in, i + 1), "OFF"))
					i += 2;
				else
					i = replacings(in, i + 1, replaces, false);
				if (!isPeriod(token(in, i)))
					i = skip(in, i, E_INCOMPL_RPL, tk);
				out.addElement(replaces);
			} else
				out.addElement(tk);
		}
		return out;
	}

	/** COPY name [OF|IN library] [REPLACING ...] at i; returns the index of its period. */
	private int copy(Vector in, int i, Vector out) {
		Token kw = (Token) in.get(i);
		Token name = token(in, ++i);
		if (name == null || isPeriod(name))
			return skip(in, i, E_INCOMPL_CPY, kw);
		String lib = null;
		if (is(token(in, i + 1), "OF") || is(token(in, i + 1), "IN")) {
			lib = text(token(in, i + 2));
			i += 2;
		}
		Vector replacing = new Vector();
		if (is(token(in, ++i), "REPLACING"))
			i = replacings(in, i + 1, replacing, true);
		if (!isPeriod(token(in, i)))
			return skip(in, i, E_INCOMPL_CPY, kw);
		String path = findCopy(text(name), lib, kw.fileName);
		if (path == null)
			error.print(E_FILE_NOT_FOUND, S_S_ERROR, name, text(name));
		else
			insert(path, replacing, kw, out);
		return i;
	}

	/**
	 * EXEC SQL INCLUDE name END-EXEC at i, with the period after it, is replaced like a COPY
	 * statement when the file is found. SQLCA, when the program has no file of that name, is the
	 * area the embedded SQL runtime fills, from the compiler's own SQLCA.cpy (see ownSqlca).
	 */
	private boolean include(Vector in, int i, Vector out) {
		Token name = token(in, i + 3);
		if (!text(token(in, i + 1)).equalsIgnoreCase("SQL") || !text(token(in, i + 2)).equalsIgnoreCase("INCLUDE")
				|| name == null || !is(token(in, i + 4), "END-EXEC"))
			return false;
		String path = findCopy(text(name), null, name.fileName);
		if (path == null && ownSqlca && text(name).equalsIgnoreCase("SQLCA"))
			path = getClass().getResource("SQLCA.cpy").toString();
		if (path != null)
			insert(path, new Vector(), name, out);
		return path != null;
	}

	private void insert(String path, Vector replacing, Token kw, Vector out) {
		try {
			PreProcessor copy = new PreProcessor(path, null, options, error);
			copy.index = all.size();
			copy.parent = (PreProcessor) all.get(kw.fileIndex);
			copy.copyLineNumber = kw.fln;
			all.addElement(copy);
			Vector copied = expand(read(path.startsWith("file:") || path.startsWith("jar:")
					? new InputStreamReader(new URL(path).openStream(), StandardCharsets.ISO_8859_1) : new FileReader(path), copy));
			out.addAll(replacing.isEmpty() ? copied : apply(copied, replacing));
		} catch (IOException e) {
			error.print(E_CANNOT_OPEN, S_S_ERROR, kw.fln, kw.offset, path, e, kw.fileName);
		}
	}

	/** The copy file's path beside the including file or on the search path, or null. */
	private String findCopy(String name, String lib, String from) {
		Vector dirs = new Vector();
		dirs.addElement(new File(from).getParent());
		if (options.getOption("-sp=") != null)
			dirs.addAll(Arrays.asList(options.getOption("-sp=").split(File.pathSeparator)));
		String[] extensions = COPY_EXTENSIONS;
		if (options.getOption("-ce=") != null)
			extensions = options.getOption("-ce=").split("[," + File.pathSeparator + "]");
		if (lib != null)
			name = lib + File.separator + name;
		for (int d = 0; d < dirs.size(); d++) {
			File f = new File((String) dirs.get(d), name);
			for (int e = 0; !f.isFile() && e < extensions.length; e++)
				f = new File((String) dirs.get(d), name + "." + extensions[e]);
			if (f.isFile())
				return f.getPath();
		}
		return null;
	}

	/**
	 * Reads "[LEADING|TRAILING] operand BY operand" pairs from i into list; an operand is
	 * pseudo-text (==...==) or one token. Returns the index after the last pair.
	 */
	private int replacings(Vector in, int i, Vector list, boolean isReplacing) {
		Token tk;
		while ((tk = token(in, i)) != null && !isPeriod(tk)) {
			Replace r = new Replace(isReplacing);
			if (is(tk, "LEADING") || is(tk, "TRAILING")) {
				r.setMode(is(tk, "LEADING") ? Replace.LEADING_SUBWORD : Replace.TRAILING_SUBWORD);
				i++;
			}
			i = operand(in, i, r, true);
			if (!is(token(in, i), "BY"))
				return i;
			i = operand(in, i + 1, r, false);
			list.addElement(r);
		}
		return i;
	}

	private static int operand(Vector in, int i, Replace r, boolean before) {
		Token tk = token(in, i);
		if (tk != null && tk.toknum != T_PSEUDO_TEXT) {
			if (before)
				r.addToBefore(tk);
			else
				r.addToAfter(tk);
			return i + 1;
		}
		while ((tk = token(in, ++i)) != null && tk.toknum != T_PSEUDO_TEXT)
			if (before)
				r.addToBefore(tk);
			else
				r.addToAfter(tk);
		if (before)
			r.endBefore();
		else
			r.endAfter();
		return i + 1;
	}

	/** Reports num on kw and returns the index of the next period. */
	private int skip(Vector in, int i, int num, Token kw) {
		error.print(num, S_S_ERROR, kw, null);
		while (i < in.size() && !isPeriod(token(in, i)))
			i++;
		return i;
	}

	/**
	 * Replaces text in tokens. With replacing (COPY REPLACING) it is used throughout and REPLACE
	 * markers are kept; with null the markers set what is replaced from there on.
	 */
	private static Vector apply(Vector in, Vector replacing) {
		Vector out = new Vector();
		Vector active = replacing == null ? new Vector() : replacing;
		for (int i = 0; i < in.size();) {
			if (in.get(i) instanceof Vector) {
				if (replacing == null)
					active = (Vector) in.get(i);
				else
					out.addElement(in.get(i));
				i++;
				continue;
			}
			int n = 0;
			for (int r = 0; r < active.size() && n == 0; r++)
				n = match((Replace) active.get(r), in, i, out);
			if (n == 0)
				out.addElement(in.get(i++));
			else
				i += n;
		}
		return out;
	}

	/** When r's text stands at i, adds its replacement to out and returns how many tokens it took. */
	private static int match(Replace r, Vector in, int i, Vector out) {
		Token tk = (Token) in.get(i);
		int n = r.getBeforeItemNum();
		if (r.getMode() != Replace.WHOLE_WORD) {
			String part = n == 1 ? r.getAtFromBefore(0).word : null;
			Token after = r.getFirstFromAfter();
			if (part == null || tk.toknum == T_ALPHANUMERIC || tk.word.length() <= part.length()
					|| !(r.getMode() == Replace.LEADING_SUBWORD ? tk.word.startsWith(part) : tk.word.endsWith(part)))
				return 0;
			String a = after == null ? "" : after.word;
			Token t = moved(tk, tk);
			t.setWord(r.getMode() == Replace.LEADING_SUBWORD ? a + tk.word.substring(part.length())
					: tk.word.substring(0, tk.word.length() - part.length()) + a);
			t.toknum = wordNumber(t.word, NO_USER_WORDS);
			out.addElement(t);
			return 1;
		}
		if (n == 0 || i + n > in.size())
			return 0;
		for (int k = 0; k < n; k++) {
			Token b = r.getAtFromBefore(k);
			if (!(in.get(i + k) instanceof Token) || b.toknum != ((Token) in.get(i + k)).toknum
					|| !b.word.equals(((Token) in.get(i + k)).word))
				return 0;
		}
		for (Token a = r.getFirstFromAfter(); a != null; a = r.getNextFromAfter())
			if (a.toknum != T_SEPARATOR)
				out.addElement(moved(a, tk));
		return n;
	}

	/** A copy of tk placed where at stands. */
	private static Token moved(Token tk, Token at) {
		Token t = new Token(tk.toknum, tk.originalWord, tk.originalWord.length(), at.fln, at.fileName);
		t.offset = at.offset;
		t.fileIndex = at.fileIndex;
		return t;
	}

	private static Token token(Vector in, int i) {
		return i < in.size() && in.get(i) instanceof Token ? (Token) in.get(i) : null;
	}

	private static boolean is(Token tk, String reserved) {
		return tk != null && tk.toknum >= FIRST_RESERVED && tk.toknum < T_ALPHANUMERIC && tk.word.equals(reserved);
	}

	private static boolean isPeriod(Token tk) {
		return tk != null && tk.toknum == T_PERIOD;
	}

	/** A copy name or library: a literal without its quotes, a word as written. */
	private static String text(Token tk) {
		if (tk == null)
			return "";
		return tk.toknum == T_ALPHANUMERIC ? tk.word.substring(1, tk.word.length() - 1) : tk.originalWord;
	}

	/**
	 * Splits one source line into tokens, separators (10016) included.
	 *
	 * @param line the line
	 * @param decimalPoint '.' or ',', the decimal point of numeric literals
	 * @param fixed true for a fixed-format line: comment lines give no token, a continuation line
	 *            starts with a token 1, and the text is taken from columns 8 to 72
	 * @param userWords upper-cased words that are not reserved here
	 */
	public static TokenList tokenizer(StringBuffer line, char decimalPoint, boolean fixed, Hashtable userWords) {
		TokenList tl = new TokenList();
		String s = line.toString();
		int i = 0, base = 0;
		if (fixed) {
			if (s.length() <= 6 || s.charAt(6) == '*' || s.charAt(6) == '/')
				return tl;
			if (s.charAt(6) == '-')
				tl.addItem(token(T_CONTINUATION, "-", 0));
			s = String.format("%-72.72s", s);
			i = 7;
			base = 7;
		}
		int end = s.length();
		Token prev = null, prev2 = null;
		while (i < end) {
			char c = s.charAt(i);
			int j = i + 1;
			Token tk;
			boolean last = j == end || Character.isWhitespace(s.charAt(j));
			if (Character.isWhitespace(c) || ((c == ',' || c == ';') && last)) {
				while (j < end && Character.isWhitespace(s.charAt(j)))
					j++;
				tl.addItem(token(T_SEPARATOR, s.substring(i, j), i - base));
				i = j;
				continue;
			}
			if ((isPicture(prev) && !s.substring(i).matches("(?i)IS(\\s.*)?")) || (is(prev, "IS") && isPicture(prev2))) {
				while (j < end && !Character.isWhitespace(s.charAt(j)) && !s.startsWith("==", j))
					j++;
				if (".,;".indexOf(s.charAt(j - 1)) >= 0 && j - 1 > i)
					j--;
				tk = token(T_PICTURE, s.substring(i, j), i - base);
			} else if (c == '.' && last)
				tk = token(T_PERIOD, ".", i - base);
			else if (c == '*' && j < end && s.charAt(j) == '>') {
				j = end;
				tk = token(T_COMMENT, s.substring(i, end), i - base);
			} else if (c == '=' && j < end && s.charAt(j) == '=')
				tk = token(T_PSEUDO_TEXT, s.substring(i, ++j), i - base);
			else if (c == '"' || c == '\'' || ("XxNnZzBbGgHh".indexOf(c) >= 0 && j < end
					&& (s.charAt(j) == '"' || s.charAt(j) == '\''))) {
				char q = s.charAt(c == '"' || c == '\'' ? i : j++);
				// a doubled quote stands for one quote inside the literal
				for (; j < end; j++) {
					if (s.charAt(j) != q)
						continue;
					if (j + 1 < end && s.charAt(j + 1) == q)
						j++;
					else
						break;
				}
				if (j < end)
					tk = token(T_ALPHANUMERIC, s.substring(i, ++j), i - base);
				else
					tk = token(T_CONTINUED_LITERAL, s.substring(i, end) + q + "-", i - base);
			} else if ((isWordChar(c) && c != '-') || ((c == '+' || c == '-') && j < end && Character.isDigit(s.charAt(j)))) {
				// a period inside a word, as in a copy file name, belongs to it
				while (j < end && (isWordChar(s.charAt(j))
						|| (s.charAt(j) == '.' && j + 1 < end && isWordChar(s.charAt(j + 1)))
						|| (s.charAt(j) == decimalPoint && j + 1 < end && Character.isDigit(s.charAt(j + 1))
								&& s.substring(i, j).matches("[+-]?[0-9]*"))))
					j++;
				String w = s.substring(i, j);
				boolean number = w.matches("[+-]?[0-9]*(\\" + decimalPoint + "[0-9]+)?") && !w.matches("[+-]?");
				tk = token(number ? T_NUMERIC : wordNumber(w, userWords), w, i - base);
			} else
				tk = token(c, String.valueOf(c), i - base);
			tl.addItem(tk);
			prev2 = prev;
			prev = tk;
			i = j;
		}
		return tl;
	}

	private static Token token(int toknum, String word, int offset) {
		Token tk = new Token(toknum, word, word.length(), 0, null);
		tk.offset = offset;
		return tk;
	}

	private static boolean isPicture(Token tk) {
		return is(tk, "PIC") || is(tk, "PICTURE");
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c == '$' || c == '#' || c == '@';
	}

	/** The number of a reserved word, else 10009. */
	static int wordNumber(String word, Hashtable userWords) {
		String w = word.toUpperCase();
		int i = userWords.containsKey(w) ? -1 : Arrays.binarySearch(RESERVED_WORDS, w);
		return i >= 0 ? FIRST_RESERVED + i : T_WORD;
	}
}
