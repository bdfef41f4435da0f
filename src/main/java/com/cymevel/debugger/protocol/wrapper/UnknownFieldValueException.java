/*
 * Error-typed exception for an unknown field value; it differs from InvalidFieldValueException
 * only in its message wording.
 */
package com.cymevel.debugger.protocol.wrapper;

class UnknownFieldValueException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public UnknownFieldValueException(String fieldName, String typeName, String fieldValue)
	{
		super("Unknown value of field '"+fieldName+"' in '"+typeName+"': '"+fieldValue+"'");
	}
}
