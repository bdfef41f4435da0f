package com.veltera.gui.client.zk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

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

	/** Per column, from 0: data type and width in characters. */
	List<DataType> dataTypes = new ArrayList<DataType>();
	List<Integer> colWidths = new ArrayList<Integer>();

	public DataType getDataType(int col) {
		return col >= 0 && col < dataTypes.size() ? dataTypes.get(col) : null;
	}

	public int getColWidthInChar(int col) {
		return col >= 0 && col < colWidths.size() ? colWidths.get(col) : 0;
	}
}
