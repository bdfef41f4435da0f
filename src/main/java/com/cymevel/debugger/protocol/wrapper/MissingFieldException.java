/*
 * Error-typed exception naming a field that is absent from the given type.
 */
package com.cymevel.debugger.protocol.wrapper;

class MissingFieldException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public MissingFieldException(String fieldName, String typeName)
	{
		super("Missing field '"+fieldName+"' in '"+typeName+"'");
	}
}
