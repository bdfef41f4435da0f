/*
 * Shows a text label as a ZK Box holding a Label child, and switches to an Html child when the
 * text starts with <HTML in any case. The border, colour, font and transparency setters store a
 * CSS fragment in a field when given a value, then call intsetStyle. That method rebuilds the
 * box's inline style from every stored fragment while the box is visible, and otherwise only marks
 * a rebuild as pending. setVisible(true) carries out the pending rebuild and rewrites the label's
 * own style. The alignment setters map the local alignment codes onto the Box align and pack
 * attributes, and a vertical flag adds a -90 degree rotation to the generated style.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ScreenUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Box;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Html;
import org.zkoss.zul.Label;

public class ZKLabel extends Box implements ZKConstants {

	/**
	 * These are local alignment codes: hAlignment and vAlignment hold one of them, and the
	 * switches in setAlignment and setVisible do nothing for any other value.
	 */
	public static final int SwingUtilitiesLEFT				= 0;
	public static final int SwingUtilitiesRIGHT				= 1;
	public static final int SwingUtilitiesTOP				= 2;
	public static final int SwingUtilitiesBOTTOM			= 3;
	public static final int SwingUtilitiesCENTER			= 4;
	public static final int DEFAULT_H_ALIGNMENT				= SwingUtilitiesLEFT;
	public static final int DEFAULT_V_ALIGNMENT				= SwingUtilitiesTOP;

	private int hAlignment 									= DEFAULT_H_ALIGNMENT;
	private int vAlignment 									= DEFAULT_V_ALIGNMENT;
	private boolean multiline;
	private boolean vertical;
	private boolean noKeyLetter                             = false;
	private boolean transparent                             = false;
	private boolean border                                  = false;
	private String title										= "";
	private int labelOffset										= 0;
	private int mnemonicIndex                               = -1;
	private Color savefg										= null;
	private Color fg;
	private Color bg;
	/**
	 * A non-empty value means the box style still has to be rebuilt. It starts as
	 * position:absolute; so the first setVisible(true) applies the full style. Its text is never
	 * applied itself, because each rebuild comes from the fragment fields.
	 */
	private String StyleTot							        = "";
	/**
	 * Collects label fragments from intsetStyleLabel while the box is hidden; setVisible(true)
	 * clears it.
	 */
	private String StyleTotLabel                            = "";
	private Label boxlabel;
	private String styleBORDER;
	private String styleBG;
	private String styleFG;
	private String styleFONT;

	private Hbox htmlbox;
	private Html ht1;
	/**
	 * The last size given to setSize; setPre compares against h.
	 */
	private int w,h;
	
	public ZKLabel()
	{
		StyleTot = "position:absolute;";
		setAlign("left");
		setPack("center");
		// boxlabel must exist before setZclass is called below, because the overridden setZclass
		// and setSclass forward to it.
		boxlabel= new Label();
		// Pre mode keeps the text's whitespace as written; setPre can turn it off later.
		boxlabel.setPre(true);
		boxlabel.setZclass("veltera_label");       		
		
		setZclass("veltera_label");
		appendChild(boxlabel);
		boxlabel.setStyle("display: inline;overflow: hidden");
		setZIndex(6);
	}

	/**
	 * Only true stores the 1px solid black fragment and queues or applies it; the alignment is
	 * reapplied in both cases.
	 */
	public void setBorder(boolean border) {
		this.border = border;
		if(this.border == true) {
			styleBORDER = "border-style:solid;border-width:1px;border-color:black;";
			intsetStyle(styleBORDER);
		}
		setAlignment(hAlignment, vAlignment);
	}

		
    public void setTitle(String title) {
        setTitle(title, false);
    }

    public void setTitle(String title, boolean forceSet) {
        if (title == null)
            title = "";
        // Since a null argument has already become "", this comparison reduces to an equals check,
        // so setting the same text again does nothing unless forceSet is true.
        if (forceSet || !(this.title == null && title == null
                || this.title.equals(title))) {
            this.title = title;
            // HTML text goes to the Html child and skips mnemonic handling; the title field is
            // already updated at this point.
            if(title.toUpperCase().startsWith("<HTML")) {
            	setHtmlComponent(title);
            	return;
            }
            String newTitle = checkTitle(title);
    		if(!boxlabel.isVisible())
    			boxlabel.setVisible(true);
            if(ht1 != null && ht1.isVisible() == true)
            	ht1.setVisible(false);

            if (vertical) {
            	boxlabel.setValue(newTitle);
            } else {
            	boxlabel.setValue(newTitle);
            }
        }
    }

    public String getText() {
        return boxlabel.getValue();
    }
	
    /**
     * Unless key letters are off, the text goes through ScreenUtility.getMnemonicIdx on a buffer.
     * The returned index is kept in mnemonicIndex, and the buffer's content after that call is
     * what gets displayed.
     */
    private String checkTitle(String title) {
        if (!noKeyLetter) {
            StringBuffer sb = new StringBuffer(title);
            mnemonicIndex = ScreenUtility.getMnemonicIdx(sb);
            title = sb.toString();
        }
        return title;
    }

	/**
	 * Both codes are stored, but only hAlignment drives the attributes here; vAlignment is only
	 * kept for later calls. A code the switch does not match leaves the earlier align or pack
	 * value in place.
	 */
	public void setAlignment(int hAlignment, int vAlignment) {
        this.hAlignment = hAlignment;
        this.vAlignment = vAlignment;
        if (vertical) {
            // vertical labels are always centered vertically
           setAlign("center");

            // horizontal alignment
            switch (hAlignment) {
            case SwingUtilitiesTOP:
                setPack("top");
                break;
            case SwingUtilitiesBOTTOM:
                setPack("bottom");    
                break;
            case SwingUtilitiesCENTER:
            	setPack("center");     
                break;
            }

        } else {
            // normal case
            setTitle(title);

            // horizontal alignment
            setPack("start");           
            // For example, SwingUtilitiesRIGHT (1) gives pack start and align end, while TOP or
            // BOTTOM match no case and keep the previous align.
            switch (hAlignment) {
            case SwingUtilitiesLEFT:
            		setAlign("start");
                break;
            case SwingUtilitiesRIGHT:
                     setAlign("end");
                break;
            case SwingUtilitiesCENTER:
            	  	setAlign("center");
                break;
            }


        }
    }
    
	/**
	 * When passed <code>true</code> the label won't show a key letter.
	 *
	 * @param noKeyLetter <code>true</code> for no key letter.
	 */
	public void setNoKeyLetter(boolean noKeyLetter) {
		this.noKeyLetter = noKeyLetter;
		// forceSet is needed because the text itself has not changed, and an unchanged title would
		// otherwise skip checkTitle.
		setTitle(title, true); // set the title without key letter
	}

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        if(this.transparent == true) {
        	styleBG = "background:transparent;";
        	intsetStyle(styleBG);
        }
    }
	
	/**
	 * Has no effect while the label is vertical.
	 */
	public void setCentered(boolean centered) {
        // set the text alignment
        if (centered) {
            // to .. h: center
            if (!vertical)
                 setAlignment(SwingUtilitiesCENTER, vAlignment);
        } else {
            // to .. h: left
            if (!vertical)
                 setAlignment(SwingUtilitiesLEFT, vAlignment);
        }
    }
		
	public void setLeft(boolean left) {
        if (left) {
            // to .. h: left
            setAlignment(SwingUtilitiesLEFT, vAlignment);
        } else {
            // to .. h: left
            setAlignment(SwingUtilitiesLEFT, vAlignment);
        }
    }

    public void setRight(boolean right) {
        if (right) {
            // to .. h: right
            setAlignment(SwingUtilitiesRIGHT, vAlignment);
        } else {
            // to .. h: left
            setAlignment(SwingUtilitiesLEFT, vAlignment);
        }
    }

    /**
     * The argument also switches vertical mode, so setTop(true) makes the label rotate. vAlignment
     * ends as TOP for either argument.
     */
    public void setTop(boolean top) {
        setVertical(top);
        if (top) {
            // to .. v: top
            setAlignment(hAlignment, SwingUtilitiesTOP);
        } else {
            // to .. v: top
            setAlignment(hAlignment, SwingUtilitiesTOP);
        }
    }

    /**
     * As in setTop, the flag sets vertical mode; true stores BOTTOM as vAlignment and false stores
     * TOP.
     */
    public void setBottom(boolean bottom) {
        setVertical(bottom);
        if (bottom) {
            // to .. v: bottom
            setAlignment(hAlignment, SwingUtilitiesBOTTOM);
        } else {
            // to .. v: top
            setAlignment(hAlignment, SwingUtilitiesTOP);
        }
    }

    
    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
	public void setMultiline(boolean multi) 
	{
		// When multiline is false, getStyleAll adds the nowrap and ellipsis rules.
		multiline=multi;
		boxlabel.setMultiline(multi);
	}


	/**
	 * Showing the label first flushes any pending box style with position:absolute. It then
	 * rewrites the label style as inline-block, the same fragments without the position part, the
	 * text-align suffix and width:100%. For example, a right-aligned horizontal label ends with
	 * ;text-align:right;width:100%. Hiding only calls the superclass.
	 */
	public boolean setVisible(boolean visible) {
		//
		// insert the style position absolute before
		// make label visible
		//
			
		String alig = "";
		// Only horizontal labels get a text-align, and only for RIGHT or CENTER; LEFT and any
		// other code add nothing.
		if (!vertical) {
			switch (hAlignment) {
			case SwingUtilitiesRIGHT:
				alig = alig+";text-align:right";
				break;
			case SwingUtilitiesCENTER:
				alig = alig+";text-align:center";
				break;
			}
					
		}
			if(visible == true) {
				if(StyleTot.length() > 0) {
					setStyle(getStyleAll(true)+alig);
					StyleTot= "";	
				}
                String w = ";width:100%";
                
        		   String stylelab = getStyleAllLabel()+ getStyleAll(false) + alig + w;
      			boxlabel.setStyle(stylelab); 
      			StyleTotLabel = "";
			}

		return super.setVisible(visible);
	}

	public void setSize(Dimension sizePar) {
		if(sizePar != null) {
			setSize(sizePar.width, sizePar.height);
		}
	}


	/**
	 * Keeps the numbers in w and h, and gives the box and the label the same pixel size.
	 */
	public void setSize(int width,int height) {
		h = height;
		
		w = width;
		setWidth(ZkUtility.intToStrSFX(width,"px"));
		setHeight(ZkUtility.intToStrSFX(height,"px"));
		if(boxlabel != null) {
		   boxlabel.setWidth(ZkUtility.intToStrSFX(width,"px"));
		   boxlabel.setHeight(ZkUtility.intToStrSFX(height,"px"));
		   
		}
	}

    public void setLocation(int x, int y) {
  			setLeft(ZkUtility.intToStrSFX(x,"px"));
  			setTop(ZkUtility.intToStrSFX(y,"px"));
    }

	public void setBounds(int x, int y, int width,int height) {
		setLocation(x,y);
		setSize(width,height);			
	}

	/**
	 * Parses the px strings back to ints, so the result is the last size set on the box, not a
	 * measured one.
	 */
	public Dimension getSize() {
		Dimension size=null;
		String w = getWidth();
		String h = getHeight();
		size = new Dimension(ZkUtility.strSFXToInt(w,"px"), ZkUtility.strSFXToInt(h,"px"));
		return size;
	}

	/**
	 * Built the same way from the left, top, width and height strings last set on the box.
	 */
	public Rectangle getBounds() {
		Rectangle bound=null;
		String y  = getTop(); 
		String x  = getLeft();
		String width  = getWidth(); 
		String height = getHeight();
		bound = new Rectangle(ZkUtility.strSFXToInt(x,"px"), ZkUtility.strSFXToInt(y,"px"), ZkUtility.strSFXToInt(width,"px"), ZkUtility.strSFXToInt(height,"px"));
		return bound;
	}

	public Color getBackground() {
			return bg;
	}

	public Color getForeground() {
			return fg;
	}

	/**
	 * @return true if enabled.
	 */
	public boolean isEnabled() {
				return false;
	}

	public void setEnabled(boolean enabled) {
		
	}
	public void requestFocus() {
	
	}
	
	public void setWidth(int w) {
		setWidth(ZkUtility.intToStrSFX(w,"px"));
	}
	
	public void setSclass(String s) {
		boxlabel.setSclass(s);
		super.setSclass(s);
	}

	/**
	 * The check runs before forwarding, so the constructor's own call with veltera_label keeps the
	 * existing style.
	 */
	public void setZclass(String s) {
		// Any zclass other than "veltera_label" resets the box's inline style to position:absolute
		// only.
		if(!s.equals("veltera_label") == true) {
			setStyle("position:absolute;");
		}
		boxlabel.setZclass(s);
		super.setZclass(s);
	}

	/**
	 * Shares styleBG with setTransparent, so whichever of the two ran last with a value decides
	 * the background.
	 */
	public void setBackground(Color bg) {
		this.bg = bg;
		if(this.bg != null) {
			styleBG = "background:"+ZkUtility.intToStrHEX(bg)+";";
			intsetStyle(styleBG);
		}
	}
	public void setForeground(Color fg)
	{
		this.fg= fg;
		if(this.fg != null) {
			styleFG = "color:"+ZkUtility.intToStrHEX(fg)+";";
			intsetStyle(styleFG);
		}
	}
	
	public void setFont(Font fontpar)
	{	
		if(fontpar != null) {
			styleFONT = ZkUtility.fontToStr(fontpar);
			intsetStyle(styleFONT);
		}
	}
	
	/**
	 * When the box is visible, its style is rebuilt from all fragment fields at once and par is
	 * not read. When hidden, par is appended to StyleTot only to mark a rebuild as pending for
	 * setVisible(true).
	 */
	protected void intsetStyle(String  par) {
			if(isVisible() == true) {
			 setStyle(getStyleAll(true));
			 StyleTot="";
			} else {
				StyleTot = StyleTot + par;
			}
	}
	
	protected void intsetStyleLabel(String  par) {
			if(isVisible() == true) { 
			    boxlabel.setStyle(getStyleAllLabel());
			    StyleTotLabel = "";
			} else {
				StyleTotLabel = StyleTotLabel + par;
			}
	}

	/**
	 * Fragments are joined in a fixed order: position, border, background, colour, font, rotation,
	 * then the no-wrap rules unless multiline is set. For example, a visible single-line label
	 * with a border gives
	 * position:absolute;border-style:solid;border-width:1px;border-color:black; followed by ;
	 * white-space:nowrap;text-overflow:ellipsis;overflow: hidden;.
	 */
	private String getStyleAll(boolean stylePos) {
		String st = "";
		if(stylePos==true)
			st = st + "position:absolute;";
		if(styleBORDER != null)
			st = st + styleBORDER;
		if(styleBG != null)
			st = st + styleBG;
		if(styleFG != null)
			st = st + styleFG;
		if(styleFONT != null)
			st = st + styleFONT;
		if(vertical)
			st = st + "transform: rotate(-90deg);";
		if(!multiline)
			st = st + "; white-space:nowrap;text-overflow:ellipsis;overflow: hidden;"; 
		return st;
	}
	private String getStyleAllLabel() {
		String st = "";
		st = st + "display: inline-block;overflow: hidden;";
		return st;
	}

	/**
	 * Removes the first six characters, the length of <HTML>, and a trailing </HTML> of seven, so
	 * <html>Hi</html> becomes Hi. The first call creates the Html child filling the box and
	 * returns true. Later calls reuse that child, show it and return false. In both cases boxlabel
	 * is hidden.
	 */
	private boolean setHtmlComponent(String str) {

		if(ht1 == null) {
			if((str != null)&&(str.toUpperCase().startsWith("<HTML"))) {
				str = str.substring(6);
				if(str.toUpperCase().endsWith("</HTML>")) {
					str = str.substring(0, str.length()-7);
				}
				// isChildable is overridden to return true, so this Html component accepts child
				// components, which destroy later detaches.
				ht1= new Html(){
					protected boolean isChildable() {
						return true;
					}	
				};

				ht1.setWidth("100%");
				ht1.setHeight("100%");
				ht1.setContent(str);
				appendChild(ht1);
				if(boxlabel.isVisible() == true) 
					boxlabel.setVisible(false);

				return true;
			}
		} else {
			str = str.substring(6);
			if(str.toUpperCase().endsWith("</HTML>")) {
				str = str.substring(0, str.length()-7);
			}
			ht1.setContent(str);
			if(ht1.isVisible()!= true)
				ht1.setVisible(true);
			if(boxlabel.isVisible() == true) 
				boxlabel.setVisible(false);
		}
		return false;
	}
 	public void destroy()
    {
 		if(ht1 != null) {
 			List ll = ht1.getChildren();
 			int lenl = ll.size();
 			Component c = null;
 			for(int i=0; i< lenl;i++) {
 				// Index 0 is read each time because every removal shifts the remaining children
 				// down; the count is taken once before the loop.
 				c = (Component)ll.get(0);
 				if(c != null) {
 					ht1.removeChild(c);

			 		c.setParent(null);	
				
		 		}
 			}
	 		ht1.setParent(null);
	 		ht1 = null;
 		}
    }
 	
 	/**
 	 * Turns pre mode off when hei exceeds 1.0 and twice preferredWidth is below the height from
 	 * setSize. For example, h 50, preferredWidth 20 and hei 1.5 give 40 < 50, so pre goes off.
 	 * This method never turns it back on.
 	 */
 	public void setPre(float hei, int preferredWidth) {
        if (hei > 1.0F && preferredWidth * 2 < h) {
        	boxlabel.setPre(false);
        }	
 	}
}
