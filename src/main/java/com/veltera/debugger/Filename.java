package com.veltera.debugger;

import java.io.File;

/**
 * A source file name that equals another when both name the same file: the last path part
 * compared without case, whatever the separator.
 */
public class Filename {

	private final String origName;

	public Filename(String name) {
		origName = name;
	}

	public String getOrigName() {
		return origName;
	}

	private String baseName() {
		String s = origName == null ? "" : origName.replace('\\', '/');
		return s.substring(s.lastIndexOf('/') + 1);
	}

	public boolean equals(Object o) {
		if (!(o instanceof Filename))
			return false;
		Filename f = (Filename) o;
		if (origName != null && f.origName != null
				&& new File(origName).getAbsoluteFile().equals(new File(f.origName).getAbsoluteFile()))
			return true;
		return baseName().equalsIgnoreCase(f.baseName());
	}

	public int hashCode() {
		return baseName().toLowerCase().hashCode();
	}
}
