package com.veltera.compiler;

/**
 * The SCREEN SECTION, read by DataSection.
 */
public class ScreenSection extends DataSection {

	public ScreenSection(Pcc p, TokenManager tm, Errors error, Token first) throws GeneralErrorException, EndOfProgramException {
		super(p, tm, error, first);
	}
}
