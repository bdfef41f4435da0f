package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.veltera.gui.ColorCmp;

import org.zkoss.zul.Div;

/**
 * A grid: rows of GridCells shown in a ZK Grid (GridJTable) through GridCellRenderer; the
 * program's events go back through sendRet.
 */
public class ZKGridViewS extends Div implements GridConstant {
	/**
	 * A column's data type (DATA_TYPE_*), its edit length and, for dates, its format.
	 */
	public static class DataType {
		private final int type;
		private final int len;
		private final SimpleDateFormat sdf;

		public DataType(int type, int len, SimpleDateFormat sdf) {
			this.type = type;
			this.len = len;
			this.sdf = sdf;
		}

		public boolean isNumeric() {
			return type >= DATA_TYPE_9 && type <= DATA_TYPE_P;
		}

		public boolean isNumeric9() {
			return type == DATA_TYPE_9;
		}

		public int getTypeEditFieldValue() {
			return type;
		}

		public int getLenEditField() {
			return len;
		}

		public SimpleDateFormat getSDF() {
			return sdf;
		}
	}

	/** The window the grid stands in. */
	RemoteDisplayWindow parent;
	/** Data rows and heading rows, each a Vector of GridCells by model column. */
	List<Vector<GridCell>> gridarray = new ArrayList<Vector<GridCell>>();
	List<Vector<GridCell>> headarraycell = new ArrayList<Vector<GridCell>>();
	/** Model columns not shown. */
	Map<Integer, Boolean> hidecolumns = new HashMap<Integer, Boolean>();
	/** Heading rows (at the top) and heading columns (at the left). */
	int numColHeadings;
	int numRowHeadings;
	int columns;
	/** Per column: alignment ("L", "R", "C") and the width of its divider. */
	List<String> alignments = new ArrayList<String>();
	List<Integer> colDividers = new ArrayList<Integer>();
	/** Palette index + 1, or a negated RGB value. */
	int dividerColor = 1;
	int headingDividerColor = 1;
	int rowHeight = RemoteDisplayWindow.CELL_HEIGHT;
	Map<Integer, Integer> rowHeights = new HashMap<Integer, Integer>();
	int rowDividers = 1;
	Map<Integer, ColorCmp> rowColors = new HashMap<Integer, ColorCmp>();
	Map<Integer, ColorCmp> colColors = new HashMap<Integer, ColorCmp>();
	ColorCmp headingColor;
	ColorCmp regionColor;
	ColorCmp colorROW_CURSOR;
	/** The region: a rectangle of data cells, empty when its width is 0. */
	int regionRow, regionCol, regionRows, regionCols;
	LocalFontCmp gridFont;
	Color foreground;
	Color background;
	private final GridModel model = new GridModel(this);
	final RemoteGrid control;
	private boolean activeAccept;

	public ZKGridViewS(RemoteGrid control, boolean vh) {
		this.control = control;
		setStyle("position:absolute;");
	}

	public boolean getActiveAccept() {
		return activeAccept;
	}

	public void setActiveAccept(boolean flg) {
		activeAccept = flg;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean b) {
		enabled = b;
	}

	private boolean enabled = true;

	public void destroy() {
		detach();
	}

	public void requestFocus() {
		focus();
	}

