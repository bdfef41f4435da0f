package com.veltera.compiler;

/**
 * The WORKING-STORAGE SECTION (and LOCAL-STORAGE SECTION), read by DataSection.
 */
public class WorkingStorageSection extends DataSection {

	public WorkingStorageSection(Pcc p, TokenManager tm, Errors error, Token first) throws GeneralErrorException, EndOfProgramException {
		super(p, tm, error, first);
	}
}
