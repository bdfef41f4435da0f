/*
 * Call parameter holding a plain numeric value that native code receives directly. Each call to
 * getChunk builds a new four-byte chunk that holds the value as an int.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public class ByValueCallParameter implements CallParameter
{
	public static ByValueCallParameter ZERO = new ByValueCallParameter(0L);

	private final long value;

	public ByValueCallParameter(int newValue)
	{
		value = newValue;
	}

	public ByValueCallParameter(long newValue)
	{
		value = newValue;
	}

	public int getValue()
	{
		// Keeps only the low 32 bits, so 0x100000005L gives 5.
		return (int) value;
	}

	public long getValueAsLong()
	{
		return value;
	}

	public Chunk getChunk()
	{
		Chunk chunk = VCobolRuntime.getChunkFactory().getChunk(4);
		chunk.put_Int_C4S(0, 4, (int) value);
		return chunk;
	}

	public long getNativeParameter()
	{
		return value;
	}
}
