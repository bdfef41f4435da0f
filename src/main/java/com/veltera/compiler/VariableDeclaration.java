package com.veltera.compiler;

import java.util.Vector;

/**
 * A data description entry and the entries subordinate to it: level, name, PICTURE, USAGE,
 * VALUE, OCCURS, REDEFINES and the other clauses. It is read from the level number to its
 * period; the subordinate entries follow as children, and the token after the last one is left
 * unread.
 */
public class VariableDeclaration implements CobolToken, ErrorsNumbers {

	private static final String USAGES = " DISPLAY OBJECT BINARY PACKED-DECIMAL INDEX POINTER HANDLE FLOAT DOUBLE SIGNED-INT"
			+ " SIGNED-LONG SIGNED-SHORT UNSIGNED-INT UNSIGNED-LONG UNSIGNED-SHORT ";

	/** Usages that hold a number without a PICTURE, and those of them that are signed. */
	private static final String NUMERIC_USAGES = " COMP-1 COMP-2 COMPUTATIONAL-1 COMPUTATIONAL-2 FLOAT DOUBLE INDEX"
			+ " SIGNED-INT SIGNED-LONG SIGNED-SHORT UNSIGNED-INT UNSIGNED-LONG UNSIGNED-SHORT ";
	/** The clauses a SCREEN SECTION entry shares with other data entries. */
	private static final String SCREEN_DATA_CLAUSES = " PIC PICTURE VALUE VALUES USAGE OCCURS REDEFINES JUST JUSTIFIED ";

	private static final String SIGNED_USAGES = " COMP-1 COMP-2 COMPUTATIONAL-1 COMPUTATIONAL-2 FLOAT DOUBLE"
			+ " SIGNED-INT SIGNED-LONG SIGNED-SHORT ";

	protected Pcc pc;
	protected TokenManager tm;
	protected Errors error;

	private VariableDeclaration parent;
	private int level;
	private Token nameToken;
	private String name = "FILLER";
	/** Set by Pcc.loadVariable. */
	String univoqueName;
	private String picture;
	private Token usageToken;
	/** The usage of an entry the compiler adds, which has no usage token. */
	private String usage;
	private Token valueToken;
	/** The maximum number of occurrences, 0 without OCCURS. */
	private int occurs = 0;
	/** The minimum of OCCURS n TO m, else occurs. */
	private int occursMin = 0;
	private Token depending;
	private VariableDeclaration redefinesVar;
	private Token renames;
	private Token renamesThru;
	private boolean sync;
	/** Whether a later entry REDEFINES this one. */
	private boolean redefined;
	/** The data layout's node for this entry, set by the code generator. */
	private Object metaData;
	/** Set when a statement names the item or one inside it. */
	boolean used;
	/** Where a printed item of a report line starts in the line. */
	private int offset;
	private boolean signLeading;
	private boolean signSeparate;
	private boolean justified;
	private boolean blankWhenZero;
	/** The VALUE literals (Token), each followed by its THRU literal or null. */
	private Vector values = new Vector();
	/** The literal of a level 88 entry's WHEN SET TO FALSE, or null. */
	private Token falseValue;
	private VariableDeclarationList children = new VariableDeclarationList();
	/** The names of OCCURS ... INDEXED BY (Token). */
	Vector indexNames = new Vector();
	/** The names of OCCURS ... ASCENDING/DESCENDING KEY (Token), in order. */
	private Vector keyNames = new Vector();
	/** For each key name, whether it is DESCENDING (Boolean). */
	private Vector descendingKeys = new Vector();

	public VariableDeclaration(Pcc p, TokenManager t, Errors err, VariableDeclaration parent)
			throws GeneralErrorException, EndOfProgramException {
		pc = p;
		tm = t;
		error = err;
		this.parent = parent;
		Token tk = tm.getToken();
		level = levelNumber(tk);
		if (level < 0)
			throw new GeneralErrorException(E_INVALID_LEVEL, S_S_ERROR, tk, tk.getWord(), error);
		nameToken = tk;
		tk = tm.getToken();
		if (tk.getToknum() == T_WORD || is(tk, "FILLER")) {
			nameToken = tk;
			name = tk.getWord();
			tk = tm.getToken();
		}
		for (; tk.getToknum() != T_PERIOD; tk = tm.getToken())
			clause(tk);
		while (level != 88 && level != 66) {
			try {
				tk = tm.getToken();
			} catch (EndOfProgramException e) {
				break;
			}
			tm.ungetToken();
			int next = levelNumber(tk);
			if (next <= level || next > 49 && next != 88)
				break;
			children.addItem(new VariableDeclaration(pc, tm, error, this));
		}
	}

