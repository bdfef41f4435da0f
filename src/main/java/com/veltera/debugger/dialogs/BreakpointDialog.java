/*
 * Builds the text of a breakpoint command from a Swing form, and can load an existing Breakpoint
 * for editing. Three radio buttons choose a line, paragraph or program target. Their listeners
 * enable only the matching fields and record the choice in type, which makeString later switches
 * on. An optional condition is entered either as variable, property, comparator and value (WP flag
 * set) or as free text, with the environment and hexadecimal boxes locking each other out.
 * Pressing Set runs makeString and closes the dialog; the caller then reads the result through
 * getCommandString.
 */
package com.veltera.debugger.dialogs;

import com.veltera.debugger.Breakpoint;
import com.veltera.debugger.Condition;
import com.veltera.debugger.Expression;
import com.veltera.debugger.GraphDebugger;
import com.veltera.debugger.Watch;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class BreakpointDialog extends DebugDialog {
    public final String rcsid ="$Id: BreakpointDialog.java,v 1.10 2008/09/04 07:54:37 devuser Exp $";
    private static final long serialVersionUID = 123L;
    
    private ButtonGroup radioGroup = new ButtonGroup();
    private JRadioButton lineRadio, parRadio, progRadio;
    private JTextField lineField, parField,
            linefileField, parfileField, progField;
    private JLabel lineLbl, parLbl, linefileLbl, parfileLbl, progLbl;
    private JCheckBox enableChk;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Result of the last makeString call. It stays null until Set builds a command, and is set
     * back to null when the target field is empty or the condition check fails.
     */
    private String commandString;
    
    /**
     * In the WP layout varField, propField, condCmb and valField are created and condField stays
     * null; in the other layout only condField is created.
     */
    private JPanel condPanel = null;
    private JCheckBox enableCondChk = null;
    private JCheckBox envChk = null;
    private JCheckBox hexChk = null;
    private JTextArea condField = null;
    private JTextField varField = null;
    private JTextField propField = null;
    private JComboBox condCmb = null;
    private JTextField valField = null;
    
    /**
     * Values of type, one per radio button; makeString switches on them.
     */
    private static final int LINE = 0;
    private static final int PARAGRAPH = 1;
    private static final int PROGRAM = 2;
    
    /**
     * Set only when editing an existing breakpoint. makeString uses it to add the file index and
     * program, and its presence stops the debug panel lookup for a bare line number.
     */
    private Breakpoint breakpoint;
    private int type = LINE;

    /**
     * Set through setParent. While it is null, a line breakpoint without a file gets no debug
     * panel row appended.
     */
    private GraphDebugger gd;
    /**
     * Chooses the condition layout in the constructor and the condition syntax in makeString.
     */
    private boolean isWPdebugging;
    
    /**
     * Constructs the breakpoint dialog.
     * 
     * @param parent
     *            Parent frame
     * @param title
     *            Dialog title
     * @param modal
     *            true if the dialog is modal
     */
    public BreakpointDialog(JFrame parent, String title, boolean modal, boolean debugIsRunning, boolean wpDebug) {
	// Passes no breakpoint, so the form opens empty in line mode.
	this(parent, title, modal, null, debugIsRunning, wpDebug);
    }

    /**
     * Builds a new breakpoint dialog using a Breakpoint object to visualize its
     * content.
     * 
     * @param parent
     *            Parent frame
     * @param title
     *            Dialog title
     * @param modal
     *            true if the dialog is modal
     * @param bp
     *            Breakpoint object
     */
    public BreakpointDialog(JFrame parent, String title, boolean modal,
            Breakpoint bp, boolean debugIsRunning, boolean wpDebug) {
	super(parent, title, modal);
	isWPdebugging = wpDebug;

	// The size is fixed; the enableCondChk listener calls pack instead when the condition panel is
	// shown or hidden.
	setResizable(false);
	getContentPane().setLayout(new BorderLayout());
	JPanel buttonPanel = new JPanel(new FlowLayout());

	// Component creation
	// Buttons
	okButton = new JButton("Set");
	okButton.setMnemonic('s');
	// An exception from makeString, such as an empty variable or condition field, keeps the dialog
	// open and shows its message; only a successful build closes it.
	okButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		try {
		    makeString();
		    closeDialog();
		} catch(Exception e1) {
		    JOptionPane.showMessageDialog(BreakpointDialog.this,
					          e1.getMessage(),
						  "Set Breakpoint",
						  JOptionPane.ERROR_MESSAGE);
		}
	    }
	});
	buttonPanel.add(okButton);

	cancelButton = new JButton("Cancel");
	cancelButton.setMnemonic('c');
	cancelButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		closeDialog();
	    }
	});
	buttonPanel.add(cancelButton);

	// Labels and TextFields
	
	JPanel mainPanel = new JPanel(new BorderLayout());
	
	// Five rows, with blank labels between the three radios, match the five entry rows built
	// below: line, file, paragraph, file, program.
	JPanel radioPanel = new JPanel(new GridLayout(5, 1));
	lineRadio = new JRadioButton("Set at line");
	lineRadio.setMnemonic(108);
	radioGroup.add(lineRadio);
	radioPanel.add(lineRadio);
	radioPanel.add(new JLabel(""));

	parRadio = new JRadioButton("Set on paragraph");
	parRadio.setMnemonic(112);
	radioGroup.add(parRadio);
	radioPanel.add(parRadio);
	radioPanel.add(new JLabel(""));

	progRadio = new JRadioButton("Set at program");
	progRadio.setMnemonic(114);
	radioGroup.add(progRadio);
	radioPanel.add(progRadio);
	
	mainPanel.add(radioPanel, BorderLayout.WEST);
	
	JPanel entryPanel = new JPanel();
	entryPanel.setLayout(new BoxLayout(entryPanel, BoxLayout.Y_AXIS));

	JPanel linePanel = new JPanel(new BorderLayout());
	linePanel.add(lineLbl = new JLabel("line"), BorderLayout.NORTH);
	lineField = new JTextField(5);
	linePanel.add(lineField, BorderLayout.CENTER);
	// The wide strut on the east side keeps the short line number field narrower than the other
	// rows.
	linePanel.add(Box.createHorizontalStrut(125), BorderLayout.EAST);
	entryPanel.add(linePanel);
	
	JPanel linefilePanel = new JPanel(new BorderLayout());
	linefilePanel.add(linefileLbl = new JLabel("file"), BorderLayout.NORTH);
	linefileField = new JTextField(12);
	linefilePanel.add(linefileField, BorderLayout.CENTER);
	linefilePanel.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
	entryPanel.add(linefilePanel);
	
	JPanel parPanel = new JPanel(new BorderLayout());
	parPanel.add(parLbl = new JLabel("paragraph"), BorderLayout.NORTH);
	parField = new JTextField(15);
	parPanel.add(parField, BorderLayout.CENTER);
	parPanel.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
	entryPanel.add(parPanel);

	JPanel parfilePanel = new JPanel(new BorderLayout());
	parfilePanel.add(parfileLbl = new JLabel("file"), BorderLayout.NORTH);
	parfileField = new JTextField(12);
	parfilePanel.add(parfileField, BorderLayout.CENTER);
	parfilePanel.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
	entryPanel.add(parfilePanel);

	JPanel progPanel = new JPanel(new BorderLayout());
	progPanel.add(progLbl = new JLabel("program"), BorderLayout.NORTH);
	progField = new JTextField(12);
	progPanel.add(progField, BorderLayout.CENTER);
	progPanel.add(Box.createHorizontalStrut(15), BorderLayout.EAST);
	entryPanel.add(progPanel);
	
	mainPanel.add(entryPanel, BorderLayout.CENTER);
	
	// Line mode is selected by default; an existing breakpoint may select paragraph mode further
	// down.
	radioGroup.setSelected(lineRadio.getModel(), true);
	
	JPanel bottomPanel = new JPanel(new BorderLayout());
	JPanel enableCondPanel = new JPanel(new BorderLayout());
	enableCondChk = new JCheckBox("Enable Condition");
	enableCondPanel.add(enableCondChk, BorderLayout.NORTH);
	
	condPanel = new JPanel();
	// The six grid rows hold the environment box, hex box, variable, property, comparator and
	// value.
	if (isWPdebugging) {
	    condPanel.setLayout(new GridLayout(6, 1));
	} else {
	    condPanel.setLayout(new BoxLayout(condPanel, BoxLayout.Y_AXIS));
	}
	
	JPanel p = new JPanel(new BorderLayout());
	envChk = new JCheckBox("Environment name");
	p.add(envChk);
	condPanel.add(p);

	p = new JPanel(new BorderLayout());
	hexChk = new JCheckBox("Hexadecimal");
	p.add(hexChk);
	condPanel.add(p);  

	if (isWPdebugging) {
	    p = new JPanel(new BorderLayout());
	    JLabel l = new JLabel("variable name");
	    p.add(l, BorderLayout.NORTH);
	    varField = new JTextField(); 
	    p.add(varField, BorderLayout.CENTER);
	    condPanel.add(p);

	    p = new JPanel(new BorderLayout());
	    l = new JLabel("property name");
	    p.add(l, BorderLayout.NORTH);
	    propField = new JTextField(); 
	    p.add(propField, BorderLayout.CENTER);
	    condPanel.add(p);

	    p = new JPanel(new BorderLayout());
	    l = new JLabel("      ");
	    p.add(l, BorderLayout.NORTH);
	    condCmb = new JComboBox();
	    condCmb.setAlignmentX(Component.CENTER_ALIGNMENT);
	    DefaultComboBoxModel model = new DefaultComboBoxModel();
	    condCmb.setModel(model);
	    String[] items = Condition.conditionStrings;
	    // The combo lists Condition.conditionStrings from index 2 on, so combo index 0 is
	    // items[2]; selecting index 0 needs at least three entries in that array.
	    for (int i = 2; i < items.length; i++) {
		model.addElement(items[i]);
	    }
	    condCmb.setSelectedIndex(0);
	    // A width of 50 and the height of the blank label above keep the comparator box small at
	    // the west edge.
	    condCmb.setPreferredSize(new Dimension(50, l.getPreferredSize().height));
	    p.add(condCmb, BorderLayout.WEST);
	    condPanel.add(p);
	    
	    p = new JPanel(new BorderLayout());
	    l = new JLabel("value");
	    p.add(l, BorderLayout.NORTH);
	    valField = new JTextField(); 
	    p.add(valField, BorderLayout.CENTER);
	    condPanel.add(p);
	    
	} else {
	    p = new JPanel(new BorderLayout());
	    condField = new JTextArea(5, 1);
	    condField.setLineWrap(true);
	    p.add(new JScrollPane(condField, 
		  		  ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				  ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
		  BorderLayout.CENTER);
	    condPanel.add(p);
	}
	
	// add border to condPanel
	condPanel.setBorder(BorderFactory.createTitledBorder("Condition"));
	// by default not visible
	condPanel.setVisible(false);

	enableCondPanel.add(condPanel, BorderLayout.CENTER);
	
	enableChk = new JCheckBox("enabled");
	enableChk.setMnemonic(101);
	// New breakpoints start enabled; an existing one overwrites this below.
	enableChk.setSelected(true);

	bottomPanel.add(enableCondPanel, BorderLayout.CENTER);
	bottomPanel.add(enableChk, BorderLayout.SOUTH);
	
	getContentPane().add(mainPanel, BorderLayout.NORTH);
	getContentPane().add(bottomPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	// Set field state
	if (!debugIsRunning) {
	    // With no running session only the environment form can be chosen. Env is ticked and
	    // locked, while hex and property are locked off.
	    if (propField != null) {
		propField.setEnabled(false);
	    }
	    hexChk.setEnabled(false);
	    envChk.setSelected(true);
	    envChk.setEnabled(false);
	}
	// An existing breakpoint with a paragraph opens in paragraph mode. Any other opens in line
	// mode, showing its line number and file.
	if (bp != null) {
	    breakpoint = bp;
	    enableChk.setSelected(bp.isEnabled());
	    if (bp.getParagraph() != null) {
		parRadio.setSelected(true);
		parField.setText(bp.getParagraph());

		lineField.setEnabled(false);
		lineLbl.setEnabled(false);
		linefileField.setEnabled(false);
		linefileLbl.setEnabled(false);
		parField.setEnabled(true);
		parfileField.setEnabled(true);
		parLbl.setEnabled(true);
		parfileLbl.setEnabled(true);
		progField.setEnabled(false);
		progLbl.setEnabled(false);
		type = PARAGRAPH;

		if (bp.getFile() != null) 
		    parfileField.setText(bp.getFile());
	    } else {
		lineRadio.setSelected(true);
		lineField.setText(bp.getLine() + "");

		lineField.setEnabled(true);
		lineLbl.setEnabled(true);
		linefileField.setEnabled(true);
		linefileLbl.setEnabled(true);
		parField.setEnabled(false);
		parfileField.setEnabled(false);
		parLbl.setEnabled(false);
		parfileLbl.setEnabled(false);
		progField.setEnabled(false);
		progLbl.setEnabled(false);
		type = LINE;

		linefileField.setText(bp.getFile());
	    }
	    // A monitor fills the WP condition widgets, which exist only in that layout. The
	    // environment property, when present, is shown instead of the full name. Property is
	    // locked when env or hex applies, just as the check box listeners do.
	    if (bp.getMonitor() != null) {
		Watch watch = bp.getMonitor();
		enableCondChk.setSelected(true);
		condPanel.setVisible(true);
		String envProperty = watch.getEnvProperty();
		String name = (envProperty != null ? envProperty : watch.getFullName());
		// An empty name leaves the variable field blank. Otherwise the text is preselected, so
		// typing replaces it.
		if (name.length() > 0) {
		    varField.setText(name);
		    varField.select(0, name.length());
		}
		if (envProperty != null || watch.isHexadecimal()) {
		    propField.setEnabled(false);
		    if (envProperty != null) {
			envChk.setSelected(true);
		    }
		    if (watch.isHexadecimal()) {
			hexChk.setSelected(true);
		    }
		}
		if (watch.getPropName() != null) {
		    propField.setText(watch.getPropName());
		}
		Condition cond = watch.getCondition();
		if (cond != null) {
		    // The comparator is selected by its text; a type string not in the combo leaves the
		    // current selection.
		    condCmb.setSelectedItem(cond.getTypeStr());
		    if (cond.getValue() != null) {
			valField.setText(cond.getValue());
		    }
		}
	    } else if (bp.getCondition() != null) {
		// Without a monitor, a plain Expression condition is shown as text in the free-text area
		// and preselected, with its env and hex flags copied to the boxes.
		Expression cond = bp.getCondition();
		enableCondChk.setSelected(true);
		condPanel.setVisible(true);
		condField.setText(cond.toString());
		condField.select(0, condField.getText().length());
	    	if (cond.isEnvProperty() || cond.isHex()) {
		    if (cond.isEnvProperty()) {
			envChk.setSelected(true);
		    }
		    if (cond.isHex()) {
			hexChk.setSelected(true);
		    }
		}
	    }

	} else {
	    // New breakpoint: default to line mode

	    lineField.setEnabled(true);
	    lineLbl.setEnabled(true);
	    linefileField.setEnabled(true);
	    linefileLbl.setEnabled(true);
	    parField.setEnabled(false);
	    parfileField.setEnabled(false);
	    parLbl.setEnabled(false);
	    parfileLbl.setEnabled(false);
	    progField.setEnabled(false);
	    progLbl.setEnabled(false);
	    type = LINE;
	}
	
	
	// Each radio listener enables its own label and fields and disables the others. It then moves
	// focus to its main field and records type. The three listeners differ only in which group
	// they enable.
	lineRadio.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		lineField.setEnabled(true);
		lineLbl.setEnabled(true);
		linefileField.setEnabled(true);
		linefileLbl.setEnabled(true);
		parField.setEnabled(false);
		parfileField.setEnabled(false);
		parLbl.setEnabled(false);
		parfileLbl.setEnabled(false);
		progField.setEnabled(false);
		progLbl.setEnabled(false);
		lineField.requestFocus();
		type = LINE;
	    }
	});
	
	parRadio.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		lineField.setEnabled(false);
		lineLbl.setEnabled(false);
		linefileField.setEnabled(false);
		linefileLbl.setEnabled(false);
		parField.setEnabled(true);
		parfileField.setEnabled(true);
		parLbl.setEnabled(true);
		parfileLbl.setEnabled(true);
		progField.setEnabled(false);
		progLbl.setEnabled(false);
		parField.requestFocus();
		type = PARAGRAPH;
	    }
	});
	
	progRadio.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		lineField.setEnabled(false);
		lineLbl.setEnabled(false);
		linefileField.setEnabled(false);
		linefileLbl.setEnabled(false);
		parField.setEnabled(false);
		parfileField.setEnabled(false);
		parLbl.setEnabled(false);
		parfileLbl.setEnabled(false);
		progField.setEnabled(true);
		progLbl.setEnabled(true);
		progField.requestFocus();
		type = PROGRAM;
	    }
	});
	
	// Env and hex exclude each other by disabling the other box, and property is editable only
	// while neither is ticked. Example: ticking env disables hex and property; unticking it
	// enables hex again, and property too if hex is clear.
	envChk.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		hexChk.setEnabled(!envChk.isSelected());
		if (propField != null) {
		    propField.setEnabled(!envChk.isSelected() 
			    		 && !hexChk.isSelected());
		}
	    }
	});

	hexChk.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		envChk.setEnabled(!hexChk.isSelected());
		if (propField != null) {
		    propField.setEnabled(!envChk.isSelected() 
			    		 && !hexChk.isSelected());
		}
	    }
	});
	
	// Showing or hiding the condition panel changes the preferred size, so pack resizes the
	// dialog.
	enableCondChk.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		condPanel.setVisible(enableCondChk.isSelected());
		pack();
	    }
	});

	pack();
    }
    
    /**
     * Shows/hides the dialog.
     * 
     * @param b
     *            true to show the dialog, false to hide it
     */
    public void setVisible(boolean b) {
	// When showing, the dialog is centred on its parent and Set becomes the default button. A
	// focus-gained event whose source is lineField is sent to lineRadio after pending events run.
	if (b) {
	    Component c;
	    if ((c = getParent()) != null) { // make the window appear centered
		// respect to its parent
		setLocationRelativeTo(c);
	    }
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    lineRadio.dispatchEvent(
		            new FocusEvent(lineField, FocusEvent.FOCUS_GAINED));
		}
	    });
	    // Enter in any field now fires the Set listener.
	    getRootPane().setDefaultButton(okButton);
	}
	super.setVisible(b);
    }
    

    /**
     * Gets the command string (executed after dialog is closed).
     * 
     * @return Command string
     */
    public String getCommandString() {
	// Meant to be read after the dialog closes. It returns null if Set has not built a command
	// yet, or if the last build found an empty target or condition field.
	return commandString;
    }

    /**
     * Forms the command string given the content of the dialog fields.
     * 
     * @throws Exception if the enabled condition has an empty field
     */
    private void makeString() throws Exception {
	String txt;
	switch (type) {
	case LINE:
	    txt = lineField.getText();
	    if (txt.length() > 0) {
		commandString = "break";
		if (!enableChk.isSelected())
		    commandString += " -d";
		commandString += " " + txt;
		if (linefileField.getText().length() > 0) {
		    commandString += " \"" + linefileField.getText() + "\"";
		} else if (isWPdebugging && gd != null && breakpoint==null){
		    int numrow = -1;
		    try {
			numrow = Integer.parseInt(txt);
		    } catch(NumberFormatException e){
		    } 
		    if(numrow > 0){
			// no file given: append the debug panel info of that row
		        commandString += " " + gd.getDebugPanelInfoRow(numrow-1); 
		    }
		}
	    } else
		commandString = null;
	    break;
	case PARAGRAPH:
	    txt = parField.getText();
	    if (txt.length() > 0) {
		commandString = "break";
		if (!enableChk.isSelected())
		    commandString += " -d";
		commandString += " " + txt;
		if (parfileField.getText().length() > 0) {
		    commandString += " \"" + parfileField.getText() + "\"";
		}
	    } else
		commandString = null;
	    break;
	case PROGRAM:
	    txt = progField.getText();
	    if (txt.length() > 0) {
		commandString = "b0";
		if (!enableChk.isSelected())
		    commandString += " -d";
		commandString += " " + txt;
	    } else
		commandString = null;
	    break;
	}
	    
	// A program breakpoint ("b0") never carries a file index, program name or condition, and an
	// empty main field gives no command at all.
	if (type != PROGRAM && commandString != null) {
	    // the index and program follow a file only; without one the parser takes the current file
	    if (breakpoint != null && (type == LINE ? linefileField : parfileField).getText().length() > 0) {
	        // A negative file index is left out. Example: index 3 and program P give ... -fi 3 P.
	        if (breakpoint.getFileIndex() >= 0) {
		    commandString += " -fi " + breakpoint.getFileIndex();
		}
		if (breakpoint.getProgram() != null) {
		    commandString += " " + breakpoint.getProgram();
		}
	    }
	    // The condition follows the keyword when. An empty variable or condition field clears the
	    // result and throws, and the Set listener shows that as a message.
	    if (enableCondChk.isSelected()) {
		if (isWPdebugging) {
		    if (varField.getText().length() == 0) {
			commandString = null;
			throw new Exception("The variable field cannot be empty");
		    }
		    commandString += " when";
		    // The -env form is used whenever the box is selected. When the debugger is not
		    // running, envChk is forced selected but disabled, so the -env form is built as
		    // well.
		    if (envChk.isSelected()) {
			// Only the variable text follows -env; the property field is not used in this form.
			commandString += " -env " + varField.getText();
		    } else {
			if (hexChk.isSelected()) {
			    commandString += " -x";
			}
			commandString += " " + varField.getText();
			// a hexadecimal value takes no property
			if (!hexChk.isSelected() && propField.getText().length() > 0) {
			    commandString += " property " + propField.getText();
			}
		    }
		    // The comparator and value are appended in every WP form, including -env. Example:
		    // variable X, no property, comparator c, value 5 gives ... when X c 5.
		    commandString += " " + condCmb.getSelectedItem() + " " + valField.getText();
		} else {
		    if (condField.getText().length() == 0) {
			commandString = null;
			throw new Exception("The condition field cannot be empty");
		    }
		    commandString += " when";
		    // The free-text form uses the same -env or -x prefix and then the whole condition
		    // text; no comparator is added.
		    if (envChk.isSelected()) {
			commandString += " -env " + condField.getText();
		    } else {
			if (hexChk.isSelected()) {
			    commandString += " -x";
			}
			commandString += " " + condField.getText();
		    }
		}
	    }
	}
    }
    /**
     * Supplies the debugger used for the debug panel row lookup and replaces the WP flag that
     * makeString reads. The condition widgets the constructor already built do not change.
     */
    public void setParent(GraphDebugger gd, boolean iswp){
    	this.gd =  gd;
    	this.isWPdebugging = iswp;
    }
    
}
