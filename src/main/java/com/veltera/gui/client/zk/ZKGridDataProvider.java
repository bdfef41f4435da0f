/*
 * Adapts a ZKGridViewS grid to the GridDataProvider interface by mapping the provider's row and
 * column positions to the grid's model indexes. The constructor calls loadData once. loadData
 * builds both index maps and caches, for each column, its alignment, divider height and data type
 * code, plus the two divider colors. Every other method either reads those arrays or asks the grid
 * using the mapped indexes. The color and font lookups share a one-entry cell cache through
 * getGridCell. The maps are not rebuilt, so they reflect the grid as it stood at construction.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.ColorCmp;
import com.veltera.gui.export.GridDataProvider;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.SwingConstants;

/**
 * The Class ZKGridDataProvider.
 */
public class ZKGridDataProvider implements GridDataProvider {
	
	/**
	 * Screen resolution in dots per inch, used by getCellFont to scale font sizes against a 96 DPI
	 * baseline.
	 */
	private static final float screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
	private ZKGridViewS grid;
	private int[] modelRowsIndexes, modelColumnsIndexes, columnAlignments, columnDividers, columnDataTypes;
	private Color dividerColor, headingDividerColor;
	private GridCell lastCell;
	/**
	 * -1 means no cell is cached yet, so the first getGridCell call always fetches from the grid.
	 */
	private int lastRow = -1, lastColumn = -1;
	
    /**
	     * Instantiates a new zK grid data provider.
	     *
	     * @param grid the grid
	     */
	    public ZKGridDataProvider( ZKGridViewS grid ) {
		this.grid = grid;
		loadData( );
	}
	    
