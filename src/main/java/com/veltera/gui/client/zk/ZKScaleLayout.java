/*
 * Scales control positions and sizes in proportion to the parent's current size against origSize,
 * and supplies an integer layout value for each control type. Values parsed from the constructor
 * string take priority over the built-in table, and an unknown type gets 0.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.client.ControlTypes;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ZKScaleLayout extends ZKVelteraLayout implements ControlTypes {
	/**
	 * Shared built-in values keyed by lowercase control type name.
	 */
	private static Hashtable defLayoutDatas;
	/**
	 * Values for this instance only, read from the constructor string; they override the shared
	 * table.
	 */
	private Hashtable cTypeLayoutDatas;
	
	private float widthPerc;
	private float heightPerc;

	static 
	{
		defLayoutDatas = new Hashtable();
		defLayoutDatas.put("bar", new Integer(102));
		defLayoutDatas.put("bitmap", new Integer(102));
		defLayoutDatas.put("checkbox", new Integer(102));
		defLayoutDatas.put("combobox", new Integer(107));
		defLayoutDatas.put("dateentry", new Integer(102));
		defLayoutDatas.put("entryfield", new Integer(107));
		defLayoutDatas.put("textarea", new Integer(187));
		defLayoutDatas.put("spinner", new Integer(102));
		defLayoutDatas.put("frame", new Integer(187));
		defLayoutDatas.put("grid", new Integer(187));
		defLayoutDatas.put("javabean", new Integer(102));
		defLayoutDatas.put("label", new Integer(102));
		defLayoutDatas.put("listbox", new Integer(187));
		defLayoutDatas.put("pushbutton", new Integer(102));
		defLayoutDatas.put("radiobutton", new Integer(102));
		defLayoutDatas.put("hscrollbar", new Integer(107));
		defLayoutDatas.put("vscrollbar", new Integer(182));
		defLayoutDatas.put("hslider", new Integer(107));
		defLayoutDatas.put("vslider", new Integer(182));
		defLayoutDatas.put("tab", new Integer(187));		
		defLayoutDatas.put("treeview", new Integer(187));		
		defLayoutDatas.put("webbrowser", new Integer(187));		
	}
	
	/**
	 * Tokens are separated by commas or spaces. A token is kept only when '=' is neither its first
	 * nor its last character and the value parses as an integer, with the key lowercased. For
	 * example, "Label=3,grid=7 x=" stores label as 3 and grid as 7 and skips "x=". For a repeated
	 * key, the last value wins.
	 */
	public ZKScaleLayout(BorderedFrame bf, String layoutStr) {
		super(bf);
		cTypeLayoutDatas = new Hashtable();
		if (layoutStr != null) {
			StringTokenizer st = new StringTokenizer(layoutStr, ", ");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				int ind = 0;
				if ((ind = token.indexOf('=')) > 0 && ind < token.length() - 1) {
					try {
						cTypeLayoutDatas.put(token.substring(0, ind).toLowerCase(), Integer.valueOf(token.substring(ind + 1)));
					} catch (NumberFormatException e) {
						// ignoro
					}
				}
			}
		}
	}

	/**
	 * Ratios of current to original size. For example, a parent width of 600 against 400 gives
	 * 1.5, so an initial width of 75 becomes 112 after the int cast truncates 112.5.
	 */
	protected void layoutContainer(Dimension parentSize) {
		widthPerc = (float)parentSize.width / (float)origSize.width;
		heightPerc = (float)parentSize.height / (float)origSize.height;
		super.layoutContainer(parentSize);
	}
	protected int getNewWidth(Rectangle initialBounds) {
		return (int)(initialBounds.width * widthPerc);
	}
	protected int getNewHeight(Rectangle initialBounds) {
		return (int)(initialBounds.height * heightPerc);
	}
	protected int getNewX(Rectangle initialBounds) {
		return (int)(initialBounds.x * widthPerc);
	}
	protected int getNewY(Rectangle initialBounds) {
		return (int)(initialBounds.y * heightPerc);
	}

	/**
	 * Checks the instance values first, then the shared table, and returns 0 when neither has the
	 * type. A null label throws inside the try block, so it also returns 0.
	 */
	public int getDefaultLayoutData(String cTypeLabel)
	{
		try 
		{
			String cTypeLbl = cTypeLabel.toLowerCase();
			Object obj = cTypeLayoutDatas.get(cTypeLbl);
			if (obj != null)
				return Integer.parseInt(obj.toString());
			obj = defLayoutDatas.get(cTypeLbl);
			if (obj == null)
				return 0;
			return Integer.parseInt(obj.toString());
		} 
		catch (Exception e) 
		{
			return 0;
		}
	}
}
