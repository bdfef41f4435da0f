/*
 * Wraps either a ZK Datebox or a ZK Timebox, chosen once at construction, and fronts it with
 * AWT-style calls for value, geometry, colour and focus. The last accepted date is kept in
 * mysavedate, and setDate, getDate and requestFocus fall back to it when the box yields null while
 * empty is not allowed, or when the box throws. Style pieces from alignment, colour and font calls
 * are collected in StyleTot while the box is hidden and are written as one inline style once it is
 * visible. setVisible(true) flushes any pending style and then applies the min/max date constraint
 * built by loadConstraint.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;

import org.zkoss.zk.ui.Component;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Timebox;
import org.zkoss.zul.impl.InputElement;

/**
 * An input component with a drop-down datebox.
 * It can be configured to accept times only or dates.
 * 
 */
public class ZKDateEntry implements ZKConstants {
	public static final String rcsid = "$Id: ZKDateEntry.java 23400 2017-02-21 10:57:52Z devuser_01 $";
	// TODO handle showNone
	private boolean showNone;
	private Color foreground;

	/**
	 * Date Box Widget
	 */
	private class MyDateBox extends Datebox implements PicobolWidget {
		/**
		 * Every PicobolWidget method here is a no-op or returns a fixed false, true or null,
		 * except requestFocus, which hands off to ZK focus; geometry and colour are handled by the
		 * outer class instead.
		 */
		public void setActiveAccept(boolean b) {
		}

		public boolean getActiveAccept() {
			return false;
		}

		public void setSelfAct(boolean b) {
		}

		public boolean getSelfAct() {
			return false;
		}

		public void setBackground(Color c) {
		}

		public void setForeground(Color c) {
		}

		public void setEnabled(boolean b) {
		}

		public void requestFocus() {
			super.focus();
		}

		public void setSize(int width, int height) {
		}

		public void setSize(Dimension d) {
		}

		public Dimension getSize() {
			return null;
		}

		public void setBounds(int x, int y, int width, int height) {
		}

		public Rectangle getBounds() {
			return null;
		}

		public void setLocation(int x, int y) {
		}

		public void setFont(Font f) {
		}

		public boolean isEnabled() {
			return true;
		}

		public Color getForeground() {
			return null;
		}

		public Color getBackground() {
			return null;
		}

		public Component getImageComponent() {
			return null;
		}

		public void destroy() {
		}

		public void setFontCmp(LocalFontCmp lfc) {
		}
	}

	/**
	 *Time Box Widget
	 */
	private class MyTimeBox extends Timebox implements PicobolWidget {
		/**
		 * Same fixed-answer adapter as the date box, but over a Timebox, so the outer class can
		 * hold either one as an InputElement.
		 */
		public void setActiveAccept(boolean b) {
		}

		public boolean getActiveAccept() {
			return false;
		}

		public void setSelfAct(boolean b) {
		}

		public boolean getSelfAct() {
			return false;
		}

		public void setBackground(Color c) {
		}

		public void setForeground(Color c) {
		}

		public void setEnabled(boolean b) {
		}

		public void requestFocus() {
			super.focus();
		}

		public void setSize(int width, int height) {
		}

		public void setSize(Dimension d) {
		}

		public Dimension getSize() {
			return null;
		}

		public void setBounds(int x, int y, int width, int height) {
		}

		public Rectangle getBounds() {
			return null;
		}

		public void setLocation(int x, int y) {
		}

		public void setFont(Font f) {
		}

		public boolean isEnabled() {
			return true;
		}

		public Color getForeground() {
			return null;
		}

		public Color getBackground() {
			return null;
		}

		public Component getImageComponent() {
			return null;
		}

		public void destroy() {
		}

		public void setFontCmp(LocalFontCmp lfc) {
		}
	}

	// - //
	// attributes
	// - //
	private String positionstr = "";
	/**
	 * Style pieces waiting to be applied while the box is hidden; while this is non-empty, the
	 * min/max setters also postpone loadConstraint until setVisible(true).
	 */
	private String StyleTot = positionstr;
	private Color fg, bg;
	/**
	 * Either a MyDateBox or a MyTimeBox; the casts to Datebox or Timebox elsewhere pick the type
	 * by styletime.
	 */
	private InputElement datetimebx;
	/**
	 * True means a time box; date-only features (constraints, width, button visibility) are
	 * skipped in that case.
	 */
	private boolean styletime;
	private Date mindate;
	private Date maxdate;
	private String styleBG, styleFG, styleFONT;
	private String styleALIGN;
	/**
	 * Last value accepted by setDate or read back by getDate, used as the fallback when a null or
	 * a failing value must be replaced.
	 */
	private Date mysavedate = null;
	private boolean allowEmpty;

