/*
 * Keeps a PIC 1 bit item as one '0' or '1' character per bit and converts it to and from Java
 * booleans, integers, floating values and text. Every setter first builds a bit string of exactly
 * getBitLength() characters through a getBitValue overload, then hands it to the inherited
 * CobolVar.set. Getters read toString() back and pack it into a long using BIT_MASK. getBitOffset
 * and getBitLength are the hooks Pic1Bit overrides, so the shared getBitValue code sizes its
 * output for both the character form and the packed form.
 */
package com.veltera.types;

import com.veltera.rts.Factory;
import com.veltera.rts.ICobolVar;
import com.veltera.rts.VelteraRuntimeException;

/**
 * PIC 1 item: each bit is kept as a '0' or '1' character.
 */

public class Pic1 extends CobolVar {
    /**
     * Single-bit masks within one byte: index 0 is the most significant bit (0x80) and index 7 the
     * least; Pic1Bit tests and sets a bit at a bit offset with them.
     */
    static final int SET_BIT[] = {
        0x80,
        0x40,
        0x20,
        0x10,
        0x08,
        0x04,
        0x02,
        0x01
    };

    /**
     * Complements of SET_BIT within a byte, so ANDing with entry i clears bit i and keeps the
     * other seven.
     */
    static final int UNSET_BIT[] = {
        0x7F,
        0xBF,
        0xDF,
        0xEF,
        0xF7,
        0xFB,
        0xFD,
        0xFE
    };

    /**
     * Single-bit masks over a long: index 0 is the sign bit and index 63 the value 1. Callers
     * index from the end so the last bit of an item lands on the lowest-order bit.
     */
    static final long BIT_MASK[] = {
        0x8000000000000000L, //1
        0x4000000000000000L,
        0x2000000000000000L,
        0x1000000000000000L,
        0x0800000000000000L,
        0x0400000000000000L,
        0x0200000000000000L,
        0x0100000000000000L, //1 byte
        0x0080000000000000L,
        0x0040000000000000L,
        0x0020000000000000L,
        0x0010000000000000L,
        0x0008000000000000L,
        0x0004000000000000L,
        0x0002000000000000L,
        0x0001000000000000L, //2 byte
        0x0000800000000000L,
        0x0000400000000000L,
        0x0000200000000000L,
        0x0000100000000000L,
        0x0000080000000000L,
        0x0000040000000000L,
        0x0000020000000000L,
        0x0000010000000000L, //3 byte
        0x0000008000000000L,
        0x0000004000000000L,
        0x0000002000000000L,
        0x0000001000000000L,
        0x0000000800000000L,
        0x0000000400000000L,
        0x0000000200000000L,
        0x0000000100000000L, //4 byte
        0x0000000080000000L,
        0x0000000040000000L,
        0x0000000020000000L,
        0x0000000010000000L,
        0x0000000008000000L,
        0x0000000004000000L,
        0x0000000002000000L,
        0x0000000001000000L, //5 byte
        0x0000000000800000L,
        0x0000000000400000L,
        0x0000000000200000L,
        0x0000000000100000L,
        0x0000000000080000L,
        0x0000000000040000L,
        0x0000000000020000L,
        0x0000000000010000L, //6 byte
        0x0000000000008000L,
        0x0000000000004000L,
        0x0000000000002000L,
        0x0000000000001000L,
        0x0000000000000800L,
        0x0000000000000400L,
        0x0000000000000200L,
        0x0000000000000100L, //7 byte
        0x0000000000000080L,
        0x0000000000000040L,
        0x0000000000000020L,
        0x0000000000000010L,
        0x0000000000000008L,
        0x0000000000000004L,
        0x0000000000000002L,
        0x0000000000000001L  //8 byte
    };

    public Pic1(byte[] mem, int offs, int len, int dimSize[], int dim[], String name, boolean decComma) {
        super(mem, offs, len, dimSize, dim, name, decComma);
    }

    public Pic1(CobolVar parent, int offs, int len, int dimSize[], int dim[], String name, boolean decComma) {
        super(parent, offs, len, dimSize, dim, name, decComma);
    }

    /**
     * Literal whose bit length is the text length; the text goes through set(String), so
     * characters other than '0' and '1' become '0', and isFinal is set only after the value is
     * stored.
     */
    public Pic1(String val) {
        this(new byte[val.length()], 0, val.length(), null, null, "$literal$", false);
        this.set(val);
        isFinal = true;
    }

    /**
     * Literal of len bits holding the low len bits of val, e.g. (5, 4) stores "0101".
     */
    public Pic1(long val, int len) {
        this(new byte[len], 0, len, null, null, "$literal$", false);
        this.set(val);
        isFinal = true;
    }

    /**
     * Here each bit takes one memory position, so the bit offset and length are the byte offset
     * and length; Pic1Bit overrides both.
     */
    public int getBitOffset() {
        return getOffset();
    }

    public int getBitLength() {
        return getLength();
    }

