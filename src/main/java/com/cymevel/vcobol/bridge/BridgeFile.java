package com.cymevel.vcobol.bridge;

import com.cymevel.vcobol.memory.Chunk;
import com.veltera.io.CobolIOException;
import com.veltera.io.RecordFile;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.IntSupplier;
import java.util.function.LongConsumer;
import java.util.function.LongSupplier;

/**
 * The file a generated program holds for each SELECT: a veltera RecordFile whose record area is
 * the file's record chunk. An AT END or INVALID KEY condition ends an operation without an
 * exception, so that the statement's phrases can test it; check then throws for one that no
 * phrase handled, for the USE declaratives. The RELATIVE KEY item is read and set through the
 * functions setRelativeKey gives. A file with LINAGE lays its lines out in pages of the sizes
 * setLinage gives.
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
    /** LINAGE's page body, footing, top and bottom, read at OPEN and at each new page; null without LINAGE. */
    private IntSupplier[] linage;
    /** The page's body, footing (the body without FOOTING), top and bottom. */
    private final int[] page = new int[4];
    /** The lines of the page body passed (LINAGE-COUNTER) and written, the blank lines owed before the next record. */
    private int used, written, owed;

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

    public void setLinage(IntSupplier lines, IntSupplier footing, IntSupplier top, IntSupplier bottom) {
        linage = new IntSupplier[] { lines, footing, top, bottom };
    }

    /** LINAGE-COUNTER: the line of the page body reached, 1 at its top. */
    public int getLinageCounter() {
        return Math.max(used, 1);
    }

    /** A new page: after the rest of the page body and its bottom lines unless first, the top lines of the next. */
    private void newPage(boolean first) {
        owed = first ? 0 : owed + page[0] - written + page[3];
        for (int i = 0; i < 4; i++) {
            page[i] = linage[i].getAsInt();
        }
        if (page[1] == 0) {
            page[1] = page[0];
        }
        owed += page[2];
        used = written = 0;
    }

    @Override
    public void open(String fileName, int mode) throws CobolIOException {
        useMode = mode;
        condition = false;
        if (linage != null) {
            newPage(true);
        }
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

    /** WRITE; with LINAGE as a line after advancing one line, and whether the page ended. */
    @Override
    public boolean write(boolean lock, int len) throws CobolIOException {
        if (linage != null) {
            return writeLinage(IOConstants.ADVANCING_AFTER, 1, getRecord(), Math.min(len, size));
        }
        run(() -> {
            super.write(len, relativeKey.getAsLong());
            relativeKeySetter.accept(getRelativeNumber());
        });
        return false;
    }

    /**
     * WRITE of a printer file: the record on a line of its own, after or before advancing lines
     * lines or to a new page (a form feed, or with LINAGE the next page's first line); trailing
     * spaces are left off unless NO STRIP. Whether the page ended, as writeLinage tells.
     */
    public boolean writeAdvancing(int type, int lines, boolean lock, int len, int opts) throws CobolIOException {
        byte[] b = Arrays.copyOf(getRecord(), Math.min(len, size));
        int n = b.length;
        while ((opts & OPTS_NO_STRIP) == 0 && n > 0 && b[n - 1] == ' ') {
            n--;
        }
        if (linage != null) {
            return writeLinage(type, lines, b, n);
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

    /**
     * A line of a file with LINAGE: the first n bytes of b on the line of the page body that the
     * advancing reaches, blank lines before it, or on the first line of the next page when it does
     * not fit (page overflow) or after PAGE. Whether the page ended: it overflowed or the line
     * passed reaches the footing.
     */
    private boolean writeLinage(int type, int lines, byte[] b, int n) throws CobolIOException {
        boolean before = type == IOConstants.ADVANCING_BEFORE || type == IOConstants.ADVANCING_BEFORE_PAGE;
        boolean toPage = type == IOConstants.ADVANCING_BEFORE_PAGE || type == IOConstants.ADVANCING_AFTER_PAGE;
        if (!before && toPage && used > 0) {
            newPage(false);
        }
        int line = Math.max(before || toPage ? used + 1 : used + lines, written + 1);
        boolean overflow = line > page[0];
        if (overflow) {
            newPage(false);
            line = 1;
        }
        StringBuilder blank = new StringBuilder();
        for (int i = owed + line - 1 - written; i > 0; i--) {
            blank.append('\n');
        }
        write((blank + new String(b, 0, n, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1), 0);
        owed = 0;
        written = used = line;
        if (before && toPage) {
            newPage(false);
        } else if (before) {
            used = Math.min(line + lines - 1, page[0]);
        }
        return overflow || used >= page[1];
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

    /** Throws for an AT END or INVALID KEY condition that no phrase of the statement handled; the next statement starts without it. */
    public void check(boolean handled) throws CobolIOException {
        boolean unhandled = condition && !handled;
        condition = false;
        if (unhandled) {
            throw new CobolIOException(name + ": file status " + getFileStatus());
        }
    }

    public byte[] getFileStatusBytes() {
        return getFileStatus().getBytes(StandardCharsets.ISO_8859_1);
    }
}
