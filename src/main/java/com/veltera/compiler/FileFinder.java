package com.veltera.compiler;

import java.io.File;

/**
 * Finds a copy file by name for a caller that keeps sources elsewhere than on the search path.
 */
public interface FileFinder {

	/** The file, or null when there is none. */
	public File find(String name);
}
