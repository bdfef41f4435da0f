/*
 * Renders each data row of a ZK grid into Row and Cell components and keeps the editing and focus
 * state of each cell. render creates one MyCell per GridCell, or reuses the one already stored
 * there. The MyCell holds a text, HTML, image or remote-control component, gets click, focus, key
 * and double-click listeners only once, and is styled from the parent grid's alignment, font and
 * colour settings. superbeginedit, superonokedit and superoncanceledit move a cell into and out of
 * editing, and OK writes the edited text back into the GridCell. superchangeselection moves the
 * cursor frame between cells. These methods and the listeners share the fields currentfocus,
 * currententry and lastgotocellmouse, which resetGrid and exitEditor clear.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ColorCmp;
import com.veltera.gui.Constants;
import com.veltera.gui.ScreenUtility;

import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Column;
import org.zkoss.zul.Doublebox;
import org.zkoss.zul.Html;
import org.zkoss.zul.Image;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Longbox;
import org.zkoss.zul.Row;
import org.zkoss.zul.RowRenderer;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.impl.InputElement;
import org.zkoss.zul.impl.XulElement;

/**
 * Implements ZK's RowRenderer contract through render(Row, Object, int); each instance is bound to
 * the single parent grid view passed to the constructor, and all colour, font, alignment and event
 * calls go through that parent.
 */
public class GridCellRenderer implements Constants, GridConstant, ZKConstants, RowRenderer {

	/**
	 * Wraps the ZK components of one grid cell: a text component held in one of the slots lbl,
	 * tbx, htm or xul, an optional image, the Cell container and an optional remote control rbgc
	 * that can act as renderer or editor. The getters read the slots in a fixed priority, so only
	 * one text component is reported at a time even when several slots are filled.
	 */
	public class MyCell {

		/**
		 * row is the view row plus the number of heading rows, set by render and superbeginedit;
		 * col is the zero-based column index, while the parent's set_X receives col+1.
		 */
		public int row;
		public int col;
		public int type;

		InputElement tbx;
		Label lbl;
		XulElement xul;
		Html htm;
		Label 	savelbl;
		Textbox savetbx;
		Image img;
		Cell hb;
		/**
		 * Value stored by saveValue when editing starts; restoreValue writes it back on cancel.
		 */
		String oldvalue;
		/**
		 * oldstyle and oldstylehb hold the styles saved by saveStyle for restoreStyle; an empty
		 * oldstyle means nothing is saved.
		 */
		String oldstyle;
		String oldstylehb;
		RemoteBaseGUIControl rbgc;
		/**
		 * Set by putEditorComponentRBGC; render uses it to choose key routing, and
		 * manageClickEvent starts the remote editor only when it is true.
		 */
		boolean editable;

		/**
		 * When true, putEditorComponentRBGC leaves a remote input editor out of inplace mode.
		 */
		boolean editorshowalways = false;

		/**
		 * The container may be null, as in the error row built by render; the methods that touch
		 * it check for null first.
		 */
		public MyCell(Cell hb, boolean editorshowalways) {
			this.hb = hb;
			oldvalue = "";
			oldstyle = "";
			editable = true;
			this.editorshowalways = editorshowalways;
		}

		public boolean isEditable() {
			return editable;
		}

		/**
		 * Null clears all four text slots, but a non-null argument fills only its own slot and
		 * leaves the others set, which is why setValue clears before it installs an Html. Intbox,
		 * Doublebox and Longbox are stored in tbx like a Textbox, so they share the textbox paths
		 * in getValue, setValue and setReadonly.
		 */
		public void setTextComponent(XulElement comp) {
			if( comp==null ){
				lbl = null;
				tbx = null;
				htm = null;
				xul = null;
				
				return;
			}
				
			if( comp instanceof Label  )
				lbl = (Label)comp;
			else if( comp instanceof Textbox  )
				tbx = (	Textbox)comp;
			else if( comp instanceof Intbox  )
				tbx = (	Intbox)	comp;
			else if( comp instanceof Doublebox  )
				tbx = (	Doublebox)comp;
			else if( comp instanceof Longbox  )
				tbx = (	Longbox)comp;
			else if( comp instanceof Html  )
				htm = ( Html )comp;
			else
				xul = comp;
		}
		
		/**
		 * The cast means that only an Image or null may be passed; any other element throws
		 * ClassCastException.
		 */
		public void setImageComponent(XulElement comp){
			img = (Image)comp;
		}

		/**
		 * The priority is htm, then xul, then lbl, then tbx, so an HTML or editor component hides
		 * any label or textbox still held in its slot.
		 */
		public XulElement getTextComponent() {
			if (htm != null)
				return htm;
			else if (xul != null)
				return xul;
			else if (lbl != null)
				return lbl;
			else
				return tbx;
		}

		public XulElement getImageComponent() {
			return img;
		}

		/**
		 * The remote control's value is used only when an editor component is also set in xul;
		 * otherwise the label, textbox and HTML slots are read in that order, which differs from
		 * getTextComponent, and null is returned when none is set.
		 */
		public String getValue() {
			if (xul != null && rbgc != null)
				return rbgc.getValue();
			if (lbl != null)
				return lbl.getValue();
			else if (tbx != null)
				return tbx.getText();
			else if (htm != null)
				return htm.getContent();
			return null;
		}

		/**
		 * Text starting with "<HTML" in any case becomes a new Html component when none exists:
		 * the first six characters are dropped and a trailing "</HTML>" is cut, so
		 * "<html>Hi</html>" becomes "Hi". The old text component is removed from the container and
		 * the slots are cleared before the Html is stored. The Html is not attached here, because
		 * render attaches text components with setParent.
		 */
		public void setValue(String s) {
			if (htm==null && s!= null && s.toUpperCase().startsWith("<HTML") ){
				String s1 = s.substring(6);
				if( s1.toUpperCase().endsWith("</HTML>") )
					s1 = s1.substring(0,s1.length()-7);
			    
				// isChildable is overridden to return true, so the Html component accepts child
				// components.
				Html html = new Html(){
					@Override
					protected boolean isChildable() {
						return true;
					}
				};
				html.setContent(s1);
				if( getTextComponent()!=null && hb!=null )
					hb.removeChild(getTextComponent());
				setTextComponent(null);
				setTextComponent(html);
			}
			else if (rbgc != null){
				rbgc.setValue(s);	
			}
			else if (lbl != null)
				lbl.setValue(s);
			else if (tbx != null){
				// A max length of zero or less means no limit; with max 5, "ABCDEFG" is stored as
				// "ABCDE".
				if( tbx.getMaxlength()>0 ){
					if(s!=null && s.length()>tbx.getMaxlength())
						s = s.substring(0,tbx.getMaxlength());
				}
				tbx.setText(s);
			}
			else if (htm != null){
				htm.setContent(s);
			}
		}
		
		/**
		 * Only an InputElement editor in xul or a component in tbx is changed; labels and HTML are
		 * left as they are.
		 */
		public void setReadonly(boolean b) {
			if (xul !=null && xul instanceof InputElement)
				((InputElement)xul).setReadonly(b);
			else if (tbx != null) {
				tbx.setReadonly(b);
			}
		}

		/**
		 * Appends width:100% to the given style, plus cursor:default when the parent grid's
		 * protection is non-zero. The chosen text component and any image receive this combined
		 * style.
		 */
		public void setStyle(String s) {
			String s2 = s + ";width:100%;";
			if (parent.getProtection() != 0)
				s2 = s2 + "cursor:default;";
				
			if (htm != null) {
				htm.setStyle(s2);
			}
			else if (xul != null) {
				xul.setStyle(s2);
			}
			else if (lbl != null) {
				lbl.setStyle(s2);
			}
			else if (tbx != null) {
				// A textbox in a column with positive separation gets a fixed borderless style
				// whose right padding equals the separation and ignores s; a separation of 4 gives
				// padding 0px 4px 0px 0px.
				if (parent.getSeparationCell(col)>0)
					tbx.setStyle("width:100%;padding:0px "+
										parent.getSeparationCell(col)+"px 0px 0px;border:none;background-color:inherit;color:inherit!important;");
				else
					tbx.setStyle("width:100%;padding:0;" + s2);								
			}
			
			if (img != null) {
				img.setStyle(s2);
			}
		}

		/**
		 * Reads the slots in the same priority as getTextComponent and returns an empty string
		 * when no text component is set.
		 */
		public String getStyle() {
			if (htm != null)
				return htm.getStyle();
			else if (xul != null)
				return xul.getStyle();
			else if (lbl != null)
				return lbl.getStyle();
			else if (tbx != null)
				return tbx.getStyle();
			
			return "";
		}


		/**
		 * Does nothing while the parent's active-accept flag is false. A remote entry field
		 * receives focus through its own component; otherwise focus goes to the first one present
		 * of editor, textbox, label or image.
		 */
		public void focus() {
			if (parent.getActiveAccept()==false) return;
			
			if (xul != null) {
				if (rbgc != null && rbgc instanceof RemoteEntryField && rbgc.getComponent() != null){
					((RemoteEntryField)rbgc).getComponent().requestFocus();
				}
				else
					xul.focus();
			}
			else if (tbx != null) 
				tbx.focus();
			else if (lbl != null) 
				lbl.focus();
			else if (img != null)
				img.focus();
		}

		public void saveValue(String value) {
			oldvalue = value;
		}

		public String getOldValue(){
			return oldvalue;
		}
		
		/**
		 * Guarded by active accept like focus. After the text is reset, the components are
		 * invalidated so the client redraws them.
		 */
		public void restoreValue() {
			if (parent.getActiveAccept()==false) return;
			
			setValue(oldvalue);
			invalidate();
		}

		/**
		 * The no-argument form captures the current text style; the two-argument form also stores
		 * a container style that restoreStyle applies to the Cell.
		 */
		public void saveStyle() {
			oldstyle = getStyle();
		}

		public void saveStyle(String style, String style2) {
			oldstyle = style;
			oldstylehb = style2;
		}

		/**
		 * Applies the saved styles only when something was saved, then clears oldstyle so that a
		 * second call does nothing; superchangeselection uses this to undo the styles of cells
		 * that lost the cursor.
		 */
		public void restoreStyle() {
			if (oldstyle.length() > 0) {
				setStyle(oldstyle);
				if (hb != null)
					hb.setStyle(oldstylehb);
			}
			oldstyle = "";
		}

