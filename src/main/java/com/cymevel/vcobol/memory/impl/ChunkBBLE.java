/*
 * Writes and reads integers byte by byte on the ByteBuffer it gets from ChunkBB, addressing each
 * byte absolutely at start + offset so the buffer's position is never moved. The variable-length
 * signed and unsigned int and long methods put the least significant byte at the lowest index.
 * Floats and doubles are stored as their IEEE 754 bit patterns through the inherited 4- and 8-byte
 * int accessors. buffer and start are cached copies of the superclass's view, and the slice
 * overloads that rebase this object, and makeNull, call the superclass first and then recache
 * both.
 */
package com.cymevel.vcobol.memory.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * ChunkBBLE is a derived class of ChunkBB which stores the data in Little
 * Endian format without relying on the ByteBuffer putX and getX methods.
 *
 */
public class ChunkBBLE extends ChunkBB {

   /**
    * Builds a view of length bytes that starts offset bytes into original; slice(int, int) uses
    * it.
    */
   protected ChunkBBLE (ChunkBB original, int offset, int length) {
         super(original, offset, length);
   }

   /**
    * Allocates size bytes, direct or on the heap, and passes little-endian to ChunkBB as the
    * order.
    */
   public ChunkBBLE(int size, boolean direct) {
      super (size, direct, ByteOrder.LITTLE_ENDIAN);
   }

   /**
    * Field initializers run after the superclass constructor returns, so these snapshot the buffer
    * and base index it has just set up; any method that rebases the chunk must reassign both, or
    * later reads and writes would still address the old region.
    */
   private ByteBuffer buffer = getByteBuffer();
   private int start = getStart();

   @Override
   public Chunk slice(int offset, int length) {
      // The new view caches its own buffer and start through its field initializers.
      Chunk o = new ChunkBBLE(this, offset, length);
      return o;
   }

   @Override
   public void slice(Chunk baseChunk, int offset, int length) {
      // Calling the superclass first makes getByteBuffer and getStart return the new base before
      // they are recached.
      super.slice(baseChunk, offset, length);
      buffer = getByteBuffer();
      start = getStart();
   }

   @Override
   public void slice(Chunk baseChunk, int length) {
      super.slice(baseChunk, length);
      buffer = getByteBuffer();
      start = getStart();
   }

   @Override
   public void makeNull() {
      super.makeNull();
      buffer = getByteBuffer();
      start = getStart();
   }

   @Override
   public void put_Int_C5S(int offset, int length, int value) {
      int index = start + offset;
      for (int i = 0; i < length; ++i) {
         int by = (value & 0xff);
         buffer.put(index++, (byte) by);
         value >>= 8;
      }
   }

   @Override
   public void put_Long_C5S(int offset, int length, long value) {
      int index = start + offset;
      for (int i = 0; i < length; ++i) {
         long by = (value & 0xff);
         buffer.put(index++, (byte) by);
         value >>= 8;
      }
   }

   @Override
   public void put_Int_C5U(int offset, int length, int value) {
      value = Math.abs(value);
      int index = start + offset;
      for (int i = 0; i < length; ++i) {
         int by = (value & 0xff);
         buffer.put(index++, (byte) by);
         value >>= 8;
      }
   }

   @Override
   public void put_Long_C5U(int offset, int length, long value) {
      value = Math.abs(value);
      int index = start + offset;
      for (int i = 0; i < length; ++i) {
         long by = (value & 0xff);
         buffer.put(index++, (byte) by);
         value >>= 8;
      }
   }

   /**
    * Reads from the last byte, the most significant, back to the first; only that first byte is
    * left unmasked, so its sign spreads through ret. Bytes FE FF with length 2 give ret = -1, then
    * -1 << 8 | 0xFE = -2.
    */
   @Override
   public int get_C5S_Int(int offset, int length) {
      int index = start + offset + length - 1;
      int ret = buffer.get(index--);
      for (int i = 1; i < length; ++i) {
         ret <<= 8;
         int by = buffer.get(index--) & 0xff;
         ret |= by;
      }
      return ret;
   }

   @Override
   public int get_C5U_Int(int offset, int length) {
      int index = start + offset + length - 1;
      int by = buffer.get(index--) & 0xff;
      int ret = by;
      for (int i = 1; i < length; ++i) {
         ret <<= 8;
         by = buffer.get(index--) & 0xff;
         ret |= by;
      }
      return ret;
   }

   @Override
   public long get_C5S_Long(int offset, int length) {
      int index = start + offset + length - 1;
      long ret = buffer.get(index--);
      for (int i = 1; i < length; ++i) {
         ret <<= 8;
         long by = buffer.get(index--) & 0xff;
         ret |= by;
      }
      return ret;
   }

   @Override
   public long get_C5U_Long(int offset, int length) {
      int index = start + offset + length - 1;
      long by = buffer.get(index--) & 0xff;
      long ret = by;
      for (int i = 1; i < length; ++i) {
         ret <<= 8;
         by = buffer.get(index--) & 0xff;
         ret |= by;
      }
      return ret;
   }

   @Override
   public void put_Float_C1S(int offset, float value) {
      int iv = Float.floatToIntBits(value);
      put_Int_C4S4(offset, iv);
   }

   @Override
   public float get_C1S_Float(int offset) {
      int iv = get_C4S4_Int(offset);
      return Float.intBitsToFloat(iv);
   }

   @Override
   public void put_Double_C2S(int offset, double value) {
      long lv = Double.doubleToLongBits(value);
      put_Long_C4S8(offset, lv);
   }

   @Override
   public double get_C2S_Double(int offset) {
      long lv = get_C4S8_Long(offset);
      return Double.longBitsToDouble(lv);
   }

   @Override
   public void slice(long baseAddress, int length) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C5U2_Aligned(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C5U2_Int_Aligned(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C4S2_Int_Aligned(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C4S2_Aligned(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public long get_C5U4_Long_Aligned(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Long_C5U4_Aligned(int offset, long value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C5S4_Aligned(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C5S4_Int_Aligned(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C4S2(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C5S4_Int(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C5S4(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C4S2_Int(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public long get_C4S2_Long(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Long_C4S2(int offset, long value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public long get_C5U4_Long(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C5U2_Int(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Long_C5U4(int offset, long value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C5U2(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Long_C5S4_Aligned(int offset, long value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C4U2_Int(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C4U2(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Long_C4U2(int offset, long value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public long get_C4U2_Long(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public int get_C4U2_Int_Aligned(int offset) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void put_Int_C4U2_Aligned(int offset, int value) {
      throw new UnsupportedOperationException("Not supported yet.");
   }

}
