package com.veltera.lib;

import com.veltera.rts.Factory;
import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

/**
 * CALL "C$NARG" USING n: n receives the number of arguments the calling program was called with;
 * the command-line words that a main pushes with its program are none of them.
 */
public class C$NARG implements VelteraCall {
	public Object call(Object[] argv) {
		Object[] callerArgs = Factory.getCallerArgs();
		((CobolVar) argv[0]).set(callerArgs == null || callerArgs == Factory.get().gArgs ? 0 : callerArgs.length);
		return Factory.getNumLiteral(0, 1, 0, false);
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
