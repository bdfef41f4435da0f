/*
 * Accepts a SUSPEND command with no options: the constructor reads no tokens beyond what the
 * superclass constructor does, check does nothing, and getCode returns an empty string, so no Java
 * is emitted.
 */
package com.veltera.compiler.cics;

public class Suspend extends com.veltera.compiler.cics.Command {
    public static final String rcsid = "";

    public Suspend(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token tk,
				com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
				com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    			throws com.veltera.compiler.GeneralErrorException,
    			com.veltera.compiler.EndOfProgramException {
        super(exec, tk, parent, current, tm, error);
    }

    public void check() throws com.veltera.compiler.GeneralErrorException {
    }

	public String getCode() {
		return "";
	}

}
