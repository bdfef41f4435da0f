package com.veltera.rts;

/**
 * A coverage engine that loads (and instruments) the program classes; set in VelteraSystem.
 */
public interface ICoverage {
	Class loadClass(String absLocation, String className, boolean resolve, ClassLoader cl) throws ClassNotFoundException;
}
