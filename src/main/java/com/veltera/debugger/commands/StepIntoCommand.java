/*
 * Holds the count for the step command, which executes a given number of statements.
 */
package com.veltera.debugger.commands;

public class StepIntoCommand	implements DebugCommand {
	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: StepIntoCommand.java,v 1.3 2007/03/01 12:54:13 devuser Exp $";

	/** The command unique ID */
	public static final int ID               = 3;
	public static final String SHORT_DESCRIPTION =
					" : execute n statements";
	/** String Command ID */
	public static final String STRING_ID     = "step";
	/** The html page to display as a command help */
	public static final String HELP_PAGE     =
					"step.html";
	public static final String USAGE =
					"usage:" + eol +
					"   step [n]" + eol;


	/**
	 * Defaults to 1 when the no-argument constructor is used, matching the optional n in USAGE.
	 */
	private int stepNumber = 1;


	public StepIntoCommand() {}

	/**
	 * Stores the count without checking it, so zero or negative values reach whoever reads
	 * getStepNumber.
	 */
	public StepIntoCommand(int stepNumber) {
		this.stepNumber = stepNumber;
	}

	public int getId() {
		return ID;
	}

	public String getStringId() {
		return STRING_ID;
	}

	public String getShortDescription() {
		return SHORT_DESCRIPTION;
	}

	public String getUsage() {
		return USAGE;
	}

	public String getHelpPage() {
		return HELP_PAGE;
	}

	public boolean isWholeWord() {
		return false;
	}

	public int getStepNumber() {
		return stepNumber;
	}
}
