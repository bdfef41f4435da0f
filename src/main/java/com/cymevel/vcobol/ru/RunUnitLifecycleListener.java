package com.cymevel.vcobol.ru;

/**
 * Told when the run-time starts and tidies a run unit.
 */
public interface RunUnitLifecycleListener {

	void runUnitInitialized(RunUnit runUnit);

	void runUnitTidied(RunUnit runUnit);
}
