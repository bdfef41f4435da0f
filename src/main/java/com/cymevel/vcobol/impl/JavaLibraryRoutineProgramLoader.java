/*
 * Resolves a called routine name to a Java class that implements a built-in library routine. The
 * constructor fills a fixed table of routine names and class names once. load upper-cases the
 * requested name and looks it up. On a hit, it passes the class name and the captured class loader
 * to the inherited loadClass and returns that result. The compatibility hook is overridden with an
 * empty body.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Maps built-in library routine names to classes loaded through this class's own loader, not from
 * program directories.
 */
public class JavaLibraryRoutineProgramLoader extends AbstractJavaProgramLoader {

    /**
     * Set once in the constructor and used for every routine, so each mapped class must be
     * reachable from the loader that loaded this class.
     */
    private final ClassLoader classLoader;
    /**
     * Only class-name strings are stored, so building the table touches no routine class. A class
     * is resolved only when its name is first asked for in load.
     */
    private final Map<String, String> routineMap;

    public JavaLibraryRoutineProgramLoader() {
        // Uses the loader that loaded this runtime class, which keeps built-in routines apart from
        // any directory-based program lookup.
        classLoader = this.getClass().getClassLoader();
        // Keys must stay upper-case. load upper-cases the requested name, so "cbl_or" and "CBL_OR"
        // find the same class.
        routineMap = new HashMap<String, String>();
        // Most entries map a name to the same-named class in the library package. A second put
        // with an existing key replaces the first, so a duplicated key would keep only the last
        // class given.
        routineMap.put( "VCOBOL_ERROR_PROC", "com.cymevel.vcobol.library.VCOBOL_ERROR_PROC" );
        routineMap.put( "VCOBOL_EXIT_PROC", "com.cymevel.vcobol.library.VCOBOL_EXIT_PROC" );
        routineMap.put( "VELTERA_ERROR_PROC", "com.cymevel.vcobol.library.VELTERA_ERROR_PROC" );
        routineMap.put( "VELTERA_EXIT_PROC", "com.cymevel.vcobol.library.VELTERA_EXIT_PROC" );
        routineMap.put( "CBL_OR", "com.cymevel.vcobol.library.CBL_OR" );
        routineMap.put( "CBL_AND", "com.cymevel.vcobol.library.CBL_AND" );
        routineMap.put( "CBL_NOT", "com.cymevel.vcobol.library.CBL_NOT" );
        routineMap.put( "CBL_XOR", "com.cymevel.vcobol.library.CBL_XOR" );
        routineMap.put( "CBL_ALLOC_MEM", "com.cymevel.vcobol.library.CBL_ALLOC_MEM" );
        routineMap.put( "CBL_CHECK_FILE_EXIST", "com.cymevel.vcobol.library.CBL_CHECK_FILE_EXIST" );
        routineMap.put( "CBL_COPY_FILE", "com.cymevel.vcobol.library.CBL_COPY_FILE" );
        routineMap.put( "CBL_RENAME_FILE", "com.cymevel.vcobol.library.CBL_RENAME_FILE" );
        routineMap.put( "CBL_CREATE_DIR", "com.cymevel.vcobol.library.CBL_CREATE_DIR" );
        routineMap.put( "CBL_DELETE_DIR", "com.cymevel.vcobol.library.CBL_DELETE_DIR" );
        routineMap.put( "CBL_DELETE_FILE", "com.cymevel.vcobol.library.CBL_DELETE_FILE" );
        routineMap.put( "CBL_DIR_SCAN_START", "com.cymevel.vcobol.library.CBL_DIR_SCAN_START" );
        routineMap.put( "CBL_DIR_SCAN_READ", "com.cymevel.vcobol.library.CBL_DIR_SCAN_READ" );
        routineMap.put( "CBL_DIR_SCAN_END", "com.cymevel.vcobol.library.CBL_DIR_SCAN_END" );
        routineMap.put( "CBL_FREE_MEM", "com.cymevel.vcobol.library.CBL_FREE_MEM" );
        routineMap.put( "CBL_CLOSE_FILE", "com.cymevel.vcobol.library.CBL_CLOSE_FILE" );
        routineMap.put( "CBL_CREATE_FILE", "com.cymevel.vcobol.library.CBL_CREATE_FILE" );
        routineMap.put( "CBL_FLUSH_FILE", "com.cymevel.vcobol.library.CBL_FLUSH_FILE" );
        routineMap.put( "CBL_FREE_RECORD_LOCK", "com.cymevel.vcobol.library.CBL_FREE_RECORD_LOCK" );
        routineMap.put( "CBL_GET_RECORD_LOCK", "com.cymevel.vcobol.library.CBL_GET_RECORD_LOCK" );
        routineMap.put( "CBL_OPEN_FILE", "com.cymevel.vcobol.library.CBL_OPEN_FILE" );
        routineMap.put( "CBL_READ_FILE", "com.cymevel.vcobol.library.CBL_READ_FILE" );
        routineMap.put( "CBL_TEST_RECORD_LOCK", "com.cymevel.vcobol.library.CBL_TEST_RECORD_LOCK" );
        routineMap.put( "CBL_WRITE_FILE", "com.cymevel.vcobol.library.CBL_WRITE_FILE" );
        routineMap.put( "CEE3DLY", "com.cymevel.vcobol.library.CEE3DLY" );
        routineMap.put( "CEECBLDY", "com.cymevel.vcobol.library.CEECBLDY" );
        routineMap.put( "CEEDATE", "com.cymevel.vcobol.library.CEEDATE" );
        routineMap.put( "CEEDATM", "com.cymevel.vcobol.library.CEEDATM" );
        routineMap.put( "CEEDAYS", "com.cymevel.vcobol.library.CEEDAYS" );
        routineMap.put( "CEEDYWK", "com.cymevel.vcobol.library.CEEDYWK" );
        routineMap.put( "CEEGMT", "com.cymevel.vcobol.library.CEEGMT" );
        routineMap.put( "CEEGMTO", "com.cymevel.vcobol.library.CEEGMTO" );
        routineMap.put( "CEEISEC", "com.cymevel.vcobol.library.CEEISEC" );
        routineMap.put( "CEELOCT", "com.cymevel.vcobol.library.CEELOCT" );
        routineMap.put( "CEEQCEN", "com.cymevel.vcobol.library.CEEQCEN" );
        routineMap.put( "CEESCEN", "com.cymevel.vcobol.library.CEESCEN" );
        routineMap.put( "CEESECI", "com.cymevel.vcobol.library.CEESECI" );
        routineMap.put( "CEESECS", "com.cymevel.vcobol.library.CEESECS" );
        routineMap.put( "CEEUTC", "com.cymevel.vcobol.library.CEEUTC" );
        routineMap.put( "IGZEDT4", "com.cymevel.vcobol.library.IGZEDT4" );
        // Here the class name differs from the key, so the map, not the name, decides the class.
        routineMap.put( "SYSTEM", "com.cymevel.vcobol.library.SYSTEMUsingRuntimeExecMF" );
        // This routine lives in a different package from the others.
        routineMap.put( "C$RERR", "com.cymevel.vcobol.bridge.iolibrary.C$RERR" );
    }

    @Override
    public VCobolCallable load( RunUnit runUnit,
            String programName ) {
        // An unknown name returns null, which lets ProgramLoaders go on to the next loader.
        String className = routineMap.get( programName.toUpperCase( Locale.ROOT ) );
        // A miss is not an error here: no class loading is attempted and nothing is thrown.
        if ( className == null ) {
            return null;
        }
        // Passes the field loader explicitly rather than anything tied to the run unit. Whatever
        // loadClass returns or throws reaches the caller unchanged.
        return super.loadClass( runUnit, className, classLoader );
    }
    
    /**
     * Unlike JavaVCobolProgramLoader, routine classes get no version or compiler-option check.
     */
    @Override
    protected void checkCompatabilityWithRuntime(Class<?> clazz) {
        // Do nothing.
        return;
    }
}