	private void loadData( ) {
		// Data rows plus heading rows, when the heading list exists; the first getNumColHeadings
		// positions map to themselves and the rest go through getAbsoluteRowNoHeaderModel.
		int totalRows = grid.gridarray.size( ) + (grid.headarraycell != null ? grid.headarraycell.size( ) : 0);
		modelRowsIndexes = new int[totalRows];
		int nRows = 0;
		for( int r=0; r<totalRows; r++ ) {
			if ( r < grid.getNumColHeadings( ) ) {
				// I'm in the header
				modelRowsIndexes[nRows++] = r;
				continue;
			}
			modelRowsIndexes[nRows++] = grid.getAbsoluteRowNoHeaderModel( r );
		}
		int totalCol = grid.getDataColumnSize( );
		int nCols = 0;
		int nHead = grid.getNumRowHeadings( );
		// Heading columns are always kept, and other columns are dropped only when hidecolumns has
		// their index; for example, with 5 columns, nHead 1 and hidecolumns holding 3, nCols is 4.
		for( int c=0; c<totalCol; c++ ) {
			if ( c < nHead ||
		       	grid.hidecolumns == null ||
		       	!grid.hidecolumns.containsKey( c ) ) {
				nCols++;
			}
		}
		modelColumnsIndexes = new int[nCols];
		columnAlignments = new int[nCols];
		columnDividers = new int[nCols];
		columnDataTypes = new int[nCols];
		// Positions below nHead map to themselves, and the rest are converted with
		// convertColumnIndexToModel; the alignment, divider and type lookups below all use the
		// mapped model index.
		for( int c=0; c<nCols; c++ ) {
			if ( c < nHead ) {
				// I'm in the header
				modelColumnsIndexes[c] = c;
			} else {
				modelColumnsIndexes[c] = grid.getModel( ).convertColumnIndexToModel( c );
			}
			String align = grid.getAlignmentCell( null, modelColumnsIndexes[c] );
			// Codes "R" and "C" match in any case; any other value, null included, gives LEFT.
			if ( "R".equalsIgnoreCase( align ) ) {
				columnAlignments[c] = SwingConstants.RIGHT;
			} else if ( "C".equalsIgnoreCase( align ) ) {
				columnAlignments[c] = SwingConstants.CENTER;
			} else {
				columnAlignments[c] = SwingConstants.LEFT;
			}
			columnDividers[c] = grid.getColumnHeightDividers( modelColumnsIndexes[c] );
			// Type code 2 is numeric, 1 is any other type the grid reports, and 0 means the grid
			// reports no type.
			ZKGridViewS.DataType dt = grid.getDataType( modelColumnsIndexes[c] );
			if ( dt != null ) {
				if ( dt.isNumeric( ) ) {
					columnDataTypes[c] = 2;
				} else {
					columnDataTypes[c] = 1;
				}
			} else {
				columnDataTypes[c] = 0;
			}
		}
		// A non-negative value is a 1-based palette index, hence the -1; a negative value is
		// negated and used as an RGB int, so -0xFF0000 gives red.
		int divColor = grid.getDividerColor( );
		if ( divColor >= 0 ) {
			dividerColor = grid.parent.getGuiFactory().getRemotePalette( ).getDefaultColor( divColor-1 );
		} else {
			dividerColor = new Color( -divColor );
		}
		divColor = grid.getHeadingDividerColor( );
		if ( divColor >= 0 ) {
			headingDividerColor = grid.parent.getGuiFactory().getRemotePalette( ).getDefaultColor( divColor-1 );
		} else {
			headingDividerColor = new Color( -divColor );
		}
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getColumnDataType(int)
	     */
	    public int getColumnDataType( int column ) {
		return columnDataTypes[column];
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getHeadingColumnCount()
	     */
	    public int getHeadingColumnCount() {
		return grid.getNumColHeadings( );
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getHeadingRowCount()
	     */
	    public int getHeadingRowCount() {
		return grid.getNumRowHeadings( );
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getColumnCount()
	     */
	    public int getColumnCount() {
		return modelColumnsIndexes.length;
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getColumnWidth(int)
	     */
	    public int getColumnWidth(int column) {
		return grid.getColumnPreferredWidth( column );
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getRowCount()
	     */
	    public int getRowCount() {
		return modelRowsIndexes.length;
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getRowHeight(int)
	     */
	    public int getRowHeight(int row) {
		// Heading rows use the grid's base row height, while data rows use their own height (model
		// row minus heading count) plus the row divider height.
		int cHR = grid.getNumColHeadings( );
		int rowModel = modelRowsIndexes[row];
		if ( rowModel < cHR ) {
			return grid.getRowHeightData( );
		}
		return grid.getRowHeightData( rowModel - cHR ) + grid.getRowHeightDividers( );
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getCellColor(int, int)
	     */
	    public Color[] getCellColor( int row, int column ) {
		int cHR = grid.getNumColHeadings( );
		int rowModel = modelRowsIndexes[row];
		int columnModel = modelColumnsIndexes[column];
		// Only non-heading cells can be active; isInRegion gets the row shifted by the heading
		// count and the unmapped column position.
		boolean isHeaderCell = grid.isInHeader( rowModel, columnModel );
		boolean isActive = false;
		if ( !isHeaderCell ) {
			isActive = grid.isInRegion( row + cHR, column );
		}
		ColorCmp gridColor = grid.getCellColor( getGridCell( row, column ), rowModel, columnModel, false,
				false, isHeaderCell, isActive, false, rowModel );
		Color[] cellColor = new Color[2];
		// Index 0 is the background and index 1 the foreground; each falls back from the cell's
		// ColorCmp to the grid color, then to white or black.
		if ( gridColor != null && gridColor.isBackgroundSet( ) ) {
			cellColor[0] = grid.getColor( ColorCmp.getRealColor( gridColor.getBackground( ), grid.getBackIntensity( gridColor ) ) );
		} else {
			cellColor[0] = grid.getBackground( );
		}
		if ( gridColor != null && gridColor.isForegroundSet( ) ) {
			cellColor[1] = grid.getColor( ColorCmp.getRealColor( gridColor.getForeground( ), grid.getForeIntensity( gridColor ) ) );
		} else {
			cellColor[1] = grid.getForeground( );
		}
		if ( cellColor[0] == null ) {
			cellColor[0] = Color.white;
		}
		if ( cellColor[1] == null ) {
			cellColor[1] = Color.black;
		}
		return cellColor;
	}
	
	public GridCell getGridCell( int row, int column ) {
		// Only a change of row or column triggers a fetch; heading rows come from getValueAtHead
		// with a cast, data rows from getValueAt with the heading count removed.
		if ( row != lastRow || column != lastColumn ) {
			lastRow = row;
			lastColumn = column;
			int cHR = grid.getNumColHeadings( );
			if ( modelRowsIndexes[row] < cHR ) {
				lastCell = (GridCell)grid.getValueAtHead( modelRowsIndexes[row], modelColumnsIndexes[column] );
			} else {
				lastCell = grid.getValueAt( modelRowsIndexes[row] - cHR, modelColumnsIndexes[column] );
			}
		}
		return lastCell;
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getCellFont(int, int)
	     */
	    public Font getCellFont(int row, int column) {
	    LocalFontCmp font = grid.getCellFont( getGridCell( row, column ), modelRowsIndexes[row], modelColumnsIndexes[column] );
	    
	    // Fallback order is the cell font, then the grid font, then plain Arial 12.
	    if (font==null || font.getFont( ) == null ) {
	    font= grid.getGridFont( );
	    	}
	    Font retFont;
	    if (font!=null && font.getFont()!=null){
	    	retFont=font.getFont();
	    }else{
	    	retFont=new Font( "Arial", Font.PLAIN, 12 );
	    }
	    
	    // Scales the size by DPI/96, so at 120 DPI a 12-point font becomes 15.
	    retFont=retFont.deriveFont(retFont.getSize2D( )*screenResolution/96);
	    return retFont;
	    
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getColumnAlignment(int)
	     */
	    public int getColumnAlignment(int column) {
		return columnAlignments[column];
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getCellData(int, int)
	     */
	    public String getCellData(int row, int column) {
		return grid.getCellData( modelRowsIndexes[row], modelColumnsIndexes[column] );
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getColumnDivider(int)
	     */
	    public int getColumnDivider(int column) {
		return columnDividers[column];
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getRowsDivider()
	     */
	    public int getRowsDivider() {
		return grid.getRowHeightDividers( );
	}

    /* (non-Javadoc)
	     * @see com.veltera.gui.export.GridDataProvider#getDividerColor(int, int)
	     */
	    public Color getDividerColor(int row, int column) {
		// The data divider color applies only when both row and column lie past the headings; any
		// heading row or column gets the heading divider color.
		if ( row >= grid.getNumColHeadings( ) &&
		     column >= grid.getNumRowHeadings( ) ) {
			return dividerColor;
		}
		return headingDividerColor;
	}
}
