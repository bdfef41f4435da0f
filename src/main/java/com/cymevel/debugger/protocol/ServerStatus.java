/*
 * Snapshot of server memory and of the debuggable threads, sent inside responses. The public
 * constructor reads total and free memory from the JVM at construction time. writeData sends two
 * longs, a thread count and each DebuggableThread, and readData decodes the same sequence.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ServerStatus
{
	private long totalMemory;
	private long freeMemory;
	private List debuggableThreads = new ArrayList();


	public ServerStatus(List debuggableThreads)
	{
		totalMemory = Runtime.getRuntime().totalMemory();
		freeMemory = Runtime.getRuntime().freeMemory();
		
		this.debuggableThreads = debuggableThreads;
	}
	
	/**
	 * Decoding constructor: both memory values stay zero and the list stays empty until readData
	 * runs.
	 */
	protected ServerStatus()
	{
		
	}
	

	public void writeData(DataOutputStream dos)
		throws java.io.IOException
	{
		dos.writeLong(totalMemory);
		dos.writeLong(freeMemory);
		int numDebuggableThreads = debuggableThreads.size();
		dos.writeInt(numDebuggableThreads);
		for (int i = 0; i < numDebuggableThreads; i++)
		{
			DebuggableThread dt = (DebuggableThread) debuggableThreads.get(i);
			dt.writeData(dos);
			
		}
	}

	public void readData(DataInputStream dis)
		throws IOException
	{
		totalMemory = dis.readLong();
		freeMemory = dis.readLong();
		int numDebuggableThreads = dis.readInt();
		// The list is replaced rather than appended to, so a reused instance holds only the
		// decoded threads.
		debuggableThreads = new ArrayList();
		
		for (int i = 0; i < numDebuggableThreads; i++)
		{
			DebuggableThread dt = new DebuggableThread();
			dt.readData(dis);
			debuggableThreads.add(dt);
		}
	}

	public long getFreeMemory()
	{
		return freeMemory;
	}

	public long getTotalMemory()
	{
		return totalMemory;
	}

	public List getDebuggableThreads()
	{
		return debuggableThreads;
	}

}
