/*
 * VCobolRuntimeException subtype; its constructors forward a message and an optional cause
 * directly to the superclass.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.api.VCobolRuntimeException;

public class ExitProcedureNotInstalledException extends VCobolRuntimeException
{
	public ExitProcedureNotInstalledException(String message)
	{
		super(message);
	}

	public ExitProcedureNotInstalledException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
