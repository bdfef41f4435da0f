/*
 * Gives a debugger one object through which it reaches the runtime's static entry points, holding
 * no state of its own. Most methods pass their arguments straight to a Factory or Functions
 * method, while a few build a variable themselves or supply fixed defaults. The storage-class
 * checks decide only by instanceof against concrete type classes, so a subclass of a listed type
 * is classified like the type it extends.
 */
package com.veltera.rts;

import com.veltera.types.CobolVar;
import com.veltera.types.NumericVar;
import com.veltera.types.ObjectVar;
import com.veltera.types.Pic9Comp_1;
import com.veltera.types.Pic9Comp_2;
import com.veltera.types.Pic9Comp_3;
import com.veltera.types.Pic9Comp_4;
import com.veltera.types.Pic9Comp_5;
import com.veltera.types.Pic9Comp_6;
import com.veltera.types.Pic9Comp_N;
import com.veltera.types.Pic9Comp_X;
import com.veltera.types.PicDisplay;
import com.veltera.types.PicFloat;
import com.veltera.types.PicInt;
import com.veltera.types.PicLong;
import com.veltera.types.PicNumEdit;
import com.veltera.types.PicShort;
import com.veltera.types.PicX;
import com.veltera.types.PicXAnyLength;

/**
 * Routes IDebuggerHelper calls to Factory and Functions. Several methods cast interface arguments
 * to concrete types, so other implementations fail with ClassCastException.
 */
public class DebuggerHelper implements IDebuggerHelper {

	@Override
	public ICobolVar getStrLiteral(String lit) {
		return Factory.getStrLiteral(lit);
	}

	@Override
	public void activeCallsPush(Object c, Object[] argv) {
		// c must be an VelteraCall; the result Factory returns is dropped.
		Factory.activeCallsPush((VelteraCall)c, argv);
	}

	/**
	 * Unlike the void overload, this one hands back whatever VelteraCall Factory returns from the
	 * push.
	 */
	@Override
	public VelteraCall activeCallsPush(VelteraCall c, Object[] argv) {
		return Factory.activeCallsPush(c, argv);
	}

	/**
	 * Takes no argument, so which entry is removed is decided entirely inside Factory.
	 */
	@Override
	public void activeCallsPop() {
		Factory.activeCallsPop();
	}

	/**
	 * The returned loader shares CallLoader's static caches, so classes it loads are reused by
	 * every other CallLoader under RELOAD_ON_DEMAND or RELOAD_WHEN_MODIFIED.
	 */
	@Override
	public CallLoader getLoader() {
		return Factory.getLoader();
	}

	@Override
	public IObjectVar getVarObject(int len, String name, boolean pComma) {
		// Backs the object with a new zero-filled buffer of len bytes at offset 0.
		return Factory.getVarObject(new byte[len], 0, len, false, null, null, null, name, pComma, 0, 0, false, false, false);
	}

	@Override
	public boolean isExternal(String name) {
		return Factory.isExternal(name);
	}

	@Override
	public INumericVar numVal(String num, boolean decPointComma) {
		return Functions.numVal(num, decPointComma);
	}

	/**
	 * Same as numVal, with currChar passed through as the extra argument Functions.numValC takes.
	 */
	@Override
	public INumericVar numValC(String num, boolean decPointComma,
			char currChar) {
		return Functions.numValC(num, decPointComma, currChar);
	}

	@Override
	public void displayUponSysOut(boolean flush, String str) {
		// Defaults: no file name, record length 0, line sequential.
		Factory.displayUponSysOut(null, 0, true ,flush, str, true);
	}

	/**
	 * The final true matches the other overload; only the file name, record length and
	 * line-sequential flag vary here.
	 */
	@Override
	public void displayUponSysOut(boolean flush, String str, String filename,
			int recLen, boolean lineSeq) {
		Factory.displayUponSysOut(filename, recLen, lineSeq,flush, str, true);
	}

	@Override
	public void acceptFromConsole() {
		Factory.acceptFromConsole();
	}

	@Override
	public void acceptFromConsole(String filename) {
		Factory.acceptFromConsole(filename);
	}

	@Override
	public void callThread(INumericVar handle, String origName,
			VelteraCall prg, Object[] argv, ICobolVar Return,
			MonitorNotifier notifier) {
		// handle must be a NumericVar and Return a CobolVar.
		Factory.callThread((NumericVar)handle, origName, prg, argv, (CobolVar)Return, notifier);
	}

