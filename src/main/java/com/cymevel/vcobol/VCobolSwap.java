/*
 * Callback that performs a swap given two int arguments.
 */
package com.cymevel.vcobol;

public interface VCobolSwap
{
	public void swap(int i, int j);
}
