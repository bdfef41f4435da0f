package com.veltera.gui.client.zk;

import com.veltera.gui.ScreenUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Div;
import org.zkoss.zul.Label;

/**
 * The Class ZKFrame.
 */
class ZKFrame extends Div implements ZKConstants {

	
		/** The high color. */
	    private Color highColor = Color.white;

	    /** The low color. */
	    private Color lowColor = Color.gray;

	    /** The fill color. */
	    private Color fillColor = null;

	    /** The fill color2. */
	    private Color fillColor2 = null;

	    /** The fill percent. */
	    private int fillPercent = 100;

	    /** The title. */
	    private String title;

	    /** The title position. */
	    private int titlePosition;

	    /** The style. */
	    private int style;

	    /** The style width. */
	    private int styleWidth;

	    /** The style3 d. */
	    private int style3D;

	    /** The full height. */
	    private boolean fullHeight;

	    /** The alternate. */
	    private boolean alternate;

	    /** The font. */
	    private LocalFontCmp font;

	    /** The fg. */
	    private Color fg;

	    /** The bg. */
	    private Color bg;
	    
		/** The StyleTot. */
		private String StyleTot ="";
		
	    /** The border color. */
		private String borderColor ="";
		
	    /** The border width. */
		private String borderWidth ="border-width:1px;";
		
	    /** The border style. */
		private String borderStyle ="border:outset;";
		
	    /** The border fg. */
		private String borderFg ="";

	    /** The border bg. */
	    private String borderBg ="";
			
	    /** The width. */
	    private int width = 0;

	    /** The height. */
	    private int height = 0;

	    /** The start y. */
	    private int startY = 0; 

	    /** The x. */
	    private int x = 0;

	    /** The y. */
	    private int y = 0;
	    
	    /** The lltitle. */
	    private org.zkoss.zul.Label  lltitle = null;
	    
	    /** The havecss. */
	    private boolean havecss;
	    
	    /** The style font. */
	    private String styleFONT;
	    
	    /** The positionstr. */
	    private String positionstr	="position:absolute;";
	    
	    
	    /** The is visible. */
	    private boolean isVisible = false;

    /**
	     * Instantiates a new zK frame.
	     */
	    public ZKFrame() {
			StyleTot = positionstr;
			styleFONT="";
			havecss=false;
		}


	    /**
	     * Repaint.
	     */
	    public void repaint(){}

