/*
 * Validates the syntax of a STARTBROWSE CONTAINER command without keeping any of its values. The
 * constructor requires CONTAINER first. It then reads CHANNEL and BROWSETOKEN options up to the
 * command terminator, uses the set hs to reject any option given twice, and requires BROWSETOKEN.
 * Option arguments are parsed and discarded, and getCode returns an empty string, so no Java is
 * emitted for this command.
 */
package com.veltera.compiler.cics;

import java.util.HashSet;

public class Startbrowse extends com.veltera.compiler.cics.Command {
    public static final String rcsid = "";

    public Startbrowse(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token tk,
				com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
				com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    			throws com.veltera.compiler.GeneralErrorException,
    			com.veltera.compiler.EndOfProgramException {
        super(exec, tk, parent, current, tm, error);
        HashSet hs = new HashSet();
        tk = tm.getToken();
        String instr = tk.getWord();
        if ("CONTAINER".equals(instr)) {
            tk = tm.getToken();
            instr = tk.getWord();
            // 428 marks the end of the CICS command
            while (tk.getToknum() != 428) {
                // The repeat test runs before the keyword test, so a second CHANNEL reports the
                // repeat error on its second occurrence.
                if (hs.contains(instr)) {
                    throw new com.veltera.compiler.GeneralErrorException(
                        155,
                        4, tk, instr, error);
                }
                hs.add(instr);
                if ("CHANNEL".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);                    
                } else if ("BROWSETOKEN".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);
                } else {
                    throw new com.veltera.compiler.UnexpectedTokenException(tk,error);                
                }
                tk = tm.getToken();
                instr = tk.getWord();
            }
            tm.ungetToken();
            // tk still holds the terminator here, so a missing BROWSETOKEN is reported at the end
            // of the command.
            if (!hs.contains("BROWSETOKEN")) {
                throw new com.veltera.compiler.GeneralErrorException(
                    18, 4, tk, "BROWSETOKEN", error);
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
