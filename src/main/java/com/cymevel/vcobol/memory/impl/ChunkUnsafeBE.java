/*
 * Implements Chunk over raw memory accessed through sun.misc.Unsafe at baseAddress + offset.
 * Multi-byte getShort, getInt and getLong calls use the platform's native byte order. Every
 * variable-length C5 method forwards to its C4 counterpart, and each _Aligned method defined here
 * runs the same code as its plain counterpart. The Unsafe handle and base address are cached in
 * fields, and the three in-place slice overloads and makeNull call the superclass first and then
 * recache baseAddress. Unsigned getters widen and mask, while the long and BigInteger unsigned
 * putters store the magnitude.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.math.BigInteger;

import sun.misc.Unsafe;

public class ChunkUnsafeBE extends ChunkUnsafe {

   /**
    * Bit 63 as a positive BigInteger, ORed back in by the unsigned 8-byte getters after they clear
    * the sign bit.
    */
   private static final BigInteger EIGHT_BAZILLION = new BigInteger("8000000000000000", 16); // 2^63


    /**
     * Both fields are filled after the superclass constructor returns, and baseAddress must be
     * reassigned whenever the superclass rebases the chunk, or every accessor keeps using the old
     * memory.
     */
    private Unsafe unsafe = getUnsafe();
    private long   baseAddress = getBaseAddress();
    
   
   public ChunkUnsafeBE(int capacity) {
      super (capacity);
   }
   
   public ChunkUnsafeBE(long baseAddr, int capacity) {
      super (baseAddr, capacity);
   }

   /**
    * View constructor used by slice(int, int); the new object caches its own base address.
    */
   protected ChunkUnsafeBE (ChunkUnsafe original, int offset, int length) {
         super(original, offset, length);
   }
   
   
   @Override
   public Chunk slice(int offset, int length) {
       Chunk o = new ChunkUnsafeBE(this, offset, length);
       return o;
    }

    @Override
    public String toString() {
        return "ChunkUnsafeBE:" + Long.toHexString(getBaseAddress());
    }
    
    
   /**
    * Fills length bytes at offset with the otherLength-byte pattern at otherOffset in oc, one byte
    * at a time, and restarts the source at the pattern's end; pattern AB with length 5 gives
    * ABABA. oc must be a ChunkUnsafe, or the cast throws ClassCastException.
    */
   @Override
   public void fillRepeat(int offset, int length, Chunk oc, int otherOffset, int otherLength) {
      ChunkUnsafe ocu = (ChunkUnsafe) oc;
      long currentOffset = this.baseAddress + offset;
      long endOffset = currentOffset + length;
      long srcOffset = ocu.getBaseAddress() + otherOffset;
      long srcEndOffset = srcOffset + otherLength;
      // copy byte by byte, restarting the source pattern when it runs out
      while (currentOffset < endOffset) {
         unsafe.putByte(currentOffset++, unsafe.getByte(srcOffset++));
         if (srcOffset == srcEndOffset) {
            srcOffset = ocu.getBaseAddress() + otherOffset;
         }
      }
   }

   /**
    * This and each C5 method below pass their arguments unchanged to the C4 method, so both
    * encodings share one layout in this class.
    */
   @Override
   public final void put_Int_C5S(int offset, int length, int value) {
      put_Int_C4S(offset, length, value);
   }

   @Override
   public final void put_Long_C5S(int offset, int length, long value) {
      put_Long_C4S(offset, length, value);
   }
   
   @Override
   public final void put_BigInteger_C5S(int offset, int length, BigInteger value) {
      put_BigInteger_C4S(offset, length, value);
   }
   
   @Override
   public final void put_Int_C5U(int offset, int length, int value) {
      put_Int_C4U(offset, length, value);
   }
   
   @Override
   public final void put_Long_C5U(int offset, int length, long value) {
      put_Long_C4U(offset, length, value);
   }
      
   @Override
   public final void put_BigInteger_C5U(int offset, int length, BigInteger value) {
      put_BigInteger_C4U(offset, length, value);
   }
   
   @Override
   public final int get_C5S_Int(int offset, int length) {
      return get_C4S_Int(offset, length);
   }
   
   @Override
   public final int get_C5U_Int(int offset, int length) {
      return get_C4U_Int(offset, length);
   }

   @Override
   public final long get_C5S_Long(int offset, int length) {
      return get_C4S_Long(offset, length);
   }

   @Override
   public final long get_C5U_Long(int offset, int length) {
      return get_C4U_Long(offset, length);
   }

   @Override
   public final BigInteger get_C5S_BigInteger(int offset, int length) {
      return get_C4S_BigInteger(offset, length);
   }

   @Override
   public final BigInteger get_C5U_BigInteger(int offset, int length) {
      return get_C4U_BigInteger(offset, length);
   }


   @Override
   public int get_C4S4_Int(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getInt(addr);
      return ret;
   }
   @Override
   public int get_C4S4_Int_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getInt(addr);
      return ret;
   }
   @Override
   public int get_C5S4_Int_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getInt(addr);
      return ret;
   }
   @Override
   public int get_C5S4_Int(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getInt(addr);
      return ret;
   }
      
   /**
    * getShort sign-extends, so stored 0xFFFE reads as -2.
    */
   @Override
   public int get_C4S2_Int(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getShort(addr);
      return ret;
   }

   @Override
   public long get_C4S2_Long(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getShort(addr);
      return ret;
   }

   @Override
   public int get_C4S2_Int_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getShort(addr);
      return ret;
   }

   /**
    * Masking after sign extension gives 0 to 65535, so 0xFFFE reads as 65534.
    */
   @Override
   public int get_C4U2_Int(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getShort(addr) & 0xffff;
      return ret;
   }

   @Override
   public int get_C4U2_Int_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getShort(addr) & 0xffff;
      return ret;
   }

   @Override
   public int get_C5U2_Int(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getShort(addr) & 0xffff;
      return ret;
   }

   @Override
   public int get_C5U2_Int_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      int ret = unsafe.getShort(addr) & 0xffff;
      return ret;
   }
   
   @Override
   public long get_C4S4_Long(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getInt(addr);
      return ret;
   }
      
   @Override
   public long get_C4U2_Long(int offset) {
      long addr = this.baseAddress + offset;
      // 0x00000000ffff is the int 0xffff, so the masked short is already non-negative before it
      // widens to long.
      long ret = unsafe.getShort(addr) & 0x00000000ffff;
      return ret;
   }

   /**
    * The long mask keeps the int's bits unsigned: 0xFFFFFFFF reads as 4294967295 instead of -1.
    */
   @Override
   public long get_C4U4_Long(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getInt(addr) & 0xffffffffL;
      return ret;
   }
      
   @Override
   public long get_C4U4_Long_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getInt(addr) & 0xffffffffL;
      return ret;
   }
      
   @Override
   public long get_C5U4_Long(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getInt(addr) & 0xffffffffL;
      return ret;
   }
      
   @Override
   public long get_C5U4_Long_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getInt(addr) & 0xffffffffL;
      return ret;
   }
      
   @Override
   public long get_C4S4_Long_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getInt(addr);
      return ret;
   }
    
   @Override
   public void put_Int_C4S4(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, value);
   }

   @Override
   public void put_Int_C4S4_Aligned(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, value);
   }

   @Override
   public void put_Int_C5S4(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, value);
   }

   @Override
   public void put_Int_C5S4_Aligned(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, value);
   }

   /**
    * The cast keeps only the low 16 bits: 70000 is stored as 4464, and 40000 reads back through
    * get_C4S2_Int as -25536.
    */
   @Override
   public void put_Int_C4S2(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }

   @Override
   public void put_Int_C4S2_Aligned(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }

   /**
    * Stored exactly like the signed 2-byte put; the value reads as unsigned only because
    * get_C4U2_Int masks it.
    */
   @Override
   public void put_Int_C4U2(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }

   @Override
   public void put_Int_C4U2_Aligned(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }

   @Override
   public void put_Int_C5U2(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }

   @Override
   public void put_Int_C5U2_Aligned(int offset, int value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }
   
   @Override
   public void put_Long_C4S2(int offset, long value) {
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }
   
   @Override
   public void put_Long_C4S4(int offset, long value) {
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, (int)value);
   }
   
   /**
    * Math.abs runs before the cast, so -5 is stored as 5, and bits above the low 16 are then
    * dropped.
    */
   @Override
   public void put_Long_C4U2(int offset, long value) {
      value = Math.abs(value);
      long addr = this.baseAddress + offset;
      unsafe.putShort(addr, (short) value);
   }

   /**
    * Stores the low 32 bits of the magnitude: 5000000000 does not fit and is stored as 705032704.
    */
   @Override
   public void put_Long_C4U4(int offset, long value) {
      value = Math.abs(value);
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, (int) value);
   }
   @Override
   public void put_Long_C4U4_Aligned(int offset, long value) {
      value = Math.abs(value);
      long addr = this.baseAddress + offset;
      unsafe.putInt(addr, (int) value);
   }
    @Override
    public void put_Long_C5U4(int offset, long value) {
        value = Math.abs(value);
        long addr = this.baseAddress + offset;
        unsafe.putInt(addr, (int) value);
    }

    @Override
    public void put_Long_C5U4_Aligned(int offset, long value) {
        value = Math.abs(value);
        long addr = this.baseAddress + offset;
        unsafe.putInt(addr, (int) value);
    }

    @Override
    public void put_Long_C4S4_Aligned(int offset, long value) {
        long addr = this.baseAddress + offset;
        unsafe.putInt(addr, (int) value);
    }

    @Override
    public void put_Long_C5S4_Aligned(int offset, long value) {
        long addr = this.baseAddress + offset;
        unsafe.putInt(addr, (int) value);
    }

   @Override
   public long get_C4S8_Long(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getLong(addr);
      return ret;
   }

   @Override
   public long get_C4S8_Long_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getLong(addr);
      return ret;
   }
   
   @Override
   public BigInteger get_C4S8_BigInteger(int offset) {
      long addr = this.baseAddress + offset;
      long ret = unsafe.getLong(addr);
      return BigInteger.valueOf(ret);
   }

   /**
    * Clearing the sign bit before BigInteger.valueOf gives a non-negative number, and bit 63 is
    * then added back as magnitude: all-ones bits (-1) become (2^63 - 1) OR 2^63 =
    * 18446744073709551615.
    */
   @Override
   public BigInteger get_C4U8_BigInteger(int offset) {
      long addr = this.baseAddress + offset;
      long bits = unsafe.getLong(addr);
      BigInteger ret = BigInteger.valueOf(bits & 0x7fffffffffffffffL);
      if (bits < 0) {
          ret = ret.or(EIGHT_BAZILLION);
      }
      return ret;
   }

   @Override
   public BigInteger get_C4U8_BigInteger_Aligned(int offset) {
      long addr = this.baseAddress + offset;
      long bits = unsafe.getLong(addr);
      BigInteger ret = BigInteger.valueOf(bits & 0x7fffffffffffffffL);
      if (bits < 0) {
          ret = ret.or(EIGHT_BAZILLION);
      }
      return ret;
   }
   
   @Override
   public void put_Long_C4S8(int offset, long value) {
      long addr = this.baseAddress + offset;
      unsafe.putLong(addr, value);
   }

   @Override
   public void put_Long_C4S8_Aligned(int offset, long value) {
      long addr = this.baseAddress + offset;
      unsafe.putLong(addr, value);
   }
   
   /**
    * longValue keeps only the low 64 bits, so larger values wrap.
    */
   @Override
   public void put_BigInteger_C4S8(int offset, BigInteger value) {
      long addr = this.baseAddress + offset;
      unsafe.putLong(addr, value.longValue());
   }
   
   /**
    * @param offset the offset in the Chunk (relative to the current position)
    * @param values the array of int values
    */
   @Override
   public void putIntArray(int offset, int[] values) {
      // Stores the values in consecutive 4-byte slots from offset, covering values.length * 4
      // bytes; an empty array writes nothing.
      int numElements = values.length;
      long addr = this.baseAddress + offset;
      for (int i = 0; i < numElements; i++) {
         unsafe.putInt(addr, values[i]);
         addr += 4;
      }
   }
   
   /**
    * @param offset the offset in the Chunk (relative to the current position)
    * @param values the array of long values
    */
   @Override
   public void putLongArray(int offset, long[] values) {
      // Same as putIntArray, but with 8-byte slots, covering values.length * 8 bytes.
      int numElements = values.length;
      long addr = this.baseAddress + offset;
      for (int i = 0; i < numElements; i++) {
         unsafe.putLong(addr, values[i]);
         addr += 8;
      }
   }
   
   /**
    * Fills the field from its end backwards: first whole 4-byte groups through putInt, then the
    * leftover bytes in front, shifting value right after each store. The shift is arithmetic for
    * negative values, so unused high bytes become 0xFF. For length 6 and 0x010203040506, putInt
    * stores 0x03040506 in the last four bytes, then 0x02 goes to offset + 1 and 0x01 to offset.
    */
   @Override
   public void put_BigInteger_C4S(int offset, int length, BigInteger value) {
      long addr = this.baseAddress + offset + length;
      int i;
      for (i = 0; i <= length - 4; i += 4) {
         addr -= 4;
         int iv = value.intValue();
         unsafe.putInt(addr, iv);
         value = value.shiftRight(32);
      }

      for ( ;i < length; ++i) {
         addr--;
         byte bv = value.byteValue();
         unsafe.putByte(addr, bv);
         value = value.shiftRight(8);
      }
   }
   
   /**
    * Stores the low 64 bits of the magnitude; values from 2^63 to 2^64 - 1 become negative longs
    * with the same bits, which get_C4U8_BigInteger reads back as the original number.
    */
   @Override
   public void put_BigInteger_C4U8(int offset, BigInteger value) {
      value = value.abs();
      long addr = this.baseAddress + offset;
      long bits = value.longValue();
      unsafe.putLong(addr, bits);
   }
   
   @Override
   public void put_BigInteger_C4U8_Aligned(int offset, BigInteger value) {
      value = value.abs();
      long addr = this.baseAddress + offset;
      long bits = value.longValue();
      unsafe.putLong(addr, bits);
   }
      
   /**
    * Reads length bytes from offset as one number, most significant group first: whole 4-byte
    * ints, then single bytes. Only the first group read keeps its sign; each later group is masked
    * to unsigned and ORed in after a shift. An int of FF FF FF FF followed by byte 01 (length 5)
    * gives -1 << 8 | 1 = -255. With length 0 nothing is read and null is returned.
    */
   @Override
   public BigInteger get_C4S_BigInteger(int offset, int length) {
      long addr = this.baseAddress + offset;
      BigInteger ret = null;
      int i;
      for (i = 0; i <= length - 4; i += 4) {
         int iv = unsafe.getInt(addr);
         addr += 4;
         if (ret == null) {
            ret = BigInteger.valueOf(iv);
         } else {
            ret = ret.shiftLeft(32);
            long lv = iv;
            lv &= 0xffffffffL;
            ret = ret.or(BigInteger.valueOf(lv));
         }
      }

      for ( ; i < length; ++i) {
         byte bv = unsafe.getByte(addr);
         addr++;
         if (ret == null) {
            ret = BigInteger.valueOf(bv);
         } else {
            ret=ret.shiftLeft(8);
            ret=ret.or(BigInteger.valueOf(bv & 0xff));
         }
      }
      return ret;
   }

   /**
    * The superclass call comes first so getBaseAddress returns the new base; without the
    * reassignment, every accessor would keep addressing the old memory.
    */
   @Override
   public void slice(Chunk baseChunk, int offset, int length) {
      super.slice(baseChunk, offset, length);
      this.baseAddress = getBaseAddress();
   }

    @Override
    public void slice(long baseAddr, int length) {
        super.slice(baseAddr, length);
        baseAddress = getBaseAddress();
    }
    
    @Override
    public void makeNull() {
        // Refreshes the cached base after the superclass resets the chunk.
        super.makeNull();
        this.baseAddress = getBaseAddress();
    }

    @Override
    public void slice(Chunk baseChunk, int length) {
        super.slice(baseChunk, length);
        this.baseAddress = getBaseAddress();
    }
}
