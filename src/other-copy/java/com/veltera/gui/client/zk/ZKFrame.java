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
 * A frame drawn as a styled div with an optional title label.
 * 
 */
class ZKFrame extends Div implements ZKConstants {
	public static final String rcsid = "$Id: ZKFrame.java 24025 2017-06-26 14:25:06Z devuser_02 $";
	// - //
	// Attributes
	// - //
	private Color highColor = Color.white, lowColor = Color.gray;
	private Color fillColor = null, fillColor2 = null;
	private int fillPercent = 100;
	private String title;
	private int titlePosition;
	private int style, styleWidth, style3D;
	private boolean fullHeight, alternate;
	private LocalFontCmp font;
	private Color fg, bg;
	private String StyleTot = "";
	private String borderColor = "";
	private String borderWidth = "border-width:1px;";
	private String borderStyle = "border:outset;";
	private String borderFg = "";
	private String borderBg = "";
	private int width = 0, height = 0, startY = 0, x = 0, y = 0;
	private Label lltitle = null;
	private boolean havecss;
	private String styleFONT;
	private String positionstr = "";
	private boolean isVisible = false;

	public ZKFrame() {
		StyleTot = positionstr;
		styleFONT = "";
		havecss = false;
	}

	/**
	 * nothing
	 */
	public void repaint() {
	}

	/**
	 * set Title The frame title can be put in the center, left, right, up, down
	 * or center and down
	 * 
	 * @param t
	 */
	public void setTitle(String t) {
		String tt = t;
		title = t;
		// The label is built only once a font is set and the title is non-empty. Otherwise the
		// text is only stored (an empty title also drops any shown label), and setVisible(true)
		// tries again.
		if ((font != null) && (tt != null) && (tt.length() > 0)) {
			int fontHeight = font.getHeight();
			int tenthW = 10;
			StringBuffer sb = new StringBuffer(tt);
			ScreenUtility.getMnemonicIdx(sb);
			String frameTitle = " " + sb + " ";
			int lenTitle = font.computeScreenWidth(frameTitle);
			Dimension size = new Dimension(this.width, this.height);
			Color colorTitle = fg != null ? fg : Color.black;
			int tx, ty;
			switch (this.titlePosition) {
			case 2: // center and up
				// Centred example: width 200 and a title 60 px wide give tx = 100 - 30 - 1 = 69.
				tx = (size.width / 2) - (lenTitle / 2) - 1;
				// The negative offset centres the title on the top border; the clamp below pins it
				// to 0. For example, a 12 px font gives -6, which becomes 0.
				ty = -fontHeight / 2;
				break;
			case 3: // right and up
				tx = size.width - lenTitle - tenthW - 1;
				ty = -fontHeight / 2;
				break;
			case 4: // left and down
				tx = tenthW - 1;
				ty = size.height - fontHeight / 2;
				break;
			case 5: // center and down
				tx = (size.width / 2) - (lenTitle / 2) - 1;
				ty = size.height - fontHeight / 2;
				break;
			case 6: // right and down
				tx = size.width - lenTitle - tenthW - 1;
				ty = size.height - fontHeight / 2;
				break;
			case 7: // in center of border
				tx = (size.width / 2) - (lenTitle / 2) - 1;
				ty = (size.height - fontHeight) / 2;
				break;
			default: // left
				tx = tenthW - 1;
				ty = -fontHeight / 2;
			}
			// creo il label
			if (lltitle != null) {
				// Drops the previous label so repeated setTitle or setVisible calls do not stack
				// titles.
				this.removeChild(lltitle);
			}
			lltitle = new Label(frameTitle);
			String tstyle = "position:absolute;";
			if (colorTitle != null) {
				tstyle += "color:" + ZkUtility.intToStrHEX(colorTitle) + ";";
			}
			if (bg != null) {
				tstyle += "background-color:" + ZkUtility.intToStrHEX(bg) + ";";
			}
			if (styleFONT != null) {
				tstyle += styleFONT;
			}
			lltitle.setStyle(tstyle);
			lltitle.setLeft(ZkUtility.intToStrSFX(Math.max(0, tx),
					"px"));
			lltitle.setTop(ZkUtility.intToStrSFX(Math.max(0, ty), "px"));

			lenTitle = font.computeScreenWidth(frameTitle);
			// A title within half a character of the frame width is stretched to the full width.
			if ((this.width - lenTitle) <= font.getWidth() / 2) {
				lltitle.setWidth("100%");
			}
			this.appendChild(lltitle);
		} else if ((lltitle != null) && ((tt == null) || (tt.length() == 0))) {
			this.removeChild(lltitle);
			lltitle = null;
		}
	}

