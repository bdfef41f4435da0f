/*
 * Monitor whose four progress callbacks are implemented natively; the cancel flag comes from
 * Monitor.
 */
package com.veltera.compiler.wrapper;

public class NativeMonitorImpl extends Monitor
{
	public native void worked(int totalWork);	
	public native void subTask(String text);
	public native void done();
	public native void beginTask(int totalWork,String text);
}
