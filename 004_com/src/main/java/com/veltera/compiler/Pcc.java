package com.veltera.compiler;

import java.util.Hashtable;

/**
 * One COBOL program being compiled: its name and directories, its token manager, options and
 * errors, and the data entries loaded so far with their unique names.
 */
public class Pcc implements CobolToken, ErrorsNumbers {

	public OptionList options;

	protected String name;
	protected String sourceDirectory;
	protected String outputDirectory;
	protected TokenManager tm;
	protected Errors error;
	/** The program that contains this one, or null. */
	protected Pcc parent;

	/** Top-level data entries, in the order loaded. */
	protected VariableDeclarationList variables = new VariableDeclarationList();

	/** Unique names given so far. */
	protected Hashtable univoqueNames = new Hashtable();

	public Pcc(String name, String srcDir, String outDir, TokenManager t, OptionList ol, Errors err, Pcc parent) {
		this.name = name;
		this.sourceDirectory = srcDir;
		this.outputDirectory = outDir;
		this.tm = t;
		this.options = ol;
		this.error = err;
		this.parent = parent;
	}

	public Errors getErrors() {
		return error;
	}

	/** Adds a top-level data entry, giving it and its subordinate entries unique names. */
	public void loadVariable(VariableDeclaration vd) {
		variables.addItem(vd);
		name(vd);
	}

	/**
	 * The name as a Java name: hyphens become underscores, a leading digit gets an underscore
	 * before it, and a name already given gets "_1", "_2", ... after it.
	 */
	private void name(VariableDeclaration vd) {
		String u = vd.getName().replace('-', '_');
		if (Character.isDigit(u.charAt(0)))
			u = "_" + u;
		String unique = u;
		for (int i = 1; univoqueNames.containsKey(unique); i++)
			unique = u + "_" + i;
		univoqueNames.put(unique, vd);
		vd.univoqueName = unique;
		for (VariableDeclaration child = vd.getChildren().getFirst(); child != null; child = vd.getChildren().getNext())
			name(child);
	}

	/** The last top-level data entry of that name, or null. */
	VariableDeclaration getVariable(String varName) {
		VariableDeclaration found = null;
		for (VariableDeclaration vd = variables.getFirst(); vd != null; vd = variables.getNext())
			if (vd.getName().equals(varName))
				found = vd;
		return found;
	}
}
