package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

import java.math.BigDecimal;

/**
 * Reads input into a chunk region, or as a number whose decimal point is a comma or a period.
 */
public interface InputDevice
{
	void accept(Chunk display, int offset, int length);
	BigDecimal accept(int length, boolean decimalPointIsComma);
}
