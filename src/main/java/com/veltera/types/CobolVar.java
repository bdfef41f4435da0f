package com.veltera.types;

import com.veltera.rts.Config;
import com.veltera.rts.EsqlHostVar;
import com.veltera.rts.Factory;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.VelteraRuntimeException;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A COBOL data item: a view of len bytes at an offset of a buffer shared through MemMan. The
 * offset of a subordinate item counts from the start of the buffer, that is of its 01 record. A
 * table item addresses occurrence 1; at() gives a copy of the item over another occurrence.
 * The rules here are those of alphanumeric and group items; subclasses bring the others.
 */
public abstract class CobolVar implements ICobolVar, Serializable, Cloneable {
    private static final long serialVersionUID = 1L;
    public static String encoding = "ISO-8859-1";

    protected MemMan memory;
    protected int offset;
    protected int curOffset;
    protected int size;
    protected int[] dimensionsSize;
    protected int[] dimensions;
    protected String name;
    protected boolean isDecPointComma;
    protected boolean isFinal;
    /**
     * What an out-of-range reference modification does: -1 logs it, 1 throws, else nothing.
     */
    protected int substringCheck;
    /**
     * A reference modification of length 0 or less takes the rest of the item.
     */
    protected boolean substr0lenAll;
    protected CobolVar parent;
    private Vector<ICobolVar> children = new Vector<>();
    private CobolVar initialValue;
    private boolean redefines;
    private CobolVar dynCount;
    private int dynLimit;
    private boolean inDynamic;
    private CobolVar xmlIdentifier, xmlCount, xmlNamespace;
    private int xmlFlags;
    /**
     * The full length of the last text set here when it was cut, else 0.
     */
    private transient int truncatedLength;

    /**
     * memOrParent is the byte[] of a level 01 or 77 item (null for LINKAGE, bound later) or the
     * CobolVar of the item it belongs to, whose buffer it then shares.
     */
    protected CobolVar(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean decPointComma) {
        if (memOrParent instanceof CobolVar) {
            parent = (CobolVar) memOrParent;
            memory = parent.memory;
            parent.children.addElement(this);
        } else {
            memory = new MemMan((byte[]) memOrParent);
        }
        this.offset = this.curOffset = offs;
        this.size = len;
        this.dimensionsSize = dimSize;
        this.dimensions = dim;
        this.name = name;
        this.isDecPointComma = decPointComma;
    }

    public byte[] getMemory() {
        return memory.mem;
    }

    public int getOffset() {
        return curOffset;
    }

    public int getLength() {
        return size;
    }

    public int getLen() {
        return size;
    }

    public int getEnd() {
        return curOffset + getLen();
    }

    public int length() {
        return getLen();
    }

    public int getMaxLength() {
        return size;
    }

    public String getName() {
        return name;
    }

    public int[] getDimensions() {
        return dimensions;
    }

    public boolean isDecimalPointComma() {
        return isDecPointComma;
    }

    public Enumeration getChildren() {
        return children.elements();
    }

