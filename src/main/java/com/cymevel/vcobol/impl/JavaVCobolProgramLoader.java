/*
 * Adds a compatibility gate to Java program loading. checkCompatabilityWithRuntime uses reflection
 * to read the compiler version and compiler options that a compiled program class exposes through
 * static methods. It throws VCobolRuntimeException when the class was built by a newer compiler,
 * or when it lacks a mandatory or carries a prohibited compiler option named in runtime
 * properties. Both helpers return null rather than throw when the method is absent, inaccessible
 * or throws.
 */
package com.cymevel.vcobol.impl;

import com.veltera.rts.Config;
import com.cymevel.vcobol.RuntimeProperties;
import com.cymevel.vcobol.api.VCobolRuntimeException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class JavaVCobolProgramLoader extends AbstractJavaProgramLoader {

    @Override
    protected void checkCompatabilityWithRuntime(Class<?> clazz) {
        // A class without a readable version skips the version checks but still faces the option
        // checks.
        int[] compilerVersion = getCompilerVersion(clazz);
        if (compilerVersion != null) {
            // Packs major and minor into one comparable number: version 2.3 becomes 2003, which
            // ranks above 1.5 (1005).
            int classMajorMinorVersion = compilerVersion[0] * 1000 + compilerVersion[1];
            int runtimeMajorMinorVersion = RuntimeProperties.getVersionNumber() * 1000 + RuntimeProperties.getReleaseNumber();
            // A class compiled with a newer major.minor than the runtime is refused; equal or
            // older ones pass this check.
            if (classMajorMinorVersion > runtimeMajorMinorVersion) {
                throw new VCobolRuntimeException("vCOBOL runtime version " +
                        RuntimeProperties.getVersionNumber() + '.' + RuntimeProperties.getReleaseNumber() +
                        " cannot execute program '" + clazz.getName() + "' compiled with compiler version " +
                        compilerVersion[0] + '.' + compilerVersion[1]);
            } else if (classMajorMinorVersion == 1000 && runtimeMajorMinorVersion == 1000 && RuntimeProperties.getMaintenanceNumber() >= 4812 && compilerVersion[2] < 4812) {
                // Reached only when both class and runtime are 1.0. A runtime at maintenance level
                // 4812 or above refuses classes whose compiler maintenance level is below 4812,
                // even though major.minor match.
                throw new VCobolRuntimeException("vCOBOL runtime version " +
                        RuntimeProperties.getVersionNumber() + '.' + RuntimeProperties.getReleaseNumber() + '.' + RuntimeProperties.getMaintenanceNumber() +
                        " cannot execute program '" + clazz.getName() + "' compiled with compiler version " +
                        compilerVersion[0] + '.' + compilerVersion[1] + '.' + compilerVersion[2]);
            }
        }
        // Unlike the version, the options method is required: a class that lacks it, or whose call
        // fails, is rejected outright.
        String[] compilerOptions = getCompilerOptions(clazz);
        if (compilerOptions == null) {
            throw new VCobolRuntimeException("Program cannot be loaded. It does not expose getCompilerOptions(). Please recompile this program.");
        }
        String mandatoryFlags = Config.getProperty(".runtime.compile_flags.mandatory", "");
        // Flags are split on single spaces. Runs of spaces and the default empty string produce
        // empty tokens, which the loops skip, so with no property set nothing is mandatory or
        // prohibited.
        String[] mfs = mandatoryFlags.split(" ");
        for (String mf : mfs) {
            if (mf.length() == 0) {
                continue;
            }
            boolean present = false;
            // Exact, case-sensitive match against each option the class reports.
            for (String cf : compilerOptions) {
                if (cf.equals(mf)) {
                    present = true;
                }
            }
            if (!present) {
                throw new VCobolRuntimeException("Program cannot be loaded. It lacks mandatory compiler option '" + mf + "'.");
            }
        }
        String prohibitedFlags = Config.getProperty(".runtime.compile_flags.prohibited", "");
        String[] pfs = prohibitedFlags.split(" ");
        // Any single prohibited flag among the options rejects the class.
        for (String pf : pfs) {
            if (pf.length() == 0) {
                continue;
            }
            for (String cf : compilerOptions) {
                if (cf.equals(pf)) {
                    throw new VCobolRuntimeException("Program cannot be loaded. It was compiled with prohibited option '" + pf + "'.");
                }
            }
        }
    }

    /**
     * Expects a dotted string with at least three numeric parts; for example, "1.0.4812" gives {1,
     * 0, 4812} and any further parts are ignored.
     */
    private int[] getCompilerVersion(Class<?> clazz) {
        int[] ret = null;
        try {
            Method m = clazz.getDeclaredMethod("getCompilerVersion");
            // Invoked with a null target, so the method has to be static.
            String s = (String) m.invoke(null);
            String[] parts = s.split("\\.");
            int[] versions = new int[3];
            versions[0] = Integer.parseInt(parts[0]);
            versions[1] = Integer.parseInt(parts[1]);
            versions[2] = Integer.parseInt(parts[2]);
            // ret is set only after all three parses succeed, so a bad number leaves it null.
            ret = versions;
        } catch (NoSuchMethodException nsme) {
            // From clazz.getDeclaredMethod
        } catch (IllegalAccessException iae) {
            // From m.invoke
        } catch (InvocationTargetException ite) {
            // From m.invoke
        } catch (NumberFormatException nfe) {
            // From Integer.parseInt
        }
        return ret;
    }

    private String[] getCompilerOptions(Class<?> clazz) {
        String[] ret = null;
        try {
            Method m = clazz.getDeclaredMethod("getCompilerOptions");
            // Invoked with a null target, so only a static getCompilerOptions returning a String
            // array is usable.
            ret = (String[]) (String[]) m.invoke(null);
        } catch (NoSuchMethodException nsme) {
            // From clazz.getDeclaredMethod
        } catch (IllegalAccessException iae) {
            // From m.invoke
        } catch (InvocationTargetException ite) {
            // From m.invoke
        } catch (NumberFormatException nfe) {
        }
        return ret;
    }
}
