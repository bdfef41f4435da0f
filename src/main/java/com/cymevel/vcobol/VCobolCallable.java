package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public interface VCobolCallable
{
	public String getName();

	/**
	 * Invoke the VCobol program.
	 * @param parameters parameters to be passed to the VCobol program.
	 * @return the result of the invocation.
	 */
	public long call(CallParameter[] parameters);

	public long call(Chunk[] parameters);
	
	public void cancel();
	
	/**
	 * DelegatingVCobolCallable returns itself here rather than its delegate.
	 */
	public VCobolCallable getRootCallable();
	
	public boolean isRecursive();
}
