/*
 * Call parameter passed by content: the constructor copies the source chunk into a new chunk of
 * equal length, and native code receives the base address of that copy.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public class ByContentCallParameter implements CallParameter
{
	final private Chunk chunk;
	
	public ByContentCallParameter(Chunk from)
	{
		chunk = VCobolRuntime.getChunkFactory().getChunk(from.getLength());
		chunk.copyLarge(0, from, 0, from.getLength());
	}

	public Chunk getChunk()
	{
		return chunk;
	}

	public long getNativeParameter()
	{
		return chunk.getBaseAddress();
	}
}