	// - //
	// Constructors
	// - //
	public ZKDateEntry(boolean ts) {
		StyleTot = positionstr;
		styletime = ts;
		if (!ts) {
			datetimebx = new MyDateBox();
		} else {
			datetimebx = new MyTimeBox();
		}
		// The box must stay editable; readonly false lets the user type a value as well as pick
		// one.
		datetimebx.setReadonly(false);
	}

	/**
	 * setRightAlignment
	 * 
	 * @param b
	 */
	public void setRightAlignment(boolean b) {
		if (b) {
			styleALIGN = "text-align:right;";
		} else {
			styleALIGN = "text-align:left;";
		}
		// Hidden boxes only queue this piece; visible ones get the whole style rebuilt by
		// getStyleAll.
		intsetStyle(styleALIGN);
	}

	/**
	 * Set Date to date Box
	 * 
	 * @param date
	 */
	public void setDate(Date date) {
		// With empty not allowed, null is replaced by the saved date, which may itself be null
		// before any value was set.
		if (date == null && !allowEmpty) {
			date = mysavedate;
		}
		try {
			intsetValue(date);
			mysavedate = date;
		} catch (Exception e) {
			intsetValue(mysavedate);
		}
	}

	/**
	 * Get Date from date box
	 * 
	 * @return return <code>Date</code>
	 */
	public Date getDate() {
		Date Return = mysavedate;
		try {
			// Reads the live value from the box; a non-null result becomes the new saved date.
			if (!styletime)
				Return = ((Datebox) datetimebx).getValue();
			else
				Return = ((Timebox) datetimebx).getValue();
			if (Return != null) {
				mysavedate = Return;
			} else if (!allowEmpty) {
				intsetValue(mysavedate);
			}
		} catch (Exception e) {
			Return = mysavedate;
			intsetValue(mysavedate);
		} finally {
			// Also covers the exception path: whatever happened, a null result is turned into the
			// saved date unless empty values are allowed.
			if (Return == null && !allowEmpty) {
				Return = mysavedate;
				intsetValue(mysavedate);
			}
		}
		return Return;
	}

	/**
	 * Set Max Selectable Date
	 * 
	 * @param max
	 */
	public void setMaxSelectableDate(Date max) {
		maxdate = max;
		// A non-empty StyleTot means the box has not been shown with its style yet, so the
		// constraint waits for setVisible(true).
		if (StyleTot.length() == 0) {
			loadConstraint();
		}
	}

	/**
	 * Set Minimum Selectable date.
	 * 
	 * @param min
	 */
	public void setMinSelectableDate(Date min) {
		mindate = min;
		if (StyleTot.length() == 0) {
			loadConstraint();
		}
	}

	/**
	 * Set Format string
	 * 
	 * @param dfString
	 */
	public void setDateFormatString(String dfString) {
		if (!styletime) {
			((Datebox) datetimebx).setFormat(dfString);
		} else {
			((Timebox) datetimebx).setFormat(dfString);
		}
	}

	public void setButtonVisible(boolean b) {
		// Only the date box has a drop-down button; on a time box the call does nothing.
		if (!styletime)
			((Datebox) datetimebx).setButtonVisible(b);
	}

	public void selectAll() {
		if (datetimebx != null) {
			datetimebx.select();
		}
	}

	public boolean isEnabled() {
		return !datetimebx.isDisabled();
	}

	public void setEnabled(boolean b) {
		datetimebx.setDisabled(!b);
	}

	/**
	 * setVisible
	 * 
	 * @param v
	 */
	public boolean setVisible(boolean v) {
		// setto lo stile
		if (v) {
			// Queued style pieces are written once, then cleared so the next intsetStyle writes
			// directly.
			if (StyleTot.length() > 0) {
				datetimebx.setStyle(getStyleAll());
				StyleTot = "";
			}
			// The constraint is rebuilt on every show, so min/max dates set while hidden take
			// effect here.
			loadConstraint();
		}
		return datetimebx.setVisible(v);
	}

	public void requestFocus() {
		// Reading the date first refreshes mysavedate and refills an empty box before focus moves
		// to it.
		mysavedate = getDate();
		datetimebx.focus();
	}

	/**
	 * 
	 * @param ml
	 */
	public void addMouseListener(MouseListener ml) {

	}

