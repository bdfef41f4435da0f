package com.cymevel.vcobol;

import com.veltera.rts.Config;
import com.cymevel.vcobol.api.ProgramNotFoundException;
import com.cymevel.vcobol.api.RecursiveCallException;
import com.cymevel.vcobol.api.StopRunException;
import com.cymevel.vcobol.api.UnwindException;
import com.cymevel.vcobol.impl.CommandLineDevice;
import com.cymevel.vcobol.impl.Dumpable;
import com.cymevel.vcobol.impl.DynamicMemory;
import com.cymevel.vcobol.impl.Environment;
import com.cymevel.vcobol.impl.Preloader;
import com.cymevel.vcobol.impl.ProgramLoaders;
import com.cymevel.vcobol.impl.StorageDumper;
import com.cymevel.vcobol.impl.StreamInputDevice;
import com.cymevel.vcobol.impl.StreamOutputDevice;
import com.cymevel.vcobol.jmx.MemoryStatistics;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.memory.ChunkFactory;
import com.cymevel.vcobol.memory.impl.ChunkFactoryUnsafe;
import com.cymevel.vcobol.ru.RunUnit;
import com.cymevel.vcobol.ru.RunUnitLifecycleListener;
import com.cymevel.vcobol.ru.TopLevelProgramRunUnit;

import java.io.PrintWriter;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;

/**
 * The centre of the run-time: one run unit per thread, the program loaders, the devices of ACCEPT
 * and DISPLAY, dynamic memory and the termination procedures.
 * <p>
 * Settings (relative to the Config prefix): ".runtime.preload" lists programs to load at start,
 * ".runtime.dump" set to true prints a storage dump to SYSERR when a program fails,
 * ".runtime.instrumentation" bit 1 counts calls and bit 2 memory, both as MXBeans.
 */
public final class VCobolRuntime {

    private static final ThreadLocal<RunUnit> RUN_UNIT = new ThreadLocal<RunUnit>();
    private static final MemoryStatistics MEMORY_STATISTICS = new MemoryStatistics("MemoryStatistics");
    private static final ProgramLoaders LOADERS = new ProgramLoaders();
    private static final DynamicMemory DYNAMIC_MEMORY = new DynamicMemory();
    private static final List<RunUnitLifecycleListener> LISTENERS = new ArrayList<RunUnitLifecycleListener>();
    private static final List<Dumpable> DUMPABLES = new ArrayList<Dumpable>();
    private static final Map<String, InputDevice> INPUT_DEVICES = new HashMap<String, InputDevice>();
    private static final Map<String, OutputDevice> OUTPUT_DEVICES = new HashMap<String, OutputDevice>();
    private static Environment environment = new Environment();

    static {
        Preloader preloader = new Preloader(LOADERS, Config.getProperty(".runtime.preload", ""));
        LISTENERS.add(DYNAMIC_MEMORY);
        LISTENERS.add(preloader);
        DUMPABLES.add(preloader);
        DUMPABLES.add(new StorageDumper(RUN_UNIT));
        if ((Config.getProperty(".runtime.instrumentation", 0) & 2) != 0) {
            try {
                ManagementFactory.getPlatformMBeanServer().registerMBean(MEMORY_STATISTICS,
                        new ObjectName("com.cymevel.vcobol:type=" + MEMORY_STATISTICS.getName()));
            } catch (Exception e) {
                System.err.println("Could not register MemoryStatistics MXBean");
            }
        }
    }

    private VCobolRuntime() {
    }

    /**
     * Starts a run unit for this thread. args[0] is the program name, as on the command line.
     */
    public static synchronized void init(String[] args) {
        environment = new Environment();
        CommandLineDevice commandLine = new CommandLineDevice(args);
        INPUT_DEVICES.put("CONSOLE", StreamInputDevice.getSysIn());
        INPUT_DEVICES.put("SYSIN", INPUT_DEVICES.get("CONSOLE"));
        INPUT_DEVICES.put("COMMAND-LINE", commandLine);
        INPUT_DEVICES.put("ENVIRONMENT-NAME", environment.getAcceptFromEnvironmentName());
        INPUT_DEVICES.put("ENVIRONMENT-VALUE", environment.getAcceptFromEnvironmentValue());
        OUTPUT_DEVICES.put("CONSOLE", StreamOutputDevice.getSysOut());
        OUTPUT_DEVICES.put("SYSOUT", OUTPUT_DEVICES.get("CONSOLE"));
        OUTPUT_DEVICES.put("SYSERR", StreamOutputDevice.getSysErr());
        OUTPUT_DEVICES.put("COMMAND-LINE", commandLine);
        OUTPUT_DEVICES.put("ENVIRONMENT-NAME", environment.getDisplayUponEnvironmentName());
        OUTPUT_DEVICES.put("ENVIRONMENT-VALUE", environment.getDisplayUponEnvironmentValue());
        RunUnit runUnit = new TopLevelProgramRunUnit() {
        };
        RUN_UNIT.set(runUnit);
        for (RunUnitLifecycleListener l : LISTENERS) {
            l.runUnitInitialized(runUnit);
        }
    }

