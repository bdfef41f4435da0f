/*
 * Adapts a ZK radio button to Swing-style calls such as setBounds, setForeground, setTitle and
 * setEnabled by turning them into inline style strings, CSS classes and image content. After
 * setImage supplies an image strip and frame size, the bitmap index setters cut single frames from
 * it with getIcon and cache them, and setCheckedImage chooses among the cached frames by checked
 * and enabled state. Font, background and foreground each keep their own style fragment, and
 * getStyleAll joins them. While the component is hidden, intsetStyle queues fragments in StyleTot,
 * and setVisible applies them. A title starting with "<html" is shown through an Hbox wrapper with
 * an Html sibling that setVisible builds on demand and destroy takes apart.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ScreenUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.zkoss.image.AImage;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Html;
import org.zkoss.zul.Radio;

public class ZKRadioButton extends Radio implements ZKConstants {
	private boolean flat;
	private String title; 
	/**
	 * Source strip that getIcon cuts frames from; getIcon builds nothing while it is null.
	 */
	private Image image; 
	/**
	 * Frame index of the unchecked icon; zero means none, and setImage raises zero to 1.
	 */
	private int bitmapNumber; 
	private int bitmapDisabled; 
	private int bitmapPressed; 
	private int bitmapRollover; 
	private int bitmapSelected; 
	private int bitmapDisabledSelected; 
	private int bitmapRolloverSelected; 
	private int bitmapWidth; 
	private int bitmapHeight; 
	private boolean multiline;
	private int titlePosition;  
	private String ttText;
	private boolean hasBitmap; 
	private boolean vTop;
	private boolean leftText;
	private char mnemonic;
	private Color fg, bg;
	/**
	 * Style fragments queued by intsetStyle while the component is hidden; setVisible applies them
	 * and then empties this.
	 */
	private String StyleTot = "";
	/**
	 * Separate image component created by setHasBitmap(true); many methods take a different path
	 * depending on whether it exists.
	 */
	private org.zkoss.zul.Image checkimage;
	/**
	 * Last value passed to setChecked, read by setImageState to toggle and by setVisible to redraw
	 * the border class.
	 */
	private boolean checkimagestate;
	/**
	 * Cached icons for selected, rollover-selected, normal and rollover frames; null means not
	 * built yet, so setCheckedImage builds them on first use.
	 */
	private AImage aibs = null;
    private AImage aibrs = null;
    private AImage aibn = null;
    private AImage aibr = null;
    private String styleBG, styleFG, styleFONT;
    /**
     * Leading fragment of every combined style; getStyleAll returns an empty string when this is
     * empty.
     */
    private String positionstr = "position:absolute;";
    private Hbox htmlbox; 
    private Html ht1;
    
	public ZKRadioButton() {
		super();
		// Seeding the queue with the position fragment means the first setVisible(true) without
		// checkimage applies a style even if no colour or font was set.
		StyleTot = positionstr;
	}

	/**
	 * The hidden checkimage is created only once, on the first true call, and a false call keeps
	 * an existing one.
	 */
	public void setHasBitmap(boolean hasBitmap) {
		this.hasBitmap = hasBitmap;
		if (this.hasBitmap && checkimage ==null) {
			checkimage = new org.zkoss.zul.Image();
			checkimage.setVisible(false);
		} 
		if (this.hasBitmap) {
		    addCssClass("image-radio-button");
		} else {
		    removeCssClass("image-radio-button");
		}
	}
	public void setVTop(boolean vTop) {
		this.vTop = vTop;
	}
	public void setLeftText(boolean leftText) {
		this.leftText = leftText;
	}
	public void setMultiline(boolean multiline) {
		this.multiline = multiline;
		// Re-running setTitle updates the label for the new mode.
		setTitle(title);
	}

	/**
	 * The icon is cut now only when an image is present and the index is positive; otherwise the
	 * index is only stored, and setCheckedImage builds the icon later from the cache fields.
	 */
	public void setBitmapNumber(int bitmapNumber) {
		this.bitmapNumber = bitmapNumber;
		if (this.image != null && bitmapNumber > 0) {
			this.aibn = this.getIcon(this.bitmapNumber);
			this.setCheckedImage();
		}
	}

	/**
	 * Only stored here; setEnabled(false) reads it.
	 */
	public void setBitmapDisabled(int bitmapDisabled) {
		this.bitmapDisabled = bitmapDisabled;
	}

	public void setBitmapRollover(int bitmapRollover) {
		this.bitmapRollover = bitmapRollover;
		if (this.image != null && bitmapRollover > 0){
			this.aibr = this.getIcon(this.bitmapRollover);
			this.setCheckedImage();
		}
	}

	public void setBitmapSelected(int bitmapSelected) {
		this.bitmapSelected = bitmapSelected;
        if (this.image != null && bitmapSelected > 0){
			this.aibs = this.getIcon(this.bitmapSelected);
			this.setCheckedImage();
		}
	}

	public void setBitmapDisabledSelected(int bitmapDisabledSelected) {
		this.bitmapDisabledSelected = bitmapDisabledSelected;
	}

	public void setBitmapRolloverSelected(int bitmapRolloverSelected) {
		this.bitmapRolloverSelected = bitmapRolloverSelected;
	    if (this.image != null && bitmapRolloverSelected > 0) {
	    	this.aibrs = this.getIcon(this.bitmapRolloverSelected);
	    	this.setCheckedImage();
	    }
	}

	public void setBitmapPressed(int bitmapPressed) {
		this.bitmapPressed = bitmapPressed;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}
	/**
	 * Cuts frame bitmapNo of the strip at bitmapWidth by bitmapHeight and converts it through a
	 * BufferedImage to a ZK AImage. Returns null for an index of zero or less, a frame
	 * ScreenUtility does not return, or a failed conversion, and callers pass that null on to
	 * setContent.
	 */
	private AImage getIcon(int bitmapNo){
    	AImage zki = null; 
        if (bitmapNo > 0) {
            Image awtImage = ScreenUtility.getImage(this.bitmapWidth,
                                                    this.bitmapHeight,
                                                    this.image, bitmapNo);
            if (awtImage != null){
                try {
                    zki = ZkUtility.imageAwtToZk(ZkUtility.toBufferedImage(awtImage));
                }
                catch (IOException e) {
                    zki = null;
                }
            }
    	}
    	return zki;
    }
	/**
	 * Width is kept when setBitmapWidth already set a nonzero value, but height is always
	 * replaced.
	 */
	public void setImage(Image image, int bitmapWidth, int bitmapHeight,boolean broken) {
		
		hasBitmap = (image != null);
		this.image = image;
		this.bitmapHeight = bitmapHeight;
		if (this.bitmapWidth == 0) {
			this.bitmapWidth = bitmapWidth;
		}	
		if (this.bitmapNumber == 0) this.bitmapNumber = 1;
		// When broken, checkimage gets the broken picture and the cached icons stay as they are.
		if (broken){
            if (checkimage !=null) checkimage.setSrc("/resource/images/broken.png");
        } else {
		    // The cached icons were cut from the previous strip, so clearing them makes
		    // setCheckedImage cut new ones from this image.
		    aibs = null;
		    aibrs = null;
		    aibn = null;
		    aibr = null;
		    this.setCheckedImage();
        }
	}
	/**
	 * Does nothing without a bitmap or while disabled, because setEnabled chooses the disabled
	 * icons itself; the checked and unchecked branches also do nothing without checkimage. Each
	 * icon goes to both checkimage and the radio's own image. For example, with bitmapSelected 0,
	 * bitmapRolloverSelected 0 and bitmapNumber 1, a checked button shows the normal frame, and
	 * drawBorder marks the state with a CSS class.
	 */
	public void setCheckedImage(){
		if (hasBitmap && this.isEnabled()) {
		    if (isChecked()) {
		    	if (checkimage!=null) {
		    		checkimage.invalidate();
		    		
                    if (this.bitmapSelected > 0) {
                    	if (aibs == null) aibs = this.getIcon(this.bitmapSelected);
                        checkimage.setContent(aibs);
                        super.setImageContent(aibs);
                    }		        	
		        
                    if (this.bitmapRolloverSelected != 0) {
                    	if (aibrs == null) aibrs = this.getIcon(this.bitmapRolloverSelected);
                        checkimage.setHoverContent(aibrs);
                        super.setHoverImageContent(aibrs);
                    }
                    // The normal frame is the checked icon only when neither selected index is
                    // set. If only the rollover-selected index is set, the image content keeps
                    // whatever it had before.
                    if (this.bitmapSelected == 0 && 
                        this.bitmapRolloverSelected == 0 &&
                        this.bitmapNumber > 0){
                    	if (aibn == null) aibn = this.getIcon(this.bitmapNumber);
                        checkimage.setContent(aibn);
                        super.setImageContent(aibn);
                    }
                    super.setStyle(this.getStyleAll());
		    	}
            }
            else {
        	if (checkimage!=null) {
        		checkimage.invalidate();
            	if (this.bitmapNumber > 0){
            		if (aibn == null) aibn = this.getIcon(this.bitmapNumber);
                    checkimage.setContent(aibn);
                    super.setImageContent(aibn);
            	}
            	if (this.bitmapRollover != 0){
            		if (aibr==null)	aibr = this.getIcon(this.bitmapRollover);
                    checkimage.setHoverContent(aibr);
                    super.setHoverImageContent(aibr);
            	}
            	super.setStyle(this.getStyleAll());
        	}
           }
	    } 
	}

	/**
	 * The border classes stand in for a selected frame, so they change only when bitmapSelected is
	 * zero and checkimage exists.
	 */
	public void drawBorder(boolean checked) {
	    if (hasBitmap && bitmapSelected == 0  && checkimage != null){
                if (checked) {
                addCssClass("veltera_checked");
                removeCssClass("veltera_unchecked");
            } else {
                addCssClass("veltera_unchecked");
                removeCssClass("veltera_checked");
        		}
            }
	}
	/**
	 * Without checkimage, an HTML title goes to the wrapper and returns true before anything below
	 * runs. When showing, the radio's style is rebuilt. With checkimage, the image also gets the
	 * background plus any queued fragments and copies the radio's top, left, width and height. The
	 * return value is always true when checkimage exists, and otherwise it is the result of
	 * super.setVisible.
	 */
	public boolean setVisible(boolean visible){
		if (checkimage == null && setHtmlComponent(title,visible)) {
			return true;
		}
		if (visible){
		  if (checkimage == null) {
		      if (StyleTot.length() > 0){
                 setStyle(getStyleAll());
			     StyleTot = "";
	          }
		   }
		   else { 
                 setStyle(getStyleAll());
                 
                 String stl = "";
			     if (bg != null) stl = "background:"+ZkUtility.intToStrHEX(bg)+";";
                 
			     if (StyleTot.length() > 0){
			    	 checkimage.setStyle(stl + StyleTot);
			        StyleTot = "";
			     }
			     else {
			   	    checkimage.setStyle(stl);
			     }
                 checkimage.setTop(this.getTop());
			     checkimage.setLeft(this.getLeft());
			     checkimage.setWidth(this.getWidth());
			     checkimage.setHeight(this.getHeight());
		    }
	    }
         boolean ret = true;
		 // The border class is refreshed from the stored check state before the component is
		 // shown.
		 if (checkimage != null) {
			 this.drawBorder(checkimagestate);
			 super.setVisible(visible);
		 }
		 else {
		 	ret = super.setVisible(visible);   	               
        }
		return ret;
	}
   	public void setFlat(boolean flat) {
		this.flat = flat;
	}
   	/**
   	 * The raw title is stored even when its trimmed form is null, so later calls from setMultiline
   	 * or setTitlePosition reuse it.
   	 */
   	public void setTitle(String title){
   		this.title = title;
    	String tt = ScreenUtility.rightTrim(this.title);
    	if(tt == null) {
    		return;
        }
        // This branch runs only after setVisible has built the HTML wrapper. It drops the first
        // six characters and a trailing seven-character closing tag, so "<html><b>A</b></html>"
        // becomes "<b>A</b>". Before the wrapper exists, an HTML title falls through and becomes
        // the plain label until setVisible clears it.
        if (ht1 != null && tt.toUpperCase().startsWith("<HTML")) {
            String ix = tt.substring(6);
            if (ix.toUpperCase().endsWith("</HTML>")) {
                ix = ix.substring(0, ix.length()-7);
            }
            ht1.setContent(ix);
            return;
        }
        StringBuffer sb = new StringBuffer(tt);
		int idx = ScreenUtility.getMnemonicIdx(sb);
		// When no mnemonic index is found, the previous mnemonic is kept.
		if (idx >= 0){
	    	this.mnemonic = sb.charAt(idx);
		}	
		// Every branch sets the same label. Only a bitmap with a title position of zero or less
		// also copies the text to checkimage's tooltip.
		if (hasBitmap && this.titlePosition <= 0) {
			this.setLabel(sb.toString());
	   		if (checkimage != null) checkimage.setTooltiptext(sb.toString());
		} else if (this.multiline){
			this.setLabel(sb.toString());
		} else {
			this.setLabel(sb.toString());
		}
   	}
	public void setTitlePosition(int titlePosition) {
		int old = this.titlePosition;
		this.titlePosition = titlePosition;
		// The title is re-run only when the position crosses zero: 0 to 2 refreshes it, 1 to 2
		// does not.
		if ((old==0 ^ titlePosition==0)){
			this.setTitle(title);
		}
	}
	public char getMnemonicChar(){
		return this.mnemonic;
	}
	public Color getBackground() {
		return this.bg;
	}
	public Color getForeground() {
		return this.fg;
	}
	public void requestFocus() { 
		this.focus();
	}	
	public void setSize(Dimension d){
		if (d !=null){
			this.setSize(d.width,d.height );
		}
   	}
   	/**
   	 * With a bitmap, 2 pixels come off each side here, and getSize and getBounds add them back.
   	 * For example, setSize(100,20) stores a width of 98px and getSize reports 100.
   	 */
   	public void setSize(int w,int h){
   		if (hasBitmap) {
   			w = w-2;
   			h = h-2;
		}
   		this.setWidth(ZkUtility.intToStrSFX(w,"px"));
		this.setHeight(ZkUtility.intToStrSFX(h,"px"));
   	}
  	public void setLocation(int x,int y){
  		if (x >= 0 || y>= 0) {
  			this.positionstr = "position:absolute;";
   		}
   		this.setLeft(ZkUtility.intToStrSFX(x,"px"));
   		this.setTop(ZkUtility.intToStrSFX(y,"px"));
   	}
	/**
	 * Location is set before size.
	 */
	public void setBounds(int x, int y, int w, int h){
	    this.setLocation(x,y);
		this.setSize(w,h);
	}
	public Dimension getSize(){
		String stt = null;
		String stl = getWidth();
		String sth = getHeight();
		Dimension d = new Dimension(0,0);
   		d.setSize(ZkUtility.strSFXToInt(stl,"px"),ZkUtility.strSFXToInt(sth,"px"));
   		if (hasBitmap) {
			d.width +=2;
			d.height +=2;
   		}
		return d;
	}
	/**
	 * x is parsed from the left value and y from the top value, and the same 2-pixel bitmap
	 * allowance is added back.
	 */
	public Rectangle getBounds(){
		String stt = null;
		String stl = getTop();
		String sth = getLeft();
		String stw = getWidth();
		String she = getHeight();
   		Rectangle r = new Rectangle(0,0,0,0);
   		r.setLocation(ZkUtility.strSFXToInt(sth,"px"),ZkUtility.strSFXToInt(stl,"px"));
   		r.setSize(ZkUtility.strSFXToInt(stw,"px"),ZkUtility.strSFXToInt(she,"px"));
   		if (hasBitmap) {
   			r.width +=2;
   			r.height +=2;
   		}
		return r;
	}
	public boolean isEnabled() {
		return !isDisabled();
  	}
	/**
	 * Enabling lets setCheckedImage restore the normal icons. Disabling a checked button uses
	 * bitmapDisabledSelected when it is set, and otherwise bitmapDisabled. The frame goes to
	 * checkimage when it exists, otherwise to the radio's own image. These frames are cut on every
	 * call and not cached. When neither applies, the current image stays.
	 */
	public void setEnabled(boolean enable){
		setDisabled(!enable);
		if (hasBitmap) {
			if (enable) {
				this.setCheckedImage();
			} else {
				if (this.isChecked() && this.bitmapDisabledSelected != 0) {
					if (checkimage!= null) {
		                   checkimage.setContent(this.getIcon(this.bitmapDisabledSelected));
		            } else {
		                   this.setImageContent(this.getIcon(this.bitmapDisabledSelected));
		            }
				} else {
					if (this.bitmapDisabled != 0) {
						if (checkimage!= null) {
 			                   checkimage.setContent(this.getIcon(this.bitmapDisabled));
 			            } else {
 			                   this.setImageContent(this.getIcon(this.bitmapDisabled));
 			            }
			        }
				}
		    }
		}
   	}
	public Component getImageComponent() {
		return checkimage;
	}
	 /**
	  * Toggles from the stored state, not from isChecked.
	  */
	 public void setImageState() {
         this.setChecked(!this.checkimagestate);
     }
	 /**
	  * Stores the state for setImageState and setVisible, then updates the border class before
	  * ZK's own check.
	  */
	 public void setChecked(boolean check)
     {
			this.checkimagestate = check;
			this.drawBorder(check);
			super.setChecked(check);
	 }
	 /**
	  * Also resets the inline style to the position fragment alone, on checkimage when it exists,
	  * otherwise on the radio. Font and colour fragments drop out until getStyleAll is applied
	  * again. addCssClass and removeCssClass go through here, so setHasBitmap resets the style
	  * too.
	  */
	 public void setSclass(String stylectrl){
		if (checkimage == null) {
	       super.setStyle(positionstr);
		}
		else {
		   checkimage.setStyle(positionstr); // lascio il position:absolute.
		}
	    super.setSclass(stylectrl);
	}	 
	 /**
	  * A null colour stores null but leaves the previous styleBG fragment, so getStyleAll still
	  * includes it.
	  */
	 public void setBackground(Color bg){
   	   this.bg = bg;
   	   if (bg != null) { 
   		   styleBG =  "background:"+ZkUtility.intToStrHEX(this.bg)+";";
       	   intsetStyle(styleBG);
     	} 
   	 }	 
   	 public void setForeground(Color fg){
   	   this.fg = fg;
   	   if (fg != null)  {
   		   styleFG = "color:"+ZkUtility.intToStrHEX(this.fg)+";";
       	   intsetStyle(styleFG);
   		}
  	 } 
   	 public void setFont(Font font) {
     	   if (font != null) {  
 	   		   styleFONT = ZkUtility.fontToStr(font);
     		   intsetStyle(styleFONT);
   	  	}
   	 }
     
  	 /**
  	  * When visible, the argument is not used, because getStyleAll already includes the stored
  	  * fragment fields, and the queue is cleared. When hidden, the fragment is appended to
  	  * StyleTot for setVisible.
  	  */
  	 protected void intsetStyle(String sizestyle) {

  		if (this.isVisible()){
     		setStyle(getStyleAll());
	    	StyleTot = "";
	    }
      	else {
      		StyleTot += sizestyle;
   	 	}    
	}
  	 /**
  	  * Order is position, font, background, foreground, and a null fragment is skipped.
  	  */
  	 private String getStyleAll(){
      String stys = this.positionstr;
      if (this.positionstr.length() == 0) return stys; 
      if (styleFONT != null) stys += styleFONT; 
      if (styleBG != null) stys += styleBG; 
      if (styleFG != null) stys += styleFG; 
      return stys;
  	 }

     /**
      * The first call with an HTML title builds the wrapper. The Hbox takes the radio's style,
      * position, size and parent. The radio moves into the box with its height cleared and vflex
      * set so it fills it. An Html component is added beside it. Later calls only show or hide the
      * box and clear the label. Returns false when there is no wrapper and the title is not HTML,
      * so setVisible carries on.
      */
     private boolean setHtmlComponent(String tt,boolean visib) {
        if (htmlbox == null && tt !=null && tt.toUpperCase().startsWith("<HTML")) {
            String ix = tt.substring(6);
            if (ix.toUpperCase().endsWith("</HTML>")) {
                ix = ix.substring(0, ix.length()-7);
            }
            htmlbox = new Hbox();
            htmlbox.setAlign("left");
            htmlbox.setSpacing("0px");
            htmlbox.setStyle(getStyleAll());
            htmlbox.setLeft(this.getLeft());
            htmlbox.setTop(this.getTop());
            htmlbox.setWidth(this.getWidth());
            htmlbox.setHeight(this.getHeight());
            htmlbox.setParent(this.getParent());
            this.setParent(htmlbox);
            this.setHeight(null);
            this.setVflex("1");
            // Overriding isChildable to return true allows this Html component to take child
            // components.
            this.ht1 = new Html () {
                protected boolean isChildable() {
                    return true;
                }
            };
            this.ht1.setVflex("1");
            this.ht1.setParent(htmlbox);
            // A click on the HTML text checks the radio and posts onCheck, so listeners see the
            // same event as a click on the radio itself.
            this.ht1.addEventListener("onClick", new EventListener () {
                public void onEvent(Event event) throws Exception 
                {
                  ZKRadioButton.this.setChecked(true);
                  Events.postEvent(Events.ON_CHECK,ZKRadioButton.this, null);
                }
            });
            this.ht1.setContent(ix);
			super.setVisible(visib);
            setLabel(null);
            htmlbox.setVisible(visib);
            return true;
        }
        if (htmlbox != null) {
            htmlbox.setVisible(visib);
            setLabel(null);
            return true;
        }
        return false;
     }
     /**
      * The child count is read once, and index 0 is removed each pass while the remaining children
      * shift forward. Clearing htmlbox lets a later setVisible build a new wrapper.
      */
     public void destroy() {
        if (htmlbox != null) {
            List children = htmlbox.getChildren();
            int iz = children.size();
            Component comp = null;
            for (int ij=0;ij<iz;ij++) {
                if ((comp = (Component) children.get(0)) != null) {
                    htmlbox.removeChild(comp);
                    comp.setParent(null);
                }
            }
            htmlbox.setParent(null);
            htmlbox = null;
        }
     } 

     /** Aggiunge una classe di stile al component. */
     private void addCssClass(String cssClassName) {
         // A null sclass is replaced by the name alone. The match is by substring, so a name inside
         // a longer class counts as present.
         if (getSclass() == null) {
             setSclass(cssClassName);
         } else if (getSclass().indexOf(cssClassName) < 0) {
             setSclass(getSclass() + " " + cssClassName);
         }
     }
     
     /** Rimuove una classe di stile al component. */
     private void removeCssClass(String cssClassName) {
         // Removal matches whole space-separated tokens and removes only the first match.
         if (getSclass() != null) {
        	 List sclasses = new ArrayList(Arrays.asList(getSclass().split(" ")));
             int index = sclasses.indexOf(cssClassName);
             if (index >= 0) {
                 sclasses.remove(index);
                 setSclass(join(sclasses, " "));
             }
         }
     }
     
     /**
      * Appends the divider after every element, so ["a","b"] with " " gives "a b ".
      */
     private String join(List<String> lista, String divisore) {
         StringBuilder sb = new StringBuilder();

         for (String s : lista) {
             sb.append(s + divisore);
         }

         return sb.toString();
     }
}
