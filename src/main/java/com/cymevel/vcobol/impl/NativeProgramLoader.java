/*
 * Base for native loaders that keeps one loader for each dynamically loaded object opened through
 * loadDLO. Lookups ask these loaders in the order the objects were opened. A failed open adds
 * nothing and returns null.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeProgramLoader implements ProgramLoader {

    /**
     * Grows with every successful loadDLO; opening the same name twice adds two entries.
     */
    private final List<ProgramLoader> otherLoaders = new ArrayList<ProgramLoader>();

    protected final VCobolCallable loadProgramFromAlreadyLoadedDLO(RunUnit runUnit,
            String programName) {
        for (ProgramLoader pl : otherLoaders) {
            // The first loader to return a callable wins, so earlier-opened objects shadow later
            // ones holding the same program.
            VCobolCallable whc = pl.load(runUnit, programName);
            if (whc != null) {
                return whc;
            }
        }
        return null;
    }

    protected final FromDLOProgramLoader loadDLO(String dloName) {
        byte[] dloHandle = loadDLOImpl(dloName);
        if (dloHandle != null) {
            FromDLOProgramLoader pl = new FromDLOProgramLoader(dloHandle);
            otherLoaders.add(pl);
            return pl;
        }
        return null;
    }

    private static native byte[] loadDLOImpl(String dloName);
}
