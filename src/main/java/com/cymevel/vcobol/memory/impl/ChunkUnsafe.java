/*
 * Reads and writes COBOL binary, float, display, packed and alphanumeric data directly in native
 * memory, always at the address field plus the caller's offset. Offsets are used as given, so
 * callers must keep them within length. A chunk can be pointed elsewhere by slice, or emptied by
 * makeNull, and then reused; the base field keeps the chunk being viewed reachable. Display and
 * packed writers turn a number into a decimal digit string and lay its rightmost digits into the
 * field. The readers rebuild the value digit by digit and then apply the sign found in the sign
 * byte or nibble. Every alphanumeric comparison goes through one compare routine.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.lang.reflect.Field;
import java.math.BigInteger;

import sun.misc.Unsafe;

/**
 * Base of the chunks over raw memory reached through <b>sun.misc.Unsafe</b>. The subclasses hold
 * the byte-order dependent binary accessors; this class holds those that do not depend on it.
 * <pre>
 * COMP/COMP-4 (C4) of any length: most significant byte first.
 * COMP-1/COMP-2 (C1S/C2S): the host's float format and byte order.
 * DISPLAY: one ASCII digit a byte. An embedded sign is put on the sign digit:
 *   I (IBM):          positive { A..I for 0..9, negative } J..R;
 *   A (ACU), M (MF):  positive 0..9 unchanged, negative p..y (0x70 + digit).
 *   Readers accept all of these whichever the variant. A separate sign is '+' or '-'.
 * PACKED: two digits a byte, the last nibble is the sign:
 *   PU 0xF; PSA and PSI 0xC positive, 0xD negative (0xB and 0xD read as negative).
 * </pre>
 * A chunk made with a size owns its memory, zero filled, and frees it when collected; slices keep
 * the chunk they come from alive.
 */
public abstract class ChunkUnsafe implements Chunk {

    private static final Unsafe UNSAFE;

