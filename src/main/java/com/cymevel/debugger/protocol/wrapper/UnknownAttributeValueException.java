/*
 * Error-typed exception for an unknown attribute value; it differs from
 * InvalidAttributeValueException only in its message wording.
 */
package com.cymevel.debugger.protocol.wrapper;

class UnknownAttributeValueException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public UnknownAttributeValueException(String attributeName, String tagName, String attributeValue)
	{
		super("Unknown value of attribute '"+attributeName+"' in '"+tagName+"': '"+attributeValue+"'");
	}
}
