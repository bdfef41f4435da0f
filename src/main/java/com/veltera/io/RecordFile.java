package com.veltera.io;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A file of any organization: LINE SEQUENTIAL, (record) SEQUENTIAL with records of varying
 * length, RELATIVE and INDEXED with a record key and alternate keys (WITH DUPLICATES or not).
 * OPEN reads the records into memory and CLOSE writes them back when the file was opened for
 * output; a file the program leaves open is closed when the JVM ends. A line sequential file is
 * text, one record a line; the others hold each record as its length (4 bytes, -1 for an empty
 * relative slot) followed by its bytes, an indexed file's in the order they were written, each
 * followed by its place among the duplicates of each alternate key (8 bytes a key). The
 * record area is the subclass's, through getRecord and setRecord; the key of key number k lies
 * at keyOffsets[k] for keyLengths[k] bytes in it (key 0 the record key), and STATUS values come
 * from FileStatus85 as CobolFile gives them.
 */
public abstract class RecordFile extends CobolFile {
	public static final int LINE_SEQUENTIAL = 0, SEQUENTIAL = 1, RELATIVE = 2, INDEXED = 3;
	public static final int ACCESS_SEQUENTIAL = 0, ACCESS_RANDOM = 1, ACCESS_DYNAMIC = 2;
	/** START conditions. */
	public static final int EQ = 0, GT = 1, GE = 2, LT = 3, LE = 4;
	private static final Set<RecordFile> openFiles = Collections.synchronizedSet(new LinkedHashSet<RecordFile>());

