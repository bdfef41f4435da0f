package com.veltera.lib;

import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * CALL "REG_ENUM_KEY" USING handle, index, name, size: the name of subkey index (from 1, in the
 * order of their names) of key handle, and its length. The result is 0, or 259 when there is no
 * such subkey.
 */
public class REG_ENUM_KEY implements VelteraCall {
	public Object call(Object[] argv) {
		Preferences key = REG_OPEN_KEY.node(argv[0]);
		int index = ((CobolVar) argv[1]).toint();
		try {
			String[] names = key == null ? new String[0] : key.childrenNames();
			java.util.Arrays.sort(names);
			if (index < 1 || index > names.length) {
				return REG_OPEN_KEY.status(259);
			}
			((CobolVar) argv[2]).set(names[index - 1]);
			((CobolVar) argv[3]).set((long) names[index - 1].length());
			return REG_OPEN_KEY.status(0);
		} catch (BackingStoreException e) {
			return REG_OPEN_KEY.status(259);
		}
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
