package com.veltera.compiler;

import java.io.File;
import java.io.IOException;

/**
 * Makes the source map (JSR-45 SMAP) that lets a Java debugger show the COBOL lines of a class
 * compiled with -g. It reads the COBOL positions the code generators mark in the generated
 * source; until the generators mark them, there is no map to make and it reports so.
 */
public class SMAPGenerator {

	/**
	 * @param className the generated source's path without ".java"
	 * @throws IOException when the source cannot be read or holds no COBOL positions
	 */
	public SMAPGenerator(String className) throws IOException {
		File java = new File(className + ".java");
		if (!java.canRead())
			throw new IOException("cannot read " + java);
		throw new IOException(java + ": no COBOL line positions to map");
	}
}
