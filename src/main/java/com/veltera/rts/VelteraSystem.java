package com.veltera.rts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-thread registry of runtime state, one object per class. A thread started by a run unit
 * shares the registry of the thread that started it (duplicateEnv: a COBOL thread), unless it is
 * given a new one holding only some entries (duplicateVar: CALL RUN, a new run unit).
 */
public class VelteraSystem {
	private static final InheritableThreadLocal<Map<Class, Object>> env = new InheritableThreadLocal<Map<Class, Object>>() {
		@Override
		protected Map<Class, Object> initialValue() {
			return Collections.synchronizedMap(new HashMap<>());
		}
	};
	private static final Map<Thread, Map<Class, Object>> threadEnvs = new HashMap<>();

	private static Map<Class, Object> env() {
		synchronized (threadEnvs) {
			Map<Class, Object> m = threadEnvs.get(Thread.currentThread());
			return m != null ? m : env.get();
		}
	}

	public static Object get(Class key) {
		return env().get(key);
	}

	/**
	 * The entry of thread t's registry, or null; no registry is made for it.
	 */
	public static Object getIfExists(Class key, Thread t) {
		synchronized (threadEnvs) {
			Map<Class, Object> m = threadEnvs.get(t);
			if (m == null && t == Thread.currentThread()) {
				m = env.get();
			}
			return m == null ? null : m.get(key);
		}
	}

	public static void set(Class key, Object value) {
		env().put(key, value);
	}

	public static void duplicateEnv(Thread t) {
		Map<Class, Object> m = env();
		synchronized (threadEnvs) {
			threadEnvs.put(t, m);
		}
	}

	public static void duplicateVar(Class key, Thread t) {
		Object value = get(key);
		synchronized (threadEnvs) {
			Map<Class, Object> m = threadEnvs.computeIfAbsent(t, k -> Collections.synchronizedMap(new HashMap<>()));
			if (value != null) {
				m.put(key, value);
			}
		}
	}

	public static void destroyEnv(Thread t) {
		synchronized (threadEnvs) {
			threadEnvs.remove(t);
		}
	}

	/**
	 * Also cancels the programs the thread's run unit has loaded.
	 */
	public static void destroyAndFinalizeEnv(Thread t) {
		Map<Class, Object> m;
		synchronized (threadEnvs) {
			m = threadEnvs.remove(t);
		}
		if (m != null && m.get(Factory.class) != null) {
			((Factory) m.get(Factory.class)).cancelAll();
		}
	}

	public static boolean isUnitTest() {
		return Config.getProperty(".unit_test", false);
	}

	public static ICoverage getCoverage() {
		return (ICoverage) get(ICoverage.class);
	}
}
