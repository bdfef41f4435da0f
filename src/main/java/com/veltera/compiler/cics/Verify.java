/*
 * Checks the syntax of a VERIFY PASSWORD command and emits no Java. The constructor requires
 * PASSWORD with its argument first. It then reads USERID, CHANGETIME, DAYSLEFT, EXPIRYTIME,
 * LASTUSETIME and ESMREASON up to the command terminator, each with an argument and each at most
 * once, tracked in the set hs. USERID is mandatory. All arguments are parsed and discarded, and
 * getCode returns an empty string.
 */
package com.veltera.compiler.cics;

import java.util.HashSet;

public class Verify extends com.veltera.compiler.cics.Command {
    public static final String rcsid = "";

    public Verify(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token tk,
				com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
				com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    			throws com.veltera.compiler.GeneralErrorException,
    			com.veltera.compiler.EndOfProgramException {
        super(exec, tk, parent, current, tm, error);
        HashSet hs = new HashSet();
        tk = tm.getToken();
        String instr = tk.getWord();
        // PASSWORD must come right after the command keyword; any other first word is rejected by
        // the final else branch.
        if ("PASSWORD".equals(instr)) {
            // PASSWORD is read outside the loop and never added to hs, so a later second PASSWORD
            // fails as an unexpected token rather than as a repeat.
            com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);
            tk = tm.getToken();
            instr = tk.getWord();
            // 428 marks the end of the CICS command
            while (tk.getToknum() != 428) {
                if (hs.contains(instr)) {
                    throw new com.veltera.compiler.GeneralErrorException(
                        155,
                        4, tk, instr, error);
                }
                hs.add(instr);
                if ("USERID".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);                    
                } else if ("CHANGETIME".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);                    
                } else if ("DAYSLEFT".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);                    
                } else if ("EXPIRYTIME".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);                    
                } else if ("LASTUSETIME".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);                    
                } else if ("ESMREASON".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);
                } else {
                    throw new com.veltera.compiler.UnexpectedTokenException(tk,error);                
                }
                tk = tm.getToken();
                instr = tk.getWord();
            }
            tm.ungetToken();
            // tk is the terminator at this point, so a missing USERID is reported at the end of
            // the command.
            if (!hs.contains("USERID")) {
                throw new com.veltera.compiler.GeneralErrorException(
                    18, 4, tk, "USERID", error);
            }
        } else {
            throw new com.veltera.compiler.UnexpectedTokenException(tk,error);                
        }
    }

    public void check() throws com.veltera.compiler.GeneralErrorException {
    }

	public String getCode() {
		return "";
	}

}
