package com.veltera.io;

import com.veltera.rts.Config;
import com.veltera.types.CobolVar;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A LINE SEQUENTIAL file of 8-bit characters, one record a line. The record is the item given at
 * creation; with the setting "strip-trailing-spaces" a written line loses its trailing spaces.
 */
public class CobolFile {
	public static final int INPUT = 1, OUTPUT = 2, I_O = 3, EXTEND = 4;
	/** WRITE options of a printer file: no line end after the record, trailing spaces kept. */
	public static final int OPTS_NONE = 0, OPTS_NO_CR = 1, OPTS_NO_STRIP = 2;
	protected final String name;
	private final CobolVar record;
	private InputStream in;
	private OutputStream out;
	private String status = "00";
	/** The status of the thread's last file operation, for C$RERR. */
	private static final ThreadLocal<String> lastStatus = new ThreadLocal<>();

	public CobolFile(String name, CobolVar record) {
		this.name = name;
		this.record = record;
	}

	public String getFileStatus() {
		return status;
	}

	public static String getLastFileStatus() {
		return lastStatus.get();
	}

	/**
	 * Sets the status of event; any but OK throws.
	 */
	protected void end(int event, String msg) throws CobolIOException {
		FileStatus85 codes;
		try {
			codes = (FileStatus85) Class.forName(Config.getProperty(".file.status", FileStatus85.class.getName())).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			codes = new FileStatus85();
		}
		status = codes.status(event);
		lastStatus.set(status);
		if (event == FileStatus85.AT_END) {
			throw new AtEndException(name + ": at end");
		} else if (status.charAt(0) != '0') {
			throw new CobolIOException(name + ": " + msg);
		}
	}

	/**
	 * OPEN INPUT (1), OUTPUT (2) or EXTEND (4) the file named by fileName.
	 */
	public void open(CobolVar fileName, int mode, int lock) throws CobolIOException {
		if (in != null || out != null) {
			end(FileStatus85.ALREADY_OPEN, "already open");
		}
		java.io.File f = com.veltera.rts.File.get(fileName.toString().trim());
		try {
			if (mode == INPUT) {
				in = new BufferedInputStream(new FileInputStream(f));
			} else {
				out = new BufferedOutputStream(new FileOutputStream(f, mode == EXTEND || mode == I_O));
			}
		} catch (FileNotFoundException e) {
			end(!f.exists() ? FileStatus85.NOT_FOUND : f.isDirectory() ? FileStatus85.OPEN_ERROR : FileStatus85.NO_PERMISSION, e.getMessage());
		}
		end(FileStatus85.OK, null);
	}

	/**
	 * READ NEXT: the next line into the record, spaces after it.
	 */
	public void readNext(int lock, Object keyOrNull) throws CobolIOException {
		if (in == null) {
			end(FileStatus85.NOT_INPUT, "not open input");
		}
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		try {
			int c = in.read();
			if (c < 0) {
				end(FileStatus85.AT_END, null);
			}
			for (; c >= 0 && c != '\n'; c = in.read()) {
				line.write(c);
			}
		} catch (IOException e) {
			end(FileStatus85.IO_ERROR, e.getMessage());
		}
		byte[] b = line.toByteArray();
		int n = b.length > 0 && b[b.length - 1] == '\r' ? b.length - 1 : b.length;
		setRecord(b, n);
		end(FileStatus85.OK, null);
	}

	/**
	 * WRITE the first len bytes of the record as a line; whether it reached the end of the page
	 * (AT END-OF-PAGE), never for a file without LINAGE.
	 */
	public boolean write(boolean advancingBefore, int len) throws CobolIOException {
		if (out == null) {
			end(FileStatus85.NOT_OUTPUT, "not open output");
		}
		byte[] b = getRecord();
		int n = Math.min(len, b.length);
		if (Config.getProperty(".strip_trailing_spaces", false)) {
			while (n > 0 && b[n - 1] == ' ') {
				n--;
			}
		}
		try {
			out.write(b, 0, n);
			out.write('\n');
		} catch (IOException e) {
			end(FileStatus85.IO_ERROR, e.getMessage());
		}
		end(FileStatus85.OK, null);
		return false;
	}

	/** The bytes of the record area. */
	protected byte[] getRecord() {
		return record.getBytes();
	}

	/** Puts the first n bytes of b in the record area, spaces after them. */
	protected void setRecord(byte[] b, int n) {
		record.set(b, 0, n, true);
	}

	public void close() throws CobolIOException {
		if (in == null && out == null) {
			end(FileStatus85.NOT_OPEN, "not open");
		}
		try {
			if (in != null) {
				in.close();
			} else {
				out.close();
			}
		} catch (IOException e) {
			end(FileStatus85.IO_ERROR, e.getMessage());
		} finally {
			in = null;
			out = null;
		}
		end(FileStatus85.OK, null);
	}

	/**
	 * Closes the file if the program left it open.
	 */
	public void finalize() {
		try {
			if (in != null || out != null) {
				close();
			}
		} catch (CobolIOException e) {
		}
	}
}
