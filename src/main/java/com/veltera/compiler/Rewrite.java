package com.veltera.compiler;

/**
 * REWRITE record [FROM operand] [WITH [NO] LOCK] [[NOT] INVALID KEY ...] [END-REWRITE].
 */
public class Rewrite extends Verb {

	private VariableDeclaration record;
	private Object from;
	private boolean lock;
	private Block[] invalidKey;

	public Rewrite(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		record = record();
		if (optional("FROM"))
			from = operand();
		if (optional("WITH")) {
			lock = !optional("NO");
			optional("LOCK");
		} else
			lock = optional("LOCK");
		invalidKey = handlers("INVALID KEY");
		end("END-REWRITE");
	}

	public VariableDeclaration getRecord() {
		return record;
	}

	public FileDescriptor getFD() {
		return pc.getFileDescriptorOf(record);
	}

	/** Token for a literal, VariableName for data, or null. */
	public Object getFrom() {
		return from;
	}

	public boolean isLock() {
		return lock;
	}

	public Block[] getInvKey() {
		return invalidKey;
	}
}
