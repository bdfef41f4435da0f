/*
 * Reads INITIATE: one report name, then another for each following word token, keeping what
 * report(false) returns in order.
 */
package com.veltera.compiler;

import java.util.Vector;

/**
 * INITIATE reports: starts them.
 */
public class Initiate extends Verb {

	private Vector reports = new Vector();

	public Initiate(Token kw, Block par, Pcc p, TokenManager t, Errors err)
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
