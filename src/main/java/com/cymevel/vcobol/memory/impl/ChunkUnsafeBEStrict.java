/*
 * Reads and writes big-endian binary values in raw memory through sun.misc.Unsafe, moving exactly
 * one byte per access. Every accessor adds its offset to the cached baseAddress field, so the
 * slice and makeNull overrides must re-read that field whenever the superclass re-points the
 * chunk. Integer getters build values from the most significant byte upward, and putters write
 * from the highest address downward. Float and double accessors store their IEEE bit patterns
 * through the 4-byte and 8-byte integer paths.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.math.BigInteger;

import sun.misc.Unsafe;

public class ChunkUnsafeBEStrict extends ChunkUnsafeBE {

	/**
	 * Cached once per instance, so the accessors below can call it directly.
	 */
	private Unsafe unsafe = getUnsafe();

	/**
	 * Field initializers run after the superclass constructor returns, so this picks up the
	 * address that constructor set. Every accessor relies on this copy, so it must be refreshed
	 * whenever the chunk is re-pointed.
	 */
	private long baseAddress = getBaseAddress();
	
	public ChunkUnsafeBEStrict(int capacity) {
		super(capacity);
	}

	public ChunkUnsafeBEStrict(long baseAddr, int capacity) {
		super(baseAddr, capacity);
	}

	protected ChunkUnsafeBEStrict(ChunkUnsafe base, int basePos, int length) {
		super(base, basePos, length);
	}

	@Override
	public Chunk slice(int pos, int length) {
		// The view shares this chunk's memory starting at pos. It is created as this same class,
		// so the slice keeps byte-by-byte access.
		Chunk chunk = new ChunkUnsafeBEStrict(this, pos, length);
		return chunk;
	}

	@Override
	public String toString() {
		// Shows the cached address, which may differ from the superclass's value if a refresh was
		// missed.
		return "ChunkUnsafeBEStrict:" + Long.toHexString(baseAddress);
	}

	@Override
	public void copy2(int pos, Chunk src, int srcPos) {
		// The source must be a ChunkUnsafe, or the cast throws. Neither offset is checked against
		// either chunk's capacity.
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
	}

	@Override
	public void copy3(int pos, Chunk src, int srcPos) {
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
	}

	@Override
	public void copy4(int pos, Chunk src, int srcPos) {
		// The fixed-size copies from copy4 to copy8 differ only in their loop count. Each moves
		// one byte per access and never uses a wider load.
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		for (int i = 0; i < 4; i++) {
			unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		}
	}

	@Override
	public void copy5(int pos, Chunk src, int srcPos) {
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		for (int i = 0; i < 5; i++) {
			unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		}
	}

	@Override
	public void copy6(int pos, Chunk src, int srcPos) {
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		for (int i = 0; i < 6; i++) {
			unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		}
	}

	@Override
	public void copy7(int pos, Chunk src, int srcPos) {
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		for (int i = 0; i < 7; i++) {
			unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		}
	}

	@Override
	public void copy8(int pos, Chunk src, int srcPos) {
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		for (int i = 0; i < 8; i++) {
			unsafe.putByte(dstAddr++, unsafe.getByte(srcAddr++));
		}
	}

	@Override
	public void copyMedium(int pos, Chunk src, int srcPos, int length) {
		long srcAddr = ((ChunkUnsafe) src).getBaseAddress() + srcPos;
		long dstAddr = baseAddress + pos;
		// Variable-length copies go through the bulk Unsafe copy instead of a per-byte loop.
		unsafe.copyMemory(srcAddr, dstAddr, length);
	}

	@Override
	public int get_C4S2_Int(int pos) {
		long addr = baseAddress + pos;
		// The first byte is read signed, so its sign spreads into the upper bits and the result is
		// a signed 16-bit value. For example, bytes FF 38 give -1, shifted to -256, then OR 0x38,
		// which is -200.
		int ret = unsafe.getByte(addr++);
		ret <<= 8;
		// Masking stops a byte of 0x80 or higher from sign-extending and overwriting the bits
		// already gathered.
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		return ret;
	}

	@Override
	public long get_C4S2_Long(int pos) {
		long addr = baseAddress + pos;
		long ret = unsafe.getByte(addr++);
		ret <<= 8;
		long b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		return ret;
	}

	@Override
	public int get_C4S4_Int(int pos) {
		long addr = baseAddress + pos;
		// This is the same scheme over four bytes. For example, 00 00 01 02 gives 258.
		int ret = unsafe.getByte(addr++);
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		ret <<= 8;
		int b2 = unsafe.getByte(addr++) & 0xff;
		ret |= b2;
		ret <<= 8;
		int b3 = unsafe.getByte(addr) & 0xff;
		ret |= b3;
		return ret;
	}

	@Override
	public int get_C5S4_Int(int pos) {
		long addr = baseAddress + pos;
		// This decodes exactly like get_C4S4_Int.
		int ret = unsafe.getByte(addr++);
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		ret <<= 8;
		int b2 = unsafe.getByte(addr++) & 0xff;
		ret |= b2;
		ret <<= 8;
		int b3 = unsafe.getByte(addr) & 0xff;
		ret |= b3;
		return ret;
	}

	@Override
	public long get_C4S4_Long(int pos) {
		long addr = baseAddress + pos;
		// The result is held in a long but always lies within the signed 32-bit range, because
		// only the first byte carries a sign.
		long ret = unsafe.getByte(addr++);
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		ret <<= 8;
		int b2 = unsafe.getByte(addr++) & 0xff;
		ret |= b2;
		ret <<= 8;
		int b3 = unsafe.getByte(addr) & 0xff;
		ret |= b3;
		return ret;
	}

	@Override
	public long get_C4U2_Long(int pos) {
		long addr = baseAddress + pos;
		// Masking the first byte too makes the value unsigned. For example, FF FF gives 65535
		// instead of -1.
		long ret = unsafe.getByte(addr++) & 0xff;
		ret <<= 8;
		int b1 = unsafe.getByte(addr) & 0xff;
		ret |= b1;
		return ret;
	}

	@Override
	public long get_C4U4_Long(int pos) {
		long addr = baseAddress + pos;
		// This is unsigned over four bytes, so values up to 4294967295 come back. That range does
		// not fit in an int, which is why a long is returned.
		long ret = unsafe.getByte(addr++) & 0xff;
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		ret <<= 8;
		int b2 = unsafe.getByte(addr++) & 0xff;
		ret |= b2;
		ret <<= 8;
		int b3 = unsafe.getByte(addr) & 0xff;
		ret |= b3;
		return ret;
	}

	@Override
	public int get_C4U2_Int(int pos) {
		long addr = baseAddress + pos;
		int ret = unsafe.getByte(addr++) & 0xff;
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		return ret;
	}

	@Override
	public int get_C5U2_Int(int pos) {
		long addr = baseAddress + pos;
		int ret = unsafe.getByte(addr++) & 0xff;
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		return ret;
	}

	@Override
	public long get_C5U4_Long(int pos) {
		long addr = baseAddress + pos;
		long ret = unsafe.getByte(addr++) & 0xff;
		ret <<= 8;
		int b1 = unsafe.getByte(addr++) & 0xff;
		ret |= b1;
		ret <<= 8;
		int b2 = unsafe.getByte(addr++) & 0xff;
		ret |= b2;
		ret <<= 8;
		int b3 = unsafe.getByte(addr) & 0xff;
		ret |= b3;
		return ret;
	}

	@Override
	public void put_Int_C4S2(int pos, int v) {
		// Writing starts at the last byte and moves down, so the low byte ends up at the higher
		// address. For example, 0x1234 stores 12 at pos and 34 at pos+1. Bits above the low 16 are
		// dropped.
		long addr = baseAddress + pos + 1;
		int b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		int b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
	}

	@Override
	public void put_Int_C4S4(int pos, int v) {
		// Four bytes are written from pos+3 down to pos. For example, -2 is stored as FF FF FF FE.
		long addr = baseAddress + pos + 3;
		int b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		int b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
		v >>= 8;
		int b2 = v & 0xff;
		unsafe.putByte(addr--, (byte) b2);
		v >>= 8;
		int b3 = v & 0xff;
		unsafe.putByte(addr--, (byte) b3);
	}

	@Override
	public void put_Int_C5S4(int pos, int v) {
		long addr = baseAddress + pos + 3;
		int b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		int b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
		v >>= 8;
		int b2 = v & 0xff;
		unsafe.putByte(addr--, (byte) b2);
		v >>= 8;
		int b3 = v & 0xff;
		unsafe.putByte(addr--, (byte) b3);
	}

	@Override
	public void put_Long_C4S2(int pos, long v) {
		long addr = baseAddress + pos + 1;
		long b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		long b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
	}

	@Override
	public void put_Long_C4S4(int pos, long v) {
		long addr = baseAddress + pos + 3;
		long b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		long b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
		v >>= 8;
		long b2 = v & 0xff;
		unsafe.putByte(addr--, (byte) b2);
		v >>= 8;
		long b3 = v & 0xff;
		unsafe.putByte(addr--, (byte) b3);
	}

	@Override
	public void put_Long_C4U2(int pos, long v) {
		// The unsigned formats store the magnitude, so the sign is dropped first. For example,
		// -300 is stored as 01 2C. Only the low 16 bits of the magnitude survive.
		v = Math.abs(v);
		long addr = baseAddress + pos + 1;
		long b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		long b1 = v & 0xff;
		unsafe.putByte(addr, (byte) b1);
	}

	@Override
	public void put_Long_C4U4(int pos, long v) {
		v = Math.abs(v);
		long addr = baseAddress + pos + 3;
		long b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		long b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
		v >>= 8;
		long b2 = v & 0xff;
		unsafe.putByte(addr--, (byte) b2);
		v >>= 8;
		long b3 = v & 0xff;
		unsafe.putByte(addr--, (byte) b3);
	}

	@Override
	public void put_Int_C4U2(int pos, int v) {
		v = Math.abs(v);
		long addr = baseAddress + pos + 1;
		int b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		int b1 = v & 0xff;
		unsafe.putByte(addr, (byte) b1);
	}

	@Override
	public void put_Int_C5U2(int pos, int v) {
		v = Math.abs(v);
		long addr = baseAddress + pos + 1;
		int b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		int b1 = v & 0xff;
		unsafe.putByte(addr, (byte) b1);
	}

	@Override
	public void put_Long_C5U4(int pos, long v) {
		v = Math.abs(v);
		long addr = baseAddress + pos + 3;
		long b0 = v & 0xff;
		unsafe.putByte(addr--, (byte) b0);
		v >>= 8;
		long b1 = v & 0xff;
		unsafe.putByte(addr--, (byte) b1);
		v >>= 8;
		long b2 = v & 0xff;
		unsafe.putByte(addr--, (byte) b2);
		v >>= 8;
		long b3 = v & 0xff;
		unsafe.putByte(addr, (byte) b3);
	}

	@Override
	public long get_C4S8_Long(int pos) {
		long addr = baseAddress + pos;
		// Only the first byte is sign-extended. The loop then shifts in the seven remaining masked
		// bytes.
		long ret = unsafe.getByte(addr++);
		for (int i = 1; i < 8; i++) {
			ret <<= 8;
			long b = unsafe.getByte(addr++) & 0xff;
			ret |= b;
		}
		return ret;
	}

	@Override
	public void put_Long_C4S8(int pos, long v) {
		// Starting at pos+7 and stepping down eight times writes the long in big-endian order. The
		// arithmetic shift is harmless because only the low byte is taken each round.
		long addr = baseAddress + pos + 8 - 1;
		for (int i = 0; i < 8; i++) {
			long b = v & 0xff;
			unsafe.putByte(addr--, (byte) b);
			v >>= 8;
		}
	}

	@Override
	public void putIntArray(int pos, int[] values) {
		// Each element takes 4 bytes, and addr advances by 4 per element. An empty array writes
		// nothing.
		int numElements = values.length;
		long addr = baseAddress + pos;
		for (int i = 0; i < numElements; i++) {
			int v = values[i];
			// Within an element, j runs from 3 down, so the low byte lands at addr+3. For example,
			// {1} writes 00 00 00 01.
			for (int j = 3; j >= 0; j--) {
				int b = v & 0xff;
				unsafe.putByte(addr + j, (byte) b);
				v >>= 8;
			}
			addr += 4;
		}
	}

	@Override
	public void put_BigInteger_C4S(int pos, int length, BigInteger v) {
		// addr starts one past the field and is decremented before each write. A length of zero
		// writes nothing.
		long addr = baseAddress + pos + length;
		for (int i = 0; i < length; i++) {
			addr -= 1;
			// byteValue yields the low 8 bits of the two's-complement form. Because shiftRight
			// rounds toward negative infinity, negative values keep producing FF. For example,
			// length 3 and -2 give FF FF FE.
			byte bv = v.byteValue();
			unsafe.putByte(addr, bv);
			v = v.shiftRight(8);
		}
	}

	@Override
	public void put_BigInteger_C4S8(int pos, BigInteger v) {
		long addr = baseAddress + pos + 8;
		for (int i = 0; i < 8; i++) {
			addr -= 1;
			byte bv = v.byteValue();
			unsafe.putByte(addr, bv);
			v = v.shiftRight(8);
		}
	}

	@Override
	public BigInteger get_C4S_BigInteger(int pos, int length) {
		long addr = baseAddress + pos;
		// ret stays null until the first byte is read, and that byte is taken signed to fix the
		// sign. A length of zero therefore returns null. For example, FF FE gives -1, shifted to
		// -256, then OR 254, which is -2.
		BigInteger ret = null;
		for (int i = 0; i < length; i++) {
			byte bv = unsafe.getByte(addr);
			addr += 1;
			if (ret == null) {
				ret = BigInteger.valueOf(bv);
			} else {
				ret = ret.shiftLeft(8);
				ret = ret.or(BigInteger.valueOf(bv & 0xff));
			}
		}
		return ret;
	}

	@Override
	public BigInteger get_C4S8_BigInteger(int pos) {
		long addr = baseAddress + pos;
		BigInteger ret = null;
		for (int i = 0; i < 8; i++) {
			byte bv = unsafe.getByte(addr);
			addr += 1;
			if (ret == null) {
				ret = BigInteger.valueOf(bv);
			} else {
				ret = ret.shiftLeft(8);
				ret = ret.or(BigInteger.valueOf(bv & 0xff));
			}
		}
		return ret;
	}

	@Override
	public float get_C1S_Float(int pos) {
		// Reads the 4-byte big-endian bit pattern and reinterprets it as an IEEE float.
		int iv = get_C4S4_Int(pos);
		return Float.intBitsToFloat(iv);
	}

	@Override
	public void put_Double_C2S(int pos, double v) {
		// The double is stored as its 8-byte bit pattern. doubleToLongBits maps every NaN to one
		// canonical pattern.
		long lv = Double.doubleToLongBits(v);
		put_Long_C4S8(pos, lv);
	}

	@Override
	public double get_C2S_Double(int pos) {
		long lv = get_C4S8_Long(pos);
		return Double.longBitsToDouble(lv);
	}

	@Override
	public void put_Float_C1S(int pos, float v) {
		int iv = Float.floatToIntBits(v);
		put_Int_C4S4(pos, iv);
	}

	@Override
	public BigInteger get_C4U8_BigInteger(int pos) {
		long addr = baseAddress + pos;
		// The first byte is masked as well, so the result is never negative and can reach 2^64-1.
		// That exceeds long, hence the BigInteger.
		long b = unsafe.getByte(addr++) & 0xff;
		BigInteger ret = BigInteger.valueOf(b);
		for (int i = 1; i < 8; i++) {
			ret = ret.shiftLeft(8);
			b = unsafe.getByte(addr++) & 0xff;
			ret = ret.or(BigInteger.valueOf(b));
		}
		return ret;
	}

	@Override
	public void put_BigInteger_C4U8(int pos, BigInteger v) {
		// Only the magnitude is stored. Each round takes the low byte through intValue, so bits
		// above 64 are discarded.
		v = v.abs();
		long addr = baseAddress + pos + 7;
		for (int i = 0; i < 8; i++) {
			int iv = v.intValue();
			int b = iv & 0xff;
			unsafe.putByte(addr--, (byte) b);
			v = v.shiftRight(8);
		}
	}

	@Override
	public void slice(Chunk baseChunk, int pos, int length) {
		// The superclass re-points the chunk, and the cached address must follow. Otherwise every
		// accessor in this class keeps using the old memory.
		super.slice(baseChunk, pos, length);
		baseAddress = getBaseAddress();
	}

	@Override
	public void slice(Chunk baseChunk, int length) {
		super.slice(baseChunk, length);
		baseAddress = getBaseAddress();
	}

	@Override
	public void slice(long baseAddr, int length) {
		super.slice(baseAddr, length);
		baseAddress = getBaseAddress();
	}

	@Override
	public void makeNull() {
		// makeNull changes the superclass address, so the cached copy is re-read here just as in
		// slice.
		super.makeNull();
		baseAddress = getBaseAddress();
	}
}
