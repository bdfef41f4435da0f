/*
 * Checked exception whose message alone carries the failure text.
 */
package com.veltera.compiler.wrapper;

public class CompilerWrapperException extends Exception
{
	public CompilerWrapperException(String s)
	{
		super(s);
	}
}
