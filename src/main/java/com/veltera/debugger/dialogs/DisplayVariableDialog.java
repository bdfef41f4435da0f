/*
 * Collects a variable name, an optional property name and tree and hex options, and turns them
 * into a display command string that the caller reads through getCommandString(). OK builds the
 * string and then calls closeDialog(); Close calls closeDialog() alone. When
 * GraphDebugger.isWPDebugging() is true the property field is left out and the layout shrinks to
 * match.
 */
package com.veltera.debugger.dialogs;

import com.veltera.debugger.GraphDebugger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DisplayVariableDialog extends DebugDialog {

	public final String rcsid="$Id: DisplayVariableDialog.java,v 1.8 2006/12/06 10:07:42 devuser Exp $"; //$NON-NLS-1$
    private static final long serialVersionUID = 123L;
	private JTextField varField;
	private JTextField propField;
	private JLabel propLabel;
	private JCheckBox treeChk;
	private JCheckBox hexChk;
	private JButton ok;
	private JButton close;
	private String commandString;

	public DisplayVariableDialog(GraphDebugger graphDebug, JFrame parent, String title, boolean modal, String def) {
		super(parent,title,modal);
		setResizable(false);
		// 150 pixels high without the property row, 190 with it.
		setSize(200,GraphDebugger.isWPDebugging() ? 150 : 190);
		getContentPane().setLayout(new BorderLayout());

		// No layout manager: each child panel is placed with setBounds.
		JPanel mainPanel=new JPanel(null);

		JPanel varPanel=new JPanel(new BorderLayout(1,2));
		varPanel.add(new JLabel("variable name"),BorderLayout.NORTH); //$NON-NLS-1$
		varField = new JTextField();
		varPanel.add(varField,BorderLayout.CENTER);
		varPanel.setBounds(5,5,170,38);
		mainPanel.add(varPanel);
		if (def != null) {
		    varField.setText(def);
		    // The default name starts fully selected, so typing replaces it.
		    varField.select(0,def.length());
		}

		JPanel propPanel=new JPanel(new BorderLayout(1,2));
		propLabel = new JLabel("property name"); //$NON-NLS-1$
		propPanel.add(propLabel,BorderLayout.NORTH);
		propField = new JTextField();
		propPanel.add(propField,BorderLayout.CENTER);
		// Always built but added to mainPanel only outside WP debugging.
		propPanel.setBounds(5,50,170,38);

		JPanel checkPanel=new JPanel(new FlowLayout());
		treeChk = new JCheckBox("as tree"); //$NON-NLS-1$
		treeChk.setMnemonic('t');
		checkPanel.add(treeChk);
		if (!GraphDebugger.isWPDebugging()) {
			mainPanel.add(propPanel);
		}
		hexChk = new JCheckBox("as hex"); //$NON-NLS-1$
		if (graphDebug != null) {
			// Hex starts checked from the debugger's setting; with no debugger it starts
			// unchecked.
			hexChk.setSelected(graphDebug.getSettingDataHex());
		}
		hexChk.setMnemonic('h');
		checkPanel.add(hexChk);
		// The checkboxes move up to y 50 to take the place of the missing property row.
		checkPanel.setBounds(5,GraphDebugger.isWPDebugging() ? 50 : 90,170,25);
		mainPanel.add(checkPanel);

		JPanel buttonPanel=new JPanel(new FlowLayout());
		ok=new JButton("OK"); //$NON-NLS-1$
		ok.setMnemonic('s');
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				makeString();
				closeDialog();
			}
		});
		buttonPanel.add(ok);

		close = new JButton("Close"); //$NON-NLS-1$
		close.setMnemonic('c');
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		buttonPanel.add(close);

		getContentPane().add(mainPanel,BorderLayout.CENTER);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		// Enter in the dialog triggers OK.
		getRootPane().setDefaultButton(ok);
	}

	public void setVisible(boolean visible){
		if (visible && getParent() != null)
			setLocationRelativeTo(getParent());
		super.setVisible(visible);
	}

	/**
	 * Null until OK has been pressed with a non-empty name, and null again after OK with an empty
	 * one.
	 */
	public String getCommandString() {
        return commandString;
    }
	
	/**
	 * Example: name "A" and property "p" give "display A property p"; a tree or hex display takes
	 * no property, so with either box checked it is left out: "display -tree -x A". An empty name
	 * gives null. Close never calls this, so the previous value remains.
	 */
	private void makeString() {
		String varText;
		if ((varText = varField.getText()).length()>0) {
			commandString = "display "; //$NON-NLS-1$
			if (treeChk.isSelected())
				commandString += "-tree "; //$NON-NLS-1$
			if (hexChk.isSelected())
				commandString += "-x "; //$NON-NLS-1$
			commandString += varText;
			String prop;
			// In WP debugging the property field is never shown and stays empty, so no property
			// clause is appended.
			if (!treeChk.isSelected() && !hexChk.isSelected() && (prop = propField.getText()).length() > 0) {
			    commandString += " property "+prop; //$NON-NLS-1$
			}
		}
		else {
		    commandString = null;
		}
	}
}