		/**
		 * The hint is set on every component present, not only on the one reported by
		 * getTextComponent.
		 */
		public void setHint(String hint) {
			if (lbl != null)
				lbl.setTooltiptext(hint);
			if (tbx != null)
				tbx.setTooltiptext(hint);
			if (img != null)
				img.setTooltiptext(hint);
			if (xul != null)
				xul.setTooltiptext(hint);
			if (htm != null)
				htm.setTooltiptext(hint);
				
		}

		/**
		 * Only the first one present of label, textbox, image, editor or HTML is invalidated, then
		 * the container as well.
		 */
		public void invalidate() {
			if (lbl != null)
				lbl.invalidate();
			else if (tbx != null)
				tbx.invalidate();
			else if (img != null)
				img.invalidate();
			else if (xul != null)
				xul.invalidate();
			else if (htm != null)
				htm.invalidate();

			if (hb != null)
				hb.invalidate();
		}

		public Cell getGUIContainer() {
			return hb;
		}

		public void setGUIContainer(Cell hb) {
			this.hb = hb;
		}

		public RemoteBaseGUIControl getEditorComponentRBGC(){
			return rbgc;
		}

		public void setEditorComponentRBGC(RemoteBaseGUIControl comp){
			rbgc = comp;
		}

		public void setEditorComponent(XulElement comp){
			xul = comp;
		}
		
		public XulElement getEditorComponent(){
			return xul;
		}

		public boolean isEditorComponentImage(){
			if (xul != null && xul instanceof Image)
				return true;
			else
				return false;
		}
		
		/**
		 * Replaces a remote editor with a plain Textbox that holds value. The textbox takes its
		 * style while the editor is still installed, so it copies the editor's style. The remote
		 * reference is then dropped, the editor is removed from the container and the new textbox
		 * is appended.
		 */
		public void removeEditorComponentRBGC(String value) {
			final Textbox old1 = new Textbox(value);
			old1.setSclass("grid-cell-component");
			old1.setStyle(getStyle());
			old1.setWidth("100%");

			setEditorComponentRBGC(null);
			if (hb != null && xul!=null)
				hb.removeChild(xul);
			xul = null;
			
			setTextComponent(old1);

			if (hb != null)
				hb.appendChild(tbx);
		}

		/**
		 * Installs the remote control's image component, or failing that its main component;
		 * nothing happens when both are null. The previous text component is removed from the
		 * container unless it is the same object. A control used to render becomes the text
		 * component. A control used to edit that is an InputElement becomes the editor, inplace
		 * unless editorshowalways is set, and read-only when not editable. Otherwise only its
		 * enabled state follows editable, when the control asks for that.
		 */
		public void putEditorComponentRBGC(final RemoteBaseGUIControl rbgc, boolean editable) {
			XulElement comp = null;
			if (	(comp = (XulElement) rbgc.getImageComponent())!=null || 
					(comp = (XulElement) rbgc.getComponent())!=null) {

				if (getTextComponent() != null && getTextComponent() != comp && hb!=null)
					hb.removeChild(getTextComponent());

				if (rbgc.usedToRender())
					setTextComponent(comp);

				this.editable = editable;
				if (rbgc.usedToEdit() && comp instanceof InputElement) {
					((InputElement)comp).setInplace(!editorshowalways);
					setEditorComponent(comp);
					((InputElement)comp).setReadonly(!editable);
					
					if (rbgc.getEnabledRBGC() && rbgc.getComponent() != null){
						(rbgc.getComponent()).setEnabled(editable);
					}
					
				}
				else if (rbgc.getEnabledRBGC() && rbgc.getComponent() != null){
					(rbgc.getComponent()).setEnabled(editable);
				}

				setEditorComponentRBGC(rbgc);
			}
		}
	}

	/**
	 * Client widget overrides installed as doClick_ and doDoubleClick_ on text and image
	 * components; they call the client functions doclickfunc and dodoubleclickfunc with the event
	 * and the widget.
	 */
	public static String doclickfunc 
		= "function(e) {doclickfunc(e, this);}";
	public static String dodoubleclickfunc 
		= "function(e) {dodoubleclickfunc(e, this);}";
	/**
	 * Installed as _doBtnClick on the text component of combo box and date entry cells.
	 */
	private static String dobtnclickfunc 
		= "function(e) {dobtnclickfunc(e, this);}";
	

	private ZKGridViewS parent;
	/**
	 * Cells whose styles may need restoring. superchangeselection restores them and then keeps
	 * only the newly focused cell, synchronizing on the vector while it does so.
	 */
	private Vector cellwithfocus;
	private boolean resetgrid;
	/**
	 * Set through setrestoreCellValue and saved into the cell by superbeginedit, so that a cancel
	 * can restore it.
	 */
	private String restorecellvalue;
	/**
	 * Names installed as doKeyDown_ widget overrides in render: keyfunc for button-like remote
	 * controls, keyfuncvalue for other editable remote controls and keyfuncvaluecell for the
	 * containers of all other data cells.
	 */
	private String keyfunc = null;
	private String keyfuncvalue = null;
	private String keyfuncvaluecell = null;

	public GridCellRenderer(ZKGridViewS parent) {
		this.parent = parent;
		cellwithfocus = new Vector();
		keyfunc = 
			"headfuncOW";

		keyfuncvalue = 
			"keyfuncvalue";

		keyfuncvaluecell = 
			"keyfuncvaluecell";
	}
	
	
	/**
	 * Maps a row's data object to its displayed row number. The object's index in the parent's
	 * list is converted to a view index by the table model and then offset by the heading rows, so
	 * data at model index 3 shown at view index 1 with 2 heading rows gives 3. Listeners call this
	 * at event time, so the number follows the row's current view position and not the irow
	 * captured at render time.
	 */
	private int getNumRow(Object rowData){
		int r = -1;
		// compute the current row
		int idx = parent.getgridarrayIndexOf(rowData);
		idx = parent.getJTable().getMyModel().convertRowIndexToView(idx);
		r = idx + parent.getNumColHeadings();
		return r;
	}

	/**
	 * State shared by the listeners and the edit methods: currentfocus is the cell with the
	 * cursor, lastgotocellmouse the cell last clicked away from the cursor, currentrowfocus,
	 * currentrownumfocus (heading rows included) and currentcolnumfocus locate the cursor, and
	 * currententry is the cell being edited, or null.
	 */
	MyCell currentfocus = null; 
	MyCell lastgotocellmouse = null;
	Row currentrowfocus = null;
	int currentrownumfocus = -1;
	int currentcolnumfocus = -1;
	MyCell currententry = null;
	
	/**
	 * Always returns a Textbox. Types 1 to 8 tag it with a data-type client attribute. Any
	 * positive type, including values above 8, also turns autocomplete off, adds an oninput check
	 * calling dataTypeCheckFctn and adds a keydown handler that blurs the field on Tab, key code
	 * 9. Zero or negative types give a bare Textbox.
	 */
	private InputElement createInputElement( int type){
		InputElement e = new Textbox();
		switch( type){
			case 1:
				e.setClientDataAttribute("data-type", "X");
				break;
			case 2:
				e.setClientDataAttribute("data-type", "U");
				break;
			case 3:
				e.setClientDataAttribute("data-type", "L");
				break;
			case 4:
				e.setClientDataAttribute("data-type", "9");
				break;
			case 5:
				e.setClientDataAttribute("data-type", "Z");
				break;
			case 6:
				e.setClientDataAttribute("data-type", "I");
				break;
			case 7:
				e.setClientDataAttribute("data-type", "P");
				break;
			case 8:
				e.setClientDataAttribute("data-type", "D");
				break;
			default:
				break;
		}
		if( type>0 ) {
			e.setClientAttribute("autocomplete", "off"); 
			e.setClientAttribute("oninput", "dataTypeCheckFctn(event,this)");
			e.setClientAttribute("onkeydown", "if (event.keyCode==9) this.blur(); else return true");
		}
		return e;
	}
	
	/**
	 * Defaults to 1; outside the header, the column's DataType edit-field type replaces it when
	 * the column has a DataType.
	 */
	private int getCellDataType(int row, int col){
		int t = 1;
		if (parent.isInHeader(row, col) == false){
			ZKGridViewS.DataType dt = parent.getDataType(col);
			if (dt != null)
				t = dt.getTypeEditFieldValue();
		}
		return t;
	}

