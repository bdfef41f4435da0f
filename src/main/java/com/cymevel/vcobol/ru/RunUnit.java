/*
 * Declares the state that the programs of one COBOL run unit share. It covers a stack of active
 * callables with push and pop, the programs loaded so far found by name, external data and
 * switches handed out as Chunks, named error procedures and prioritized exit procedures taken back
 * by popping, an embedded-SQL run unit, a Random, and one stored Throwable.
 */
package com.cymevel.vcobol.ru;

import com.cymevel.vcobol.VCobolCallable;
import com.cymevel.vcobol.esql.ESQLRunUnit;
import com.cymevel.vcobol.memory.Chunk;
import com.cymevel.vcobol.util.FastStack;

import java.util.Map;
import java.util.Random;

/**
 * The state a COBOL run unit shares among its programs.
 */
public interface RunUnit {

	VCobolCallable getBaseCallable(VCobolCallable vcc);

	ESQLRunUnit getESQLRunUnit();

	void setESQLRunUnit(ESQLRunUnit esqlRunUnit);

	VCobolCallable addAndPerhapsWrap(VCobolCallable entryPoint);

	void remove(VCobolCallable callable);

	void pushCallable(VCobolCallable callable);

	void popCallable();

	VCobolCallable getLoadedCallable(String name);

	void ensureCallableCanBeCalled(VCobolCallable theCallable);

	boolean canCallableBeCancelled(VCobolCallable theCallable);

	int getCallStackDepth();

	boolean isCalledProgram();

	Chunk getExternalVariable(String variableName, int chunkSize);

	Chunk getSwitch(int index);

	void tidy();

	void installErrorProcedure(String name);

	void uninstallErrorProcedure(String name);

	void installExitProcedure(String name, int priority);

	void uninstallExitProcedure(String name);

	String popExitProcedure();

	int getExitProcedurePriority(String name);

	String popErrorProcedure();

	boolean isInsideTerminationProcedure();

	void setInsideTerminationProcedure(boolean insideTerminationProcedure);

	Random getRandom();

	Map<String, VCobolCallable> getLoadedPrograms();

	/**
	 * The stack is a FastStack, so iterating it visits the most recently pushed callable first,
	 * and its peek gives null when no callable is on it.
	 */
	FastStack<VCobolCallable> getCallStack();

	void storeThrowable(Throwable t);

	Throwable retrieveThrowable();
}
