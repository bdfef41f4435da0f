/*
 * Progress callback for long operations, paired with a cancel flag that the worker polls through
 * isCanceled.
 */
package com.veltera.compiler.wrapper;

public abstract class Monitor
{
	/**
	 * Guarded by the instance lock in all three final accessors, so a cancel set from one thread
	 * is seen by another.
	 */
	private boolean canceled;
	
	public abstract void worked(int totalWork);
	public abstract void subTask(String text);
	public abstract void done();
	public abstract void beginTask(int totalWork,String text);

	public final synchronized void setCanceled(boolean canceled)
	{
		this.canceled=canceled;
	}

	public final synchronized void cancel()
	{
		this.canceled=true;
	}
	
	public final synchronized boolean isCanceled()
	{
		return this.canceled;
	}
}