	/**
	 * Border style rebuilt on each render call and reused by repaintRow, repaintCell and
	 * superonokedit, so these methods use the value from the most recent render.
	 */
	private String stylerowborder = "";
	/**
	 * Image visibility saved by superbeginedit and restored by superonokedit or superoncanceledit;
	 * one value serves all cells, so each begin must be matched by its end before the next begin.
	 */
	private boolean saveImgVisibility;
	/**
	 * Builds or updates the components for one row and draws nothing while the parent's
	 * mass-update property is 1. A Vector of GridCell is expected; anything else produces a single
	 * label reading "ERRORE:". Each column reuses the MyCell already stored in its GridCell, so
	 * components persist across renders and their listeners are added once.
	 */
	public void render(final Row row, final Object rowData,final int irow) {
		if (parent.prop_MASS_UPDATE==1) return;

		// r includes the heading rows, matching MyCell.row and the parent's row numbering.
		int r = irow + parent.getNumColHeadings();
		final Object rowDataRef = rowData;
		if (rowData != null && rowData instanceof Vector) {
			Vector rowcolumns = (Vector)rowData;
			Cell hb = null;
			MyCell mycell = null;
			String converted = "";
			String style = "";
			String text;

			GridCell gc = null;
			Image img = null;
		    RemoteBaseGUIControl comp = null;

			// Row height is the parent's data row height minus one, plus the divider height; a
			// data height of 20 with dividers of 1 gives 20px. h also caps the icon height further
			// down.
			int y = parent.getRowHeightData()-1;
			int h =y;

			if (y > 0) {
				row.setHeight(ZkUtility.intToStrSFX(h+parent.getRowHeightDividers(), "px"));
			}

			// The 3D style wins. Otherwise both kinds of divider give a full border, neither gives
			// border:none, and row dividers alone drop the right border. The colour is the
			// parent's divider foreground, or light gray.
			stylerowborder = "";
			String clr = "";
			ColorCmp colorCmp = null;
			if ((colorCmp = parent.getColorDivider()) != null) {
				clr += ZkUtility.intToStrHEX(parent.getColor(colorCmp.getForeground()));
			}
			else
				clr +=ZkUtility.intToStrHEX(Color.lightGray);

			if (parent.style_3D) {
				stylerowborder += "border:1px solid;";
				stylerowborder += "border-top-color:#808080; border-left-color:#808080; ";
				stylerowborder += "border-right-color:#c7c7c7; border-bottom-color:#c7c7c7;";
			}
			else if (parent.getRowHeightDividers()>0 && parent.getColumnHeightDividers()>0)
				stylerowborder += "border-width:1px 1px 1px 1px;border-style:solid;border-color:"+clr+";";
			else if (parent.getRowHeightDividers()==0 && parent.getColumnHeightDividers()==0)
				stylerowborder += "border:none;";
			else if (parent.getRowHeightDividers()>0)
				stylerowborder += "border-width:1px 0px 1px 1px;border-style:solid;border-color:"+clr+";";
			else if (parent.getColumnHeightDividers()>0)
				stylerowborder += "border-width:1px 1px 1px 1px;border-style:solid;border-color:"+clr+";";
			
			// max-height matches the row height set above, h plus the divider height.
			stylerowborder  += String.format("max-height:%dpx;",(h+parent.getRowHeightDividers()));

			row.setValign("middle");
			row.setNowrap(true);

			// The row background is painted unselected before any cell is styled.
			repaintRow(row, r, false);

			for (int i = 0; i < rowcolumns.size(); i++) {

				comp = null;
				boolean editorshowalways = parent.getEditorShowAlways(i);
				int numcolumns = i;
				final int col = numcolumns;
				gc = (GridCell)rowcolumns.elementAt(i); 
				style = "";

				final boolean isheader = parent.isInHeaderV(col);

				mycell = (MyCell)gc.getGUIComponent();
				if (mycell != null)
					hb = mycell.getGUIContainer();

				// A cell with no icon that is not marked broken loses any image left from an
				// earlier render; otherwise an image is created once, together with its listeners.
				if (gc.getIcon() == null && gc.getBrokenImg() == false) {
					if (mycell!=null && mycell.getImageComponent()!=null) {
						((Image) mycell.getImageComponent()).setParent(null);
						mycell.setImageComponent(null);
					}
				}
				else {
					// The MyCell is created lazily and stored back into the GridCell, so the next
					// render finds and reuses it.
					if (mycell == null) {
						hb = new Cell();
						hb.setValign("middle");
						mycell = new MyCell(hb, editorshowalways);
						gc.setGUIComponent(mycell);
					}

					img = (Image) mycell.getImageComponent();
					if (img == null) {
						img = new Image();
						
						mycell.setImageComponent(img);

						mycell.col = i;

						final MyCell fmycell = mycell;
						final boolean fisheader = isheader;
						// Every addEventListener in this method is guarded by a listener count, so
						// rendering a reused component again does not stack duplicate handlers.
						if( getItSize(img.getListenerIterator(Events.ON_CLICK))==0 )
							img.addEventListener(Events.ON_CLICK,new EventListener() {
								// When the cell is not protected at level 2 and not in the header,
								// the cursor position is set and event 16396 is sent with 3 or 4
								// corresponding-event slots; the extra first slot carries 16393
								// for the cell under edit. 16426 is sent afterwards in every case.
								public void onEvent(Event event) {
									int rr = getNumRow(rowDataRef);
									if (	parent.intgetCellProtection(rr, fmycell.col)!=2 && 
											parent.isInHeader(rr,fmycell.col)==false) {
										parent.set_X(fmycell.col+1);
										parent.prop_Y = rr;

										ZKGridViewS.CorrespondingEvent ces[] = null;
										int idx = 0;
										if( currententry==null ) {
											ces = new ZKGridViewS.CorrespondingEvent[3];
										} else {
											ces = new ZKGridViewS.CorrespondingEvent[4];
											ces[idx++] = parent.getCorrespondingEvent(16393, currententry.col, currententry.row);
										}
										parent.sendRet(16396, fmycell.col, rr, ces, true);
									}
									// Focus returns to the cursor cell when the grid no longer has
									// it.
									if (parent.hasfocus()==false && currentfocus!=null){
										currentfocus.focus();
									}
									
									parent.set_X(fmycell.col+1);
									parent.prop_Y = rr;
									parent.sendRet(16426, fmycell.col,rr, true);
								}
							});

						final MyCell ttfCell = mycell;
						final GridCell gcfCell = gc;
						if( getItSize(img.getListenerIterator(Events.ON_DOUBLE_CLICK))==0 )
							img.addEventListener(Events.ON_DOUBLE_CLICK,new EventListener() {
								// Shows the text component again, with minimum flex width for
								// text-foo cells, and then asks jumpCell. A non-zero result
								// restores any remote editor and stops. Otherwise non-header cells
								// send 16400 with the pending 16393 when a cell is being edited,
								// followed by 16396, 16401 and 16392, which fills the 3- or 4-slot
								// array exactly.
								public void onEvent(Event event) {
									int rr = getNumRow(rowDataRef);
									if (ttfCell.getTextComponent()!=null) {
										ttfCell.getTextComponent().setVisible(true);
										if (gcfCell.getIsTextFoo())
											 ttfCell.getTextComponent().setHflex("min");
									}
									else if( parent.getWaitAnswer() ) {
									}
									
									if( currentfocus!=null )
										currentfocus.focus();
									
									int jc = parent.jumpCell(rr, ttfCell.col);
									
									if( jc!=0 ) {
										if( ttfCell.getEditorComponentRBGC() !=null ) {
											ttfCell.getEditorComponentRBGC().restoreCellEditing();
										}
										return;
									}
									if( ttfCell.getEditorComponentRBGC() !=null ) {
										ttfCell.getEditorComponentRBGC().restoreCellEditing();
									}
									parent.set_X(ttfCell.col+1);
									parent.prop_Y = rr;
									ZKGridViewS.CorrespondingEvent ces[] = null;
									if (fisheader==false) {
										int idx = 0;
										if( currententry==null ) {
											ces = new ZKGridViewS.CorrespondingEvent[3];
										} else {
											ces = new ZKGridViewS.CorrespondingEvent[4];
											ces[idx++] = parent.getCorrespondingEvent(16393, currententry.col, currententry.row);
										}
										ces[idx++] = parent.getCorrespondingEvent(16396, ttfCell.col, rr);
										ces[idx++] = parent.getCorrespondingEvent(16401, ttfCell.col, rr);
										ces[idx++] = parent.getCorrespondingEvent(16392, ttfCell.col, rr);
										parent.sendRet(16400, ttfCell.col, rr, ces);
									}
								}

							});

						// The client overrides are set only when neither is present, so both are
						// installed together, once.
						if (img.getWidgetOverride("doClick_")==null && img.getWidgetOverride("doDoubleClick_")==null) {
							img.setWidgetOverride("doClick_", doclickfunc);
							img.setWidgetOverride("doDoubleClick_", dodoubleclickfunc);
						}
					}

					// A broken image shows a fixed resource path instead of the icon content.
					if (gc.getBrokenImg())
						img.setSrc("/resource/images/broken.png");
					else
						img.setContent(gc.getIcon());
						
					
				    // An icon cell without text gets empty text and a typed input element, so it
				    // can still be edited. The max length comes from the column's DataType, and
				    // types 2 and 3 add the uppercase or lowercase style class.
				    if (gc.getText() == null) {
						gc.setText("",true);
				    	String scl = "grid-cell-component";
				    	int maxLength = -1;
				    	int ggd = getCellDataType(r, col);
						if (parent.isInHeader(r, col) == false){
							ZKGridViewS.DataType dt = parent.getDataType(col);
							if (dt != null){
								ggd = dt.getTypeEditFieldValue();
								if (dt.getLenEditField() > 0)
									maxLength = dt.getLenEditField();
					    		if (dt.getTypeEditFieldValue() == 2)
					    			scl += " uppercase";
					    		else if (dt.getTypeEditFieldValue() == 3)
					    			scl += " lowercase";
							}
								
						}
						final InputElement ie = createInputElement(ggd);
					    if (maxLength >= 0){
					    	if (ie.getText().length() > maxLength)
					    		ie.setText(ie.getText().substring(0, maxLength));
					    	ie.setMaxlength(maxLength);
					    }
				    	ie.setSclass(scl);
						mycell.setTextComponent(ie);
				    }

					// Text-foo icon cells keep their text hidden until the image is
					// double-clicked.
					if (gc.getIsTextFoo() && mycell.getTextComponent()!=null)
						mycell.getTextComponent().setVisible(false);
				}

				// Text cells and empty cells without icon or broken image get a text component
				// here; icon cells also pass, because their text was set to empty above.
				if (	gc.getText()!=null 
						|| 
						( gc.getIcon()==null && gc.getText()==null && gc.getBrokenImg()==false )
				   )
				{
					if (mycell == null) {
						hb = new Cell();
						hb.setValign("middle");
						mycell = new MyCell(hb, editorshowalways);
						gc.setGUIComponent(mycell);
					}

					// The column's remote renderer is installed first, so the text component it
					// provides is not replaced by the defaults below.
					comp = gc.getCellRenderer(numcolumns);
					if (comp!=null) {
						mycell.putEditorComponentRBGC(comp,parent.isCellEditable(irow, col,gc));
					}

					// A cell without a text component gets an Html component for HTML text,
					// stripped as in MyCell.setValue, a Label in header columns, and a typed input
					// element in data columns.
					if (mycell.getTextComponent() == null) {
						text = gc.getText();
						if (text!=null && text.toUpperCase().startsWith("<HTML") ) {
							String s1 = text.substring(6);
							if( s1.toUpperCase().endsWith("</HTML>") )
								s1 = s1.substring(0,s1.length()-7);

							Html html = new Html(){
								@Override
								protected boolean isChildable() {
									return true;
								}
							};
							html.setContent(s1);
							mycell.setTextComponent(html);
						}
						else if (isheader) {
							mycell.setTextComponent(new Label());
						}
						else{
					    	String scl = "grid-cell-component";
					    	int maxLength = -1;
					    	int ggd = getCellDataType(r, col);
							if (parent.isInHeader(r, col) == false){
								ZKGridViewS.DataType dt = parent.getDataType(col);
							
								if (dt != null){
									ggd = dt.getTypeEditFieldValue();
									if (dt.getLenEditField() > 0)
										maxLength = dt.getLenEditField();

						    		if (dt.getTypeEditFieldValue() == 2)
						    			scl += " uppercase";
						    		else if (dt.getTypeEditFieldValue() == 3)
						    			scl += " lowercase";
								}
									
							}
							final InputElement ie = createInputElement(ggd);
						    if (maxLength >= 0){
						    	if (ie.getText().length() > maxLength)
						    		ie.setText(ie.getText().substring(0, maxLength));
						    	ie.setMaxlength(maxLength);
						    }
					    	ie.setSclass(scl);

					    	mycell.setTextComponent(ie);
						}
					}

					// The displayed text is trimmed according to column alignment and the
					// component is made read-only; only superbeginedit makes it writable.
					if (gc.getText()!=null){
						mycell.setValue( 
								getAlignValue(gc.getText(), numcolumns));
					}
					mycell.setReadonly(true);

					mycell.row = r;
					mycell.col = i;

					// innerwidth is the column width minus twice the cursor frame and 2 more
					// pixels; a width of 100 with a frame of 2 gives 94.
					int fontsize = parent.getColumnWidth(numcolumns);
					// usable width of the cell inside the cursor frame
					int innerwidth = fontsize - 2*parent.prop_CURSOR_FRAME_WIDTH - 2;

					if (gc.getIcon() != null) {

						if (mycell.getTextComponent() != null) {
							int p = gc.getIcon().getWidth()*100/innerwidth;
							mycell.getTextComponent().setHflex(null);
							if( parent.getAlignmentCell(numcolumns)!=null && gc.getText()!=null && parent.getGridFont()!=null ){
								// Text width is the character count times the font width minus the
								// separation, clamped between 0 and innerwidth minus the
								// separation; 5 characters at 8 px, separation 2 and innerwidth 94
								// give min(38, 92) = 38px.
								int wi = Math.max(0, 
										Math.min(
											(gc.getText().length() * parent.getGridFont().getWidth())-parent.getSeparationCell(numcolumns),
												innerwidth-parent.getSeparationCell(numcolumns)
										));
								mycell.getTextComponent().setWidth(wi+"px");
								
								// Blank text in a column aligned "U" hides the text and centres
								// the container, leaving the icon alone in the middle.
								if( gc.getText().trim().length()==0 && "U".equals(parent.getAlignmentCell(numcolumns)) ) {
									mycell.getTextComponent().setVisible(false);
									hb.setAlign("center");
									mycell.getGUIContainer().setAlign("center");
								}
							}
							else if( gc.getText()!=null && parent.getGridFont()!=null ){
								int wi = Math.max(0, 
										Math.min(
											(gc.getText().length() * parent.getGridFont().getWidth())-parent.getSeparationCell(numcolumns),
												innerwidth-parent.getSeparationCell(numcolumns)
										));
								mycell.getTextComponent().setWidth(wi+"px");
								
								if( gc.getText().trim().length()==0 && "U".equals(parent.getAlignmentCell(numcolumns)) ) {
								    mycell.getTextComponent().setVisible(false);
								    hb.setAlign("center");
								    mycell.getGUIContainer().setAlign("center");
								}
							}

							mycell.getTextComponent().invalidate();
						}						
						
						// The image width follows the icon when it is positive; the height is the
						// icon height capped at h and is set only when it is positive.
						if (gc.getIcon().getWidth()> 0) {
							int w1 = gc.getIcon().getWidth();
							mycell.getImageComponent().setWidth(ZkUtility.intToStrSFX(w1,"px"));
						}

						int h1 = gc.getIcon().getHeight();
						if( h1>h ) h1 = h;
						if (h1 > 0)
							mycell.getImageComponent().setHeight(ZkUtility.intToStrSFX(h1,"px"));
					}
					else if (mycell.getTextComponent() != null) {
						// Cells with a remote renderer stretch their text component to full width;
						// header labels take minimum flex width.
						if (comp != null) {
							mycell.getTextComponent().setHflex("min");
							mycell.getTextComponent().setWidth("100%");
						}
						else if (isheader) {
							mycell.getTextComponent().setHflex("min");
						}
					}

					final MyCell t2 = mycell;
					final GridCell t3 = gc;

					// A click on header text stops propagation, refocuses the cursor cell, sets
					// the cursor position and sends 16402, unless the parent is waiting for an
					// answer.
					if (isheader){
						
						if (mycell.getTextComponent() != null){
							if( getItSize(mycell.getTextComponent().getListenerIterator(Events.ON_CLICK))==0 )
								mycell.getTextComponent().addEventListener(Events.ON_CLICK, new EventListener(){
									public void onEvent(Event event) {
										event.stopPropagation();

										if (parent.getWaitAnswer()) return;

										if (currentfocus != null)
											currentfocus.focus();

										int rr = getNumRow(rowDataRef);
										parent.set_X(col+1);
										parent.prop_Y = rr;

										parent.sendRet(16402, col, rr);
									}
								});
						}
					}
					else {// not header
						// Function keys F1 to F12 are registered as control keys on data cells;
						// pressing one ends editing through fireeditingstopped unless an answer is
						// pending.
						if (mycell.getTextComponent() != null &&
								getItSize(mycell.getTextComponent().getListenerIterator("onCtrlKey"))==0 ) {
							mycell.getTextComponent().setCtrlKeys("#f1#f2#f3#f4#f5#f6#f7#f8#f9#f10#f11#f12");
							mycell.getTextComponent().addEventListener("onCtrlKey", new EventListener() {
								public void onEvent(Event event) {
									if( parent.getWaitAnswer() ) return;
									fireeditingstopped(event);
								}
							});
						}
						
						// Key routing is set up when tabbing is used or the grandparent's control
						// info is positive. Editable remote cells put the doKeyDown_ override on
						// the container and handle ON_USER on the text component. All other cells
						// use the container for both. Every path passes the event and the cell to
						// parent.onEventUser.
						if (parent.getUseTab() || parent.parent.getControlInfo()>0 ) {
							if( comp != null && mycell.isEditable() ) {
								String ace = keyfuncvalue;
								if( (comp instanceof RemotePushButton) || 
									(comp instanceof RemoteGrid) ||
									(comp instanceof RemoteListBox) ||
									(comp instanceof RemoteTab) ||
									(comp instanceof RemoteLabel) ||
									(comp instanceof RemoteCheckBox) ||
									(comp instanceof RemoteTreeView) ||
									(comp instanceof RemoteRadioButton)
									)
									ace = keyfunc;

								if( mycell.getTextComponent() != null ) {
									if( getItSize(mycell.getTextComponent().getListenerIterator(Events.ON_USER))==0 ){
										mycell.getGUIContainer().setWidgetOverride("doKeyDown_", ace);
										final MyCell cell2 = mycell;
										mycell.getTextComponent().addEventListener(Events.ON_USER, new EventListener() {
											public void onEvent(Event event) {
												parent.onEventUser(event,cell2);
											}
										});
									}
								}
							} else {
								if( mycell.getGUIContainer() != null ) {
									if( getItSize(mycell.getGUIContainer().getListenerIterator(Events.ON_USER))==0 ){
											mycell.getGUIContainer().setWidgetOverride("doKeyDown_", keyfuncvaluecell);
											final MyCell cell2 = mycell;
											mycell.getGUIContainer().addEventListener(Events.ON_USER, new EventListener() {
												public void onEvent(Event event) {
													parent.onEventUser(event,cell2);
												}
											});
									}
								}
							}
						}
											
						// For a disabled remote control the click listener goes on the container;
						// otherwise it goes on the text component. Both call manageClickEvent,
						// tagged CELL or TEXTCOMP.
						if ( comp !=null && comp.isEnabled() == false ) {
							if( mycell.getGUIContainer() != null ) {
								if( getItSize(mycell.getGUIContainer().getListenerIterator(Events.ON_CLICK))==0 )
									mycell.getGUIContainer().addEventListener( Events.ON_CLICK, new EventListener() {
										public void onEvent(Event event) {
											manageClickEvent(event, rowDataRef, t3, col, t2, "CELL");
										}
									});
							}
						} else {
							if( mycell.getTextComponent() != null ) {
								if( getItSize(mycell.getTextComponent().getListenerIterator(Events.ON_CLICK))==0 )
									mycell.getTextComponent().addEventListener( Events.ON_CLICK, new EventListener() {
										public void onEvent(Event event) {
											manageClickEvent(event, rowDataRef, t3, col, t2, "TEXTCOMP");
										}
									});
							}
						}
					
						// When the cell that has the cursor or was last clicked receives focus,
						// its cursor border and selected colours are applied again; the cell being
						// edited gets the editing border instead.
						if( mycell.getTextComponent() != null ) {
							if( getItSize(mycell.getTextComponent().getListenerIterator(Events.ON_FOCUS))==0 )
								mycell.getTextComponent().addEventListener(Events.ON_FOCUS, new EventListener() {
									public void onEvent(Event event) {
										int rr = getNumRow(rowDataRef);
										
										if (currentfocus == t2 || lastgotocellmouse==t2) {
											String borderstyle = "";
											String converted = "";
											String style = "";
											Cell hb2 = t2.getGUIContainer();

											borderstyle += getBorderCell();
											
											style += getAlignCell(col, t2);
											
											style += getFontCell(t3, rr, col);

											// The view row is converted to model order and offset
											// by the heading rows before the colour lookup.
											int i1 = parent.getModel().convertRowIndexToModel(rr-parent.getNumColHeadings());
											int sr = i1+parent.getNumColHeadings();
								
											converted = getColorCell(t3,sr, col, true, true, false);
											if (converted != null)
												style += converted;
											else if (parentgetBackground()!=null)
												style += "background:" + ZkUtility.intToStrHEX(parentgetBackground());

											if (t2 == currententry) {
												borderstyle = getBorderCellEditing();
											}

											if( style.length()>0 ){
												t2.setStyle(style);
												if( hb2!=null ) hb2.setStyle(borderstyle+style);
											}
											else if (t2 == currententry) 
												hb2.setStyle(borderstyle);

											deselect(t2);
										}
									}
								});
						}
					}

					// Right-click follows the image click: 16396 with the pending 16393 slot, a
					// focus restore, then 16426. Nothing happens while an answer is pending.
					if( getItSize(hb.getListenerIterator(Events.ON_RIGHT_CLICK))==0 )
						hb.addEventListener(Events.ON_RIGHT_CLICK,new EventListener() {
							public void onEvent(Event event) {
								if( parent.getWaitAnswer() ) return;

								int rr = getNumRow(rowDataRef);
								parent.set_X(t2.col+1);
								parent.prop_Y = rr;
								ZKGridViewS.CorrespondingEvent ces[] = null;
								int idx = 0;
								if( currententry==null ) {
									ces = new ZKGridViewS.CorrespondingEvent[3];
								} else {
									ces = new ZKGridViewS.CorrespondingEvent[4];
									ces[idx++] = parent.getCorrespondingEvent(16393, currententry.col, currententry.row);
								}
								parent.sendRet(16396, t2.col, rr, ces, true);
								if( parent.hasfocus()==false && currentfocus!=null ){
									currentfocus.focus();
								}
								parent.set_X(t2.col+1);
								parent.prop_Y = rr;
								parent.sendRet(16426, t2.col,rr);
							}
						});

					// A double-click on the cell being edited is swallowed. Otherwise the handler
					// ends editing on the table and sends 16396 right away, with 16392 attached
					// for plain cells, or queues 16396 and 16392 on the waiting finish-entry
					// control.
					if( getItSize(hb.getListenerIterator(Events.ON_DOUBLE_CLICK))==0 )
						hb.addEventListener(Events.ON_DOUBLE_CLICK,new EventListener() {
							public void onEvent(Event event) {

								if (currententry == t2 ) {
									event.stopPropagation();
									return;
								}

								int rr = getNumRow(rowDataRef);

								int jc = parent.jumpCell(rr, t2.col);
								if( jc!=0 ) {
									
									// A jumpCell result of 1 on a plain cell first sends 16396
									// carrying a 17035 corresponding event; every non-zero result
									// then restores any remote editor and refocuses.
									if( jc==1 && t2.getEditorComponentRBGC() == null ) {
										ZKGridViewS.CorrespondingEvent ces1 = parent.getCorrespondingEvent(17035, t2.col, rr);
										parent.sendRet(16396, t2.col, rr, true, true, ces1);
									}
									
									if( t2.getEditorComponentRBGC() !=null ) {
										t2.getEditorComponentRBGC().restoreCellEditing();
									}

									if (currentfocus != null) {
										currentfocus.focus();
									}

									return;
							
								}
								else if (parent.getWaitAnswer() && parent.getWaitFinishEntryRRA()==null) {
									if( t2.getEditorComponentRBGC() !=null ) {
										t2.getEditorComponentRBGC().restoreCellEditing();
									}

									return;
								}
								
								if( t2.getEditorComponentRBGC() !=null ) {
									t2.getEditorComponentRBGC().restoreCellEditing();
								}

								sendfinishentry();

								parent.set_X(t2.col+1);
								parent.prop_Y = rr;
								ZKGridViewS.CorrespondingEvent ces[] = null;
								ZKGridViewS.CorrespondingEvent ces1 = null;

								parent.getJTable().fireeditingstopped(rr - parent.getNumColHeadings(), t2.col, null);

								// Without a finish-entry control waiting, the event goes out now;
								// otherwise the two events are handed to that control to be sent
								// later.
								if( parent.getWaitFinishEntryRRA()==null ) {
									if( t2.getEditorComponentRBGC() == null ) {
										ces1 = parent.getCorrespondingEvent(16392, t2.col, rr);
									}
									parent.sendRet(16396, t2.col, rr, true, true,ces1);
								}
								else{
									ces = new ZKGridViewS.CorrespondingEvent[2];
									ces[0] = parent.getCorrespondingEvent(16396, t2.col, rr);
									ces[1] = parent.getCorrespondingEvent(16392, t2.col, rr);
									parent.setWaitFinishEntryRRACORR(t2.getEditorComponentRBGC(), ces);
								}
							}
						});
					// A click on a header container acts like a click on header text.
					if( isheader && getItSize(hb.getListenerIterator(Events.ON_CLICK))==0 )
						hb.addEventListener(Events.ON_CLICK, new EventListener(){
							public void onEvent(Event event) {
								event.stopPropagation();

								if (parent.getWaitAnswer()) return;

								if (currentfocus != null)
									currentfocus.focus();

								int rr = getNumRow(rowDataRef);
								parent.set_X(col+1);
								parent.prop_Y = rr;

								parent.sendRet(16402, col, rr);
							}
						});
				}

				// Header, image and remote-renderer cells align their container by the first
				// letter of the column alignment, R, L or C in either case, and default to left
				// when there is none; any other letter leaves the alignment unchanged.
				if (isheader || mycell.getImageComponent()!=null || gc.getCellRenderer(i)!=null) {
					String aligncell = null;
					
					if( (aligncell = parent.getAlignmentCell(numcolumns)) !=null ) {

						if (aligncell.startsWith("R") ||
								aligncell.startsWith("r") ) {
							
							mycell.getGUIContainer().setAlign("right");					
						} 
						else if (	aligncell.startsWith("L") ||
								aligncell.startsWith("l")) {
					
							mycell.getGUIContainer().setAlign("left");					
						}
						else if (	aligncell.startsWith("C") ||
								aligncell.startsWith("c") ) {
					
							mycell.getGUIContainer().setAlign("center");					
						}
					} else {
						mycell.getGUIContainer().setAlign("left");
					}
				}

				// The cell style joins alignment, font and colour. The colour uses the model row
				// and counts the cell as selected only when it is the table's selected row and
				// column.
				style += getAlignCell(numcolumns, mycell);
				
				style += getFontCell(gc, r, numcolumns);

				int rr = r-parent.getNumColHeadings();
				int i1 = parent.getModel().convertRowIndexToModel(rr);
				int sr = i1+parent.getNumColHeadings();
				boolean selected = false;
				selected = i1 == parent.getJTable().getSelectedRow() && 
							numcolumns == parent.getJTable().getSelectedColumn();
				
				converted = getColorCell(gc,sr, numcolumns, selected, selected, parent.isInHeaderV(numcolumns));
				if (converted != null)
					style += converted;
				else if (parentgetBackground()!=null)
					style += "background:" + ZkUtility.intToStrHEX(parentgetBackground());

				mycell.setHint(gc.getCellHint());
										
				if( mycell!=null ) {
					mycell.setStyle("border:none;" + style);
					
					// With both image and text, getHorTextPos 0 puts the image first and any other
					// value puts the text first. When the first child is the wrong one, all
					// children are removed, so the setParent calls below append them in the right
					// order. Removing index 0 size times empties the shrinking list.
					if( mycell.getImageComponent()!=null && mycell.getTextComponent()!=null ) {
						
						// children in the wrong order are removed and appended again
						Component cmp = hb.getFirstChild();
						if( cmp!=null && 
							( ( gc.getHorTextPos() == 0 && cmp!=mycell.getImageComponent() ) ||
							  ( gc.getHorTextPos()!=0 && cmp!=mycell.getTextComponent() ) 
							)
						) {
							List lst = null;
							if( (lst=hb.getChildren())!=null ) {
								int size = lst.size();
								for(int ir =0; ir<size; ir++){
									XulElement xe = null;
									if( (xe=(XulElement)lst.get(0))!=null )
										hb.removeChild(xe);
								}
							}
						}
						
						if ( gc.getHorTextPos() == 0 ){
							mycell.getImageComponent().setParent(hb);
							mycell.getTextComponent().setParent(hb);
						} else {
							mycell.getTextComponent().setParent(hb);
							mycell.getImageComponent().setParent(hb);
						}
					}
					else if( mycell.getImageComponent()!=null ) {
						mycell.getImageComponent().setParent(hb);
					}
					else if( mycell.getTextComponent()!=null ) {
						mycell.getTextComponent().setParent(hb);
					}
						
					hb.setParent(row);

					if (mycell.getTextComponent()!=null) {
						if (mycell.getTextComponent().getWidgetOverride("doClick_")==null && 
							mycell.getTextComponent().getWidgetOverride("doDoubleClick_")==null) {
							mycell.getTextComponent().setWidgetOverride("doClick_", doclickfunc);
							mycell.getTextComponent().setWidgetOverride("doDoubleClick_", dodoubleclickfunc);
						}			

						// Combo box and date entry cells also get the button-click override on
						// their text component.
						if (comp!=null && 
								mycell.getTextComponent()!=null &&
								(comp instanceof RemoteComboBox  ||
								comp instanceof RemoteDateEntry )
							){
							if (mycell.getTextComponent().getWidgetOverride("_doBtnClick")==null) {
								mycell.getTextComponent().setWidgetOverride("_doBtnClick", dobtnclickfunc);
							}
						}							
					}
				}

				// Tiled header cells add an outset 2px border in front of the container style.
				if (isheader && parent.style_TILED_HEADINGS) {
						hb.setStyle("border-style:outset;border-width:2px 2px 2px 2px;" + style);
				}
				else
					hb.setStyle(style);
				
			}

		} else {
			// Non-Vector row data shows an error label; its MyCell has no container and is not
			// stored anywhere.
			MyCell mycell = new MyCell(null, false);
			mycell.setTextComponent(new Label());
			mycell.setValue("ERRORE:");
			mycell.getTextComponent().setParent(row);
		}
	}

