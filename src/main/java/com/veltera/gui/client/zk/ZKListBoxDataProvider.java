/*
 * Adapts a ZKListBox to ListBoxDataProvider. Column widths, alignments and dividers come from the
 * column array read once in the constructor. Row count, row height, colours and font are read from
 * the list on each call, with white, black and 12 point Arial as fallbacks.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.export.ListBoxDataProvider;
import com.veltera.rts.Factory;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

/**
 * ListBoxDataProvider implementation.
 */
public class ZKListBoxDataProvider implements ListBoxDataProvider {
	/**
	 * Read once, when the class loads; getFont scales font sizes by it.
	 */
	private static final float screenResolution = Toolkit.getDefaultToolkit()
			.getScreenResolution();
	private ZKListBox list;
	private ZKListBox.Column[] columns;

	public ZKListBoxDataProvider(ZKListBox l) {
		this.list = l;
		this.columns = l.getColumns();
	}

	public int getColumnCount() {
		return columns != null ? columns.length : 0;
	}

	/**
	 * Positions at or past the column count give 0, and so does any position when there are no
	 * columns; the same rule holds for alignment and divider.
	 */
	public int getColumnWidth(int position) {
		return position < getColumnCount() ? columns[position].width : 0;
	}

	public int getRowCount() {
		return list.getItemCount();
	}

	public int getRowHeight(int position) {
		return list.getRowHeight();
	}

	public Color getBackgroundColor(int row) {
		Color c = list.getBackground();
		if (c == null) {
			c = Color.white;
		}
		return c;
	}

	public Color getForegroundColor(int row) {
		Color c = list.getForeground();
		if (c == null) {
			c = Color.black;
		}
		return c;
	}

	/**
	 * For example, a 12 point font on a 120 dpi screen becomes 12 * 120 / 96 = 15 points, and at
	 * 96 dpi the size stays the same.
	 */
	public Font getFont() {
		Font f = list.getFont();
		if (f == null) {
			f = new Font("Arial", Font.PLAIN, 12);
		}
		// scale the font size from 96 dpi to the screen resolution
		return f.deriveFont(f.getSize2D() * screenResolution / 96.0f);
	}

	public int getColumnAlignment(int column) {
		return column < getColumnCount() ? columns[column].alignment : 0;
	}

	/**
	 * Null cells become empty strings and the others lose trailing spaces through Factory.rtrim.
	 * The array from buildTokens is changed in place and returned.
	 */
	public String[] getCellData(int line) {
		String[] tokens = list.buildTokens(list.getListItemAt(line));
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i] != null)
				tokens[i] = Factory.rtrim(tokens[i]);
			else
				tokens[i] = "";
		}
		return tokens ;
	}

	public int getColumnDivider(int column) {
		return column < getColumnCount() ? columns[column].divider : 0;
	}

	public Color getDividerColor() {
		return Color.black;
	}
}
