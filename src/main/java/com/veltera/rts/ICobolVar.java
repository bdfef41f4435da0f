/*
 * Declares how runtime helpers and other runtimes work with a COBOL data item: storing bytes,
 * strings, booleans or numbers into it, reading it back as bytes or Java primitives, and querying
 * its length, dimensions, offset, name and children. Every set overload returns a boolean.
 */
package com.veltera.rts;

import com.veltera.types.CobolNum;

import java.util.Enumeration;

/**
 * A COBOL data item as the runtime's helpers and other runtimes see it.
 */
public interface ICobolVar {
	boolean set(byte[] bytes);
	/**
	 * Copies srcLen bytes from srcStart of bytes, with a filling flag.
	 */
	boolean set(byte[] bytes, int srcStart, int srcLen, boolean filling);
	boolean set(String value);
	boolean set(String value, boolean filling);
	boolean set(boolean value);
	boolean set(byte value);
	boolean set(char value);
	boolean set(short value);
	boolean set(int value);
	boolean set(long value);
	boolean set(float value);
	boolean set(double value);
	boolean set(CobolNum value);
	byte[] getBytes();
	boolean toboolean();
	byte tobyte();
	char tochar();
	short toshort();
	int toint();
	long tolong();
	float tofloat();
	double todouble();
	int getLength();
	int length();
	int[] getDimensions();
	int getOffset();
	String getName();
	boolean isDecimalPointComma();
	int compareTo(CobolNum value);
	Enumeration getChildren();
	ICobolVar intIAt(int i);
	/**
	 * Takes one index per dimension, where the single-int form takes one.
	 */
	ICobolVar intIAt(int[] indexes);
	ICobolVar moveTo(ICobolVar dest);
}
