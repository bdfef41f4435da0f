package com.veltera.gui.client.zk;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.veltera.gui.ColorCmp;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zul.Column;
import org.zkoss.zul.Div;
import org.zkoss.zul.Row;

/**
 * A grid: rows of GridCells shown in a ZK Grid (GridJTable) through GridCellRenderer; the
 * program's events go back through sendRet.
 */
public class ZKGridViewS extends Div implements GridConstant {
	/**
	 * A column's data type (DATA_TYPE_*), its edit length and, for dates, its format.
	 */
	public static class DataType {
		private int type;
		private int len;
		private SimpleDateFormat sdf;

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

	/** Draws the rows (defRenderer) in the ZK grid (jtable). */
	GridCellRenderer defRenderer;
	private final GridJTable jtable;

	public ZKGridViewS(RemoteGrid control, boolean vh) {
		this.control = control;
		setStyle("position:absolute;");
		defRenderer = new GridCellRenderer(this);
		jtable = new GridJTable(this, model);
		jtable.setRowRenderer(defRenderer);
		jtable.setHflex("1");
		jtable.setVflex("1");
		appendChild(jtable);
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
		return (gc != null && gc.getProtection() >= 0 ? gc.getProtection() : getProtection(col)) == PROT_NO;
	}

	/**
	 * The protection of a cell, rows counted with the heading rows.
	 */
	public int intgetCellProtection(int row, int col) {
		GridCell gc = getValueAt(row - numColHeadings, col);
		if (gc != null && gc.getProtection() >= 0) {
			return gc.getProtection();
		}
		return getProtection(col);
	}

	public int getProtection(int col) {
		Integer p = colProtection.get(col);
		return p != null ? p : protection;
	}

	/** The grid's own protection, and per column. */
	int protection = PROT_NO;
	Map<Integer, Integer> colProtection = new HashMap<Integer, Integer>();

	public int getProtection() {
		return protection;
	}

	/**
	 * How the cursor may come to a cell (rows counted with the heading rows): PROT_NO to edit it,
	 * PROT_PROT only to stand on it, PROT_JUMP not at all, as a heading or a hidden column.
	 */
	public int jumpCell(int row, int col) {
		if (isInHeader(row, col) || hidecolumns.containsKey(col)) {
			return PROT_JUMP;
		}
		return intgetCellProtection(row, col);
	}

	public boolean isInHeaderV(int col) {
		return col < numRowHeadings;
	}

	public GridCellRenderer getGridViewSDefRenderer() {
		return defRenderer;
	}

	public GridJTable getJTable() {
		return jtable;
	}

	/**
	 * The ZK row of a row counted with the heading rows; null when it is not drawn.
	 */
	public Row getZKRow(int row) {
		int i = row - numColHeadings;
		if (jtable.getRows() == null || i < 0 || i >= jtable.getRows().getChildren().size()) {
			return null;
		}
		return (Row) jtable.getRows().getChildren().get(i);
	}

	public Column getColumnH(int col) {
		if (jtable.getColumns() == null || col < 0 || col >= jtable.getColumns().getChildren().size()) {
			return null;
		}
		return (Column) jtable.getColumns().getChildren().get(col);
	}

	public int getgridarrayIndexOf(Object rowData) {
		return gridarray.indexOf(rowData);
	}

	/**
	 * Draws the cells of rows fr to lr and columns fc to lc again (data rows, view columns),
	 * selected as the table holds them; with clear all as not selected.
	 */
	public void repaintrowcol(int fr, int lr, int fc, int lc, boolean clear) {
		if (fr < 0 || fc < 0) {
			return;
		}
		for (int r = fr; r <= lr; r++) {
			for (int c = fc; c <= lc; c++) {
				int mc = model.convertColumnIndexToModel(c);
				boolean sel = !clear && jtable.isSelectedRow(r) && jtable.isSelectedColumn(mc);
				defRenderer.repaintCell(null, r, mc, sel, true, true, getColumnH(c), false);
			}
		}
	}

	/** Settings of the cursor, the selection and the look. */
	int prop_MASS_UPDATE;
	int prop_CURSOR_FRAME_WIDTH;
	int prop_CURSOR_FRAME_WIDTH_DEFAULT = 1;
	int prop_SELECTION_MODE;
	boolean style_3D, style_TILED_HEADINGS, style_PAGED;
	boolean useTab, noAutosel, explorer;
	/** The cursor: X the column from 1, Y the row counted with the heading rows. */
	int prop_X;
	int prop_Y;

	public void set_X(int x) {
		prop_X = x;
	}

	public boolean getUseTab() {
		return useTab;
	}

	public boolean getNoAutosel() {
		return noAutosel;
	}

	public boolean isExplorer() {
		return explorer;
	}