	/**
	 * Sends 16394 for the cell under edit; does nothing when no cell is being edited.
	 */
	public void oncancellistener(Event event) {
		if( currententry!=null )
			parent.sendRet(16394, currententry.col,currententry.row);

	}
	
	/**
	 * Sends 16393 for the cell under edit, unless a finish-entry control is already waiting.
	 */
	public void onoklistener(Event event) {
		if( currententry!=null && parent.getWaitFinishEntryRRA()==null )
			parent.sendRet(16393, currententry.col,currententry.row, true, true, null, true);

	}
	
	/**
	 * Moves the cursor to (row, col), where row excludes heading rows. The new cell is repainted
	 * as selected, and the previous cursor cell is repainted unselected, with its row recoloured
	 * when it lies in another row. The focus fields are then updated, other remembered cells get
	 * their styles back and the row is painted with the row cursor colour. Nothing changes when
	 * the target cell has no MyCell.
	 */
	public void superchangeselection(int row, int col) {
		MyCell mycell0 = null;
		Row rowhb = parent.getZKRow(row+parent.getNumColHeadings());
		MyCell mycell = repaintCell(rowhb, row, col, true, false, false, null, false);
		if (mycell != null) {
			if (currentfocus!=null && currentfocus!=mycell) {
				
				mycell0 = currentfocus;
				
				repaintCell(
						currentrowfocus,
						currentrownumfocus -parent.getNumColHeadings(),
						currentcolnumfocus,
						false,
						true,
						false,
						null, false);

				if( currentrowfocus!=null && currentrowfocus!=rowhb )
				{
					repaintRow(currentrowfocus, currentrownumfocus,false);
				}
			
			}

			currentfocus = mycell;
			deselect(mycell);
			lastgotocellmouse = null;
			
			currentrowfocus = rowhb;
			currentrownumfocus = row+parent.getNumColHeadings();
			currentcolnumfocus = col;
			
			
			MyCell mcc = null;

			// The previous cursor cell is skipped here because it was already repainted above.
			synchronized (cellwithfocus) {
				for( int i=0;i<cellwithfocus.size();i++) {
					mcc = (MyCell)cellwithfocus.elementAt(i);
					if( mycell!=mcc && mycell0 != mcc ) {
						mcc.restoreStyle();
					}
				}
				
				cellwithfocus.removeAllElements();
				cellwithfocus.add(mycell);
			}
									
			if( parent.hasfocus()==false )
				currentfocus.focus();
			
			repaintRow(currentrowfocus, currentrownumfocus,true);
			
		}
	}

