package com.veltera.rts;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread registry of runtime state, one object per class. A thread started by a run unit
 * shares the registry of the thread that started it.
 */
public class VelteraSystem {
	private static final InheritableThreadLocal<Map<Class, Object>> env = new InheritableThreadLocal<Map<Class, Object>>() {
		@Override
		protected Map<Class, Object> initialValue() {
			return new HashMap<>();
		}
	};

	public static Object get(Class key) {
		return env.get().get(key);
	}

	public static void set(Class key, Object value) {
		env.get().put(key, value);
	}
}
