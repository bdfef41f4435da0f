/*
 * Base for protocol responses that describe one thread: its name, its state code and a stack of
 * Position entries whose last element is the current position. After the Response header,
 * writeData emits the name, the state, the position count and then each position, and readData
 * decodes exactly that sequence, so the two must keep the same field order.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ResponseThread extends Response
{
	private String threadName;
	private int threadState;
	private List positionStack;

	
	public ResponseThread(
		int messageID,
		int newReturnCode,
		ServerStatus serverStatus,
		String newThreadName,
		int newThreadState,
		List newPositionStack)
	{
		super(messageID, newReturnCode, serverStatus);
		
		this.threadName = newThreadName;
		this.threadState = newThreadState;
		this.positionStack = newPositionStack;
	}
	
	/**
	 * Decoding constructor; name, state and stack stay unset until readData fills them.
	 */
	protected ResponseThread(int messageID)
	{
		super(messageID);
	}

	protected void writeData(DataOutputStream dos)
		throws IOException
	{
		super.writeData(dos);
		
		Message.writeUTF(dos, threadName);
		dos.writeInt(threadState);
		
		dos.writeInt(positionStack.size());
		for (int i = 0, s = positionStack.size(); i < s; i++)
		{
			Position p = (Position) positionStack.get(i);
			p.writeData(dos);
		}
	}
	
	protected void readData(DataInputStream dis)
		throws IOException
	{
		super.readData(dis);
		
		threadName = Message.readUTF(dis);
		threadState = dis.readInt();
		
		// A fresh list replaces any earlier stack, so reading twice does not append.
		positionStack = new ArrayList();
		int s = dis.readInt();
		for (int i = 0; i < s; i++)
		{
			Position p = new Position();
			p.readData(dis);
			
			positionStack.add(p);
		}
	}


	public String getThreadName()
	{
		return threadName;
	}
	public int getThreadState()
	{
		return threadState;
	}

	/**
	 * These three accessors always throw; callers must use getCurrentPosition.
	 */
	public int getFileNumber()
	{
		throw new UnsupportedOperationException("This method is deprecated. Use getCurrentPosition() and inspect that instead");
	}
	public int getLineNumber()
	{
		throw new UnsupportedOperationException("This method is deprecated. Use getCurrentPosition() and inspect that instead");
	}
	public String getProgramName()
	{
		throw new UnsupportedOperationException("This method is deprecated. Use getCurrentPosition() and inspect that instead");
	}
	
	public List getPositionStack()
	{
		return positionStack;
	}

	public Position getCurrentPosition()
	{
		Position ret;
		
		// An empty stack yields null; with three positions the one at index 2 is returned.
		if (positionStack.size() > 0)
		{
			ret = (Position) positionStack.get(positionStack.size() - 1);
		}
		else
		{
			ret = null;
		}
		
		return ret;
	}
}
