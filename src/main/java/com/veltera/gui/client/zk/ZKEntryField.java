/*
 * Wraps exactly one ZK input widget behind an AWT-style field API of sizes, colours, text, focus
 * and enablement. The private constructor picks the widget from its flags in a fixed priority: a
 * multi-line Textbox, else a Spinner, else a proposal Combobox, else a single-line Textbox. Later
 * setters and getters cast textComponent using the same flags, so those flags must never change
 * after construction. Style setters each keep one CSS fragment; intsetStyle applies the combined
 * string from getStyleAll at once when the widget is visible, and otherwise buffers until
 * setVisible(true). Spinner fields report the direction of each change to the single registered
 * PicobolTextListener, and the min/max range becomes a spinner constraint when the field is shown.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.PicobolTextEvent;
import com.veltera.gui.PicobolTextListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.SpinnerNumberModel;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.InputEvent;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.SimpleListModel;
import org.zkoss.zul.SimpleSpinnerConstraint;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.impl.InputElement;

public class ZKEntryField implements ZKConstants {
     public final String rcsid = "$Id: ZKEntryField.java 24008 2017-06-23 08:01:18Z dev_user $";

    // tipo di formattazione del campo
    public static final int MASK_FORMAT_TYPE = 0;
    public static final int NUMBER_FORMAT_TYPE = 1;
    public static final int DATE_FORMAT_TYPE = 2;

    /**
     * Returned by getFormatType; setFormatType leaves it unchanged, so it stays MASK_FORMAT_TYPE.
     */
    private int formatType = MASK_FORMAT_TYPE;
    private boolean fireEvents = true;

    // attributi del campo
    private boolean upper;
    private boolean lower;
    private boolean numeric;
    private boolean useTab;
    private boolean useReturn;
    private boolean auto;
    private boolean autoSpin;
    private boolean noEcho;
    private int maxText;
    private int maxLines;
    /**
     * Holds at most one listener; the spinner's onChanging handler is the only shown code that
     * notifies it.
     */
    private PicobolTextListener listener;

    // oggetto Zk associato a questa istanza
    protected InputElement textComponent;
    
    private int lastKeyCode;
    private boolean multiline;

    private double value;
    /**
     * minVal and maxVal both at 0 mean no range is set, so an exact 0..0 range cannot be
     * expressed.
     */
    private double minVal;
    private double maxVal;
    private boolean increment;

    private String placeholder;

    private SpinnerNumberModel spinnerModel;

    private int[][] lineOffsets;

    private boolean undoListenerInstalled;
    // per la formattazione
    private String formatter;
    private GuiFactoryImpl gf;
    
    /**
     * fg and bg serve the getters of both this class and the inner widgets, whose own colour
     * setters do nothing.
     */
    private Color fg;
    private Color bg;
    private boolean isspinner;
    private boolean isnumeric;
    private boolean isproposal;
    
    /**
     * Each style field holds the latest CSS fragment of its kind, and getStyleAll joins them. A
     * later call of the same kind replaces the fragment instead of adding to it.
     */
    private String styleFG = null;
    private String styleBG = null;
    private String styleFONT = null;
    private String styleBORDER = null;
    private String styleUPLOW = null;
    private String styleALIGN = null;
    /**
     * Stays empty until setLocation is called with a non-negative coordinate. Once non-empty,
     * getStyleAll also emits the font and colour fragments, and nothing shown ever clears it.
     */
    private String positionstr = "";
    /**
     * Starts as the empty string, because positionstr is still empty at that point. It collects
     * fragments while the widget is hidden, but only its length matters: setVisible applies
     * getStyleAll, not this text.
     */
    private String StyleTot = positionstr;
    
    /**
     * The constructor first fills this with a plain model; for proposal fields, setProposals then
     * replaces it with the filtering SimpleListModelExt.
     */
    private SimpleListModel proposals = null;
    /**
     * Each inner widget constructor except ProposalEntryFieldComponent(int) resets this to false;
     * only setSecure sets it true.
     */
    private boolean secure = false;

  /**
   * A Combobox model that filters by case-insensitive prefix and, as a side effect, opens or
   * closes the owning combobox whenever ZK asks it for a sub-model.
   */
  private class SimpleListModelExt extends SimpleListModel<String> {
		private int minChars = 1;
		private int visibleCount = 5;
		private Combobox owner;
		
		/**
		 * A visibleCount of 0 or less keeps the default of 5; minChars is kept as given, including
		 * 0 or negative values.
		 */
		public SimpleListModelExt(Combobox owner,List data, int minChars, int visibleCount) {
			super((List<String>) data);
			this.owner = owner;
			this.minChars = minChars;
			if (visibleCount > 0) this.visibleCount = visibleCount;
		}
		
		@SuppressWarnings("unchecked")
		public ListModel getSubModel(Object value, int nRows) {
			String idx = value == null ? "" : value.toString();
			LinkedList<String> proposals = new LinkedList<String>();
			if (idx.length() >= minChars) {
				// The nRows requested by ZK is overridden, so the popup never shows more than
				// visibleCount entries.
				nRows = visibleCount;
				for (int i=0; i < this.getSize(); ++i) {
					if (idx.equals("") || entryMatchesText(this.getElementAt(i).toString(), idx)) {
						proposals.add(this.getElementAt(i));
						// The count is decremented before the test, so the loop stops right after
						// the visibleCount-th match.
						if (--nRows <= 0) {
							break;
						}
					}
				}
			}
			// The open state follows the result: any match opens the popup and no match closes it.
			owner.setOpen(proposals.size() > 0);
			if (proposals.size() == 0) {
				owner.close();
			} else {
				owner.open();
			}
			// The sub-model carries the same owner and limits, so filtering a sub-model behaves
			// the same way.
			return new SimpleListModelExt(owner,proposals,minChars,visibleCount);
		}
		
		/**
		 * Decides if an entry of the proposals is included in a sub model, based on the typed text.
		 */
		public boolean entryMatchesText(String entry, String text) {
			// Both sides are lower-cased, so "ab" matches "ABC" and "aBx", but not "xab".
			return entry.toLowerCase().startsWith(text.toLowerCase());
		}
	}
  
  /**
   * A multi-line Textbox; rows is applied only when greater than 0, and cols is ignored. Its
   * focus() does nothing, so only requestFocus or myfocus move the browser focus. Colour and font
   * setters do nothing here; styling goes through the outer field's CSS fragments.
   */
  private class MultiLineEntryFieldComponent extends Textbox implements PicobolWidget, EntryFieldComponent {
      private boolean activate;
        public MultiLineEntryFieldComponent()
        {
            super();
            setMultiline(true);       
            // secure is the outer field's flag, reset whenever a widget is built.
            secure = false;
        }

        public MultiLineEntryFieldComponent(String s, int rows, int cols)
        {
            super(s);
            setMultiline(true);       
            secure = false;
            if (rows > 0) setRows(rows);
        }


        public void setFocus(boolean b)
        {
        }

        /**
         * Overrides ZK's focus() with a no-op; myfocus calls the real one.
         */
        public void focus(){
        }
        
        public void myfocus(){
        	super.focus();
        }

        public String check(String str){
            return str;
        }

        
        public boolean getSelfAct()
        {
            return false;
        }
        
        public boolean getActiveAccept()
        {
        	return activate;
        }
        
        public void setActiveAccept(boolean b)
        {
        	activate = b;
        }
        public void setSelfAct(boolean b)
        {
        }
        
        public void setSize(Dimension d)
        {
            if (d != null)
                setSize(d.width, d.height);
        }

        public void setSize(int w, int h)
        {
        	// Both values go through ZkUtility.intToStrSFX with a "px" suffix; getSize and
        	// getBounds parse them back with strSFXToInt.
        	setWidth(ZkUtility.intToStrSFX(w, "px"));
        	setHeight(ZkUtility.intToStrSFX(h, "px"));
        }
        
        public void setLocation(int x, int y)
        {
        	// The test uses OR, so (-1, 10) still marks the outer field absolutely positioned.
        	// Only two negative coordinates leave positionstr as it was; this never clears it.
        	if (x >= 0 || y >= 0)
        		positionstr = "position:absolute;";
        	setLeft(ZkUtility.intToStrSFX(x, "px"));
        	setTop(ZkUtility.intToStrSFX(y, "px"));
        }

        public void setBounds(int x, int y, int w, int h)
        {
        	setLocation(x, y);
        	setSize(w,h);
        }

        public Dimension getSize()
        {
        	Dimension Return = null;
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Rectangle getBounds()
        {
        	Rectangle Return = null;
        	String dimt = getTop();
        	String diml = getLeft();
            String dimw = getWidth();
            String dimh = getHeight();
            // x comes from left and y from top, in that order, matching java.awt.Rectangle.
            Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), ZkUtility.strSFXToInt(dimt, "px"), 
            					   ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Color getBackground()
        {
            return bg;
        }

        public Color getForeground()
        {
            return fg;
        }
       
        public boolean isEnabled()
        {
            return !isDisabled();
        }

        public void setEnabled(boolean b)
        {
            setDisabled(!b);
        }
        
        public void requestFocus()
        {
        	myfocus();
        }

        public void setForeground(Color c)
        {
        }

        public void setBackground(Color c)
        {
        }

        public void setFontCmp(LocalFontCmp fc)
        {
        }

        public void setFont(Font f)
        {
        }
        
        public Component getImageComponent()
        {
        	return null;
        }
    	
        public void destroy()
        {
        }
    }

    
    /**
     * A single-line Textbox; the cols argument is ignored. Sizing, positioning, enablement and
     * focus work the same way as in the multi-line widget.
     */
    private class MonoLineEntryFieldComponent extends Textbox 
    									      implements PicobolWidget, EntryFieldComponent {
        private boolean activate;

        public MonoLineEntryFieldComponent()
        {
            super();
            secure=false;    
        }

        public MonoLineEntryFieldComponent(int cols)
        {
            super();
            secure = false;
        }

        public void setFocus(boolean b)
        {
        }

        public void focus(){
        }
        
        public void myfocus(){
        	super.focus();
        }
        
        public String check(String str){
            return str;
        }

        /**
         * Accepts digits and the characters - + . , space and /.
         */
        private boolean isDigit(char c)
        {
            return (Character.isDigit(c) || c == '-' || c == '+' ||
                    c == '.' || c == ',' || c == ' ' || c == '/');
        }
        
        private String GetText(){                
            return super.getText();
        }
        
        public boolean getSelfAct()
        {
            return false;
        }
        
        public boolean getActiveAccept()
        {
        	return activate;
        }
        
        public void setActiveAccept(boolean b)
        {
        	activate = b;
        }
        public void setSelfAct(boolean b)
        {
        }
        
        public void setSize(Dimension d)
        {
            if (d != null)
                setSize(d.width, d.height);
        }

        public void setSize(int w, int h)
        {
        	setWidth(ZkUtility.intToStrSFX(w, "px"));
        	setHeight(ZkUtility.intToStrSFX(h, "px"));
        }
        
        public void setLocation(int x, int y)
        {
        	if (x >= 0 || y >= 0)
        		positionstr = "position:absolute;";
        	setLeft(ZkUtility.intToStrSFX(x, "px"));
        	setTop(ZkUtility.intToStrSFX(y, "px"));
        }

        public void setBounds(int x, int y, int w, int h)
        {
        	setLocation(x, y);
        	setSize(w,h);
        }

        public Dimension getSize()
        {
        	Dimension Return = null;
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Rectangle getBounds()
        {
        	Rectangle Return = null;
        	String dimt = getTop();
        	String diml = getLeft();
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), ZkUtility.strSFXToInt(dimt, "px"), 
            					   ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Color getBackground()
        {
            return bg;
        }

        public Color getForeground()
        {
            return fg;
        }
       
        public boolean isEnabled()
        {
            return !isDisabled();
        }

        public void setEnabled(boolean b)
        {
            setDisabled(!b);
        }
        
        public void requestFocus()
        {
        	myfocus();
        }

        public void setForeground(Color c)
        {
        }

        public void setBackground(Color c)
        {
        }

        public void setFontCmp(LocalFontCmp fc)
        {
        }

        public void setFont(Font f)
        {
        }
        
        public Component getImageComponent()
        {
        	return null;
        }
    	
        public void destroy()
        {
        }
    }

    /**
     * A Combobox used as a free-text field with suggestions. Autocomplete, autodrop and the drop
     * button start off, and setProposals turns the latter two on only when there are proposals.
     */
    public class ProposalEntryFieldComponent extends Combobox 
    									      implements PicobolWidget, EntryFieldComponent {
        private boolean activate;

        public ProposalEntryFieldComponent()
        {
            super();
            setAutocomplete(false);
            setAutodrop(false);
            setButtonVisible(false);
            setPage(getPage());
            secure = false;    
        }

        /**
         * Unlike the no-argument constructor, this one leaves the outer secure flag as it was, and
         * cols is ignored.
         */
        public ProposalEntryFieldComponent(int cols)
        {
            super();
            setAutocomplete(false);
            setAutodrop(false);
            setButtonVisible(false);
        }
        
        public void setFocus(boolean b)
        {
        }

        public void focus(){
        }
        
        public void myfocus(){
        	super.focus();
        }
        
        public String check(String str){
            return str;
        }

        private boolean isDigit(char c)
        {
            return (Character.isDigit(c) || c == '-' || c == '+' ||
                    c == '.' || c == ',' || c == ' ' || c == '/');
        }
        
        private String GetText(){                
            return super.getText();
        }
        
        public boolean getSelfAct()
        {
            return false;
        }
        
        public boolean getActiveAccept()
        {
        	return activate;
        }
        
        public void setActiveAccept(boolean b)
        {
        	activate = b;
        }
        public void setSelfAct(boolean b)
        {
        }
        
        public void setSize(Dimension d)
        {
            if (d != null)
                setSize(d.width, d.height);
        }

        public void setSize(int w, int h)
        {
        	setWidth(ZkUtility.intToStrSFX(w, "px"));
        	setHeight(ZkUtility.intToStrSFX(h, "px"));
        }
        
        public void setLocation(int x, int y)
        {
        	if (x >= 0 || y >= 0)
        		positionstr = "position:absolute;";
        	setLeft(ZkUtility.intToStrSFX(x, "px"));
        	setTop(ZkUtility.intToStrSFX(y, "px"));
        }

        public void setBounds(int x, int y, int w, int h)
        {
        	setLocation(x, y);
        	setSize(w,h);
        }

        public Dimension getSize()
        {
        	Dimension Return = null;
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Rectangle getBounds()
        {
        	Rectangle Return = null;
        	String dimt = getTop();
        	String diml = getLeft();
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), ZkUtility.strSFXToInt(dimt, "px"), 
            					   ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Color getBackground()
        {
            return bg;
        }

        public Color getForeground()
        {
            return fg;
        }
       
        public boolean isEnabled()
        {
            return !isDisabled();
        }

        public void setEnabled(boolean b)
        {
            setDisabled(!b);
        }
        
        public void requestFocus()
        {
        	myfocus();
        }

        public void setForeground(Color c)
        {
        }

        public void setBackground(Color c)
        {
        }

        public void setFontCmp(LocalFontCmp fc)
        {
        }

        public void setFont(Font f)
        {
        }
        
        public Component getImageComponent()
        {
        	return null;
        }
    	
        public void destroy()
        {
        }

		/**
		 * Copies the Vector into a new ArrayList, so sorting never reorders the caller's Vector.
		 * The copy is wrapped in a SimpleListModelExt owned by this combobox and also stored in
		 * the outer proposals field.
		 */
		public void setProposals(Vector proposals, boolean unsorted, int minChars, int visibleCount) {
			List<String> tmpProp = new ArrayList<String>(proposals);
			// Natural String order is case-sensitive, so "Zeta" sorts before "alpha". A null entry
			// makes compareTo throw NullPointerException.
			if (!unsorted) Collections.sort(tmpProp,new Comparator<String>() {

				public int compare(String o1, String o2) {
					return o1.compareTo(o2);
				}
			});
			ZKEntryField.this.proposals = new SimpleListModelExt(this,tmpProp,minChars,visibleCount);
			setModel(ZKEntryField.this.proposals);
			// With an empty list, both the autodrop and the drop button stay off.
			setAutodrop(proposals.size() > 0);
			setButtonVisible(proposals.size() > 0);
		}
    }

    /**
     * An Intbox variant with the same sizing, positioning and focus behaviour as the other
     * widgets.
     */
    private class NumericMonoLineEntryFieldComponent extends Intbox 
    									      implements PicobolWidget, EntryFieldComponent {
        private boolean activate;

        public NumericMonoLineEntryFieldComponent()
        {
            super();
            secure = false;    
        }

        public NumericMonoLineEntryFieldComponent(int cols)
        {
            super();
            secure = false;
        }

        public void setFocus(boolean b)
        {
        }

        public void focus(){
        }
        
        public void myfocus(){
        	super.focus();
        }
        
        public String check(String str){
            return str;
        }

        private boolean isDigit(char c)
        {
            return (Character.isDigit(c) || c == '-' || c == '+' ||
                    c == '.' || c == ',' || c == ' ' || c == '/');
        }
        
        private String GetText(){                
            return super.getText();
        }
        
        public boolean getSelfAct()
        {
            return false;
        }
        
        public boolean getActiveAccept()
        {
        	return activate;
        }
        
        public void setActiveAccept(boolean b)
        {
        	activate = b;
        }
        public void setSelfAct(boolean b)
        {
        }
        
        public void setSize(Dimension d)
        {
            if (d != null)
                setSize(d.width, d.height);
        }

        public void setSize(int w, int h)
        {
        	setWidth(ZkUtility.intToStrSFX(w, "px"));
        	setHeight(ZkUtility.intToStrSFX(h, "px"));
        }
        
        public void setLocation(int x, int y)
        {
        	if (x >= 0 || y >= 0)
        		positionstr = "position:absolute;";
        	setLeft(ZkUtility.intToStrSFX(x, "px"));
        	setTop(ZkUtility.intToStrSFX(y, "px"));
        }

        public void setBounds(int x, int y, int w, int h)
        {
        	setLocation(x, y);
        	setSize(w,h);
        }

        public Dimension getSize()
        {
        	Dimension Return = null;
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Rectangle getBounds()
        {
        	Rectangle Return = null;
        	String dimt = getTop();
        	String diml = getLeft();
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), ZkUtility.strSFXToInt(dimt, "px"), 
            					   ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Color getBackground()
        {
            return bg;
        }

        public Color getForeground()
        {
            return fg;
        }
       
        public boolean isEnabled()
        {
            return !isDisabled();
        }

        public void setEnabled(boolean b)
        {
            setDisabled(!b);
        }
        
        public void requestFocus()
        {
        	myfocus();
        }

        public void setForeground(Color c)
        {
        }

        public void setBackground(Color c)
        {
        }

        public void setFontCmp(LocalFontCmp fc)
        {
        }

        public void setFont(Font f)
        {
        }
        
        public Component getImageComponent()
        {
        	return null;
        }
    	
        public void destroy()
        {
        }
    }
    
    /**
     * A Spinner variant. Only the constructor that takes cols installs the onChanging listener;
     * the no-argument one adds none.
     */
    private class SpinnerMonoLineEntryFieldComponent extends Spinner 
    									      implements PicobolWidget, EntryFieldComponent {
        private boolean activate;

        public SpinnerMonoLineEntryFieldComponent()
        {
        }

        public SpinnerMonoLineEntryFieldComponent(int cols)
        {
        	final SpinnerMonoLineEntryFieldComponent ef = this;
        	// notifies the listener whether the value is going up or down
        	addEventListener("onChanging", new EventListener() {
				public void onEvent(Event evt) {
					// Input that is not an integer is ignored here, before any
					// notification or store.
					Integer newValue;
					try {
						// Text that does not parse as an int ends the handler early, so the
						// listener gets nothing and the stored value keeps its old number.
						newValue = Integer.parseInt(((InputEvent)evt).getValue());
					} catch (NumberFormatException nfe) {
						return;
					}
					// An empty spinner counts as 0, so typing 3 into a blank field reports an
					// increment.
					if (ef.getValue() == null) {
						ef.setValue(0);
					}
					// Example: stored 5 and typed 7 gives valueIncrementing with code 2200; typed
					// 3, or typed 5 again, gives valueDecrementing with code 2201. The event
					// source is textComponent, which is this spinner.
					if (ef.getValue().compareTo(newValue) < 0) {
						if (listener != null) listener.valueIncrementing(new PicobolTextEvent(textComponent,2200));
					} else {
						if (listener != null) listener.valueDecrementing(new PicobolTextEvent(textComponent,2201));
					}
					// The new value is stored so that the next change is compared against it.
					ef.setValue(newValue);
				}
        	});
        }

        public void OnChanging()
       {
            
        }

        public void setFocus(boolean b)
        {
        }

        public void focus(){
        }
        
        public void myfocus(){
        	super.focus();
        }
        
        public String check(String str){
            return str;
        }

        private boolean isDigit(char c)
        {
            return (Character.isDigit(c) || c == '-' || c == '+' ||
                    c == '.' || c == ',' || c == ' ' || c == '/');
        }
        
        private String GetText(){                
            return super.getText();
        }
        
        public boolean getSelfAct()
        {
            return false;
        }
        
        public boolean getActiveAccept()
        {
        	return activate;
        }
        
        public void setActiveAccept(boolean b)
        {
        	activate = b;
        }
        public void setSelfAct(boolean b)
        {
        }
        
        public void setSize(Dimension d)
        {
            if (d != null)
                setSize(d.width, d.height);
        }

        public void setSize(int w, int h)
        {
        	setWidth(ZkUtility.intToStrSFX(w, "px"));
        	setHeight(ZkUtility.intToStrSFX(h, "px"));
        }
        
        public void setLocation(int x, int y)
        {
        	if (x >= 0 || y >= 0)
        		positionstr = "position:absolute;";
        	setLeft(ZkUtility.intToStrSFX(x, "px"));
        	setTop(ZkUtility.intToStrSFX(y, "px"));
        }

        public void setBounds(int x, int y, int w, int h)
        {
        	setLocation(x, y);
        	setSize(w,h);
        }

        public Dimension getSize()
        {
        	Dimension Return = null;
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Rectangle getBounds()
        {
        	Rectangle Return = null;
        	String dimt = getTop();
        	String diml = getLeft();
            String dimw = getWidth();
            String dimh = getHeight();
            Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), ZkUtility.strSFXToInt(dimt, "px"), 
            					   ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
            return Return;
        }

        public Color getBackground()
        {
            return bg;
        }

        public Color getForeground()
        {
            return fg;
        }
       
        public boolean isEnabled()
        {
            return !isDisabled();
        }

        public void setEnabled(boolean b)
        {
            setDisabled(!b);
        }
        
        public void requestFocus()
        {
        	myfocus();
        }

        public void setForeground(Color c)
        {
        }

        public void setBackground(Color c)
        {
        }

        public void setFontCmp(LocalFontCmp fc)
        {
        }

        public void setFont(Font f)
        {
        }
        
        public Component getImageComponent()
        {
        	return null;
        }
    	
        public void destroy()
        {
        }
        
    }
    /**
     * In every shown implementation, check returns its argument unchanged.
     */
    private interface EntryFieldComponent {
        public abstract String check(String str);
    }
    
    /**
     * fType, formatString and fillChar are passed on, but the private constructor does not use
     * them, so this builds a plain single-line Textbox.
     */
    public ZKEntryField(GuiFactoryImpl gf,int fType, String formatString, char fillChar){
        this(gf,false,false,false,false,"",0,0,
        		fType,formatString,fillChar,
        		null,false,0,0);
    }

    // per TEXT AREA
    public ZKEntryField(GuiFactoryImpl gf,boolean isMultiLine,String text, int rows, int cols){
        this(gf,isMultiLine,false,false,false,text,rows,cols,
        		-1, null, '\0',
        		null,false,0,0);
    }
    
    public ZKEntryField(GuiFactoryImpl gf,boolean isspinner){
        this(gf,false,isspinner,false,false,"",0,0,
        		-1, null, '\0',
        		null,false,0,0);
    }
    
    /**
     * isspinner takes priority. With isspinner false and isnumeric true, the result is a
     * single-line Textbox, and setSecure ignores it because of isnumeric.
     */
    public ZKEntryField(GuiFactoryImpl gf,boolean isspinner, boolean isnumeric){
        this(gf,false,isspinner,isnumeric,false,"",0,0,
        		-1, null, '\0',
        		null,false,0,0);
    }
    
    /**
     * The isproposal argument is not forwarded; true is always passed, so this constructor always
     * builds a proposal Combobox.
     */
    public ZKEntryField(GuiFactoryImpl gf,boolean isproposal, Vector proposals, boolean unsorted, int minChars, int visibleCount){
        this(gf,false,false,false,true,"",0,0,
        		-1, null, '\0',
        		proposals,unsorted,minChars,visibleCount);
        if (proposals == null) proposals = new Vector<String>();
    }
    
    /**
     * fType, formatString and fillchar are accepted but not read. The widget is chosen in this
     * order: multiline, then isspinner, then isproposal, otherwise a single-line Textbox.
     */
    private ZKEntryField(GuiFactoryImpl gf,
    					 boolean multiline, 
    					 boolean isspinner, 
    					 boolean isnumeric,
    					 boolean isproposal,
    					 String text, int rows, int cols,
    					 int fType, String formatString, char fillchar,
    					 Vector proposals, boolean unsorted, int minChars, int visibleCount){
    	this.gf = gf;
        // Replacing null with an empty Vector lets setProposals and the size checks run without a
        // NullPointerException.
        if (proposals == null) proposals = new Vector<String>();
        this.proposals = new SimpleListModel(proposals);
    	this.isspinner = isspinner;
		this.isnumeric = isnumeric;
		this.isproposal = isproposal;
		this.multiline = multiline;
		if (multiline) {
	        textComponent=new MultiLineEntryFieldComponent(text,rows,cols);
		} else
		if (isspinner) {
	    	textComponent=new SpinnerMonoLineEntryFieldComponent(cols);
		} else 
    	if (isproposal) {
    		this.isproposal = true;
    		textComponent=new ProposalEntryFieldComponent();
    		ProposalEntryFieldComponent ef =  (ProposalEntryFieldComponent) textComponent;
    		ef.setProposals(proposals,unsorted,minChars,visibleCount);
    		if (proposals.size() == 0) {
    			((Combobox)textComponent).setAutodrop(false);
    			((Combobox)textComponent).setButtonVisible(false);
    		}
    		
	    } else {
    		textComponent=new MonoLineEntryFieldComponent(cols);
	    }
    }
    
    /**
     * Replaces any previous listener instead of adding another one.
     */
    public void addTextListener(PicobolTextListener l) {
        listener=l;
    }
    
    public void removeTextListener() {
    	listener = null;
    }

    /**
     * Returns true when either bound is non-zero, the same test setSpinnerConstraints uses.
     */
    private boolean areMaxMinValueSet() {
        return(maxVal!=0 || minVal!=0);
    }

    /**
     * setUpper(true) clears lower and applies uppercase CSS. setUpper(false) only clears the flag
     * and leaves styleUPLOW in place, so the text stays uppercase until setLower(true) replaces
     * the fragment.
     */
    public void setUpper(boolean b){
        upper=b;
        if(upper){
        	styleUPLOW = "text-transform:uppercase;";
            lower=!b;
            intsetStyle(styleUPLOW);
        }
    }
    
    /**
     * Mirrors setUpper: only true changes the CSS, and it also clears upper.
     */
    public void setLower(boolean b){
        lower=b;
        if (lower){
        	styleUPLOW = "text-transform:lowercase;";
            upper=!b;
            intsetStyle(styleUPLOW);
        }
    }

    public void setNumeric(boolean b){
    }

    public void setUseTab(boolean b){
        useTab = b;
    }
    
    /**
     * The branches follow the constructor's widget order; formatter-backed and spinner fields are
     * left unchanged.
     */
    public void setReadOnly(boolean b){
        if(textComponent!=null){
            if(multiline)
            	((MultiLineEntryFieldComponent) textComponent).setReadonly(b);
            else if (formatter != null || isspinner) ;
            else if (!isproposal)
            	((MonoLineEntryFieldComponent) textComponent).setReadonly(b);
        	else 
        		((ProposalEntryFieldComponent) textComponent).setReadonly(b);
        }
    }
    
    /**
     * The value is always stored for getMaxText, but it reaches the widget only when there is no
     * formatter or the field is multi-line.
     */
    public void setMaxText(int mt){
        maxText = mt;
        if (textComponent!=null){
            if (multiline)
            	((MultiLineEntryFieldComponent) textComponent).setMaxlength(mt);
            else 
            if (formatter == null)
            	textComponent.setMaxlength(mt);
        }
    }

    public int getMaxText() {
        return maxText;
    }
    
    public void setMaxLines(int l){
        maxLines = l;
    }
    
    public void setAuto(boolean b) {
        auto=b;
    }
    
    public void setAutoSpin(boolean b) {
        autoSpin=b;
    }
    
    public boolean isUpper(){
        return upper;
    }
    
    public boolean isLower(){
        return lower;
    }
    
    public void setUseReturn(boolean ur) {
    	useReturn = ur;
    }
    
    public boolean useReturn() {
    	return useReturn;
    }
    
    public boolean useTab() {
        return useTab;
    }

    public void setTooltiptext(String tt){
    	if (textComponent!=null){
    		((HtmlBasedComponent)textComponent).setTooltiptext(tt);
        }
    }
    
    /**
     * Only single-line Textbox or proposal fields qualify; a Combobox is a Textbox in ZK, so the
     * cast works for both. For other kinds the call does nothing, and secure keeps its old value.
     */
    public void setSecure(boolean b){
    	if (!multiline && formatter == null && !isnumeric && !isspinner) {
	        secure=b;
	    	Textbox tf = (Textbox)textComponent;
	        if(b)
	        	tf.setType("password");
	        else
	        	tf.setType("text");
	    }
    }

    public void setNoEcho(boolean b){
        noEcho=b;
        if(noEcho){
        }
    }

    /**
     * Casts by the same flag order as the constructor; with a formatter set it returns "" whatever
     * the widget holds.
     */
    public String getText() {
        if (multiline) {
        	return ((MultiLineEntryFieldComponent)textComponent).getText();
        }
        if (formatter == null) {
        	if (isspinner) return ((SpinnerMonoLineEntryFieldComponent)textComponent).getText();
        	else {
        		if (!isproposal) return ((MonoLineEntryFieldComponent)textComponent).getText();
        		else return ((ProposalEntryFieldComponent)textComponent).getText();
        	}
        }
        return "";
    }
    
    public boolean isEditValid() {
        return true;
    }
    
    public int getCaretPosition(){
        return 0;
    }

    public String getSelectedText() {
        return "";
    }
    
    public void selectAll(){
        if (textComponent!=null){
        	textComponent.select();
        }
    }

    /**
     * A WrongValueException from setRawValue is printed to standard output and swallowed, so the
     * caller never sees it.
     */
    public void setText(String t) {
	    try{
        if (formatter == null) {
            if (textComponent!=null)
                textComponent.setRawValue(t);
            }
        }catch(WrongValueException wve){
			System.out.println("ZKEntryField:"+wve);
		}
    }
    
    /**
     * Behaves exactly like setText.
     */
    public void setAllText(String t) {
    	try{
        if (formatter == null) {
            if (textComponent!=null)
                textComponent.setRawValue(t);
            }
        }catch(WrongValueException wve){
			System.out.println("ZKEntryField:"+wve);
		}
    }

    public void copy(){
    }
    
    public void cut(){
    }
    
    public void paste(){
    }

    public void select(int begin, int length){
    }
    
    public void replaceSelection(String newText){
    }

    public void setCaretPosition(int p){
    }

    public boolean isEditable(){
    	return true;
    }

    public void setFocusable(boolean b){
    }

    /**
     * Routes through the widget's requestFocus to myfocus, because the widgets' own focus() is a
     * no-op.
     */
    public void requestFocus(){
        if (textComponent != null)
            ((PicobolWidget) textComponent).requestFocus();
    }

    /**
     * Returns the result of ZK's setVisible, which reports the widget's previous visibility. The
     * spinner constraint is rebuilt on every call, so min/max changes made after construction take
     * effect the next time the field is shown.
     */
    public boolean setVisible(boolean v) {
    	// Applies the fully composed style, not just the buffered fragments, and then clears the
    	// buffer so that later hidden changes start from empty.
    	if (v && StyleTot.length() > 0 && textComponent != null) {
    		textComponent.setStyle(getStyleAll());
    		StyleTot = "";
    	}
    	// In the "bs" mold, a field whose sclass and zclass are already set gets the zclass
    	// "form-control" if it is a normal field, or the class "bs-entryfield" if it is a spinner.
    	if (!isspinner && "bs".equals(gf.getCurrentMold())
    			&& textComponent.getSclass() != null && textComponent.getSclass() != ""
    			&& textComponent.getZclass() != null && textComponent.getZclass() != ""
    	) textComponent.setZclass("form-control");
    	if (isspinner && "bs".equals(gf.getCurrentMold())
    			&& textComponent.getSclass() != null && textComponent.getSclass() != ""
    			&& textComponent.getZclass() != null && textComponent.getZclass() != ""
    	) textComponent.setClass("bs-entryfield");
    	if (isspinner) setSpinnerConstraints();
        boolean Return = false;
        if (textComponent != null) Return = textComponent.setVisible(v);
        return Return;
    }
    
    public void updateValue() {
    }

    public void setMaxValue(int max) {
        maxVal=max;
    }
    
    public void setMinValue(int min) {
        minVal=min;
    }
    
    private void setSpinnerConstraints() {
        if (minVal != 0 || maxVal != 0) {
        	// Example: min 1 and max 10 give "min 1 max 10", and min -5 with max 0 gives "min -5
        	// max 0". intValue truncates, though values always come from ints here.
        	String constraintStr = "min " + new Double(minVal).intValue() + " max " + new Double(maxVal).intValue();
        	SimpleSpinnerConstraint constraint = new SimpleSpinnerConstraint(constraintStr);
        	((SpinnerMonoLineEntryFieldComponent)textComponent).setConstraint(constraint);
        }
    }
    
    public void setHorizontalAlignment(String ha) {
        if (textComponent!=null){
            // ha is inserted as given, so "right" becomes "text-align:right;".
            styleALIGN = "text-align:" + ha + ";";
            intsetStyle(styleALIGN);
        }
    }

    public void addVerticalScrollBar(){
    }

    /**
     * Always treats the content as one line, whatever the widget holds.
     */
    public int getLineCount(){
        return 1;
    }

    public int getLineStartOffset(int idx){
        return 0;
    }
    
    public int getLineEndOffset(int idx){
        return getText().length();
    }
    
    public int[][] getLineOffsets() {
        // Example: text "abc" gives {{0,3}}, a single line covering the whole text.
        int[][] lineOffsets={{0,getText().length()}};
        return lineOffsets;
    }
    
    public void setFormatType(int fType){
    }
    
    public int getFormatType(){
        return formatType;
    }
    
    public void setFormatString(String s){
    }
    
    /**
     * The value is kept even when there is no widget yet; it is passed on only when a widget
     * exists.
     */
    public void setPlaceholder(String ph) {
        placeholder = ph;
        if (textComponent != null)
        	textComponent.setPlaceholder(placeholder);
    }
    
    public String getFormatString(){
    	return null;
    }

    public void setFillChar(char c){
    }
    
    public char getFillChar(){
    	return 0;
    }

    public static void undo(){
    }
    
    public static void redo(){
    }
    
    public static boolean canUndo(){
    	return false;
    }
    
    public static boolean canRedo(){
    	return false;
    }

    public PicobolWidget getTextComponent(){
        return (PicobolWidget) textComponent;
    }

    public void setSize(Dimension d){
        if (textComponent != null)
            ((PicobolWidget) textComponent).setSize(d);
    }

    public void setSize(int w, int h){
        if (textComponent != null)
            ((PicobolWidget) textComponent).setSize(w, h);
    }

    /**
     * Applies the same either-coordinate rule as the widgets' own setLocation, which then runs
     * again on the widget.
     */
    public void setLocation(int x, int y){
    	if (x >= 0 || y >= 0)
    		positionstr = "position:absolute;";
        if (textComponent != null)
            ((PicobolWidget) textComponent).setLocation(x, y);
    }
    
    /**
     * positionstr can still change here, because the widget's setBounds calls its setLocation.
     */
    public void setBounds(int x, int y, int w, int h){
        if (textComponent != null)
        	((PicobolWidget) textComponent).setBounds(x, y, w, h);
    }

    public Dimension getSize(){
        if (textComponent != null)
            return ((PicobolWidget) textComponent).getSize();
        return new Dimension(0,0);
    }

    public Rectangle getBounds(){
        if (textComponent != null)
            return ((PicobolWidget) textComponent).getBounds();
        return new Rectangle(0,0,0,0);
    }
    
    /**
     * bg is stored even when null, but a null colour leaves the previous background fragment in
     * place, so the old colour still shows.
     */
    public void setBackground(Color c) {
        bg = c;
        if (c != null && c != null) {
        	styleBG = "background:" + ZkUtility.intToStrHEX(c) + ";";
        	intsetStyle(styleBG);
        }
    }

    /**
     * Works like setBackground: a null colour is stored but the old color fragment stays.
     */
    public void setForeground(Color c) {
    	fg = c;
    	if (c != null && c != null) {
        	styleFG = "color:" + ZkUtility.intToStrHEX(c) + ";";
            intsetStyle(styleFG);
       	}
    }

    public Color getBackground() {
        return bg;
    }

    public Color getForeground() {
        return fg;
    }

    /**
     * A null font changes nothing, including any earlier font fragment.
     */
    public void setFont(Font f) {
    	if (f != null) {
	    	styleFONT = ZkUtility.fontToStr(f);
            intsetStyle(styleFONT);
    	}
    }
    
    public boolean isEnabled(){
        if (textComponent != null) {
        	return !textComponent.isDisabled();
        }
        return false;
    }

    public void setEnabled(boolean b){
        if (textComponent != null){
        	textComponent.setDisabled(!b);
        }
    }

    public boolean isVisible(){
        return textComponent.isVisible();
    }

    public void setActiveAccept(boolean b)
    {
        if (textComponent != null){
            ((PicobolWidget)textComponent).setActiveAccept(b);
        }
    }    

    public boolean getActiveAccept()
    {
        if (textComponent != null){
            return ((PicobolWidget) textComponent).getActiveAccept();
        }
        return false;
    }
    
    /**
     * Outside the "bs" mold, the border is stored and appended to the buffer without being
     * applied. It shows at the next setVisible(true), modifyBF or visible intsetStyle call. In the
     * "bs" mold it is ignored.
     */
    public void setBorder(String b)
    {
    	if (!"bs".equals(gf.getCurrentMold())) {
	    	styleBORDER = b;
	        	StyleTot += b;
    	}
    }

    public void invalidate()
    {
    	textComponent.invalidate();
    }
    
    /**
     * Applies the composed style now, whether or not the widget is visible, but leaves StyleTot as
     * it is.
     */
    public void modifyBF()
    {
    	textComponent.setStyle(getStyleAll());
    }
    
    public void setSclass(String s) 
    {
    	textComponent.setSclass(s);
    }
    
    // font and colours are only added when the field is absolutely positioned
    private String getStyleAll()
    {
        // Order is position, border, case, alignment, then font, background and foreground.
        // Example: an unpositioned field with uppercase and a red background gets only
        // "text-transform:uppercase;".
        String Return = positionstr;
        if (styleBORDER != null) Return += styleBORDER;
        if (styleUPLOW != null) Return += styleUPLOW;
        if (styleALIGN != null) Return += styleALIGN;
        if (positionstr.length() == 0) return Return;
        if (styleFONT != null ) Return += styleFONT;
        if (styleBG != null) Return += styleBG;
        if (styleFG != null) Return += styleFG;
        return Return;
    }
    private void intsetStyle(String s) 
    {
    	if (textComponent != null) {
	    	// When visible, the whole composed style replaces the widget's style. When hidden, the
	    	// fragment is only appended so that StyleTot is non-empty, which is what makes
	    	// setVisible(true) apply the style later.
	    	if (isVisible()) {
	    		textComponent.setStyle(getStyleAll());
	    		StyleTot = "";
	    	} else StyleTot += s;
    	}
   }
}
