package com.veltera.compiler;

import java.util.Vector;

/**
 * A SELECT entry of FILE-CONTROL: SELECT [OPTIONAL] file ASSIGN [TO] [device] [name | literal]
 * [ORGANIZATION [IS] [LINE] SEQUENTIAL | RELATIVE | INDEXED] [ACCESS [MODE] [IS] mode]
 * [RECORD KEY [IS] item] [ALTERNATE RECORD KEY [IS] item [WITH DUPLICATES]]...
 * [RELATIVE KEY [IS] item] [FILE STATUS [IS] item] and other clauses, to its period. The items
 * it names are found once the data division is read.
 */
public class Select implements CobolToken, ErrorsNumbers {

	private static final String DEVICES = " DISK PRINTER PRINTER-1 KEYBOARD DISPLAY RANDOM TAPE ";

	private Pcc pc;
	private Token nameToken;
	private boolean optional;
	private Token device;
	private Token opSysName;
	private VariableName opSysNameVar;
	private int organization = FIRST_RESERVED + java.util.Arrays.binarySearch(RESERVED_WORDS, "SEQUENTIAL");
	private boolean lineSequential;
	private Token access;
	private Token recordKey;
	private Vector alternateKeys = new Vector();
	private Vector duplicates = new Vector();
	private Token relativeKey;
	private Token fileStatus;
	private FileDescriptor fileDescriptor;
	private Select sameRecordArea;

	Select(Pcc p, TokenManager tm, Errors error, Token kw) throws GeneralErrorException, EndOfProgramException {
		pc = p;
		Token tk = tm.getToken();
		if (optional = Verb.is(tk, "OPTIONAL"))
			tk = tm.getToken();
		if (tk.getToknum() != T_WORD)
			throw new GeneralErrorException(E_INVALID_FILE_NAME, S_S_ERROR, tk, tk.getWord(), error);
		nameToken = tk;
		if (!Verb.is(tk = tm.getToken(), "ASSIGN"))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, "ASSIGN", error);
		if (!Verb.is(tk = tm.getToken(), "TO"))
			tm.ungetToken();
		if (DEVICES.contains(" " + (tk = tm.getToken()).getWord() + " "))
			device = tk;
		else
			tm.ungetToken();
		if ((tk = tm.getToken()).getToknum() == T_WORD || tk.getToknum() == T_ALPHANUMERIC)
			opSysName = tk;
		else
			tm.ungetToken();
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			String w = tk.getWord();
			if (w.equals("ORGANIZATION") || w.equals("LINE") || w.equals("SEQUENTIAL") || w.equals("RELATIVE") && organization(tm) || w.equals("INDEXED")) {
				while (Verb.is(tk, "ORGANIZATION") || Verb.is(tk, "IS") || Verb.is(tk, "LINE")) {
					lineSequential |= Verb.is(tk, "LINE");
					tk = tm.getToken();
				}
				organization = tk.getToknum();
			} else if (w.equals("ACCESS")) {
				while (Verb.is(tk, "ACCESS") || Verb.is(tk, "MODE") || Verb.is(tk, "IS"))
					tk = tm.getToken();
				access = tk;
			} else if (w.equals("RECORD") && key(tm) || w.equals("ALTERNATE")) {
				while (Verb.is(tk, "ALTERNATE") || Verb.is(tk, "RECORD") || Verb.is(tk, "KEY") || Verb.is(tk, "IS"))
					tk = tm.getToken();
				if (w.equals("RECORD"))
					recordKey = tk;
				else {
					alternateKeys.addElement(tk);
					Token next = tm.getToken();
					if (Verb.is(next, "WITH"))
						next = tm.getToken();
					if (Verb.is(next, "DUPLICATES"))
						duplicates.add(tk);
					else
						tm.ungetToken();
				}
			} else if (w.equals("RELATIVE")) {
				while (Verb.is(tk, "RELATIVE") || Verb.is(tk, "KEY") || Verb.is(tk, "IS"))
					tk = tm.getToken();
				relativeKey = tk;
			} else if (w.equals("FILE") || w.equals("STATUS")) {
				while (Verb.is(tk, "FILE") || Verb.is(tk, "STATUS") || Verb.is(tk, "IS"))
					tk = tm.getToken();
				fileStatus = tk;
			}
		}
	}

	/** After RELATIVE: whether it names the organization rather than the relative key. */
	private static boolean organization(TokenManager tm) throws EndOfProgramException {
		Token tk = tm.getToken();
		tm.ungetToken();
		return !Verb.is(tk, "KEY") && !Verb.is(tk, "IS") && tk.getToknum() != T_WORD;
	}

	/** After RECORD: whether KEY follows, as in RECORD KEY, not as in WITH LOCK ON RECORD. */
	private static boolean key(TokenManager tm) throws EndOfProgramException {
		Token tk = tm.getToken();
		tm.ungetToken();
		return Verb.is(tk, "KEY");
	}

	/** Finds the items the entry names; reports those that are not declared. */
	void check(Errors error) {
		if (opSysName != null && opSysName.getToknum() == T_WORD) {
			VariableDeclaration vd = pc.findVariable(opSysName, new Vector());
			if (vd != null)
				opSysNameVar = new VariableName(vd);
		}
		Token[] items = { recordKey, relativeKey, fileStatus };
		for (int i = 0; i < items.length + alternateKeys.size(); i++) {
			Token tk = i < items.length ? items[i] : (Token) alternateKeys.get(i - items.length);
			if (tk != null && pc.findVariable(tk, new Vector()) == null)
				error.print(E_UNDEFINED, S_S_ERROR, tk, tk.getWord());
		}
	}

	/** The name of the file's object in generated code. */
	public String getName() {
		return "file$" + nameToken.getWord().replace('-', '_');
	}

	/** The data item an entry's clause names (RECORD KEY, RELATIVE KEY, FILE STATUS...), or null. */
	public VariableName getVariable(Token tk) {
		VariableDeclaration vd = tk == null ? null : pc.findVariable(tk, new Vector());
		return vd == null ? null : new VariableName(vd);
	}

	public Token getNameToken() {
		return nameToken;
	}

	public boolean isOptional() {
		return optional;
	}

	/** The literal or name ASSIGN gives, or null. */
	public Token getOpSysName() {
		return opSysName;
	}

	/** The data item that holds the file's name, when ASSIGN names one. */
	public VariableName getOpSysNameVar() {
		return opSysNameVar;
	}

	public boolean isPrinter() {
		return device != null && device.getWord().startsWith("PRINTER");
	}

	/** The token number of SEQUENTIAL, RELATIVE or INDEXED. */
	public int getOrganization() {
		return organization;
	}

	public boolean isLineSequential() {
		return lineSequential;
	}

	/** SEQUENTIAL, RANDOM or DYNAMIC, or null. */
	public Token getAccess() {
		return access;
	}

	public Token getRecordKey() {
		return recordKey;
	}

	public Vector getAlternateKeys() {
		return alternateKeys;
	}

	/** Whether the alternate key allows duplicates. */
	public boolean isDuplicates(Token alternateKey) {
		return duplicates.contains(alternateKey);
	}

	public Token getRelativeKey() {
		return relativeKey;
	}

	public Token getFileStatus() {
		return fileStatus;
	}

	/** The file of SAME RECORD AREA whose record this file shares, or null. */
	public Select getSameRecordArea() {
		return sameRecordArea;
	}

	void setSameRecordArea(Select sel) {
		sameRecordArea = sel;
	}

	public FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}

	void setFileDescriptor(FileDescriptor fd) {
		fileDescriptor = fd;
	}
}
