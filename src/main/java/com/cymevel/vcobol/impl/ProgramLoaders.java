/*
 * Chains the runtime's program loaders into one. It asks each loader in a fixed order and returns
 * the first callable found, or null when none finds the program. The order sets precedence:
 * library routines first, then code-prefix directories, then the class loaders, the file system
 * and the current process, and finally the native library strategies.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramLoaders implements ProgramLoader {

    private final Collection<ProgramLoader> loaders;

    public ProgramLoaders() {
        // The initial capacity matches the nine loaders added below.
        List<ProgramLoader> list = new ArrayList<ProgramLoader>( 9 );
        // JavaLibraryRoutineProgramLoader comes first so that library routines take precedence
        list.add( new JavaLibraryRoutineProgramLoader() );
        list.add( new JavaCodePrefixProgramLoader() );
        list.add( new ContextClassLoaderProgramLoader() );
        list.add( new CurrentClassLoaderProgramLoader() );
        list.add( new JavaFileSystemBasedProgramLoader() );
        list.add( new FromCurrentProcessProgramLoader() );
        list.add( new MFStyleNativeProgramLoader() );
        list.add( new SharedLibraryListNativeProgramLoader() );
        list.add( new VelteRaStyleNativeProgramLoader() );
        loaders = list;
    }

    @Override
    public VCobolCallable load( RunUnit runUnit,
            String programName ) {
        // Loaders after the first hit are not consulted, so a program present in several places
        // resolves to the earliest loader's copy.
        for ( ProgramLoader loader : loaders ) {
            VCobolCallable theCallable = loader.load( runUnit, programName );
            if ( theCallable != null ) {
                return theCallable;
            }
        }
        return null;
    }
}
