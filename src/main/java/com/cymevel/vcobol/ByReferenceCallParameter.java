/*
 * Call parameter passed by reference: it holds the caller's own chunk and gives native code that
 * chunk's base address.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public class ByReferenceCallParameter implements CallParameter
{
	final private Chunk chunk;
	
	public ByReferenceCallParameter(Chunk chunk)
	{
		this.chunk = chunk;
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
