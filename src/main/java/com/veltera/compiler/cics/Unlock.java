/*
 * Parses an UNLOCK command and emits one chained WebICS.unlock call. The constructor reads FILE or
 * DATASET and SYSID options up to the command terminator, each at most once, and requires a file.
 * getCode turns the stored arguments into the call.
 */
package com.veltera.compiler.cics;

public class Unlock extends com.veltera.compiler.cics.Command {
    public final String rcsid = "";
    private com.veltera.compiler.cics.Argument filename;
    /**
     * Holds the SYSID argument whatever its name suggests; getCode emits it as .sysid(...).
     */
    private com.veltera.compiler.cics.Argument resp;
	
    public Unlock(com.veltera.compiler.cics.Exec exec, com.veltera.compiler.Token kw,
    	   com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
    	   com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
    		throws com.veltera.compiler.GeneralErrorException,
    		com.veltera.compiler.EndOfProgramException {
    	super(exec, kw, parent, current, tm, error);
    	com.veltera.compiler.Token tk = tm.getToken();
    	// 428 marks the end of the CICS command
    	while(tk.getToknum() != 428) {
    		String word = tk.getWord();
    		// FILE and DATASET share one field, so giving both is treated as a repeat.
    		if("FILE".equals(word) || "DATASET".equals(word)) {
    			if (filename != null) {
    				throw new com.veltera.compiler.GeneralErrorException(
    						80,
    						4, tk, tk.getWord(), error);
    			}
    			filename = com.veltera.compiler.cics.Argument.get(tk, current, tm, error);
    		} else if("SYSID".equals(word)) {
    			if (resp != null) {
    				throw new com.veltera.compiler.GeneralErrorException(
    						80,
    						4, tk, tk.getWord(), error);
    			}
    			resp = com.veltera.compiler.cics.Argument.get(tk, current, tm, error);
    		} else {
    			throw new com.veltera.compiler.UnexpectedTokenException(tk,error);
    		}
    		tk = tm.getToken();
    	}
    	// The terminator is returned to the stream so it remains for whatever reads next.
    	tm.ungetToken();
    	if (filename == null) {
    		throw new com.veltera.compiler.GeneralErrorException(
    				80,
    				4, kw, kw.getWord(), error);			
    	}        
    }

    public void check() throws com.veltera.compiler.GeneralErrorException {
    }

	public String getCode() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(parent.getIndent());
        getCodeDebug(buffer);
        // For UNLOCK FILE(F) SYSID(S) this yields
        // WebICS.unlock(DFHEIBLK).file(...).sysid(...).go(); after the indent and debug text,
        // followed by eol.
        buffer.append("WebICS.unlock(DFHEIBLK)");
        buffer.append(".file(" + filename.getCode()  + ")");
        // .file(...) is always emitted, while .sysid(...) is emitted only when SYSID was given.
        if(resp != null) {
            buffer.append(".sysid(" + resp.getCode() + ")");
        }
        buffer.append(".go();");
        buffer.append(eol);
        return buffer.toString();
	}

}