	public void setFont(Font f) {
		setStyle("position:absolute;" + ZkUtility.fontToStr(f));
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

	/** Per column, from 0: data type and width in characters. */
	List<DataType> dataTypes = new ArrayList<DataType>();
	List<Integer> colWidths = new ArrayList<Integer>();

	public DataType getDataType(int col) {
		return col >= 0 && col < dataTypes.size() ? dataTypes.get(col) : null;
	}

	public int getColWidthInChar(int col) {
		return col >= 0 && col < colWidths.size() ? colWidths.get(col) : 0;
	}

	public GridModel getModel() {
		return model;
	}

	public int getNumColHeadings() {
		return numColHeadings;
	}

	public int getNumRowHeadings() {
		return numRowHeadings;
	}

	public int getDataColumnSize() {
		return columns;
	}

	public int getRowCount() {
		return gridarray.size();
	}

	/**
	 * The model row of a row counted with the heading rows, the heading rows added again.
	 */
	public int getAbsoluteRowNoHeaderModel(int r) {
		return model.convertRowIndexToModel(r - numColHeadings) + numColHeadings;
	}

	public GridCell getValueAt(int row, int col) {
		if (row < 0 || row >= gridarray.size()) {
			return null;
		}
		Vector<GridCell> cells = gridarray.get(row);
		return col >= 0 && col < cells.size() ? cells.get(col) : null;
	}

	public Object getValueAtHead(int row, int col) {
		if (row < 0 || row >= headarraycell.size()) {
			return null;
		}
		Vector<GridCell> cells = headarraycell.get(row);
		return col >= 0 && col < cells.size() ? cells.get(col) : null;
	}

	/**
	 * The text of a cell, rows counted with the heading rows; "" when there is none.
	 */
	public String getCellData(int row, int col) {
		GridCell gc = row < numColHeadings ? (GridCell) getValueAtHead(row, col) : getValueAt(row - numColHeadings, col);
		return gc != null && gc.getText() != null ? gc.getText() : "";
	}

	public boolean isInHeader(int row, int col) {
		return row < numColHeadings || col < numRowHeadings;
	}

	public boolean isInRegion(int row, int col) {
		return row >= regionRow && row < regionRow + regionRows && col >= regionCol && col < regionCol + regionCols;
	}

	public String getAlignmentCell(int col) {
		return col >= 0 && col < alignments.size() ? alignments.get(col) : null;
	}

	/**
	 * A cell is aligned as its column.
	 */
	public String getAlignmentCell(GridCell gc, int col) {
		return getAlignmentCell(col);
	}

	public int getColumnHeightDividers(int col) {
		return col >= 0 && col < colDividers.size() ? colDividers.get(col) : 1;
	}

	public int getDividerColor() {
		return dividerColor;
	}

	public int getHeadingDividerColor() {
		return headingDividerColor;
	}

	public int getColumnPreferredWidth(int col) {
		return getColWidthInChar(col) * RemoteDisplayWindow.CELL_WIDTH;
	}

	public int getRowHeightData() {
		return rowHeight;
	}

	public int getRowHeightData(int row) {
		Integer h = rowHeights.get(row);
		return h != null ? h : rowHeight;
	}

	public int getRowHeightDividers() {
		return rowDividers;
	}

	/**
	 * The colours of a cell: the cursor row's when selected, the cell's own, its row's, its
	 * column's, the headings' or the region's, in that order; null when none is set.
	 */
	public ColorCmp getCellColor(GridCell gc, int row, int col, boolean selected, boolean focus, boolean header,
			boolean region, boolean editing, int rsel) {
		ColorCmp c = null;
		if (selected && colorROW_CURSOR != null) {
			return colorROW_CURSOR;
		}
		if (gc != null && gc.getCellColor() != null) {
			return gc.getCellColor();
		}
		if (header) {
			return headingColor;
		}
		if ((c = rowColors.get(row - numColHeadings)) != null || (c = colColors.get(col)) != null) {
			return c;
		}
		return region ? regionColor : null;
	}

	public int getBackIntensity(ColorCmp c) {
		return c.getBackIntensity();
	}

	public int getForeIntensity(ColorCmp c) {
		return c.getForeIntensity();
	}

	public Color getColor(int idx) {
		return parent.getGuiFactory().getRemotePalette().getDefaultColor(idx);
	}

	public LocalFontCmp getCellFont(GridCell gc, int row, int col) {
		return gc != null ? gc.getFont() : null;
	}

	public LocalFontCmp getGridFont() {
		return gridFont;
	}

	public Color getForeground() {
		return foreground;
	}

	public Color getBackground() {
		return background;
	}

	public void setForeground(Color c) {
		foreground = c;
	}

	public void setBackground(Color c) {
		background = c;
	}

	/**
	 * A cell is editable unless it, or else its column, is protected.
	 */
	public boolean isCellEditable(int row, int col, GridCell gc) {
		return intgetCellProtection(row, col) == PROT_NO;
	}

	public int intgetCellProtection(int row, int col) {
		GridCell gc = getValueAt(row, col);
		if (gc != null && gc.getProtection() >= 0) {
			return gc.getProtection();
		}
		return getProtection(col);
	}

	public int getProtection(int col) {
		Integer p = colProtection.get(col);
		return p != null ? p : PROT_NO;
	}

	Map<Integer, Integer> colProtection = new HashMap<Integer, Integer>();
}
