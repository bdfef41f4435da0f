/*
 * Builds a Swing form for assigning a value to a debugger variable and turns it into a "let"
 * command string. The constructor lays out name, property and value fields at fixed positions and
 * fills them from the given defaults. When GraphDebugger.isWPDebugging() is true, the property
 * field is hidden and the window shrinks. OK builds the string in makeString and then closes;
 * Close only closes. The caller reads getCommandString afterwards and gets null if OK was never
 * pressed or the name was empty.
 */
package com.veltera.debugger.dialogs;

import com.veltera.debugger.GraphDebugger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** 
 * This class produces the dialog used to build a "let" command that assigns a value to a variable
 */

public class AcceptVariableDialog extends DebugDialog {

	public final String rcsid = "$Id: AcceptVariableDialog.java,v 1.6 2008/09/16 15:35:56 devuser Exp $";

	private static final long serialVersionUID = 123L;
	private JTextField varField;
	private JTextField propField;
	private JTextField valField;
	private JCheckBox hexChk;
	private JButton ok;
	private JButton close;
	private String commandString;

	public AcceptVariableDialog(final JFrame parent, String title, boolean modal,
			String defname, String defvalue, String propname, boolean hex) {

		super(parent, title, modal);

		setResizable(false);
		// The shorter height matches the layout without the property row, where the value panel
		// moves up from y=95 to y=50.
		setSize(260, GraphDebugger.isWPDebugging() ? 165 : 210);

		getContentPane().setLayout(new BorderLayout());

		// With a null layout each child panel must get explicit setBounds, or it keeps a zero size
		// and does not show.
		JPanel mainPanel = new JPanel(null);
		JPanel varPanel = new JPanel(new BorderLayout(1, 2));
		varPanel.add(new JLabel("variable name"), BorderLayout.NORTH);
		varField = new JTextField();
		varPanel.add(varField, BorderLayout.CENTER);
		varPanel.setBounds(5, 5, 170, 38);
		mainPanel.add(varPanel);
		if(defname != null){
			varField.setText(defname);
		}

		JPanel propPanel = new JPanel(new BorderLayout(1, 2));
		propPanel.add(new JLabel("property name"), BorderLayout.NORTH);
		propField = new JTextField();
		propPanel.add(propField, BorderLayout.CENTER);
		propPanel.setBounds(5, 50, 170, 38);
		// propPanel and propField are always created, even when hidden, because makeString calls
		// propField.getText() unconditionally.
		if (!GraphDebugger.isWPDebugging())
		{
			mainPanel.add(propPanel);
		}
		// An empty property name is treated the same as null and leaves the field blank.
		if(propname != null && propname.length() > 0){
			propField.setText(propname);
		}
		
		JPanel valuePanel = new JPanel(new BorderLayout(1, 2));
		valuePanel.add(new JLabel("value"), BorderLayout.NORTH);
		hexChk = new JCheckBox("as hex");
		hexChk.setMnemonic('h');
		hexChk.setSelected(hex);
		valuePanel.add(hexChk, BorderLayout.EAST);
		valField = new JTextField();
		valuePanel.add(valField, BorderLayout.CENTER);
		valuePanel.setBounds(5, GraphDebugger.isWPDebugging() ? 50 : 95, 235, 38);
		mainPanel.add(valuePanel);
		if(defvalue != null){
			valField.setText(defvalue);
			// Selecting the whole default lets the user replace it by typing.
			valField.select(0, defvalue.length());
		}

		JPanel buttonPanel = new JPanel(new FlowLayout());
		ok = new JButton("OK");
		ok.setMnemonic('s');
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				makeString();
				closeDialog();
			}
		});
		buttonPanel.add(ok);

		close = new JButton("Close");
		close.setMnemonic('c');
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		buttonPanel.add(close);

		getContentPane().add(mainPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		// Pressing Enter anywhere in the dialog fires OK, so it builds the command just as a click
		// does.
		getRootPane().setDefaultButton(ok);

		// This is posted with invokeLater, so the focus event is dispatched only after the
		// constructor has returned, and only when a default value was given.
		if(defvalue != null){
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					varField.dispatchEvent(new FocusEvent(valField, FocusEvent.FOCUS_GAINED));
				}
			});
		}
	}
	
	public void setVisible(boolean visible){
		// The dialog is re-centred on its parent each time it is shown.
		if(visible && getParent() != null){
			setLocationRelativeTo(getParent());
		}
		super.setVisible(visible);
	}
	

	public String getCommandString() {
		return commandString;
	}

	private void makeString() {
		String varName;
		// An empty variable name gives a null command. Example: name X with property P and value 5
		// gives "let X property P =5"; a hex value takes no property, so with hex ticked the
		// property is left out: "let -x X =5".
		if ((varName = varField.getText()).length() > 0) {
			commandString = "let";
			if(hexChk.isSelected()){
				commandString += " -x";
			}
			
			commandString += " " + varName;
			String prop = propField.getText();
			if (prop.length() > 0 && !hexChk.isSelected()) {
				commandString += " property " + prop;
			}
			// The value is appended exactly as typed, even when empty, with no space after "=".
			commandString += " =" + valField.getText();
		} else {
			commandString = null;
		}
	}

}
