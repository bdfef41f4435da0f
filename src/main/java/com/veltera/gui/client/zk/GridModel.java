package com.veltera.gui.client.zk;

import java.util.Vector;

import org.zkoss.zul.AbstractListModel;

/**
 * The ZK model of a grid: one element a data row (its Vector of GridCells); view columns skip the
 * grid's hidden columns.
 */
public class GridModel extends AbstractListModel<Vector<GridCell>> {
	private final ZKGridViewS grid;

	public GridModel(ZKGridViewS grid) {
		this.grid = grid;
	}

	public Vector<GridCell> getElementAt(int index) {
		return grid.gridarray.get(index);
	}

	public int getSize() {
		return grid.gridarray.size();
	}

	public int convertRowIndexToModel(int row) {
		return row;
	}

	public int convertRowIndexToView(int row) {
		return row;
	}

	/**
	 * The model column of the view column, counting the columns that are not hidden.
	 */
	public int convertColumnIndexToModel(int col) {
		for (int c = 0, view = -1; c < grid.getDataColumnSize(); c++) {
			if (grid.hidecolumns == null || !grid.hidecolumns.containsKey(c)) {
				if (++view == col) {
					return c;
				}
			}
		}
		return -1;
	}

	public int convertColumnIndexToView(int col) {
		if (grid.hidecolumns != null && grid.hidecolumns.containsKey(col)) {
			return -1;
		}
		int view = col;
		for (int c = 0; c < col; c++) {
			if (grid.hidecolumns != null && grid.hidecolumns.containsKey(c)) {
				view--;
			}
		}
		return view;
	}

	public Object getValueAt(int row, int col) {
		return grid.getValueAt(row, col);
	}

	/**
	 * A String sets the text of the cell.
	 */
	public void setValueAt(Object value, int row, int col) {
		GridCell gc = grid.getValueAt(row, col);
		if (gc != null) {
			gc.setText(value == null ? null : value.toString());
			fireEvent(org.zkoss.zul.event.ListDataEvent.CONTENTS_CHANGED, row, row);
		}
	}

	public boolean isCellEditable(int row, int col) {
		return grid.isCellEditable(row, col, grid.getValueAt(row, col));
	}
}
