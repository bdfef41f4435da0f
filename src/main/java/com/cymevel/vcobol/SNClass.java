/*
 * Byte class test: entries are single byte values or inclusive ranges, and isOk reports whether
 * every byte in a chunk region matches some entry. The number of entries it can hold is fixed by
 * the constructor argument.
 */
package com.cymevel.vcobol;

import com.cymevel.vcobol.memory.Chunk;

public class SNClass
{
	private int[][] classes;
	private int cnt;

	public SNClass(int cnt)
	{
		this.classes = new int[cnt][2];
		this.cnt = 0;
	}
	
	public SNClass add(Chunk from, int fpos, int flen)
	{
		for (int i = fpos + flen - 1; i >= fpos; i--)
		{
			add(((int) from.getByte(i)) & 0xFF, -1);
		}
		
		return this;
	}

	public SNClass add(Chunk from, int fpos, Chunk thru, int tpos)
	{
		return add(((int) from.getByte(fpos)) & 0xFF, ((int) thru.getByte(tpos)) & 0xFF);
	}
	
	public SNClass add(int from, int thru)
	{
		// A negative from is ignored, and a thru of -1 marks a single value. Ranges are stored low
		// first, so add(90, 65) stores 65..90.
		if (from >= 0)
		{
			classes[cnt][0] = from;
			classes[cnt][1] = thru;
			if (thru >= 0)
			{
				if (classes[cnt][0] > classes[cnt][1])
				{
					int swap = classes[cnt][0];
					classes[cnt][0] = classes[cnt][1];
					classes[cnt][1] = swap;
				}
			}
			
			cnt++;
		}

		return this;
	}
	
	
	public boolean isOk(Chunk chunk, int pos, int len)
	{
		int[] val = new int[len];
		
		int i;
		int j;
		for (i = pos + len - 1, j = 0; i >= pos; i--, j++)
		{
			val[j] = ((int) chunk.getByte(i)) & 0xFF;
		}
		
		for (i = 0; i < val.length; i++)
		{
			for (j = 0; j < cnt; j++)
			{
				if (classes[j][1] == -1)
				{
					if (val[i] == classes[j][0])
					{
						break;
					}
				}
				else
				{
					if (val[i] >= classes[j][0] && val[i] <= classes[j][1])
					{
						break;
					}
				}
			}
			
			// The inner loop breaks on a match, so j reaches cnt only when no entry matched; an
			// empty region returns true.
			if (j == cnt)
			{
				return false;
			}
		}
		
		return true;
	}

}