    /**
     * Runs the exit procedures, cancels every program and ends the thread's run unit.
     */
    public static void tidy() {
        RunUnit runUnit = getRunUnit();
        if (runUnit == null) {
            return;
        }
        runUnit.setInsideTerminationProcedure(true);
        for (String name = runUnit.popExitProcedure(); name != null; name = runUnit.popExitProcedure()) {
            runTerminationProcedure(name);
        }
        runUnit.setInsideTerminationProcedure(false);
        runUnit.tidy();
        for (RunUnitLifecycleListener l : LISTENERS) {
            l.runUnitTidied(runUnit);
        }
        RUN_UNIT.remove();
    }

    public static RunUnit getRunUnit() {
        return RUN_UNIT.get();
    }

    public static ChunkFactory getChunkFactory() {
        return ChunkFactoryUnsafe.getFactory();
    }

    public static MemoryStatistics getMemoryStatistics() {
        return MEMORY_STATISTICS;
    }

    /**
     * The loaded program of that name, else the first the loaders find, else null.
     */
    public static VCobolCallable getCallable(String name) {
        RunUnit runUnit = getRunUnit();
        VCobolCallable ret = runUnit.getLoadedCallable(name);
        if (ret == null) {
            ret = LOADERS.load(runUnit, name);
        }
        return ret;
    }

    /**
     * @param propagate true: a missing program throws ProgramNotFoundException, which a caller can
     *                  handle; false: ProgramNotFoundError.
     */
    public static long callProgram(String name, boolean propagate, Chunk... arguments) {
        VCobolCallable callable = getCallable(name.trim());
        if (callable == null) {
            if (propagate) {
                throw new ProgramNotFoundException(name);
            }
            throw new ProgramNotFoundError(name);
        }
        return callProgram(callable, arguments);
    }

    /**
     * A program that is not RECURSIVE may not be called while it is active. When the outermost
     * call fails other than by GOBACK or STOP RUN, the error
     * procedures run.
     */
    public static long callProgram(VCobolCallable callable, Chunk... arguments) {
        RunUnit runUnit = getRunUnit();
        if (!callable.isRecursive() && runUnit.getCallStack().contains(callable.getRootCallable())) {
            throw new RecursiveCallException(callable.getName());
        }
        runUnit.ensureCallableCanBeCalled(callable);
        runUnit.pushCallable(callable);
        try {
            return callable.call(arguments);
        } catch (RuntimeException | Error e) {
            if (runUnit.getCallStackDepth() == 1 && !(e instanceof UnwindException || e instanceof StopRunException)) {
                runErrorProcedures(runUnit, e);
            }
            throw e;
        } finally {
            runUnit.popCallable();
        }
    }

    private static void runErrorProcedures(RunUnit runUnit, Throwable t) {
        runUnit.storeThrowable(t);
        if (Boolean.parseBoolean(Config.getProperty(".runtime.dump", "false"))) {
            dump(new PrintWriter(System.err, true));
        }
        runUnit.setInsideTerminationProcedure(true);
        for (String name = runUnit.popErrorProcedure(); name != null; name = runUnit.popErrorProcedure()) {
            runTerminationProcedure(name);
        }
        runUnit.setInsideTerminationProcedure(false);
    }

    /**
     * A failing termination procedure does not stop the others.
     */
    private static void runTerminationProcedure(String name) {
        try {
            callProgram(name, true);
        } catch (RuntimeException e) {
            System.err.println(name + ": " + e);
        }
    }

    /**
     * Prints the preloaded programs and the storage of the programs on this thread's call stack.
     */
    public static void dump(PrintWriter pw) {
        for (Dumpable d : DUMPABLES) {
            d.dump(pw);
        }
        pw.flush();
    }

    public static boolean isCalledProgram() {
        return getRunUnit().isCalledProgram();
    }

    /**
     * A program that is not loaded is left alone; an active one cannot be cancelled.
     */
    public static void cancelProgram(String name) {
        RunUnit runUnit = getRunUnit();
        VCobolCallable callable = runUnit.getLoadedCallable(name.trim());
        if (callable != null && runUnit.canCallableBeCancelled(callable)) {
            callable.cancel();
            runUnit.remove(callable);
        }
    }

    public static void cancelAllPrograms() {
        for (String name : new ArrayList<String>(getRunUnit().getLoadedPrograms().keySet())) {
            cancelProgram(name);
        }
    }

    public static InputDevice getInputDevice(String name) {
        return INPUT_DEVICES.get(name);
    }

    public static OutputDevice getOutputDevice(String name) {
        return OUTPUT_DEVICES.get(name);
    }

    /**
     * Only ENVIRONMENT-VALUE has exceptions: the name displayed has no value.
     */
    public static boolean getOnExceptionDevice(String name) {
        return "ENVIRONMENT-VALUE".equals(name) && environment.getAcceptOnExceptionFromEnvironmentValue();
    }

    public static boolean getNotOnExceptionDevice(String name) {
        return !"ENVIRONMENT-VALUE".equals(name) || environment.getAcceptNotOnExceptionFromEnvironmentValue();
    }

    public static String getEnvironmentProperty(String key) {
        return environment.getProperty(key);
    }

    public static void setEnvironmentProperty(String key, String value) {
        environment.setProperty(key, value);
    }

    /**
     * Memory that is not shared is freed when the run unit ends.
     */
    public static long allocateMemory(int size, boolean shared) {
        return DYNAMIC_MEMORY.allocateMemory(shared ? DYNAMIC_MEMORY : getRunUnit(), size);
    }

    public static boolean freeMemory(long address) {
        return DYNAMIC_MEMORY.freeMemory(address);
    }
}
