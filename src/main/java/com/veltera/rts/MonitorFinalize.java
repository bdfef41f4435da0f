package com.veltera.rts;

/**
 * An object to tidy up when its COBOL thread ends (Monitor.addObjToFinalize).
 */
public interface MonitorFinalize {
	void monitorFinalize();
}
