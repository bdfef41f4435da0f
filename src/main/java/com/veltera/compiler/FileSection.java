/*
 * Reads the FILE SECTION header, then builds one FileDescriptor per FD or SD entry into an ordered
 * list, stopping at the first token that starts neither.
 */
package com.veltera.compiler;

/**
 * FILE SECTION: the FD and SD entries with their records.
 */
public class FileSection implements CobolToken, ErrorsNumbers {

	private Token firstToken;
	private FileDescriptorList fileDescriptorList = new FileDescriptorList();

	public FileSection(Pcc p, TokenManager tm, Errors error, Token first)
			throws GeneralErrorException, EndOfProgramException {
		firstToken = first;
		EnvironmentDivision.header(tm, error, "SECTION");
		Token tk;
		while (Verb.is(tk = tm.getToken(), "FD") || Verb.is(tk, "SD"))
			try {
				// When an entry fails, its tokens up to the period are passed over and its records
				// are read into a throwaway list, so reading resumes at the next FD or SD.
				fileDescriptorList.addItem(new FileDescriptor(p, tm, error));
			} catch (GeneralErrorException e) {
				while (tm.getToken().getToknum() != T_PERIOD)
					;
				DataSection.entries(p, tm, error, new VariableDeclarationList());
			}
		// Puts back the token that ended the loop so the caller reads it next.
		tm.ungetToken();
	}

	public Token getFirstToken() {
		return firstToken;
	}

	public FileDescriptorList getFileDescriptorList() {
		return fileDescriptorList;
	}
}
