package com.cymevel.vcobol.memory;

/**
 * Factory of memory chunks.
 */
public interface ChunkFactory {
	
	Chunk getChunk(int i_Length);

	/**
	 * Takes an address such as Chunk.getBaseAddress returns.
	 */
	Chunk getChunk(long i_BaseAddress, int i_Length);
	
}
