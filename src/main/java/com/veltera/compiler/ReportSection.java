package com.veltera.compiler;

import java.util.List;
import java.util.Vector;

/**
 * REPORT SECTION: the RD entries with their report groups.
 */
public class ReportSection implements CobolToken, ErrorsNumbers {

	private Vector rdList = new Vector();

	public ReportSection(Pcc p, TokenManager tm, Errors error, Token first)
			throws GeneralErrorException, EndOfProgramException {
		EnvironmentDivision.header(tm, error, "SECTION");
		Token tk;
		while (Verb.is(tk = tm.getToken(), "RD"))
			rdList.addElement(new ReportDescriptor(p, tm, error));
		tm.ungetToken();
	}

	/** The reports (ReportDescriptor). */
	public List getRdList() {
		return rdList;
	}
}
