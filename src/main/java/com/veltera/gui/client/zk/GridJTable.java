/*
 * A ZK Grid that offers a JTable-style API: it tracks a current row and column, keeps row and
 * column selection in two Swing DefaultListSelectionModels plus a vector of single toggled cells,
 * and maps view and model indices through its GridModel. A selection change normally enters
 * through mychangeSelection, which snapshots the old selection, clears it unless toggling or
 * extending, updates the models and current cell through mysuperchangeselection and mychangeRC,
 * then has the parent and its renderer repaint both the old and the new ranges. The
 * okclearselection and clearing flags block or mute selection queries while a repaint is running.
 */
package com.veltera.gui.client.zk;

import java.awt.Graphics;
import java.awt.Point;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;

import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.AbstractListModel;
import org.zkoss.zul.Column;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Row;

class GridJTable
extends Grid
implements GridConstant {
	
	private int maxUnitIncrement = 1;
	private int numrow = 0;
	private int numcol = 0;
	private java.util.Vector colw = new java.util.Vector(0);
	private ZKGridViewS parent;
	/**
	 * Set by mychangeRC and reset right after by mychangeSelection; when set, it forces the next
	 * mychangeSelection to run the full update even if the cell has not moved.
	 */
	private boolean change;
	private int rowheightdefault;
	private GridModel gml;
	private TableColumnModel tcm;
	/**
	 * While false, clearSelection and clearSelectionAndLeadAnchor do nothing; mychangeSelection
	 * lowers it during its own repaints.
	 */
	public boolean okclearselection = true;
	/**
	 * True only while clearSelection runs, so that isSelectedRow, isSelectedColumn and
	 * containsCell answer false in that window.
	 */
	public boolean clearing = false;
	private DefaultListSelectionModel rsm,csm;
	private boolean rowselectionallowed;
	private boolean columnselectionallowed;
	private boolean cellselectionenabled;
	/**
	 * Point entries (x = row, y = column) that are added by toggle clicks in selection mode 36;
	 * every access is synchronized on the vector itself.
	 */
	private Vector cellselected = new Vector();
	
	public GridJTable(ZKGridViewS p, GridModel gm) {
		super();
		gml = gm;
		setModel((AbstractListModel)gml);
		parent = p;
		tcm = new TableColumnModel(p);
		rsm = new DefaultListSelectionModel();
		csm = new DefaultListSelectionModel();
	}
	
	public boolean getSurrendersFocusOnKeystroke(){
	    return true;
	}
		
	/**
	 * A positive size switches to the paging mold; zero or a negative size falls back to the
	 * default mold.
	 */
	public void setPagination(int numRowsPerPage){
		if (numRowsPerPage > 0){
			super.setMold("paging");
			super.setPageSize(numRowsPerPage);
		}
		else {
			super.setMold("default");
		}
	}
	
	public void myclearSelection(){
		resetSelectedRowCol();
	}
	
	/**
	 * Model indices of the current cell; -1 means there is no current cell.
	 */
	private int currSelectedRow = -1;
	private int currSelectedColumn = -1;
	
	public void resetSelectedRowCol(){
		currSelectedRow = -1;
		currSelectedColumn = -1;
	}
	
	public int getSelectedRow(){
		return currSelectedRow;
	}
	
	public int getSelectedColumn(){
		return currSelectedColumn;
	}
	
	public int mygetSelectedRow(){
		return getSelectedRow();
	}
	
	public int mygetSelectedColumn(){
		return getSelectedColumn();
	}
	
	/**
	 * Makes the given model cell current, converts it to view indices for the selection models,
	 * and scrolls its row into view.
	 */
	public void mychangeRC(int rowIndex, int columnIndex, boolean toggle, boolean extend){
		currSelectedRow = rowIndex;
		currSelectedColumn = columnIndex;
		change = true;
		int colView = this.getMyModel().convertColumnIndexToView(columnIndex);
		int rowView = this.getMyModel().convertRowIndexToView(rowIndex);
		
		mysuperchangeselection(rowIndex,columnIndex,rowView,colView,toggle,extend);
		scrollRowInView(rowView);
	}
	
	/**
	 * Only acts in the paging mold, where the page is the view row divided by the page size, for
	 * example view row 45 with 20 rows per page gives active page 2.
	 */
	public void scrollPageInView(int rowIndex){
		if ("paging".equals(this.getMold())){
			int rowView = this.getMyModel().convertRowIndexToView(rowIndex);
			this.setActivePage(rowView / this.getPageSize());
		}
	}
	
	public void scrollRowInView(int rowViewIndex){
		   // The view index counts data rows only (heading rows are not in the rows component), so
		   // it is also the child index there.
		   if (rowViewIndex >= 0){
			Row row = (Row)this.getRows().getChildren().get(rowViewIndex);
			// Renders the row first, so the client has a real element to scroll to.
			this.renderRow(row);
			Clients.scrollIntoView(row);
		   }
	}
	
	/**
	 * Passes -1 as the old cell, so no previous row is repainted.
	 */
	public void superchangeSelection(int rowIndex, int columnIndex,boolean toggle, boolean extend, boolean force){
		superchangeSelection(rowIndex,columnIndex, toggle, extend, force, -1, -1);
	}
	
	/**
	 * The indices are used as view indices with no conversion. After notifying the renderer, a
	 * plain click in a mode with both bit 1 and bit 0x20 set repaints each column of the old and
	 * new rows. With a row cursor colour set, every cell of the new row is repainted; in paged
	 * style, only cells inside the parent's region are.
	 */
	public void superchangeSelection(int rowIndex, int columnIndex,boolean toggle, boolean extend, boolean force, int oldcurrR, int oldcurrC){
		int rowView = rowIndex;
		int colView = columnIndex;
		
		scs(rowView,colView,toggle,extend);
		
		if ((parent.prop_SELECTION_MODE & 1) == 1){
			//multilinea
			if ((parent.prop_SELECTION_MODE & 0x20) == 0x20){
				//possibile selezione a step
				if (!toggle && !extend){
					if (parent.getGridViewSDefRenderer() != null){
						
						if (parent.colorROW_CURSOR != null){
							//cursore di riga
							int numcol = this.getColumnModel().getColumnCount();
							for (int i=0; i<numcol; i++){
								if (oldcurrR >= 0){
									parent.getGridViewSDefRenderer().repaintCell(null,oldcurrR,i,false,false,false,null,false);
								}
								if (rowView >= 0){
									parent.getGridViewSDefRenderer().repaintCell(null, rowView, i,false,false,false,null,false);
								}
							}
						} else {
							//griglia paginata: ridisegna la vecchia riga e la nuova entro la regione
							if (parent.style_PAGED){
							   int numcol = this.getColumnModel().getColumnCount();
							   for (int i=0; i<numcol; i++){
								   if (oldcurrR >= 0){
							     	 parent.getGridViewSDefRenderer().repaintCell(null,oldcurrR,i,false,false,false,null,false);
								   }
							     if ((rowView >= 0) && (parent.isInRegion(rowView,i))){
							    	parent.getGridViewSDefRenderer().repaintCell(null, rowView, i,false,false,false,null,false);
							     }
							   }
							}
						}
					}
				}
			}
		}
	}
	
	//Seleziono una cella
	private void scs(int r, int c, boolean t, boolean e){
		 
		 if (parent.getGridViewSDefRenderer() != null){
			 parent.getGridViewSDefRenderer().superchangeselection(r,c);
		 }
	}
	
	/**
	 * Negative indices are ignored.
	 */
	public void mychangeSelection(int rowIndex, int columnIndex,boolean toggle, boolean extend){
		
		if ((rowIndex < 0) || (columnIndex < 0)){
			return;
		}
		// The old current cell, the old selection bounds and the cell count are captured before
		// clearing, so the old area can be repainted afterwards.
		int oldcurrR = this.currSelectedRow;
		int oldcurrC = this.currSelectedColumn;
		int frowold = this.getFirstIndex(rsm);
		int lrowold = this.getLastIndex(rsm);
		int fcolold = this.getFirstIndex(csm);
		int lcolold = this.getLastIndex(csm);
		int cellssize = this.cellselected.size();
		if (!toggle && !extend){
			clearSelection();
		}
		// After a clear, clicking the current cell again leaves its row or column unselected, and
		// the branch below would not run for an unchanged cell, so the models are re-selected
		// here.
		if ((rowIndex == currSelectedRow && !isSelectedRow(rowIndex)) || (columnIndex == currSelectedColumn && !isSelectedColumn(columnIndex))){
			int colView = this.getMyModel().convertColumnIndexToView(columnIndex);
			int rowView = this.getMyModel().convertRowIndexToView(rowIndex);
			mysuperchangeselection(rowIndex,columnIndex,rowView,colView,toggle,extend);
		}
		// Taken when the cell moved or a change is pending; the old current cell is passed on so
		// its row can be repainted.
		if (rowIndex != currSelectedRow || columnIndex != currSelectedColumn || change){
			mychangeRC(rowIndex,columnIndex,toggle,extend);
			change = false;
			superchangeSelection(rowIndex,columnIndex,toggle,extend, true, oldcurrR, oldcurrC);
		} else {
			//ripetitiva o selezione a step
			if (parent.style_PAGED){
				if (rowIndex == currSelectedRow && columnIndex == currSelectedColumn){
					superchangeSelection(rowIndex,columnIndex,toggle,extend, true);
				}
			}
		}
		// Repaint step, skipped only when both bit 1 and bit 0x20 are set, because
		// superchangeSelection already repaints in that mode; clearing is blocked while it runs.
		if ((parent.prop_SELECTION_MODE & 1) != 1 || (parent.prop_SELECTION_MODE & 0x20) != 0x20){
				okclearselection = false;
				// When nothing was selected before, the new bounds are used instead, so the
				// repaint still covers the new selection.
				if (frowold == -1 && lrowold == -1 && fcolold == -1 && lcolold == -1){
					frowold = this.getFirstIndex(rsm);
					lrowold = this.getLastIndex(rsm);
					fcolold = this.getFirstIndex(csm);
					lcolold = this.getLastIndex(csm);
				}
				parent.repaintrowcol(frowold,lrowold,fcolold,lcolold,false);
				// A larger vector means this call added a toggled cell; its model indices are
				// converted to view indices before repainting.
				if (cellssize < this.cellselected.size() && cellssize >= 0){
					//paint anche dell'ultima cella aggiunta
					Point p = (Point)this.cellselected.lastElement();
					if (p != null){
						int r = parent.getModel().convertRowIndexToView(p.x);
						int c = parent.getModel().convertColumnIndexToView(p.y);
						parent.repaintrowcol(r,r,c,c,false);
					}
				}
				if (parent.getGridViewSDefRenderer() != null){
					parent.getGridViewSDefRenderer().repaintCell(null,rowIndex,columnIndex,true,true,true,null,false);
				}
				okclearselection = true;
		}
	}
	
	/**
	 * Asks the renderer to start editing the cell; the result is false whether or not a renderer
	 * exists.
	 */
	public boolean myeditCellAt(int r, int c){
		if (parent.getGridViewSDefRenderer() != null){
			parent.getGridViewSDefRenderer().superbeginedit(r,c);
		}
		return false;
	}
	
  /**
   * Editing is not started here; always returns false.
   */
  public boolean editCellAt(int row, int col) {
      return false;
  }
	
  /**
   * Editing is not started here; always returns false.
   */
  public boolean editCellAt(int row, int col, EventObject eo) {
      return false;
  }
	
	public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend){
		if (parent.isInHeaderV(columnIndex)){
			return;
		}
	}
	
	public void repaint(){
		
	}
	
	public void paint(Graphics g){
		
	}
	
	public GridModel getMyModel(){
		return gml;
	}
	
	/**
	 * A column index at or beyond the column count is returned unchanged.
	 */
	public int superconvertColumnIndexToModel(int c){
	    int numcol = this.getColumnModel().getColumnCount();
	    int ret = c;
	    if (numcol > c){
	    	ret = this.getColumnModel().getColumn(c).getModelIndex();
	    }
	    return ret;
	  }
 
	/**
	 * Linear scan of the column model, for example with model indices [2, 0, 1], model index 0
	 * gives view column 1; no match gives -1.
	 */
	public int superconvertColumnIndexToView(int modelColumnIndex) {
     int column = 0;
     // A negative modelColumnIndex is returned unchanged
     // without iterating through the columns.
     if (modelColumnIndex < 0) {
         return modelColumnIndex;
     }
     TableColumnModel cm = this.getColumnModel();
     for(column = 0; column < this.getColumnCount(); column++) {
         if (cm.getColumn(column).getModelIndex() == modelColumnIndex) {
             return column;
         }
     }
     return -1;
 }
 
 public void repaint(long tm, int x, int y, int width, int height){
		
 }
	
 /**
  * Converts view indices to model indices before reading, as setValueAt and isCellEditable do too.
  */
 public Object getValueAt(int row, int column){
	return getMyModel().getValueAt(convertRowIndexToModel(row), convertColumnIndexToModel(column));
 }
	
	public void setValueAt(Object aValue, int row, int column){
		getMyModel().setValueAt(aValue, convertRowIndexToModel(row), convertColumnIndexToModel(column));
	}
	
	
	public boolean isCellEditable(int row, int column){
		return getMyModel().isCellEditable(convertRowIndexToModel(row), convertColumnIndexToModel(column));
	}
	
	
	/**
	 * Negative indices pass through unchanged, here and in the three converters below; the others
	 * are mapped by the GridModel.
	 */
	public int convertColumnIndexToModel(int viewColumnIndex) {
   
     if (viewColumnIndex < 0) {
         return viewColumnIndex;
     }
     
     return getMyModel().convertColumnIndexToModel(viewColumnIndex);
 }
	
	public int convertColumnIndexToView(int modelColumnIndex){
		if(modelColumnIndex < 0){
			return modelColumnIndex;
		}
		return getMyModel().convertColumnIndexToView(modelColumnIndex);
	}
	
	
	public int convertRowIndexToModel(int viewRowIndex) {
   
     if (viewRowIndex < 0) {
         return viewRowIndex;
     }
     
     return getMyModel().convertRowIndexToModel(viewRowIndex);
 }
	
	public int convertRowIndexToView(int modelRowIndex){
		if(modelRowIndex < 0){
			return modelRowIndex;
		}
		return getMyModel().convertRowIndexToView(modelRowIndex);
	}
	
	
	/**
	 * Every row shares this single height: getRowHeight ignores its index and setRowHeight ignores
	 * its first argument.
	 */
	public void setRowHeightDefault(int h){
		rowheightdefault = h;
	}
	
	public int getRowHeightDefault(){
		return rowheightdefault;
	}
	
	public int getRowHeight(int idx){
		return rowheightdefault;
	}
	
	public void setRowHeight(int old, int newh){
		rowheightdefault = newh;
	}
	
	
	/**
	 * Zero when no column model exists.
	 */
	public int getColumnCount(){
		if (tcm != null){
			return tcm.getColumnCount();
		}
		else {
			return 0;
		}
	}
	
	public TableColumnModel getColumnModel(){
		return tcm;
	}
	
	
	public int rowAtPoint(java.awt.Point p){
     int Return = -1;
     return Return;
  }
  
  public void setToolTipText(String b){
  	
  }
  
  /**
   * Delegates to the renderer; false when there is none.
   */
  public boolean fireeditingstopped(int r, int c, Object evtcorr){
  	boolean Return = false;
  	if (parent.getGridViewSDefRenderer() != null){
  		Return = parent.getGridViewSDefRenderer().fireeditingstopped(r,c, evtcorr);
  	}
  	return Return;
  }
	
	
  /**
   * Returns false while the row model is adjusting or a clear is running. Otherwise the model row
   * is converted to a view row and searched for among the selected view indices.
   */
  public boolean isSelectedRow(int row){
        boolean Return = false;
        if (!rsm.getValueIsAdjusting() && !clearing){
        	
        	int rowssel[] = mygetSelectedIdx(rsm);
        	int i = 0;
        	int rowView = -1;
        	if (rowssel != null){
        		rowView = this.getMyModel().convertRowIndexToView(row);
        		for (i=0; !Return && i < rowssel.length; i++){
        			if (rowView == rowssel[i]){
        				Return = true;
        			}
        		}
        	}
        	
            return Return;
        }
        else {
        	return Return;
        }
  }
    /**
     * Returns true if the specified index is in the selection
     * for the column model; false otherwise.
     *
     * @return true if the specified index is in the selection
     * for the column model; false otherwise.
     */
    public boolean isSelectedColumn(int column){
        boolean Return = false;
        if (!csm.getValueIsAdjusting() && !clearing){
        	
        	int colssel[] = mygetSelectedIdx(csm);
        	int i = 0;
        	int columnView = -1;
        	if (colssel != null){
        		columnView = this.getMyModel().convertColumnIndexToView(column);
        		for (i=0; !Return && i < colssel.length; i++){
        			if (columnView == colssel[i]){
        				Return = true;
        			}
        		}
        	}
        	
            return Return;
        }
        else {
        	return Return;
        }
    }
	
    /**
     * A cell counts as selected only when both its row and its column are selected; toggling uses
     * this to decide between removing and adding. In mode 36 a toggle records the cell in the
     * vector. It then leaves the models alone if both already have a lead, and otherwise acts as a
     * plain click.
     */
    private void mysuperchangeselection(int rowIndex, int columnIndex, int rowView, int columnView, boolean toggle, boolean extend){
        boolean selected =  isSelectedRow(rowIndex) &&
                            isSelectedColumn(columnIndex);
        boolean continuecode =  true;
        
        if (toggle && parent.prop_SELECTION_MODE == 36){
        	synchronized(cellselected){
        		cellselected.add(new Point(rowIndex, columnIndex));
        	}
        		if (rsm.getLeadSelectionIndex() >= 0 && csm.getLeadSelectionIndex() >= 0){
        			continuecode = false;
        		}
        	    toggle = false;
        }
        
        if (continuecode){
            mychangeSelectionModel(csm, columnView, toggle, extend, selected,false);
            mychangeSelectionModel(rsm, rowView, toggle, extend, selected,true);
        }
    }
    
    /**
     * Looks up a Point built from the row and column; always false during a clear.
     */
    public boolean containsCell(int r, int c, String txt){
    	boolean Return = false;
    	if (!clearing){
    		synchronized(cellselected){
    			Return = cellselected.contains(new Point(r,c));
    		}
    	}
    	return Return;
    }
    
    /**
     * Extend selects from the anchor to the index, for example anchor 3 and index 7 gives 3..7. An
     * anchor of -1 or one out of range starts the interval at 0. Toggle removes or adds one index,
     * and a plain change selects only that index.
     */
    private void mychangeSelectionModel(DefaultListSelectionModel sm, 
                                      int index, 
                                      boolean toggle, 
                                      boolean extend, 
                                      boolean selected, boolean row) {
    	synchronized(sm){
    			if (extend) {    			
    				
    				int anchorIndex = getAdjustedIndex(sm.getAnchorSelectionIndex(),row);
    				if (anchorIndex == -1)
    					anchorIndex = 0;
    				
    				sm.setSelectionInterval(anchorIndex,index);
    			}
    			else {
    				if (toggle) {
    					if (selected) {
    						sm.removeSelectionInterval(index,index);
    						
    					}
    					else {
    						sm.addSelectionInterval(index,index);
    					}
    				}
    				else {
    					sm.setSelectionInterval(index,index);
    				}
    			}
    	}
    }
    
    /**
     * An index at or beyond the parent's row count, or this grid's column count, becomes -1, for
     * example anchor 12 with 10 rows.
     */
    private int getAdjustedIndex(int index, boolean row){
    	int compare = row ? parent.getRowCount() : this.getColumnCount();
    	return index < compare ? index:-1;
    }
    
    /**
     * Clears the selection and the anchors before applying the mode to both models.
     */
    public void setSelectionMode(int lsm){
    	clearSelectionAndLeadAnchor();
    	synchronized(csm){
    		csm.setSelectionMode(lsm);
    	}
    	synchronized(rsm){
    		rsm.setSelectionMode(lsm);
    	}
    }
    
    public DefaultListSelectionModel getCSM(){
    	return csm;
    }
    
    public DefaultListSelectionModel getRSM(){
    	return rsm;
    }
    
    public int getFirstIndex(DefaultListSelectionModel dlsm){
    		return dlsm.getMinSelectionIndex();
    }
    
    public int getLastIndex(DefaultListSelectionModel dlsm){
    		return dlsm.getMaxSelectionIndex();
    }
    
    /**
     * Scans only between the minimum and maximum selected index, for example with min 2, max 6 and
     * 2, 3, 6 selected, the result is [2, 3, 6]. An empty model gives a zero-length array.
     */
    public int[] mygetSelectedIdx(DefaultListSelectionModel dlsm){
    	  synchronized(dlsm){
    		  int iMin = dlsm.getMinSelectionIndex();
    		  int iMax = dlsm.getMaxSelectionIndex();
    		  
    		  if ((iMin == -1) || (iMax == -1)){
    			  return new int[0];
    		  }
        
    		  int[] rvTmp = new int[1+ (iMax - iMin)];
    		  int n = 0;
    		  for(int i = iMin ;i<= iMax; i++){
    			  if (dlsm.isSelectedIndex(i)){
    				  rvTmp[n++] = i;
        		  }
    		  }
    		  int[] rv = new int[n];
    		  System.arraycopy(rvTmp,0,rv,0,n);
    		  return rv;
    	  }
    }
    
    public void clearSelection(){
    	if (okclearselection){
    		clearing = true;
    		int frowold = this.getFirstIndex(rsm);
    		int lrowold = this.getLastIndex(rsm);
    		int fcolold = this.getFirstIndex(csm);
    		int lcolold = this.getLastIndex(csm);
    		
    		// Repaints the old range before the models are emptied, while clearing is set.
    		parent.repaintrowcol(frowold,lrowold,fcolold,lcolold,true);
    		if (rsm != null){
    			synchronized(rsm){
    				rsm.clearSelection();
    			}
    		}
    		if (csm != null){
    			synchronized(csm){
    				csm.clearSelection();
    			}
    		}
    		if (this.cellselected.size() > 0){
    			synchronized (this.cellselected){
    				// Sorts the toggled cells by row, then by column, before each one is repainted
    				// with its header column.
    				Collections.sort(cellselected, new java.util.Comparator(){
    					public int compare(Object uo, Object de){
    						if (uo != null && de != null){
    						    Point uno = (Point)uo;
    						    Point due = (Point)de;
    						    if (uno.x == due.x){
    						    	if (uno.y < due.y){
    						    		return -1;
    						    	} else {
    						    		return 1;
    						    	}
    						    } else {
    						    	if (uno.x < due.x){
    						    		return -1;
    						    	}
    						    	return 1;
    						    }
    						} else {
    							return -1;
    						}
    					}	
    				});
    				Enumeration cells = cellselected.elements();
    				Point p = null;
    				Column c = null;
    				while (cells.hasMoreElements()){
    					p = (Point)cells.nextElement();
    					c = parent.getColumnH(p.y);
    					if (p != null){
    						parent.defRenderer.repaintCell(null,p.x,p.y,false,true,true,c,false);
    					}
    				}
    			}
    			// Empties the vector after the repaint so that containsCell no longer finds those
    			// cells.
    			cellselected.removeAllElements();
    		}
    		clearing = false;
    	}
    }
    
    /**
     * Both models are put in adjusting state so that selection queries answer false during the
     * repaint and clear. Anchor and lead are then reset to -1, so a later extend starts at index
     * 0.
     */
    private void clearSelectionAndLeadAnchor(){
    	if (okclearselection){
    	   synchronized (rsm){
		        rsm.setValueIsAdjusting(true);
	       }
	       synchronized (csm){
		        csm.setValueIsAdjusting(true);
	       }
	       parent.repaintrowcol(this.getFirstIndex(rsm),
	    		                this.getLastIndex(rsm),
       			                this.getFirstIndex(csm),
	    		                this.getLastIndex(csm),true
       			               );
	       this.clearSelection();
	       
	       synchronized (rsm){
	    	   rsm.setAnchorSelectionIndex(-1);
	           rsm.setLeadSelectionIndex(-1);
	           rsm.setValueIsAdjusting(false);
	       }
	       synchronized (csm){
		        csm.setAnchorSelectionIndex(-1);
		        csm.setLeadSelectionIndex(-1);
		        csm.setValueIsAdjusting(false);
	       }
    	}
    }
    
    /**
     * These three flags are only stored and returned here.
     */
    public void setRowSelectionAllowed(boolean s){
    	rowselectionallowed = s;
    }
    
    public void setColumnSelectionAllowed(boolean s){
    	columnselectionallowed = s;
    }
    
    public void setCellSelectionEnabled(boolean s){
    	cellselectionenabled = s;
    }
    
    public boolean getRowSelectionAllowed(){
    	return rowselectionallowed;
    }
    
    public boolean getColumnSelectionAllowed(){
    	return columnselectionallowed;
    }
    
    public boolean getCellSelectionEnabled(){
    	return cellselectionenabled;
    }
    
    /**
     * Returns the live vector itself; callers should synchronize on it as this class does.
     */
    public Vector getCellsSelected(){
    	return cellselected;
    }
}
