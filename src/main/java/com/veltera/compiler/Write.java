package com.veltera.compiler;

/**
 * WRITE record [FROM operand] [BEFORE | AFTER [ADVANCING] {n [LINE(S)] | PAGE | item}]
 * [WITH [NO] LOCK] [[NOT] AT END-OF-PAGE ...] [[NOT] INVALID KEY ...] [END-WRITE].
 */
public class Write extends Verb {

	private VariableDeclaration record;
	private FileDescriptor fd;
	private VariableName fromVar;
	private Token fromToken;
	private Token advancing;
	private boolean page;
	private VariableName nLinesVar;
	private Token nLinesToken;
	private VariableName positioningVar;
	private boolean lock;
	private Block[] eop;
	private Block[] invalidKey;

	public Write(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		record = record();
		fd = p.getFileDescriptorOf(record);
		if (optional("FROM")) {
			Object o = operand();
			if (o instanceof Token)
				fromToken = (Token) o;
			else
				fromVar = (VariableName) o;
		}
		advancing = optionalToken("BEFORE", "AFTER");
		if (advancing != null) {
			optional("ADVANCING");
			page = optional("PAGE");
			if (!page) {
				Object o = operand();
				if (o instanceof Token)
					nLinesToken = (Token) o;
				else if (((VariableName) o).getVarDecl() == null || ((VariableName) o).isNumeric())
					nLinesVar = (VariableName) o;
				else
					positioningVar = (VariableName) o;
				optional("LINE", "LINES");
			}
		}
		if (optional("WITH"))
			lock = !optional("NO") & optional("LOCK");
		else
			lock = optional("LOCK");
		eop = handlers("END-OF-PAGE");
		if (eop[0] == null && eop[1] == null)
			eop = handlers("EOP");
		invalidKey = handlers("INVALID KEY");
		end("END-WRITE");
	}

	/** WRITE has no NO CR phrase in this dialect: the line ends as the file's format says. */
	public boolean isNoCr() {
		return false;
	}

	/** WRITE has no NO STRIP phrase in this dialect: trailing spaces go as the file's format says. */
	public boolean isNoStrip() {
		return false;
	}

	/** The SIZE item of the statement: this dialect has none, so the record's size is written. */
	public VariableName getSizeVar() {
		return null;
	}

	/** The SIZE literal of the statement: none, as for getSizeVar. */
	public Token getSizeToken() {
		return null;
	}

	public Pcc getPcc() {
		return pc;
	}

	public VariableDeclaration getRecord() {
		return record;
	}

	public FileDescriptor getFD() {
		return fd;
	}

	public VariableName getFromVar() {
		return fromVar;
	}

	public Token getFromToken() {
		return fromToken;
	}

	/** BEFORE or AFTER, or null. */
	public Token getAdvancing() {
		return advancing;
	}

	public boolean isPage() {
		return page;
	}

	public VariableName getNLinesVar() {
		return nLinesVar;
	}

	public Token getNLinesToken() {
		return nLinesToken;
	}

	/** An alphanumeric item that tells where to advance to, or null. */
	public VariableName getPositioningVar() {
		return positioningVar;
	}

	public boolean isLock() {
		return lock;
	}

	/** Whether a USE GLOBAL procedure of a program around this one covers the file. */
	public boolean hasGlobalDecl() {
		return pc.hasGlobalDeclarative(fd.getSelect());
	}

	public Block getEopBlock() {
		return eop[0];
	}

	public Block getNotEopBlock() {
		return eop[1];
	}

	/** INVALID KEY's block, then NOT INVALID KEY's. */
	public Block[] getInvKey() {
		return invalidKey;
	}
}
