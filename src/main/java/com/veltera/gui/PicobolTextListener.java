package com.veltera.gui;

import java.util.EventListener;

/**
 * Hears a spinner entry field step its value up or down.
 */
public interface PicobolTextListener extends EventListener {
	void valueIncrementing(PicobolTextEvent e);

	void valueDecrementing(PicobolTextEvent e);
}