	public void refreshCurrentFocus(){
		if (currentfocus != null)
			currentfocus.focus();

	}
	
	/**
	 * Forgets only the focused row; the focused cell and the edit state are kept.
	 */
	public void clearSelection(){
		currentrowfocus = null;
	}
	
	/**
	 * Restyles an existing cell, where row excludes headings and the Row is looked up when it is
	 * null. Unless paintonly is set, the table renders the Row again first, and adjustwidth trims
	 * the text again for alignment. selected chooses the cursor border over the row border.
	 * Returns the MyCell, or null when the cell has none.
	 */
	public MyCell repaintCell(	Row rowhb, 
								int row, 
								int column, 
								boolean selected, 
								boolean slotfocus, 
								boolean paintonly,
								Column olditem,
								boolean adjustwidth) {
		
		if( rowhb==null ){
			rowhb = parent.getZKRow(row+parent.getNumColHeadings());
		}

		final GridCell gc =	parent.getValueAt(row, column);
		int r = row+parent.getNumColHeadings();
		
		MyCell mycell = null;
		Cell hb = null;

		if (rowhb != null)
			if( !paintonly )
				parent.getJTable().renderRow(rowhb);
		
		if (gc != null) {
			mycell = (MyCell)gc.getGUIComponent();
			if (mycell != null)
				hb = mycell.getGUIContainer();
		}

		if (mycell!=null) {
			if (adjustwidth && gc.getText()!=null) {
				mycell.setValue(getAlignValue(
						gc.getText(), column));
			}
			
			String style = "";
			String converted = null;
			String borderstyle = "";

			String style1 = "";
			String style2 = "";
			String style4 = null;
			if (selected)
				borderstyle += getBorderCell();
			else
				borderstyle += stylerowborder;
							
			style1 = getAlignCell(column, mycell);
			style2 = getFontCell(gc, r, column);

			if( (converted = getColorCell(gc, r, column, selected, selected, parent.isInHeader(r, column))) ==null
					&& parentgetBackground()!=null )
				converted = converted + "background:" + ZkUtility.intToStrHEX(parentgetBackground());

			style = "width:100%;border:none;" + style1 + style2 + converted;

			// The cursor cell is restyled only when slotfocus is true; before styling, the
			// unselected colours are saved so that restoreStyle can undo the change.
			if (style.length() > 0 && mycell!=null && (mycell != currentfocus || slotfocus)) {

				if( (style4 = getColorCell(gc, r, column, false, false, false, false)) ==null
						&& parentgetBackground()!=null )
					style4 = style4 + "background:" + ZkUtility.intToStrHEX(parentgetBackground());

				mycell.saveStyle("border:none;" + style1 + style2 + style4, 
								 								style4);

				mycell.setStyle(style);

				if( hb!=null ) {
					// A hidden column, given as olditem, gets display:none on its container.
					if (olditem != null && olditem.isVisible()==false) {
						
						hb.setStyle("display:none;"+borderstyle+converted);
					}
					else
						hb.setStyle(borderstyle+converted);
				}
			}
		}

		return mycell;
	}

