/*
 * Wraps an AWT Font for the ZK client and supplies character-cell metrics used to size text.
 * Metrics come either from explicit positive cell width and height, or from the browser. In the
 * browser case, a hidden Textbox is put on the desktop's first page and the client script
 * getfontvalue is evaluated. The calling thread then releases the desktop and blocks until an
 * onChange event delivers semicolon-separated tagged values. Created fonts are cached in the
 * factory's getAllFonts table keyed by their attribute table. Every instance is appended to the
 * factory's getAllLocalFonts list.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.FontAttribute;
import com.veltera.gui.client.AbstractGuiFactoryImpl;

import java.awt.Font;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Textbox;

public class LocalFontCmp extends com.veltera.gui.client.LocalFontCmp implements ZKConstants {
	private Font font;
	private int height;
	private int maxWidth;
	private int minWidth;
	private int width;
	private int width0;
	private int ascent;
	private int descent;
	private int leading;
	private int cellWidth;
	private int cellHeight;
	private boolean printer;
	private boolean isfixed;
	private int dpiX;
	private int dpiY;
	/**
	 * Set by the client-answer listener; init checks it under the wait lock so it does not wait
	 * for an answer that already arrived.
	 */
	private boolean alreadysent = false;
	private boolean frompe;

	protected AbstractGuiFactoryImpl gf;

	/**
	 * Always asks the client for metrics, since no cell size is given.
	 */
	public LocalFontCmp(AbstractGuiFactoryImpl gf0, Hashtable fontAttrs, boolean printer) {
		gf	= gf0;
		init(createFont(fontAttrs, printer), printer);
		gf.getAllLocalFonts().addElement(this);
	}

	public LocalFontCmp(AbstractGuiFactoryImpl gf0, Hashtable fontAttrs, boolean printer,
			int cellWidth, int cellHeight) {
		gf	= gf0;
		Font fnt = createFont(fontAttrs, printer);
		// Both cell sizes must be positive to skip the client round trip; they then become width
		// and height, while ascent, descent and leading stay 0.
		if (cellWidth > 0 && cellHeight > 0) {
			this.font = fnt;
			this.printer = printer;
			setCellWidth(cellWidth);
			setCellHeight(cellHeight);
		} else {
			init(fnt, printer);
		}
		gf.getAllLocalFonts().addElement(this);
	}
	
	public LocalFontCmp(AbstractGuiFactoryImpl gf0, String name, int style, float size, boolean printer,
			int cellWidth, int cellHeight) {
		gf	= gf0;
		Font fnt = createFont(name, style, size, printer);
		if (cellWidth > 0 && cellHeight > 0) {
			this.font = fnt;
			this.printer = printer;
			setCellWidth(cellWidth);
			setCellHeight(cellHeight);
		} else {
			init(fnt, printer);
		}
		gf.getAllLocalFonts().addElement(this);
	}

	
	public LocalFontCmp(AbstractGuiFactoryImpl gf0, Font font) {
		gf	= gf0;
		init(font, false);
		gf.getAllLocalFonts().addElement(this);
	}

	public LocalFontCmp(AbstractGuiFactoryImpl gf0, Font font, boolean printer) {
		gf	= gf0;
		init(font, printer);
		gf.getAllLocalFonts().addElement(this);
	}
	
	private Font createFont(Hashtable fontAttrs, boolean printer) {
		// Works on a clone so the caller's attribute table is not altered by the size default
		// below.
		Hashtable theattr = (Hashtable)fontAttrs.clone();
		if (!printer) {
			// SIZE must hold a Float; for screen fonts, a size below 1, e.g. 0.5, becomes 12.
			float	fnt_S_IZE = ((Float)theattr.get(FontAttribute.SIZE)).floatValue();
			if (fnt_S_IZE < 1.0)
				fnt_S_IZE = 12;
			Float fntS_IZE = new Float(fnt_S_IZE);
			theattr.put(FontAttribute.SIZE, fntS_IZE);
		}
		Font tmp;
		// The cache key is the adjusted table. A failed or null creation is not cached and is
		// retried on the next request.
		if ((tmp = (Font)gf.getAllFonts().get(theattr)) == null) {
			try {
				tmp = intGetFont(theattr);
				if (tmp != null)
					gf.getAllFonts().put(theattr, tmp);
			} catch (Exception e) {							
			}
		}
		
		return tmp;
	}
	
	public void addCreatedFont(Font fnt) {
		// Keyed by family only, so a later font of the same family replaces the earlier one.
		gf.getCreatedFonts().put(fnt.getFamily(), fnt);
	}
	
	public Font getCreatedFont(String family) {
		return (Font)gf.getCreatedFonts().get(family);
	}
	
	private Font createFont(String name, int style, float fontsize, boolean printer) {
		Hashtable fontAttrs = new Hashtable();
		fontAttrs.put(FontAttribute.FAMILY, name);
		fontAttrs.put(FontAttribute.SIZE, new Float(fontsize));
		// Style bits map to attributes: BOLD|ITALIC gives both bold weight and oblique posture,
		// and plain gives neither.
		if ((style & java.awt.Font.BOLD) != 0)
			fontAttrs.put(FontAttribute.WEIGHT, FontAttribute.WEIGHT_BOLD);
		if ((style & java.awt.Font.ITALIC) != 0)
			fontAttrs.put(FontAttribute.POSTURE, FontAttribute.POSTURE_OBLIQUE);
		return createFont(fontAttrs, printer);
	}
	
	//fixed default metrics, without asking the client
	private void  initoo(Font font,
			boolean printer) {
		this.font = font;
		this.printer = printer;
		width = 7;
		height = 15;
	}

	// asks the client for the font metrics through a hidden textbox and waits for its answer
	private void init(Font font, boolean printer) {
		this.font = font;
		this.printer = printer;
		// A freshly constructed String is a distinct object, so this lock is never shared with
		// other code through an interned literal.
		final String ss = new String();
		Desktop dsk = null;
		Page pp = null;
		EventListener ev = null;
		// Without a current execution, or without any page, no client query happens and all
		// metrics keep their zero defaults.
		if (Executions.getCurrent() != null) {
			dsk	= Executions.getCurrent().getDesktop();
		}
		if (dsk != null) {
			Collection pgs = dsk.getPages();
			if (pgs != null) {
				Iterator it = pgs.iterator();
				while (it.hasNext()) {
					// Keeps only the first page the iterator yields.
					Object o = (Object)it.next();
					if (pp == null)
						pp = (Page)o;
				}
			}
			if (pp != null) {
				
				final Textbox tb = new Textbox();
				tb.setVisible(false);
				tb.setId("____my_tb_for_font_W_H");
				tb.setText("");
				alreadysent = false;
				ev = new EventListener() {
					
		            public void onEvent(Event event) {
		            	alreadysent = true;
		            	// An empty value leaves every metric unchanged.
		            	if (tb.getValue().length() == 0)
		            		return;
		            	String str = tb.getValue();
		        		// Delimiters are returned as tokens and skipped below. Unknown tags, and
		        		// numbers that fail to parse, leave the previous value.
		        		StringTokenizer st = new StringTokenizer(str, ";", true);
		        		Vector chh = new Vector();
		        		int ii = 0;
		        		while (st.hasMoreTokens()) {
		        			String getto = st.nextToken();
		        			if (getto.equals(";")) {
		        			} else if (getto.startsWith("_ff:")) {
		        				// font name is not used
		        			} else if (getto.startsWith("_fs:")) {
		        				// font size is not used
		        			} else if (getto.startsWith("_fw:")) {
		        				try {
		        					// The width value is truncated and then divided by ten, e.g.
		        					// "_fw:85.3" gives 85, then 8.
		        					Float fnt_S_IZE = Float.valueOf(getto.substring(4));
		        					width = fnt_S_IZE.intValue();
		        					width /= 10;
		        				} catch (NumberFormatException nfe) {
		        					
		        				}
		        			} else if (getto.startsWith("_fh:")) {
								try {
		        					Float fnt_S_IZE = Float.valueOf(getto.substring(4));
		        					height = fnt_S_IZE.intValue();
								} catch (NumberFormatException nfe) {
									
								}
		        			} else if (getto.startsWith("_f_m:")) {
								try {
		        					Float fnt_S_IZE = Float.valueOf(getto.substring(5));
		        					minWidth = fnt_S_IZE.intValue();
								} catch (NumberFormatException nfe) {
									
								}
		        			} else if (getto.startsWith("_f_M:")) {
								try {
		        					Float fnt_S_IZE = Float.valueOf(getto.substring(5));
		        					maxWidth = fnt_S_IZE.intValue();
								} catch (NumberFormatException nfe) {
									
								}
		        			} else if (getto.startsWith("_s_X:")) {
								try {
		        					Float fnt_S_IZE = Float.valueOf(getto.substring(5));
		        					dpiX = fnt_S_IZE.intValue();
								} catch (NumberFormatException nfe) {
									
								}
		        			} else if (getto.startsWith("_s_Y:")) {
								try {
		        					Float fnt_S_IZE = Float.valueOf(getto.substring(5));
		        					dpiY = fnt_S_IZE.intValue();
								} catch (NumberFormatException nfe) {
									
								}
		        			}

		        			ii++;
		        		}
		            	// Wakes the thread blocked in init once the values are stored.
		            	synchronized (ss) {
		            		ss.notify();
		            	}
		            }
		        };
				// The listener is attached before the textbox joins the page and before the script
				// runs, so the answer cannot arrive unheard.
				tb.addEventListener("onChange", ev);
				
				tb.setPage(pp);
				
					if (tb != null) {
						String fontFamily = "\"" + ZkUtility.cssFamily(font.getFamily()) + "\"";
						String fontName = "";
						String fontSize = "";
						String fontPosture;
						if (font.isItalic())
							fontPosture = "italic";
						else
							fontPosture = "normal";
						String fontWeight;
						if (font.isBold())
							fontWeight = "bold";
						else
							fontWeight = "normal";
						// Sends name, size in points, posture, weight and a quoted CSS family to
						// the client script; the answer comes back as an onChange on the hidden
						// textbox.
						Clients.evalJavaScript("getfontvalue('"+font.getName()+"', '"+
								font.getSize()+"pt"+"', '"+
								fontPosture+"', '"+
								fontWeight+"', "+
								fontFamily+")"); 
					}

					if (dsk != null) {
						try {
							// Releases the desktop so the client request carrying the answer can
							// be processed while this thread waits.
							Executions.deactivate(dsk);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Skips the wait if the answer already came, seen under the lock the answer
					// notifies with. An interrupt also ends the wait, keeping whatever metrics
					// were set.
					synchronized (ss) {
						if (!alreadysent) {
							try {
								ss.wait();
							} catch (InterruptedException e) {
								
							}
						}
					}
					if (dsk != null) {
						try {
							// Reacquires the desktop before the textbox is touched again.
							Executions.activate(dsk);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				// The textbox and listener exist only for this one query and are removed from the
				// page afterwards.
				tb.removeEventListener("onChange", ev);
				tb.setPage(null);
				tb.detach();
				tb.setParent(null);
			}
		}
	}

	public float computeScreenSizes(String s){
		if (s == null) {
			return 0;
		}
		// Characters divided by cell width, e.g. 10 characters at width 8 give 1.25.
		return (float)s.length()/width;
	}	

	public int computeScreenWidth(String s){
		if (s == null) {
			return 0;
		}
		// Characters times cell width, e.g. 10 characters at width 8 give 80.
		return s.length()*width;
	}
	
	public float computeScreenWidth(float s){
			// Rounds a fractional character count to pixels, e.g. 2.5 at width 8 gives 20.
			return Math.round(s*width);
	}	
	  
	public int getAscent(){
		return ascent;
	}
	
	public int getDescent(){
		return descent;
	}
	
	public int getLeading(){
		return leading;
	}
	
	public Font getFont(){
		return font;
	}
	
	public int getHeight(){
		return height;
	}
	
	public int getMaxWidth(){
		return maxWidth;
	}
	
	public int getMinWidth(){
		return minWidth;
	}
	
	public int getWidth(){
		return width;
	}
	
	public Map getAttributes(){
		return font.getAttributes();
	}
	
	public String getFamily(){
		String ret = "";
		if (font != null) {
			ret = font.getFamily();
		}
		return ret;
	}
	
	public String getName(){
		String ret = "";
		if (font != null) {
			ret = font.getName();
		}
		return ret;		
	}
	
	public int getSize(){
		if (printer)
			return font.getSize();
		else
			return Math.round(font.getSize());
	}
		
	public int getCellWidth() {
		return cellWidth;
	}

	public void setCellWidth(int int1) {
		// A zero or negative value is stored as the cell width but leaves the metric width
		// untouched; setCellHeight behaves the same for height.
		cellWidth = int1;
		if (int1 > 0)
			width = int1;
	}
	
	public int getCellHeight() {
		return cellHeight;
	}
	
	public void setCellHeight(int int1) {
		cellHeight = int1;
		if (int1 > 0)
			height = int1;		
	}

	public int getStyle(){
		return font.getStyle();
	}
	
	public boolean isBold(){
		return font.isBold();
	}
	
	public boolean isFixedPitch(){
		return isfixed;
	}
	
	public boolean isItalic(){
		return font.isItalic();
	}
	
  public boolean equals(Object f) {
	  if (! (f instanceof LocalFontCmp)) {
		  return false;
	  }
	  LocalFontCmp it = (LocalFontCmp)f;
	  // Two instances are equal when names match ignoring case and style and size are equal; other
	  // metrics are not compared.
	  return equals(this, it.getName(), it.getStyle(), it.getSize());
	}
    
  /**
   * reference must be non-null, since its name is dereferenced.
   */
  public static boolean equals(LocalFontCmp reference, String fam, int style, int siz) {
    return ((reference.getName()).equalsIgnoreCase(fam) 
      && reference.getStyle() == style
      && reference.getSize() == siz);
  }

  /**
   * The font the attribute table describes.
   */
  public Font intGetFont(Hashtable fontAttributes) {
	  return new Font(fontAttributes);
  }

  public void setFrompe(boolean frompe) {
	  this.frompe = frompe;
  }
  
  public boolean isFrompe() {
	  return frompe;
  }
}