	/**
	 * An entry the compiler adds (the record area of a file, a counter of a report, a switch, the
	 * record of a report file without one), with the Java name given.
	 */
	public VariableDeclaration(VariableDeclaration parent, int level, String name, String picture, String usage, String univoqueName) {
		this.parent = parent;
		this.level = level;
		this.name = name;
		this.picture = picture;
		this.usage = usage;
		this.univoqueName = univoqueName;
	}

	/**
	 * Makes an entry the compiler adds, inside its parent, a table of up to max occurrences, as
	 * many as the item named holds.
	 */
	void occursDependingOn(Pcc pc, int max, Token depending) {
		this.pc = pc;
		occurs = max;
		this.depending = depending;
		parent.children.addItem(this);
	}

	private void clause(Token tk) throws GeneralErrorException, EndOfProgramException {
		String w = tk.getToknum() >= FIRST_RESERVED && tk.getToknum() < T_ALPHANUMERIC ? tk.getWord() : "";
		if (pc.readingScreen && !SCREEN_DATA_CLAUSES.contains(" " + w + " ")) {
			// a screen clause (LINE, COL, FROM, USING, HIGHLIGHT, BLANK SCREEN ...) and its operands
			while ((tk = tm.getToken()).getToknum() == T_WORD || isLiteralToken(tk) || is(tk, "IS") || is(tk, "NUMBER")
					|| is(tk, "PLUS") || is(tk, "SCREEN") || is(tk, "LINE") || is(tk, "EOL") || is(tk, "EOS"))
				;
			tm.ungetToken();
			return;
		}
		switch (w) {
		case "PIC": case "PICTURE":
			optional("IS");
			if ((tk = tm.getToken()).getToknum() != T_PICTURE)
				throw new GeneralErrorException(E_MISSING_PICTURE, S_S_ERROR, tk, null, error);
			picture = tk.getWord();
			return;
		case "USAGE":
			optional("IS");
			if (!isUsage(tk = tm.getToken()))
				throw new UnexpectedTokenException(tk, error);
			usage(tk);
			return;
		case "VALUE": case "VALUES":
			optional(w.equals("VALUE") ? "IS" : "ARE");
			valueToken = value(tm.getToken());
			values.addElement(valueToken);
			values.addElement(null);
			while (true) {
				tk = tm.getToken();
				if (is(tk, "THRU") || is(tk, "THROUGH"))
					values.setElementAt(value(tm.getToken()), values.size() - 1);
				else if (tk.getToknum() == T_ALPHANUMERIC || tk.getToknum() == T_NUMERIC || is(tk, "ALL")) {
					values.addElement(value(tk));
					values.addElement(null);
				} else if (is(tk, "WHEN") || is(tk, "FALSE")) {
					if (is(tk, "WHEN")) {
						optional("SET");
						optional("TO");
						optional("FALSE");
					}
					optional("IS");
					falseValue = value(tm.getToken());
				} else
					break;
			}
			tm.ungetToken();
			return;
		case "OCCURS":
			occurs = occursMin = integer(tm.getToken());
			if (optional("TO"))
				occurs = integer(tm.getToken());
			optional("TIMES");
			while (true) {
				boolean descending = false;
				if (optional("DEPENDING")) {
					optional("ON");
					depending = tm.getToken();
				} else if ((descending = optional("DESCENDING")) || optional("ASCENDING")) {
					optional("KEY");
					optional("IS");
					names(keyNames);
					while (descendingKeys.size() < keyNames.size())
						descendingKeys.addElement(Boolean.valueOf(descending));
				} else if (optional("INDEXED")) {
					optional("BY");
					names(indexNames);
				} else
					return;
			}
		case "REDEFINES":
			tk = tm.getToken();
			if (parent == null)
				redefinesVar = pc.getVariable(tk.getWord());
			else
				for (VariableDeclaration vd = parent.children.getFirst(); vd != null; vd = parent.children.getNext())
					if (vd.getName().equals(tk.getWord()))
						redefinesVar = vd;
			if (redefinesVar == null)
				throw new GeneralErrorException(E_UNDEFINED, S_S_ERROR, tk, tk.getWord(), error);
			redefinesVar.redefined = true;
			return;
		case "RENAMES":
			renames = tm.getToken();
			if (optional("THRU") || optional("THROUGH"))
				renamesThru = tm.getToken();
			return;
		case "SIGN":
			optional("IS");
			if (optional("LEADING"))
				signLeading = true;
			else if (!optional("TRAILING"))
				throw new UnexpectedTokenException(tm.getToken(), error);
			if (signSeparate = optional("SEPARATE"))
				optional("CHARACTER");
			return;
		case "LEADING": case "TRAILING":
			signLeading = w.equals("LEADING");
			if (signSeparate = optional("SEPARATE"))
				optional("CHARACTER");
			return;
		case "SYNC": case "SYNCHRONIZED":
			sync = true;
			if (!optional("LEFT"))
				optional("RIGHT");
			return;
		case "JUST": case "JUSTIFIED":
			optional("RIGHT");
			justified = true;
			return;
		case "BLANK":
			optional("WHEN");
			blankWhenZero = true;
			if (!(tk = tm.getToken()).isFigurativeZero())
				throw new UnexpectedTokenException(tk, error);
			return;
		case "IS": case "EXTERNAL": case "GLOBAL":
			return;
		}
		if (!isUsage(tk))
			throw new UnexpectedTokenException(tk, error);
		usage(tk);
	}

