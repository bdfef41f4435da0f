package com.cymevel.vcobol.library;

import com.cymevel.vcobol.ByValueCallParameter;
import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/**
* <tt>CBL_ALLOC_MEM</tt> allocates dynamic memory within the current run unit,
* and returns a pointer to the memory address of the allocated memory.
*
* <p>When <b>FLAG</b> is <tt>1</tt>, the allocated memory is allocated as shared.
* When <b>FLAG</b> is <tt>0</tt>, the allocated memory is not shared.
*
* <p><tt>CBL_ALLOC_MEM</tt> returns <tt>1</tt> if the size is below 1 or the parameters are invalid.
*
* @cblname CBL_ALLOC_MEM
*
* @skip 1 Yes [BasicBinaryInt,4,Unsigned,Native,BySize] returns the address of the allocated memory
* @param 1 In  [BasicBinaryInt,4,Any] size in bytes
* @param 2 In  [BasicBinaryInt,4,Any] flag
* @returns 32/64-bit long
*/
public class CBL_ALLOC_MEM implements VCobolProgram{

   private static final long RET_SUCCESS = 0;
   private static final long RET_ERROR = 1;

   /**
   * interface maintenance method.
   */
   @Override
   public final void cancel(){}

   /**
   * allocate the requested amount of memory.
   *
   * @param from the destination chunk
   * @param length intel 4-byte integer (0-padded to 8-bytes, size in bytes)
   * @param flags intel 4-byte integer (0-padded to 8-bytes, flag)
   * @return RET_SUCCESS, or RET_ERROR if length is below 1
   */
   private long doWork(final Chunk from, final long length, final long flags){

      // The cast keeps the low 32 bits, so 0x1_0000_0005 becomes 5 and sizes with bit 31 set go
      // negative and are rejected.
      int len = (int)length; // value is up to 4-bytes. cast to int.
      if( len < 1 ) return RET_ERROR;
      // Only bit 0 counts: flag 3 is shared, flag 2 is not.
      boolean shared = (flags & 1) == 1;

      // allocate the requested memory.
      long addr = VCobolRuntime.allocateMemory(len, shared);

      // the allocated address will be returned with-in the first parameter.
      from.put_Long_C5S(0, from.getLength(), addr);

      // The address was written across the whole length of the first parameter.
      return RET_SUCCESS;
   }

   @Override
   public final long call(final CallParameter[] parameters){
      // Exactly three parameters: the field receiving the address, the size and the flag.
      if( parameters.length != 3 ) return RET_ERROR;

      // size and flag must be passed by value.
      if( !(parameters[1] instanceof ByValueCallParameter) ) return RET_ERROR;
      if( !(parameters[2] instanceof ByValueCallParameter) ) return RET_ERROR;

      return doWork(parameters[0].getChunk(),
                    ((ByValueCallParameter)parameters[1]).getNativeParameter(),
                    ((ByValueCallParameter)parameters[2]).getNativeParameter());
   }

   @Override
   public final long call(final Chunk[] parameters){
      if( parameters.length != 3 ) return RET_ERROR;

      // by value parameters come as chunks of length Integer.MAX_VALUE
      // whose base address holds the value
      if( parameters[1].getLength() != Integer.MAX_VALUE ) return RET_ERROR;
      if( parameters[2].getLength() != Integer.MAX_VALUE ) return RET_ERROR; 

      // By-value numbers come from each chunk's base address, not its contents.
      return doWork(parameters[0],
                    parameters[1].getBaseAddress(),
                    parameters[2].getBaseAddress());
   }

   @Override
   public final VCobolCallable[] getEntryPoints(){
      // The program is its own single entry point.
      VCobolCallable[] ret = new VCobolCallable[1];
      ret[0] = this;
      return ret;
   }

   /**
   * @return "CBL_ALLOC_MEM"
   */
   @Override
   public final String getName(){return "CBL_ALLOC_MEM";}

   @Override
   public final VCobolCallable getRootCallable(){ return this; } 

   @Override
   public final boolean isRecursive(){ return false; }

   @Override
   public List<StorageHolder> getStorage(){return Collections.emptyList();}
}
