/*
 * Declares the runtime services a debugger reaches: building literals, variables and numbers from
 * strings, tracking active calls, DISPLAY and ACCEPT on the console or a file, and starting
 * programs directly or through a client. It also classifies a variable's storage and usage, sets
 * command-line arguments, stops the run and handles errors.
 */
package com.veltera.rts;

/**
 * The runtime's services as a debugger reaches them (DebuggerHelper).
 */
public interface IDebuggerHelper {
	ICobolVar getStrLiteral(String lit);
	void activeCallsPush(Object c, Object[] argv);
	/**
	 * Unlike the Object overload, this push returns a VelteraCall.
	 */
	VelteraCall activeCallsPush(VelteraCall c, Object[] argv);
	void activeCallsPop();
	CallLoader getLoader();
	IObjectVar getVarObject(int len, String name, boolean pComma);
	boolean isExternal(String name);
	INumericVar numVal(String num, boolean decPointComma);
	INumericVar numValC(String num, boolean decPointComma, char currChar);
	void displayUponSysOut(boolean flush, String str);
	void displayUponSysOut(boolean flush, String str, String filename, int recLen, boolean lineSeq);
	void acceptFromConsole();
	void acceptFromConsole(String filename);
	/**
	 * Only the thread forms take an INumericVar handle; all four call forms pass argv, a Return
	 * item and a MonitorNotifier.
	 */
	void callThread(INumericVar handle, String origName, VelteraCall prg, Object[] argv, ICobolVar Return, MonitorNotifier notifier);
	void callRun(String origName, VelteraCall prg, Object[] argv, ICobolVar Return, MonitorNotifier notifier);
	void clientCallThread(INumericVar handle, String origName, Object[] argv, ICobolVar Return, MonitorNotifier notifier);
	void clientCallRun(String origName, Object[] argv, ICobolVar Return, MonitorNotifier notifier);
	String acceptFromEnv(String key);
	ICobolVar getPicXAnyLength(String name);
	boolean isBinary(ICobolVar var);
	boolean isDecimalStorage(ICobolVar var);
	boolean isAsciiStorage(ICobolVar var);
	boolean isPackedDecimalStorage(ICobolVar var);
	boolean isNumericEdited(ICobolVar var);
	boolean isAlphanumeric(ICobolVar var);
	void setCommandLineArguments(String[] args);
	void stopRun(int exitCode);
	void callErrorProc(Throwable t) throws Exception;
	void layoutExceptionCobol(Throwable e);
	/**
	 * Four peeks give call or method local storage, each with a thread-local variant.
	 */
	Object peekCallLocalStorage();
	Object peekMethodLocalStorage();
	Object peekCallThreadLocalStorage();
	Object peekMethodThreadLocalStorage();
	INumericVar getNumLiteral(long lit, int nInt, int nDec, boolean pComma);
}