    /**
     * Returns true when the text was null or empty or held a character other than '0' or '1'; the
     * fitted value is written even then.
     */
    public boolean set(String value) {
        StringBuilder result = new StringBuilder();
        boolean err = getBitValue(value, result);
        super.set(result.toString(), true);
        return err;
    }
    /**
     * Fits text to exactly getBitLength() characters: extra characters are dropped, each character
     * other than '0' or '1' becomes '0' and sets the error flag, and short text is padded with '0'
     * on the right. With 4 bits, "1x" gives "1000" and returns true; null or empty text gives all
     * zeros and true.
     */
    protected boolean getBitValue(String value, StringBuilder result) {
        boolean error = false;
        int bitLen = this.getBitLength();
        int valueLen = value != null ? value.length() : 0;
        if (valueLen > 0) {
            char c[] = value.toCharArray();
            for (int i = 0; i < c.length && i < bitLen; i++) {
                switch (c[i]) {
                case '0':
                case '1':
                    result.append(c[i]);
                    break;
                default:
                    result.append('0');
                    error = true;
                }
            }
        } else {
            error = true;
        }
        // Padding starts at the text length, so text at least as long as the item adds nothing
        // here.
        for (int i = valueLen; i < bitLen; i++) {
            result.append("0");
        }
        return error;
    }
    /**
     * Writes the low getBitLength() bits of value, most significant first, starting at BIT_MASK
     * index 64 - bitLen. With 4 bits and value 5, the masks 8, 4, 2 and 1 give "0101"; higher bits
     * of value are ignored.
     */
    protected void getBitValue(long value, StringBuilder result) {
        int bitLen = this.getBitLength();
        for (int b = BIT_MASK.length - bitLen; b < BIT_MASK.length; b++) {
            result.append((value & BIT_MASK[b]) == 0 ? '0' : '1');
        }
    }
    /**
     * Only the last, lowest bit carries the boolean and all earlier bits are '0', so true with 3
     * bits gives "001".
     */
    protected void getBitValue(boolean value, StringBuilder result) {
        int bitLen = this.getBitLength();
        for (int i = 0; i < bitLen-1; i++) {
            result.append('0');
        }
        result.append(value ? '1' : '0');
    }

    /**
     * Uses the object's text form; null throws NullPointerException rather than counting as empty
     * text.
     */
    public boolean set(Object value) {
        if (value != null) {
            return set(value.toString());
        }
        throw new NullPointerException();
    }

    public boolean set(boolean value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        super.set(result.toString(), true);
        return false;
    }

    /**
     * byte, short and int widen to long on the call, so negative values sign-extend: set((byte)-1)
     * on 12 bits stores all ones.
     */
    public boolean set(byte value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        super.set(result.toString(), true);
        return false;
    }

    /**
     * Routed through set(int), so a subclass override of set(int) also handles char.
     */
    public boolean set(char value) {
        return set((int)value);
    }

    public boolean set(short value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        super.set(result.toString(), true);
        return false;
    }

    public boolean set(int value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        super.set(result.toString(), true);
        return false;
    }

    public boolean set(long value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        super.set(result.toString(), true);
        return false;
    }

    /**
     * Stores the float's raw bit pattern, widened from int to long, rather than its numeric value;
     * tofloat reverses this.
     */
    public boolean set(float value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(FloatingPointConverter.floatToIntBits(value), result);
        super.set(result.toString(), true);
        return false;
    }

    public boolean set(double value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(FloatingPointConverter.doubleToLongBits(value), result);
        super.set(result.toString(), true);
        return false;
    }

    /**
     * Tests only the first bit, while isTrue needs the whole value to be exactly "1".
     */
    public boolean toboolean() {
        String s = toString();
        return  s.length() > 0 && s.charAt(0) == '1';
    }

    public byte tobyte() {
        return (byte)tolong();
    }

    public char tochar() {
        return (char)this.toint();
    }

    public short toshort() {
        return (short)tolong();
    }

    public int toint() {
        return (int)tolong();
    }

    /**
     * Right-aligns the bits: the last character maps to 1 and each earlier one to the next higher
     * power of two, so "101" gives 5. Any character other than '1' counts as 0.
     */
    public long tolong() {
        String s = toString();
        char c[] = s.toCharArray();
        long result = 0;
        for (int i = c.length - 1, b = BIT_MASK.length - 1; i >= 0; i--, b--) {
            if (c[i] == '1') {
                result |= BIT_MASK[b];
            }
        }
        return result;
    }

    /**
     * Reads the low 32 bits back as float bits, matching set(float).
     */
    public float tofloat() {
        return FloatingPointConverter.intBitsToFloat(toint());
    }

    public double todouble() {
        return FloatingPointConverter.longBitsToDouble(tolong());
    }

    void updateMemory(byte[] mem) {
    }

    /**
     * Compares the text forms character by character, which orders equal-length bit strings by
     * their numeric value.
     */
    public int compareTo(CobolVar cv) {
        return toString().compareTo(cv.toString());
    }