	/**
	 * 
	 * @param ml
	 */
	public void removeMouseListener(MouseListener ml) {

	}

	/**
	 * 
	 * @param kl
	 */
	public void addKeyListener(KeyListener kl) {

	}

	/**
	 * 
	 * @param kl
	 */
	public void removeKeyListener(KeyListener kl) {

	}

	/**
	 * 
	 * @param ttt
	 */
	public void setToolTipText(String ttt) {

	}

	/**
	 * 
	 * @param b
	 */
	public void setShowNone(boolean b) {

	}

	/**
	 * 
	 * @return return <code>boolean</code>
	 */
	public boolean isShowNone() {
		return showNone;
	}

	/**
	 * 
	 * @return
	 */
	public boolean isShowNoneChecked() {
		return !isShowNone();
	}

	/**
	 * 
	 * @param b
	 */
	public void setShowNoneChecked(boolean b) {
		if (isShowNone()) {

		}
	}

	/**
	 * setSize
	 * 
	 * @param d
	 */
	public void setSize(Dimension d) {
		if (d != null) {
			setSize(d.width, d.height);
		}
	}

	/**
	 * Set size
	 * 
	 * @param w
	 * @param h
	 */
	public void setSize(int w, int h) {
		// Only a date box gets a width; a time box keeps its own width.
		if (!styletime)
			datetimebx.setWidth(ZkUtility.intToStrSFX(w, "px"));
	}

	/**
	 * 
	 * @param x
	 * @param y
	 */
	public void setLocation(int x, int y) {
		// setto lo stile di default
		if (x >= 0 || y >= 0) {
			positionstr = "position:absolute;";
		}
		datetimebx.setLeft(ZkUtility.intToStrSFX(x, "px"));
		datetimebx.setTop(ZkUtility.intToStrSFX(y, "px"));
	}

