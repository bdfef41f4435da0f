/*
 * Shows a two-column table of debugger commands and their aliases, lets the user edit only the
 * alias column, and copies the aliases into Settings on Apply. Rows are built from commandNames in
 * array order and are added only in the constructor, so row i always belongs to the settings key
 * commandNames[i][1]; apply() depends on that. Apply enables Save, Save calls
 * Settings.saveSettings() and disables itself again, and Close disposes the dialog without
 * applying pending edits.
 */
package com.veltera.debugger.dialogs;

import com.veltera.debugger.Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class CustomizeCommandsDialog extends JDialog {


	private JTable commandTable;
    private DefaultTableModel commandTableModel;
	private JButton apply;
	private JButton close;
    private JButton save;
    /**
     * True after an Apply and until the next Save; it starts false, so Save is disabled when the
     * dialog opens.
     */
    private boolean areSettingsChanged;

	/**
	 * Text-field editor whose stopCellEditing refuses to end the edit while the alias is invalid.
	 */
	private class MyTableEditor extends DefaultCellEditor {

		public MyTableEditor(JTextField tf) {
			super(tf);
		}

		// an alias must be non-empty and contain only letters and digits
		public boolean stopCellEditing() {
		    JTextField tf = (JTextField)getComponent();
		    char[] c = tf.getText().toCharArray();
		    boolean ok = true;
		    if (c.length==0)
		        ok = false;
		    for (int i=0;i<c.length && ok;i++) {
		        // Character.isLetterOrDigit also accepts non-ASCII letters and digits; "ab1"
		        // passes, while "a-b" fails at the hyphen and the loop stops there.
		        if (!Character.isLetterOrDigit(c[i])){
		            ok = false;
		        }
		    }
			// On failure fireEditingStopped is not called and the value is not committed, so
			// JTable keeps the editor open with the invalid text until the user corrects it or
			// cancels.
			if (ok) {
				fireEditingStopped();
			}
			return ok;
		}
	}

	public CustomizeCommandsDialog(JFrame parent, String title, boolean modal) {
		super(parent,title,modal);
		setResizable(false);
		setSize(700,340);
		getContentPane().setLayout(new BorderLayout());
		
		commandTableModel = new DefaultTableModel();
        commandTableModel.addColumn("Command"); //$NON-NLS-1$
        commandTableModel.addColumn("Alias"); //$NON-NLS-1$
        for (int i=0;i<commandNames.length;i++) {
            // Column 0 shows the command name, column 1 the alias currently stored under the
            // matching settings key.
            commandTableModel.addRow(new Object[]{commandNames[i][0],Settings.getCommandAlias(commandNames[i][1])});
        }
		// Anonymous JTable that limits editing to the alias column and hands out one validating
		// editor for it.
		commandTable = new JTable(commandTableModel) {
		    MyTableEditor editor;

		    public boolean isCellEditable(int row, int column) {
		        return column == 1;
		    }
		    public TableCellEditor getCellEditor(int row, int column) {
		        if (column == 1) {
		            // Created on first request and then reused for every alias cell; the border is
		            // removed so the field fits the cell.
		            if (editor == null) {
		                JTextField tf = new JTextField();
		                tf.setBorder(null);
		                editor = new MyTableEditor(tf);
		            }
		            return editor;
		        }
		        // Column 0 is never editable per isCellEditable, so no editor is needed there.
		        return null;
		    }
		};
		commandTable.setShowGrid(true);
        commandTable.setFont(getFont().deriveFont(13F));
		getContentPane().add(new JScrollPane(commandTable), BorderLayout.CENTER);

		JPanel buttonPanel=new JPanel(new FlowLayout(FlowLayout.CENTER,10,10));
		apply=new JButton("Apply"); //$NON-NLS-1$
        apply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                apply();
            }
        });
		apply.setMnemonic('a');
        buttonPanel.add(apply);
		close = new JButton("Close"); //$NON-NLS-1$
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		close.setMnemonic('c');
		buttonPanel.add(close);
        save = new JButton("Save settings"); //$NON-NLS-1$
        save.setMnemonic('s');
        save.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                Settings.saveSettings();
                // The assignment both clears the flag and passes false to setEnabled.
                save.setEnabled(areSettingsChanged = false);
            }
        });
        save.setEnabled(areSettingsChanged);
        buttonPanel.add(save);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
	
	}

	private void apply() {
	   // Reads each alias from the table model; a cell still being edited has not been committed
	   // yet, so its new text is not applied.
	   for (int i=0;i<commandTable.getRowCount();i++) {
            Settings.setCommandAlias(commandNames[i][1],(String)commandTable.getValueAt(i,1));
	    }
        // Save is enabled after every Apply, even if no alias changed.
        save.setEnabled(areSettingsChanged = true);
	}

	public void setVisible(boolean visible){
		// Recentres the dialog over its parent each time it is shown.
		if (visible && getParent() != null)
			setLocationRelativeTo(getParent());
		super.setVisible(visible);
	}

	/**
	 * Column 0 is the label shown in the table, column 1 the settings key; the array order fixes
	 * the row order.
	 */
	private final static String[][] commandNames = {
	    {"f","debugger.commands.alias.f"},
	    {"fb","debugger.commands.alias.fb"},
	    {"ff","debugger.commands.alias.ff"},
	    {"ft","debugger.commands.alias.ft"},
	    {"stoff","debugger.commands.alias.stoff"},
	    {"ston","debugger.commands.alias.ston"},
	    {"w0","debugger.commands.alias.w0"},
	    {"wb","debugger.commands.alias.wb"},
	    {"wt","debugger.commands.alias.wt"},
	    {"w@","debugger.commands.alias.w@"},
	    {"b0","debugger.commands.alias.b0"},
	    {"break","debugger.commands.alias.break"},
	    {"clear","debugger.commands.alias.clear"},
	    {"continue","debugger.commands.alias.continue"},
	    {"display","debugger.commands.alias.display"},
	    {"env","debugger.commands.alias.env"},
	    {"exit","debugger.commands.alias.exit"},
	    {"gc","debugger.commands.alias.gc"},
	    {"help","debugger.commands.alias.help"},
	    {"infostack","debugger.commands.alias.infostack"},
	    {"jump","debugger.commands.alias.jump"},
	    {"let","debugger.commands.alias.let"},
	    {"line","debugger.commands.alias.line"},
	    {"list","debugger.commands.alias.list"},
	    {"monitor","debugger.commands.alias.monitor"},
	    {"memory","debugger.commands.alias.memory"},
	    {"next","debugger.commands.alias.next"},
	    {"outpar","debugger.commands.alias.outpar"},
	    {"outprog","debugger.commands.alias.outprog"},
	    {"pause","debugger.commands.alias.pause"},
	    {"quit","debugger.commands.alias.quit"},
	    {"readsession","debugger.commands.alias.readsession"},
	    {"run","debugger.commands.alias.run"},
	    {"step","debugger.commands.alias.step"},
	    {"thread","debugger.commands.alias.thread"},
	    {"to","debugger.commands.alias.to"},
	    {"troff","debugger.commands.alias.troff"},
	    {"tron","debugger.commands.alias.tron"},
	    {"unmonitor","debugger.commands.alias.unmonitor"},
	    {"writesession","debugger.commands.alias.writesession"}
	};
}
