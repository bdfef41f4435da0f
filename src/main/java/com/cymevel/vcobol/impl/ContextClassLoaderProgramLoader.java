/*
 * Loads programs through the thread context class loader captured at construction. It tries the
 * upper-cased class name first and falls back to the lower-cased one.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;

public class ContextClassLoaderProgramLoader extends JavaVCobolProgramLoader {

    private final ClassLoader classLoader;

    public ContextClassLoaderProgramLoader() {
        classLoader = Thread.currentThread().getContextClassLoader();
    }

    @Override
    public VCobolCallable load(RunUnit runUnit, String programName) {
        String upperCaseName = programName.toUpperCase();
        VCobolCallable ret = load(runUnit, upperCaseName, classLoader);
        // A mixed-case name such as "MyProg" is tried only as MYPROG and then myprog.
        if (ret == null) {
            ret = load(runUnit, programName.toLowerCase(), classLoader);
        }
        return ret;
    }

}
