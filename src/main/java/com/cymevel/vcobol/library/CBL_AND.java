package com.cymevel.vcobol.library;

import com.cymevel.vcobol.ByValueCallParameter;
import com.cymevel.vcobol.CallParameter;
import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.memory.Chunk;

import java.util.Collections;
import java.util.List;

/**
* This routine performs a logical AND operation with each individual byte in a field.
* The results are stored in the second field.
* 
* @cblname CBL_AND
*
* @skip 1  1  [Buffer,1,Any] first byte array
* @param 2 1  [Buffer,1,Any] second byte array
* @param 3 1  [Buffer,8,Unsigned,4uSignificant,BigEndian] number of bytes
* @returns 32-bit integer
*/
public class CBL_AND implements VCobolProgram{
   private final static long RET_SUCCESS = 0;
   private final static long RET_ERROR = 1;

   /**
	* Constructor for CBL_AND.
	*/
   public CBL_AND(){ super(); };

   /**
	* interface maintenance method.
	*/
   @Override
   public final void cancel(){};

   /**
	* Called from call() to perform work on the instantiated Callable object.
    * @param from the first byte array
    * @param to the second byte array, receives the result
    * @param size number of bytes.
	* @return RET_SUCCESS
	*/
   private long doWork(final Chunk from, final Chunk to, final long size){

      // Both fields must hold at least this many bytes; a size of zero or less changes nothing and
      // still succeeds.
      int numberOfBytes = (int)size;
      int n1, n2, n3;		 		 
      // The second field is both an operand and the target, while the first field is only read.
      for(int i=0; i < numberOfBytes; i++){

         // In unsigned form combine each byte. Store each resulting byte.
		 n1 = from.getByte(i) & 0xFF;
	     n2 = to.getByte(i) & 0xFF;
		 // For example 0xF0 AND 0x3C gives 0x30.
		 n3 = n1 & n2;
		 to.putByte(i, (byte)n3);		 
	  }
      return RET_SUCCESS;
   }

   /**
	* Main entry point from the call(Parameter[]) method.
    *
    * @param parameters the array of Parameter objects.
    * @return RET_SUCCESS or RET_ERROR.
	*/
   @Override
   public final long call(final CallParameter[] parameters){

      // Exactly three parameters: source field, target field and size.
      if( parameters.length != 3 ) return RET_ERROR;

      // the size must be passed by value.
      if( !(parameters[2] instanceof ByValueCallParameter) ) return RET_ERROR;

      // The first two parameters are used in place, so the result lands directly in the caller's
      // second field.
      return doWork(parameters[0].getChunk(),
                    parameters[1].getChunk(),
                    ((ByValueCallParameter)parameters[2]).getNativeParameter());
   }

   /**
	* Main entry point from the Runtime. 
    *
    * @param parameters the array of Chunk objects.
    * @return RET_SUCCESS or RET_ERROR.
	*/
   @Override
   public final long call(final Chunk[] parameters){

      if( parameters.length != 3 ) return RET_ERROR;

      // a by value size comes as a chunk of length Integer.MAX_VALUE
      // whose base address holds the value
      if( parameters[2].getLength() != Integer.MAX_VALUE )
      return RET_ERROR;

      // The size is carried in the chunk's base address, not its contents.
      return doWork(parameters[0], parameters[1], parameters[2].getBaseAddress());
   }

   /**
	* @return this object.
	*/
   @Override
   public final VCobolCallable[] getEntryPoints(){
      // The program is its own single entry point.
      VCobolCallable[] ret = new VCobolCallable[1];
      ret[0] = this;
      return ret;
   }

   /**
	* @return "CBL_AND"
	*/
   @Override
   public final String getName(){return "CBL_AND";}

   /**
	* @return this object.
	*/
   @Override
   public final VCobolCallable getRootCallable(){ return this; }

   /**
	* @return false.
	*/
   @Override
   public final boolean isRecursive(){ return false; }

   @Override
   public List<StorageHolder> getStorage(){return Collections.emptyList();}
}
