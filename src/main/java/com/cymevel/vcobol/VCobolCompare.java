/*
 * Callback that compares two int arguments and returns an int result.
 */
package com.cymevel.vcobol;

public interface VCobolCompare
{
	public int compare(int i, int j);
}