	    /**
	     * Sets the title.
	     *
	     * @param title the new title
	     */
	    public void setTitle(String title) {
			// The raw title is kept even when no label can be built yet, so setVisible and
			// setBackground can rebuild it later once a font exists.
			String label = this.title = title;
			// With no font nothing is drawn and any earlier label stays in place; a null or empty
			// title removes it.
			if (font != null && label != null && label.length()>0) {
				int height = font.getHeight();
				int offsetx = 10;
				StringBuffer sb = new StringBuffer(label);
				ScreenUtility.getMnemonicIdx(sb);
				// A space is padded on each side and the padded text is what gets measured.
				label = ' ' + sb.toString() + ' ';
				int stringWidth = font.computeScreenWidth(label);
				Dimension dimension = new Dimension(width, this.height);
				Color bc = (fg != null) ? fg : Color.black;
				int x = 0, y = 0;
				// Position 1 or any unknown value is top-left, 2 top-centre, 3 top-right, 4 to 6
				// bottom left, centre and right, 7 centred both ways. Titles on the top edge sit
				// half a font height above the frame unless fullHeight is set. Example: width 200,
				// text width 60, centred gives x = 100 - 30 - 1 = 69.
				switch (titlePosition) {
				case 2 :
					x = dimension.width / 2 - stringWidth / 2 -1;
					y = (fullHeight) ? -1 : -height / 2;
					break;
				case 3 :
					x = dimension.width - stringWidth - offsetx -1;
					y = (fullHeight) ? -1 : -height / 2;
					break;
				case 4 :
					x = offsetx -1;
					y = dimension.height - (fullHeight ?  height -3 : height / 2);
					break;
				case 5 :
					x = dimension.width / 2 - stringWidth / 2 -1;
					y = dimension.height - (fullHeight ?  height -3 : height / 2);
					break;
				case 6 :
					x = dimension.width - stringWidth - offsetx -1;
					y = dimension.height - (fullHeight ?  height - 3 : height / 2);
					break;
				case 7 :
					x = dimension.width / 2 - stringWidth / 2 -1;
					y = dimension.height / 2 - height / 2;
					break;
				default :
					x = offsetx -1;
					y = (fullHeight) ? -1 : -height / 2;
					break;
				}

				// The old label is removed first so repeated rebuilds from setVisible and
				// setBackground do not stack titles.
				if (lltitle != null) this.removeChild(lltitle);
				
				lltitle=new Label(label);
				
				String stylelabel = "position:absolute;";
				
				if (bc != null){
					stylelabel += "color:"+ZkUtility.intToStrHEX(bc)+";";
				}	
				if (bg != null){
					stylelabel += "background-color:"+ZkUtility.intToStrHEX(bg)+";";
				}
				if (styleFONT != null) stylelabel += styleFONT;
				lltitle.setStyle(stylelabel);
								
				lltitle.setLeft(ZkUtility.intToStrSFX(x,"px"));
				lltitle.setTop(ZkUtility.intToStrSFX(y,"px"));
				
				int labelWidth =font.computeScreenWidth(label);
				int difWidth = width-labelWidth; 
				// When the text is within half a character of the frame width, the label is
				// stretched to the full width instead. Example: width 100, text 96, character
				// width 8 gives 4 <= 4.
				if ( difWidth <= font.getWidth()/2) { 
					lltitle.setWidth("100%");
				}
				this.appendChild(lltitle);
			} else if (lltitle != null && (label == null || label.length() == 0)) {
				this.removeChild(lltitle);
				lltitle = null;
			}
		}
				
	    /**
	     * Sets the title position.
	     *
	     * @param titlePosition the title position
	     * @param fullHeight the full height
	     */
	    public void setTitlePosition(int titlePosition, boolean fullHeight) {
			this.titlePosition = titlePosition;
			this.fullHeight = fullHeight;
			// Replaying the current visibility rebuilds the title at the new position when the
			// frame is shown.
			this.setVisible(isVisible);
		}
	    
    /**
	     * Sets the style.
	     *
	     * @param style the new style
	     */
	    public void setStyle(int style) {
			this.style = style;
		}

    /**
	     * Sets the style width.
	     *
	     * @param styleWidth the new style width
	     */
	    public void setStyleWidth(int styleWidth) {
			this.styleWidth = styleWidth;
			// The written border width is styleWidth plus one, so 0 gives 1.
			borderWidth ="border-width:"+ZkUtility.intToStrSFX(styleWidth+1)+";";
			renderStyle();
		}

    /**
	     * Sets the style3 d.
	     *
	     * @param style3D the new style3 d
	     */
	    public void setStyle3D(int style3D) {
			this.style3D = style3D;
			// Only 0 and 4 to 7 change the border; other values keep the previous border style.
			switch(this.style3D) {
			case 0:borderStyle="border:solid;";break;
			case 4: borderStyle="border:outset;";break;
			case 5: borderStyle="border:inset;";break;
			case 6: borderStyle="border:groove;";break;
			case 7: borderStyle="border:ridge;";break;
			}
			renderStyle();
		}

    /**
	     * Sets the alternate.
	     *
	     * @param alternate the new alternate
	     */
	    public void setAlternate(boolean alternate) {
			this.alternate = alternate;
		}

    /**
	     * Sets the full height.
	     *
	     * @param fullHeight the new full height
	     */
	    public void setFullHeight(boolean fullHeight) {
			this.fullHeight = fullHeight;
		}

    /**
	     * Sets the high color.
	     *
	     * @param color the new high color
	     */
	    public void setHighColor(Color color) {
			highColor = color;
		}

    /**
	     * Sets the low color.
	     *
	     * @param color the new low color
	     */
	    public void setLowColor(Color color) {
			lowColor = color;
		}

