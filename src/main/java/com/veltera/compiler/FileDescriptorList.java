package com.veltera.compiler;

import java.util.Vector;

/**
 * FD and SD entries in order, with a cursor for getFirst and getNext.
 */
public class FileDescriptorList {

	private Vector items = new Vector();
	private int cursor = -1;

	public void addItem(FileDescriptor fd) {
		items.addElement(fd);
	}

	public FileDescriptor getFirst() {
		cursor = -1;
		return getNext();
	}

	public FileDescriptor getNext() {
		return ++cursor < items.size() ? (FileDescriptor) items.get(cursor) : null;
	}
}