    /**
     * Numeric comparison of the tolong values, reduced to -1, 0 or 1.
     */
    public int compareTo(NumericVar nv) {
        long l = tolong() - nv.tolong();
        return l > 0 ? 1 : l < 0 ? -1 : 0;
    }

    public int compareTo(NumericVar nv, int collSeq[]) {
        return -1;
    }

    /**
     * The other operand picks its own compareTo overload for this item, and the result is negated
     * so its sign is seen from this item's side.
     */
    int internalCompare(ICobolVar value) {
        return -((CobolVar)value).compareTo(this);
    }

    /**
     * A move to a numeric edited item always fails with runtime error 151.
     */
    public CobolVar moveTo(PicNumEdit dest) {
        throw new VelteraRuntimeException(151, this.toString());
    }

    /**
     * Numeric destinations get the integer from tolong, so "0101" moves as 5.
     */
    public CobolVar moveTo(NumericVar dest) {
        dest.set(this.tolong());
        return this;
    }

    public boolean isTrue() {
        return toString().equals("1");
    }

    /**
     * Text destinations (PicN, PicX and Pic1) get the '0'/'1' characters themselves; a Pic1
     * destination then refits them to its own length through getBitValue.
     */
    public CobolVar moveTo(PicN dest) {
        dest.set(toString());
        return this;
    }

    public CobolVar moveTo(PicX dest) {
        dest.set(toString());
        return this;
    }

    public CobolVar moveTo(Pic1 dest) {
        dest.set(toString());
        return this;
    }

    public CobolNum num() {
        return CobolNum.noo(this.tolong(), 0);
    }

    /**
     * Numeric sources are copied by value, so their bits are right-aligned; other sources are
     * copied as text, which is left-aligned with non-bit characters turned to '0'.
     */
    void internalSet(CobolVar cv) {
        if (cv instanceof NumericVar) {
            set(cv.tolong());
        } else {
            set(cv.toString());
        }
    }

    /**
     * set(false) writes bitLen zeros, clearing every bit.
     */
    public void defaultInitialize() {
        this.set(false);
    }

    protected int getCategory() {
        return 6;
    }

    public Pic1 at(int[] idxs) {
        return (Pic1)intAt(idxs);
    }

    public Pic1 at(int ix) {
        return (Pic1)intAt(ix);
    }

    /**
     * Takes everything from start to the end: 8 positions from start 3 give length 6.
     */
    public Pic1 subBit(int start) {
        return subBit(start, getLen() - ((start) - 1));
    }

    /**
     * The result is a view on this item's memory, so writes through it change this item.
     */
    public Pic1 subBit(int start, int byteLen) {
        int len = getLen();
        Pic1 result;
        // A checkSubLen result of 0 or less marks an out-of-range request. When substringCheck is
        // -1 it is logged and when it is 1 it throws; any other value ignores it, and the clamping
        // below still runs.
        if (checkSubLen(start, byteLen, len) <= 0) {
            switch (substringCheck) {
                case -1:
                    Factory.log("CHECK SUBSTRING: detected index out of bound " +
                        name + "(" + start + ":" + byteLen + ") [" + len +"]");
                    break;
                case 1:
                    throw new VelteraRuntimeException(1,
                        name + "(" + start + ":" + byteLen + ") [" + len +"]");
            }
        }
        if (start < 1) {
            start = 1;
        }
        // A length of zero or less gives an empty item unless substr0lenAll is set, in which case
        // it means "to the end".
        if (!substr0lenAll && byteLen <= 0) {
            result = new Pic1(new byte[0], 0, 0, null, null, null, false);
        } else {
            if (byteLen <= 0) {
                byteLen = len - start + 1;
            } else {
                // The length is clamped to what is left after start, counted within the item or,
                // with Factory.substrUnbound, to the end of the backing memory. With length 8 and
                // start 3, a request for 10 gives 6.
                int maxLen = Factory.substrUnbound ? getMemory().length - getOffset() : len;
                byteLen = Math.max(0, Math.min(byteLen, maxLen - start + 1));
            }
            result = new Pic1(getMemory(), getOffset() + start - 1, byteLen, null, null, name, isDecPointComma);
            // Dynamic memory gets a new MemMan over the same array for the view.
            if (memory.isDynamic()) {
                result.memory = new MemMan(getMemory());
            }
        }
        return result;
    }

    /**
     * SPACE, ZERO, ALL ZERO and LOW-VALUES all clear every bit, because a bit item holds nothing
     * but 0 and 1.
     */
    public void setSpace() {
        set(0);
    }

    public void setAllZero() {
        set(0);
    }

    public void setZero() {
        set(0);
    }

    public void setLowValues() {
        set(0);
    }

    /**
     * HIGH-VALUES sets every bit to '1' through set(String).
     */
    public void setHighValues() {
        int bitLen = this.getBitLength();
        StringBuilder val = new StringBuilder();
        for (int i = 0; i < bitLen; i++) {
            val.append("1");
        }
        set(val.toString());
    }
}
