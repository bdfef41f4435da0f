/*
 * Shared integer codes for the grid: drag states, column data types, cell protection levels and
 * editing states, which GridCell takes in by implementing this interface.
 */
package com.veltera.gui.client.zk;

public interface GridConstant {
	static final String rcsid = "$Id: GridConstant.java,v 1.5 2008/06/16 13:33:11 jdoe Exp $";

	final int NO_CURRENT_DRAG=0;
	final int CURRENT_DRAG_HEAD_HORZ=10;
	final int CURRENT_DRAG_HEAD_VERT=20;
	final int CURRENT_DRAG_TABLE=30;
	final int CURRENT_DRAG_COLUMN_RESIZED=40;  
	final int CURRENT_DRAG_ROW_RESIZED=50;
	
	final int DATA_TYPE_X=1;
	final int DATA_TYPE_U=2;
	final int DATA_TYPE_L=3;
	final int DATA_TYPE_9=4;
	final int DATA_TYPE_Z=5;
	final int DATA_TYPE_I=6;
	final int DATA_TYPE_P=7;
	final int DATA_TYPE_D=8;
	final int DATA_TYPE_E=9;
	/**
	 * The two types that GridCell sorts as dates, using the column's SimpleDateFormat.
	 */
	final int DATA_TYPE_D_SDF=10;
	final int DATA_TYPE_E_SDF=11;
	public final static int PROT_NO = 0;
	public final static int PROT_PROT = 1;
	public final static int PROT_JUMP = 2;
	
	public final static int EDT_NOT_EDITING = 0;
	public final static int EDT_EDITING = 1;
	public final static int EDT_PENDING_STOP = 2;
	
}
