/*
 * VCobolRuntimeException subtype whose two constructors pass a message, and optionally a cause,
 * straight to the superclass.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.api.VCobolRuntimeException;

public class CancelNotAllowedException extends VCobolRuntimeException
{
	public CancelNotAllowedException(String message)
	{
		super(message);
	}

	public CancelNotAllowedException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