	/**
	 * A cell's editor shows while the cell is entered only (no column sets otherwise).
	 */
	public boolean getEditorShowAlways(int col) {
		return false;
	}

	/**
	 * The server does not know where the browser's focus is: the renderer gives it to the cell.
	 */
	public boolean hasfocus() {
		return false;
	}

	/**
	 * The space between a cell's text and its border: none is set, 0.
	 */
	public int getSeparationCell(int col) {
		return 0;
	}

	public int getColumnWidth(int col) {
		return getColumnPreferredWidth(col);
	}

	public int getColumnHeightDividers() {
		int w = 0;
		for (int c = 0; c < columns; c++) {
			w = Math.max(w, getColumnHeightDividers(c));
		}
		return w;
	}

	/**
	 * The dividers' colour: palette index dividerColor - 1; null (grey) when it is an RGB value.
	 */
	public ColorCmp getColorDivider() {
		return dividerColor > 0 ? new ColorCmp(dividerColor - 1, -1, ColorCmp.INTENSITY_NORMAL, ColorCmp.INTENSITY_NORMAL) : null;
	}

	public ColorCmp getRowColor(int row, boolean selected, boolean focus, boolean header) {
		return rowColors.get(row - numColHeadings);
	}

	public ColorCmp getRowCursorColorCmp() {
		return colorROW_CURSOR;
	}

	/**
	 * The window gives the grid no colour of its own: null.
	 */
	public Color getBackgroundWindow() {
		return null;
	}

	/** The default editor: the colours of a cell while it is entered. */
	public static class Editor {
		ColorCmp cellEntryColor;

		public ColorCmp getCellEntryColor() {
			return cellEntryColor;
		}
	}

	private final Editor defEditor = new Editor();

	public Editor getGridViewSDefEditor() {
		return defEditor;
	}

	/**
	 * A value entered into cell gc: the cell is marked changed for the program.
	 */
	public void gestEditorInsertionValue(GridCell gc, int row, int col) {
		gc.setIsChanged(true);
	}

	/**
	 * An event of the grid (its code, the cell with the rows counted with the heading rows) and
	 * the events that follow it when the program does not refuse it.
	 */
	public static class CorrespondingEvent {
		final int code, col, row;
		final List<CorrespondingEvent> follow = new ArrayList<CorrespondingEvent>();
		boolean wait;

		CorrespondingEvent(int code, int col, int row) {
			this.code = code;
			this.col = col;
			this.row = row;
		}
	}

	static final int GOTO_CELL = 16396, BEGIN_ENTRY = 16392, FINISH_ENTRY = 16393, CANCEL_ENTRY = 16394;
	/** Each event sent, in order, till the program answers it (its event action, property 23). */
	private final LinkedList<CorrespondingEvent> sent = new LinkedList<CorrespondingEvent>();
	/** The end of an entry that waits for the program's answer, else null. */
	private CorrespondingEvent finishEntry;

	public CorrespondingEvent getCorrespondingEvent(int code, int col, int row) {
		return new CorrespondingEvent(code, col, row);
	}

	public void sendRet(int code, int col, int row) {
		sendRet(code, col, row, null, false, true, false);
	}

	public void sendRet(int code, int col, int row, boolean wait) {
		sendRet(code, col, row, null, wait, true, false);
	}

	public void sendRet(int code, int col, int row, CorrespondingEvent[] ces) {
		sendRet(code, col, row, ces, false, true, false);
	}

	public void sendRet(int code, int col, int row, CorrespondingEvent[] ces, boolean wait) {
		sendRet(code, col, row, ces, wait, true, false);
	}

	/**
	 * corr, when a CorrespondingEvent, follows the event; a ZK event or an editor given there
	 * adds nothing.
	 */
	public void sendRet(int code, int col, int row, boolean wait, boolean send, Object corr) {
		sendRet(code, col, row, wait, send, corr, false);
	}

	public void sendRet(int code, int col, int row, boolean wait, boolean send, Object corr, boolean finish) {
		CorrespondingEvent[] ces = corr instanceof CorrespondingEvent ? new CorrespondingEvent[] { (CorrespondingEvent) corr } : null;
		sendRet(code, col, row, ces, wait, send, finish);
	}

	/**
	 * Sends event code of cell (col, row) to the program (with send; the end of an entry carries
	 * the value entered). With wait the grid does it, and then the events ces that follow, once
	 * the program's answer does not refuse it (4); else at once. finish marks the end of an entry
	 * that the program may refuse.
	 */
	private void sendRet(int code, int col, int row, CorrespondingEvent[] ces, boolean wait, boolean send, boolean finish) {
		CorrespondingEvent e = new CorrespondingEvent(code, col, row);
		for (int i = 0; ces != null && i < ces.length; i++) {
			if (ces[i] != null) {
				e.follow.add(ces[i]);
			}
		}
		e.wait = wait && send;
		if (send) {
			sent.add(e);
			control.sendEvent(0, (short) code, row);
		}
		if (e.wait && finish) {
			finishEntry = e;
		} else if (!e.wait) {
			perform(e);
		}
	}

