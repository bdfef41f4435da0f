/*
 * Wrapper around another callable that counts calls and accumulates the time spent in the wrapped
 * callable itself, not counting time spent in nested calls. Each call pauses the parent taken from
 * the run unit's call stack, starts its own timing segment and delegates. In finally it then
 * closes its own segment and resumes the parent.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public class DelegatingVCobolCallable implements VCobolCallable
{
	private final VCobolCallable callable;
	
	private int callCount = 0;
	private long enterNanoTime;
	private long totalElapsedNanoTime;

	public DelegatingVCobolCallable(VCobolCallable callable)
	{
		this.callable = callable;
	}
	
	public VCobolCallable getDelegate()
	{
		return callable;
	}
	
	public String getName()
	{
		return callable.getName();
	}
	
	public int getCallCount()
	{
		return callCount;
	}
	
	public long getTotalElapsedNanoTime()
	{
		return totalElapsedNanoTime;
	}

	@Override
	public long call(CallParameter[] parameters)
	{
		++callCount;
		
		// The cast requires every parent on the call stack to be a DelegatingVCobolCallable. For
		// example, if the parent is entered at 0 and calls a child at 10, the child returns at 30
		// and the parent returns at 35, then the parent gets 15 and the child gets 20.
		DelegatingVCobolCallable parent = (DelegatingVCobolCallable) VCobolRuntime.getRunUnit().getCallStack().peekParent();
		try
		{
			long nowNanoTime = System.nanoTime();
			if (parent != null) { parent.exit(nowNanoTime); }
			enter(nowNanoTime);

			return callable.call(parameters);
		}
		finally
		{
			long nowNanoTime = System.nanoTime();
			exit(nowNanoTime);
			if (parent != null) { parent.enter(nowNanoTime); }
		}
	}

	@Override
	public long call(Chunk[] parameters)
	{
		++callCount;

		DelegatingVCobolCallable parent = (DelegatingVCobolCallable) VCobolRuntime.getRunUnit().getCallStack().peekParent();
		try
		{
			long nowNanoTime = System.nanoTime();
			if (parent != null) { parent.exit(nowNanoTime); }
			enter(nowNanoTime);

			return callable.call(parameters);
		}
		finally
		{
			long nowNanoTime = System.nanoTime();
			exit(nowNanoTime);
			if (parent != null) { parent.enter(nowNanoTime); }
		}
	}

	@Override
	public void cancel()
	{
		// TODO: check the correctness of nano time measurement
		callable.cancel();
	}
		
	@Override
	public VCobolCallable getRootCallable()
	{
		// Returns the wrapper, not the delegate.
		return this;
	}

	@Override
	public boolean isRecursive()
	{
		return callable.isRecursive();
	}
		
	public void enter(long nowNanoTime)
	{
		enterNanoTime = nowNanoTime;
	}
	public void exit(long nowNanoTime)
	{
		long dur = nowNanoTime - enterNanoTime;
		totalElapsedNanoTime += dur;
	}
}
