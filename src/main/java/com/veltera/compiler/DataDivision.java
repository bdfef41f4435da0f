/*
 * Reads the DATA DIVISION header, then builds one section object for each section keyword until a
 * token begins no section. That token is put back, and check runs over the result. A section that
 * fails to read is skipped up to the next period, so the remaining sections are still read.
 */
package com.veltera.compiler;

import java.util.Iterator;

/**
 * DATA DIVISION: the FILE, WORKING-STORAGE (LOCAL-STORAGE), LINKAGE, REPORT and SCREEN
 * sections. When it is read, the SELECT entries find the items they name.
 */
public class DataDivision implements CobolToken, ErrorsNumbers {

	private Pcc pc;
	private Errors error;
	private Token firstToken;
	private FileSection fileSection;
	private WorkingStorageSection workingStorageSection;
	private LinkageSection linkageSection;
	private ReportSection reportSection;
	private ScreenSection screenSection;

	public DataDivision(Pcc p, TokenManager tm, Errors err, Token first)
			throws GeneralErrorException, EndOfProgramException {
		pc = p;
		error = err;
		firstToken = first;
		EnvironmentDivision.header(tm, error, "DIVISION");
		Token tk;
		while (true) {
			tk = tm.getToken();
			try {
				if (Verb.is(tk, "FILE"))
					fileSection = new FileSection(p, tm, error, tk);
				else if (Verb.is(tk, "WORKING-STORAGE") || Verb.is(tk, "LOCAL-STORAGE"))
					workingStorageSection = new WorkingStorageSection(p, tm, error, tk);
				else if (Verb.is(tk, "LINKAGE"))
					linkageSection = new LinkageSection(p, tm, error, tk);
				else if (Verb.is(tk, "REPORT"))
					reportSection = new ReportSection(p, tm, error, tk);
				else if (Verb.is(tk, "SCREEN")) {
					// The flag is raised around the reading of the SCREEN section, in the Pcc that
					// the section readers share.
					p.readingScreen = true;
					screenSection = new ScreenSection(p, tm, error, tk);
					p.readingScreen = false;
				} else
					break;
			} catch (GeneralErrorException e) {
				// Tokens are dropped up to and including the next period, and the loop goes on
				// with the next section keyword.
				while (tm.getToken().getToknum() != T_PERIOD)
					;
			}
		}
		// The token that begins no section, e.g. PROCEDURE, is returned for the caller to read.
		tm.ungetToken();
		check();
	}

	/** Lets the SELECT entries and the DEPENDING phrases find the items they name. */
	void check() {
		// A program may lack an ENVIRONMENT DIVISION, and then there is no SELECT to check.
		if (pc.getEnvironmentDivision() != null)
			for (int i = 0; i < pc.getEnvironmentDivision().getSelects().size(); i++)
				((Select) pc.getEnvironmentDivision().getSelects().get(i)).check(error);
		// Any item in the program's name table whose DEPENDING word was given but found no item is
		// reported as undefined under that word.
		for (Iterator it = pc.univoqueNames.values().iterator(); it.hasNext();) {
			VariableDeclaration vd = (VariableDeclaration) it.next();
			if (vd.getDependingToken() != null && vd.getDepending() == null)
				error.print(E_UNDEFINED, S_S_ERROR, vd.getDependingToken(), vd.getDependingToken().getWord());
		}
		// This is the same DEPENDING check for file descriptors, walked with the list's first/next
		// cursor; without a FILE section the loop never runs.
		for (FileDescriptor fd = fileSection == null ? null : fileSection.getFileDescriptorList().getFirst(); fd != null;
				fd = fileSection.getFileDescriptorList().getNext())
			if (fd.getDependingToken() != null && fd.getDepending() == null)
				error.print(E_UNDEFINED, S_S_ERROR, fd.getDependingToken(), fd.getDependingToken().getWord());
	}

	public Token getFirstToken() {
		return firstToken;
	}

	public FileSection getFileSection() {
		return fileSection;
	}

	public WorkingStorageSection getWorkingStorageSection() {
		return workingStorageSection;
	}

	public LinkageSection getLinkageSection() {
		return linkageSection;
	}

	public ReportSection getReportSection() {
		return reportSection;
	}

	public ScreenSection getScreenSection() {
		return screenSection;
	}
}
