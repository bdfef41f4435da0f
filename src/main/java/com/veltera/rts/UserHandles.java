package com.veltera.rts;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbers the Java objects that COBOL items hold as handles. Id 0 is never given out.
 */
public class UserHandles {
	private static final Map<Integer, Object> handles = new HashMap<>();
	private static int lastId;

	public static synchronized int ssetId(Object obj) {
		handles.put(++lastId, obj);
		return lastId;
	}

	public static synchronized Object getId(int id) {
		return handles.get(id);
	}

	public static synchronized void free(int id) {
		handles.remove(id);
	}
}
