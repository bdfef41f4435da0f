/*
 * Collects the settings of a variable watch and turns them into a "monitor" command line that the
 * caller reads with getCommandString after the dialog closes. The private constructor builds a
 * fixed-position form of check boxes, text fields and a condition list; the two public
 * constructors call it first and then prefill the form, either from given names or from an
 * existing Watch. Listeners on the environment and hexadecimal boxes keep those two choices
 * exclusive and disable the property field while either is chosen. OK builds the string through
 * makeString before closing, while Close does not build it.
 */
package com.veltera.debugger.dialogs;

import com.veltera.debugger.Condition;
import com.veltera.debugger.GraphDebugger;
import com.veltera.debugger.Watch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MonitorDialog 
    extends DebugDialog 
{
	public final String rcsid = "$Id: MonitorDialog.java,v 1.9 2008/09/16 15:35:56 devuser Exp $"; 
	
	private static final long serialVersionUID = 123L;

	private JTextField varField;

    private JTextField propField;

    private JComboBox condCmb;

    private JTextField valField;

    private JCheckBox envChk;

    private JCheckBox hexChk;

    private JCheckBox enableChk;

    private JButton ok;

    private JButton close;

    private String commandString;

    /**
     * Prefill for a new watch: the name is selected so typing replaces it, and asHex only ever
     * turns the hexadecimal box on, on top of the debugger's default set in the private
     * constructor.
     */
    public MonitorDialog(GraphDebugger graphDebug, JFrame parent, String title, boolean modal, String defname, String propname, boolean asHex, boolean debugIsRunning) {
        this(graphDebug, parent, title, modal, debugIsRunning);
        if (defname != null) {
            this.varField.setText(defname);
            this.varField.select(0, defname.length());
        }
        if (propname != null)
            this.propField.setText(propname);
        if (asHex)
            this.hexChk.setSelected(true);
    }

    public MonitorDialog(GraphDebugger graphDebug, JFrame parent, String title, boolean modal, Watch watch, boolean debugIsRunning) {
        this(graphDebug, parent, title, modal, debugIsRunning);
        // Prefill from an existing watch happens only while a session runs or when the watch is an
        // environment watch; a null watch leaves the defaults.
        if (watch != null && (debugIsRunning || watch.getEnvProperty() != null)) {
            String envProperty = watch.getEnvProperty();
            // An environment watch shows its environment name, any other shows its full name, and
            // an empty name leaves the field untouched.
            String name = (envProperty != null) ? envProperty : watch.getFullName();
            if (name.length() > 0) {
                this.varField.setText(name);
                this.varField.select(0, name.length());
            }
            this.enableChk.setSelected(watch.isEnabled());
            // setSelected does not fire the ActionListeners, so each branch sets by hand the
            // enabled states those listeners would give: environment locked on when no session
            // runs, environment disabling property and hex, hex disabling property and
            // environment.
            if (!debugIsRunning) {
                this.envChk.setSelected(true);
                this.envChk.setEnabled(false);
            }
            else if (envProperty != null) {
                this.propField.setEnabled(false);
                this.envChk.setSelected(true);
                this.hexChk.setSelected(false);
                this.hexChk.setEnabled(false);
            }
            else if (watch.isHexadecimal()) {
                this.propField.setEnabled(false);
                this.envChk.setSelected(false);
                this.envChk.setEnabled(false);
                this.hexChk.setSelected(true);
            }
            else {
                this.hexChk.setSelected(false);
            }
            if (watch.getPropName() != null)
                this.propField.setText(watch.getPropName());
            Condition cond = watch.getCondition();
            if (cond != null) {
                // Selects the list entry whose text equals the condition's type string.
                this.condCmb.setSelectedItem(cond.getTypeStr());
                if (cond.getValue() != null)
                    this.valField.setText(cond.getValue());
            }
        }
    }

    private MonitorDialog(GraphDebugger graphDebug, JFrame parent, String title, boolean modal, boolean debugIsRunning) {
        super(parent, title, modal);
        setResizable(false);
        // The property row is left out under WP debugging, so the window is 45 pixels shorter and
        // the condition and value rows move up by the same 45, from 165 and 210 to 120 and 165.
        setSize(200, GraphDebugger.isWPDebugging() ? 275 : 320);
        getContentPane().setLayout(new BorderLayout());

        // A null layout places every panel by the absolute bounds set below, so sizes and
        // positions must be kept consistent by hand.
        JPanel mainPanel = new JPanel(null);

        JPanel checkPanel = new JPanel(new GridLayout(3, 1, 0, 10));
        checkPanel.setBounds(5, 5, 170, 60);
        this.envChk = new JCheckBox("Environment name");
        checkPanel.add(this.envChk);
        this.hexChk = new JCheckBox("Hexadecimal");
        // graphDebug may be null, as in main, in which case the hex box starts cleared.
        if (graphDebug != null)
            this.hexChk.setSelected(graphDebug.getSettingDataHex());
        checkPanel.add(this.hexChk);
        this.enableChk = new JCheckBox("enabled");
        // New watches start enabled; makeString adds " -d" only when this is cleared.
        this.enableChk.setSelected(true);
        checkPanel.add(this.enableChk);
        // Choosing an environment name disables and clears hexadecimal and disables the property
        // field; clearing it re-enables both.
        this.envChk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MonitorDialog.this.propField.setEnabled(!MonitorDialog.this.envChk.isSelected());
                MonitorDialog.this.hexChk.setEnabled(!MonitorDialog.this.envChk.isSelected());
                if (MonitorDialog.this.envChk.isSelected())
                    MonitorDialog.this.hexChk.setSelected(false);
            }
        });
        // The mirror of the environment listener: choosing hexadecimal disables and clears the
        // environment box and disables the property field.
        this.hexChk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MonitorDialog.this.propField.setEnabled(!MonitorDialog.this.hexChk.isSelected());
                MonitorDialog.this.envChk.setEnabled(!MonitorDialog.this.hexChk.isSelected());
                if (MonitorDialog.this.hexChk.isSelected())
                    MonitorDialog.this.envChk.setSelected(false);
            }
        });
        mainPanel.add(checkPanel);

        JPanel varPanel = new JPanel(new BorderLayout(1, 2));
        varPanel.add(new JLabel("variable name"), BorderLayout.NORTH);
        this.varField = new JTextField();
        varPanel.add(this.varField, BorderLayout.CENTER);
        varPanel.setBounds(5, 75, 170, 38);
        mainPanel.add(varPanel);

        JPanel propPanel = new JPanel(new BorderLayout(1, 2));
        propPanel.add(new JLabel("property name"), BorderLayout.NORTH);
        this.propField = new JTextField();
        propPanel.add(this.propField, BorderLayout.CENTER);
        propPanel.setBounds(5, 120, 170, 38);
        // Under WP debugging the property panel is built but never added, so it is not shown.
        if (!GraphDebugger.isWPDebugging()) {
        	mainPanel.add(propPanel);
        }
        JPanel condPanel = new JPanel(new BorderLayout(1, 2));
        condPanel.add(new JLabel("notify change when"), BorderLayout.NORTH);
        this.condCmb = new JComboBox(Condition.conditionStrings);
        condPanel.add(this.condCmb, BorderLayout.CENTER);
        condPanel.setBounds(5, GraphDebugger.isWPDebugging() ? 120 : 165, 170, 38);
        mainPanel.add(condPanel);

        JPanel valuePanel = new JPanel(new BorderLayout(1, 2));
        valuePanel.add(new JLabel("value"), BorderLayout.NORTH);
        this.valField = new JTextField();
        valuePanel.add(this.valField, BorderLayout.CENTER);
        valuePanel.setBounds(5, GraphDebugger.isWPDebugging() ? 165 : 210, 170, 38);
        mainPanel.add(valuePanel);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        this.ok = new JButton("OK");
        this.ok.setMnemonic('o');
        this.ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The string is built before closing so getCommandString has it once the dialog is
                // gone.
                MonitorDialog.this.makeString();
                MonitorDialog.this.closeDialog();
            }
        });
        buttonPanel.add(this.ok);
        this.close = new JButton("Close");
        this.close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close does not call makeString, so commandString stays null unless OK ran
                // earlier.
                MonitorDialog.this.closeDialog();
            }
        });
        this.close.setMnemonic('c');
        buttonPanel.add(this.close);

        // Index 0 is the entry makeString treats as no condition, so new watches start without a
        // "when" clause.
        this.condCmb.setSelectedIndex(0);

        getContentPane().add(mainPanel, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(this.ok);

        if (!debugIsRunning) {
        	// Without a running debug session only environment names can be monitored
            this.envChk.setSelected(true);
            this.envChk.setEnabled(false);
            this.propField.setEnabled(false);
        }
        // Queued with invokeLater, so it runs only after the constructors, including any prefill
        // by the public ones, have returned.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MonitorDialog.this.envChk.dispatchEvent(new FocusEvent(MonitorDialog.this.varField, FocusEvent.FOCUS_GAINED));
            }
        });
    }

    public void setVisible(boolean visible) {
        // Centers the dialog over its owner each time it is shown.
        if (visible && getParent() != null)
            setLocationRelativeTo(getParent());
        super.setVisible(visible);
    }

    /**
     * Builds the command from the fields, or leaves null when the variable name is empty. The
     * environment choice drops the hex flag and the property. For example, a disabled environment
     * watch on PATH gives "monitor -d -env PATH". A hex watch on A takes no property, so a property
     * left in the field is dropped: "monitor -x A". The value text is appended verbatim after the condition, even when empty.
     */
    private void makeString() {
    	String varName;
        this.commandString = null;
        // An empty variable name leaves commandString null, which getCommandString then returns.
        if ((varName = this.varField.getText()).length() > 0) {
            this.commandString = "monitor";
            if (!this.enableChk.isSelected())
                this.commandString += " -d";
            if (this.envChk.isSelected())
                this.commandString += " -env " + varName;
            else {
                if (this.hexChk.isSelected())
                    this.commandString += " -x";
                this.commandString += " " + varName;
                String prop;
                // The property text is read only when hex is off; with "obj" in the name field,
                // "size" in the property field, the enabled box ticked and no condition chosen,
                // the result is "monitor obj property size".
                if (!this.hexChk.isSelected() && (prop = this.propField.getText()).length() > 0)
                    this.commandString += " property " + prop;
            }
            if (this.condCmb.getSelectedIndex() > 0)
                this.commandString += " when " + this.condCmb.getSelectedItem() + " " + this.valField.getText();
        }
    }

    public String getCommandString() {
        // Null until OK runs makeString with a non-empty variable name.
        return this.commandString;
    }

    public static void main(String[] args) throws Exception {
        // Test entry point with no debugger, so no hex default is read, and a running session, so
        // the environment box stays unlocked.
        new MonitorDialog((GraphDebugger) null, new JFrame(), "Test", true, (String) null, (String) null, false, true).setVisible(true);
        System.exit(0);
    }

}
