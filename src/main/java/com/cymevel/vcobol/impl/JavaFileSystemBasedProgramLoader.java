/*
 * Loads a compiled program class from the directory that the program name itself points to,
 * resolved against the working directory when the name is relative. load strips the directory part
 * to get the class name and tries it in upper case, then lower case. It uses a class loader for
 * that directory, cached by the directory's absolute path.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

public class JavaFileSystemBasedProgramLoader extends JavaVCobolProgramLoader {

    /**
     * Keyed by absolute directory path, so every program in one directory shares a single loader.
     */
    private final Map<String, ClassLoader> loaders = new HashMap<String, ClassLoader>();

    private ClassLoader getClassLoader( String programName ) {
        String path = programName.replace( '\\', '/' );
        File file = new File( path );
        // For a bare name such as PROG the parent is the current working directory, so such names
        // are looked up there.
        File keyFile = file.getAbsoluteFile().getParentFile();
        String key = keyFile.getAbsolutePath();
        if ( loaders.containsKey( key ) ) {
            return loaders.get( key );
        }
        try {
            URL[] urls = new URL[]{keyFile.toURI().toURL()};
            ClassLoader cl = new URLClassLoader( urls );
            loaders.put( key, cl );
            return cl;
        } catch ( MalformedURLException ex ) {
        }
        return null;
    }

    @Override
    public VCobolCallable load( RunUnit runUnit,
            String programName ) {
        String newProgramName;
        // For "dir\Prog" this gives the class name "Prog", while the full name still selects the
        // directory.
        int lastSlash = programName.replace( '\\', '/' ).lastIndexOf( '/' );
        if ( lastSlash >= 0 ) {
            newProgramName = programName.substring( lastSlash + 1 );
        } else {
            newProgramName = programName;
        }

        // The same loader serves both case attempts below.
        ClassLoader classLoader = getClassLoader( programName );
        String upperCaseName = newProgramName.toUpperCase();
        VCobolCallable ret = load( runUnit, upperCaseName, classLoader );
        if ( ret == null ) {
            ret = load( runUnit, newProgramName.toLowerCase(), classLoader );
        }
        return ret;
    }
}