	/**
	 * The program's answer to the oldest event sent: the event action of its event procedure.
	 */
	void answer(int action) {
		CorrespondingEvent e = sent.poll();
		if (e == null) {
			return;
		}
		if (e == finishEntry) {
			finishEntry = null;
		}
		if (e.wait && action != 4) {
			perform(e);
		}
	}

	/**
	 * Does what the event means on the page (moves the cursor, begins, ends or cancels an entry),
	 * then each event that follows it, which also goes to the program.
	 */
	private void perform(CorrespondingEvent e) {
		int r = e.row - numColHeadings;
		switch (e.code) {
		case GOTO_CELL:
			set_X(e.col + 1);
			prop_Y = e.row;
			jtable.mychangeSelection(r, e.col, false, false);
			break;
		case BEGIN_ENTRY:
			if (jumpCell(e.row, e.col) == PROT_NO) {
				defRenderer.setrestoreCellValue(getCellData(e.row, e.col));
				jtable.myeditCellAt(r, e.col);
			}
			break;
		case FINISH_ENTRY:
			defRenderer.superonokedit(r, e.col);
			break;
		case CANCEL_ENTRY:
			defRenderer.superoncanceledit(r, e.col);
			break;
		}
		for (CorrespondingEvent f : e.follow) {
			sent.add(f);
			control.sendEvent(0, (short) f.code, f.row);
			perform(f);
		}
	}

	public boolean getWaitAnswer() {
		for (CorrespondingEvent e : sent) {
			if (e.wait) {
				return true;
			}
		}
		return false;
	}

	public Object getWaitFinishEntryRRA() {
		return finishEntry;
	}

	public boolean isWaitFinishEntry(int row, int col) {
		return finishEntry != null && finishEntry.row == row && finishEntry.col == col;
	}

	/**
	 * Events that follow the end of entry that waits (the clicked cell's editor is not needed).
	 */
	public void setWaitFinishEntryRRACORR(RemoteBaseGUIControl editor, CorrespondingEvent ce) {
		setWaitFinishEntryRRACORR(editor, new CorrespondingEvent[] { ce });
	}

	public void setWaitFinishEntryRRACORR(RemoteBaseGUIControl editor, CorrespondingEvent[] ces) {
		for (CorrespondingEvent ce : ces) {
			if (finishEntry != null && ce != null) {
				finishEntry.follow.add(ce);
			}
		}
	}

	/**
	 * A key the page sent from a cell (veltera.js: data key and shift): Escape cancels the entry,
	 * Enter begins or ends it, Tab and the arrows move the cursor to the next cell it may stand
	 * on, ending the entry first.
	 */
	public void onEventUser(Event event, GridCellRenderer.MyCell cell) {
		Map<?, ?> d = (Map<?, ?>) event.getData();
		int key = ((Number) d.get("key")).intValue();
		boolean shift = Boolean.TRUE.equals(d.get("shift"));
		boolean editing = defRenderer.currententry == cell;
		if (getWaitAnswer()) {
			return;
		}
		if (key == 27) {
			if (editing) {
				sendRet(CANCEL_ENTRY, cell.col, cell.row);
			}
			return;
		}
		if (key == 13) {
			if (editing) {
				sendRet(FINISH_ENTRY, cell.col, cell.row, true, true, null, true);
			} else {
				sendRet(BEGIN_ENTRY, cell.col, cell.row, true);
			}
			return;
		}
		int dc = key == 9 ? (shift ? -1 : 1) : key == 37 ? -1 : key == 39 ? 1 : 0;
		int dr = key == 38 ? -1 : key == 40 ? 1 : 0;
		int r = cell.row, c = cell.col, last = numColHeadings + getRowCount() - 1;
		do {
			c += dc;
			r += dr;
			if (key == 9 && c >= columns) {
				c = numRowHeadings;
				r++;
			} else if (key == 9 && c < numRowHeadings) {
				c = columns - 1;
				r--;
			}
		} while ((dc != 0 || dr != 0) && r >= numColHeadings && r <= last && c >= numRowHeadings && c < columns && jumpCell(r, c) == PROT_JUMP);
		if ((dc == 0 && dr == 0) || r < numColHeadings || r > last || c < numRowHeadings || c >= columns) {
			return;
		}
		if (editing) {
			sendRet(FINISH_ENTRY, cell.col, cell.row, true, true, getCorrespondingEvent(GOTO_CELL, c, r), true);
		} else {
			sendRet(GOTO_CELL, c, r, true);
		}
	}
}
