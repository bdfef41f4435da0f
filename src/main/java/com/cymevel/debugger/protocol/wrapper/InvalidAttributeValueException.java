/*
 * Error-typed exception for an attribute value rejected as invalid, quoting the attribute, tag and
 * value.
 */
package com.cymevel.debugger.protocol.wrapper;

class InvalidAttributeValueException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public InvalidAttributeValueException(String attributeName, String tagName, String attributeValue)
	{
		super("Invalid value of attribute '"+attributeName+"' in '"+tagName+"': '"+attributeValue+"'");
	}
}
