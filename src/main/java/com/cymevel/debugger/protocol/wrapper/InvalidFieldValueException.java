/*
 * Error-typed exception for a field value rejected as invalid, quoting the field, type and value.
 */
package com.cymevel.debugger.protocol.wrapper;

class InvalidFieldValueException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public InvalidFieldValueException(String fieldName, String typeName, String fieldValue)
	{
		super("Invalid value of field '"+fieldName+"' in '"+typeName+"': '"+fieldValue+"'");
	}
}
