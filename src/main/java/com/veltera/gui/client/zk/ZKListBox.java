/*
 * Puts a ZK list box behind AWT-style calls for colour, font, size, bounds, focus and enabling,
 * with geometry kept as "Npx" style strings. Each item's label and value are the same text. When
 * the box is sorted, addItem places new text by label order. buildTokens cuts one line of text
 * into the character widths of the columns. The row height comes from the attached font component,
 * falling back to the window's cell height.
 */
package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;

/**
 * A list box: one item a row, its text cut into the columns' widths (in characters); sorted, a
 * new item goes in text order.
 */
public class ZKListBox extends Listbox implements ZKConstants {
	/**
	 * A column: width in characters, alignment, and the width of the divider after it.
	 */
	public static class Column {
		/**
		 * buildTokens uses this width for every column but the last, which takes whatever text
		 * remains.
		 */
		public int width;
		public int alignment;
		public int divider;
	}

	private final boolean sorted;
	/**
	 * When this is null or empty, buildTokens returns the whole text as a single token.
	 */
	private Column[] columns;
	private Color fg;
	private Color bg;
	private LocalFontCmp fontCmp;

	public ZKListBox(GuiFactoryImpl gf, RemoteListBox ref, boolean multi, boolean horizontal, boolean sorted) {
		this.sorted = sorted;
		setMultiple(multi);
		// Checkmarks are shown only when several rows can be selected.
		setCheckmark(multi);
		setStyle("position:absolute;");
	}

	public Column[] getColumns() {
		return columns;
	}

	/**
	 * Adds the item (in text order when sorted) and gives its row, from 1.
	 */
	public int addItem(String text) {
		Listitem item = new Listitem(text, text);
		int row = getItemCount();
		if (sorted) {
			// The scan stops at the first label that sorts after the text, so equal labels keep
			// their insertion order; with "a" and "c" present, "b" stops at row 1.
			for (row = 0; row < getItemCount() && getItemAtIndex(row).getLabel().compareTo(text) <= 0; row++) {
			}
		}
		// A null reference appends at the end, which covers an unsorted box and text that sorts
		// last.
		insertBefore(item, row < getItemCount() ? getItemAtIndex(row) : null);
		// Rows count from 1, so "b" in the example above returns 2.
		return row + 1;
	}

	public Object getListItemAt(int row) {
		// The value is the same text as the label, because addItem builds each item with the text
		// as both.
		return getItemAtIndex(row).getValue();
	}

	/**
	 * The item's text cut into the columns; the whole text when there are none.
	 */
	public String[] buildTokens(Object item) {
		String text = item == null ? "" : item.toString();
		if (columns == null || columns.length == 0) {
			return new String[] {text};
		}
		String[] tokens = new String[columns.length];
		int begin = 0;
		for (int i = 0; i < columns.length; i++) {
			// With widths 3 and 4, "abcdefghij" gives "abc" and "defghij". With widths 3, 4 and 5,
			// "ab" gives "ab", null and null.
			int end = i == columns.length - 1 ? text.length() : Math.min(text.length(), begin + columns[i].width);
			tokens[i] = begin < end ? text.substring(begin, end) : null;
			// Using max keeps begin from moving backwards if a width is negative.
			begin = Math.max(begin, end);
		}
		return tokens;
	}

	public int getRowHeight() {
		// A missing font component or a height of 0 or less falls back to the cell height.
		return fontCmp != null && fontCmp.getHeight() > 0 ? fontCmp.getHeight() : RemoteDisplayWindow.CELL_HEIGHT;
	}

	public void setFontCmp(LocalFontCmp f) {
		fontCmp = f;
		if (f != null && f.getFont() != null) {
			setFont(f.getFont());
		}
	}

	public Font getFont() {
		return fontCmp != null ? fontCmp.getFont() : null;
	}

	public void setFont(Font f) {
		// The whole style is replaced, so position:absolute is repeated before the font
		// properties.
		setStyle("position:absolute;" + ZkUtility.fontToStr(f));
	}

	public void setForeground(Color c) {
		fg = c;
	}

	public void setBackground(Color c) {
		bg = c;
	}

	public Color getForeground() {
		return fg;
	}

	public Color getBackground() {
		return bg;
	}

	public void setEnabled(boolean enabled) {
		setDisabled(!enabled);
	}

	public boolean isEnabled() {
		return !isDisabled();
	}

	public void requestFocus() {
		focus();
	}

	public void setSize(int w, int h) {
		setWidth(ZkUtility.intToStrSFX(w, "px"));
		setHeight(ZkUtility.intToStrSFX(h, "px"));
	}

	public void setSize(Dimension d) {
		setSize(d.width, d.height);
	}

	public Dimension getSize() {
		return new Dimension(ZkUtility.strSFXToInt(getWidth(), "px"), ZkUtility.strSFXToInt(getHeight(), "px"));
	}

	public void setLocation(int x, int y) {
		setLeft(ZkUtility.intToStrSFX(x, "px"));
		setTop(ZkUtility.intToStrSFX(y, "px"));
	}

	public void setBounds(int x, int y, int w, int h) {
		setLocation(x, y);
		setSize(w, h);
	}

	public Rectangle getBounds() {
		return new Rectangle(ZkUtility.strSFXToInt(getLeft(), "px"), ZkUtility.strSFXToInt(getTop(), "px"),
				ZkUtility.strSFXToInt(getWidth(), "px"), ZkUtility.strSFXToInt(getHeight(), "px"));
	}

	public void destroy() {
		detach();
	}
}