	/**
	 * setTitlePosition
	 * 
	 * @param p
	 * @param fh
	 */
	public void setTitlePosition(int p, boolean fh) {
		titlePosition = p;
		fullHeight = fh;
		// recalculate the title
		setVisible(isVisible);
	}

	/**
	 * setStyle
	 * 
	 * @param s
	 */
	public void setStyle(int s) {
		style = s;
	}

	/**
	 * setStyleWidth
	 * 
	 * @param s
	 */
	public void setStyleWidth(int s) {
		styleWidth = s;
		// The CSS border width is one more than the given style width.
		borderWidth = "border-width:" + ZkUtility.intToStrSFX(s + 1) + ";";
	}

	/**
	 * setStyle3D
	 * 
	 * @param s
	 */
	public void setStyle3D(int s) {
		style3D = s;
		// Values other than 0 and 4 to 7 leave the current border style, initially outset.
		switch (style3D) {
		case 0:
			borderStyle = "border:solid;";
			break; // normal frame
		case 4:
			borderStyle = "border:outset;";
			break; // frame 3d raised
		case 5:
			borderStyle = "border:inset;";
			break; // frame 3d lowered
		case 6:
			borderStyle = "border:groove;";
			break; // groove frame
		case 7:
			borderStyle = "border:ridge;";
			break; // ridge frame
		}
		// Once a CSS class has been set, inline border styles are no longer written.
		if (!havecss) {
			setStyle(positionstr + StyleTot + borderFg + borderStyle
					+ borderWidth + borderColor);
		}
	}

	/**
	 * setAlternate
	 * 
	 * @param s
	 */
	public void setAlternate(boolean s) {
		alternate = s;
	}

	/**
	 * setFullHeight
	 * 
	 * @param s
	 */
	public void setFullHeight(boolean s) {
		fullHeight = s;
	}

	/**
	 * 
	 * @param hc
	 */
	public void setHighColor(Color hc) {
		highColor = hc;
	}

	/**
	 * 
	 * @param lc
	 */
	public void setLowColor(Color lc) {
		lowColor = lc;
	}

	/**
	 * 
	 * @param fc
	 */
	public void setFillColor(Color fc) {
		fillColor = fc;
	}

	/**
	 * 
	 * @param fc2
	 */
	public void setFillColor2(Color fc2) {
		fillColor2 = fc2;
	}

	/**
	 * 
	 * @param fp
	 */
	public void setFillPercent(int fp) {
		fillPercent = fp;
	}

	/**
	 * Sets the background color
	 * 
	 * @param c
	 */
	public void setBackground(Color c) {
		bg = c;
		if (c != null) {
			borderBg = "background:" + ZkUtility.intToStrHEX(c) + ";";
		}
	}

