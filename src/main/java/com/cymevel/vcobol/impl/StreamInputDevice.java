/*
 * Handles ACCEPT by reading one line from a BufferedReader that a subclass supplies, then copies
 * it into a chunk range or parses it as a number. At end of input or on an IOException, the chunk
 * range is filled with spaces or the number is zero.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.InputDevice;
import com.cymevel.vcobol.memory.Chunk;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

public abstract class StreamInputDevice implements InputDevice{

   public static InputDevice getSysIn(){
      return new StreamInputDevice(){
         private InputStream previousSystemIn = null;
         private BufferedReader br = null;

         public BufferedReader getBufferedReader(){
            // Compares references, so the reader is built on the first call, while the field is
            // still null, and rebuilt after System.setIn replaces the stream.
            if( previousSystemIn != System.in ){
               previousSystemIn = System.in;
               br = new BufferedReader(new InputStreamReader(previousSystemIn));
            }
            return br;
         }
      };
   }

   protected StreamInputDevice(){}

   public abstract BufferedReader getBufferedReader();

   @Override
   public void accept(Chunk c, int p, int l){
      try{
         String s = getBufferedReader().readLine();
         if( s == null ){
            c.fillLarge(p, l, (byte)' ');
            return;
         }
         DeviceUtil.stringToChunk(s, c, p, l);
      } catch(IOException ex){
         c.fillLarge(p, l, (byte)' ');
      }
   }

   @Override
   public BigDecimal  accept(int l, boolean decimalPointIsComma){
      try{
         String s = getBufferedReader().readLine();
         if( s == null ){
            return BigDecimal.ZERO;
         }
         return DeviceUtil.stringToBigDecimal(s, l, decimalPointIsComma);
      } catch(IOException ex){
         return BigDecimal.ZERO;
      }
   }
}
