/*
 * Reads the record name, then an optional FROM operand, and keeps both for getters; the file is
 * looked up from the record when asked.
 */
package com.veltera.compiler;

/**
 * RELEASE record [FROM operand]: hands a record to the SORT.
 */
public class Release extends Verb {

	private VariableDeclaration record;
	/**
	 * Stays null when FROM is not given.
	 */
	private Object from;

	public Release(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		record = record();
		if (optional("FROM"))
			from = operand();
	}

	public VariableDeclaration getRecord() {
		return record;
	}

	/**
	 * Looked up from the record on each call, not stored.
	 */
	public FileDescriptor getFD() {
		return pc.getFileDescriptorOf(record);
	}

	public Object getFrom() {
		return from;
	}
}
