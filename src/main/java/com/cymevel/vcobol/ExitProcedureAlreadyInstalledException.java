/*
 * VCobolRuntimeException subtype whose two constructors forward a message, and optionally a cause,
 * unchanged to the superclass.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.api.VCobolRuntimeException;

public class ExitProcedureAlreadyInstalledException extends VCobolRuntimeException
{
	public ExitProcedureAlreadyInstalledException(String message)
	{
		super(message);
	}

	public ExitProcedureAlreadyInstalledException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
