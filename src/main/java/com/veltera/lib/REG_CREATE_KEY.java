package com.veltera.lib;

import com.veltera.rts.UserHandles;
import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * CALL "REG_CREATE_KEY" USING handle, name, new handle: opens key name under key handle, making
 * it when missing. The result is 0, or 2 when the key cannot be made.
 */
public class REG_CREATE_KEY implements VelteraCall {
	public Object call(Object[] argv) {
		Preferences parent = REG_OPEN_KEY.node(argv[0]);
		try {
			if (parent == null) {
				return REG_OPEN_KEY.status(2);
			}
			Preferences key = parent.node(REG_OPEN_KEY.path(argv[1]));
			key.flush();
			((CobolVar) argv[2]).set((long) UserHandles.ssetId(key));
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
