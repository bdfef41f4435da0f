/*
 * Resolves a program name to a Java class through a given class loader, instantiates it as a
 * program and registers each of its entry points with the run unit. Subclasses supply the
 * compatibility check, which runs after the class is loaded and before it is instantiated. The
 * name-based load maps hyphens to underscores and then delegates to loadClass.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolProgram;
import com.cymevel.vcobol.ru.RunUnit;

public abstract class AbstractJavaProgramLoader implements ProgramLoader {

    protected abstract void checkCompatabilityWithRuntime(Class<?> clazz);
    
    private String makeClassName(String programName) {
        // For example "PAY-CALC" becomes "PAY_CALC", because a hyphen cannot appear in a Java
        // class name.
        return programName.replace('-', '_');
    }

    protected final VCobolCallable load(RunUnit runUnit, String programName, ClassLoader loader) {
        return loadClass(runUnit, makeClassName(programName), loader);
    }

    protected final VCobolCallable loadClass(RunUnit runUnit, String className, ClassLoader loader) {
        VCobolCallable ret;

        if (loader == null) {
            ret = null;
        } else {
            try {
                Class<?> clazz = loader.loadClass(className);
                checkCompatabilityWithRuntime(clazz);
                VCobolProgram prog = (VCobolProgram)clazz.newInstance();
                VCobolCallable[] entryPoints = prog.getEntryPoints();
                VCobolCallable cursor = null;
                // Entry points are registered from last to first, so the loop ends on index 0 and
                // the returned callable is the run unit's result for the first entry point; an
                // empty array leaves it null.
                for (int i = entryPoints.length - 1; i >= 0; i--) {
                    cursor = runUnit.addAndPerhapsWrap(entryPoints[i]);
                }
                ret = cursor;
            } catch (InstantiationException ex) {
                ret = null;
            } catch (IllegalAccessException ex) {
                ret = null;
            } catch (ClassNotFoundException ex) {
                ret = null;
            } catch (ClassCastException ex) {
                ret = null;
            } catch (NoClassDefFoundError ex) {
                ret = null;
            }
        }

        return ret;
    }
}
