/*
 * Loads programs through the class loader of this class, trying only the upper-cased name, so
 * "pay-roll" resolves to class PAY_ROLL.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

public class CurrentClassLoaderProgramLoader extends JavaVCobolProgramLoader {

    private final ClassLoader classLoader;

    public CurrentClassLoaderProgramLoader() {
        classLoader = getClass().getClassLoader();
    }

    @Override
    public VCobolCallable load(RunUnit runUnit, String programName) {
        return load(runUnit, programName.toUpperCase(), classLoader);
    }
}
