package com.veltera.compiler;

/**
 * GENERATE report | detail-group.
 */
public class Generate extends Verb {

	private ReportDescriptor reportDescriptor;
	private ReportGroup reportGroup;

	public Generate(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		Object o = report(true);
		if (o instanceof ReportGroup)
			reportGroup = (ReportGroup) o;
		else
			reportDescriptor = (ReportDescriptor) o;
	}

	/** The report, when GENERATE names one; else null. */
	public ReportDescriptor getReportDescriptor() {
		return reportDescriptor;
	}

	/** The detail group, when GENERATE names one; else null. */
	public ReportGroup getReportGroup() {
		return reportGroup;
	}
}
