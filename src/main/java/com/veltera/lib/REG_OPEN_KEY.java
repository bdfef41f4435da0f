package com.veltera.lib;

import com.veltera.rts.Factory;
import com.veltera.rts.UserHandles;
import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * CALL "REG_OPEN_KEY" USING handle, name, new handle: opens key name ("a\b\c") under key handle
 * (HKEY_CURRENT_USER is 0x80000001) of the registry, kept in the user's preferences
 * (java.util.prefs). The result is 0, or 2 when there is no such key. The other REG_ routines
 * name keys by the handles made here.
 */
public class REG_OPEN_KEY implements VelteraCall {
	static final long HKEY_CURRENT_USER = 0x80000001L;

	public Object call(Object[] argv) {
		try {
			Preferences parent = node(argv[0]);
			String path = path(argv[1]);
			if (parent == null || !parent.nodeExists(path)) {
				return status(2);
			}
			((CobolVar) argv[2]).set((long) UserHandles.ssetId(parent.node(path)));
			return status(0);
		} catch (BackingStoreException | IllegalArgumentException e) {
			return status(2);
		}
	}

	/**
	 * The key of a handle, null when the handle names none.
	 */
	static Preferences node(Object handle) {
		long h = ((CobolVar) handle).tolong();
		if (h == HKEY_CURRENT_USER) {
			return Preferences.userRoot();
		}
		Object o = UserHandles.getId((int) h);
		return o instanceof Preferences ? (Preferences) o : null;
	}

	static String path(Object name) {
		return name.toString().replace('\0', ' ').trim().replace('\\', '/');
	}

	static Object status(long s) {
		return Factory.getNumLiteral(s, 9, 0, true);
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
