/*
 * Holds the state of one grid cell for a ZKGridViewS: its text, hidden data, colour, font,
 * protection, hint, editor control and an icon built from a bitmap. Setting the bitmap, its width
 * or its number each rebuilds the ZK icon through loadIcon, so getIcon returns whatever icon was
 * last built there or given to setIcon. Sorting takes two steps: setTextToCompare first builds a
 * padded or normalised sort key from the text and the column's data type, then compare orders two
 * cells by those keys, falling back to the raw text when no key exists. Changing the text marks
 * the key stale so it is rebuilt on the next setTextToCompare.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ColorCmp;
import com.veltera.gui.ScreenUtility;

import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.zkoss.image.AImage;

public class GridCell implements GridConstant {
	public final String rcsid = "$Id: GridCell.java,v 1.12 2006/08/22 14:58:38 jdoe Exp $";
	
	/**
	 * Alignment codes stored in horTextPos; they equal the raw inputs 0 and 1 that setHorTextPos
	 * accepts.
	 */
	public static final int SwingConstantsRIGHT = 0;
	public static final int SwingConstantsLEFT = 1;

	private int col;
	LocalFontCmp font;
	AImage icon = null; // grid icon to load
	Image prop_BITMAP = null;
	boolean prop_BROKEN_IMAGE = false;
	Image image = null;
	String text; // the text
	int horTextPos;
	String hiddendata; // the hidden data in cell
	String dataafterlastcol = null;
	ColorCmp colorCELL;

	private int imageWidth = 0; 
	private int imageHeight = 0;
	private int imageY = 0;
	private int imageX = 0;

	ZKGridViewS parent;
	private boolean ischanged; // true se indica che i dati del cell sono stati
	// modificati, false altrimenti.
	private String textBeginEntry;
	/**
	 * -1 means no cell colour; setCellColor writes -1 whenever it is given a null colour.
	 */
	private int prop_CELL_COLOR = -1;
	private int prop_CELL_FONT = -1;
	/**
	 * The second font value passed to setCellFont, and the one getPropCellFont hands back.
	 */
	private int prop_CELL_FONT_SERVER = -1;
	private int prop_CELL_BITMAP = 0;
	private int prop_BITMAP_WIDTH = 0;
	/**
	 * Defaults to one; passed with the bitmap width to ScreenUtility.getImage each time the icon
	 * is rebuilt.
	 */
	private int prop_BITMAP_NUMBER = 1;

	private RemoteBaseGUIControl controlEditor;
	private int protection = -1;
	private boolean isforeorback;
	private Object mc;
	private String hint;
	private boolean loadedinbytes;
	/**
	 * True while texttocompare is out of date; set by init and by both text setters, cleared when
	 * setTextToCompare rebuilds the key.
	 */
	private boolean ischangedtocompare;
	private String texttocompare;
	private boolean textfoo;

	public GridCell(ZKGridViewS parent_,int row,int col_) {
		parent = parent_;
		init ();
		this.col = col_;
	}

	private void init () {
		horTextPos = SwingConstantsRIGHT;
		colorCELL = null;
		hiddendata = null;
		// A new cell starts as changed and with a stale sort key, so the first setTextToCompare
		// always builds one.
		ischanged = true;
		ischangedtocompare = true;
	}

	public void setCellHidden(String hstr) {
		hiddendata = hstr;
	}

	public String getCellHidden() {
		return hiddendata;
	}

	public void setHorTextPos(int h) {
		// Only 0 and 1 are accepted; any other value keeps the current alignment.
		if (h == 0)
			horTextPos = SwingConstantsRIGHT;
		else if (h == 1)
			horTextPos = SwingConstantsLEFT;
	}

	public int getHorTextPos() {
		return horTextPos;
	}

	public void setCellColor(ColorCmp c, int value, boolean isfb) {
		// A null colour resets the colour value to -1, whatever value was passed.
		if (c == null) {
			prop_CELL_COLOR = -1;
		} else {
			prop_CELL_COLOR = value;
		}

		colorCELL = c;
		isforeorback = isfb;
	}
	
	public int getPropCellColor () {
		// When the colour was flagged with isfb the single cell colour is hidden and -1 is
		// returned; the foreground and background getters below read the ColorCmp itself.
		if (isforeorback == false)  {
			return prop_CELL_COLOR;
		} else {
			return -1;
		}
	}
	
	public int getPropColorBackground () {

		// -1 when there is no colour or its background is not set; getPropColorForeground follows
		// the same rule for the foreground.
		if ((colorCELL != null) && (colorCELL.isBackgroundSet())) {
			return colorCELL.getBackground();
		}
		return -1;
	}

	public int getPropColorForeground () {
		if ((colorCELL != null) && (colorCELL.isForegroundSet())) {
			return colorCELL.getForeground();
		}
		return -1;
	}

	public ColorCmp getCellColor() {
		return colorCELL;
	}

	public void setCellBitmap(int b) {
		prop_CELL_BITMAP = b;
	}

	public int getCellBitmap() {
		return prop_CELL_BITMAP;
	}

	public void setCellFont(LocalFontCmp tmpfont,int f,int fs) {
		prop_CELL_FONT = f;
		prop_CELL_FONT_SERVER = fs;

		// A font value of 0 drops the font object; otherwise an equal font already held is kept
		// rather than replaced by the new instance.
		if (f == 0) {
			font = null;
		} else {
			if (font != null && font.equals(tmpfont))
				return;
			font = tmpfont;
		}
	}

	public int getPropCellFont() {
		return prop_CELL_FONT_SERVER;
	}
	
	public void setImageCoord(int x,int y,int w,int h) {
	  imageWidth = w;
	  imageHeight = h;
	  imageY = y;
	  imageX = x;
	}
	
	public Rectangle getImageCoord() {
		// A new Rectangle is built on each call, so changing the returned one does not move the
		// stored coordinates.
		return (new Rectangle(imageX,imageY,imageWidth,imageHeight));
	}

	public void setText(String t) {
		setText(t, false);
	}

	/**
	 * With foo set the text only stands in for an icon cell's text until a double click shows it.
	 */
	public void setText(String t, boolean foo) {
		// Trailing spaces are removed, and the sort key is marked stale so the next
		// setTextToCompare rebuilds it from the new text.
		text = ScreenUtility.rightTrim(t);
		textfoo = foo;
		ischangedtocompare = true;
	}

	public boolean getIsTextFoo() {
		return textfoo;
	}
	
	public void setTextNoTrim(String t) {
		// Keeps the text exactly as given, trailing spaces included, and leaves the textfoo flag
		// unchanged; the sort key is still marked stale.
		text = t;
		ischangedtocompare = true;
	}	

	public String getText() {
		return (text);
	}

	public void setIcon(AImage i) {
		icon = i;
	}

	public AImage getIcon() {
		// image load
		icon = getBitmap();
		return (icon);
	}

	// non usati su grid
	public void setFont(LocalFontCmp f) {
	}

	public LocalFontCmp getFont() {
		return (font);
	}

	/**
	 * Restituisce true se il cell è stato modificato,false altrimenti.
	 * 
	 * @return boolean.
	 */
	public boolean getIsChanged() {
		return ischanged;
	}

	/**
	 * Set di un flag x indicare modifica / non modifica su un cell.
	 */
	public void setIsChanged(boolean b) {
		ischanged = b;
	}

	public void setTextBeginEntry(String s) {
		textBeginEntry = s;
	}

	public String getTextBeginEntry() {
		return textBeginEntry;
	}

	public void setBitmapWidth(int w) {
		prop_BITMAP_WIDTH = w;
		// Each bitmap setter rebuilds the icon at once, so the last of these calls decides the
		// icon.
		loadIcon();
	}

	public int getBitmapWidth() {
		return prop_BITMAP_WIDTH;
	}

	public void setBitmapNumber(int w) {
		prop_BITMAP_NUMBER = w;
		loadIcon();
	}

	public int getBitmapNumber() {
		return prop_BITMAP_NUMBER;
	}

	public void setBitmap(Image img,boolean brokenimg) {
		prop_BITMAP = img;
		prop_BROKEN_IMAGE = brokenimg;
		loadIcon();
	}

	public AImage getBitmap() {		
		return (icon);
	}

	public boolean getBrokenImg() {
		return prop_BROKEN_IMAGE;
	}

	/**
	 * Builds icon from prop_BITMAP scaled by width and number; with no bitmap, or when
	 * ScreenUtility.getImage yields null, icon becomes null.
	 */
	private void loadIcon () {
		if (prop_BITMAP != null) {
			image = ScreenUtility.getImage(prop_BITMAP_WIDTH,-1,prop_BITMAP, prop_BITMAP_NUMBER);
			if (image!=null) {
			    try {
					// An IOException during conversion is ignored, leaving the icon from the
					// previous build in place.
					icon = ZkUtility.imageAwtToZk(ZkUtility.toBufferedImage(image));
                } catch (IOException ioe) {}
			} else {
				icon = null;
			}
		} else if (prop_BITMAP == null) {
			icon = null;
		}
	}

	public int getColumn() {
		return col;
	}

	public RemoteBaseGUIControl getCellEditor() {
		return controlEditor;
	}

	public void setCellEditor(RemoteBaseGUIControl ed) {
		controlEditor = ed;
	}

	/**
	 * The cell's control when it draws the cell (not only edits it), else null.
	 */
	public RemoteBaseGUIControl getCellRenderer(int col) {
		return controlEditor != null && controlEditor.usedToRender() ? controlEditor : null;
	}

	public void setProtection(int b) {
		protection = b;
	}

	public int getProtection() {
		return protection;
	}

	// ordinamento a seconda del tipo colonna
	public int compare(GridCell gc,int indcol) {
		int Return = -1;
		boolean error = false;
		float f1 = (float)-1,f2 = (float)-1;
		// The data type of column indcol chooses how the prebuilt keys are compared; a missing
		// type falls back to a plain string comparison of the keys.
		ZKGridViewS.DataType dt = parent.getDataType(indcol);
		if (texttocompare != null) {
			if (dt != null) {
				if (dt.getTypeEditFieldValue() == DATA_TYPE_D_SDF ||
						dt.getTypeEditFieldValue() == DATA_TYPE_E_SDF){
					SimpleDateFormat sdf1 = null;
					Date d1 = null,d2 = null;
					try {
						if ((sdf1 = dt.getSDF()) != null) {
							// Each key is parsed from its start with the column's date format; a
							// null format leaves both dates null, which ends in the string
							// comparison below.
							d1 = sdf1.parse(texttocompare, new ParsePosition (0));
							d2 = sdf1.parse(gc.getTextToCompare(), new ParsePosition (0));
						}
						if (d1 != null && d2 != null) {
					  	Return = d1.compareTo(d2);
						} else if (d1 == null && d2 != null) { 
							Return = 1; 
					  } else if (d1 != null && d2 == null) { 
					  	Return = -1;  
					  } else {
					  	error = true;
					  }
					} catch(NullPointerException npe) {
						error = true;
					}
				} else if (dt.isNumeric9()){
					try {
						f1 = Float.parseFloat(texttocompare);
						f2 = Float.parseFloat(gc.getTextToCompare());
					} catch (NumberFormatException e) {
						error = true;
					}
					if (!error) {
						// Return starts at -1 and stays so when f1 < f2; keys "2.5" and "10" give
						// -1 because 2.5 < 10, where a string comparison would put "10" first.
						if (f1 == f2) {
							Return = 0;
						} else if (f1 > f2) {
							Return = 1;
						}
					}
				} else {
					Return = texttocompare.compareTo(gc.getTextToCompare());
				}
			} else {
				error = true;
			}
			// Every case flagged as an error, including text that is not a number in a numeric
			// column, is settled by comparing the keys as strings.
			if (error) {
				Return = texttocompare.compareTo(gc.getTextToCompare());
			}
			return Return;
		}
		
		// Used only when no sort key was built. It compares the raw text, as numbers if both
		// parse; a cell without text is equal to any.
		if (text == null || gc.getText() == null)
			return 0;
		try {
			f1 = Float.parseFloat(text);
			f2 = Float.parseFloat(gc.getText());
		} catch (NumberFormatException e) {
			error = true;
		}
		if (!error) {
			if (f1 == f2) {
				Return = 0;
			} else if (f1 > f2) {
				Return = 1;
			}
		} else {
			Return = getText().compareTo(gc.getText());
		}
		return Return;
	}

	public void setCellDataAfterLC(String hstr) {
		dataafterlastcol = hstr;
	}

	public String getCellDataAfterLC() {
		return dataafterlastcol;
	}


	public Object getGUIComponent()  {
		return mc;
	}

	public void setGUIComponent(Object c) {
		mc = c;
	}	

	public void setCellHint(String s) {
	  hint = s;
	}
	
	public String getCellHint() {
	  return hint;
	}  	

	public void setLoadedInBytes(boolean b) {
	  loadedinbytes = b;
	}
	
	public boolean isLoadedInBytes() {
	  return loadedinbytes;
	}
	
	public void setTextToCompare(ZKGridViewS.DataType dt,int indcol,boolean decimalpointiscomma) {
		// Runs only when the text changed since the last build, so repeated sorts reuse the key;
		// the type and width passed at that moment are fixed into it.
		if (ischangedtocompare) { 
			ischangedtocompare = false;
			texttocompare = text;
			if (texttocompare == null) {
				texttocompare = "";
			}
			// Date columns keep the raw text untrimmed, since compare parses it with the column's
			// date format.
			if (dt != null && (dt.getTypeEditFieldValue() == DATA_TYPE_D_SDF || 
					dt.getTypeEditFieldValue() == DATA_TYPE_E_SDF)) {
			  return;
			}
			int collen = -1;
			// Target width is the edit field length of the type, or the column width in characters
			// when there is no type; a negative width leaves the raw text as the key.
			if (dt != null) {
				collen = dt.getLenEditField();
			} else {
				collen = parent.getColWidthInChar(indcol);
			}
			int l = texttocompare.length();
			if (collen >= 0) {
		  	//aggiungiamo a sinistra degli 0 se il testo è numerico
				boolean nonumeric = false;
				texttocompare = texttocompare.trim();
				if (dt != null && dt.isNumeric9()) {
					char[] chars = texttocompare.toCharArray();
					texttocompare = "";
					// Strips thousands separators and leaves a dot as decimal point for Float:
					// with comma decimals "1.234,5" becomes "1234.5", otherwise "1,234.5" becomes
					// "1234.5".
					if (decimalpointiscomma == true) {
						for (int idx = 0; idx < chars.length; idx++) {
      					if (chars[idx] == ',') {
      						texttocompare = texttocompare + '.';	// Float accetta solo il punto
													//  come separatore decimale. 
      					}
      					else if (chars[idx] != '.') {
      						texttocompare = texttocompare + chars[idx]; 
      					}
						}
					} else { // decimalpointiscomma == false = decimalpointisperiod = true
						for (int idx = 0; idx < chars.length; idx++) {
							if (chars[idx] != ',') {
							  texttocompare = texttocompare + chars[idx];
							}
						}
					}
					float f1 = (float)-1;
					try {
						// Only checks that the normalised text is a number; the parsed value
						// itself is not kept.
						f1 = Float.parseFloat (texttocompare);
					} catch (NumberFormatException e) {
						nonumeric = true;
					}
				} else {
					// Columns that are not numeric9 count as numeric only when the whole text
					// parses as a long integer.
					texttocompare = ScreenUtility.rightTrim(texttocompare);
					long f1 = (long)-1;
					try {
						f1 = Long.parseLong (texttocompare);
					} catch (NumberFormatException e) {
						nonumeric = true;
					}
				}
				//non è un numero
				if (nonumeric) {
					texttocompare = ScreenUtility.rightTrim(texttocompare);
					// Text that is not a number is padded with spaces on the right up to the
					// width, so "ab" at width 5 becomes "ab   ".
					for (int i = texttocompare.length();i < collen; i++) {
						texttocompare = texttocompare + " ";
					}
				} else if (dt == null || !dt.isNumeric9()) {
					//aggiunge 0 a sx
					String tmp = "";
					// Integer text is padded with zeros on the left so string order matches
					// numeric order: "42" at width 5 becomes "00042" and sorts before "00100";
					// decimal keys stay unpadded because compare parses them as floats.
					for (int i = texttocompare.length();i < collen;i++) {
						tmp = tmp + "0";
					}
					tmp = tmp + texttocompare;
					texttocompare = tmp;
				}
			}
		}
	}
	
	public String getTextToCompare() {
		return texttocompare;
	}
}
