package com.veltera.debugger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * The debugger engine inside the program being debugged (native mode): it runs the program's
 * class, keeps the methods it is in, and finds the program's items by name.
 */
public class Debugger {

	/** An item of the program that a name found. */
	public static class VelteraField {
		private final Object var;

		VelteraField(Object var) {
			this.var = var;
		}

		public Object getVar() {
			return var;
		}
	}

	/** One method the program is in: its class, its object (null for a factory) and its data. */
	private static class Frame {
		final Class cls;
		final Object obj;
		final Object data;

		Frame(Class cls, Object obj, Object data) {
			this.cls = cls;
			this.obj = obj;
			this.data = data;
		}
	}

	private static final ThreadLocal frames = new ThreadLocal() {
		protected Object initialValue() {
			return new ArrayList();
		}
	};
	private static boolean remoteDebugging;
	private static Object program;

	public static void activeRemoteDebugging() {
		remoteDebugging = true;
	}

	public static boolean isRemoteDebugging() {
		return remoteDebugging;
	}

	/**
	 * Runs the program: its main with the arguments when it has one, else an instance of it.
	 */
	public static void init(String className, String[] args) {
		try {
			Class c = Class.forName(className);
			try {
				c.getMethod("main", new Class[] { String[].class }).invoke(null, new Object[] { args });
			} catch (NoSuchMethodException e) {
				program = c.getDeclaredConstructor().newInstance();
				if (program instanceof Runnable)
					((Runnable) program).run();
			}
		} catch (InvocationTargetException e) {
			e.getCause().printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void enterMethod(Class cls, Object obj, Object data, String methodName) {
		((List) frames.get()).add(new Frame(cls, obj, data));
	}

	public static void exitMethod() {
		List l = (List) frames.get();
		if (!l.isEmpty())
			l.remove(l.size() - 1);
	}

	/**
	 * The item a name gives: a field of the method's data, of its object, or of the program, whose
	 * name is the COBOL name with '-' as '_' in any case. Null when none has it.
	 */
	public VelteraField findObjectVar(VarName vn) {
		List l = (List) frames.get();
		Object[] where = l.isEmpty() ? new Object[] { program }
				: new Object[] { ((Frame) l.get(l.size() - 1)).data, ((Frame) l.get(l.size() - 1)).obj };
		String name = vn.getName().replace('-', '_');
		for (int i = 0; i < where.length; i++) {
			if (where[i] == null)
				continue;
			for (Class c = where[i].getClass(); c != null; c = c.getSuperclass()) {
				Field[] fs = c.getDeclaredFields();
				for (int j = 0; j < fs.length; j++) {
					if (fs[j].getName().equalsIgnoreCase(name)) {
						try {
							fs[j].setAccessible(true);
							return new VelteraField(fs[j].get(where[i]));
						} catch (Exception e) {
							return null;
						}
					}
				}
			}
		}
		return null;
	}
}
