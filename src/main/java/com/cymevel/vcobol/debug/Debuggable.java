/*
 * A callable program that exposes its debug information as a DebugInfo array.
 */
package com.cymevel.vcobol.debug;

import com.cymevel.vcobol.VCobolCallable;

public interface Debuggable extends VCobolCallable {

	/**
	 * @return DebugInfo array
	 */
	public DebugInfo[] getDebugInfoArray();
}
