/*
 * Checks the three forms of a WAIT command and emits no Java. The first word chooses the form:
 * CONVID with an optional STATE, EVENT with an optional ECADDR, or JOURNAL with options read up to
 * the command terminator. Only the JOURNAL form loops to the terminator. The other two read at
 * most one optional keyword and push back any other token. Arguments are discarded, and getCode
 * returns an empty string.
 */
package com.veltera.compiler.cics;

import java.util.HashSet;

public class Wait extends com.veltera.compiler.cics.Command {
    public static final String rcsid = "";

    public Wait(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token tk,
				com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
				com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    			throws com.veltera.compiler.GeneralErrorException,
    			com.veltera.compiler.EndOfProgramException {
        super(exec, tk, parent, current, tm, error);
        HashSet hs = new HashSet();
        tk = tm.getToken();
        String instr = tk.getWord();
        if ("CONVID".equals(instr)) {
            com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);
            tk = tm.getToken();
            instr = tk.getWord();
            if ("STATE".equals(instr)) {
                com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);         
            } else {
                // A token other than STATE is returned to the stream, so WAIT CONVID(C) on its own
                // is accepted.
                tm.ungetToken();
            }
        } else if ("EVENT".equals(instr)) {
            tk = tm.getToken();
            instr = tk.getWord();
            if ("ECADDR".equals(instr)) {
                com.veltera.compiler.cics.Argument arg = com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);
                com.veltera.compiler.VariableName vn = arg.getVariable();
                // The ECADDR argument must resolve to a variable; when getVariable returns null,
                // the error carries the argument's text.
                if (vn == null) {
                    throw new com.veltera.compiler.GeneralErrorException(
                        80, 4, tk, arg.toString(), error);
                }
                // ECADDR must refer to a pointer item
                if (vn.getVarDecl().isPointer()) {
                    ;
                } else {
                    throw new com.veltera.compiler.GeneralErrorException(
                        80, 4, tk, arg.toString(), error);
                }
            } else {
                // Without ECADDR the next token is pushed back, so WAIT EVENT alone passes this
                // check.
                tm.ungetToken();
            }
        } else if ("JOURNAL".equals(instr)) {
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
                if ("JFILEID".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);    
                } else if ("REQID".equals(instr)) {
                    com.veltera.compiler.cics.Argument.get(tk, pc, tm, error);    
                } else if ("STARTIO".equals(instr)) {
                    ;
                } else {
                    throw new com.veltera.compiler.UnexpectedTokenException(tk,error);                
                }
                tk = tm.getToken();
                instr = tk.getWord();
            }
            tm.ungetToken();
            // JFILEID is mandatory; the error points at the terminator token still held in tk.
            if (!hs.contains("JFILEID")) {
                throw new com.veltera.compiler.GeneralErrorException(
                    18, 4, tk, "JFILEID", error);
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
