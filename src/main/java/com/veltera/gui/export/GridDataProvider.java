package com.veltera.gui.export;

import java.awt.Color;
import java.awt.Font;

/**
 * What an exporter reads from a grid: its cells with their colours and fonts, sizes, alignment
 * and dividers; rows and columns count from 0, heading rows and columns first.
 */
public interface GridDataProvider {
	int getColumnDataType(int column);

	int getHeadingColumnCount();

	int getHeadingRowCount();

	int getColumnCount();

	int getColumnWidth(int column);

	int getRowCount();

	int getRowHeight(int row);

	Color[] getCellColor(int row, int column);

	Font getCellFont(int row, int column);

	int getColumnAlignment(int column);

	String getCellData(int row, int column);

	int getColumnDivider(int column);

	int getRowsDivider();

	Color getDividerColor(int row, int column);
}
