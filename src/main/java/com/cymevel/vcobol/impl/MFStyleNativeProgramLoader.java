/*
 * Loads programs from native shared libraries named after the program. It searches the directories
 * in the .user.so property or, when that is unset, the JVM's working directory. When the native
 * support library is not loaded, the search list is empty and every load returns null. The first
 * library from which the native method resolves the program is registered with the run unit, and
 * the result is returned.
 */
package com.cymevel.vcobol.impl;

import com.veltera.rts.Config;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.StringTokenizer;

public class MFStyleNativeProgramLoader implements ProgramLoader {

    private final Collection<File> places;
    /**
     * Evaluated once when the class initialises; the constructor reads it to decide whether to
     * search anywhere.
     */
    private static final boolean NATIVE_LIBRARY_LOADED = VCobolNative.isLoaded();

    public MFStyleNativeProgramLoader() {
        if (NATIVE_LIBRARY_LOADED) {
            String s = Config.getProperty(".user.so", null);
            if (s != null) {
                places = new ArrayList<File>();
                StringTokenizer st = new StringTokenizer(s, File.pathSeparator);
                while (st.hasMoreTokens()) {
                    places.add(new File(st.nextToken()));
                }
            } else {
                places = Collections.singleton(new File(System.getProperty("user.dir")));
            }
        } else {
            places = Collections.emptyList();
        }
    }

    @Override
    public VCobolCallable load(RunUnit runUnit,
            String programName) {
        // An empty list means either no native support or an empty set of directories, so nothing
        // is tried.
        if (places.isEmpty()) {
            return null;
        }
        // An IllegalArgumentException anywhere in the search ends it with null instead of
        // propagating.
        try {
            // Maps to the platform's library file name; for example, PROG becomes libPROG.so on
            // Linux or PROG.dll on Windows.
            String libraryName = System.mapLibraryName(programName);
            for (File place : places) {
                String fqLibraryName = new File(place, libraryName).getAbsolutePath();

                VCobolCallable ret = nativeLoad(fqLibraryName, programName);
                if (ret != null) {
                    // The run unit may wrap the callable, so the returned object can differ from
                    // what nativeLoad produced.
                    ret = runUnit.addAndPerhapsWrap(ret);
                    return ret;
                }
            }
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static native VCobolCallable nativeLoad(String libraryPath,
            String programName);
}
