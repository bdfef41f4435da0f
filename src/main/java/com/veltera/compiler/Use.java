package com.veltera.compiler;

import java.util.Vector;

/**
 * USE [GLOBAL] AFTER [STANDARD] {EXCEPTION | ERROR} PROCEDURE [ON] {files | INPUT | OUTPUT |
 * I-O | EXTEND}, or USE [GLOBAL] BEFORE REPORTING group, or USE FOR DEBUGGING: the first
 * statement of a declaratives section.
 */
public class Use extends Verb {

	private boolean global;
	private Vector files = new Vector();
	private Token mode;
	private Token reporting;

	public Use(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		if (par.getParent() == null || !par.getParent().isDeclaratives())
			throw new GeneralErrorException(E_INVALID_USE, S_S_ERROR, kw, null, error);
		global = optional("GLOBAL");
		if (optional("FOR")) {
			expect("DEBUGGING");
			optional("ON");
			while (peek().getToknum() == T_WORD || is(peek(), "ALL"))
				tm.getToken();
			return;
		}
		if (optional("BEFORE")) {
			expect("REPORTING");
			reporting = tm.getToken();
			return;
		}
		expect("AFTER");
		optional("STANDARD");
		if (!optional("EXCEPTION"))
			expect("ERROR");
		expect("PROCEDURE");
		optional("ON");
		mode = optionalToken("INPUT", "OUTPUT", "I-O", "EXTEND");
		while (mode == null && peek().getToknum() == T_WORD)
			files.addElement(file());
		if (mode == null && files.isEmpty())
			throw new GeneralErrorException(E_INVALID_USE, S_S_ERROR, peek(), peek().getWord(), error);
		for (int i = 0; i < files.size(); i++)
			p.addDeclarative((Select) files.get(i), par.getParent(), global);
	}

	/** INPUT, OUTPUT, I-O or EXTEND when the procedure is for every file open so, else null. */
	public Token getMode() {
		return mode;
	}

	/** The report group USE BEFORE REPORTING names, else null. */
	public ReportGroup getReportGroup() {
		Object o = reporting == null ? null : pc.getOtherName(reporting.getWord());
		return o instanceof ReportGroup ? (ReportGroup) o : null;
	}
}
