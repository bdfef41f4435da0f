/*
 * Sink for displayed chunk regions or strings, plus an advance operation.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public interface OutputDevice
{
	void display(Chunk display, int offset, int length);
	void display(String value);
	void advance();
}
