package com.veltera.gui.export;

import java.awt.Color;
import java.awt.Font;

/**
 * The contents of a list box as an exporter reads them: columns, rows, colours, font.
 */
public interface ListBoxDataProvider {
	int getColumnCount();

	int getColumnWidth(int position);

	int getRowCount();

	int getRowHeight(int position);

	Color getBackgroundColor(int row);

	Color getForegroundColor(int row);

	Font getFont();

	int getColumnAlignment(int column);

	String[] getCellData(int line);

	int getColumnDivider(int column);

	Color getDividerColor();
}
