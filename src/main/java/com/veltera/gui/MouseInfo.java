/*
 * Carries a mouse position, both in hundredths of a text row and column and in pixels, with the
 * pressed state of the left, middle and right buttons. Because it implements Externalizable,
 * readExternal must read the four ints and three booleans in exactly the order writeExternal
 * writes them. The public no-argument constructor lets serialization create the instance before
 * reading.
 */
package com.veltera.gui;

import java.io.IOException;

public class MouseInfo implements java.io.Externalizable {

	private int mouseRowHdths; /* Centesimi di riga */
	private int mouseColHdths; /* Centesimi di colonna */
	private boolean leftDown;
	private boolean middleDown;
	private boolean rightDown;
	private int mouseColPx; // pixels
	private int mouseRowPx; // pixels
	
	public static final String rcsid = "$Id: MouseInfo.java,v 1.1 2008/03/28 16:50:23 devtwo Exp $";
	private static final long serialVersionUID = 46376471L;

	public MouseInfo() {
	}

	/**
	 * Takes the row pixel value before the column pixel value, the reverse of the order the two
	 * are written on the stream.
	 */
	public MouseInfo(int rowHdths, int colHdths, int rPx, int cPx, boolean lD,
			boolean mD, boolean rD) {
		this.mouseRowHdths = rowHdths;
		this.mouseColHdths = colHdths;
		this.mouseColPx = cPx;
		this.mouseRowPx = rPx;
		this.leftDown = lD;
		this.middleDown = mD;
		this.rightDown = rD;
	}

	public int getRowHundredths() {
		return mouseRowHdths;
	}

	public int getColHundredths() {
		return mouseColHdths;
	}

	/**
	 * Integer division truncates toward zero: 250 hundredths gives row 2, and -50 gives 0.
	 */
	public int getRow() {
		return mouseRowHdths / 100;
	}

	public int getCol() {
		return mouseColHdths / 100;
	}

	public int getRowPx() {
		return mouseRowPx;
	}

	public int getColPx() {
		return mouseColPx;
	}

	public boolean isLeftDown() {
		return leftDown;
	}

	public boolean isMiddleDown() {
		return middleDown;
	}

	public boolean isRightDown() {
		return rightDown;
	}

	public void setRowHundredths(int mouseRowHdths) {
		this.mouseRowHdths = mouseRowHdths;
	}

	public void setColHundredths(int mouseColHdths) {
		this.mouseColHdths = mouseColHdths;
	}

	public void setLeftDown(boolean leftDown) {
		this.leftDown = leftDown;
	}

	public void setMiddleDown(boolean middleDown) {
		this.middleDown = middleDown;
	}

	public void setRightDown(boolean rightDown) {
		this.rightDown = rightDown;
	}

	public void setColPx(int mouseColPx) {
		this.mouseColPx = mouseColPx;
	}

	public void setRowPx(int mouseRowPx) {
		this.mouseRowPx = mouseRowPx;
	}

	public void readExternal(java.io.ObjectInput in)
			throws IOException, ClassNotFoundException {
		// Must stay in step with writeExternal: hundredths of row and column, then column pixels,
		// row pixels and the three button flags.
		mouseRowHdths = in.readInt();
		mouseColHdths = in.readInt();
		mouseColPx = in.readInt();
		mouseRowPx = in.readInt();
		leftDown = in.readBoolean();
		middleDown = in.readBoolean();
		rightDown = in.readBoolean();
	}
	
	public void writeExternal(java.io.ObjectOutput out) throws IOException {
		out.writeInt(mouseRowHdths);
		out.writeInt(mouseColHdths);
		out.writeInt(mouseColPx);
		out.writeInt(mouseRowPx);
		out.writeBoolean(leftDown);
		out.writeBoolean(middleDown);
		out.writeBoolean(rightDown);
	}

}
