/*
 * Runtime program that copies the value of a named environment variable or Java system property
 * into its second argument. main prepares the runtime and drives call, restarting with another
 * program when a NewRunUnitException asks for it; call binds the arguments and runs perform, which
 * runs the single MAIN paragraph. MAIN checks the parameter count, reads the value, and always
 * ends with a GobackException that call catches, so the result is RETURN-CODE: -1 when no value is
 * found. Fewer than two parameters show a message box and stop the run instead.
 */
package com.veltera.lib;

import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraClass;
import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.PicX;

public class C$GETENV implements VelteraClass,VelteraCall {
	String[] gArgs;

	public C$GETENV() {
		com.veltera.gui.server.ScrFactory.getGUIEnviroment().setProgName("C$GETENV");
		returnCodeMem=com.veltera.rts.Factory.getMem(8);
		// RETURN-CODE is an 8-byte binary field starting at zero; MAIN overwrites it with the
		// C$NARG result and with -1 when lookup fails.
		RETURN_CODE=com.veltera.rts.Factory.getVarBinary(returnCodeMem,0,8,false,ZERO,null,null,"RETURN-CODE",false,18,0,true,false,false);
		transactionStatusMem=com.veltera.rts.Factory.getMem(2);
		TRANSACTION_STATUS=com.veltera.rts.Factory.getVarAlphanum(transactionStatusMem,0,2,false,null,null,null,"TRANSACTION-STATUS",false,false);
	}


	public static void main(String[] gArgs) {

		int _rc_=0;
		Object[] argvop=null;
		com.veltera.gui.ScreenUtility.setGuiFactory();
		VelteraCall op=new C$GETENV();
		// --ALLOW DIRECT ACCESS TO COMMAND LINE ARGS
		com.veltera.rts.Factory factory=com.veltera.rts.Factory.get();
		((C$GETENV)op).gArgs=gArgs;
		factory.gArgs=gArgs;
		com.veltera.logger.Logger logger=com.veltera.logger.LoggerFactory.get(2);
		// Each pass runs one program; a NewRunUnitException replaces it with e.call and its
		// arguments and loops, while any other outcome breaks with an exit code.
		while (true) {
			try {
					com.veltera.rts.Factory.activeCallsPush(op,gArgs);
				if (logger!=null) logger.info("ENTER PROGRAM 'C$GETENV' {");
				int ret_code=((com.veltera.types.CobolVar)op.call(argvop)).toint();
				_rc_=ret_code;
				break;
			} catch (com.veltera.rts.NewRunUnitException e) {
				com.veltera.rts.Factory.activeCallsPop();
				op=e.call;
				argvop=e.argv;
			} catch (com.veltera.rts.StopRunException e) {
				_rc_=e.getExitCode();
				break;
			} catch (Exception e) {
				com.veltera.rts.ErrorBox.show(e);
				_rc_=255;
				break;
			} finally {
				if (logger!=null) logger.info("EXIT PROGRAM 'C$GETENV' }");
			}
		}
		// The run unit is stopped before the JVM exits with the same code.
		com.veltera.rts.Factory.stopRun(_rc_);
		System.exit(_rc_);
	}

	public int velteraVersion() { return 681; }
	public int velteraRequired() { return 675; }
	public static final String[] $comp_flags$={"C$GETENV","-sysc","-jj","-sp=E:\\porting.vcobol\\veryant\\dev\\iscobol\\branches\\vCOBOL_2012_R1\\iscobol-coblib-util/../cymevel-samples/src/cobol/copy;E:\\porting.vcobol\\veryant\\dev\\iscobol\\branches\\vCOBOL_2012_R1\\iscobol-coblib-util/src/cobol/CobLib"};
	private byte[] returnCodeMem;
	private NumericVar RETURN_CODE;
	private byte[] transactionStatusMem;
	private PicX TRANSACTION_STATUS;
	private java.lang.Exception EXCEPTION_OBJECT;
	private byte[] numParaMem=com.veltera.rts.Factory.getMem(2);
	private NumericVar NUM_PARA=com.veltera.rts.Factory.getVarDisplayAcu(numParaMem,0,2,false,null,null,null,"NUM-PARA",false,2,0,false,false,false);
	private byte[] wEnvNameMem=com.veltera.rts.Factory.getMem(256);
	private PicX W_ENV_NAME=com.veltera.rts.Factory.getVarAlphanum(wEnvNameMem,0,256,false,null,null,null,"W-ENV-NAME",false,false);
	/**
	 * Holds the looked-up value as a Java string before it is moved into ENV-VALUE.
	 */
	private java.lang.String W_VALUE;
	public CobolVar ENV_NAME;
	public CobolVar ENV_VALUE;
	@Override
	public void finalize() {}

