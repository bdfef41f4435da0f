/*
 * Error-typed exception for a tag other than the expected one, naming both; the second constructor
 * also names the parent tag.
 */
package com.cymevel.debugger.protocol.wrapper;

class UnexpectedTagException extends DebuggerWrapperException {

	private static final long serialVersionUID = 1L;

	public UnexpectedTagException(String foundTagName, String expectedTagName)
	{
		super("Unexpected tag: found '"+foundTagName+"', expected '"+expectedTagName+"'");
	}

	/**
	 * Used when the enclosing tag is known, giving "Unexpected tag in 'P': found 'F', expected
	 * 'E'".
	 */
	public UnexpectedTagException(String foundTagName, String expectedTagName, String parentTagName)
	{
		super("Unexpected tag in '"+parentTagName+"': found '"+foundTagName+"', expected '"+expectedTagName+"'");
	}

}
