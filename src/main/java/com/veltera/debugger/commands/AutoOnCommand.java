/*
 * Carries a request to start automatic stepping, or to read or set the step delay. The plain
 * constructors start autostepping with a delay (1 by default). The Get and Set factories instead
 * mark the instance as a query or an update, so a consumer checks isGet and isSet before relying
 * on getDelay.
 */
package com.veltera.debugger.commands;

/**
 * Set/Get "autostep" speed
 */

public class AutoOnCommand implements DebugCommand {

	private static final long serialVersionUID = 1L;

	public static final String rcsid = "$Id: AutoOnCommand.java,v 1.2 2007/03/01 12:54:13 builder Exp $";

	public static final int ID=39;

	public static final String SHORT_DESCRIPTION=
		" : start autostep";
	
	public static final String STRING_ID="ston";

	public static final String HELP_PAGE="ston.html";

	public static final String USAGE=
		"usage:" + eol +
		"   ston [delay]" + eol +
		"or ston " + GET + eol +
		"or ston " + SET + " delay" ;	
		
	/**
	 * Defaults to 1 when no delay is given; Get leaves it at this default, so for a query its
	 * value carries no meaning.
	 */
	private double delay = 1D;
	private boolean get;
	private boolean set;

	public AutoOnCommand() {
	}

	public AutoOnCommand(double delay) {
		this.delay = delay;
	}
	
	/**
	 * Builds a query: only get is true and delay stays at 1.
	 */
	public static AutoOnCommand Get() {
		AutoOnCommand Return = new AutoOnCommand();
		Return.get = true;
		return Return;
	}
	
	/**
	 * Builds an update: set is true and delay holds the new value, e.g. Set(0.5) gives isSet true
	 * and getDelay 0.5.
	 */
	public static AutoOnCommand Set(double delay) {
		AutoOnCommand Return = new AutoOnCommand();
		Return.set = true;
		Return.delay = delay;
		return Return;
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
		return "";
	}
	public String getHelpPage() {
		return HELP_PAGE;
	}
	public boolean isWholeWord() {
		return true;
	}
	public double getDelay() {
		return delay;
	}
	public boolean isGet() {
		return get;
	}
	public boolean isSet() {
		return set;
	}
}