	/**
	 * Unlike callThread, no handle is passed, and only Return needs the CobolVar cast.
	 */
	@Override
	public void callRun(String origName, VelteraCall prg, Object[] argv,
			ICobolVar Return, MonitorNotifier notifier) {
		Factory.callRun(origName, prg, argv, (CobolVar)Return, notifier);
	}

	/**
	 * No VelteraCall is passed, so Factory receives the program only as origName.
	 */
	@Override
	public void clientCallThread(INumericVar handle, String origName,
			Object[] argv, ICobolVar Return, MonitorNotifier notifier) {
		Factory.clientCallThread((NumericVar)handle, origName, argv, (CobolVar)Return, notifier);
	}

	@Override
	public void clientCallRun(String origName, Object[] argv,
			ICobolVar Return, MonitorNotifier notifier) {
		Factory.clientCallRun(origName, argv, (CobolVar)Return, notifier);
	}

	@Override
	public String acceptFromEnv(String key) {
		return Factory.acceptFromEnv(key);
	}

	/**
	 * Starts from a zero-length buffer at offset 0 with both flags false, so the variable begins
	 * with no bytes.
	 */
	@Override
	public ICobolVar getPicXAnyLength(String name) {
		return new PicXAnyLength(new byte[0], 0, 0, null, null, name,false,false);
	}

	@Override
	public boolean isBinary(ICobolVar var) {
		// The storage checks look only at the concrete type; a type not listed here is false in
		// every check.
		return var instanceof Pic9Comp_1 || 
			var instanceof Pic9Comp_4 ||
			var instanceof Pic9Comp_5 ||
			var instanceof PicFloat ||
			var instanceof Pic9Comp_X ||
			var instanceof Pic9Comp_N ||
			var instanceof ObjectVar ||
			var instanceof PicInt ||
			var instanceof PicLong ||
			var instanceof PicShort;
	}

	/**
	 * Only Pic9Comp_2 counts here, and it appears in neither isBinary nor isPackedDecimalStorage.
	 */
	@Override
	public boolean isDecimalStorage(ICobolVar var) {
		return var instanceof Pic9Comp_2;
	}

	@Override
	public boolean isAsciiStorage(ICobolVar var) {
		return var instanceof PicDisplay;
	}

	@Override
	public boolean isPackedDecimalStorage(ICobolVar var) {
		// COMP-9 (ordered packed) is a Pic9Comp_3 too.
		return var instanceof Pic9Comp_3 || 
			var instanceof Pic9Comp_6;
	}

	/**
	 * Also used by isAlphanumeric to exclude numeric-edited PicX items.
	 */
	@Override
	public boolean isNumericEdited(ICobolVar var) {
		return var instanceof PicNumEdit;
	}

	@Override
	public boolean isAlphanumeric(ICobolVar var) {
		// Elementary PicX only: numeric-edited items and items with children are excluded.
		return var instanceof PicX &&
			!isNumericEdited(var) && 
			!var.getChildren().hasMoreElements();
	}

	@Override
	public void setCommandLineArguments(String[] args) {
		// Replaces the arguments on the current Factory instance.
		Factory.get().gArgs = args;
	}

	@Override
	public void stopRun(int exitCode) {
		Factory.stopRun(exitCode);
	}

	/**
	 * Anything Factory throws propagates to the caller unchanged.
	 */
	@Override
	public void callErrorProc(Throwable t) throws Exception {
		Factory.callErrorProc(t);
	}

	/**
	 * A fresh DumpCreator is made on each call, and the null passed to printStackTrace leaves the
	 * choice of output to LayoutExceptionCobol.
	 */
	@Override
	public void layoutExceptionCobol(Throwable e) {
		LayoutExceptionCobol layout = new LayoutExceptionCobol(e, new DumpCreator());
		layout.printStackTrace(null);
	}

	/**
	 * The four peek methods each read a different Factory storage and return it as a plain Object
	 * for the debugger to cast.
	 */
	@Override
	public Object peekCallLocalStorage() {
		return Factory.peekCallLocalStorage();
	}

	@Override
	public Object peekMethodLocalStorage() {
		return Factory.peekMethodLocalStorage();
	}

	@Override
	public Object peekCallThreadLocalStorage() {
		return Factory.peekCallThreadLocalStorage();
	}

	@Override
	public Object peekMethodThreadLocalStorage() {
		return Factory.peekMethodThreadLocalStorage();
	}

	/**
	 * lit, nInt, nDec and pComma are forwarded as given, so any reading of the digit counts
	 * happens in Factory.
	 */
	@Override
	public INumericVar getNumLiteral(long lit, int nInt, int nDec, boolean pComma) {
		return Factory.getNumLiteral(lit, nInt, nDec, pComma);
	}
}