	/**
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
	 * @return return <code>Dimension</code>
	 */
	public Dimension getSize() {
		Dimension Return = null;
		String dimw = datetimebx.getWidth();
		String dimh = datetimebx.getHeight();
		// Width and height are stored as "px" strings and are parsed back to ints here.
		Return = new Dimension(ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
		return Return;
	}

	/**
	 * 
	 * @return
	 */
	public Rectangle getBounds() {
		Rectangle Return = null;
		String dimt = datetimebx.getTop();
		String diml = datetimebx.getLeft();
		String dimw = datetimebx.getWidth();
		String dimh = datetimebx.getHeight();
		Return = new Rectangle(ZkUtility.strSFXToInt(diml, "px"), ZkUtility.strSFXToInt(dimt, "px"),
				ZkUtility.strSFXToInt(dimw, "px"), ZkUtility.strSFXToInt(dimh, "px"));
		return Return;
	}

	/**
	 * getColor
	 * 
	 * @return return <code>Color</code>
	 */
	public Color getBackground() {
		return bg;
	}

	/**
	 * getColor
	 * 
	 * @return Color
	 */
	public Color getForeground() {
		return fg;
	}

	/**
	 * visible
	 * 
	 * @return return <code>boolean</code>
	 */
	public boolean isVisible() {
		return datetimebx.isVisible();
	}

	public void invalidate() {
		myinvalidate();
	}

	/**
	 * Get inputComponent
	 * 
	 * @return the input component
	 */
	public PicobolWidget getInputComponent() {
		return (PicobolWidget) datetimebx;
	}

	/**
	 * Set S class
	 * 
	 * @param s
	 */
	public void setSclass(String s) {
		// setto lo stile di default
		if (!s.equals("veltera_dateentry")) {
			datetimebx.setStyle(positionstr);
		}
		datetimebx.setSclass(s);
	}

	/**
	 * Set Z class
	 * 
	 * @param s
	 */
	public void setZclass(String s) {
		datetimebx.setZclass(s);
	}

	/**
	 * Load contraint
	 */
	private void loadConstraint() {
		// Time boxes get no constraint; for a date box, nothing is set unless at least one bound
		// exists.
		if (!styletime) {
			if (mindate != null || maxdate != null) {
				// prima creo la stringa di constraint
				String strconstr = "";
				String strmin = "";
				String strMMmin = "";
				String strDDmin = "";
				String strmax = "";
				String strMMmax = "";
				String strDDmax = "";

				Calendar clmin = null;
				Calendar clmax = null;
				// preparo le date
				if (mindate != null) {
					clmin = Calendar.getInstance();
					clmin.setTime(mindate);
					// Calendar months count from 0, so month index 2 becomes 3 and is padded to
					// 03, and day 7 is padded to 07; the string is the year followed by those
					// digits.
					if (clmin.get(Calendar.MONTH) + 1 < 10) {
						strMMmin = "0" + new Integer(clmin.get(Calendar.MONTH) + 1).toString();
					} else {
						strMMmin = new Integer(clmin.get(Calendar.MONTH) + 1).toString();
					}
					if (clmin.get(Calendar.DAY_OF_MONTH) < 10) {
						strDDmin = "0" + new Integer(clmin.get(Calendar.DAY_OF_MONTH)).toString();
					} else {
						strDDmin = new Integer(clmin.get(Calendar.DAY_OF_MONTH)).toString();
					}
					strmin = new Integer(clmin.get(Calendar.YEAR)).toString() + strMMmin + strDDmin;
				}
				if (maxdate != null) {
					clmax = Calendar.getInstance();
					clmax.setTime(maxdate);
					if (clmax.get(Calendar.MONTH) + 1 < 10) {
						strMMmax = "0" + new Integer(clmax.get(Calendar.MONTH) + 1).toString();
					} else {
						strMMmax = new Integer(clmax.get(Calendar.MONTH) + 1).toString();
					}
					if (clmax.get(Calendar.DAY_OF_MONTH) < 10) {
						strDDmax = "0" + new Integer(clmax.get(Calendar.DAY_OF_MONTH)).toString();
					} else {
						strDDmax = new Integer(clmax.get(Calendar.DAY_OF_MONTH)).toString();
					}
					strmax = new Integer(clmax.get(Calendar.YEAR)).toString() + strMMmax + strDDmax;
				}
				// preparo la costrain
				if (mindate != null && maxdate != null) {
					strconstr = "between " + strmin + " and " + strmax;
				} else if (mindate != null) {
					strconstr = "after " + strmin;
				} else if (maxdate != null) {
					strconstr = "before " + strmax;
				}
				// setto le costraint
				if (strconstr.length() > 0) {
					((Datebox) datetimebx).setConstraint(strconstr);
				}
			}
		}
	}

	/**
	 * Set Background color
	 * 
	 * @param c
	 */
	public void setBackground(Color c) {
		bg = c;
		if (c != null) {
			// The colour is kept in bg even when null; only a non-null colour produces a style
			// piece.
			styleBG = "background:" + ZkUtility.intToStrHEX(c) + ";";
			intsetStyle(styleBG);
		}
	}

	/**
	 * Set Foreground color
	 * 
	 * @param c
	 */
	public void setForeground(Color c) {
		fg = c;
		if (c != null) {
			styleFG = "color:" + ZkUtility.intToStrHEX(c) + ";";
			intsetStyle(styleFG);
		}
	}

	/**
	 * Set Font
	 * 
	 * @param f
	 */
	public void setFont(Font f) {
		if (f != null) {
			styleFONT = ZkUtility.fontToStr(f);
			intsetStyle(styleFONT);
		}
	}

	/**
	 * 
	 * @param s
	 */
	protected void intsetStyle(String s) {
		// When visible, the whole style is recomputed from the stored pieces and s itself is not
		// appended; when hidden, s is queued in StyleTot.
		if (isVisible()) {
			if (datetimebx != null)
				datetimebx.setStyle(getStyleAll());
			StyleTot = "";
		} else {
			StyleTot += s;
		}
	}

	/**
	 * getStyleAll
	 * 
	 * @return return <code>String</code>
	 */
	private String getStyleAll() {
		// The alignment piece is always included, but font and colour pieces are added only after
		// setLocation has set absolute positioning.
		String Return = positionstr;
		if (styleALIGN != null) {
			Return += styleALIGN;
		}
		if (positionstr.length() == 0) {
			return Return;
		}
		if (styleFONT != null) {
			Return += styleFONT;
		}
		if (styleBG != null) {
			Return += styleBG;
		}
		if (styleFG != null) {
			Return += styleFG;
		}
		return Return;
	}

	private void myinvalidate() {
		if (!styletime)
			((Datebox) datetimebx).invalidate();
		else
			((Timebox) datetimebx).invalidate();
	}

	private void intsetValue(Date d) {
		if (!styletime)
			((Datebox) datetimebx).setValue(d);
		else
			((Timebox) datetimebx).setValue(d);
		// Invalidate forces ZK to redraw the box after every value change.
		myinvalidate();
	}

	public boolean isAllowEmpty() {
		return allowEmpty;
	}

	public void setAllowEmpty(boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}
}
