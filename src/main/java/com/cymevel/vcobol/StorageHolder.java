/*
 * Fixed record pairing a storage area's name and chunk with its kind: working storage, linkage,
 * file or implicit.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public class StorageHolder
{
	public static enum Type { WORKING_STORAGE, LINKAGE, FILE, IMPLICIT };
	
	private final String name;
	private final Chunk chunk;
	private final Type type;
	
	public StorageHolder(String name, Chunk chunk, Type type)
	{
		this.name = name;
		this.chunk = chunk;
		this.type = type;
	}
	
	public String getName()
	{
		return name;
	}
	public Chunk getChunk()
	{
		return chunk;
	}
	public Type getType()
	{
		return type;
	}
}