    static String text(byte[] b, int off, int len) {
        try {
            return new String(b, off, len, encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] bytes(String s) {
        try {
            return s.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String toString() {
        return text(getMemory(), curOffset, getLen());
    }

    public byte[] getBytes() {
        return Arrays.copyOfRange(getMemory(), curOffset, curOffset + getLen());
    }

    /**
     * The bytes this item gives when moved or compared as alphanumeric; destLen is the length of
     * the other side, which only ALL literals use.
     */
    byte[] alnumBytes(int destLen) {
        return getBytes();
    }

    /**
     * Copies the bytes left-aligned; filling pads the rest with spaces. Returns true when bytes
     * were cut off.
     */
    public boolean set(byte[] src, int off, int len, boolean filling) {
        byte[] mem = getMemory();
        int n = Math.min(len, getLen());
        System.arraycopy(src, off, mem, curOffset, n);
        if (filling) {
            Arrays.fill(mem, curOffset + n, getEnd(), (byte) ' ');
        }
        return len > n;
    }

    public boolean set(byte[] src) {
        return set(src, 0, src.length, true);
    }

    /**
     * A null text, as SQLJ code reads a NULL, leaves the item as it is.
     */
    public boolean set(String value) {
        return value != null && set(value, true);
    }

    public boolean set(String value, boolean filling) {
        byte[] b = bytes(value);
        boolean cut = set(b, 0, b.length, filling);
        truncatedLength = cut ? value.length() : 0;
        return cut;
    }

    /**
     * Takes a String, another item (as MOVE does), a number or any object by its text. A null, as
     * SQLJ code reads a NULL number, leaves the item as it is.
     */
    public boolean set(Object value) {
        if (value instanceof CobolVar) {
            internalSet((CobolVar) value);
            return false;
        } else if (value instanceof byte[]) {
            return set((byte[]) value);
        } else if (value instanceof Number) {
            return set(CobolNum.noo(new java.math.BigDecimal(value.toString())));
        }
        return value != null && set(String.valueOf(value));
    }

    public boolean set(CobolNum value) {
        return set(value.toString());
    }

    public boolean set(boolean value) {
        return set(value ? "1" : "0");
    }

    public boolean set(byte value) {
        return set((long) value);
    }

    public boolean set(char value) {
        return set(String.valueOf(value));
    }

    public boolean set(short value) {
        return set((long) value);
    }

    public boolean set(int value) {
        return set((long) value);
    }

    public boolean set(long value) {
        return set(CobolNum.noo(value, 0));
    }

    public boolean set(float value) {
        return set((double) value);
    }

    public boolean set(double value) {
        return set(new CobolNum(value));
    }

    /**
     * MOVE from cv into this item, by the rules of this item's category.
     */
    void internalSet(CobolVar cv) {
        byte[] b = cv.alnumBytes(getLen());
        set(b, 0, b.length, true);
    }

    public CobolVar moveTo(CobolVar dest) {
        dest.internalSet(this);
        return this;
    }

    /**
     * MOVE to an item known by its interface (thread messages); it must be a CobolVar.
     */
    public CobolVar moveTo(ICobolVar dest) {
        return moveTo((CobolVar) dest);
    }

    public CobolVar moveTo(PicX dest) {
        byte[] b = alnumBytes(dest.getLen());
        dest.set(b, 0, b.length, true);
        return this;
    }

    public CobolVar moveTo(PicN dest) {
        dest.set(toString());
        return this;
    }

    public CobolVar moveTo(Pic1 dest) {
        dest.set(toString());
        return this;
    }

    /**
     * An alphanumeric sending item is read as a number.
     */
    public CobolVar moveTo(NumericVar dest) {
        dest.set(num());
        return this;
    }

    public CobolVar moveTo(PicNumEdit dest) {
        dest.set(num());
        return this;
    }

    /**
     * The value the text stands for, read as NUMVAL reads it.
     */
    public CobolNum num() {
        return CobolNum.parse(toString(), isDecPointComma);
    }

    public boolean toboolean() {
        return tolong() != 0;
    }

    public byte tobyte() {
        return (byte) tolong();
    }

    public char tochar() {
        return (char) toint();
    }

    public short toshort() {
        return (short) tolong();
    }

    public int toint() {
        return num().intValue();
    }

    public long tolong() {
        return num().longValue();
    }

    public float tofloat() {
        return num().floatValue();
    }

    public double todouble() {
        return num().doubleValue();
    }

    /**
     * The value as the SQLJ code of a generated program takes it from a data holder.
     */
    public java.math.BigDecimal getBigDecimal() {
        return num().bigDecimalValue();
    }

    /**
     * A text goes to the database as the JDBC path sends it, its trailing spaces as
     * .jdbc.kept_spaces says.
     */
    public String getString() {
        return (String) new EsqlHostVar(this, 0, 0, null, null).getValue(Config.getProperty(".jdbc.kept_spaces", 1));
    }

    public Integer getInteger() {
        return toint();
    }

    public short toShort() {
        return toshort();
    }

    /**
     * What the indicator of an item cut on its way in holds: the full length of the last text
     * set here when it was cut, else 0.
     */
    public int getTruncatedLength() {
        return truncatedLength;
    }

    public boolean isTrue() {
        return toboolean();
    }

    /**
     * Compares as alphanumeric, byte by byte, the shorter side padded with spaces. collSeq, when
     * given, maps each byte to its weight.
     */
    int compareAlnum(CobolVar other, int[] collSeq) {
        byte[] a = alnumBytes(other.getLen()), b = other.alnumBytes(getLen());
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? a[i] & 0xFF : ' ', y = i < b.length ? b[i] & 0xFF : ' ';
            if (collSeq != null) {
                x = collSeq[x];
                y = collSeq[y];
            }
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    public int compareTo(CobolVar cv) {
        return compareAlnum(cv, null);
    }

    public int compareTo(NumericVar nv) {
        return compareAlnum(nv, null);
    }

    public int compareTo(NumericVar nv, int[] collSeq) {
        return compareAlnum(nv, collSeq);
    }

    public int compareTo(CobolNum value) {
        return num().compareTo(value);
    }

    public void setSpace() {
        Arrays.fill(getMemory(), curOffset, getEnd(), (byte) ' ');
    }

    public void setZero() {
        Arrays.fill(getMemory(), curOffset, getEnd(), (byte) '0');
    }

    public void setAllZero() {
        setZero();
    }

    public void setLowValues() {
        Arrays.fill(getMemory(), curOffset, getEnd(), (byte) 0);
    }

    public void setHighValues() {
        Arrays.fill(getMemory(), curOffset, getEnd(), (byte) 0xFF);
    }

    /**
     * INITIALIZE: an alphanumeric item gets spaces.
     */
    public void defaultInitialize() {
        setSpace();
    }

    /**
     * 1 alphanumeric, 2 numeric, 3 alphanumeric-edited, 4 numeric-edited, 5 national, 6 boolean.
     */
    protected int getCategory() {
        return 1;
    }

    /**
     * Stores the VALUE clause and moves it into every occurrence of the item.
     */
    public void setInitialValue(CobolVar value) {
        initialValue = value;
        if (value == null) {
            return;
        }
        if (dimensions == null) {
            internalSet(value);
            return;
        }
        int[] idx = new int[dimensions.length];
        Arrays.fill(idx, 1);
        for (int n = 1, i; n > 0; ) {
            intAt(idx).internalSet(value);
            for (i = idx.length - 1; i >= 0 && ++idx[i] > dimensions[i]; i--) {
                idx[i] = 1;
            }
            n = i + 1;
        }
    }

    public void setAsRedefines() {
        redefines = true;
    }

    /**
     * OCCURS DYNAMIC: the table gets a buffer of its own that grows when an occurrence past the
     * count is addressed; count holds the number of occurrences, 0 at first, and a positive
     * upperLimit caps it.
     */
    public void setDynamic(CobolVar count, int upperLimit, boolean initialized) {
        dynCount = count;
        dynCount.set(0);
        dynLimit = upperLimit;
        MemMan old = memory;
        int base = offset;
        memory = new MemMan(Arrays.copyOfRange(getMemory(), curOffset, getEnd()));
        memory.dynamic = true;
        offset = curOffset = 0;
        dimensionsSize = new int[] {size};
        dimensions = new int[] {0};
        updateEnd();
        moveIntoTable(this, this, old, base);
    }

    /**
     * The items of a dynamic table, flagged before or after it, take its buffer and step by its
     * occurrence size; base is the table's offset in the buffer old.
     */
    private static void moveIntoTable(CobolVar table, CobolVar group, MemMan old, int base) {
        for (ICobolVar c : group.children) {
            CobolVar cv = (CobolVar) c;
            if (cv.memory == old) {
                cv.memory = table.memory;
                cv.offset = cv.curOffset = cv.offset - base;
                cv.dimensionsSize = new int[] {table.size};
                cv.updateEnd();
            }
            moveIntoTable(table, cv, old, base);
        }
    }

    /**
     * An item inside a dynamic table; setDynamic gives it the table's buffer.
     */
    public void setInDynamic() {
        inDynamic = true;
    }

    private CobolVar dynamicTable() {
        CobolVar t = this;
        while (t != null && t.dynCount == null) {
            t = t.parent;
        }
        return t;
    }

    /**
     * Makes room for occurrence idx of the dynamic table and raises its count.
     */
    private void grow(int idx) {
        CobolVar table = dynamicTable();
        if (table == null || idx <= table.dynCount.toint()) {
            return;
        }
        if (table.dynLimit > 0 && idx > table.dynLimit) {
            throw new VelteraRuntimeException(14, table.name + "(" + idx + ")");
        }
        byte[] old = table.memory.mem;
        if (old.length < idx * table.size) {
            byte[] mem = Arrays.copyOf(old, idx * table.size);
            Arrays.fill(mem, old.length, mem.length, (byte) ' ');
            table.memory.mem = mem;
        }
        table.dynCount.set(idx);
    }

    public void setIdentifier(CobolVar identifier, boolean isVar) {
        xmlIdentifier = identifier;
    }

    public void setCount(CobolVar count) {
        xmlCount = count;
    }

    public void setNamespace(CobolVar namespace, boolean isVar) {
        xmlNamespace = namespace;
    }

    private void setXmlFlag(int flag, boolean on) {
        xmlFlags = on ? xmlFlags | flag : xmlFlags & ~flag;
    }

    public void setAttribute(boolean on) {
        setXmlFlag(1, on);
    }

    public void setProcessingInstruction(boolean on) {
        setXmlFlag(2, on);
    }

    public void setRaw(boolean on) {
        setXmlFlag(4, on);
    }

    public void setBase64Binary(boolean on) {
        setXmlFlag(8, on);
    }

    public void setNullable(boolean on) {
        setXmlFlag(16, on);
    }

    public void setBoolean(boolean on) {
        setXmlFlag(32, on);
    }

    public void setHexBinary(boolean on) {
        setXmlFlag(64, on);
    }

    public void setCDATA(boolean on) {
        setXmlFlag(128, on);
    }

    /**
     * Bytes from occurrence 1 to the occurrence at the 0-based idx of dimension dimIdx.
     */
    protected int getOffsetIncr(int idx, int dimIdx) {
        return idx * dimensionsSize[dimIdx];
    }

    /**
     * Bytes from occurrence 1 to the occurrence at the 1-based idxs, outermost first.
     */
    protected int getOffsetIncr(int[] idxs) {
        int incr = 0;
        for (int i = 0; i < idxs.length; i++) {
            incr += (idxs[i] - 1) * dimensionsSize[i];
        }
        return incr;
    }

    /**
     * Called after curOffset has moved, for subclasses that keep values derived from it.
     */
    protected void updateEnd() {
    }

    private CobolVar atOffset(int incr) {
        try {
            CobolVar result = (CobolVar) clone();
            result.curOffset = offset + incr;
            result.updateEnd();
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * BY REFERENCE: the called program works on this item.
     */
    public CobolVar byRef() {
        return this;
    }

    /**
     * BY VALUE or BY CONTENT: the called program works on a copy of this item's bytes.
     */
    public CobolVar byVal() {
        try {
            CobolVar copy = (CobolVar) clone();
            copy.memory = new MemMan(getBytes());
            copy.offset = copy.curOffset = 0;
            copy.updateEnd();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * LINKAGE: this item and its subordinates take the bytes of src, the item the caller passes.
     */
    public void link(CobolVar src) {
        relink(src.memory, src.curOffset - offset);
    }

    private void relink(MemMan mem, int shift) {
        memory = mem;
        offset += shift;
        curOffset += shift;
        updateEnd();
        for (ICobolVar c : children) {
            ((CobolVar) c).relink(mem, shift);
        }
    }

    public CobolVar intAt(int idx) {
        grow(idx);
        return atOffset(getOffsetIncr(idx - 1, 0));
    }

    public CobolVar intAt(int[] idxs) {
        grow(idxs[0]);
        return atOffset(getOffsetIncr(idxs));
    }

    public CobolVar at(int idx) {
        return intAt(idx);
    }

    public CobolVar at(int[] idxs) {
        return intAt(idxs);
    }

    public ICobolVar intIAt(int idx) {
        return intAt(idx);
    }

    public ICobolVar intIAt(int[] idxs) {
        return intAt(idxs);
    }

    /**
     * 1 when start and len address bytes inside an item of itemLen bytes, else 0.
     */
    protected int checkSubLen(int start, int len, int itemLen) {
        return start < 1 || start > itemLen || start + len - 1 > itemLen ? 0 : 1;
    }

    public PicX sub(int start) {
        return sub(start, getLen() - (start - 1));
    }

    /**
     * Reference modification (start:len), 1-based, as an alphanumeric view of the same bytes.
     */
    public PicX sub(int start, int len) {
        int itemLen = getLen();
        if (checkSubLen(start, len, itemLen) <= 0) {
            switch (substringCheck) {
                case -1:
                    Factory.log("CHECK SUBSTRING: detected index out of bound " +
                        name + "(" + start + ":" + len + ") [" + itemLen + "]");
                    break;
                case 1:
                    throw new VelteraRuntimeException(1,
                        name + "(" + start + ":" + len + ") [" + itemLen + "]");
            }
        }
        start = Math.max(start, 1);
        if (len <= 0) {
            len = substr0lenAll ? itemLen - start + 1 : 0;
        }
        int maxLen = Factory.substrUnbound ? getMemory().length - curOffset : itemLen;
        len = Math.max(0, Math.min(len, maxLen - start + 1));
        PicX result = new PicX(getMemory(), curOffset + start - 1, len, null, null, name, isDecPointComma, false);
        result.memory = memory;
        return result;
    }
    // ---- STRING, UNSTRING, INSPECT

    /**
     * Index of pattern p in b from from up to to, else -1.
     */
    private static int find(byte[] b, int from, int to, byte[] p) {
        for (int i = from; p.length > 0 && i + p.length <= to; i++) {
            if (Arrays.equals(b, i, i + p.length, p, 0, p.length)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * STRING src[i] DELIMITED BY delim[i] (null: SIZE) INTO this, from its first byte; the rest of
     * this item is left as it is. The sources are read before anything is written, so one may be
     * this item itself.
     */
    public void string(CobolVar[] src, CobolVar[] delim, boolean[] figurative, Object pointer) {
        byte[] out = new byte[0];
        for (int i = 0; i < src.length; i++) {
            byte[] b = src[i].getBytes();
            int end = delim[i] == null ? -1 : find(b, 0, b.length, delim[i].getBytes());
            int n = end < 0 ? b.length : end;
            out = Arrays.copyOf(out, out.length + n);
            System.arraycopy(b, 0, out, out.length - n, n);
        }
        System.arraycopy(out, 0, getMemory(), curOffset, Math.min(out.length, getLen()));
    }

    /**
     * UNSTRING this DELIMITED BY the first of delims INTO into[i]: each part is moved to its
     * receiver; receivers past the last part are left as they are.
     */
    public void unstring(CobolVar[] delims, boolean[] all, CobolVar[] into, CobolVar[] delimIn, NumericVar[] countIn, Object pointer, Object tallying) {
        byte[] b = getBytes();
        int pos = 0;
        for (int i = 0; i < into.length && pos < b.length; i++) {
            int end = b.length, dlen = 0;
            for (CobolVar d : delims) {
                int e = find(b, pos, b.length, d.getBytes());
                if (e >= 0 && e < end) {
                    end = e;
                    dlen = d.getBytes().length;
                }
            }
            into[i].set(Arrays.copyOfRange(b, pos, end));
            pos = end + dlen;
            if (dlen == 0) {
                break;
            }
        }
    }

    /**
     * INSPECT this REPLACING TRAILING what BY by.
     */
    public void inspect(CobolVar what, CobolVar by) {
        byte[] mem = getMemory();
        byte[] w = what.getBytes(), r = by instanceof LiteralAll ? ((LiteralAll) by).alnumBytes(w.length) : by.getBytes();
        for (int i = curOffset + getLen() - w.length; i >= curOffset && Arrays.equals(mem, i, i + w.length, w, 0, w.length); i -= w.length) {
            System.arraycopy(r, 0, mem, i, w.length);
        }
    }

    /**
     * The bytes from after the first after[i] up to before the first before[i] (null: no limit).
     */
    private int[] region(CobolVar before, CobolVar after) {
        byte[] mem = getMemory();
        int from = curOffset, to = getEnd();
        if (after != null) {
            int a = find(mem, from, to, after.getBytes());
            from = a < 0 ? to : a + after.getBytes().length;
        }
        if (before != null) {
            int e = find(mem, from, to, before.getBytes());
            to = e < 0 ? to : e;
        }
        return new int[] {from, to};
    }

    /** A clause k of an INSPECT that matches len bytes at position i. */
    private interface InspectMatch {
        void at(int k, int i, int len);
    }

    /**
     * One scan from the left for the clauses mode[k] (1 ALL, 2 LEADING, 3 FIRST what[k]; 4
     * CHARACTERS) BEFORE INITIAL before[k] AFTER INITIAL after[k]: at each position the first
     * clause that matches takes it, and the scan goes on after the bytes it matched.
     */
    private void inspect(int[] mode, CobolVar[] what, CobolVar[] before, CobolVar[] after, InspectMatch match) {
        byte[] mem = getMemory();
        int[][] r = new int[mode.length][];
        byte[][] w = new byte[mode.length][];
        boolean[] done = new boolean[mode.length];
        for (int k = 0; k < mode.length; k++) {
            r[k] = region(before[k], after[k]);
            w[k] = mode[k] == 4 ? new byte[1] : what[k].getBytes();
        }
        for (int i = curOffset; i < getEnd(); ) {
            int step = 0;
            for (int k = 0; k < mode.length; k++) {
                if (done[k] || i < r[k][0] || i + w[k].length > r[k][1]) {
                    continue;
                }
                if (step == 0 && (mode[k] == 4 || Arrays.equals(mem, i, i + w[k].length, w[k], 0, w[k].length))) {
                    match.at(k, i, w[k].length);
                    step = w[k].length;
                    done[k] = mode[k] == 3;
                } else if (mode[k] == 2) {
                    done[k] = true;
                }
            }
            i += Math.max(step, 1);
        }
    }

    /**
     * INSPECT this TALLYING tally[i] FOR mode[i] (1 ALL, 2 LEADING, 3 FIRST what[i]; 4 CHARACTERS)
     * BEFORE INITIAL before[i] AFTER INITIAL after[i]: the count is added to tally[i].
     */
    public void inspect(NumericVar[] tally, int[] mode, CobolVar[] what, CobolVar[] before, CobolVar[] after, boolean[] figurative) {
        inspect(mode, what, before, after, (k, i, len) -> tally[k].addToMe(1));
    }

    /**
     * INSPECT this REPLACING mode[i] (1 ALL, 2 LEADING, 3 FIRST what[i]; 4 CHARACTERS) BY by[i]
     * BEFORE INITIAL before[i] AFTER INITIAL after[i].
     */
    public void inspect(int[] mode, CobolVar[] what, CobolVar[] by, CobolVar[] before, CobolVar[] after, boolean[] figurative) {
        byte[] mem = getMemory();
        inspect(mode, what, before, after, (k, i, len) -> {
            byte[] b = by[k] instanceof LiteralAll ? ((LiteralAll) by[k]).alnumBytes(len) : by[k].getBytes();
            System.arraycopy(b, 0, mem, i, len);
        });
    }
}
