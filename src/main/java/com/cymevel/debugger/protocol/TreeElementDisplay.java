/*
 * Serializable tree of name/value nodes, where each node owns a list of child nodes of the same
 * type. writeData walks the tree depth-first, writing a node's name, value and child count before
 * recursing into each child, and readData rebuilds the tree by the same recursion. For a root with
 * two leaf children, the stream holds the root name, the root value and 2, then name, value and 0
 * for each leaf.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A named value with child elements, used for displaying the content of structures (e.g. value
 *  of variable, value of array element, etc.).
*/
public class TreeElementDisplay
{
	private String name;
	private String value;
	private List children;

	/**
	 * @deprecated Use {@link TreeElementDisplay(String, String, List)}
	 */
	public TreeElementDisplay(int id, int parentid, String name, String value)
	{
		// The id-based constructor always throws; trees are built from child lists instead.
		throw new UnsupportedOperationException("This constructor is deprecated. Use TreeElementDisplay(String,String,List)");
	}
	public TreeElementDisplay(String name, String value, List children)
	{
		this.name = name;
		this.value = value;
		this.children = children;
	}
	/**
	 * Used by readData to create each child before decoding it.
	 */
	protected TreeElementDisplay()
	{
		
	}
	

	public void writeData(DataOutputStream dos)
		throws java.io.IOException
	{
		Message.writeUTF(dos, name);
		Message.writeUTF(dos, value);
		
		dos.writeInt(children.size());
		for (int i = 0; i < children.size(); i++)
		{
			TreeElementDisplay elem = (TreeElementDisplay) children.get(i);
			elem.writeData(dos);
		}
	}

	public void readData(DataInputStream dis)
		throws IOException
	{
		name = Message.readUTF(dis);
		value = Message.readUTF(dis);
		
		int childCount = dis.readInt();
		children = new ArrayList();
		for (int i = 0; i < childCount; i++)
		{
			TreeElementDisplay elem = new TreeElementDisplay();
			elem.readData(dis);
			children.add(elem);
		}
	}

	public List getChildren()
	{
		return children;
	}


	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}
	
	/**
	 * Both id accessors always throw.
	 */
	public int getId()
	{
		throw new UnsupportedOperationException("This method is deprecated. Use getChildren() and visit the resulting tree");
	}

	public int getParentId()
	{
		throw new UnsupportedOperationException("This method is deprecated. Use getChildren() and visit the resulting tree");
	}

}
