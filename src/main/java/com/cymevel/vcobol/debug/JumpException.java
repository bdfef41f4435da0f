package com.cymevel.vcobol.debug;

/**
 * Unchecked exception carrying the index of a jump target.
 */
public class JumpException extends RuntimeException
{
	/** The index of the jump target. */
	public int num;

	/**
	 * Instantiates a new jump exception.
	 *
	 * @param num the index of the jump target
	 */
	public JumpException(int num)
	{
		// The index is stored as given, with no range check.
		this.num = num;
	}

}
