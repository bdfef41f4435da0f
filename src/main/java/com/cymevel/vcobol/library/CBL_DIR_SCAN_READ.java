/*
 * Reads the next entry of a directory scan and writes its attributes, timestamp, size and path
 * into the caller's info record. The handle is resolved through getObject from CBLScanDir, and
 * each call advances that Entries object with next(), so repeated calls walk the listing until it
 * returns null. Returns 0 on success, 2 for an unknown handle, 3 once the listing is exhausted and
 * 127 for a wrong parameter count.
 */
package com.cymevel.vcobol.library;

import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.memory.Chunk;

import java.io.File;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CBL_DIR_SCAN_READ extends CBLScanDir {
	private long doWork(Chunk handleChunk, Chunk infoChunk) {
		// The handle is a signed 4-byte value at offset 0, the same form CBL_DIR_SCAN_START
		// writes.
		int handle = handleChunk.get_C5S_Int(0, 4);

		Entries entry = getObject(handle);
		if (entry == null) {
			return 2; // invalid handle value
		}
		
		File currFile = entry.next();
		if (currFile == null) {
			return 3; // out of range
		}
		
		// Bits: 1 regular file, 2 directory, 4 anything else, then 8 readable, 0x10 writable, 0x20
		// hidden. A readable, writable, visible regular file gives 1|8|0x10 = 0x19.
		int attribute = 0;
		
		if (currFile.isFile()) {
			attribute = attribute | 1;
		} else if (currFile.isDirectory()) {
			attribute = attribute | 2;
		} else {
			// device, fifo, socket
			attribute = attribute | 4;
		}
		
		if (currFile.canRead()) {
			attribute = attribute | 8;
		}
		
		if (currFile.canWrite()) {
			attribute = attribute | 0x10;
		}
		
		if (currFile.isHidden()) {
			attribute = attribute | 0x20;
		}
		
		infoChunk.put_Long_C5U(0, 4, attribute);
		
		// The timestamp uses the default time zone. Year takes 4 bytes at offset 4, then month,
		// day, hour, minute, second and millisecond take 2 bytes each from offset 8, because
		// Calendar months start at 0.
		GregorianCalendar lm = new GregorianCalendar();
		lm.setTime(new Date(currFile.lastModified()));
		infoChunk.put_Long_C5U(4, 4, lm.get(Calendar.YEAR));
		infoChunk.put_Int_C5U(8, 2, lm.get(Calendar.MONTH) + 1/* 0 based */);
		infoChunk.put_Int_C5U(10, 2, lm.get(Calendar.DAY_OF_MONTH)/* 1 based */);
		infoChunk.put_Int_C5U(12, 2, lm.get(Calendar.HOUR_OF_DAY));
		infoChunk.put_Int_C5U(14, 2, lm.get(Calendar.MINUTE));
		infoChunk.put_Int_C5U(16, 2, lm.get(Calendar.SECOND));
		infoChunk.put_Int_C5U(18, 2, lm.get(Calendar.MILLISECOND));
		infoChunk.put_Int_C5U(20, 1, 0); // not available
		// The file length goes in 8 bytes at offset 21, after the zero byte at offset 20.
		infoChunk.put_BigInteger_C5U(21, 8, BigInteger.valueOf(currFile.length()));
		
		// The caller sets the name capacity in the 2-byte field at offset 29. The path goes at
		// offset 31 in the default charset and is space-padded to that capacity: with capacity 10
		// and a 7-byte path, 7 bytes are copied, then 3 spaces. A longer path is not written, yet
		// the status stays 0.
		int maxNameLen = infoChunk.get_C5U_Int(29, 2);
		byte[] name = currFile.getPath().getBytes();
		if (maxNameLen >= name.length) {
			infoChunk.putByteArray(31, name.length, name);
			infoChunk.fillLarge(31 + name.length, maxNameLen - name.length, (byte) ' ');
		}		
		
		return 0;
	}

	/**
	 * Exactly two parameters are needed: the handle and the info record.
	 */
	public final long call(CallParameter[] parameters) {
		if (parameters.length == 2) {
			return doWork(parameters[0].getChunk(), parameters[1].getChunk());
		} else {
			return 127;
		}
	}

	public final long call(Chunk[] parameters) {
		if (parameters.length == 2) {
			return doWork(parameters[0], parameters[1]);
		} else {
			return 127;
		}
	}

	public final String getName() {
		return "CBL_DIR_SCAN_READ";
	}
}
