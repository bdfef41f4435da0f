package com.veltera.compiler;

import java.util.Vector;

/**
 * SORT or MERGE file {ON ASCENDING | DESCENDING KEY items}... [WITH DUPLICATES [IN ORDER]]
 * [COLLATING SEQUENCE IS alphabet] {INPUT PROCEDURE IS p [THRU q] | USING files}
 * {OUTPUT PROCEDURE IS p [THRU q] | GIVING files}; SORT of a table names the table instead.
 */
public class Sort extends Verb {

	private Select select;
	private VariableNameList keys = new VariableNameList();
	private Vector descending = new Vector();
	private ParagraphRef[] input;
	private ParagraphRef[] output;
	private Vector using = new Vector();
	private Vector giving = new Vector();

	public Sort(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		if (p.getSelect(peek().getWord()) != null)
			select = file();
		else
			variable();
		while (optional("ON") | peek().getWord().endsWith("SCENDING")) {
			Token order = tm.getToken();
			if (!is(order, "ASCENDING") && !is(order, "DESCENDING"))
				throw new UnexpectedTokenException(order, error);
			optional("KEY");
			optional("IS");
			VariableNameList l = variables();
			for (VariableName vn = l.getFirst(); vn != null; vn = l.getNext()) {
				keys.addItem(vn);
				descending.addElement(Boolean.valueOf(is(order, "DESCENDING")));
			}
		}
		if ((optional("WITH") | optional("DUPLICATES")) && optional("IN"))
			expect("ORDER");
		if (optional("COLLATING")) {
			expect("SEQUENCE");
			optional("IS");
			tm.getToken();
		}
		if (optional("INPUT"))
			input = procedures();
		else if (optional("USING"))
			while (peek().getToknum() == T_WORD)
				using.addElement(file());
		if (optional("OUTPUT"))
			output = procedures();
		else if (optional("GIVING"))
			while (peek().getToknum() == T_WORD)
				giving.addElement(file());
	}

	/** PROCEDURE [IS] p [THRU q] */
	private ParagraphRef[] procedures() throws GeneralErrorException, EndOfProgramException {
		expect("PROCEDURE");
		optional("IS");
		ParagraphRef first = procedure();
		return new ParagraphRef[] { first, optional("THRU", "THROUGH") ? procedure() : null };
	}

	/** The sort file, or null for a table sort. */
	public Select getSelect() {
		return select;
	}

	public VariableNameList getKeys() {
		return keys;
	}

	public boolean isDescending(int key) {
		return ((Boolean) descending.get(key)).booleanValue();
	}

	/** The INPUT PROCEDURE and its THRU, or null. */
	public ParagraphRef[] getInputProcedure() {
		return input;
	}

	public ParagraphRef[] getOutputProcedure() {
		return output;
	}

	/** The USING files (Select). */
	public Vector getUsing() {
		return using;
	}

	public Vector getGiving() {
		return giving;
	}
}
