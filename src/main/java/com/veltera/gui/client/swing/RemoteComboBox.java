/*
 * Drives a combo box whose items, value, caret and query index are set and read through numbered
 * property keys in setProp and getProp. Until initialize creates the PicobolChoice, added items go
 * into the items vector and the value waits in valueStr. setVisible later copies the buffered
 * items into the component and reapplies the value. Additions go in sorted order unless the list
 * is unsorted or an explicit insertion index is set, and queryIndex keeps the 1-based position
 * later keys address. Style bits decide when selection and double-click events are pushed, and a
 * property listener added in the constructor and removed in destroy keeps the disabled colors
 * current.
 */
package com.veltera.gui.client.swing;

import com.veltera.gui.ParamElementSize;
import com.veltera.gui.RemoteRecordAccept;
import com.veltera.gui.ScreenUtility;
import com.veltera.gui.client.CsProperty;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTextField;

public class RemoteComboBox extends RemoteBaseGUIControl {

	public final String rcsid = "$Id: RemoteComboBox.java,v 1.39 2009/02/19 16:50:46 devuser Exp $";

	private static final float DEFAULT_INSETS = 0.4f;
	/**
	 * Fixed pixels added to the computed width in getGUIControlWidth.
	 */
	private static final float DEFAULT_WIDTH_INSETS = 8f;

	/**
	 * 1-based caret position, where 0 means unset; setCursorPos turns it into the 0-based caret
	 * and getProp key 59 refreshes it from the component.
	 */
	private int cursorPos = 0;
	boolean notifySelChange;
	boolean notifyDblClik;
	boolean textToUpper;
	boolean textToLower;
	boolean unsorted;
	boolean dropList;
	boolean dropDown;
	boolean staticList;
	boolean noAutosel;
	/**
	 * 1-based slot for the next additem call only; additem resets it to 0, and 0 means sorted or
	 * appended placement.
	 */
	int insertionIndex = 0;
	/**
	 * Index last selected, -1 for none; setSelectedItem skips reselecting when the match equals
	 * it.
	 */
	int lastselected = -1;
	int resetCombo;
	/**
	 * Holds items added before the component exists, in their final order, until setVisible copies
	 * them across.
	 */
	Vector items=new Vector();
	String valueStr = "";
	/**
	 * Maximum visible popup rows, taken from setRowsCols, set to 4 by the param sizing methods
	 * when no lines are given, or derived from the height in setSize.
	 */
	float rows;
	int maxText;
	/**
	 * 1-based item addressed by keys 12, 128 and 132; 0 or a value past the item count makes those
	 * keys do nothing.
	 */
	int queryIndex;
	Image image;
	private int bitmapWidth=16;
	private ActionListener listener;
	private static final JTextField target = new JTextField();//dummy textfield, just used in initialize() 
	/**
	 * True while the popup was open when a batch of additions started; the popup stays hidden
	 * until endloadParams reopens it.
	 */
	private boolean additemwithpopup = false;
	private String disabledFieldColor;
	private PropertyChangeListener pcListener;
	
