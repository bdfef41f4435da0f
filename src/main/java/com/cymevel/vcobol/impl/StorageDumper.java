/*
 * Prints the storage of each program on the calling thread's run unit call stack as a title, then
 * a header line and a hex dump for every storage holder. dump reverses the call stack into a list,
 * walks it, and skips callables that are not a VCobolProgram. All text comes from the dump
 * resource bundle, and one ChunkHexDumper writes every holder's bytes to the same writer.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.StorageHolder;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.ru.RunUnit;
import com.cymevel.vcobol.util.FastStack;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * a Dumpable that prints data stored in the live (must be started) {@link RunUnit}
 */
public class StorageDumper implements Dumpable{

   private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.cymevel.vcobol.impl.dump");

   /**
    * Read on every dump call, so the thread that calls dump must have a run unit set here.
    */
   private final ThreadLocal<RunUnit> tlr;

   public StorageDumper(final ThreadLocal<RunUnit> tlr){
      this.tlr = tlr;
   }

   @Override
   public void dump(final PrintWriter pw) {
      FastStack<VCobolCallable> rawStack = tlr.get().getCallStack();
      List<VCobolCallable> orderedStack = new ArrayList<>(rawStack.size());
      // Inserting each element at index 0 reverses the stack's iteration order: if it iterates C,
      // B, A, the list becomes A, B, C.
      for(VCobolCallable e: rawStack) orderedStack.add(0, e);
      pw.println(BUNDLE.getString("message.storagedumper.title"));
      ChunkHexDumper chd = new ChunkHexDumper(pw);
      for(VCobolCallable e: orderedStack){
         if( e instanceof VCobolProgram ){
            VCobolProgram p = (VCobolProgram)e;
            pw.println(MessageFormat.format(BUNDLE.getString("message.program.title"), p.getName()));
            List<StorageHolder> storage = p.getStorage();
            for(StorageHolder sh: storage) {
               // Pads the type name to 15 characters so that the names that follow line up in the
               // output.
               String typeString = Utilities.padLeftJustify(sh.getType().toString(), 15, ' ');
               if( sh.getChunk() != null){
                  pw.println(MessageFormat.format(BUNDLE.getString("message.chunk.title"), typeString, sh.getName(), sh.getChunk().getLength()));
               } else {
                  pw.println(MessageFormat.format(BUNDLE.getString("message.chunk.title.null"), typeString, sh.getName()));
               }
               chd.dump(sh.getChunk());
            }
         }
      }
   }

}