    static {
        try {
            // The instance is taken by reflection from Unsafe's private static field. Any failure
            // is rethrown as ExceptionInInitializerError, so the class fails to load instead of
            // running without memory access.
            Field f = Unsafe.class.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            UNSAFE = (Unsafe) f.get(null);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * These are the display field kinds: unsigned, sign embedded in the trailing or leading digit,
     * and separate sign trailing or leading. The order matters, because kind >= ST is the test for
     * a separate sign byte that holds no digit.
     */
    private static final int DU = 0, IT = 1, IL = 2, ST = 3, SL = 4;
    /**
     * Both strings are indexed by digit value, so charAt(d) is the IBM overpunch for digit d; for
     * example, a negative 3 gives 'L'.
     */
    private static final String IBM_POSITIVE = "{ABCDEFGHI", IBM_NEGATIVE = "}JKLMNOPQR";

    /**
     * Zero means a null chunk, as isNull reports; a chunk made with a size always points at its
     * own allocation.
     */
    private long address;
    private int length;
    /** memory this chunk allocated, freed by finalize */
    private long allocated;
    /** the chunk whose memory this one views, kept so that it is not freed first */
    private Chunk base;

    public ChunkUnsafe(int size) {
        // At least one byte is requested, so even a size of 0 gets a real allocation and a nonzero
        // address. The memory is zero filled, and length still records the size that was asked
        // for.
        allocated = UNSAFE.allocateMemory(Math.max(size, 1));
        UNSAFE.setMemory(allocated, Math.max(size, 1), (byte) 0);
        address = allocated;
        length = size;
    }

    /**
     * The chunk views memory owned elsewhere. allocated stays 0, so finalize frees nothing, and no
     * base is held, so the caller must keep that memory alive.
     */
    public ChunkUnsafe(long address, int size) {
        this.address = address;
        this.length = size;
    }

    /**
     * Holding base stops the viewed chunk from being collected, finalized and freed while this
     * view is still in use.
     */
    protected ChunkUnsafe(ChunkUnsafe base, int offset, int length) {
        this.base = base;
        this.address = base.getBaseAddress() + offset;
        this.length = length;
    }

    protected Unsafe getUnsafe() {
        return UNSAFE;
    }

    @Override
    protected void finalize() throws Throwable {
        // Only memory this chunk allocated itself is freed. Setting allocated to zero makes a
        // second call do nothing.
        if (allocated != 0) {
            UNSAFE.freeMemory(allocated);
            allocated = 0;
        }
    }

    public long getBaseAddress() {
        return address;
    }

    public int getLength() {
        return length;
    }

    /**
     * The chunk is pointed at another chunk's memory. Memory it allocated itself is not released
     * here and stays allocated until finalize runs.
     */
    public void slice(Chunk chunk, int offset, int length) {
        base = chunk;
        address = chunk.getBaseAddress() + offset;
        this.length = length;
    }

    public void slice(Chunk chunk, int length) {
        slice(chunk, 0, length);
    }

    /**
     * base is cleared, so this chunk no longer keeps any earlier chunk alive; the caller owns the
     * lifetime of the raw address.
     */
    public void slice(long address, int length) {
        base = null;
        this.address = address;
        this.length = length;
    }

    public void makeNull() {
        // Both the address and the length become 0, and isNull then returns true.
        slice(0L, 0);
    }

    public boolean isNull() {
        return address == 0;
    }

    public byte getByte(int offset) {
        return UNSAFE.getByte(address + offset);
    }

    public void putByte(int offset, byte b) {
        UNSAFE.putByte(address + offset, b);
    }

    // --- fill and copy

    public void fill2(int offset, byte b) { UNSAFE.setMemory(address + offset, 2, b); }
    public void fill3(int offset, byte b) { UNSAFE.setMemory(address + offset, 3, b); }
    public void fill4(int offset, byte b) { UNSAFE.setMemory(address + offset, 4, b); }
    public void fill5(int offset, byte b) { UNSAFE.setMemory(address + offset, 5, b); }
    public void fill6(int offset, byte b) { UNSAFE.setMemory(address + offset, 6, b); }
    public void fill7(int offset, byte b) { UNSAFE.setMemory(address + offset, 7, b); }
    public void fill8(int offset, byte b) { UNSAFE.setMemory(address + offset, 8, b); }

    /**
     * Each of the three fill sizes makes the same single setMemory call; they differ in name only.
     */
    public void fillLarge(int offset, int length, byte b) { UNSAFE.setMemory(address + offset, length, b); }
    public void fillMedium(int offset, int length, byte b) { UNSAFE.setMemory(address + offset, length, b); }
    public void fillSmall(int offset, int length, byte b) { UNSAFE.setMemory(address + offset, length, b); }

    /**
     * The source is reached only through its base address, so any Chunk can be the source as long
     * as that address is real native memory.
     */
    public void copyLarge(int offset, Chunk chunk, int chunkOffset, int length) {
        UNSAFE.copyMemory(chunk.getBaseAddress() + chunkOffset, address + offset, length);
    }

    public void copyMedium(int offset, Chunk chunk, int chunkOffset, int length) {
        UNSAFE.copyMemory(chunk.getBaseAddress() + chunkOffset, address + offset, length);
    }

    /**
     * A single byte goes through getByte and putByte; copy2 to copy8 each make one copyMemory call
     * through copyMedium.
     */
    public void copy1(int offset, Chunk chunk, int chunkOffset) { putByte(offset, chunk.getByte(chunkOffset)); }
    public void copy2(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 2); }
    public void copy3(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 3); }
    public void copy4(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 4); }
    public void copy5(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 5); }
    public void copy6(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 6); }
    public void copy7(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 7); }
    public void copy8(int offset, Chunk chunk, int chunkOffset) { copyMedium(offset, chunk, chunkOffset, 8); }

    public void putByteArray(int offset, int length, byte[] array) {
        // The heap array is addressed as the array object plus ARRAY_BYTE_BASE_OFFSET, and the
        // native side as null plus an absolute address. Only the first length bytes of the array
        // are copied.
        UNSAFE.copyMemory(array, Unsafe.ARRAY_BYTE_BASE_OFFSET, null, address + offset, length);
    }

    public byte[] getAsByteArray(int offset, int length) {
        byte[] ret = new byte[length];
        // This is the same copy in the other direction, into a new array of exactly length bytes.
        UNSAFE.copyMemory(null, address + offset, ret, Unsafe.ARRAY_BYTE_BASE_OFFSET, length);
        return ret;
    }

    // --- COMP / COMP-4 of any length, most significant byte first

    private long getBigEndian(int offset, int length, boolean signed) {
        long a = address + offset;
        // The first byte is sign-extended when signed and taken as unsigned otherwise, and every
        // later byte is added unsigned. For example, bytes FF 38 give -200 signed and 65336
        // unsigned. Fields longer than 8 bytes shift their leading bytes out of the long.
        long ret = signed ? UNSAFE.getByte(a) : UNSAFE.getByte(a) & 0xFF;
        for (int i = 1; i < length; i++) {
            ret = (ret << 8) | (UNSAFE.getByte(a + i) & 0xFF);
        }
        return ret;
    }

    private void putBigEndian(int offset, int length, long value) {
        // Bytes are written from the last one back, taking the low 8 bits of the value each time.
        // For example, 300 in 2 bytes gives 01 2C. A value too large for length loses its high
        // bytes, and bytes beyond the eighth get the sign fill of the arithmetic shift.
        for (int i = length - 1; i >= 0; i--) {
            UNSAFE.putByte(address + offset + i, (byte) value);
            value >>= 8;
        }
    }

    public void put_Int_C4S(int offset, int length, int value) { putBigEndian(offset, length, value); }
    public void put_Long_C4S(int offset, int length, long value) { putBigEndian(offset, length, value); }
    /**
     * The unsigned writers store the absolute value, so -5 is written as 5. Widening to long first
     * makes Integer.MIN_VALUE come out as 2147483648.
     */
    public void put_Int_C4U(int offset, int length, int value) { putBigEndian(offset, length, Math.abs((long) value)); }
    public void put_Long_C4U(int offset, int length, long value) { putBigEndian(offset, length, Math.abs(value)); }

    public void put_BigInteger_C4U(int offset, int length, BigInteger value) {
        // This writes the same absolute value, but through BigInteger, so fields longer than 8
        // bytes keep every byte. byteValue supplies the low 8 bits at each step.
        value = value.abs();
        for (int i = length - 1; i >= 0; i--) {
            UNSAFE.putByte(address + offset + i, value.byteValue());
            value = value.shiftRight(8);
        }
    }

    /**
     * The Int readers cut the long to 32 bits, so a field wider than 4 bytes keeps only its low
     * part.
     */
    public int get_C4S_Int(int offset, int length) { return (int) getBigEndian(offset, length, true); }
    public long get_C4S_Long(int offset, int length) { return getBigEndian(offset, length, true); }
    public int get_C4U_Int(int offset, int length) { return (int) getBigEndian(offset, length, false); }
    public long get_C4U_Long(int offset, int length) { return getBigEndian(offset, length, false); }

    public BigInteger get_C4U_BigInteger(int offset, int length) {
        // Signum 1 makes the bytes a positive magnitude of any length, so the result is never
        // negative.
        return new BigInteger(1, getAsByteArray(offset, length));
    }

    // --- COMP-1 / COMP-2

    public void put_Float_C1S(int offset, float value) { UNSAFE.putFloat(address + offset, value); }
    /**
     * Unsafe reads and writes floats and doubles in the platform's native byte order, so these
     * accessors do not change with the subclass.
     */
    public float get_C1S_Float(int offset) { return UNSAFE.getFloat(address + offset); }
    public void put_Double_C2S(int offset, double value) { UNSAFE.putDouble(address + offset, value); }
    public double get_C2S_Double(int offset) { return UNSAFE.getDouble(address + offset); }

    // --- DISPLAY

    private static int digit(byte b) {
        // Every accepted digit encoding maps to 0..9: plain digits, p..y, A..I and J..R for 1..9,
        // and the braces for 0. Any other byte falls back to its low nibble, so a space (0x20)
        // reads as 0.
        if (b >= '0' && b <= '9') return b - '0';
        if (b >= 'p' && b <= 'y') return b - 'p';
        if (b >= 'A' && b <= 'I') return b - 'A' + 1;
        if (b >= 'J' && b <= 'R') return b - 'J' + 1;
        if (b == '{' || b == '}') return 0;
        return b & 0x0F;
    }

    private static boolean isNegativeDigit(byte b) {
        // Only '}', J..R and p..y count as negative; plain digits and the IBM positive characters
        // read as positive.
        return b == '}' || (b >= 'J' && b <= 'R') || (b >= 'p' && b <= 'y');
    }

    /**
     * Writes the rightmost digits of an absolute value, left-padded with zeros, then the sign as
     * kind and variant ask. Digits that do not fit are cut.
     */
    private void putDisplay(int offset, int length, String digits, boolean negative, int kind, char variant) {
        // Digits start after a leading separate sign and end before a trailing one, and count
        // leaves out that sign byte.
        int start = kind == SL ? offset + 1 : offset;
        int count = kind >= ST ? length - 1 : length;
        for (int i = 0; i < count; i++) {
            // d indexes digits from the right. With count 5 and digits "42", i = 0..2 give d < 0
            // and write '0', and i = 3 and 4 write '4' and '2', giving 00042. When there are more
            // digits than count, the leftmost ones are never reached.
            int d = digits.length() - count + i;
            putByte(start + i, d < 0 ? (byte) '0' : (byte) digits.charAt(d));
        }
        if (kind == ST || kind == SL) {
            // A separate sign is always written, as '+' or '-', even for zero.
            putByte(kind == ST ? offset + length - 1 : offset, negative ? (byte) '-' : (byte) '+');
        } else if (kind != DU) {
            int pos = kind == IT ? offset + length - 1 : offset;
            // The sign position has just been written as a plain digit, so subtracting '0'
            // recovers the value used for the table lookup.
            int d = getByte(pos) - '0';
            if (variant == 'I') {
                putByte(pos, (byte) (negative ? IBM_NEGATIVE : IBM_POSITIVE).charAt(d));
            } else if (negative) {
                // ACU and MF leave a positive digit plain, and only a negative one becomes 'p' +
                // d; for example, -7 in the sign position becomes 'w'.
                putByte(pos, (byte) ('p' + d));
            }
        }
    }

    private void putDisplay(int offset, int length, long value, int kind, char variant) {
        // The '-' is dropped from the string instead of negating the value, which keeps
        // Long.MIN_VALUE correct, since its magnitude does not fit in a long.
        String s = Long.toString(value);
        putDisplay(offset, length, value < 0 ? s.substring(1) : s, value < 0, kind, variant);
    }

    private void putDisplay(int offset, int length, BigInteger value, int kind, char variant) {
        putDisplay(offset, length, value.abs().toString(), value.signum() < 0, kind, variant);
    }

    /**
     * Any byte other than a negative overpunch or '-' reads as positive, and a DU field is always
     * positive.
     */
    private boolean isDisplayNegative(int offset, int length, int kind) {
        switch (kind) {
            case IT: return isNegativeDigit(getByte(offset + length - 1));
            case IL: return isNegativeDigit(getByte(offset));
            case ST: return getByte(offset + length - 1) == '-';
            case SL: return getByte(offset) == '-';
            default: return false;
        }
    }

    /**
     * Digits are gathered left to right through digit(), so overpunched or odd bytes still give
     * 0..9. For example, a trailing embedded "12L" reads as 123 and returns -123, because 'L' is
     * negative. Fields of more than 18 digits can exceed the long range and should use the
     * BigInteger readers.
     */
    private long getDisplayLong(int offset, int length, int kind) {
        int start = kind == SL ? offset + 1 : offset;
        int count = kind >= ST ? length - 1 : length;
        long ret = 0;
        for (int i = 0; i < count; i++) {
            ret = ret * 10 + digit(getByte(start + i));
        }
        return isDisplayNegative(offset, length, kind) ? -ret : ret;
    }

    private BigInteger getDisplayBigInteger(int offset, int length, int kind) {
        int start = kind == SL ? offset + 1 : offset;
        int count = kind >= ST ? length - 1 : length;
        // The leading '0' keeps the string parseable when count is 0, so an empty run of digits
        // reads as zero.
        StringBuilder sb = new StringBuilder(count + 1).append('0');
        for (int i = 0; i < count; i++) {
            sb.append((char) ('0' + digit(getByte(start + i))));
        }
        BigInteger ret = new BigInteger(sb.toString());
        return isDisplayNegative(offset, length, kind) ? ret.negate() : ret;
    }

    /**
     * Each public display accessor only fixes kind and variant. The variant affects only writers
     * with an embedded sign, because the readers accept every encoding.
     */
    public void put_Int_DU(int offset, int length, int value) { putDisplay(offset, length, value, DU, ' '); }
    public void put_Long_DU(int offset, int length, long value) { putDisplay(offset, length, value, DU, ' '); }
    public void put_BigInteger_DU(int offset, int length, BigInteger value) { putDisplay(offset, length, value, DU, ' '); }

    public void put_Int_DSITA(int offset, int length, int value) { putDisplay(offset, length, value, IT, 'A'); }
    public void put_Int_DSITI(int offset, int length, int value) { putDisplay(offset, length, value, IT, 'I'); }
    public void put_Int_DSITM(int offset, int length, int value) { putDisplay(offset, length, value, IT, 'M'); }
    public void put_Long_DSITA(int offset, int length, long value) { putDisplay(offset, length, value, IT, 'A'); }
    public void put_Long_DSITI(int offset, int length, long value) { putDisplay(offset, length, value, IT, 'I'); }
    public void put_Long_DSITM(int offset, int length, long value) { putDisplay(offset, length, value, IT, 'M'); }
    public void put_BigInteger_DSITA(int offset, int length, BigInteger value) { putDisplay(offset, length, value, IT, 'A'); }
    public void put_BigInteger_DSITI(int offset, int length, BigInteger value) { putDisplay(offset, length, value, IT, 'I'); }
    public void put_BigInteger_DSITM(int offset, int length, BigInteger value) { putDisplay(offset, length, value, IT, 'M'); }

    public void put_Int_DSILA(int offset, int length, int value) { putDisplay(offset, length, value, IL, 'A'); }
    public void put_Int_DSILI(int offset, int length, int value) { putDisplay(offset, length, value, IL, 'I'); }
    public void put_Int_DSILM(int offset, int length, int value) { putDisplay(offset, length, value, IL, 'M'); }
    public void put_Long_DSILA(int offset, int length, long value) { putDisplay(offset, length, value, IL, 'A'); }
    public void put_Long_DSILI(int offset, int length, long value) { putDisplay(offset, length, value, IL, 'I'); }
    public void put_Long_DSILM(int offset, int length, long value) { putDisplay(offset, length, value, IL, 'M'); }
    public void put_BigInteger_DSILA(int offset, int length, BigInteger value) { putDisplay(offset, length, value, IL, 'A'); }
    public void put_BigInteger_DSILI(int offset, int length, BigInteger value) { putDisplay(offset, length, value, IL, 'I'); }
    public void put_BigInteger_DSILM(int offset, int length, BigInteger value) { putDisplay(offset, length, value, IL, 'M'); }

    public void put_Int_DSST(int offset, int length, int value) { putDisplay(offset, length, value, ST, ' '); }
    public void put_Long_DSST(int offset, int length, long value) { putDisplay(offset, length, value, ST, ' '); }
    public void put_BigInteger_DSST(int offset, int length, BigInteger value) { putDisplay(offset, length, value, ST, ' '); }
    public void put_Int_DSSL(int offset, int length, int value) { putDisplay(offset, length, value, SL, ' '); }
    public void put_Long_DSSL(int offset, int length, long value) { putDisplay(offset, length, value, SL, ' '); }
    public void put_BigInteger_DSSL(int offset, int length, BigInteger value) { putDisplay(offset, length, value, SL, ' '); }

    /**
     * The Int readers narrow the long result, so values outside the int range wrap.
     */
    public int get_DU_Int(int offset, int length) { return (int) getDisplayLong(offset, length, DU); }
    public long get_DU_Long(int offset, int length) { return getDisplayLong(offset, length, DU); }
    public BigInteger get_DU_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, DU); }

    public int get_DSITA_Int(int offset, int length) { return (int) getDisplayLong(offset, length, IT); }
    public int get_DSITI_Int(int offset, int length) { return (int) getDisplayLong(offset, length, IT); }
    public int get_DSITM_Int(int offset, int length) { return (int) getDisplayLong(offset, length, IT); }
    public long get_DSITA_Long(int offset, int length) { return getDisplayLong(offset, length, IT); }
    public long get_DSITI_Long(int offset, int length) { return getDisplayLong(offset, length, IT); }
    public long get_DSITM_Long(int offset, int length) { return getDisplayLong(offset, length, IT); }
    public BigInteger get_DSITA_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, IT); }
    public BigInteger get_DSITI_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, IT); }
    public BigInteger get_DSITM_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, IT); }

    public int get_DSILA_Int(int offset, int length) { return (int) getDisplayLong(offset, length, IL); }
    public int get_DSILI_Int(int offset, int length) { return (int) getDisplayLong(offset, length, IL); }
    public int get_DSILM_Int(int offset, int length) { return (int) getDisplayLong(offset, length, IL); }
    public long get_DSILA_Long(int offset, int length) { return getDisplayLong(offset, length, IL); }
    public long get_DSILI_Long(int offset, int length) { return getDisplayLong(offset, length, IL); }
    public long get_DSILM_Long(int offset, int length) { return getDisplayLong(offset, length, IL); }
    public BigInteger get_DSILA_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, IL); }
    public BigInteger get_DSILI_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, IL); }
    public BigInteger get_DSILM_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, IL); }

    public int get_DSST_Int(int offset, int length) { return (int) getDisplayLong(offset, length, ST); }
    public long get_DSST_Long(int offset, int length) { return getDisplayLong(offset, length, ST); }
    public BigInteger get_DSST_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, ST); }
    public int get_DSSL_Int(int offset, int length) { return (int) getDisplayLong(offset, length, SL); }
    public long get_DSSL_Long(int offset, int length) { return getDisplayLong(offset, length, SL); }
    public BigInteger get_DSSL_BigInteger(int offset, int length) { return getDisplayBigInteger(offset, length, SL); }

    /**
     * offset is that of the sign digit; it becomes a plain digit.
     */
    public void clearSign_DUA(int offset) { putByte(offset, (byte) ('0' + digit(getByte(offset)))); }
    /**
     * All three variants do the same thing. digit() decodes any sign encoding, so the byte becomes
     * the plain digit whatever variant wrote it; for example, 'L' becomes '3'.
     */
    public void clearSign_DUI(int offset) { putByte(offset, (byte) ('0' + digit(getByte(offset)))); }
    public void clearSign_DUM(int offset) { putByte(offset, (byte) ('0' + digit(getByte(offset)))); }

    /**
     * Adds the source to this field; the sum is cut to this field's digits.
     */
    public void add_DU_DU(int offset, int length, Chunk source, int sourceOffset, int sourceLength) {
        // Both fields are read as BigInteger, so the addition itself cannot overflow. Both DU
        // reads are unsigned, so the sum is never negative. For example, a 3-digit field holding
        // 950 plus 75 gives 1025, which is stored as 025.
        put_BigInteger_DU(offset, length, get_DU_BigInteger(offset, length).add(source.get_DU_BigInteger(sourceOffset, sourceLength)));
    }

    // --- PACKED DECIMAL

    private void putPacked(int offset, int length, String digits, int sign) {
        // Nibble positions are counted from the right: the sign is position 0, in the last byte's
        // low nibble, and digits fill positions 1 and up. hi and lo are the positions of byte i's
        // high and low nibbles, while h and l turn them into indexes into digits, where a negative
        // index means a leading zero. For example, 123 in 2 bytes gives 12 3C, and digits beyond
        // nibbles - 1 are never reached.
        int nibbles = length * 2;
        for (int i = 0; i < length; i++) {
            int hi = nibbles - 2 * i - 1, lo = hi - 1;
            int h = digits.length() - hi;
            int l = digits.length() - lo;
            int b = ((h >= 0 ? digits.charAt(h) - '0' : 0) << 4) | (i == length - 1 ? sign : (l >= 0 ? digits.charAt(l) - '0' : 0));
            putByte(offset + i, (byte) b);
        }
    }

    private void putPacked(int offset, int length, long value, boolean signed) {
        String s = Long.toString(value);
        // An unsigned field always gets sign nibble F and stores the magnitude, so -5 in one byte
        // becomes 5F. The digits come from the string for the same Long.MIN_VALUE reason as in
        // putDisplay.
        putPacked(offset, length, value < 0 ? s.substring(1) : s, !signed ? 0xF : value < 0 ? 0xD : 0xC);
    }

    private void putPacked(int offset, int length, BigInteger value, boolean signed) {
        putPacked(offset, length, value.abs().toString(), !signed ? 0xF : value.signum() < 0 ? 0xD : 0xC);
    }

    private boolean isPackedNegative(int offset, int length, boolean signed) {
        // Only the low nibble of the last byte is read as the sign. An unsigned read ignores it,
        // so any sign nibble gives a positive value there.
        int sign = getByte(offset + length - 1) & 0x0F;
        return signed && (sign == 0xD || sign == 0xB);
    }

    /**
     * Both nibbles are taken from every byte except the last, whose low nibble is the sign. For
     * example, bytes 12 3D read as 123 and return -123.
     */
    private long getPackedLong(int offset, int length, boolean signed) {
        long ret = 0;
        for (int i = 0; i < length; i++) {
            int b = getByte(offset + i) & 0xFF;
            ret = ret * 10 + (b >> 4);
            if (i < length - 1) {
                ret = ret * 10 + (b & 0x0F);
            }
        }
        return isPackedNegative(offset, length, signed) ? -ret : ret;
    }

    private BigInteger getPackedBigInteger(int offset, int length, boolean signed) {
        // This is the same walk as getPackedLong, built into a string. A nibble above 9 becomes a
        // non-digit character, and the BigInteger parse then throws NumberFormatException.
        StringBuilder sb = new StringBuilder(length * 2).append('0');
        for (int i = 0; i < length; i++) {
            int b = getByte(offset + i) & 0xFF;
            sb.append((char) ('0' + (b >> 4)));
            if (i < length - 1) {
                sb.append((char) ('0' + (b & 0x0F)));
            }
        }
        BigInteger ret = new BigInteger(sb.toString());
        return isPackedNegative(offset, length, signed) ? ret.negate() : ret;
    }

    /**
     * The PSA and PSI forms behave the same, both writing C or D; only PU differs, always writing
     * F.
     */
    public void put_Int_PU(int offset, int length, int value) { putPacked(offset, length, value, false); }
    public void put_Int_PSA(int offset, int length, int value) { putPacked(offset, length, value, true); }
    public void put_Int_PSI(int offset, int length, int value) { putPacked(offset, length, value, true); }
    public void put_Long_PU(int offset, int length, long value) { putPacked(offset, length, value, false); }
    public void put_Long_PSA(int offset, int length, long value) { putPacked(offset, length, value, true); }
    public void put_Long_PSI(int offset, int length, long value) { putPacked(offset, length, value, true); }
    public void put_BigInteger_PU(int offset, int length, BigInteger value) { putPacked(offset, length, value, false); }
    public void put_BigInteger_PSA(int offset, int length, BigInteger value) { putPacked(offset, length, value, true); }
    public void put_BigInteger_PSI(int offset, int length, BigInteger value) { putPacked(offset, length, value, true); }

    public int get_PU_Int(int offset, int length) { return (int) getPackedLong(offset, length, false); }
    public int get_PSI_Int(int offset, int length) { return (int) getPackedLong(offset, length, true); }
    public int get_PSA_Int(int offset, int length) { return (int) getPackedLong(offset, length, true); }
    public long get_PU_Long(int offset, int length) { return getPackedLong(offset, length, false); }
    public long get_PSI_Long(int offset, int length) { return getPackedLong(offset, length, true); }
    public long get_PSA_Long(int offset, int length) { return getPackedLong(offset, length, true); }
    public BigInteger get_PU_BigInteger(int offset, int length) { return getPackedBigInteger(offset, length, false); }
    public BigInteger get_PSI_BigInteger(int offset, int length) { return getPackedBigInteger(offset, length, true); }
    public BigInteger get_PSA_BigInteger(int offset, int length) { return getPackedBigInteger(offset, length, true); }

    /**
     * start is the offset of the byte holding the sign, which becomes 0xD if negative, else 0xC.
     */
    public void fixSign_PSI(int start) {
        int b = getByte(start) & 0xFF;
        int sign = b & 0x0F;
        // 0xB becomes 0xD, any other non-D nibble becomes 0xC, and the digit nibble is kept; for
        // example, 0x3F becomes 0x3C.
        putByte(start, (byte) ((b & 0xF0) | (sign == 0xD || sign == 0xB ? 0xD : 0xC)));
    }

    public void fixSign_PU(int start) {
        // ORing with 0x0F forces the sign nibble to F and leaves the digit nibble as it is; for
        // example, 0x3D becomes 0x3F.
        putByte(start, (byte) (getByte(start) | 0x0F));
    }

    // --- alphanumeric comparison

    /**
     * Compares byte by byte as unsigned, through the locale map if given. A shorter side is
     * padded with spaces, or repeated when it is an ALL literal; with one ALL side the length is
     * that of the other side.
     */
    private int compare(int offset, int length, boolean all, Chunk other, int otherOffset, int otherLength, boolean otherAll, int[] localeMap) {
        // An ALL side repeats to the other side's length, while two plain sides, or two ALL sides,
        // compare over the longer length. For example, ALL "AB" against a 5-byte "ABABC" matches A
        // B A B and then compares A with C, giving -1.
        int n = all && !otherAll ? otherLength : otherAll && !all ? length : Math.max(length, otherLength);
        for (int i = 0; i < n; i++) {
            // Past its own length, a side supplies a repeat of its own bytes when it is ALL, and a
            // space (0x20) otherwise.
            int a = i < length ? getByte(offset + i) & 0xFF : all ? getByte(offset + i % length) & 0xFF : ' ';
            int b = i < otherLength ? other.getByte(otherOffset + i) & 0xFF : otherAll ? other.getByte(otherOffset + i % otherLength) & 0xFF : ' ';
            if (localeMap != null) {
                // Each byte is replaced by its entry in the map before the comparison, so the map
                // must cover indexes 0..255.
                a = localeMap[a];
                b = localeMap[b];
            }
            // The first differing position decides, and the result is only ever -1, 0 or 1.
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Both sides take the same length here, so no padding ever applies.
     */
    public int compareAlphaNum(int offset, Chunk other, int otherOffset, int length) {
        return compare(offset, length, false, other, otherOffset, length, false, null);
    }

    public int compareAlphaNum(int offset, Chunk other, int otherOffset, int length, int[] localeMap) {
        return compare(offset, length, false, other, otherOffset, length, false, localeMap);
    }

    public int compareAlphaNum(int offset, int length, Chunk other, int otherOffset, int otherLength) {
        return compare(offset, length, false, other, otherOffset, otherLength, false, null);
    }

    public int compareAlphaNum(int offset, int length, Chunk other, int otherOffset, int otherLength, int[] localeMap) {
        return compare(offset, length, false, other, otherOffset, otherLength, false, localeMap);
    }

    /**
     * RightAll marks the other side as an ALL literal, and LeftAll marks this side.
     */
    public int compareAlphaNumRightAll(int offset, int length, Chunk other, int otherOffset, int otherLength) {
        return compare(offset, length, false, other, otherOffset, otherLength, true, null);
    }

    public int compareAlphaNumRightAll(int offset, int length, Chunk other, int otherOffset, int otherLength, int[] localeMap) {
        return compare(offset, length, false, other, otherOffset, otherLength, true, localeMap);
    }

    public int compareAlphaNumLeftAll(int offset, int length, Chunk other, int otherOffset, int otherLength) {
        return compare(offset, length, true, other, otherOffset, otherLength, false, null);
    }

    public int compareAlphaNumLeftAll(int offset, int length, Chunk other, int otherOffset, int otherLength, int[] localeMap) {
        return compare(offset, length, true, other, otherOffset, otherLength, false, localeMap);
    }

    public int compareAlphaNumLeftAllRightAll(int offset, int length, Chunk other, int otherOffset, int otherLength) {
        return compare(offset, length, true, other, otherOffset, otherLength, true, null);
    }

    public int compareAlphaNumLeftAllRightAll(int offset, int length, Chunk other, int otherOffset, int otherLength, int[] localeMap) {
        return compare(offset, length, true, other, otherOffset, otherLength, true, localeMap);
    }

    public int compareAlphaNumAllByte(int offset, int length, byte value) {
        return compareAlphaNumAllByte(offset, length, value, null);
    }

    public int compareAlphaNumAllByte(int offset, int length, byte value, int[] localeMap) {
        // The field is compared with the one byte repeated to its own length, both mapped through
        // the locale map when one is given. A zero length returns 0.
        int b = localeMap != null ? localeMap[value & 0xFF] : value & 0xFF;
        for (int i = 0; i < length; i++) {
            int a = localeMap != null ? localeMap[getByte(offset + i) & 0xFF] : getByte(offset + i) & 0xFF;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