	private static boolean isLiteralToken(Token tk) {
		return tk.getToknum() == T_ALPHANUMERIC || tk.getToknum() == T_NUMERIC;
	}

	private void usage(Token tk) throws EndOfProgramException {
		usageToken = tk;
		if (is(tk, "OBJECT") && optional("REFERENCE") && tm.getToken().getToknum() != T_WORD)
			tm.ungetToken();
		if (is(tk, "HANDLE") && optional("OF"))
			tm.getToken();
	}

	private static boolean isUsage(Token tk) {
		String w = tk.getToknum() >= FIRST_RESERVED && tk.getToknum() < T_ALPHANUMERIC ? tk.getWord() : "";
		return (w.startsWith("COMP") && !w.equals("COMPUTE")) || USAGES.contains(" " + w + " ");
	}

	private Token value(Token tk) throws GeneralErrorException, EndOfProgramException {
		if (is(tk, "ALL")) {
			tk = tm.getToken();
			tk.figurative = true;
		}
		if (tk.getToknum() != T_ALPHANUMERIC && tk.getToknum() != T_NUMERIC && !is(tk, "NULL"))
			throw new GeneralErrorException(E_INVALID_VALUE, S_S_ERROR, tk, tk.getWord(), error);
		return tk;
	}

	/** The integer tk gives: a literal, or a level-78 constant declared before with an integer VALUE. */
	private int integer(Token tk) throws GeneralErrorException {
		VariableDeclaration constant = tk.getToknum() == T_WORD ? pc.getVariable(tk.getWord()) : null;
		Token value = constant != null && constant.level == 78 && constant.valueToken != null ? constant.valueToken : tk;
		if (value.getToknum() != T_NUMERIC || !value.getWord().matches("[0-9]+"))
			throw new GeneralErrorException(E_INT_VALUE_EXPECTED, S_S_ERROR, tk, tk.getWord(), error);
		return Integer.parseInt(value.getWord());
	}

	/** Reads data names, into v when it is given. */
	private void names(Vector v) throws EndOfProgramException {
		Token tk;
		while ((tk = tm.getToken()).getToknum() == T_WORD)
			if (v != null)
				v.addElement(tk);
		tm.ungetToken();
	}

	/** Reads the next token when it is the reserved word given, else leaves it. */
	private boolean optional(String word) throws EndOfProgramException {
		if (is(tm.getToken(), word))
			return true;
		tm.ungetToken();
		return false;
	}