	private void renderStyle(){
		String style ="";
		// The whole inline style is rebuilt from its parts each time, so every setter that changes
		// a part has to call this.
		setStyle(positionstr+StyleTot+borderFg+borderBg+borderStyle+borderWidth+borderColor+(fillColor!=null?";background-color:"+ZkUtility.intToStrHEX(fillColor):"")+";");
	}
	
    /**
	     * Sets the fill color.
	     *
	     * @param color the new fill color
	     */
	    public void setFillColor(Color color) {
			fillColor = color;
			renderStyle();
		}

    /**
	     * Sets the fill color2.
	     *
	     * @param color the new fill color2
	     */
	    public void setFillColor2(Color color) {
			fillColor2 = color;
		}

    /**
	     * Sets the fill percent.
	     *
	     * @param i the new fill percent
	     */
	    public void setFillPercent(int i) {
			fillPercent = i;
		}

	    /**
		     * Sets the background.
		     *
		     * @param c the new background
		     */
		    public void setBackground(Color c) {
			bg = c;
			// A null background keeps the previous background string and leaves the title as it
			// was.
			if (bg!= null){
				borderBg = "background-color:"+ZkUtility.intToStrHEX(c)+";";
				setTitle(title);
			}
			renderStyle();
		}

	    /**
		     * Sets the foreground.
		     *
		     * @param c the new foreground
		     */
		    public void setForeground(Color c) {
			fg = c;
			if (fg!=null) {
				borderFg = "color:"+ZkUtility.intToStrHEX(fg)+";";
				// A black foreground gives a gray border; any other colour is used for the border
				// as well. A null colour keeps the previous strings.
				if (!ZkUtility.intToStrHEX(fg).equals("#000000" )){
					borderColor = "border-color:"+ZkUtility.intToStrHEX(fg)+";";
				}
				else{
					borderColor = "border-color:gray;";
				}
			}
			renderStyle();
		}

    /**
	     * Gets the background.
	     *
	     * @return the background
	     */
	    public Color getBackground() {
			return bg;
		}

    /**
	     * Gets the foreground.
	     *
	     * @return the foreground
	     */
	    public Color getForeground() {
			return fg;
		}

    public void requestFocus() {
			this.focus();
		}

    /**
	     * Sets the size.
	     *
	     * @param dim the new size
	     */
	    public void setSize(Dimension dim) {
			if(dim != null) {
				setSize(dim.width, dim.height);
			}
		}

    /**
	     * Sets the size.
	     *
	     * @param sizeWidth the size width
	     * @param sizeHeight the size height
	     */
	    public void setSize(int sizeWidth, int sizeHeight) {
	    	// The font's height sets the vertical offset; without a font it is 0.
	    	int fontHeight = (font != null) ? font.getHeight() : 0;
			int offsetX = 0;
			width = sizeWidth - offsetX -1;
			// Top-titled frames start half a font height lower, so a title centred on the top
			// border stays inside the component's box. Example: size 200x100, font height 16,
			// fullHeight false: offsetY 9, startY 8, height 100-8-2 = 90. Bottom titles use startY
			// 1 and height 100-1-9 = 90.
			int offsetY = fullHeight ? 1 : 1+fontHeight/2;
			switch(titlePosition){
			case 4:
			case 5:
			case 6:
				startY = 1;
				height = sizeHeight-startY-offsetY;
				break;
			default :
				startY = offsetY-1;
				height = sizeHeight-startY-2;
				break;
			}
			setLeft(ZkUtility.intToStrSFX(x+offsetX,"px"));
			// startY is added to y here and subtracted again in getBounds, so the reported bounds
			// match the requested location.
			setTop(ZkUtility.intToStrSFX(y+startY,"px"));
			setWidth(ZkUtility.intToStrSFX(width,"px"));
			setHeight(ZkUtility.intToStrSFX(height,"px"));
		}

    /**
	     * Sets the location.
	     *
	     * @param x the x
	     * @param y the y
	     */
	    public void setLocation(int x, int y) {
	    	// The location is applied only when at least one coordinate is non-negative, but x and
	    	// y are stored either way for later setSize calls.
	    	if (x >= 0 || y >= 0){
	    		positionstr	="position:absolute;";
				setLeft(ZkUtility.intToStrSFX(x,"px"));
				setTop(ZkUtility.intToStrSFX(y+startY,"px"));
	    	}
	    	this.x = x;
	    	this.y=y;
		}

