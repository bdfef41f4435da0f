package com.veltera.debugger.dialogs;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Base of the debugger's dialogs: closing the window, with its close box or a button, goes
 * through closeDialog.
 */
public class DebugDialog extends JDialog {

	private static final long serialVersionUID = 123L;

	public DebugDialog(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
	}

	public void closeDialog() {
		setVisible(false);
		dispose();
	}
}