	public void setForeground(Color c) {
		fg = c;
		if (c != null) {
			borderFg = "color:" + ZkUtility.intToStrHEX(c) + ";";
			// A black foreground gives a gray border instead of a black one.
			if (!ZkUtility.intToStrHEX(fg).equals("#000000")) {
				borderColor = "border-color:" + ZkUtility.intToStrHEX(fg)
						+ ";";
			} else {
				borderColor = "border-color:gray;";
			}
			if (!havecss) {
				setStyle(positionstr + StyleTot + borderFg + borderStyle
						+ borderWidth + borderColor);
			}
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

	/**
	 * setSize
	 * 
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h) {
		// get the font height
		int fontHeight = (font != null) ? font.getHeight() : 0;
		// calculate size
		int startX = 0;
		this.width = w - startX - 1;
		// Worked case: h = 100, a 12 px font and no full height give titleShift 7. A title on top
		// gives startY 6 and height 92; a title below gives startY 1 and height 92.
		int titleShift = (fullHeight) ? 1 : (1 + (fontHeight / 2));
		switch (titlePosition) {
		case 4: // title left down
		case 5: // title center down
		case 6: // title right down
			startY = 1;
			this.height = h - startY - titleShift;
			break;
		default:
			startY = titleShift - 1;
			this.height = h - startY - 2;
			break;
		}
		// Left and top are rewritten from the x and y stored by setLocation. For that reason
		// setBounds stores the location before sizing.
		this.setLeft(ZkUtility.intToStrSFX(x + startX, "px"));
		this.setTop(ZkUtility.intToStrSFX(y + startY, "px"));
		this.setWidth(ZkUtility.intToStrSFX(width, "px"));
		this.setHeight(ZkUtility.intToStrSFX(height, "px"));
	}

	/**
	 * setLocation
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y) {
		// setto lo stile di default
		if (x >= 0 || y >= 0) {
			positionstr = "position:absolute;";
			this.setLeft(ZkUtility.intToStrSFX(x, "px"));
			// Uses startY from the previous setSize; the next setSize corrects it.
			this.setTop(ZkUtility.intToStrSFX(y + startY, "px"));
		}
		this.x = x;
		this.y = y;
	}

	/**
	 * setBounds
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 */
	public void setBounds(int x, int y, int w, int h) {
		setLocation(x, y);
		setSize(w, h);
	}

	/**
	 * getSize
	 * 
	 * @return Dimension
	 */
	public Dimension getSize() {
		Dimension Return = null;
		String dimw = this.getWidth();
		String dimh = this.getHeight();
		Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"),
				ZkUtility.strSFXToInt(dimh, "px"));
		return Return;
	}

	/**
	 * getBounds
	 * 
	 * @return Rectangle
	 */
	public Rectangle getBounds() {
		Rectangle Return = null;
		String dimt = this.getTop();
		String diml = this.getLeft();
		String dimw = this.getWidth();
		String dimh = this.getHeight();
		Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"),
				ZkUtility.strSFXToInt(dimt, "px"), ZkUtility.strSFXToInt(dimw,
						"px"), ZkUtility.strSFXToInt(dimh, "px"));
		return Return;
	}

	/**
	 * font is managed by LocalFontCmp
	 * 
	 * @param f
	 */
	public void setFont(Font f) {

	}

	/**
	 * not controlled
	 * 
	 * @return return <code>boolean</code>
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * not controlled
	 * 
	 * @param b
	 */
	public void setEnabled(boolean b) {

	}

	protected void intsetStyle(String s) {
		if (isVisible()) {
			// s is kept with the earlier pieces and the whole inline style is rebuilt at once.
			StyleTot += s;
			this.setStyle(positionstr + StyleTot + (havecss ? "" : borderFg + borderStyle + borderWidth + borderColor));
		} else {
			StyleTot += s;
		}

	}

	public boolean setVisible(boolean v) {
		isVisible = v;
		if (v) {
			// The title is rebuilt on every show, picking up the current font, colours and size.
			this.setTitle(title);
			if (!havecss) {
				this.setStyle(positionstr + StyleTot + borderFg + borderStyle
						+ borderWidth + borderColor);
			} else {
				this.setStyle(positionstr + StyleTot);
			}
		}
		return super.setVisible(v);
	}

	public void setFont(LocalFontCmp f) {
		font = f;
		if (font != null) {
			if (font.getFont() != null) {
				styleFONT = ZkUtility.fontToStr(f.getFont());
			}
		}
	}

	public Component getImageComponent() {
		return null;
	}

	public void setSclass(String s) {
		// setto lo stile di default
		if (s != null && !s.equals("veltera_frame")) {
			// A non-default class keeps only the position inline and stops border styling from
			// here on.
			super.setStyle(positionstr);
		}
		super.setSclass(s);
		if (s != null && s.length() > 0 && !s.equals("veltera_frame")) {
			havecss = true;
		}
	}

	public void setZclass(String s) {
		// setto lo stile di default
		super.setStyle(positionstr);
		super.setZclass(s);
		if (s != null && s.length() > 0 && !s.equals("veltera_frame")) {
			havecss = true;
		}
	}

}
