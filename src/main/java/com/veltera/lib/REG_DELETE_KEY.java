package com.veltera.lib;

import com.veltera.rts.VelteraCall;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * CALL "REG_DELETE_KEY" USING handle, name: removes key name of key handle with its values. The
 * result is 0, or 2 when there is no such key.
 */
public class REG_DELETE_KEY implements VelteraCall {
	public Object call(Object[] argv) {
		Preferences key = REG_OPEN_KEY.node(argv[0]);
		String path = REG_OPEN_KEY.path(argv[1]);
		try {
			if (key == null || !key.nodeExists(path)) {
				return REG_OPEN_KEY.status(2);
			}
			key.node(path).removeNode();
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
