package com.veltera.gui.client;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects the GUI client has made for the runtime (images, fonts), each under the id the
 * runtime names it by.
 */
public class Client {
	private final Map<Integer, Object> objects = new HashMap<>();
	private int lastId;

	public synchronized int setId(Object o) {
		objects.put(++lastId, o);
		return lastId;
	}

	public synchronized Object getId(int id) {
		return objects.get(id);
	}

	public synchronized void free(int id) {
		objects.remove(id);
	}
}
