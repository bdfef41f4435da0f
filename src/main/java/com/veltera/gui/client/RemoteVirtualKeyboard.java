package com.veltera.gui.client;

import java.util.HashMap;
import java.util.Map;

/**
 * The keys of the GUI client's keyboard as the program defines them (what a key sends).
 */
public class RemoteVirtualKeyboard {
	private final Map<String, String> keys = new HashMap<>();

	public RemoteVirtualKeyboard(AbstractGuiFactoryImpl gf) {
	}

	public synchronized boolean modifyKey(String name, String value) {
		keys.put(name, value);
		return true;
	}
}
