/*
 * Implements IDebuggerHelper by passing each call on to the static Factory and Functions methods,
 * casting interface types to concrete ones where those methods need it. The remaining methods
 * classify a variable's storage kind by testing its runtime class.
 */
package com.veltera.rts;

import com.veltera.types.NumericVar;
import com.veltera.types.ObjectVar;
import com.veltera.types.Pic9Comp_1;
import com.veltera.types.Pic9Comp_2;
import com.veltera.types.Pic9Comp_3;
import com.veltera.types.Pic9Comp_4;
import com.veltera.types.Pic9Comp_5;
import com.veltera.types.Pic9Comp_6;
import com.veltera.types.Pic9Comp_9;
import com.veltera.types.Pic9Comp_N;
import com.veltera.types.Pic9Comp_X;
import com.veltera.types.PicDisplay;
import com.veltera.types.PicInt;
import com.veltera.types.PicLong;
import com.veltera.types.PicNumEdit;
import com.veltera.types.PicShort;
import com.veltera.types.PicX;
import com.veltera.types.PicXAnyLength;

public class DebuggerHelper implements IDebuggerHelper {
	public ICobolVar getStrLiteral(String lit) {
		return Factory.getStrLiteral(lit);
	}

	public void activeCallsPush(Object c, Object[] argv) {
		Factory.activeCallsPush(c, argv);
	}

	public void activeCallsPop() {
		Factory.activeCallsPop();
	}
	
	public CallLoader getLoader() {
		return Factory.getLoader();
	}

	public IObjectVar getVarObject(int len, String name, boolean pComma) {
		// Backs the variable with a new zero-filled buffer of len bytes at offset 0; a negative
		// len throws NegativeArraySizeException.
		return Factory.getVarObject(new byte[len], 0, len, false, null, null, null, name, pComma, 0, 0, false, false, false);
	}

	public boolean isExternal(String name) {
		return Factory.isExternal(name);
	}

	public INumericVar numVal(String num, boolean decPointComma) {
		return Functions.numVal(num, decPointComma);
	}

	public INumericVar numValC(String num, boolean decPointComma, char currChar) {
		return Functions.numValC(num, decPointComma, currChar);
	}
	
	public void displayUponSysOut(boolean flush, String str) {
		Factory.displayUponSysOut(flush, str);
	}
	
	public void acceptFromConsole() {
		Factory.acceptFromConsole();
	}
	
	public Object callThread(INumericVar handle, String origName, VelteraCall prg, Object[] argv, MonitorNotifier notifier) {
		// The cast works only if handle is a NumericVar; any other INumericVar implementation
		// throws ClassCastException.
		return Factory.callThread((NumericVar)handle, origName, prg, argv, notifier);
	}
	
	public Object callRun(String origName, VelteraCall prg, Object[] argv, MonitorNotifier notifier) {
		return Factory.callRun(origName, prg, argv, notifier);
	}
	
	public Object clientCallThread(INumericVar handle, String origName, Object[] argv, MonitorNotifier notifier) {
		// Same cast requirement as callThread: handle must be a NumericVar.
		return Factory.clientCallThread((NumericVar)handle, origName, argv, notifier);
	}
	
	public Object clientCallRun(String origName, Object[] argv, MonitorNotifier notifier) {
		return Factory.clientCallRun(origName, argv, notifier);
	}
	
	public String acceptFromEnv(String key) {
		return Factory.acceptFromEnv(key);
	}

	public ICobolVar getPicXAnyLength(String name) {
		// Starts with an empty buffer and a length of zero.
		return new PicXAnyLength(new byte[0], 0, 0, null, null, name, false, false);
	}

	public boolean isBinary(ICobolVar var) {
		// Classification goes only by runtime class, so a subclass of a listed type also counts,
		// and null yields false because instanceof is false for null.
		return var instanceof Pic9Comp_1 || var instanceof Pic9Comp_X || var instanceof Pic9Comp_N || var instanceof ObjectVar
				|| var instanceof PicInt || var instanceof PicLong || var instanceof PicShort;
	}

	public boolean isDecimalStorage(ICobolVar var) {
		// A variable of a class not listed in any predicate gets false from all of them.
		return var instanceof Pic9Comp_2 || var instanceof Pic9Comp_4 || var instanceof Pic9Comp_5 || var instanceof Pic9Comp_9;
	}

	public boolean isAsciiStorage(ICobolVar var) {
		return var instanceof PicDisplay;
	}

	public boolean isPackedDecimalStorage(ICobolVar var) {
		return var instanceof Pic9Comp_3 || var instanceof Pic9Comp_6;
	}

	public boolean isNumericEdited(ICobolVar var) {
		return var instanceof PicNumEdit;
	}

	public boolean isAlphanumeric(ICobolVar var) {
		// Numeric-edited items are excluded even when they are also PicX. So is any item whose
		// getChildren() enumeration has an element. Short-circuiting means getChildren() is called
		// only on PicX values that are not numeric-edited.
		return var instanceof PicX && !isNumericEdited(var) && !var.getChildren().hasMoreElements();
	}
}
