package com.veltera.lib;

import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

import java.util.prefs.Preferences;

/**
 * CALL "REG_QUERY_VALUE_EX" USING handle, name, type, value, size: the text value name of key
 * handle into value (at most size bytes), its length into size. The result is 0, or 2 when the
 * key has no such value.
 */
public class REG_QUERY_VALUE_EX implements VelteraCall {
	public Object call(Object[] argv) {
		Preferences key = REG_OPEN_KEY.node(argv[0]);
		String value = key == null ? null : key.get(REG_OPEN_KEY.path(argv[1]), null);
		if (value == null) {
			return REG_OPEN_KEY.status(2);
		}
		CobolVar size = (CobolVar) argv[4];
		if (size.toint() > 0 && value.length() > size.toint()) {
			value = value.substring(0, size.toint());
		}
		((CobolVar) argv[3]).set(value);
		size.set((long) value.length());
		return REG_OPEN_KEY.status(0);
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