	public RemoteComboBox(GuiFactoryImpl gf) {
		super(gf);
		disabledFieldColor = gf.getCsProperty().get(CsProperty.DISABLED_FIELD_COLOR, null);
		// The listener is kept in pcListener so destroy can unregister it from the shared property
		// source.
		gf.getCsProperty().addPropertyChangeListener(pcListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String key = evt.getPropertyName();
				if (key.equals(CsProperty.DISABLED_FIELD_COLOR)) {					
					setDisabledFieldColor(gf.getCsProperty().get(key, null));
				}
			}
		});
	}

	public void displayProp() {
	}

	public float getDefaultHeight() {
		return 1.4f;
	}

	/**
	 * Width in characters, e.g. a value "ABC" gives 3 and an empty value gives 12.
	 */
	public float getDefaultWidth() {
		float result = 0;
		if ( (result = valueStr.length()) > 0 )
			return result;
		return 12;
	}

	/**
	 * Ignores the argument: always 1.4 font heights, e.g. 14 pixels for a font height of 10.
	 */
	public int getGUIControlHeight(float height) {
		return (int)((float)getDefaultHeight() * font.getHeight());
	}

	/**
	 * E.g. font width 7 and width 10 give 70, plus 8 is 78, plus 14 is 92.
	 */
	public int getGUIControlWidth(float width) {
		int result = (int)((float)font.getWidth() * width);
		result = (int)((float)result + DEFAULT_WIDTH_INSETS);		
		result += 2*font.getWidth();
		return result;
	}

	/**
	 * Converts the 0-based caret to the 1-based cursorPos; a non-editable combo keeps the last
	 * stored value.
	 */
	private void updateCursorProps() {
		PicobolChoice pc = (PicobolChoice)guiComponent;
		if (pc != null) {
			if (pc.isEditable()) {
			  cursorPos = pc.getCaretPosition() + 1;
			}
		}
	}

	/**
	 * Key 59 gives the caret, 127 and 177 give queryIndex, and 128 and 132 give the text at
	 * queryIndex, case-converted like input, or null when out of range. Key 147 gives maxText.
	 */
	public String getProp(int key) {
		PicobolChoice cb = (PicobolChoice)guiComponent;
		switch (key) {
		case 59:
			updateCursorProps();
			return "" + cursorPos;
		case 127:
		case 177:
			return Integer.toString(queryIndex);
		case 128:
		case 132:
			if (cb != null && queryIndex > 0 && queryIndex <= cb.getItemCount()) {
				String result = cb.getItemAt(queryIndex-1).toString();
				if (textToUpper)
					return result.toUpperCase();
				if (textToLower)
					return result.toLowerCase();
				return result;
			} else
				return null;
		case 147:
			return "" + maxText;
		default:
			return super.getProp(key);
		}
	}

	public String getTitle() {
		return "";
	}

	public String getValue() {
		if (guiComponent == null)
			return "";
		PicobolChoice cb = (PicobolChoice)guiComponent;
		return cb.getText();
	}

	/**
	 * Runs once, since a second call returns at once; setValue at the end applies any value stored
	 * before creation.
	 */
	public void initialize() {
		if (guiComponent != null)
			return;
		guiComponent = new PicobolChoice();
		((PicobolChoice)guiComponent).setEditable(!dropList);
		guiComponent.addKeyListener(this);
		PicobolChoice cb = (PicobolChoice)guiComponent;
		cb.addOutAcceptListener(this);
		super.intInitialize();
		
		if (super.getBackground() == null) //the user has not yet set a background value
			guiComponent.setBackground(target.getBackground());
		
		((PicobolChoice)guiComponent).setMaximumRowCount((int)rows);
		
		// Losing focus to another component closes the popup and clears the selection. Focus
		// leaving for no component, or staying on this one, leaves both as they are.
		guiComponent.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				if (guiComponent == null) return;
				if (e.getOppositeComponent() == null) return;
				if (e.getOppositeComponent() == guiComponent) return;
				((PicobolChoice)guiComponent).setPopupVisible(false);
				((PicobolChoice)guiComponent).clearSelection();
			}
		});
		cb.setMaxText(maxText);
		cb.setUpper(textToUpper);
		cb.setLower(textToLower);		
		
		setValue(valueStr);
		setDisabledFieldColor(disabledFieldColor);
	}	

	/**
	 * Buffered items are appended in the order they were buffered, which already reflects sorting,
	 * and then the stored value is reselected. The listener field keeps the action listener from
	 * being added twice.
	 */
	public void setVisible(boolean v) {
		super.setVisible(v);
		if (items.size() >0) {
			Enumeration en=items.elements();
			while (en.hasMoreElements()) {
				additem0((String)en.nextElement());
			}
			items.clear();
			setValue(valueStr);
		}	
		if (listener == null && guiComponent != null)
			((PicobolChoice)guiComponent).addActionListener(listener=new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					responseOnAction();
				}
			});
		if (v) loadcursor();
	}
	
	/**
	 * Stores the value so initialize can apply it later; index 0 of the returned colors is the
	 * background and index 1 the foreground.
	 */
	private void setDisabledFieldColor(String value) {
		this.disabledFieldColor = value;
		if (guiComponent != null) {
			Color[] fieldColors = getFieldColors(disabledFieldColor);
			((ComboBox)guiComponent).setDisabledBackground(fieldColors[0]);
			((ComboBox)guiComponent).setDisabledForeground(fieldColors[1]);
		}
	}

	/**
	 * Sends the 1-based selected index, e.g. index 2 is sent as 3 and no selection (-1) as 0. The
	 * text is reselected unless noAutosel is set, and lastselected is updated.
	 */
	private void responseOnAction() {
		if ((RemoteDisplayWindow)parentWindow != null) 
		  ((RemoteDisplayWindow)parentWindow).stopTimer();
		int currselected = ((PicobolChoice)guiComponent).getSelectedIndex();
		if (notifySelChange) {
			CobolEventCouple cc = new CobolEventCouple(this, 
				new RemoteRecordAccept(6, 96, 4099, (short)(currselected + 1), 0, true, true, true));
			pushEvent(cc);
		}
		if (!noAutosel)
			((PicobolChoice)guiComponent).selectAll();
		
		lastselected = currselected;
	}

	/**
	 * Sends the 1-based selected index on a double click when notifyDblClik is set.
	 */
	public void mouseClicked(MouseEvent evt) {
		if (evt.getClickCount() == 2 && notifyDblClik) {
			int currselected = ((PicobolChoice)guiComponent).getSelectedIndex();
			CobolEventCouple cc = new CobolEventCouple(this, 
				new RemoteRecordAccept(16, 18, (short)(currselected + 1)));
			pushEvent(cc);
		}
	}

	/**
	 * Arrow keys and F4 never reach the base handler, so the combo box handles them itself. Escape
	 * is passed on only while the popup is closed.
	 */
	public void keyPressed(KeyEvent evt) {
		int key = evt.getKeyCode();

		switch (key) {
		case KeyEvent.VK_ESCAPE:
			// let the open popup consume the escape key
			if (((PicobolChoice)guiComponent).isPopupVisible()) {
				return;
			}
			break;
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_F4:
			return;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
			return;
		}
		super.keyPressed(evt);
	}

	protected void intFocusGained() {
		if (!noAutosel) {
			((PicobolChoice)guiComponent).selectAll();
		}
	}

	public boolean isSelfAct() {
		return false;
	}

	public void setBorder(boolean t) {
		// do nothing
	}

	public void setElementAt(int idx) {
		queryIndex = idx;
	}

	/**
	 * Only the first index of the array is used.
	 */
	public void setElementAt(int[] idxs) {
		queryIndex = idxs[0];
	}

	/**
	 * Only the image is kept; key 12 later cuts strips from it.
	 */
	public void setImage(int viewWidth, int viewHeight, int imageId, int strip) {
		image = getLocalImage(imageId);
	}

	/**
	 * Key 129 replaces the whole list and returns the queryIndex of the last added item. Selection
	 * notification is switched off during the rebuild and restored afterwards; any other key, or
	 * null values, returns "0".
	 */
	public String setProp(Integer key, String[] values) {
		String result = "0";

		if (values == null)
			return "0";
		switch (key.intValue()) {
		case 129:
			boolean notifySelChangeSave = notifySelChange;
			notifySelChange = false;
			removeAll();
			for (int i = 0; i < values.length; i++) {
				additem(values[i]);
			}
			notifySelChange = notifySelChangeSave;
			result = "" + queryIndex;
			break;
		}
		return result;
	}
	
	/**
	 * Restores a saved caret, or moves the caret to the start when none is saved and focus did not
	 * come from this control.
	 */
	private void loadcursor() {
		PicobolChoice pc = (PicobolChoice)guiComponent;
		if (pc == null)
			return;
		if (pc.isEditable()) {
			if (cursorPos > 0) {
		 	  setCursorPos();
			} else if (parentWindow != null &&  
					((RemoteDisplayWindow)parentWindow).getPreviousFocusOwner() != this) {
				pc.setCaretPosition(0);
			}
		}
	}
	
	/**
	 * A cursorPos of 0 is treated as 1; a position the component rejects moves the caret to the
	 * text end, e.g. 20 on a 5-character text gives 5.
	 */
	private void setCursorPos() {
		if (cursorPos == 0)
			cursorPos = 1;
		PicobolChoice pc = (PicobolChoice)guiComponent;
		if (pc == null)
			return;
		if (pc.isEditable()) {
			try {
				pc.setCaretPosition(cursorPos - 1);
			} catch (IllegalArgumentException iae) {
				pc.setCaretPosition(pc.getText().length());
			}
		}		
	}	
	
	/**
	 * The value is parsed once, so a non-numeric value makes the numeric keys return "0" and
	 * change nothing. Keys 128, 129 and 132 use the string itself; "1" signals success.
	 */
	public String setProp(Integer key, String value, int length) {
		PicobolChoice cb = (PicobolChoice)guiComponent;
		String result = "0", v;
		int intValue = -1;
		boolean error = false;

		try {
			intValue = Integer.parseInt(value);
		} catch (NumberFormatException ne) {
			error = true;
		}
		switch (key.intValue()) {
		case 12:
			if (!error) {
				if (cb != null && image != null && queryIndex > 0 && queryIndex <= cb.getItemCount()) {
					// Cuts strip number intValue, bitmapWidth pixels wide, out of the stored image
					// and puts it as the icon of the queried item.
					Image strip = ScreenUtility.getImage(bitmapWidth, -1, image, intValue);
					if (strip != null) {
						cb.modifyItemAt(queryIndex - 1, new ImageIcon(strip));
					}
				}
				result = "1";
			}
			break;
		case 20:
			if (!error) {
				bitmapWidth = intValue;
				result = "1";
			}
			break;
		case 59:
			if (!error) {
				cursorPos = intValue;
				// -1 selects all text instead of placing the caret.
				if (cursorPos == -1 && cb != null) {
					cb.selectAll();
				} else
				  setCursorPos();
				result = "1";
			}
			break;
		case 128:
		case 132:
			if (cb != null && queryIndex > 0 && queryIndex <= cb.getItemCount()) {
				v = value;
				v = ScreenUtility.rightTrim(v);
				cb.modifyItemAt(queryIndex - 1,v);
			}
			result = "1";
			break;
		// A blank value adds nothing and returns the unchanged queryIndex.
		case 129:
			v = value;
			v = ScreenUtility.rightTrim(v);
			if (v.length() > 0)
			  additem(v);
			result = "" + queryIndex;
			break;
		// Clamped to the range 1 to item count, e.g. 0 becomes 1 and 9 with 3 items becomes 3;
		// with no items it ends as 0, meaning sorted placement.
		case 124:
			if (!error) {
				insertionIndex = intValue;
				if (insertionIndex < 1)
					insertionIndex = 1;
				if (insertionIndex > getItemCount())
					insertionIndex = getItemCount();
				result = "1";
			}
			break;
		case 127:
		case 177:
			if (!error) {
				queryIndex = intValue;
				result = "1";
			}
			break;
		// Takes a 1-based index; values of 0 or below are ignored.
		case 130:
			if (!error) {
				if (intValue > 0)
				  removeitem(intValue-1);
				result = "1";
			}
			break;
		case 147:
			if (!error) {
				maxText = intValue;
				if (cb != null)
					cb.setMaxText(maxText);
				result = "1";
			}
			break;
		default:
			return super.setProp(key, value, length);
		// Any nonzero value clears all items.
		case 190:
			if (!error) {
				resetCombo = intValue;
				if (resetCombo != 0) {
					removeAll();
				}
				result = "1";
			}
			break;
		}
		return result;
	}

	/**
	 * Blank items are ignored. Sorted mode inserts before the first greater item by case-sensitive
	 * compareTo, e.g. B into [A, C] stops at n=1 and goes to slot 1. queryIndex then holds the new
	 * 1-based position.
	 */
	private void additem(String origItem) {
		PicobolChoice cb = (PicobolChoice)guiComponent;
		origItem = ScreenUtility.rightTrim(origItem);
		if (origItem.length() == 0)	
			return;
		/*
		 * Add sorted elements 
		 */
		int n=0, index = 0;
		if (insertionIndex <= 0) {
			int end = getItemCount();
			if (!unsorted) {
				for (n = 0; n < end; n++) {
					String compareItem = cb != null ? cb.getItemAt(n).toString() : 
						                            items.elementAt(n).toString();
					if (origItem.compareTo(compareItem) < 0)
						break;
				}
				index = n + 1;
			} else
				index = end + 1;
		} else {
			index = insertionIndex;
			insertionIndex = 0;
		}
		if (cb != null) {
			// Only the first addition of a batch checks the popup, so it is hidden once and its
			// earlier state is kept.
			if (!additemwithpopup) {
				additemwithpopup = cb.isPopupVisible();
				if (additemwithpopup)
					cb.hidePopup();
			}
			insertitem(origItem, index-1);
		} else
			items.add(index-1, origItem);
		queryIndex = index;
	}
	
	/**
	 * Selects the new item when it begins with the current value, ignoring case, e.g. value "ap"
	 * selects "Apple".
	 */
	private void insertitem(String s, int idx) {
		PicobolChoice cb = (PicobolChoice)guiComponent;
		cb.insertItemAt(s, idx);
		if (valueStr != null) {
			String tmp = ScreenUtility.rightTrim(valueStr).toUpperCase();
			if (tmp.length() > 0 && s.toUpperCase().startsWith(tmp)) {
				setSelectedIndex(idx);
			}
		}
	}

	private void additem0(String s) {
		PicobolChoice cb = (PicobolChoice)guiComponent;
		cb.addItem(s);
	}

	/**
	 * Takes a 0-based index and ignores one past the end; removing the selected item resyncs
	 * lastselected from the component.
	 */
	private void removeitem(int idx) {
		if (idx < getItemCount()) {
			if (guiComponent != null) {
				PicobolChoice cb = (PicobolChoice)guiComponent;
				cb.removeItemAt(idx);
				if (lastselected == idx)
					lastselected = cb.getSelectedIndex();
			} else {
				items.removeElementAt(idx);
			}
		}
	}

	/**
	 * Rows below 2 give one row, otherwise one fewer than asked, e.g. 5 gives 4; rows of 0 or less
	 * leave it unchanged. maxText comes from cols only while unset.
	 */
	public void setRowsCols(float r, float c) {
		if (r > 0) {
			if (r < 2)
				rows = 1;
			else 
				rows = r - 1;
		}
		if (maxText == 0)
			maxText = (int)c;
	}

	protected Rectangle paramdisplaysetSize(ParamElementSize ps) {
		if (ps.getlines == 0.0f)
			rows = 4;

		return super.paramdisplaysetSize(ps);
	}

	protected float parammodifyLines(ParamElementSize ps) {
		if (ps.getlines == 0.0f)
			rows = 4;
		return super.parammodifyLines(ps);
	}

	/**
	 * Each listed bit sets its flag to set; the upper and lower bits make the two case flags
	 * opposites. dropList is only read when the component is created and when a value is selected.
	 */
	public void setStyle(int s, boolean set) {
		PicobolChoice pc = (PicobolChoice)guiComponent;
		if ( (s & 0x200) == 0x200) {
			notifySelChange = set;
		}
		if ( (s & 0x100) == 0x100) {
			notifyDblClik = set;
		}
		if ( (s & 0x800) == 0x800) {
			textToUpper = set;
			textToLower = !set;
			if (pc != null) {
				pc.setUpper(true);
				pc.setLower(false);
			}
		}
		if ( (s & 0x1000) == 0x1000) {
			textToLower = set;
			textToUpper = !set;
			if (pc != null) {
				pc.setLower(true);
				pc.setUpper(false);
			}
		}
		if ( (s & 0x2000) == 0x2000) {
			noAutosel = set;
		}
		if ( (s & 1) == 1) {
			unsorted = set;
		}
		if ( (s & 0) == 0) {
			dropDown = set;
		}
		if ( (s & 4) == 4) {
			dropList = set;
		}
		if ( (s & 2) == 2) {
			staticList = set;		
		}
	}

	public void setTitle(String v) {
	}

	private int getItemCount() {
		if (guiComponent != null)
			return ((PicobolChoice)guiComponent).getItemCount();
		else
			return items.size();
	}

	/**
	 * Before initialize only stores the value; afterwards the trimmed value selects a matching
	 * item or clears the selection, then the caret is restored.
	 */
	public String setValue(String v) {
		valueStr = v;
		if (guiComponent != null) {
			String tmpstr = ScreenUtility.rightTrim(v);
			if (tmpstr.length() > 0)
			  setSelectedItem(tmpstr);
			else
			  setSelectedIndex(-1);
			loadcursor();
		}
		return valueStr;
	}
	
	private void setSelectedIndex(int idx) {
		lastselected = idx;
		((PicobolChoice)guiComponent).select(idx);
	}
	
	private int getIndexOfExactItem(Object[] items, String str) {
		for (int i=0;i<items.length;i++) {
			if (items[i].toString().equals(str))
				return i;
		}
		return -1;
	}
	
	private int getIndexOfExactItemIgnoreCase(Object[] items, String str) {
		for (int i=0;i<items.length;i++) {
			if (items[i].toString().equalsIgnoreCase(str))
				return i;
		}
		return -1;
	}
	
	private int getIndexOfItemStartingWith(Object[] items, String str) {
		str = str.toLowerCase();
		for (int i=0;i<items.length;i++) {
			if (items[i].toString().toLowerCase().startsWith(str))
				return i;
		}
		return -1;
	}	

	/**
	 * Tries an exact match, then a case-insensitive match, then a case-insensitive prefix, taking
	 * the first hit in list order. E.g. "app" in [Apple, app] returns 1 from the exact pass.
	 */
	private int getIndexOfItem(Object[] items, String str) {
		int i;
		if ( (i = getIndexOfExactItem(items, str)) >= 0 )
			return i;
		if ( (i = getIndexOfExactItemIgnoreCase(items, str)) >= 0 ) 
			return i;
		return getIndexOfItemStartingWith(items, str);		
	}

	/**
	 * The text of an editable combo is set to s even when no item matched and index is -1.
	 */
	private boolean setSelectedItem(String s) {
		PicobolChoice cb = (PicobolChoice)guiComponent;
		// If combo box not created: return false
		if (cb == null)
			return false;
		Object[] items = new Object[cb.getItemCount()];
		for (int i=0;i<items.length;i++)
			items[i] = cb.getItemAt(i);
		int index = getIndexOfItem(items,s);
		if (index != lastselected) {
			setSelectedIndex(index);
		}
		if (!dropList) {
			cb.setText(s);
		}
		return true;
	}

	private void removeAll() {
		if (guiComponent != null) {
			((PicobolChoice)guiComponent).removeAllItems();
			lastselected = -1;
		} else
			items.clear();
	}
	
	public void destroy() {
		if (gf != null && gf.getCsProperty() != null) {
			gf.getCsProperty().removePropertyChangeListener(pcListener);
		}
		pcListener = null;
		super.destroy();
	}

	public void handleResponse(int eventAction, RemoteRecordAccept rra) {
	}

	public void setCols(float cols) {
		//do nothing
	}

	public void setRows(float cols) {
		//do nothing
	}

	/**
	 * Height is always one control line whatever h is; unset rows come from h, e.g. h=100 and font
	 * height 12 give 8 - 1 = 7.
	 */
	public void setSize(int w, int h, boolean setOnComp) {
		width = w;
		height = getGUIControlHeight(1);
		if (rows == 0) {
			rows = (int)((float)h/font.getHeight()) - 1;
		}
		if (guiComponent != null && setOnComp) {
			updateLayoutManager();
			guiComponent.setSize(width, height);
		}
	}

	public boolean isInputField() {
		return true;
	}

	/**
	 * Explicit size wins, then the output length, then the input length, then the base default.
	 */
	protected  float paramgetDefaultWidth(ParamElementSize ps, int origWidth) {
		if (ps.sizes > 0.0f)
			return ps.sizes;
		if (ps.ccOlen != -1)
			return ps.ccOlen;
		if (ps.ccIlen != -1)
			return ps.ccIlen;
		
		return super.paramgetDefaultWidth(ps,origWidth);
	}


	public String getType() {
		return "combobox";
	}
	
	/**
	 * Reopens a popup hidden while items were added and clears the flag for the next batch.
	 */
	public void endloadParams() {
		PicobolChoice cb = (PicobolChoice)guiComponent;		
		if (cb != null && additemwithpopup) 
			cb.showPopup();
		additemwithpopup = false;
	}

	public void endClearOutAcceptEvents() {
		PicobolChoice cb = (PicobolChoice)guiComponent;		
		if (cb != null) {
			cb.hidePopup();
		}
	}
	
	public void endRepostOutAcceptEvents() {
		PicobolChoice cb = (PicobolChoice)guiComponent;		
		if (cb != null) {
			cb.myshowPopup();
		}
	}
}
