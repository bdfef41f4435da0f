/*
 * Error-typed exception for a bad handle; handle 7 gives "ERROR: Invalid Handle 7".
 */
package com.cymevel.debugger.protocol.wrapper;

class InvalidHandleException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	InvalidHandleException(int handle)
	{
		super("Invalid Handle "+handle);
	}
}
