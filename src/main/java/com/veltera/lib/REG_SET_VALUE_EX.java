package com.veltera.lib;

import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * CALL "REG_SET_VALUE_EX" USING handle, type, value, size, name: sets the text value name of key
 * handle to the first size bytes of value. The result is 0, or 2 when it cannot be written.
 */
public class REG_SET_VALUE_EX implements VelteraCall {
	public Object call(Object[] argv) {
		Preferences key = REG_OPEN_KEY.node(argv[0]);
		String value = argv[2].toString();
		int size = Math.min(((CobolVar) argv[3]).toint(), value.length());
		try {
			if (key == null) {
				return REG_OPEN_KEY.status(2);
			}
			key.put(REG_OPEN_KEY.path(argv[4]), value.substring(0, Math.max(size, 0)));
			key.flush();
			return REG_OPEN_KEY.status(0);
		} catch (BackingStoreException | IllegalArgumentException e) {
			return REG_OPEN_KEY.status(2);
		}
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
