/*
 * Holds a serializable snapshot of a font's properties. The full constructor fills it once and the
 * getters read it back; the no-argument constructor leaves every field null, zero or false.
 */
package com.veltera.gui;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable description of a font: family, name, style, size, height,
 * attributes map and bold/italic/fixed-pitch flags.
 */
public class DescribeFont implements Serializable {
	public final String rcsid = "$Id$";
	private static final long serialVersionUID = 758475485599L;
	/**
	 * Identifier passed in by the creator and returned by getTheObjectId; nothing here checks that
	 * it is unique.
	 */
	int objid;
	String family;
	String name;
	int style;
	int size;
	int height;
	/**
	 * Stored as given, so the creator and getAttributes callers share the same map instance.
	 */
	Map attributes;
	boolean bold;
	boolean italic;
	boolean fixedpitch;

	public DescribeFont() {
	}

	public DescribeFont(int objid, String family, String name, int style,
			int size, int height, Map attributes, boolean bold, boolean italic,
			boolean fixedpitch) {
		this.objid = objid;
		this.family = family;
		this.name = name;
		this.style = style;
		this.size = size;
		this.height = height;
		this.attributes = attributes;
		this.bold = bold;
		this.italic = italic;
		this.fixedpitch = fixedpitch;
	}

	public int getTheObjectId() {
		return objid;
	}

	public String getFamily() {
		return family;
	}

	public String getName() {
		return name;
	}

	public int getStyle() {
		return style;
	}

	public int getSize() {
		return size;
	}

	public int getHeight() {
		return height;
	}

	public Map getAttributes() {
		return attributes;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public boolean isFixedPitch() {
		return fixedpitch;
	}

}
