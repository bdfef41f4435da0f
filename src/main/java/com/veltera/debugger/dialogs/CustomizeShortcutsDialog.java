/*
 * Lets the user reassign keyboard shortcuts for debugger actions by pressing a key combination in
 * the Shortcut column of a table. Two representations are kept in step: the shortcuts array holds
 * each row's encoded form (modifier mask and key code as decimal text), and the table shows
 * readable text built from "Ctrl ", "Alt ", "Shift " and KeyEvent.getKeyText. The editor's key
 * listener updates both, swapping shortcuts when the pressed combination already belongs to
 * another row. Apply copies the array into Settings and then calls gd.setAccelerators(); Save
 * calls Settings.saveSettings(); Close disposes without applying.
 */
package com.veltera.debugger.dialogs;

import com.veltera.debugger.GraphDebugger;
import com.veltera.debugger.Settings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class CustomizeShortcutsDialog extends JDialog {

    /**
     * Cell editor backed by one read-only text field; its value changes only through the key
     * listener attached each time editing starts.
     */
    private class MyTableEditor extends AbstractCellEditor implements TableCellEditor {

        JTextField tf;
        KeyListener kl;
        
        MyTableEditor() {
            tf = new JTextField();
            tf.setBorder(null);
            tf.setToolTipText("Press a key"); //$NON-NLS-1$
            // Not editable, so typed characters are not inserted, yet key events still reach the
            // listener.
            tf.setEditable(false);
        }
        
        public Object getCellEditorValue() {
            // Returns the displayed text, which JTable writes into the model cell when
            // fireEditingStopped runs.
            return tf != null ? tf.getText() : null;
        }

        public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
            if (value!=null)
                tf.setText(value.toString());
            // The same field serves every cell, so the previous listener, which captured a
            // different row, must be removed or a key press would update that row too.
            if (kl!=null)
                tf.removeKeyListener(kl);
            kl = new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    int keyCode = e.getKeyCode();
                    switch (keyCode) {
                    // A bare modifier press is ignored; the shortcut is taken from the next
                    // non-modifier key, with whichever modifiers are then held.
                    case KeyEvent.VK_SHIFT:
                    case KeyEvent.VK_CONTROL:
                    case KeyEvent.VK_ALT:
                    case KeyEvent.VK_ALT_GRAPH:
                        break;
                    default:
                        int modifiers = 0;
                        String text = ""; //$NON-NLS-1$
                        String shortcut;
                        if (e.isControlDown()) {
                            modifiers |= KeyEvent.CTRL_MASK;
                            text += "Ctrl "; //$NON-NLS-1$
                        }
                        if (e.isAltDown()) {
                            modifiers |= KeyEvent.ALT_MASK;
                            text += "Alt "; //$NON-NLS-1$
                        }
                        if (e.isShiftDown()) {
                            modifiers|=KeyEvent.SHIFT_MASK;
                            text += "Shift "; //$NON-NLS-1$
                        }
                        shortcut = ""; //$NON-NLS-1$
                        // Encoded form: Ctrl+F5 has mask CTRL_MASK 2 and key code VK_F5 116,
                        // giving "2 116"; plain F5 gives just "116"; Ctrl+Shift makes the mask 2|1
                        // = 3.
                        if (modifiers>0)
                            shortcut += modifiers+" "; //$NON-NLS-1$
                        shortcut += keyCode;
                        text += KeyEvent.getKeyText(keyCode);
                        tf.setText(text);
                        // if another action already uses this key, give it this row's old shortcut
                        for (int i=0;i<shortcuts.length;i++) {
                            // Duplicates are found by exact string comparison with the other rows'
                            // encoded shortcuts; only the first match is swapped.
                            if (i!=row && shortcuts[i].equals(shortcut)) {
                                shortcuts[i]=shortcuts[row];
                                // Still reads this row's old text, because the new text reaches
                                // the model only when fireEditingStopped runs below; that ordering
                                // is what makes the swap work. Example: if row 5 holds Ctrl+F5 and
                                // row 3 holds F5, pressing Ctrl+F5 on row 3 moves F5 to row 5.
                                shortcutTable.setValueAt(shortcutTable.getValueAt(row,1),i,1);
                                break;
                            }
                        }
                        // Assigned after the loop so the loop could still copy this row's previous
                        // value.
                        shortcuts[row]=shortcut;
                        // One key press completes the edit: the table commits the new text and
                        // removes the editor.
                        fireEditingStopped();
                        // Consumed so the key press is not also handled by other listeners or key
                        // bindings.
                        e.consume();
                        break;
                    }
                }
            };
            tf.addKeyListener(kl);
            return tf;
        }
        
    }

	private JTable shortcutTable;
    private DefaultTableModel shortcutTableModel;
	private JButton apply;
	private JButton close;
    private JButton save;
    private boolean areSettingsChanged;
    /**
     * Encoded shortcut per row, indexed like shortcutNames and the table rows; the editor and
     * apply() read and write it, not the table text.
     */
    private String[] shortcuts;
    private GraphDebugger gd;

	public CustomizeShortcutsDialog(JFrame parent, String title, boolean modal, GraphDebugger gd) {
		super(parent,title,modal);
		shortcuts = new String[shortcutNames.length];
		setResizable(false);
        setSize(700,340);
		getContentPane().setLayout(new BorderLayout());

	    this.gd = gd;
        shortcutTableModel = new DefaultTableModel();
        shortcutTableModel.addColumn("Action"); //$NON-NLS-1$
        shortcutTableModel.addColumn("Shortcut"); //$NON-NLS-1$
        for (int i=0;i<shortcutNames.length;i++) {
            shortcuts[i] = Settings.getShortcut(shortcutNames[i][1]);
            // Read as the modifier mask in params[0] and the key code in params[1].
            int[] params = Settings.getShortcutParams(shortcuts[i]);
            int modifiers = params[0];
            int keyCode = params[1];
            String text = ""; //$NON-NLS-1$
            // These mask tests build the same readable text, in the same Ctrl, Alt, Shift order,
            // as the editor does for a new key press.
            if ((modifiers&KeyEvent.CTRL_MASK)==KeyEvent.CTRL_MASK)
                text += "Ctrl "; //$NON-NLS-1$
            if ((modifiers&KeyEvent.ALT_MASK)==KeyEvent.ALT_MASK)
                text += "Alt "; //$NON-NLS-1$
            if ((modifiers&KeyEvent.SHIFT_MASK)==KeyEvent.SHIFT_MASK)
                text += "Shift "; //$NON-NLS-1$
            text += KeyEvent.getKeyText(keyCode);
            shortcutTableModel.addRow(new Object[]{shortcutNames[i][0],text});
        }
        shortcutTable = new JTable(shortcutTableModel) {
            // A single editor, created in the instance initializer, serves every row of the
            // Shortcut column.
            MyTableEditor editor;

            {
                editor = new MyTableEditor();
            }
    
            public boolean isCellEditable(int row, int column) {
                return column == 1;
            }
    
            public TableCellEditor getCellEditor(int row, int column) {
                if (column == 1) {
                    return editor;
                }
                return null;
            }
        };
        shortcutTable.setFont(getFont().deriveFont(13F));
        shortcutTable.setShowGrid(true);
        shortcutTable.setRowSelectionAllowed(true);
        // Moves focus into the editor's field when a keystroke starts editing, so later key
        // presses go to its key listener.
        shortcutTable.setSurrendersFocusOnKeystroke(true);
        getContentPane().add(new JScrollPane(shortcutTable), BorderLayout.CENTER);
		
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
                save.setEnabled(areSettingsChanged = false);
            }
        });
        save.setEnabled(areSettingsChanged);
        buttonPanel.add(save);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);

	}

	private void apply() {
	   // Stores the encoded array entries, not the displayed text; the row count equals
	   // shortcutNames.length because rows are only added in the constructor.
	   for (int i=0;i<shortcutTable.getRowCount();i++) {
	       Settings.setShortcut(shortcutNames[i][1],shortcuts[i]);
	   }
	   save.setEnabled(areSettingsChanged = true);
	   // Called only after every shortcut has been stored.
	   gd.setAccelerators();
	}

	public void setVisible(boolean visible){
		if (visible && getParent() != null)
			setLocationRelativeTo(getParent());
		super.setVisible(visible);
	}

	/**
	 * Column 0 is the action label shown in the table, column 1 the settings key; array order
	 * fixes row order and the index into shortcuts.
	 */
	private final static String[][] shortcutNames = {
	    {"Set Breakpoint","graphdebugger.shortcut.break"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Continue","graphdebugger.shortcut.continue"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Clear Output","graphdebugger.shortcut.clearout"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Decrement Font Size","graphdebugger.shortcut.decfont"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Display Variable","graphdebugger.shortcut.display"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Display Variables On Selected Line","graphdebugger.shortcut.displayonselline"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Exit","graphdebugger.shortcut.exit"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Find","graphdebugger.shortcut.find"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Go To","graphdebugger.shortcut.goto"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Help","graphdebugger.shortcut.help"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Increment Font Size","graphdebugger.shortcut.incfont"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Jump","graphdebugger.shortcut.jump"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Show Last Command","graphdebugger.shortcut.lastcmd"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Accept Variable","graphdebugger.shortcut.let"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Load File","graphdebugger.shortcut.loadfile"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Set Monitor","graphdebugger.shortcut.monitor"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Step Over","graphdebugger.shortcut.next"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Step Out Paragraph","graphdebugger.shortcut.outpar"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Step Out Program","graphdebugger.shortcut.outprog"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Finish Session","graphdebugger.shortcut.quit"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Start Session","graphdebugger.shortcut.run"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Step Into","graphdebugger.shortcut.step"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Stop Autostep","graphdebugger.shortcut.stoff"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Start Autostep","graphdebugger.shortcut.ston"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Run To Line Number","graphdebugger.shortcut.to"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Toggle Breakpoint","graphdebugger.shortcut.togglebreak"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Run To Selected Line","graphdebugger.shortcut.toline"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Stop Tracing","graphdebugger.shortcut.troff"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Start Tracing","graphdebugger.shortcut.tron"}, //$NON-NLS-1$ //$NON-NLS-2$
	    {"Unload File","graphdebugger.shortcut.unloadfile"} //$NON-NLS-1$ //$NON-NLS-2$
	};

}
