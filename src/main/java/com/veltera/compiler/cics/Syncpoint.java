/*
 * Accepts SYNCPOINT with an optional ROLLBACK keyword and emits no Java, since getCode returns an
 * empty string.
 */
package com.veltera.compiler.cics;

public class Syncpoint extends com.veltera.compiler.cics.Command {
    public static final String rcsid = "";

    public Syncpoint(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token tk,
				com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
				com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    			throws com.veltera.compiler.GeneralErrorException,
    			com.veltera.compiler.EndOfProgramException {
        super(exec, tk, parent, current, tm, error);

        tk = tm.getToken();
        String instr = tk.getWord();
        // Any word other than ROLLBACK is pushed back for the next reader; ROLLBACK itself is
        // consumed but not recorded, so both forms leave the same state behind.
        if (!"ROLLBACK".equals(instr)) {
           tm.ungetToken();
        }
    }

    public void check() throws com.veltera.compiler.GeneralErrorException {
    }

	public String getCode() {
		return "";
	}

}