	/**
	 * True clears the focus, click and edit references and the focus list; false only records the
	 * flag.
	 */
	public void resetGrid(boolean value){
		resetgrid = value;
		if (value) {
			currentfocus = null;
			lastgotocellmouse = null;
			currententry = null;
			cellwithfocus.removeAllElements();

		}
	}

	/**
	 * Focuses the table first and then the cursor cell; the arguments are not read.
	 */
	public void refreshSelection(int row, int col){
		if (currentfocus != null) {
			parent.getJTable().focus();
			currentfocus.focus();
		}
	}
	
	public void setrestoreCellValue(String value){
		restorecellvalue = value;
	}
	
	/**
	 * Starts editing cell (r, col), where r excludes heading rows. A cell with an editor component
	 * becomes currententry, saves the restore value, turns writable and takes focus. A plain cell
	 * reloads the untrimmed GridCell text and turns writable. It gets an empty textbox when it has
	 * no text component, shows its text at full width and hides its image. It then becomes both
	 * cursor and entry cell and draws the editing border.
	 */
	public void superbeginedit(int r, int col) {
		GridCell gc =	parent.getValueAt(r, col);
		MyCell mycell = null;
		if (gc!=null) {
			mycell = (MyCell)gc.getGUIComponent();
		}
		
		Cell hb = null;
		if (mycell!=null) {
			if (mycell.getEditorComponent()!=null) {
				currententry = mycell;
				currententry.row = r+parent.getNumColHeadings();

				mycell.saveValue(restorecellvalue);
				
				mycell.setReadonly(false);
				mycell.focus();
			}
			else {
				
				mycell.saveValue(restorecellvalue);

				mycell.setValue(gc.getText());
				mycell.setReadonly(false);

				String style = "";
			    if (mycell.getTextComponent()!=null){

			    	if (parent.isExplorer()) {
							currententry = mycell;
							currententry.row = r+parent.getNumColHeadings();
							
							mycell.invalidate();
			    	}
			    
			    	// The whole text is selected, or the caret goes to the end when auto-select is
			    	// off, and the entry colour is appended to the textbox style.
			    	if (mycell.getTextComponent() instanceof Textbox){
			    		if (!parent.getNoAutosel())
			    			((Textbox)(Textbox)mycell.getTextComponent()).select();
			    		else
			    			((Textbox)(Textbox)mycell.getTextComponent()).setSelectionRange(mycell.getValue().length(), mycell.getValue().length());
			    		
					    style = getCellEntryColor();
						if (style.length()>0){
							style = ((Textbox)(Textbox)mycell.getTextComponent()).getStyle()+";" + style;
			    		    ((Textbox)(Textbox)mycell.getTextComponent()).setStyle(style);
		
						}
					}
			    }else{
			    	Textbox temp = new Textbox();
			    	mycell.setTextComponent(temp);
			    	mycell.setValue("");
			    	mycell.getTextComponent().setSclass("grid-cell-component");
			    }
			    	
			    mycell.getTextComponent().setHflex(null);
			    mycell.getTextComponent().setWidth("100%");
				mycell.getTextComponent().setVisible(true);

				// and hide image
				if( mycell.getImageComponent()!=null ) {
					// The image's visibility is saved so that ending the edit can restore it.
					saveImgVisibility = mycell.getImageComponent().isVisible();
					mycell.getImageComponent().setVisible(false);
				}
				
				currentfocus = mycell;
				lastgotocellmouse = null;
				mycell.focus();
				currententry = mycell;
				currententry.row = r+parent.getNumColHeadings();
			    
			    hb = mycell.getGUIContainer();
			    if (hb!=null) {
			    	style = getBorderCellEditing();
			    	hb.setStyle(style);
			    }

			}
		}
	}