    /**
	     * Sets the bounds.
	     *
	     * @param newX the new x
	     * @param newY the new y
	     * @param newWidth the new width
	     * @param newHeight the new height
	     */
	    public void setBounds(int newX, int newY, int newWidth, int newHeight) {
			// setSize rewrites left and top with the new startY, so it has to run after the
			// location is stored.
			setLocation(newX, newY);
			setSize(newWidth, newHeight);	
		}

	    /**
		     * Gets the size.
		     *
		     * @return the size
		     */
		    public Dimension getSize(){
			Dimension size = null;
			String widthSR = this.getWidth();
			String heightSR = this.getHeight();
			
			return size = new Dimension(ZkUtility.strSFXToInt(widthSR,"px"), ZkUtility.strSFXToInt(heightSR,"px")); 
		}

	    /**
		     * Gets the bounds.
		     *
		     * @return the bounds
		     */
		    public Rectangle getBounds(){
			Rectangle size = null;
			String top = this.getTop();
			String left = this.getLeft();
			String widthSR = this.getWidth();
			String heightSR = this.getHeight();
			
			return size = new Rectangle(ZkUtility.strSFXToInt(left,"px"),ZkUtility.strSFXToInt(top,"px")-startY, ZkUtility.strSFXToInt(widthSR,"px"), ZkUtility.strSFXToInt(heightSR,"px")); 
		}

	    /**
		     * Sets the font.
		     *
		     * @param f the new font
		     */
		    public void setFont(Font f){
		}  

	    /**
		     * Checks if is enabled.
		     *
		     * @return true, if is enabled
		     */
		    public boolean isEnabled(){
	    	return true;
	    }
	    /**
		     * Sets the enabled.
		     *
		     * @param enabled the new enabled
		     */
		    public void setEnabled(boolean enabled){}

	    /**
		     * Intsetstyle.
		     *
		     * @param stylestr the stylestr
		     */
		    protected void intsetStyle(String stylestr){
				// While hidden, style strings pile up in StyleTot and renderStyle folds them in
				// once the frame is shown; while visible they are added to StyleTot and rendered
				// at once.
				if (this.isVisible()){
					StyleTot += stylestr;
					renderStyle();
				}	
				else{
					StyleTot += stylestr;
				}
			}
	    
	    /**
		     * Sets the visible.
		     *
		     * @param visible the new visible
		     */
		    @Override
		public boolean setVisible(boolean visible) {
		    	// Stored before the title rebuild so setTitlePosition can replay the same state.
		    	isVisible = visible; 
		    	if (visible) {
			    	setTitle(title);
			    	renderStyle();
	    		}
			return super.setVisible(visible);
		}

	    /**
		     * Sets the font.
		     *
		     * @param f the new font
		     */
		    public void setFont(LocalFontCmp f){
			font = f;
			if ( font != null &&(font.getFont()!=null)){
				// A null font, or one without an AWT font, keeps the previous CSS font string.
				styleFONT = ZkUtility.fontToStr(f.getFont());
			}
		}  

	    public Component getImageComponent() {
			return null;
		}

	    /* (non-Javadoc)
		     * @see org.zkoss.zul.Div#setSclass(java.lang.String)
		     */
		    @Override
		public void setSclass(String sclass) {
			super.setSclass(sclass);
	    	// The default class name "veltera_frame" does not count as custom CSS.
	    	if (sclass != null && sclass.length()>0 && !sclass.equals("veltera_frame")) {
	    		havecss = true;
	    	}
		}
	    /* (non-Javadoc)
		     * @see org.zkoss.zul.Div#setZclass(java.lang.String)
		     */
		    @Override
		public void setZclass(String zclass) {
			super.setZclass(zclass);
			if (zclass != null && zclass.length()>0 && !zclass.equals("veltera_frame")) {
	    		havecss = true;
	    	}
	    	
		}
		
}