	public void syncMemory(){
		NUM_PARA.getMemory();
		W_ENV_NAME.getMemory();
	}
	public java.lang.Object call(java.lang.Object[] argv) {
		com.veltera.rts.Version.checkVersion(this);
		// The switch falls through: two or more arguments bind ENV-VALUE from argv[1] and then
		// ENV-NAME from argv[0]; one binds only ENV-NAME; none binds neither.
		switch (argv==null?0:argv.length) {
		case 0: break;
		default: ENV_VALUE=(CobolVar)argv[1];
		case 1: ENV_NAME=(CobolVar)argv[0];
		}
		com.veltera.gui.server.ScrFactory.getGUIEnviroment().setProgName("C$GETENV");
		try {
			try {
				perform(1,1);
			} catch (com.veltera.rts.GobackException e) {
				// MAIN always ends with GobackException.go; only a goback that carries a value
				// replaces RETURN-CODE as the result.
				if (e.getReturnValue()!=null) {
					CobolVar retVar=e.getReturnValue();
					return retVar;
				}
			}
		} finally {
		}
		return RETURN_CODE;
	}

	/**
	 * parNum picks the paragraph to run; a GotoException restarts the loop at e.parNum, and an
	 * ExitSectionException ends it. The goback thrown by MAIN is not caught here and reaches call.
	 */
	public void perform(int parNum, int lastPar) {
		boolean running=true;
		while (running) {
			try {
				switch (parNum) {
				case 1:
					parNum=MAIN();
					if (lastPar==1) {
						running=false;
						continue;
					}
					break;
				default:
					break;
				}
				running=false;
			} catch (com.veltera.rts.GotoException e) {
				parNum=e.parNum;
			} catch (com.veltera.rts.ExitSectionException e) {
				running=false;
			}
		}
	}


	// 000043 MAIN SECTION.                                                   C$GETENV
	private final  int  MAIN()
		throws com.veltera.rts.GotoException {
	// 000046     CALL "C$NARG" USING NUM-PARA.                               C$GETENV
		try {
		// C$NARG fills NUM-PARA by reference; its own return value becomes RETURN-CODE.
		RETURN_CODE.set(com.veltera.rts.Factory.call("C$NARG",null,new CobolVar[]{NUM_PARA.byRef()}));
		} catch (com.veltera.rts.CallOverflowException _e) {throw new com.veltera.rts.WrapperException(_e);}
	// 000047     IF NUM-PARA LESS THAN 2                                     C$GETENV
		if (NUM_PARA.num().compareTo(TWO.num())<0) {
	// 000048         DISPLAY MISSING-PARAM-MSG                               C$GETENV
				com.veltera.gui.server.ScrFactory.getGUIMessageBox().setText(""+MISSING_PARAM_MSG).setIcon(ICON_CODE).show(null);
			finalize();
			throw new com.veltera.rts.StopRunException(RETURN_CODE.toint());
	// 000050     ELSE                                                        C$GETENV
		} else {
	// 000051         MOVE ENV-NAME to W-ENV-NAME                             C$GETENV
			W_ENV_NAME.set(ENV_NAME);
	// 000052         MOVE " " to ENV-VALUE                                   C$GETENV
			ENV_VALUE.set("");

			// look up the environment, then the system properties
			try {
				// W-ENV-NAME is a 256-byte field padded with spaces, so the name is trimmed before
				// lookup; a failing environment lookup falls back to System.getProperty.
				W_VALUE = com.veltera.rts.Factory.acceptFromEnv(W_ENV_NAME.toString().trim(), true);
			} catch (Exception e) {
				try {
					W_VALUE = System.getProperty(W_ENV_NAME.toString().trim());
					// A missing property sets RETURN-CODE to -1 and leaves ENV-VALUE blank from
					// the earlier move.
					if (W_VALUE == null) {
						RETURN_CODE.set(MINUS_ONE);
						throw com.veltera.rts.GobackException.go;
					}
				} catch (Exception e2) {
					RETURN_CODE.set(MINUS_ONE);
					throw com.veltera.rts.GobackException.go;
				}
				ENV_VALUE.set(W_VALUE);
			}
			// Reached when either lookup succeeds; the property path has already set the same
			// value.
			ENV_VALUE.set(W_VALUE);
	// 000055     END-IF.                                                     C$GETENV
		}
		throw com.veltera.rts.GobackException.go;
	}

	/**
	 * Constants used by MAIN: the message-box icon, the error text, the minimum parameter count,
	 * the initial return code and the not-found code.
	 */
	static final NumericVar ICON_CODE=com.veltera.rts.Factory.getNumLiteral(3L,1,0,false); 
	static final PicX MISSING_PARAM_MSG=com.veltera.rts.Factory.getStrLiteral("Invalid or missing parameter to C$GETENV"); 
	static final NumericVar TWO=com.veltera.rts.Factory.getNumLiteral(2L,1,0,false); 
	static final NumericVar ZERO=com.veltera.rts.Factory.getNumLiteral(0L,1,0,false); 
	static final NumericVar MINUS_ONE=com.veltera.rts.Factory.getNumLiteral(-1L,1,0,false); 
}