	/**
	 * Commits an edit by storing the remote editor's value, or else the text component's value,
	 * untrimmed in the GridCell. For a remote editor the method then only clears currententry and
	 * sets read-only. A plain cell is also re-trimmed for alignment, restyled and passed with the
	 * model row to the parent's gestEditorInsertionValue.
	 */
	public void superonokedit(int r, int col) {
		final int r1 = r;
		GridCell gc =	parent.getValueAt(r, col);
		MyCell mycell = null;
		if (gc!=null) {
			mycell = (MyCell)gc.getGUIComponent();
		}
		// restore image
		if( mycell!=null && mycell.getImageComponent()!=null ) {
			mycell.getImageComponent().setVisible(saveImgVisibility);
		}
		// From here r is the model row, while r1 keeps the view row for the colour lookup.
		r = parent.getModel().convertRowIndexToModel(r);

		Cell hb = null;
		if (mycell!=null) {
			String style = "";

			if (mycell.getEditorComponent()!=null &&
				mycell.getEditorComponentRBGC() != null) {
				gc.setTextNoTrim(mycell.getEditorComponentRBGC().getValue());
				currententry = null;
				mycell.setReadonly(true);
				return;
			}

			gc.setTextNoTrim(mycell.getValue());
			mycell.setValue(
					getAlignValue(mycell.getValue(), col));
			mycell.setReadonly(true);

			// se e' per icona
			if (	gc.getIcon()!=null && 
					mycell.getTextComponent()!=null &&
					gc.getText()!=null &&  parent.getGridFont()!=null ) {
				
				if (gc.getText().trim().length()==0) {
					mycell.getTextComponent().setVisible(false);
				}
				else if( parent.getAlignmentCell(col)!=null  ){
					int fontsize = parent.getColumnWidth(col);
					int intfontsize;
					if( parent.prop_CURSOR_FRAME_WIDTH>0 )
						intfontsize = fontsize-2*parent.prop_CURSOR_FRAME_WIDTH-2;
					else
						intfontsize = fontsize-2*parent.prop_CURSOR_FRAME_WIDTH_DEFAULT-2;
					
					// Text width is a percentage of the inner width; 4 characters plus one at 8 px
					// in an inner width of 80 gives 50%. The default frame width applies when the
					// frame width is 0 or less.
					int p = (gc.getText().length()+1)* parent.getGridFont().getWidth() *100/intfontsize;
					
					mycell.getTextComponent().setWidth(new Integer(p).toString() + "%");
				}
			}

			style= "width:100%;";
			style += getFontCell(gc, r, col);

			String converted = getColorCell(gc, r1+parent.getNumColHeadings(), col, true, true, false, parent.isInRegion(r, col));
			if (converted!=null)
				style += converted;
			else if (parentgetBackground()!=null)
				style += "background:" + ZkUtility.intToStrHEX(parentgetBackground());

			
			if (style.length()>0) {
				mycell.setStyle("border:none;"+ style);
				hb = mycell.getGUIContainer();
				if (hb!=null) {
					hb.setStyle(stylerowborder+style);
				}
			}

			deselect(mycell);
			mycell.invalidate();

			currententry = null;
			
			parent.gestEditorInsertionValue(gc, r, col);
		}
	}

	/**
	 * Cancels an edit. Editor cells get their saved value back when active accept is on: remote
	 * editors through setValue, others through restoreValue. They then become read-only and leave
	 * editing. Plain cells restore their value, hide the text of blank icon cells, restyle, turn
	 * read-only and take focus.
	 */
	public void superoncanceledit(int r, int col) {
		int rr = r;
		GridCell gc =	parent.getValueAt(r, col);
		MyCell mycell = null;
		if (gc!=null) {
			mycell = (MyCell)gc.getGUIComponent();
		}
		// restore image
		if( mycell!=null && mycell.getImageComponent()!=null ) {
			mycell.getImageComponent().setVisible(saveImgVisibility);
		}

		if (mycell!=null) {
			String style = "";

			if (mycell.getEditorComponent()!=null) {

				if( parent.getActiveAccept() ) {
					if (mycell.getEditorComponentRBGC() != null){
						mycell.setValue(mycell.getOldValue());
					}
					else
						mycell.restoreValue();
				}

				currententry = null;
				mycell.setReadonly(true);

				return;
			}


			style= "width:100%;";
			style += "border:none;";
			
			mycell.restoreValue();

			// se e' per icona
			if (	gc.getIcon()!=null && 
					mycell.getTextComponent()!=null &&
					 gc.getText()!=null &&  parent.getGridFont()!=null &&
					( gc.getText().length() == 0 || gc.getText().trim().length()==0) ) {
				mycell.getTextComponent().setVisible(false);
			}

			style += getAlignCell(col, mycell);
			style += getFontCell(gc, rr, col);
		
			String converted = getColorCell(gc, rr+parent.getNumColHeadings(), col, true, true, false);
			if (converted!=null)
				style += converted;
			else if (parentgetBackground()!=null)
				style += "background:" + ZkUtility.intToStrHEX(parentgetBackground());

			if (style.length()>0) {
				mycell.setStyle(style);
			}

			deselect(mycell);
			mycell.setReadonly(true);
			mycell.invalidate();
			
			mycell.focus();

			currententry = null;
		}
	}


	/**
	 * The grid background, falling back to the window background; the result can still be null.
	 */
	private Color parentgetBackground(){
		Color bg = parent.getBackground();
		if (bg == null)
			bg = parent.getBackgroundWindow();
		return bg;
	}
	
	/**
	 * Cells without an editor get text-align by first letter: R right, L, U or H left, C centre. A
	 * blank cell with an image in a column aligned exactly "U", in any case, is centred instead.
	 * Editor cells get left alignment only for the checkbox editor type when alignment is missing
	 * or "U".
	 */
	private String getAlignCell(int column, MyCell mycell){
		String style = "";

		String aligncell = parent.getAlignmentCell(column);
		if( mycell != null && mycell.getEditorComponent() == null ) {
		
			if (aligncell != null){
				if (aligncell.startsWith("R") ||
						aligncell.startsWith("r") ) {
				
					style += "text-align:right;";
				} 
				else if (	aligncell.startsWith("L") ||
							aligncell.startsWith("l") ||
							aligncell.startsWith("U") ||
							aligncell.startsWith("u") ||
							aligncell.startsWith("H") ||
							aligncell.startsWith("h")) {
				
					style += "text-align:left;";
				}
				else if (	aligncell.startsWith("C") ||
						aligncell.startsWith("c") ) {

					style += "text-align:center;";
				}
			}
			
			// For a centred blank cell the style is replaced, not appended to.
			if( ( mycell.getValue()==null || mycell.getValue().trim().length()==0 ) &&
				aligncell!=null && "U".equals(aligncell.toUpperCase()) ) {
					if (mycell.getImageComponent()!=null)
						style = "text-align:center;";
			}
		}
		
		if (mycell != null && mycell.getEditorComponent() != null &&
				(			aligncell == null || 
							"U".equals(aligncell.toUpperCase())
				) &&
				(Object) mycell.getEditorComponent() instanceof PicobolCheckbox) {
			style += "text-align:left;";
		}
		return style;
	}

	private String getAlignmentHBDIV(int column){
		String hbdivalign = "";

		String aligncell = null;
		if( (aligncell = parent.getAlignmentCell(column)) !=null ) {

			if (aligncell.startsWith("R") ||
					aligncell.startsWith("r") ) {
				hbdivalign = "right";
			} 
			else if (	aligncell.startsWith("L") ||
					aligncell.startsWith("l")) {
				hbdivalign = "left";
			}
			else if (	aligncell.startsWith("C") ||
					aligncell.startsWith("c") ) {
				hbdivalign = "center";
			}
		}
		return hbdivalign;
	}

	/**
	 * Decides whether the cell lies in the fixed region, using the row without headings, and
	 * delegates.
	 */
	private String getColorCell(final GridCell gc, final int r, final int col, final boolean selected, final boolean slotfocus, final boolean fixedheader){
		boolean fixedregion = parent.isInRegion(r-parent.getNumColHeadings(), col);
				
		return getColorCell(gc, r, col, selected, slotfocus, fixedheader, fixedregion);
	}
	
	/**
	 * Builds color and background CSS from the parent's cell colour with intensities resolved.
	 * Without a cell colour it uses the grid foreground and background; when both are unset, white
	 * background and black text are used, so the result is never null. r includes heading rows and
	 * is also turned into a view row for the lookup.
	 */
	private String getColorCell(final GridCell gc, final int r, final int col, final boolean selected, final boolean slotfocus, final boolean fixedheader, final boolean fixedregion){
		String style = "";
		ColorCmp colorcmp = null;
		int ir = parent.getModel().convertRowIndexToView(r-parent.getNumColHeadings());
		final int rsel = ir+parent.getNumColHeadings();
		
		if ((colorcmp = parent.getCellColor(
										gc, r, col, selected, slotfocus, fixedheader, fixedregion, false, rsel
										)) != null) {
			
			style = "";

			if (colorcmp.isForegroundSet()) 
				style += "color:" + ZkUtility.intToStrHEX(
									parent.getColor(ColorCmp.getRealColor(
													colorcmp.getForeground(),
													parent.getForeIntensity(colorcmp)
													))) + ";";
					
			if( colorcmp.isBackgroundSet() ) {
					style += "background:" + ZkUtility.intToStrHEX(
							parent.getColor(ColorCmp.getRealColor(
											colorcmp.getBackground(), 
											parent.getBackIntensity(colorcmp)
											))) + ";";
				}
				else if (parentgetBackground() != null){
					style += "background:" + ZkUtility.intToStrHEX(parentgetBackground());
				}
			} else if( (parent.getForeground()==null && parent.getBackground()==null) ) {
				style = null;
			} else {
				if ((parent.getForeground()!=null))
					style += "color:" + ZkUtility.intToStrHEX(parent.getForeground())+";";
	
				if ((parent.getBackground()!=null))
					style += "background:" + ZkUtility.intToStrHEX(parent.getBackground())+";";
			}

			if (style == null)
				style = "background:#ffffff;color:#000000";

			return style;
	}	

	/**
	 * The cell's own font wins over the grid font; the result is empty when neither exists.
	 */
	private String getFontCell(final GridCell gc, final int r, final int col){
		String style = "";

		LocalFontCmp fontcmp = null;
		// se ha provato ad creare un font per il x y attuale
		if( (fontcmp = parent.getCellFont(gc, r, col)) != null ) {
			style += ZkUtility.fontToStr(fontcmp.getFont());
		}
		else if( (fontcmp = parent.getGridFont()) != null )
			style += ZkUtility.fontToStr(fontcmp.getFont());
		
		return style;
	}	

	private String getBorderCellEditing(){
		String style = "border:solid 1px gray;";
			
		return style;
	}

	/**
	 * A positive frame width gives a solid border of that width, with 3D colours in 3D style and
	 * black otherwise; a zero frame gives a 1px dotted black border.
	 */
	private String getBorderCell(){
		String style = "";

		if( parent.prop_CURSOR_FRAME_WIDTH>0 ) {
			if( parent.style_3D ) {
				style = "border:solid " + parent.prop_CURSOR_FRAME_WIDTH + 
				"px;border-top-color:#808080; border-left-color:#808080; " +
				"border-right-color:#c7c7c7; border-bottom-color:#c7c7c7;";
			} else
				style = "border:solid " + parent.prop_CURSOR_FRAME_WIDTH + "px black;";
		} else
			style = "border:dotted 1px black;";
		
		return style;

	}

