package com.veltera.compiler;

import java.util.List;
import java.util.Vector;

/**
 * An RD entry: RD report [IS GLOBAL] [CODE literal] [CONTROL[S] [IS|ARE] [FINAL] items]
 * [PAGE [LIMIT[S]] [IS|ARE] n [LINE[S]] [HEADING n] [FIRST DETAIL n] [LAST DETAIL n]
 * [FOOTING n]] . and its report groups (level 01).
 */
public class ReportDescriptor implements CobolToken, ErrorsNumbers {

	private Pcc pc;
	private Token nameToken;
	private Vector controls = new Vector();
	private int page;
	private int heading;
	private int firstDetail;
	private int lastDetail;
	private int footing;
	private Vector reportGroups = new Vector();
	private VariableDeclaration lineCounter;
	private VariableDeclaration pageCounter;
	private VariableDeclaration printSwitch;

	ReportDescriptor(Pcc p, TokenManager tm, Errors error) throws GeneralErrorException, EndOfProgramException {
		pc = p;
		nameToken = tm.getToken();
		p.addOtherName(nameToken.getWord(), this);
		p.report = this;
		Token tk;
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			if (Verb.is(tk, "CONTROL") || Verb.is(tk, "CONTROLS")) {
				while ((tk = tm.getToken()).getToknum() == T_WORD || Verb.is(tk, "IS") || Verb.is(tk, "ARE")
						|| Verb.is(tk, "FINAL"))
					if (!Verb.is(tk, "IS") && !Verb.is(tk, "ARE"))
						controls.addElement(tk);
				tm.ungetToken();
			} else if (Verb.is(tk, "PAGE"))
				page = number(tm);
			else if (Verb.is(tk, "HEADING"))
				heading = number(tm);
			else if (Verb.is(tk, "FIRST"))
				firstDetail = number(tm);
			else if (Verb.is(tk, "LAST"))
				lastDetail = number(tm);
			else if (Verb.is(tk, "FOOTING"))
				footing = number(tm);
		}
		while ((tk = tm.getToken()).getToknum() == T_NUMERIC && tk.getWord().matches("0?1")) {
			tm.ungetToken();
			reportGroups.addElement(new ReportGroup(this, p, tm, error));
		}
		tm.ungetToken();
	}

	/** The number after the words that may come before it, and LINE(S) after it. */
	private static int number(TokenManager tm) throws EndOfProgramException {
		Token tk;
		while ((tk = tm.getToken()).getToknum() != T_NUMERIC && tk.getToknum() != T_PERIOD)
			;
		if (tk.getToknum() == T_PERIOD) {
			tm.ungetToken();
			return 0;
		}
		Token after = tm.getToken();
		if (!Verb.is(after, "LINE") && !Verb.is(after, "LINES"))
			tm.ungetToken();
		return Integer.parseInt(tk.getWord());
	}

	/** The Java name of the report's object in the generated program. */
	public String getName() {
		return "report$" + nameToken.getCode();
	}

	/** The FD whose REPORT clause names this report, or null. */
	public FileDescriptor getFileDescriptor() {
		if (pc.getDataDivision() == null || pc.getDataDivision().getFileSection() == null)
			return null;
		FileDescriptorList l = pc.getDataDivision().getFileSection().getFileDescriptorList();
		for (FileDescriptor fd = l.getFirst(); fd != null; fd = l.getNext())
			for (int i = 0; i < fd.getReports().size(); i++)
				if (((Token) fd.getReports().get(i)).getWord().equals(nameToken.getWord()))
					return fd;
		return null;
	}

	/** The CONTROL items, FINAL first when given (Token). */
	public Vector getControls() {
		return controls;
	}

	/** The data item a CONTROL item names. */
	public VariableName getControlVariable(Token tk) {
		return new VariableName(pc.findVariable(tk, new Vector()));
	}

	public int getPage() {
		return page;
	}

	public int getHeading() {
		return heading;
	}

	public int getFirstDetail() {
		return firstDetail;
	}

	public int getLastDetail() {
		return lastDetail;
	}

	public int getFooting() {
		return footing;
	}

	/** The report groups (ReportGroup). */
	public List getReportGroups() {
		return reportGroups;
	}

	/** LINE-COUNTER of the report. */
	public VariableDeclaration getLineCountVariable() {
		if (lineCounter == null)
			lineCounter = new VariableDeclaration(null, 1, "LINE-COUNTER", "9(6)", null, "LINE_COUNTER$" + getName().replace('-', '_'));
		return lineCounter;
	}

	/** PAGE-COUNTER of the report. */
	public VariableDeclaration getPageCountVariable() {
		if (pageCounter == null)
			pageCounter = new VariableDeclaration(null, 1, "PAGE-COUNTER", "9(6)", null, "PAGE_COUNTER$" + getName().replace('-', '_'));
		return pageCounter;
	}

	/** Whether a line of the report is to be printed: 1 or 0. */
	public VariableDeclaration getPrintSwitchVariable() {
		if (printSwitch == null)
			printSwitch = new VariableDeclaration(null, 1, "PRINT-SWITCH", "9", null, "PRINT_SWITCH$" + getName().replace('-', '_'));
		return printSwitch;
	}

	/** The record area of the file the report is printed on. */
	public VariableDeclaration getVirtualParent() {
		return getFileDescriptor().getVirtualParent();
	}
}
