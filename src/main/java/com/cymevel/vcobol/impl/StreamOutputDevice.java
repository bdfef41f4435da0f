/*
 * Writes DISPLAY output to a stream that a subclass picks. The sysout and syserr instances read
 * System.out or System.err on every call, so a later reassignment applies. Only advance writes the
 * platform line separator and flushes, and every IOException is dropped.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.OutputDevice;
import com.cymevel.vcobol.memory.Chunk;

import java.io.IOException;
import java.io.OutputStream;

public abstract class StreamOutputDevice implements OutputDevice{

   private static final String NL = System.getProperty("line.separator");

   public static StreamOutputDevice getSysErr(){
      return new StreamOutputDevice(){protected OutputStream getOutputStream(){ return System.err; }};
   }

   public static StreamOutputDevice getSysOut(){
      return new StreamOutputDevice(){protected OutputStream getOutputStream(){ return System.out; }};
   }

   protected abstract OutputStream getOutputStream();

   @Override
   public void display(Chunk chunk, int offset, int length){
      try{
         getOutputStream().write(chunk.getAsByteArray(offset, length));
      } catch(IOException ex){
         // ignored
      }
   }

   @Override
   public void advance(){
      try{
         OutputStream os = getOutputStream();
         os.write(NL.getBytes());
         os.flush();
      } catch(IOException ex){
         // ignored
      }
   }

   @Override
   public void display(String s){
      try{
         // The string is encoded with the platform default charset, while chunk output is written
         // as raw bytes.
         getOutputStream().write(s.getBytes());
      } catch(IOException ex){
         // ignored
      }
   }

}
