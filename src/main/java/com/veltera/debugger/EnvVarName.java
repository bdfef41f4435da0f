package com.veltera.debugger;

import java.io.Serializable;

/**
 * The name of a run-time environment property typed after -env.
 */
public class EnvVarName implements Serializable {

	private final String name;

	public EnvVarName(DebugTM tm) throws DebuggerException {
		name = tm.getToken();
		if (name == null)
			throw new DebuggerException(5);
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return "-env " + name;
	}
}
