/*
 * Error-typed exception naming an attribute that is absent from the given tag.
 */
package com.cymevel.debugger.protocol.wrapper;

class MissingAttributeException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public MissingAttributeException(String attributeName, String tagName)
	{
		super("Missing attribute '"+attributeName+"' in '"+tagName+"'");
	}
}