	/**
	 * Right, left and centre alignments all remove leading and trailing whitespace; a missing or
	 * other alignment returns the value unchanged, and null stays null.
	 */
	private String getAlignValue(String value, int column) {
		String gcText = value;

		if (value == null) return value;

		String aligncell = null;
		if( (aligncell = parent.getAlignmentCell(column)) !=null ) {
			if (aligncell.startsWith("R") ||
					aligncell.startsWith("r") ) {
				gcText = ScreenUtility.rightTrim(value).trim();
			} 
			else if (	aligncell.startsWith("L") ||
					aligncell.startsWith("l")) {
				
				gcText = value.trim();
			}
			else if (	aligncell.startsWith("C") ||
					aligncell.startsWith("c") ) {
				gcText = ScreenUtility.rightTrim(value).trim();
			}
		}
		
		return gcText;
	}

	/**
	 * Counts by consuming the iterator, so it must not be reused afterwards; a null iterator
	 * counts as 0.
	 */
	private int getItSize(Iterator it){
		int size = 0;
		if( it!=null ) {
			while( it.hasNext() ) {
				it.next();
				size++;
			}
		}
		return size;
	}

	/**
	 * A selected row takes the background of the row cursor colour when one is defined; otherwise
	 * the row colour or the grid background is used. Either way the last render's border style is
	 * put first.
	 */
	public void repaintRow(Row rowhb, int r, boolean selected){
		if( rowhb!=null ) {
			String style = "";
			ColorCmp colorcmp = null;
			if( selected && (colorcmp = parent.getRowCursorColorCmp())!=null ) {
				String stylebg = "background:" + ZkUtility.intToStrHEX(
						parent.getColor(ColorCmp.getRealColor(
										colorcmp.getBackground(), 
										parent.getBackIntensity(colorcmp)
										))) + ";";
				rowhb.setStyle(stylerowborder + stylebg);
			} else {
				if( (colorcmp = parent.getRowColor(r, false, false, false))!=null ) {
					style += "background:" + ZkUtility.intToStrHEX(
							parent.getColor(ColorCmp.getRealColor(
											colorcmp.getBackground(), 
											parent.getBackIntensity(colorcmp)
											))) + ";";
				}
				else if (parentgetBackground()!=null)
					style += "background:" + ZkUtility.intToStrHEX(parentgetBackground()) + ";";
				rowhb.setStyle(stylerowborder + style);
			}
		}
	}

	/**
	 * Colours from the default editor's cell entry colour; empty when there is no editor or no
	 * colour.
	 */
	private String getCellEntryColor(){
		String style = "";
		ColorCmp colorcmp = null;
		if( parent.getGridViewSDefEditor()!=null &&
			(colorcmp = parent.getGridViewSDefEditor().getCellEntryColor())!=null ) {
			if (colorcmp.isForegroundSet()) 
				style += "color:" + ZkUtility.intToStrHEX(
									parent.getColor(ColorCmp.getRealColor(
													colorcmp.getForeground(),
													parent.getForeIntensity(colorcmp)
													))) + ";";
			if (colorcmp.isBackgroundSet()) 
				style += "background:" + ZkUtility.intToStrHEX(
									parent.getColor(ColorCmp.getRealColor(
													colorcmp.getBackground(),
													parent.getBackIntensity(colorcmp)
													))) + ";";
		}
		return style;
	}

	private void deselect(final MyCell mycell){
	}
	
	/**
	 * The row includes heading rows; -1 means that no cell is being edited.
	 */
	public int getCurrentEntryRow(){
		if( currententry!=null )
			return currententry.row;
		
		return -1;
	}
	
	public int getCurrentEntryColumn(){
		if( currententry!=null )
			return currententry.col;
		
		return -1;
	}

	public String getCurrentEntryValue(){
		if( currententry!=null ){
			return currententry.getValue();
		}
		else
			return null;
	}
	
	/**
	 * Objects that are not a MyCell are ignored; a remote editor receives the value directly.
	 */
	public void setCurrentEntryValue(String value, Object comp){
		if( comp!=null && comp instanceof MyCell ) {
			MyCell mycell = (MyCell)comp;
			if (mycell.getEditorComponentRBGC()!=null)
				mycell.getEditorComponentRBGC().setValue(value);
			else
				mycell.setValue(value);
		}
		
	}

	/**
	 * Returns true at once while an answer is pending. Otherwise it asks to stop editing, then
	 * either stores a remote editor's value into the GridCell and clears the edit, or repaints the
	 * cursor cell unselected without rendering it again and clears the cursor. Every path returns
	 * true.
	 */
	public boolean exitEditor() {
		GridCell gc = null;
		
		if (parent.getWaitAnswer()) return true;
		
		fireeditingstopped(null);

				
			if( currententry != null && currententry.getEditorComponent()!=null && currententry.getEditorComponentRBGC() != null 
					&&
				(gc = parent.getValueAt(currententry.row-parent.getNumColHeadings(), currententry.col))!=null ) {
					gc.setTextNoTrim(currententry.getEditorComponentRBGC().getValue());
					currententry = null;
					lastgotocellmouse = null;
			}
			else if( currentfocus!=null ) {
				repaintCell(
						null,
						currentrownumfocus -parent.getNumColHeadings(),
						currentcolnumfocus,
						false,
						true,
						true,
						null,
						false);
				currentfocus = null;
				currentrowfocus = null;
			}
		
		cellwithfocus.removeAllElements();
		
		return true;
	}

	private void sendfinishentry() {
	}
	
	/**
	 * Stops editing only when the target cell exists and differs from the cell being edited;
	 * returns whether the stop was sent.
	 */
	public boolean fireeditingstopped(int row, int col, Object editor){
		boolean res = false;
		GridCell c = parent.getValueAt(row, col);
		MyCell mycell = (c!=null?(MyCell)c.getGUIComponent():null);
		
		if( mycell!=null && currententry!=null && currententry!=mycell ) {
			res = fireeditingstopped(editor);
		}
		
		return res;
	}

	/**
	 * Sends 16393 for the edited cell unless the parent already waits for its finish entry;
	 * returns true only when it was sent.
	 */
	public boolean fireeditingstopped(Object editor){
		if( currententry!=null && !parent.isWaitFinishEntry(currententry.row, currententry.col) ) {
			int e = currententry.col;
			int r = currententry.row;

			parent.sendRet(16393, e, r, true, true, editor, true);
				
			return true;
		}
		
		return false;
	}



	/**
	 * Handles a click on a data cell. A jumpCell result of 2 only refocuses, and a pending answer
	 * without a finish-entry control restores the remote editor and refocuses. A header column
	 * sends 16402. Clicking a cell other than the cursor cell, or clicking the cursor cell first
	 * while nothing is edited, records the click and sends or queues 16396.
	 */
	private void manageClickEvent(Event event, Object rowData, GridCell t3, final int col, 
							MyCell t2,
							final String eventSource) {
		Long onclick = (Long) event.getTarget().getAttribute("tt_ON_CLICK");
		final int rr = getNumRow(rowData);

		int jc = parent.jumpCell(rr, t2.col);
		if( jc==2 ) {
			if (currentfocus != null) {
				currentfocus.focus();
			}

			return;
	
		}
		else if( parent.getWaitAnswer() && parent.getWaitFinishEntryRRA()==null ){
			if( t2.getEditorComponentRBGC() !=null ) {
				t2.getEditorComponentRBGC().restoreCellEditing();
			}
			if (currentfocus != null) {
				currentfocus.focus();
			}

			return;
	
		}
		else if( parent.isInHeaderV(t2.col) ) {
			parent.set_X(t2.col+1);
			parent.prop_Y = rr;
			if (currentfocus != null) {
				currentfocus.focus();
			}
			parent.sendRet(16402, t2.col, rr);
			return;
		}

		event.stopPropagation();
		
		if (	(currentfocus != t2 && this.lastgotocellmouse != t2) ||
				(this.lastgotocellmouse == null && currententry==null && 
						currentfocus == t2	)
			) {
			
			this.lastgotocellmouse = t2;

			// Icon cells leave the cursor position unchanged at this point.
			if( t3.getIcon()==null && t3.getBrokenImg()==false ){

				parent.set_X(t2.col+1);
				parent.prop_Y = rr;

			}

			sendfinishentry();
			parent.getJTable().fireeditingstopped(rr - parent.getNumColHeadings(), t2.col, null);

			if( parent.getWaitFinishEntryRRA()==null ) {
				parent.sendRet(16396, t2.col, rr, true, true, event);
			} else {
				parent.setWaitFinishEntryRRACORR(t2.getEditorComponentRBGC(), 
						parent.getCorrespondingEvent(16396, t2.col, rr));
			}
			
		} else {

			String converted = "";
			String style = "";
			String borderstyle = "";
			Cell hb2 = t2.getGUIContainer();

			borderstyle += getBorderCell();
			
			style = "width:100%;";
			style += getAlignCell(col, t2);
			
			style += getFontCell(t3, rr, col);

			// A second click on the cursor cell restyles it: the edited cell uses the entry colour
			// and editing border, and the others use the selected cell colour with the cursor
			// border.
			if (t2 == currententry) {
					converted = getCellEntryColor();
					if (converted.length() > 0)
						style += converted;
			}
			else {
				 int i1 = parent.getModel().convertRowIndexToModel(rr-parent.getNumColHeadings());
				 int sr = i1+parent.getNumColHeadings();
 			
				converted = getColorCell(t3,sr, col, true, true, false);
				if (converted != null)
					style += converted;
				else if (parentgetBackground()!=null)
					style += "background:" + ZkUtility.intToStrHEX(parentgetBackground());
			}

			if (t2 == currententry) {
				borderstyle = getBorderCellEditing();
			}

			if(style.length() > 0 ) {
				t2.setStyle(style);
				if (hb2 != null)
					hb2.setStyle(borderstyle+style);
			}
			else if (t2 == currententry) 
				hb2.setStyle(borderstyle);

			deselect(t2);
				
			// The remote editor starts only for editable cells, and the clicked cell then becomes
			// currententry with row rr.
			if( t2.getEditorComponentRBGC() != null && t2.isEditable() ) {
				t2.getEditorComponentRBGC().startCellEditing();
				currententry = t2;
				currententry.row = rr;
			}
		}
	}
	
}
