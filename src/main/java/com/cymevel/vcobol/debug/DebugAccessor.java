package com.cymevel.vcobol.debug;

import java.lang.reflect.Method;

/**
 * A data item accessor found on a DebugInfo: a debugGet or debugSet method (NORMAL), or the
 * debugGetIndex method of an index (INDEX).
 */
public class DebugAccessor {

	public enum AccessorType {
		NORMAL, INDEX
	}

	private final DebugInfo debugInfo;
	private final Method method;
	private final AccessorType type;

	public DebugAccessor(DebugInfo debugInfo, Method method, AccessorType type) {
		this.debugInfo = debugInfo;
		this.method = method;
		this.type = type;
	}

	public DebugInfo getDebugInfo() {
		return debugInfo;
	}

	public Method getMethod() {
		return method;
	}

	public AccessorType getType() {
		return type;
	}
}
