package com.veltera.gui.client.zk;

import javax.swing.table.TableColumn;

/**
 * The columns a grid shows, in view order: each knows its model column.
 */
public class TableColumnModel {
	private final ZKGridViewS grid;

	public TableColumnModel(ZKGridViewS grid) {
		this.grid = grid;
	}

	public int getColumnCount() {
		return grid.getDataColumnSize() - grid.hidecolumns.size();
	}

	public TableColumn getColumn(int col) {
		return new TableColumn(grid.getModel().convertColumnIndexToModel(col));
	}
}
