/*
 * Loads a configured list of programs when each run unit is initialised, and can print that list
 * in a dump. The list comes from a string of names separated by commas or spaces. Each name is
 * handed to the ProgramLoader, and any name it cannot find goes to a not-found handler, which by
 * default ignores it.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.ru.RunUnit;
import com.cymevel.vcobol.ru.RunUnitLifecycleListener;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class Preloader implements RunUnitLifecycleListener, Dumpable {

    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.cymevel.vcobol.impl.dump");

    /**
     * Unmodifiable and fixed at construction; empty when the input string is blank.
     */
    private final List<String> preloadProgramsList;
    private final ProgramLoader loader;
    private ProgramNotFoundHandler programNotFoundHandler;

    public Preloader(ProgramLoader loader, String preloadPrograms) {
        this.loader = loader;
        // preloadPrograms must not be null, because trim() would throw on it.
        if (preloadPrograms.trim().isEmpty()) {
            preloadProgramsList = Collections.emptyList();
        } else {
            List<String> l = new ArrayList<String>();
            // Commas and spaces are both delimiters, so "A, B,,C" gives A, B and C.
            StringTokenizer st = new StringTokenizer(preloadPrograms, ", ");
            while (st.hasMoreTokens()) {
                String s = st.nextToken();
                if (!s.isEmpty()) {
                    l.add(s);
                }
            }
            preloadProgramsList = Collections.unmodifiableList(l);
        }
        // Missing programs are silently ignored by default.
        this.programNotFoundHandler = new IgnoringProgramNotFoundHandler();
    }

    @Override
    public void runUnitInitialized(RunUnit runUnit) {
        for (String programName : preloadProgramsList) {
            // The returned callable is discarded, and a program that is not found does not stop
            // the remaining ones from loading.
            VCobolCallable callable = loader.load(runUnit, programName);
            if (callable == null) {
                programNotFoundHandler.handleProgramNotFound(programName);
            }
        }
    }

    @Override
    public void runUnitTidied(RunUnit runUnit) {
        // nothing to do.
    }

    @Override
    public void dump(PrintWriter pw) {
        // Nothing is printed, not even the title, when no programs are configured.
        if (!preloadProgramsList.isEmpty()) {
            pw.println(BUNDLE.getString("message.preloader.title"));

            String fmt = BUNDLE.getString("message.preloader.program");
            for (String program : preloadProgramsList) {
                // One line per program, each formatted with the bundle's program pattern.
                pw.println(MessageFormat.format(fmt, program));
            }
        }
    }

    private static class IgnoringProgramNotFoundHandler implements ProgramNotFoundHandler {

        public IgnoringProgramNotFoundHandler() {
        }

        @Override
        public void handleProgramNotFound(String programName) {
            // ignore.
        }
    }

    /**
     * Receives the name of each preload program the loader could not find.
     */
    public interface ProgramNotFoundHandler {

        void handleProgramNotFound(String programName);
    }
}
