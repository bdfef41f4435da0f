/*
 * Parses an EXEC statement by reading the token after the keyword and delegating to another Verb.
 * That delegate is a NoExec when the -noexec option is set, an ExecSql for SQL, or the result of a
 * Pcc handler's parse when the type matches the -exec= option. check and getCode forward to that
 * delegate.
 */
package com.veltera.compiler;

/**
 * EXEC statement management.
 */
public class Exec
    extends Verb
    implements CobolToken, ErrorsNumbers {
    /**
     * The version of this file as it has come from repository
     */
    public final String rcsid =
        "$Id: Exec.java,v 1.7 2008/06/19 15:37:19 devuser Exp $";
    
    Verb statement;
    
    private NoExec unknownExec;

    /**
     * Constructor
     */
    public Exec(Token kw, Block par, Pcc p, TokenManager t,Errors err)
        throws GeneralErrorException, EndOfProgramException 
      {
        super(kw, par, p, t,err);
        Token tk;
  
        tk = tm.getToken();
        String type=tk.getWord().toLowerCase();
        // Only token number 10009 is accepted here; any other token raises
        // UnexpectedTokenException.
        if (tk.getToknum() == 10009) 
         {
          // -noexec is tested first, so it overrides both the SQL and handler branches; only this
          // path sets unknownExec, which isUnknown reports.
          if (p.options.getOption("-noexec")!=null)
          {
        	  statement = unknownExec = new NoExec(kw,tk,par, p, t,err);
          }
          else
          if ("sql".equals(type)) 
           {
            statement = new ExecSql(kw,par, p, t,err);
        	
           }
          else {
                ExecHandlerIntf eh;
                // Both conditions must hold, a type equal to the -exec= value and a registered
                // handler; otherwise an E_UNSUPPORTED_FEATURE error is thrown.
                if (type.equals(p.options.getOption("-exec="))   // the type must match the -exec= option
                		&& (eh=p.getExecHandler(tk.getWord().toLowerCase()))!=null)
                 {
                  statement=eh.parse(kw,par,p,t,err);
                 }
                else
                  throw new GeneralErrorException(E_UNSUPPORTED_FEATURE,S_S_ERROR,
                                                  tk,"EXEC "+tk.getWord(),error); 
               }                      
         }
        else
         throw new UnexpectedTokenException(tk,error);

    }    
    
    public NoExec getUnknownExec() {
    	return unknownExec;
    }
    
    public boolean isUnknown() {
    	return unknownExec != null;
    }

    public Verb getStatement() {
    	return statement;
    }
    
    /**
     * Checks the EXEC statement.
     *
     * @exception GeneralErrorException
     */
    public void check()
        throws GeneralErrorException {
        // statement is null only if a handler's parse returned null; getCode then yields an empty
        // string.
        if (statement != null)
            statement.check();
    }
    
    public String getCode() {
    	if (statement != null)
    		return statement.getCode();
    	return "";
    }
    
}
