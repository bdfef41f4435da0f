package com.veltera.compiler;

import java.util.Vector;

/**
 * TERMINATE reports: ends them, printing their final footings.
 */
public class Terminate extends Verb {

	private Vector reports = new Vector();

	public Terminate(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		do
			reports.addElement(report(false));
		while (peek().getToknum() == T_WORD);
	}

	/** The reports (ReportDescriptor). */
	public Vector getReports() {
		return reports;
	}
}