	private static boolean is(Token tk, String reserved) {
		return tk.getToknum() >= FIRST_RESERVED && tk.getToknum() < T_ALPHANUMERIC && tk.getWord().equals(reserved);
	}

	/** The level number tk gives, or -1. */
	private static int levelNumber(Token tk) {
		return tk.getToknum() == T_NUMERIC && tk.getWord().matches("[0-9]{1,2}") ? Integer.parseInt(tk.getWord()) : -1;
	}

	public int getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	/** The name's token, or the level number's when the entry has no name. */
	public Token getNameToken() {
		return nameToken;
	}

	public String getUnivoqueName() {
		return univoqueName;
	}

	public VariableDeclaration getParent() {
		return parent;
	}

	public VariableDeclarationList getChildren() {
		return children;
	}

	public String getPicture() {
		return picture;
	}

	public Token getUsageToken() {
		return usageToken;
	}

	public String getUsage() {
		return usageToken == null ? usage : usageToken.getWord();
	}

	public Token getValueToken() {
		return valueToken;
	}

	public int getOccurs() {
		return occurs;
	}

	/** Whether a later entry REDEFINES this one. */
	public boolean hasRedefines() {
		return redefined;
	}

	public VariableDeclaration getRedefinesVar() {
		return redefinesVar;
	}

	/**
	 * The character positions the PICTURE describes, S, V and P left out; for a group the sum of
	 * its entries times their occurrences, leaving out REDEFINES and level 88; 9 digits for USAGE
	 * INDEX and the native integers of 4 bytes, 4 for those of 2 and 18 for those of 8.
	 */
	public int getLogicLen() {
		int len = 0;
		if (picture == null && getUsage() != null && getUsage().matches("INDEX|(UN)?SIGNED-(SHORT|INT|LONG)"))
			return getUsage().endsWith("SHORT") ? 4 : getUsage().endsWith("LONG") ? 18 : 9;
		if (picture != null) {
			String pic = picture.toUpperCase();
			for (int i = 0; i < pic.length(); i++) {
				char c = pic.charAt(i);
				int n = 1;
				if (i + 1 < pic.length() && pic.charAt(i + 1) == '(') {
					int close = pic.indexOf(')', i);
					n = Integer.parseInt(pic.substring(i + 2, close));
					i = close;
				}
				if ("SVP".indexOf(c) < 0)
					len += n;
			}
		} else
			for (VariableDeclaration vd = children.getFirst(); vd != null; vd = children.getNext())
				if (vd.level != 88 && vd.redefinesVar == null)
					len += vd.getLogicLen() * Math.max(1, vd.occurs);
		return len;
	}

	/** Whether the item is numeric or numeric edited; PIC X(n) COMP-X is a number of n bytes. */
	public boolean isNumeric() {
		// a level-78 constant is numeric when its VALUE is a number
		if (level == 78)
			return valueToken != null && valueToken.getToknum() == T_NUMERIC;
		if (picture != null)
			return isPlainNumeric() || isEdited() && !picture.toUpperCase().matches(".*[XAN].*")
					|| isX() && getUsage() != null && getUsage().matches("COMP(UTATIONAL)?-X");
		return getUsage() != null && NUMERIC_USAGES.contains(" " + getUsage() + " ");
	}

	private boolean isPlainNumeric() {
		return picture.toUpperCase().replaceAll("\\([0-9]+\\)", "").matches("S?[VP]*9[9VP]*");
	}

	public boolean isSigned() {
		if (picture != null)
			return picture.toUpperCase().startsWith("S");
		return getUsage() != null && SIGNED_USAGES.contains(" " + getUsage() + " ");
	}

	public boolean isObjectReference() {
		return usageToken != null && is(usageToken, "OBJECT");
	}

	/** Whether the PICTURE is alphanumeric: X and A only. */
	public boolean isX() {
		return picture != null && picture.toUpperCase().replaceAll("\\([0-9]+\\)", "").matches("[XA]+");
	}

	/** Whether the item is numeric with USAGE DISPLAY. */
	public boolean is9Display() {
		return picture != null && isPlainNumeric() && (getUsage() == null || getUsage().equals("DISPLAY"));
	}

