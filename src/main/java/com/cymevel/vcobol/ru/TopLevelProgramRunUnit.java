/*
 * Holds the state of one run unit: loaded callables keyed by name, a call stack of root callables,
 * external variables, switch chunks, error and exit procedure registries, a shared Random and one
 * stored throwable. Programs enter through addAndPerhapsWrap, are found by getLoadedCallable, and
 * are pushed and popped around calls. While a program is on the stack, canCallableBeCancelled
 * reports that it cannot be cancelled. tidy cancels and drops every loaded program and clears the
 * stack and both procedure registries, but it leaves switches, external variables, the stored
 * throwable and the Random as they are.
 */
package com.cymevel.vcobol.ru;

import com.veltera.rts.Config;
import com.cymevel.vcobol.DelegatingVCobolCallable;
import com.cymevel.vcobol.ExitProcedureAlreadyInstalledException;
import com.cymevel.vcobol.ExitProcedureNotInstalledException;
import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.VCobolRuntime;
import com.cymevel.vcobol.api.VCobolRuntimeException;
import com.cymevel.vcobol.esql.ESQLRunUnit;
import com.cymevel.vcobol.impl.ExternalVariableManager;
import com.cymevel.vcobol.jmx.RunUnitStatistics;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.util.FastStack;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Random;
import java.util.Set;
import java.util.StringTokenizer;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public class TopLevelProgramRunUnit implements RunUnit {

	/**
	 * Switch numbers read from configuration are kept only in the range 0 to 49, but getSwitch
	 * itself accepts any index.
	 */
	private static final int MAX_SWITCHES = 50;
	// key is program name
	// value is VCobolCallable
	private final Map<String, VCobolCallable> loadedPrograms;
	/**
	 * pushCallable stores getRootCallable(), so this stack holds root callables, and the contains
	 * check in canCallableBeCancelled compares roots.
	 */
	private final FastStack<VCobolCallable> callStack;
	private final ExternalVariableManager evm;

	@Override
	public VCobolCallable getBaseCallable(VCobolCallable vcc) {
		// Unwraps one level of DelegatingVCobolCallable, the wrapper that addAndPerhapsWrap adds
		// when instrumentation is on. Any other callable is returned as it is.
		VCobolCallable ret;
		if (vcc instanceof DelegatingVCobolCallable) {
			DelegatingVCobolCallable dvcc = (DelegatingVCobolCallable) vcc;
			ret = dvcc.getDelegate();
		} else {
			ret = vcc;
		}
		return ret;
	}
	
	
	// key is switch number
	private final Map<Integer, Chunk> switches;

	/**
	 * installErrorProcedure keeps this list free of duplicates. popErrorProcedure takes from the
	 * end, so the most recently installed procedure comes out first.
	 */
	private final List<String> errorProcNames;
	/**
	 * A PriorityQueue ordered by ExitProcEntry.compareTo, so poll returns the entry with the
	 * smallest priority number first.
	 */
	private final Queue<ExitProcEntry> exitProcs;
	private final Random random;

	private boolean insideTerminationProcedure;
	/**
	 * A single slot: retrieveThrowable hands the value back once and then clears it, so a second
	 * call returns null.
	 */
	private Throwable storedThrowable;

	private ESQLRunUnit esqlRunUnit;

	private boolean useCallDelegates = false;

	private RunUnitStatistics rus = null;

	@Override
	public ESQLRunUnit getESQLRunUnit() {
		return esqlRunUnit;
	}

	@Override
	public void setESQLRunUnit(ESQLRunUnit esqlRunUnit) {
		this.esqlRunUnit = esqlRunUnit;
	}

	private static final class ExitProcEntry implements Comparable<ExitProcEntry> {

		private final String procName;
		private final int priority;
		private final int index;

		/**
		 * A static counter shared by every entry in the JVM, so index records the global install
		 * order.
		 */
		private static int masterIndex = 0;

		public ExitProcEntry(String procName, int priority) {
			index = masterIndex++;
			this.procName = procName;
			this.priority = priority;
		}

		public String getProcName() {
			return procName;
		}

		public int getPriority() {
			return priority;
		}

		@Override
		public int compareTo(ExitProcEntry o) {
			// With priorities 1 and 3, 1 - 3 = -2, so priority 1 is polled first. With equal
			// priorities and indexes 4 and 7, o.index - this.index gives 7 - 4 = 3 for entry 4, so
			// entry 7, the later one, comes first.
			if (this.priority != o.priority)
				return this.priority - o.priority;
			// among equal priorities, the entry installed later comes first
			if (this.index - o.index != 0)
				return o.index - this.index;
			return getProcName().compareTo(o.getProcName());
		}

		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			final ExitProcEntry other = (ExitProcEntry) obj;
			if (this.procName == null ? other.procName != null : !this.procName.equals(other.procName)) {
				return false;
			}
			if (this.priority != other.priority) {
				return false;
			}
			if (this.index != other.index) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			// Every entry returns the same hash, which keeps hashCode consistent with equals.
			int hash = 5;
			return hash;
		}
	}

	/**
	 * The maps are created before initializeSwitches runs, because that method fills switches.
	 * useCallDelegates must be set before any program is added.
	 */
	protected TopLevelProgramRunUnit() {
		insideTerminationProcedure = false;
		loadedPrograms = new HashMap<>();
		callStack = new FastStack<>();
		evm = new ExternalVariableManager();
		switches = new HashMap<>();
		errorProcNames = new ArrayList<>();
		exitProcs = new PriorityQueue<>();
		random = new Random();
		storedThrowable = null;
		initializeSwitches();
		initializeInstrumentation();
	}

	private void initializeSwitches() {
		// A comma-separated list of switch numbers. For example, "3,7,x" turns on switches 3 and
		// 7, each as a 4-byte chunk holding 1, and skips "x".
		String switchSettings = com.veltera.rts.Config.getProperty(".switches", "");
		StringTokenizer st = new StringTokenizer(switchSettings, ",");
		while (st.hasMoreTokens()) {
			try {
				int n = Integer.parseInt(st.nextToken());
				if (n >= 0 && n < MAX_SWITCHES) {
					Chunk switchChunk = VCobolRuntime.getChunkFactory().getChunk(4);
					switchChunk.put_Long_C4U(0, 4, 1L);
					switches.put(n, switchChunk);
				}
			} catch (NumberFormatException e) {
				// non-numeric switch entries are ignored
			}
		}
	}

	@Override
	public VCobolCallable addAndPerhapsWrap(VCobolCallable entryPoint) {
		// Uniqueness is checked on the name of the unwrapped entry point, before any wrapping
		// takes place.
		if (loadedPrograms.containsKey(entryPoint.getName()))
			throw new VCobolRuntimeException("Duplicate entry point");
		// When wrapping is on, the wrapper is what gets stored and returned, so callers hold the
		// wrapper and getBaseCallable recovers the original.
		if(useCallDelegates) {
			DelegatingVCobolCallable dvcc = new DelegatingVCobolCallable(entryPoint);
			rus = getRunUnitStatistics();
			rus.addDelegatingVCobolCallable(dvcc);
			entryPoint = dvcc;
		}
		loadedPrograms.put(entryPoint.getName(), entryPoint);
		return entryPoint;
	}

	@Override
	public void remove(VCobolCallable callable) {
		loadedPrograms.remove(callable.getName());
	}

	@Override
	public void pushCallable(VCobolCallable callable) {
		callStack.push(callable.getRootCallable());
	}

	@Override
	public void popCallable() {
		callStack.pop();
	}

	private String makeCanonical(String programName) {
		// For example, "my_prog" becomes "MY-PROG".
		return programName.toUpperCase(Locale.ROOT).replace('_', '-');
	}

	@Override
	public VCobolCallable getLoadedCallable(String name) {
		// The exact name is tried first, then the canonical form, then the upper-case form that
		// library routines such as "CBL_AND" are registered under.
		VCobolCallable ret = loadedPrograms.get(name);
		if (ret == null)
			ret = loadedPrograms.get(makeCanonical(name));
		if (ret == null)
			ret = loadedPrograms.get(name.toUpperCase(Locale.ROOT));
		return ret;
	}

	@Override
	public void ensureCallableCanBeCalled(VCobolCallable theCallable) {
	}

	@Override
	public boolean canCallableBeCancelled(VCobolCallable theCallable) {
		return !callStack.contains(theCallable.getRootCallable());
	}

	@Override
	public int getCallStackDepth() {
		return callStack.size();
	}

	@Override
	public boolean isCalledProgram() {
		// A depth of 1 is the top-level program alone. Anything deeper means the current program
		// was called by another.
		return callStack.size() > 1;
	}

	@Override
	public Chunk getExternalVariable(String variableName, int chunkSize) {
		return evm.getExternalVariable(variableName, chunkSize);
	}

	@Override
	public Chunk getSwitch(int index) {
		// A switch that was never set is created on demand as a fresh 4-byte chunk and kept, so
		// later calls return that same chunk.
		Chunk ret = switches.get(index);
		if (ret == null) {
			ret = VCobolRuntime.getChunkFactory().getChunk(4);
			switches.put(index, ret);
		}
		return ret;
	}

	@Override
	public void tidy() {
		if(rus != null){
			rus.tidy();
		}
		if (esqlRunUnit != null)
			esqlRunUnit.tidy();
		// Removing through the iterator lets the map be emptied during the traversal. Each program
		// is cancelled before its entry is removed.
		Set<Map.Entry<String, VCobolCallable>> es = loadedPrograms.entrySet();
		Iterator<Map.Entry<String, VCobolCallable>> it = es.iterator();
		while (it.hasNext()) {
			Map.Entry<String, VCobolCallable> entry = it.next();
			entry.getValue().cancel();
			it.remove();
		}
		callStack.clear();
		exitProcs.clear();
		errorProcNames.clear();
	}

	// error procedure install and uninstall
	@Override
	public void installErrorProcedure(String name) {
		if (!errorProcNames.contains(name)) {
			errorProcNames.add(name);
		}
	}

	@Override
	public void uninstallErrorProcedure(String name) {
		errorProcNames.remove(name);
	}

	private static ExitProcEntry findExitProcEntry(Queue<ExitProcEntry> queue, String name) {
		for (ExitProcEntry epe : queue) {
			if (epe.getProcName().equals(name)) {
				return epe;
			}
		}
		return null;
	}

	@Override
	public void installExitProcedure(String name, int priority) {
		// Installing a name again with a different priority replaces the old entry with a new one,
		// which also gets a newer index. Installing the same name with the same priority throws.
		ExitProcEntry oldEntry = findExitProcEntry(exitProcs, name);
		if (oldEntry != null) {
			if (oldEntry.getPriority() == priority) {
				throw new ExitProcedureAlreadyInstalledException(name);
			}
			exitProcs.remove(oldEntry);
		}
		ExitProcEntry entry = new ExitProcEntry(name, priority);
		exitProcs.add(entry);
	}

	@Override
	public void uninstallExitProcedure(String name) {
		ExitProcEntry entry = findExitProcEntry(exitProcs, name);
		if (entry == null) {
			throw new ExitProcedureNotInstalledException(name);
		}
		exitProcs.remove(entry);
	}

	@Override
	public String popExitProcedure() {
		// Returns null once no exit procedure remains.
		ExitProcEntry entry = exitProcs.poll();
		if (entry != null) {
			return entry.getProcName();
		}
		return null;
	}

	@Override
	public int getExitProcedurePriority(String name) {
		ExitProcEntry entry = findExitProcEntry(exitProcs, name);
		if (entry == null) {
			throw new ExitProcedureNotInstalledException(name);
		}
		return entry.getPriority();
	}

	@Override
	public String popErrorProcedure() {
		if (!errorProcNames.isEmpty()) {
			// Removes the last element, so error procedures run in reverse order of installation.
			return errorProcNames.remove(errorProcNames.size() - 1);
		}
		return null;
	}

	@Override
	public boolean isInsideTerminationProcedure() {
		return insideTerminationProcedure;
	}

	@Override
	public void setInsideTerminationProcedure(boolean insideTerminationProcedure) {
		this.insideTerminationProcedure = insideTerminationProcedure;
	}

	@Override
	public Random getRandom() {
		return random;
	}

	@Override
	public Map<String, VCobolCallable> getLoadedPrograms() {
		return loadedPrograms;
	}

	@Override
	public FastStack<VCobolCallable> getCallStack() {
		return callStack;
	}

	@Override
	public void storeThrowable(Throwable t) {
		storedThrowable = t;
	}

	@Override
	public Throwable retrieveThrowable() {
		Throwable ret = storedThrowable;
		storedThrowable = null;
		return ret;
	}
	
	private void initializeInstrumentation() {
		// The default of 0 leaves wrapping off.
		int instrumentation = com.veltera.rts.Config.getProperty(".runtime.instrumentation", 0);
		// bit 1: wrap loaded callables in a DelegatingVCobolCallable
		// so that their calls get recorded in the run unit statistics
		if ((instrumentation & 1) != 0) {
			useCallDelegates = true;
		}
	}
	
	private RunUnitStatistics getRunUnitStatistics(){
		if(rus == null){
			// Created lazily on the first wrapped program, named after this run unit's toString,
			// and registered once with the platform MBean server. If registration fails, the
			// failure is only printed to stderr and the statistics object is still used.
			rus = new RunUnitStatistics("RunUnitStatistics[" + this + "]");
			MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
			try {
				ObjectName name = new ObjectName("com.cymevel.vcobol:type=" + rus.getName());
				mbs.registerMBean(rus, name);
			}
			catch(Exception e){
				System.err.println("Could not register RunUnitStatistics MXBean");
			}
		}
		return rus;
	}
}
