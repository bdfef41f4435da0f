/*
 * Loads every native library listed in a configuration property when the loader is built, then
 * resolves programs only from libraries already loaded. Each step is skipped, and load returns
 * null, when the native layer is not available.
 */
package com.cymevel.vcobol.impl;

import com.veltera.rts.Config;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.io.File;
import java.util.StringTokenizer;

public class SharedLibraryListNativeProgramLoader extends NativeProgramLoader{
   private static final String SHARED_LIBRARY_LIST_PROPERTY_NAME = ".shared_library_list"; 
   
   public SharedLibraryListNativeProgramLoader(){
      super();
      
      if( VCobolNative.isLoaded() ){
         String sll = Config.getProperty(SHARED_LIBRARY_LIST_PROPERTY_NAME, null);
         if( sll != null ){
            // Entries may be split by newlines or the platform path separator, so on Unix
            // "a.so:b.so" gives two entries; StringTokenizer drops empty entries between adjacent
            // delimiters.
            StringTokenizer st = new StringTokenizer(sll, "\n"+File.pathSeparatorChar);
            while(st.hasMoreTokens()) {
               loadDLO(st.nextToken());
            }  
         }
      }
   }  

   @Override
   public VCobolCallable load(RunUnit runUnit, String programName){
      if( !VCobolNative.isLoaded() ) return null;
      VCobolCallable ret = loadProgramFromAlreadyLoadedDLO( runUnit, programName );
      return ret;   
   }
}
