/*
 * Parses the options of a STARTBR or RESETBR browse command and turns them into one chained WebICS
 * call in the generated Java. The constructor reads option tokens up to the command terminator and
 * stores each argument in its field. It rejects repeats, unknown words, a missing FILE or RIDFLD,
 * and GENERIC without KEYLENGTH. getCode then reads those fields, with oper choosing startbr or
 * resetbr, and emits the calls in a fixed order whatever order the source used.
 */
package com.veltera.compiler.cics;

public class StartResetBr extends com.veltera.compiler.cics.Command {
    public final String rcsid = "";
	/**
	 * Set from the op argument; getCode emits startbr only when it equals CICS_STARTBR, so any
	 * other value yields resetbr.
	 */
	private int oper;
	private com.veltera.compiler.cics.Argument filename;
	private com.veltera.compiler.cics.Argument keylength;
	private com.veltera.compiler.cics.Argument ridfld;
	private com.veltera.compiler.cics.Argument reqid;
	/**
	 * Option flags, each set at most once by the constructor; each one that is set adds one
	 * no-argument call to the generated chain.
	 */
	private boolean generic = false;
	private boolean equal = false;
	private boolean gteq = false;
	
	/**
	 * Only CICS_STARTBR is tested in getCode; CICS_RESETBR is not read elsewhere in this class.
	 */
	static final int CICS_RESETBR = 10125;
	static final int CICS_STARTBR = 10127;
	
	public StartResetBr(com.veltera.compiler.cics.Exec exec, int op, com.veltera.compiler.Token kw,
						com.veltera.compiler.Block parent, com.veltera.compiler.Pcc current,
						com.veltera.compiler.TokenManager tm, com.veltera.compiler.Errors error) 
	    			throws com.veltera.compiler.GeneralErrorException,
	    			com.veltera.compiler.EndOfProgramException {
		super(exec, kw, parent, current, tm, error);
		com.veltera.compiler.Token tk = tm.getToken();
		oper = op;
		// 428 marks the end of the CICS command
		for(;tk.getToknum() != 428; tk = tm.getToken()) {
			String word = tk.getWord();
			// FILE and DATASET fill the same field, so naming both counts as a repeat and raises
			// the same error as naming FILE twice.
			if("FILE".equals(word) || "DATASET".equals(word)) {
				if (filename != null) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				// Argument.get is given the token manager and reads the argument that follows the
				// keyword.
				filename = com.veltera.compiler.cics.Argument.get(tk, current, tm, error);
			} else if("KEYLENGTH".equals(word)) {
				if (keylength != null) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				keylength = com.veltera.compiler.cics.Argument.get(tk, current, tm, error);
			} else if("RIDFLD".equals(word)) {
				if (ridfld != null) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				ridfld = com.veltera.compiler.cics.Argument.get(tk, current, tm, error);
			} else if("REQID".equals(word)) {
				if (reqid != null) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				reqid = com.veltera.compiler.cics.Argument.get(tk, current, tm, error);
			} else if("EQUAL".equals(word)) {
				if (equal) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				equal = true;
			} else if("GTEQ".equals(word)) {
				if (gteq) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				gteq = true;
			} else if("GENERIC".equals(word)) {
				if (generic) {
			       throw new com.veltera.compiler.GeneralErrorException(
			    			80,
			    			4, tk, tk.getWord(), error);
				}
				generic = true;
			} else {
				throw new com.veltera.compiler.UnexpectedTokenException(tk,error);
			}
		}
		// Push the terminator back so it stays in the stream for whatever reads next.
		tm.ungetToken();
		// Missing-argument errors point at the command keyword kw, since no single option token is
		// at fault.
		if (filename == null || ridfld == null) {
			throw new com.veltera.compiler.GeneralErrorException(
					80,
					4, kw, kw.getWord(), error);			
		}
		// The error carries the literal word GENERIC rather than the keyword text, because the
		// problem is the flag lacking a KEYLENGTH.
		if (keylength == null && generic) {
			throw new com.veltera.compiler.GeneralErrorException(
					80,
					4, kw, "GENERIC", error);			
		}
	}

    public void check() throws com.veltera.compiler.GeneralErrorException {
    }

	public String getCode() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(parent.getIndent());
        getCodeDebug(buffer);
        // For STARTBR FILE(F) RIDFLD(K) GTEQ this builds the indent, the debug text, then
        // WebICS.startbr(DFHEIBLK).file(...).ridfld(...).gteq().go(); and eol, with each ...
        // filled by that argument's getCode.
        if (oper == CICS_STARTBR) {
        	buffer.append("WebICS.startbr(DFHEIBLK)");
        } else {
        	buffer.append("WebICS.resetbr(DFHEIBLK)");        	
        }
        buffer.append(".file(" + filename.getCode()  + ")");
        if(keylength != null) {
            buffer.append(".keylength(" + keylength.getCode() + ")");
        }
        if(ridfld != null) {
            buffer.append(".ridfld(" + ridfld.getCode() + ")");
        }
        // argResp comes from the superclass and is never assigned in this class; it is emitted
        // only when present.
        if(argResp != null) {
            buffer.append(".resp(" + argResp.getCode() + ")");
        }
        if(reqid != null) {
            buffer.append(".reqid(" + reqid.getCode() + ")");
        }
        if (equal) {
        	buffer.append(".equal()");        	
        }
        if (gteq) { 
        	buffer.append(".gteq()");        	
        }
        if (generic) {
            buffer.append(".generic()");        	
        }
        buffer.append(".go();");
        buffer.append(eol);
        return buffer.toString();
	}

}
