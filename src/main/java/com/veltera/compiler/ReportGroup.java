package com.veltera.compiler;

import java.util.Vector;

/**
 * A report group: the level 01 entry of an RD, with its TYPE (RH, PH, CH, DE, CF, PF, RF or the
 * words they stand for) and its lines.
 */
public class ReportGroup extends ReportVariable {

	private static int counter = 0;

	/** The report the group belongs to. */
	public ReportDescriptor rd;

	private String univoqueName;

	ReportGroup(ReportDescriptor rd, Pcc p, TokenManager tm, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		super(p, tm, error);
		this.rd = rd;
		univoqueName = "rg" + ++counter + (nameToken == null ? "" : "_" + nameToken.getCode());
		if (nameToken != null)
			p.addOtherName(nameToken.getWord(), this);
	}

	static void resetCounter() {
		counter = 0;
	}

	/** TYPE's words (Token). */
	public Vector getType() {
		return type;
	}

	/** The Java name of the group in the generated program. */
	public String getUnivoqueName() {
		return univoqueName;
	}
}
