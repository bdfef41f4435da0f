/*
 * Operand that names a variable through a partially qualified name, a full name, a list of
 * subscript operands and two subvalue operands, and it passes type code 1 to Operand. writeData
 * emits the Operand part, both names, the subscript count, each subscript, then subvalue0 and
 * subvalue1. readData decodes the Operand part and hands the rest of the stream to readBody.
 */
package com.cymevel.debugger.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
* Being an operand too means that instances of this class can be embedded in subscript lists of other
*  VariableIdentifier's.
*/
public class VariableIdentifier extends Operand
{
	private String partiallyQualifiedName;
	private String fullName;
	private List subscripts;
	private Operand subvalue0;
	private Operand subvalue1;

	public VariableIdentifier(
		String newPartiallyQualifiedName,
		String newFullName,
		List newSubscripts,
		Operand newSubvalue0,
		Operand newSubvalue1)
	{
		super(1);
		
		this.partiallyQualifiedName = newPartiallyQualifiedName;
		this.fullName = newFullName;

		// Null subscripts and subvalues are replaced by an empty list and NullOperand instances,
		// so writeData and printDebug can use every field without null checks.
		if (newSubscripts != null)
		{
			this.subscripts = newSubscripts;
		}
		else
		{
			this.subscripts = new ArrayList();
		}
		if (newSubvalue0 != null)
		{
			this.subvalue0 = newSubvalue0;
		}
		else
		{
			this.subvalue0 = new NullOperand();
		}
		if (newSubvalue1 != null)
		{
			this.subvalue1 = newSubvalue1;
		}
		else
		{
			this.subvalue1 = new NullOperand();
		}
	}
	
	protected VariableIdentifier()
	{
		super(1);
	}


	public void writeData(DataOutputStream dos)
		throws java.io.IOException
	{
		super.writeData(dos);

		Message.writeUTF(dos, partiallyQualifiedName);
		Message.writeUTF(dos, fullName);
		
		dos.writeInt(subscripts.size());
		for (int i = 0; i < subscripts.size(); i++)
		{
			Operand op = (Operand) subscripts.get(i);
			op.writeData(dos);
		}
		
		subvalue0.writeData(dos);
		subvalue1.writeData(dos);
	}

	public void readData(DataInputStream dis)
		throws IOException
	{
		super.readData(dis);
		
		readBody(dis);
	}
	
	/**
	 * Decodes only the fields after the Operand part, so it must run once that part has been
	 * consumed. Each nested operand is read by Operand.read, so a subscript can be any Operand
	 * kind, including another VariableIdentifier.
	 */
	protected void readBody(DataInputStream dis)
		throws IOException
	{
		partiallyQualifiedName = Message.readUTF(dis);
		fullName = Message.readUTF(dis);
		
		int n = dis.readInt();
		subscripts = new ArrayList(n);
		for (int i = 0; i < n; i++)
		{
			Operand op = Operand.read(dis);
			subscripts.add(op);
		}
		
		subvalue0 = Operand.read(dis);
		subvalue1 = Operand.read(dis);
	}
	
	public String getPartiallyQualifiedName()
	{
		return partiallyQualifiedName;
	}
	public String getFullName()
	{
		return fullName;
	}
	public List getSubscripts()
	{
		return subscripts;
	}
	public Operand getSubvalue0()
	{
		return subvalue0;
	}
	public Operand getSubvalue1()
	{
		return subvalue1;
	}
	
	
	/**
	 * Prints the name and both subvalues; subscripts are not printed.
	 */
	public void printDebug(int indent)
	{
		printDebug(indent, partiallyQualifiedName);
		printDebug(indent, "(");
		
		printDebug(indent + 1, "subvalue0:");
		subvalue0.printDebug(indent + 1);
		printDebug(indent + 1, "subvalue1:");
		subvalue1.printDebug(indent + 1);
		
		printDebug(indent, ")");
	}

}
