/*
 * Resolves program names against the directories listed in the .code_prefix configuration
 * property. The constructor splits that property into directories and builds one shared class
 * loader over all of them. load first tries the shared loader with the upper-case and then the
 * lower-case class name. Only when the program name has a directory part does it fall back to a
 * per-directory loader, cached by parent directory. The class lookup itself happens in the
 * three-argument load that this class inherits.
 */
package com.cymevel.vcobol.impl;

import com.veltera.rts.Config;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class JavaCodePrefixProgramLoader extends JavaVCobolProgramLoader {

    /**
     * Maps the absolute path of a program's parent directory to the class loader made for it, so
     * repeated loads from one directory reuse one loader.
     */
    private final Map<String, ClassLoader> loaders;
    /**
     * The .code_prefix directories in the order given; getClassLoader tries them in this order.
     */
    private final Collection<File> prefixs;
    /**
     * A loader over all prefix directories at once, or null when the property is unset or empty,
     * or when no entry could be turned into a URL.
     */
    private final ClassLoader baseClassLoader;

    public JavaCodePrefixProgramLoader() {
        String codePrefix = Config.getProperty( ".code_prefix", null );
        if ( codePrefix != null && codePrefix.length() != 0 ) {
            prefixs = new ArrayList<File>();
            List<URL> urls = new ArrayList<URL>();
            // Splits on the platform path separator, so "a:b" on Unix gives the directories a and
            // b; StringTokenizer drops empty segments.
            StringTokenizer st = new StringTokenizer( codePrefix, File.pathSeparator );
            while ( st.hasMoreTokens() ) {
                String token = st.nextToken();
                File tokenFile = new File( token );
                prefixs.add( tokenFile );
                try {
                    // An entry that cannot become a URL stays in prefixs but is left out of the
                    // shared loader.
                    urls.add( tokenFile.toURI().toURL() );
                } catch ( MalformedURLException ex ) {
                }
            }
            if ( !urls.isEmpty() ) {
                URL[] urlArray = urls.toArray( new URL[0] );
                baseClassLoader = new URLClassLoader( urlArray );
            } else {
                baseClassLoader = null;
            }
        } else {
            // With an empty set the loop in getClassLoader never runs, so it returns null.
            prefixs = Collections.emptySet();
            baseClassLoader = null;
        }
        loaders = new HashMap<String, ClassLoader>();
    }

    /**
     * Resolves programName under each prefix in turn and returns the loader for the first prefix
     * whose parent directory is cached or yields a URL. For example, prefix /opt/p and name
     * sub\PROG give the key /opt/p/sub. The file is not checked for existence.
     */
    private ClassLoader getClassLoader( String programName ) {
        // Backslashes are normalised so Windows-style names resolve the same as slash-separated
        // ones.
        String path = programName.replace( '\\', '/' );
        for ( File prefix : prefixs ) {
            File file = new File( prefix, path );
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
        }
        return null;
    }

    @Override
    public VCobolCallable load( RunUnit runUnit,
            String programName ) {
        String newProgramName;
        // Splits at the last slash or backslash, so "lib/Prog" gives the class name "Prog" and the
        // baseName "lib". Without a separator, baseName stays empty and the per-path fallback is
        // skipped.
        int lastSlash = programName.replace( '\\', '/' ).lastIndexOf( '/' );
        String baseName;
        if ( lastSlash >= 0 ) {
            newProgramName = programName.substring( lastSlash + 1 );
            baseName = programName.substring( 0, lastSlash );
        } else {
            newProgramName = programName;
            baseName = "";
        }

        // In each loader the upper-case form is tried before the lower-case one.
        String upperCaseName = newProgramName.toUpperCase();
        newProgramName = newProgramName.toLowerCase();
        VCobolCallable ret = null;
        if ( baseClassLoader != null ) {
            ret = load( runUnit, upperCaseName, baseClassLoader );
            if ( ret == null ) {
                ret = load( runUnit, newProgramName, baseClassLoader );
            }
        }
        // The fallback passes the full programName, so getClassLoader looks in its directory part
        // under each prefix.
        if ( ret == null && baseName.length() > 0 ) {
            ret = load( runUnit, upperCaseName, getClassLoader( programName ) );
            if ( ret == null ) {
                ret = load( runUnit, newProgramName, getClassLoader( programName ) );
            }
        }
        return ret;
    }
}