	static {
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				for (RecordFile f : new ArrayList<RecordFile>(openFiles)) {
					try {
						f.close();
					} catch (CobolIOException e) {
					}
				}
			}
		});
	}

	/** A record, with the order in which it was written among the duplicates of each key k, seq[k] (seq[0] without keys). */
	private class Rec {
		byte[] data;
		long[] seq;
		long num;

		Rec(byte[] data, long seq, long num) {
			this(data, new long[Math.max(1, keyLengths.length)], num);
			Arrays.fill(this.seq, seq);
		}

		Rec(byte[] data, long[] seq, long num) {
			this.data = data;
			this.seq = seq;
			this.num = num;
		}
	}

	private final int organization;
	private final int access;
	private final boolean optional;
	private final int[] keyOffsets;
	private final int[] keyLengths;
	private final boolean[] duplicates;
	private File file;
	private int mode;
	private List<Rec> recs;
	private long nextSeq;
	/**
	 * The key of reference, the last record read (or the START position) as it was then, so that a
	 * REWRITE that changes its key leaves the position where it was, and whether it is excluded.
	 */
	private int keyIndex;
	private Rec position;
	private boolean positionRead;
	private boolean atEnd;
	private Rec lastRead;
	private int recordLength;
	private long relativeNumber;

	protected RecordFile(String name, int organization, int access, boolean optional, int[] keyOffsets, int[] keyLengths,
			boolean[] duplicates) {
		super(name, null);
		this.organization = organization;
		this.access = access;
		this.optional = optional;
		this.keyOffsets = keyOffsets;
		this.keyLengths = keyLengths;
		this.duplicates = duplicates;
	}

	/** OPEN INPUT, OUTPUT, I_O or EXTEND the file of the name fileName. */
	public void open(String fileName, int mode) throws CobolIOException {
		if (recs != null) {
			end(FileStatus85.ALREADY_OPEN, "already open");
		}
		file = com.veltera.rts.File.get(fileName.trim());
		recs = new ArrayList<Rec>();
		nextSeq = 0;
		position = lastRead = null;
		atEnd = false;
		keyIndex = 0;
		int event = FileStatus85.OK;
		if (mode != OUTPUT) {
			if (!file.exists()) {
				if (!optional) {
					recs = null;
					end(FileStatus85.NOT_FOUND, "not found");
				}
				event = FileStatus85.OPTIONAL_MISSING;
			} else {
				try {
					load();
				} catch (IOException e) {
					recs = null;
					end(file.isDirectory() ? FileStatus85.OPEN_ERROR : FileStatus85.NO_PERMISSION, e.getMessage());
				}
			}
		}
		this.mode = mode;
		openFiles.add(this);
		end(event, null);
	}

	private void load() throws IOException {
		try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
			if (organization == LINE_SEQUENTIAL) {
				java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
				for (int c = in.read(); c >= 0; c = in.read()) {
					if (c == '\n') {
						byte[] b = line.toByteArray();
						recs.add(new Rec(b.length > 0 && b[b.length - 1] == '\r' ? Arrays.copyOf(b, b.length - 1) : b, nextSeq++, 0));
						line.reset();
					} else {
						line.write(c);
					}
				}
				if (line.size() > 0) {
					recs.add(new Rec(line.toByteArray(), nextSeq++, 0));
				}
				return;
			}
			DataInputStream din = new DataInputStream(in);
			for (long num = 1;; num++) {
				int len;
				try {
					len = din.readInt();
				} catch (EOFException e) {
					break;
				}
				if (len >= 0) {
					byte[] b = new byte[len];
					din.readFully(b);
					Rec r = new Rec(b, nextSeq++, num);
					for (int k = 1; organization == INDEXED && k < keyLengths.length; k++) {
						r.seq[k] = din.readLong();
						nextSeq = Math.max(nextSeq, r.seq[k] + 1);
					}
					recs.add(r);
				}
			}
		}
	}

	private void save() throws IOException {
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			DataOutputStream dout = new DataOutputStream(out);
			long num = 1;
			for (Rec r : organization == RELATIVE ? order(0) : recs) {
				if (organization == LINE_SEQUENTIAL) {
					out.write(r.data);
					out.write('\n');
					continue;
				}
				for (; organization == RELATIVE && num < r.num; num++) {
					dout.writeInt(-1);
				}
				dout.writeInt(r.data.length);
				dout.write(r.data);
				for (int k = 1; organization == INDEXED && k < keyLengths.length; k++) {
					dout.writeLong(r.seq[k]);
				}
				num++;
			}
			dout.flush();
		}
	}

	public void close() throws CobolIOException {
		if (recs == null) {
			end(FileStatus85.NOT_OPEN, "not open");
		}
		openFiles.remove(this);
		try {
			if (mode != INPUT && file != null) {
				save();
			}
		} catch (IOException e) {
			end(FileStatus85.IO_ERROR, e.getMessage());
		} finally {
			recs = null;
		}
		end(FileStatus85.OK, null);
	}

	/** The length of the last record read. */
	public int getRecordLength() {
		return recordLength;
	}

	/** The relative record number of the last record read or written. */
	public long getRelativeNumber() {
		return relativeNumber;
	}

	private byte[] key(byte[] data, int k) {
		byte[] ret = new byte[keyLengths[k]];
		byte[] b = data;
		for (int i = 0; i < ret.length; i++) {
			int j = keyOffsets[k] + i;
			ret[i] = j < b.length ? b[j] : (byte) ' ';
		}
		return ret;
	}

	private static int compare(byte[] a, byte[] b) {
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			if (a[i] != b[i]) {
				return (a[i] & 0xff) - (b[i] & 0xff);
			}
		}
		return a.length - b.length;
	}

	/** The records in the order of key k: by key, duplicates in the order written; by number for RELATIVE. */
	private List<Rec> order(final int k) {
		List<Rec> ret = new ArrayList<Rec>(recs);
		if (organization == RELATIVE) {
			ret.sort((a, b) -> Long.compare(a.num, b.num));
		} else if (organization == INDEXED) {
			ret.sort((a, b) -> {
				int c = compare(key(a.data, k), key(b.data, k));
				return c != 0 ? c : Long.compare(a.seq[k], b.seq[k]);
			});
		}
		return ret;
	}

	/**
	 * The position of r in the order of the key of reference, -1 before, +1 after, 0 at it; along a
	 * key WITH DUPLICATES records of the same key value follow their write order, along another a
	 * record of the position's key value is at it.
	 */
	private int compareToPosition(Rec r) {
		if (organization == RELATIVE) {
			return Long.compare(r.num, position.num);
		}
		if (organization != INDEXED) {
			return Long.compare(r.seq[0], position.seq[0]);
		}
		int c = compare(key(r.data, keyIndex), key(position.data, keyIndex));
		return c != 0 || !duplicates[keyIndex] ? c : Long.compare(r.seq[keyIndex], position.seq[keyIndex]);
	}

	private Rec find(int k, byte[] key) {
		for (Rec r : order(k)) {
			if (organization == RELATIVE ? r.num == relativeNumber : compare(key(r.data, k), key) == 0) {
				return r;
			}
		}
		return null;
	}

	/** The record r read in the direction given; 02 when the record after it on an alternate key WITH DUPLICATES has the same key. */
	private void found(Rec r, int direction) throws CobolIOException {
		lastRead = r;
		position = new Rec(r.data, r.seq, r.num);
		positionRead = true;
		relativeNumber = r.num;
		recordLength = r.data.length;
		setRecord(r.data, r.data.length);
		boolean more = false;
		if (organization == INDEXED && keyIndex > 0 && duplicates[keyIndex]) {
			List<Rec> rs = order(keyIndex);
			int next = rs.indexOf(r) + direction;
			more = next >= 0 && next < rs.size() && compare(key(rs.get(next).data, keyIndex), key(r.data, keyIndex)) == 0;
		}
		end(more ? FileStatus85.DUPLICATE_ALTERNATE : FileStatus85.OK, null);
	}

	private void checkInput() throws CobolIOException {
		if (recs == null || (mode & INPUT) == 0) {
			end(FileStatus85.NOT_INPUT, "not open input");
		}
	}

	/** READ NEXT (or a READ in sequential access): the record after the position. */
	public void readNext() throws CobolIOException {
		read(1);
	}

	/** READ PREVIOUS: the record before the position; the last one when nothing was read or started yet. */
	public void readPrevious() throws CobolIOException {
		read(-1);
	}

	private void read(int direction) throws CobolIOException {
		checkInput();
		if (atEnd) {
			end(FileStatus85.NO_NEXT, "no next record");
		}
		List<Rec> rs = order(keyIndex);
		if (direction < 0) {
			Collections.reverse(rs);
		}
		for (Rec r : rs) {
			int c = position == null ? 1 : compareToPosition(r) * direction;
			if (c > 0 || c == 0 && !positionRead) {
				found(r, direction);
				return;
			}
		}
		atEnd = true;
		end(FileStatus85.AT_END, null);
	}

	/** READ by key k (the relative key for RELATIVE): the record whose key is that of the record area. */
	public void read(int k, long relative) throws CobolIOException {
		checkInput();
		relativeNumber = relative;
		keyIndex = k;
		atEnd = false;
		Rec r = find(k, organization == RELATIVE ? null : key(getRecord(), k));
		if (r == null) {
			lastRead = null;
			end(FileStatus85.KEY_NOT_FOUND, "not found");
		}
		found(r, 1);
	}

	/** START the position at the first record whose key k compares so to the record area's first length bytes of it. */
	public void start(int k, int condition, int length, long relative) throws CobolIOException {
		checkInput();
		byte[] key = organization == RELATIVE ? null : Arrays.copyOf(key(getRecord(), k), Math.min(length, keyLengths[k]));
		List<Rec> rs = order(k);
		if (condition == LT || condition == LE) {
			Collections.reverse(rs);
		}
		for (Rec r : rs) {
			int c = organization == RELATIVE ? Long.compare(r.num, relative)
					: compare(Arrays.copyOf(key(r.data, k), key.length), key);
			if (c == 0 && condition != GT && condition != LT || c > 0 && (condition == GT || condition == GE)
					|| c < 0 && (condition == LT || condition == LE)) {
				keyIndex = k;
				position = new Rec(r.data, r.seq, r.num);
				positionRead = false;
				atEnd = false;
				relativeNumber = r.num;
				end(FileStatus85.OK, null);
				return;
			}
			if (condition == EQ && c > 0) {
				break;
			}
		}
		end(FileStatus85.KEY_NOT_FOUND, "not found");
	}

	/** WRITE the first len bytes of the record area. */
	public void write(int len, long relative) throws CobolIOException {
		write(Arrays.copyOf(getRecord(), Math.min(len, getRecord().length)), relative);
	}

	/** WRITE the record b. */
	protected void write(byte[] b, long relative) throws CobolIOException {
		if (recs == null || (mode & OUTPUT) == 0 && mode != EXTEND) {
			end(FileStatus85.NOT_OUTPUT, "not open output");
		}
		Rec rec = new Rec(b, nextSeq, 0);
		int event = FileStatus85.OK;
		if (organization == RELATIVE) {
			rec.num = access == ACCESS_SEQUENTIAL ? (recs.isEmpty() ? 1 : order(0).get(recs.size() - 1).num + 1) : relative;
			relativeNumber = rec.num;
			if (rec.num < 1) {
				end(FileStatus85.BOUNDARY, "invalid relative number");
			}
			if (find(0, null) != null) {
				end(FileStatus85.DUPLICATE_KEY, "duplicate record");
			}
		} else if (organization == INDEXED) {
			for (int k = 0; k < keyLengths.length; k++) {
				if (find(k, key(b, k)) != null) {
					if (k == 0 || !duplicates[k]) {
						end(FileStatus85.DUPLICATE_KEY, "duplicate key");
					}
					event = FileStatus85.DUPLICATE_ALTERNATE;
				}
			}
			if (access == ACCESS_SEQUENTIAL && !recs.isEmpty() && mode == OUTPUT
					&& compare(key(b, 0), key(order(0).get(recs.size() - 1).data, 0)) <= 0) {
				end(FileStatus85.SEQUENCE_ERROR, "out of sequence");
			}
		}
		nextSeq++;
		recs.add(rec);
		end(event, null);
	}

	/** The record that REWRITE or DELETE acts on: the last one read in sequential access, else the one of the key. */
	private Rec target(long relative) throws CobolIOException {
		if (recs == null || mode != I_O) {
			end(FileStatus85.NOT_I_O, "not open I-O");
		}
		if (access == ACCESS_SEQUENTIAL || organization < RELATIVE) {
			if (lastRead == null || !recs.contains(lastRead)) {
				end(FileStatus85.NO_PRIOR_READ, "no prior read");
			}
			if (organization == INDEXED && compare(key(getRecord(), 0), key(lastRead.data, 0)) != 0) {
				end(FileStatus85.SEQUENCE_ERROR, "key changed");
			}
			return lastRead;
		}
		relativeNumber = relative;
		Rec r = find(0, organization == INDEXED ? key(getRecord(), 0) : null);
		if (r == null) {
			end(FileStatus85.KEY_NOT_FOUND, "not found");
		}
		return r;
	}

	/** REWRITE the record with the first len bytes of the record area. */
	public void rewrite(int len, long relative) throws CobolIOException {
		Rec r = target(relative);
		byte[] b = Arrays.copyOf(getRecord(), Math.min(len, getRecord().length));
		if (organization == SEQUENTIAL && b.length != r.data.length) {
			end(FileStatus85.RECORD_LENGTH, "record length changed");
		}
		int event = FileStatus85.OK;
		long[] seq = r.seq.clone();
		for (int k = 1; organization == INDEXED && k < keyLengths.length; k++) {
			Rec other = find(k, key(b, k));
			if (!duplicates[k] && other != null && other != r) {
				end(FileStatus85.DUPLICATE_KEY, "duplicate key");
			}
			if (compare(key(b, k), key(r.data, k)) != 0) {
				// a changed alternate key value puts the record after the others of that value, as a WRITE
				// does; along the keys that did not change it keeps its place
				seq[k] = nextSeq;
				event = other != null ? FileStatus85.DUPLICATE_ALTERNATE : event;
			}
		}
		nextSeq++;
		r.seq = seq;
		r.data = b;
		lastRead = null;
		end(event, null);
	}

	/** DELETE the record. */
	public void delete(long relative) throws CobolIOException {
		Rec r = target(relative);
		if (organization < RELATIVE) {
			end(FileStatus85.NOT_I_O, "not relative or indexed");
		}
		recs.remove(r);
		lastRead = null;
		end(FileStatus85.OK, null);
	}

	/** SORT or MERGE: the file, a sort file, starts empty; WRITE (RELEASE) adds to it. */
	public void sortBegin() {
		recs = new ArrayList<Rec>();
		file = null;
		mode = OUTPUT;
		nextSeq = 0;
		position = lastRead = null;
		atEnd = false;
	}

	/** USING: adds the records of the open file from. */
	public void sortUsing(RecordFile from) {
		for (Rec r : from.recs) {
			recs.add(new Rec(r.data, nextSeq++, 0));
		}
	}

	/**
	 * Sorts the records on the keys (offset and length in the record, descending or not, compared
	 * as compareSortKey does), those of equal keys in the order they came, and opens the file for
	 * READ (RETURN).
	 */
	public void sort(int[] offsets, int[] lengths, boolean[] descending) {
		recs.sort((a, b) -> {
			for (int k = 0; k < offsets.length; k++) {
				int c = compareSortKey(k, a.data, b.data, offsets[k], lengths[k]);
				if (c != 0) {
					return descending[k] ? -c : c;
				}
			}
			return Long.compare(a.seq[0], b.seq[0]);
		});
		for (int i = 0; i < recs.size(); i++) {
			recs.get(i).seq[0] = i;
		}
		mode = INPUT;
	}

	/** How the records a and b compare on sort key k: byte by byte, a short record padded with spaces. */
	protected int compareSortKey(int k, byte[] a, byte[] b, int offset, int length) {
		return compare(Arrays.copyOfRange(pad(a, offset + length), offset, offset + length),
				Arrays.copyOfRange(pad(b, offset + length), offset, offset + length));
	}

	private static byte[] pad(byte[] b, int len) {
		if (b.length >= len) {
			return b;
		}
		byte[] ret = Arrays.copyOf(b, len);
		Arrays.fill(ret, b.length, len, (byte) ' ');
		return ret;
	}

	/** GIVING: writes the sorted records to the file to, open for output. */
	public void sortGiving(RecordFile to) throws CobolIOException {
		for (Rec r : recs) {
			to.write(r.data, 0);
		}
	}

	/** UNLOCK: the records of a file are held in this run unit, so no lock is left to release. */
	public void unlock() throws CobolIOException {
		if (recs == null) {
			end(FileStatus85.NOT_OPEN, "not open");
		}
		end(FileStatus85.OK, null);
	}
}
