/*
 * Checks the options of a TRACE command and emits no Java. The constructor reads words up to the
 * command terminator and accepts ON, OFF, SYSTEM, EI, USER and SINGLE without arguments. It uses
 * the set hs to reject repeats, and getCode returns an empty string.
 */
package com.veltera.compiler.cics;

import java.util.HashSet;

public class Trace extends com.veltera.compiler.cics.Command {
    public static final String rcsid = "";

    public Trace(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token tk,
				com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
				com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    			throws com.veltera.compiler.GeneralErrorException,
    			com.veltera.compiler.EndOfProgramException {
        super(exec, tk, parent, current, tm, error);
        HashSet hs = new HashSet();
        tk = tm.getToken();
        String instr = tk.getWord();
        // 428 marks the end of the CICS command
        while (tk.getToknum() != 428) {
            if (hs.contains(instr)) {
                throw new com.veltera.compiler.GeneralErrorException(
                    155,
                    4, tk, instr, error);
            }
            hs.add(instr);
            // ON also marks OFF as seen, and OFF marks ON, so the two exclude each other: for
            // TRACE ON OFF the set holds ON and OFF after the first word, and OFF then fails the
            // repeat test.
            if ("ON".equals(instr)) {
                hs.add("OFF");
            } else if ("OFF".equals(instr)) {
                hs.add("ON");
            } else if ( "SYSTEM".equals(instr) ||
                        "EI".equals(instr) ||
                        "USER".equals(instr) ||
                        "SINGLE".equals(instr)) {
                ;
            } else {
                throw new com.veltera.compiler.UnexpectedTokenException(tk,error);                
            }
            tk = tm.getToken();
            instr = tk.getWord();
        }
        tm.ungetToken();
    }

    public void check() throws com.veltera.compiler.GeneralErrorException {
    }

	public String getCode() {
		return "";
	}

}
