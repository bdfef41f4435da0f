package com.cymevel.vcobol.bridge;

import com.cymevel.vcobol.memory.Chunk;
import com.veltera.io.CobolIOException;
import com.veltera.io.RecordFile;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

/**
 * The file a generated program holds for each SELECT: a veltera RecordFile whose record area is
 * the file's record chunk. An AT END or INVALID KEY condition ends an operation without an
 * exception, so that the statement's phrases can test it; check then throws for one that no
 * phrase handled, for the USE declaratives. The RELATIVE KEY item is read and set through the
 * functions setRelativeKey gives.
 */
public class BridgeFile extends RecordFile {

    private interface Op {
        void run() throws CobolIOException;
    }

    private final Chunk record;
    private final int size;
    private LongSupplier relativeKey = () -> 0;
    private LongConsumer relativeKeySetter = v -> { };
    private LongSupplier[] numericKeys = {};
    private boolean condition;
    private int useMode;

    public BridgeFile(String name, int organization, int access, boolean optional, Chunk record, int size, int[] keyOffsets,
            int[] keyLengths, boolean[] duplicates) {
        super(name, organization, access, optional, keyOffsets, keyLengths, duplicates);
        this.record = record;
        this.size = size;
    }

    public void setRelativeKey(LongSupplier get, LongConsumer set) {
        relativeKey = get;
        relativeKeySetter = set;
    }

    @Override
    protected byte[] getRecord() {
        return record.getAsByteArray(0, size);
    }

    @Override
    protected void setRecord(byte[] b, int n) {
        int len = Math.min(n, size);
        record.putByteArray(0, len, b);
        record.fillLarge(len, size - len, (byte) ' ');
    }

    /** Runs op; an AT END or INVALID KEY condition is noted rather than thrown. */
    private void run(Op op) throws CobolIOException {
        condition = false;
        try {
            op.run();
        } catch (CobolIOException e) {
            char c = getFileStatus().charAt(0);
            if (c != '1' && c != '2') {
                throw e;
            }
            condition = true;
        }
    }

    @Override
    public void open(String fileName, int mode) throws CobolIOException {
        useMode = mode;
        condition = false;
        super.open(fileName, mode);
    }

    /** The mode of the last OPEN, for the USE declaratives of a mode. */
    public int getUseMode() {
        return useMode;
    }

    @Override
    public void readNext() throws CobolIOException {
        run(() -> {
            super.readNext();
            relativeKeySetter.accept(getRelativeNumber());
        });
    }

    @Override
    public void readPrevious() throws CobolIOException {
        run(() -> {
            super.readPrevious();
            relativeKeySetter.accept(getRelativeNumber());
        });
    }

    public void read(int key) throws CobolIOException {
        run(() -> super.read(key, relativeKey.getAsLong()));
    }

    public void start(int key, int condition, int length) throws CobolIOException {
        run(() -> super.start(key, condition, length, relativeKey.getAsLong()));
    }

    @Override
    public boolean write(boolean lock, int len) throws CobolIOException {
        run(() -> {
            super.write(len, relativeKey.getAsLong());
            relativeKeySetter.accept(getRelativeNumber());
        });
        return false;
    }

    /**
     * WRITE of a printer file: the record on a line of its own, after or before advancing lines
     * lines or to a new page (a form feed); trailing spaces are left off unless NO STRIP. Like
     * write, it reaches no end of page: LINAGE is not read.
     */
    public boolean writeAdvancing(int type, int lines, boolean lock, int len, int opts) throws CobolIOException {
        byte[] b = Arrays.copyOf(getRecord(), Math.min(len, size));
        int n = b.length;
        while ((opts & OPTS_NO_STRIP) == 0 && n > 0 && b[n - 1] == ' ') {
            n--;
        }
        StringBuilder before = new StringBuilder(), after = new StringBuilder();
        StringBuilder feed = type == IOConstants.ADVANCING_BEFORE || type == IOConstants.ADVANCING_BEFORE_PAGE ? after : before;
        if (type == IOConstants.ADVANCING_AFTER_PAGE || type == IOConstants.ADVANCING_BEFORE_PAGE) {
            feed.append('\f');
        }
        for (int i = 1; i < lines; i++) {
            feed.append('\n');
        }
        String line = before + new String(b, 0, n, StandardCharsets.ISO_8859_1) + after;
        write(line.getBytes(StandardCharsets.ISO_8859_1), 0);
        return false;
    }

    public void rewrite(boolean lock, int len) throws CobolIOException {
        run(() -> super.rewrite(len, relativeKey.getAsLong()));
    }

    public void delete() throws CobolIOException {
        run(() -> super.delete(relativeKey.getAsLong()));
    }

    /**
     * SORT on the keys; a numeric one (numericKeys[k] not null) compares by the value that
     * function reads from the record area, which holds the record.
     */
    public void sort(int[] offsets, int[] lengths, boolean[] descending, LongSupplier[] numericKeys) {
        this.numericKeys = numericKeys;
        sort(offsets, lengths, descending);
    }

    @Override
    protected int compareSortKey(int k, byte[] a, byte[] b, int offset, int length) {
        if (k >= numericKeys.length || numericKeys[k] == null) {
            return super.compareSortKey(k, a, b, offset, length);
        }
        setRecord(a, a.length);
        long x = numericKeys[k].getAsLong();
        setRecord(b, b.length);
        return Long.compare(x, numericKeys[k].getAsLong());
    }

    public boolean isAtEnd() {
        return condition && getFileStatus().charAt(0) == '1';
    }

    public boolean isInvalidKey() {
        return condition && getFileStatus().charAt(0) == '2';
    }

    /** Throws for an AT END or INVALID KEY condition that no phrase of the statement handled. */
    public void check(boolean handled) throws CobolIOException {
        if (condition && !handled) {
            throw new CobolIOException(name + ": file status " + getFileStatus());
        }
    }

    public byte[] getFileStatusBytes() {
        return getFileStatus().getBytes(StandardCharsets.ISO_8859_1);
    }
}
