package com.cymevel.vcobol.impl;

/**
 * Loads the native libraries for vCobol and checks if the libraries are 
 * actually loaded.
 */
public final class VCobolNative {
   private static final String VCOBOL_NATIVE_LIBRARY = "vcobol";
   private static final boolean NATIVE_LIBRARY_LOADED;
   private static Throwable loadErrorCause;
   
   static{
      // Throwable is caught so a missing or broken library leaves the class usable and reports
      // false instead of failing class initialization.
      boolean loaded = true;      
      try{
         Utilities.loadNativeLibrary(VCOBOL_NATIVE_LIBRARY);
      } catch(Throwable t){
         loaded = false;
         // Stays null when the library loaded.
         loadErrorCause = t;
      }
      NATIVE_LIBRARY_LOADED = loaded;
   }
   
   private VCobolNative(){}
   
   /**
    * use this method to check if the native code underlying vCobol is 
    * loaded and usable
    * @return true if usable
    */
   public static boolean isLoaded(){
      return NATIVE_LIBRARY_LOADED;
   }
   
   public static Throwable getLoadErrorCause(){
      return loadErrorCause;
   }
   
}
