package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

/**
 * A call argument seen either as memory (a chunk) or as the single long handed to native code.
 */
public interface CallParameter
{
	public Chunk getChunk();
	
	/**
	 * @return the value of this parameter as passed to native code
	 */	
	public long getNativeParameter();
}
