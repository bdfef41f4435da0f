package com.veltera.compiler;

/**
 * The LINKAGE SECTION, read by DataSection.
 */
public class LinkageSection extends DataSection {

	public LinkageSection(Pcc p, TokenManager tm, Errors error, Token first) throws GeneralErrorException, EndOfProgramException {
		super(p, tm, error, first);
	}
}
