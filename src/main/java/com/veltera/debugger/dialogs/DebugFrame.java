package com.veltera.debugger.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Base of the debugger's own frames: closing the window, with its close box or a button, goes
 * through closeFrame.
 */
public class DebugFrame extends JFrame {

	private static final long serialVersionUID = 123L;

	public DebugFrame(String title) {
		super(title);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeFrame();
			}
		});
	}

	public void closeFrame() {
		setVisible(false);
		dispose();
	}
}
