/*
 * Adapts a ZK Button to a Swing-like button API, turning bounds, colours, fonts, enabled state,
 * titles with mnemonics and bitmap strips into ZK size, position, label, image and inline style
 * values. Style pieces are kept in separate fields and merged by getStyleAll. While the button is
 * hidden, intsetStyle only queues them, and setVisible(true) writes the merged style. Bitmaps come
 * from one image cut into strips by ScreenUtility.getImage, with separate strip indexes for the
 * normal, disabled and rollover states. A title wrapped in <HTML> makes the first setVisible(true)
 * build an Hbox holding a raw HTML button that fires this button's onClick, hide this button
 * inside that box and send later visibility calls to the box; destroy takes the box apart.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ScreenUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.List;

import org.zkoss.image.AImage;
import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Button;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Html;

public class ZKButton extends Button implements ZKConstants {

    private String title;
    private Image image;
    /**
     * Strip indexes count from 1, and 0 means no strip for that state because getIcon returns null
     * below 1; width and height are the size of one strip.
     */
    private int bitmapNumber, bitmapDisabled, bitmapRollover, bitmapWidth, bitmapHeight;
    private boolean multiline;
    private int titlePosition;
    /**
     * Together with an empty cssIcon, this flag decides whether bitmap strips are drawn (see
     * canShowBitmap).
     */
    private boolean hasBitmap;

    private char mnemonic;
    private Color fg;
    private Color bg;

    /**
     * Style fragments queued by intsetStyle while the button is hidden; a non-empty value tells
     * setVisible(true) to write the merged style, after which it is cleared.
     */
    private String StyleTot = "";
    private String styleBG;
    private String styleFG;
    private String styleFONT;
    private String styleENABLED;
    /**
     * Set to an absolute-position rule by setLocation; getStyleAll returns nothing else while it
     * is empty.
     */
    private String positionstr = "";

    /**
     * Created by setHtmlComponent for <HTML> titles; ht1 being non-null is what lets setTitle
     * update the HTML text later.
     */
    private Hbox htmlbox;
    private Html ht1;
    private String htmlcontenthead;
    private String htmlcontenttail;
    private GuiFactoryImpl gf;
    /**
     * Icon class exactly as passed to setIconSclass, before any fa- mapping; a non-empty value
     * suppresses bitmaps.
     */
    private String cssIcon;
    
    public ZKButton(GuiFactoryImpl gf) {
        super();
        this.gf = gf;
        styleENABLED = "opacity:1;";
        StyleTot = positionstr;
    }
    
    public void setHasBitmap(boolean b) {
        this.hasBitmap = b;
    }

    public void setMultiline(boolean m) {
        this.multiline = m;
        // Re-applies the stored title so the label is rebuilt.
        setTitle(title);
    }

    public void setBitmapNumber(int n) {
        bitmapNumber = n;
        // Before setImage supplies an image, the index is only recorded and is used when the image
        // arrives.
        if (image != null) {
            setImageContent(getIcon(bitmapNumber));
        }
    }

    public void setBitmapDisabled(int n) {
        bitmapDisabled = n;
    }

    public void setBitmapRollover(int n) {
        bitmapRollover = n;
        if (image != null) {
            setHoverImageContent(getIcon(bitmapRollover));
        }
    }

    public void setBitmapPressed(int n) {
        
    }

    public void setBitmapWidth(int w) {
        bitmapWidth = w;
    }

    /**
     * Cuts strip number strip out of the current image and converts it to a ZK image; an index
     * below 1, a missing strip or an IOException during conversion each give null, which callers
     * pass on as no image.
     */
    private AImage getIcon(int strip) {
        AImage Return = null;
        if (strip > 0) {
            Image imageStrip = ScreenUtility.getImage(bitmapWidth, bitmapHeight, image, strip);
            if (imageStrip != null) {
                try {
                    Return = ZkUtility.imageAwtToZk(ZkUtility.toBufferedImage(imageStrip));
                } catch (IOException exception) {
                    
                }
            }
        }
        return Return;
    }
    
    /**
     * A CSS icon class takes precedence: while one is set, bitmap strips are not drawn even if
     * hasBitmap is true.
     */
    private boolean canShowBitmap() {
    	return hasBitmap && (cssIcon == null || cssIcon.length() == 0);
    }

    public void setImage(Image image, int width, int height, boolean brokenimg) {
    	// A non-null image switches hasBitmap on; a null image leaves the previous value.
    	hasBitmap |= image != null;
        if (canShowBitmap()) {
            this.image = image;
            bitmapHeight = height;
            // An earlier setBitmapWidth wins; otherwise the whole image width is used, so a 48px
            // image with no width given becomes one 48px strip.
            if (bitmapWidth == 0) {
                bitmapWidth = width;
            }
            if (bitmapNumber == 0) {
                bitmapNumber = 1;
            }
            if (brokenimg) {
                setImage("/resource/images/broken.png");
            } else {
                setImageContent(getIcon(bitmapNumber));
            }
            // With no rollover index set, getIcon(0) returns null and the hover image is cleared.
            setHoverImageContent(getIcon(bitmapRollover));
        }
    }

    public void setFlat(boolean f) {
        
    }

    public void setTitle(String t) {
        title = t;
        t = ScreenUtility.rightTrim(title);
        if (t != null) {
            // Only once the HTML wrapper exists: strips the 6-character opening tag and a trailing
            // </HTML>, then puts the text between the stored button head and tail.
            if (ht1 != null && t.toUpperCase().startsWith("<HTML")) {
                t = t.substring(6);
                if (t.toUpperCase().endsWith("</HTML>")) {
                    t = t.substring(0, t.length() - 7);
                }
                ht1.setContent(htmlcontenthead + t + htmlcontenttail);
            }
            StringBuffer sb = new StringBuffer(t);
            // The mnemonic is read from the same buffer at the returned index; when none is found,
            // the previous character is kept.
            int idx = ScreenUtility.getMnemonicIdx(sb);
            if (idx >= 0) {
                mnemonic = sb.charAt(idx);
            }
            // An icon with the title in position 0 or below shows no text; e.g. a bitmap button
            // titled Save gets an empty label and the tooltip Save.
            if ((cssIcon != null && cssIcon.length() > 0 && titlePosition <= 0)
            		|| (hasBitmap && titlePosition <= 0)) {
                setLabel(null);
                setTooltiptext(sb.toString());
            } else if (multiline) {
                setLabel(sb.toString());
            } else {
                setLabel(sb.toString());
            }
        }
    }

    public char getMnemonicChar() {
        return mnemonic;
    }

    public void setTitlePosition(int pos) {
        int oldPos = titlePosition;
        titlePosition = pos;
        // 1 puts the text after the icon, 3 does so vertically, and 4 keeps normal order
        // vertically; other values change neither direction nor orientation.
        switch (titlePosition) {
            case 1: setDir("reverse"); break;
            case 3: setDir("reverse"); setOrient("vertical"); break;
            case 4: setOrient("vertical"); break;
            default: break;
        }
        // I posizionamenti sono diversi solo se uno dei 2 è 0
        if ((oldPos == 0) ^ (pos == 0)) {
            // setTitle's label-versus-tooltip choice depends on the position being 0 or below, so
            // moving from 0 to 2 re-runs it and restores the label, while moving from 2 to 4 does
            // not.
            setTitle(title);
        }
    }

    public Color getBackground() {
        return bg;
    }

    public Color getForeground() {
        return fg;
    }

    public void requestFocus() {
        focus();
    }

    public void setSize(Dimension d) {
        if (d != null) {
            setSize(d.width, d.height);
        }
    }

    public void setSize(int w, int h) {
        // Sizes are stored as ZK pixel strings and read back by getSize and getBounds through
        // strSFXToInt.
        setWidth(ZkUtility.intToStrSFX(w, "px"));
        setHeight(ZkUtility.intToStrSFX(h, "px"));
    }

    public void setLocation(int x, int y) {
        // Either coordinate being non-negative turns on absolute positioning, which getStyleAll
        // then puts at the front of every merged style.
        if (x >= 0 || y >= 0) {
            positionstr = "position:absolute;";
        }
        setLeft(ZkUtility.intToStrSFX(x, "px"));
        setTop(ZkUtility.intToStrSFX(y, "px"));
    }

    public void setBounds(int x, int y, int w, int h) {
        setLocation(x, y);
        setSize(w, h);
    }

    public Dimension getSize() {
        Dimension Return = null;
        String dimw = getWidth();
        String dimh = getHeight();
        Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
        return Return;
    }

    public Rectangle getBounds() {
        Rectangle Return = null;
        String dimt = getTop();
        String diml = getLeft();
        String dimw = getWidth();
        String dimh = getHeight();
        int top = ZkUtility.strSFXToInt(dimt, "px");
        Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), top, ZkUtility.strSFXToInt(dimw, "px"),
                ZkUtility.strSFXToInt(dimh, "px"));
        return Return;
    }

    public boolean isEnabled() {
        return !isDisabled();
    }

    public void setEnabled(boolean b) {
        setDisabled(!b);
        // When disabling, the disabled strip replaces the image only if it exists; otherwise the
        // current image stays and the 0.6 opacity set below fades it.
        if (canShowBitmap()) {
	        if (b) {
	            setImageContent(getIcon(bitmapNumber));
	        } else {
	            if (getIcon(bitmapDisabled) != null) {
	                setImageContent(getIcon(bitmapDisabled));
	            }
	        }
        }
        if (b) {
            styleENABLED = "opacity:1;";
        } else {
            styleENABLED = "opacity:0.6;";
        }
        intsetStyle(styleENABLED);
    }

    @Override
    public boolean setVisible(boolean v) {
        if (v) {
            // A bitmap button under the bs mold keeps its mold; every other case takes the
            // factory's current mold.
            if (!canShowBitmap() || !"bs".equals(gf.getCurrentMold())) {
                setMold(gf.getCurrentMold());
            }

            // force btn empty styles!
            if ((!canShowBitmap()) && "bs".equals(gf.getCurrentMold()) && getSclass() != null && getSclass() != ""
            		&& getZclass() != null && getZclass() != "") {
                setZclass("btn btn-default");
            }
            // Queued styles are written merged from the current fragments, not from the queued
            // text itself.
            if (StyleTot.length() > 0) {
                setStyle(getStyleAll());
                StyleTot = "";
            }
            // The first showing of an <HTML> title swaps in the wrapper and returns false without
            // touching the wrapper's own visibility.
            if (setHtmlComponent(title)) {
                return false;
            }
        }
        // Once wrapped, visibility goes to the wrapper, so the HTML button and this hidden button
        // appear and disappear together.
        if (htmlbox != null) {
            return htmlbox.setVisible(v);
        } else {
            return super.setVisible(v);
        }
    }

    @Override
    public void setSclass(String s) {
        // Any class other than "veltera_button" replaces the inline style with the position part
        // only.
        if(!s.equals("veltera_button")) {
            setStyle(positionstr);
        }
        super.setSclass(s);
    }

    @Override
    public void setZclass(String s) {
        super.setZclass(s);
    }

    public void setBackground(Color c) {
        bg = c;
        if (c != null) {
            // The colour becomes a CSS hex rule merged through intsetStyle, so it applies at once
            // if the button is visible, or on the next showing otherwise.
            styleBG = "background:" + ZkUtility.intToStrHEX(c) + ";";
            intsetStyle(styleBG);
        }
    }

    public void setForeground(Color c) {
        fg = c;
        if (c != null) {
            styleFG = "color:" + ZkUtility.intToStrHEX(c) + ";";
            intsetStyle(styleFG);
        }
    }

    public void setFont(Font f) {
        if (f != null) {
            styleFONT = ZkUtility.fontToStr(f);
            intsetStyle(styleFONT);
        }
    }

    /**
     * A visible button gets the full merged style now and the queue is emptied; a hidden one only
     * appends the fragment, which marks the queue as pending.
     */
    protected void intsetStyle(String s) {
        if (isVisible()) {
            setStyle(getStyleAll());
            StyleTot = "";
        } else {
            StyleTot += s;
        }
    }

    private String getStyleAll() {
        String Return = positionstr;
        // Without a position rule the merged style is empty, so font, colour and opacity are
        // emitted only after setLocation has set one.
        if (positionstr.length() == 0) {
            return Return;
        }
        // Font, colours and opacity are merged only under the factory's default mold.
        if (gf.isDefaultMold()) {        	
            if (styleFONT != null) {
                Return += styleFONT;
            }
            if (styleBG != null) {
                Return += styleBG;
            }
            if (styleFG != null) {
                Return += styleFG;
            }
            // Opacity is added for enabled buttons, and for disabled ones only when there is no
            // disabled strip: bitmapDisabled 0 gives opacity:0.6, while bitmapDisabled 2 shows
            // strip 2 unfaded.
            if (canShowBitmap() && styleENABLED != null &&
            		(isEnabled() || (!isEnabled() && bitmapDisabled == 0))) {
                Return += styleENABLED;
            }        	
        }
        return Return;
    }

    private boolean setHtmlComponent(String t) {
        // Runs at most once per wrapper; once it exists, further calls return false.
        if (htmlbox == null) {
            if (t != null && t.toUpperCase().startsWith("<HTML")) {
                t = t.substring(6);
                if (t.toUpperCase().endsWith("</HTML>")) {
                    t = t.substring(0, t.length() - 7);
                }
                // The wrapper copies this button's style, position and size so the HTML button
                // takes the same place.
                htmlbox = new Hbox();
                htmlbox.setAlign("top");
                htmlbox.setSpacing("0px");
                htmlbox.setStyle(getStyleAll());
                htmlbox.setLeft(getLeft());
                htmlbox.setTop(getTop());
                htmlbox.setWidth(getWidth());
                htmlbox.setHeight(getHeight());
                ht1 = new Html() {
                    protected boolean isChildable() {
                        return true;
                    }};
                ht1.setParent(htmlbox);
                // The raw button fills the wrapper and, on click, sends an onClick event addressed
                // to this button's uuid, so listeners registered on this button still fire.
                htmlcontenthead = "<button style='" + getStyleAll() + "width:100%; height:100%;' onclick=\"zAu.send(new zk.Event(zk.Widget.$(" + this.getUuid() + "), 'onClick'));\""
                		+ " class='" + _zclass + "' "
                		+ ">";
                
                if (getIconSclass() != null && !"".equals(getIconSclass())) {
                	htmlcontenthead += String.format("<i class='%s'></i>", this.getIconSclass());
                }
                
                htmlcontenttail = "</button>";
                ht1.setContent(htmlcontenthead + t + htmlcontenttail);
                // getParent must be read before setParent(htmlbox) changes it, so the wrapper
                // joins the old parent first and this hidden button then moves under it.
                super.setVisible(false);
                htmlbox.setParent(getParent());
                setParent(htmlbox);
                return true;
            }
        }
        return false;
    }

    public void destroy() {
        if (htmlbox != null) {
            List lstch = htmlbox.getChildren();
            int lstchn = lstch.size();
            Component c = null;
            // The child count is taken once and index 0 is removed on each pass because each
            // removal shifts the rest down; this also detaches this button.
            for (int i = 0; i < lstchn; i++) {
                if ((c = (Component) lstch.get(0)) != null) {
                    htmlbox.removeChild(c);
                    c.setParent(null);
                }
            }
            htmlbox.setParent(null);
            htmlbox = null;
        }
    }

	@Override
	public void setIconSclass(String iconClass) {
		// A null class is ignored, leaving any earlier icon in place.
		if (iconClass != null) {
			this.cssIcon = iconClass;
			// An fa- name is rewritten to ZK's z-icon- form, e.g. fa-save becomes z-icon-save,
			// while cssIcon keeps the name as passed.
			if (iconClass.startsWith("fa-")) {
				iconClass = iconClass.replace("fa-", "z-icon-");
			}
			super.setIconSclass(iconClass);
		}
	}
    
    
}
