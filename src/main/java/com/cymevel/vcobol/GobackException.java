/*
 * UnwindException subtype created with an empty message and holding no other state.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.api.UnwindException;

public class GobackException extends UnwindException
{
	public GobackException()
	{
		super("");
	}
}
