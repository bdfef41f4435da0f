package com.veltera.compiler;

import java.util.HashSet;

/**
 * Handler for EXEC statements.
 */
public interface ExecHandlerIntf {
    /**
     * Initializes the handler.
     *
     * @param p the PCC object
     * @param tm the token manager object
     * @param active activation flag
     */
    public boolean init(Pcc p,TokenManager tm,boolean active);
    
    /**
     * Parser for the procedure division statement
     *
     * @param kw the token marking the start of the statement
     * @param par the block that should contain the instruction
     * @param p a reference to the PCC object
     * @param t a reference to the TokenManager
     * @param errs the error collector
     * @exception GeneralErrorException Thrown when a parsing error occurs
     * @exception EndOfProgramException Thrown on end of program
     */
    public Verb parse(Token kw, Block par,Pcc p,TokenManager t,Errors errs)
        throws GeneralErrorException, EndOfProgramException ;
  
    /**
     * Returns the macros defined by the handler.
     */
    public HashSet getAllMacros();
  
    /**
     * Returns the macro for the given token.
     */
    public String getMacro(Token tk,TokenManager tm,Errors err)
     throws EndOfProgramException, MalformedDataNameException, GeneralErrorException ;
}