	/** The digits after the decimal point (V) of the PICTURE. */
	public int getDecimals() {
		if (picture == null || picture.toUpperCase().indexOf('V') < 0)
			return 0;
		String after = picture.toUpperCase().substring(picture.toUpperCase().indexOf('V') + 1);
		int n = 0;
		for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("9(\\(([0-9]+)\\))?").matcher(after); m.find();)
			n += m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
		return n;
	}

	/**
	 * The bytes the item takes: the character positions for DISPLAY, half the digits plus one
	 * packed, 2, 4 or 8 bytes binary (4 for INDEX, the runtime's indexes being ints, 2, 4 and 8 for
	 * the native SHORT, INT and LONG), the fewest
	 * bytes that hold the digits for PIC 9 COMP-X (one a character for PIC X), 4 or 8 floating, 8 a
	 * POINTER (the runtime's addresses are longs); for a group the sum of its entries.
	 */
	public int getPhisicLen() {
		if (picture == null && getUsage() == null) {
			int len = 0;
			for (VariableDeclaration vd = children.getFirst(); vd != null; vd = children.getNext())
				if (vd.level != 88 && vd.redefinesVar == null)
					len += vd.getPhisicLen() * Math.max(1, vd.occurs);
			return len;
		}
		String u = getUsage() == null ? "DISPLAY" : getUsage();
		int digits = getLogicLen();
		if (u.matches("COMP(UTATIONAL)?-3|PACKED-DECIMAL"))
			return digits / 2 + 1;
		if (u.matches("COMP(UTATIONAL)?(-[45])?|BINARY|INDEX|(UN)?SIGNED-(SHORT|INT|LONG)"))
			return digits <= 4 ? 2 : digits <= 9 ? 4 : 8;
		if (u.matches("COMP(UTATIONAL)?-X") && isNumeric() && !isX())
			return (java.math.BigInteger.TEN.pow(digits).subtract(java.math.BigInteger.ONE).bitLength() + 7) / 8;
		if (u.matches("COMP(UTATIONAL)?-1|FLOAT"))
			return 4;
		if (u.matches("COMP(UTATIONAL)?-2|DOUBLE|POINTER"))
			return 8;
		return signSeparate ? digits + 1 : digits;
	}

	public int getOccursMin() {
		return occursMin;
	}

	public int getOccursMax() {
		return occurs;
	}

	/** The item of OCCURS DEPENDING ON, or null. */
	public VariableName getDepending() {
		VariableDeclaration vd = depending == null ? null : pc.findVariable(depending, new Vector());
		return vd == null ? null : new VariableName(vd);
	}

	/** The name OCCURS DEPENDING ON gives, or null. */
	Token getDependingToken() {
		return depending;
	}

	/** The OCCURS levels of this entry and the entries above it. */
	public int getDimension() {
		return (occurs > 0 ? 1 : 0) + (parent == null ? 0 : parent.getDimension());
	}

	/** The entry a level 66 RENAMES without THRU, or null. */
	public VariableDeclaration getRename() {
		return renames == null || renamesThru != null ? null : pc.findVariable(renames, new Vector());
	}

	/** The first and the last entry of a level 66 RENAMES ... THRU, or null. */
	public VariableDeclaration[] getRenameRange() {
		if (renamesThru == null)
			return null;
		return new VariableDeclaration[] { pc.findVariable(renames, new Vector()), pc.findVariable(renamesThru, new Vector()) };
	}

	public boolean isSync() {
		return sync;
	}

	public boolean isPointer() {
		return usageToken != null && is(usageToken, "POINTER");
	}

	/** Whether the item is USAGE HANDLE: 1 when it is, else 0. */
	public int getHandleType() {
		return usageToken != null && is(usageToken, "HANDLE") ? 1 : 0;
	}

	/** Whether the item holds a Java value rather than COBOL data: no usage the parser reads does. */
	public boolean isPrimitive() {
		return false;
	}

	/** Whether the item is an SQL VARCHAR host variable other than a VARYING group: none is. */
	public boolean isVarChar() {
		return false;
	}

	/** Whether a statement names the item, or one inside it. */
	public boolean isUsed() {
		return used;
	}

	/** The bytes the item takes, all its occurrences. */
	public int globalLen() {
		return getPhisicLen() * Math.max(1, occurs);
	}

	/** Whether the PICTURE has editing symbols (Z * + - , . B 0 / CR DB or the currency sign). */
	public boolean isEdited() {
		return picture != null && !isPlainNumeric() && !isX() && picture.toUpperCase().replaceAll("\\([0-9]+\\)", "").matches(".*([Z*+\\-,.B0/$]|CR|DB).*");
	}

	/** The index names of OCCURS ... INDEXED BY, each standing for this table. */
	public VariableNameList getIndexes() {
		VariableNameList list = new VariableNameList();
		for (int i = 0; i < indexNames.size(); i++)
			list.addItem(new VariableName((Token) indexNames.get(i), this));
		return list;
	}

	/**
	 * The items of OCCURS ... ASCENDING/DESCENDING KEY in order: this entry or entries inside it;
	 * a name found in neither stands for no item.
	 */
	public VariableNameList getKeys() {
		VariableNameList list = new VariableNameList();
		for (int i = 0; i < keyNames.size(); i++) {
			Token tk = (Token) keyNames.get(i);
			VariableDeclaration key = entry(tk.getWord());
			list.addItem(key != null ? new VariableName(key) : new VariableName(tk, null));
		}
		return list;
	}

	/** Whether the i-th key of getKeys is DESCENDING. */
	public boolean isDescendingKey(int i) {
		return ((Boolean) descendingKeys.get(i)).booleanValue();
	}

	/** This entry or the first entry inside it with the name given, or null. */
	private VariableDeclaration entry(String name) {
		if (name.equals(this.name))
			return this;
		for (int i = 0; i < children.items.size(); i++) {
			VariableDeclaration vd = ((VariableDeclaration) children.items.get(i)).entry(name);
			if (vd != null)
				return vd;
		}
		return null;
	}

	public Object getMetaData() {
		return metaData;
	}

	public void setMetaData(Object metaData) {
		this.metaData = metaData;
	}

	/**
	 * Whether the entry is a variable-length character string of embedded SQL: a group of two
	 * level 49 items, the length then the text.
	 */
	public boolean isVarying() {
		if (picture != null || children.getItemNum() != 2)
			return false;
		VariableDeclaration length = (VariableDeclaration) children.items.get(0);
		VariableDeclaration text = (VariableDeclaration) children.items.get(1);
		return length.level == 49 && text.level == 49 && length.isNumeric() && text.isX();
	}

	/**
	 * Whether the item is aligned in storage: SYNCHRONIZED, itself or a group above it, and
	 * binary, floating point, INDEX or POINTER.
	 */
	public boolean requiresSynchronization() {
		boolean synced = false;
		for (VariableDeclaration vd = this; vd != null && !synced; vd = vd.parent)
			synced = vd.sync;
		String u = getUsage();
		return synced && u != null && (u.matches("COMP(UTATIONAL)?(-[1245X])?|BINARY|FLOAT|DOUBLE|INDEX|POINTER|.*-(INT|LONG|SHORT)"));
	}

	/** The external type of the item: 14 for a floating-point item, else 0. */
	public int getEfdType() {
		String u = getUsage();
		return u != null && u.matches("COMP(UTATIONAL)?-[12]|FLOAT|DOUBLE") ? 14 : 0;
	}

	/** Where a printed item of a report line starts in the line, from 0. */
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public boolean isSignLeading() {
		return signLeading;
	}

	public boolean isSignSeparate() {
		return signSeparate;
	}

	public boolean isJustified() {
		return justified;
	}

	public boolean isBlankWhenZero() {
		return blankWhenZero;
	}

	/** The i-th VALUE literal; for a level 88 entry the low end of its i-th value or range. */
	public Token getLowValue(int i) {
		return (Token) values.get(2 * i);
	}

	/** The THRU end of the i-th value, or null. */
	public Token getHighValue(int i) {
		return (Token) values.get(2 * i + 1);
	}

	/** The literal SET condition-name TO FALSE moves, or null. */
	public Token getFalseValue() {
		return falseValue;
	}

	public int getValueCount() {
		return values.size() / 2;
	}
}
