package com.veltera.compiler;

import java.util.Vector;

/**
 * The procedure division: its USING, RETURNING and RAISING, the declaratives, then paragraphs
 * and sections of sentences. It ends at END PROGRAM, END METHOD, a nested program or the end of
 * the source. A sentence in error is reported and passed over to its period.
 */
public class ProcedureDivision implements CobolToken, ErrorsNumbers {

	protected Pcc parent;
	protected TokenManager tm;
	protected Errors error;
	protected Token firstToken;
	/** Paragraphs and sections, in order; the declaratives' ones are in dList. */
	protected Vector pList = new Vector();
	protected Vector dList = new Vector();
	protected VariableNameList using;
	protected VariableName returning;
	/** For each USING name, whether it is passed BY VALUE. */
	protected Vector byValue = new Vector();
	/** The NEXT SENTENCE statements of the sentence being read. */
	Vector pendingNextSentences = new Vector();

	public ProcedureDivision(Pcc p, TokenManager t, Errors err, Token first)
			throws GeneralErrorException, EndOfProgramException {
		parent = p;
		tm = t;
		error = err;
		firstToken = first;
		p.procedureDivisionBeingRead = this;
		Token tk = tm.getToken();
		if (!Verb.is(tk, "DIVISION"))
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, tk, "DIVISION", error);
		header();
		Paragraph current = null;
		boolean declaratives = false;
		Paragraph section = null;
		while (true) {
			try {
				tk = tm.getToken();
			} catch (EndOfProgramException e) {
				break;
			}
			Vector list = declaratives ? dList : pList;
			if (Verb.is(tk, "END")) {
				Token what = tm.getToken();
				if (Verb.is(what, "DECLARATIVES")) {
					try {
						period();
					} catch (GeneralErrorException e) {
						tm.ungetToken();
					}
					declaratives = false;
					current = section = null;
					continue;
				}
				tm.ungetToken();
				tm.ungetToken();
				break;
			}
			if (Verb.is(tk, "IDENTIFICATION") || Verb.is(tk, "ID") || Verb.is(tk, "PROGRAM-ID")) {
				tm.ungetToken();
				break;
			}
			if (Verb.is(tk, "DECLARATIVES")) {
				try {
					period();
				} catch (GeneralErrorException e) {
					tm.ungetToken();
				}
				declaratives = true;
				current = section = null;
				continue;
			}
			try {
				if (tk.getToknum() == T_WORD || tk.getToknum() == T_NUMERIC) {
					Token next = tm.getToken();
					boolean isSection = Verb.is(next, "SECTION");
					if (isSection && tm.getToken().getToknum() != T_NUMERIC)
						tm.ungetToken();
					if (isSection)
						next = tm.getToken();
					if (next.getToknum() != T_PERIOD)
						throw new UnexpectedTokenException(tk, error);
					if (isDuplicate(tk.getWord(), isSection, section))
						error.print(E_DUPLICATE_PROCEDURE, S_S_ERROR, tk, tk.getWord());
					current = new Paragraph(tk, isSection, isSection ? null : section, declaratives, parent, tm, error);
					if (isSection)
						section = current;
					list.addElement(current);
					continue;
				}
				tm.ungetToken();
				if (current == null) {
					current = new Paragraph(firstToken, false, null, declaratives, parent, tm, error);
					list.addElement(current);
				}
				sentence(current);
			} catch (GeneralErrorException e) {
				try {
					recover();
				} catch (EndOfProgramException eop) {
					break;
				}
			} catch (EndOfProgramException e) {
				error.print(E_UNEXPECTED_END, S_S_ERROR, tk, null);
				break;
			}
		}
	}

	/**
	 * After an error, passes over the rest of the sentence to its period; a procedure name or
	 * END in area A before it ends the sentence too.
	 */
	private void recover() throws EndOfProgramException {
		Token tk;
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			if (tk.getOffset() >= 4)
				continue;
			Token next = tm.getToken();
			tm.ungetToken();
			if (Verb.is(tk, "END") || (tk.getToknum() == T_WORD || tk.getToknum() == T_NUMERIC)
					&& (next.getToknum() == T_PERIOD || Verb.is(next, "SECTION"))) {
				tm.ungetToken();
				return;
			}
		}
	}

	/** [USING [BY REFERENCE|VALUE] names] [RETURNING name] [RAISING names] . */
	private void header() throws GeneralErrorException, EndOfProgramException {
		Token tk;
		Block none = new Block(null, parent, tm, error);
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			if (Verb.is(tk, "USING") || Verb.is(tk, "CHAINING")) {
				using = new VariableNameList();
				boolean value = false;
				while (true) {
					tk = tm.getToken();
					if (Verb.is(tk, "BY"))
						tk = tm.getToken();
					if (Verb.is(tk, "VALUE") || Verb.is(tk, "REFERENCE"))
						value = Verb.is(tk, "VALUE");
					else if (tk.getToknum() == T_WORD) {
						VariableName vn = new VariableName(tk, none, parent, tm, error);
						if (parent.getDataDivision() == null || !Pcc.isIn(parent.getDataDivision().getLinkageSection(), vn.getVarDecl()))
							error.print(E_SYMBOL_NOT_IN_LINKAGE, S_S_ERROR, tk, tk.getWord());
						using.addItem(vn);
						byValue.addElement(Boolean.valueOf(value));
					} else
						break;
				}
				tm.ungetToken();
			} else if (Verb.is(tk, "RETURNING") || Verb.is(tk, "GIVING"))
				returning = new VariableName(tm.getToken(), none, parent, tm, error);
			else if (Verb.is(tk, "RAISING")) {
				while ((tk = tm.getToken()).getToknum() == T_WORD)
					new VariableName(tk, none, parent, tm, error);
				tm.ungetToken();
			} else
				throw new UnexpectedTokenException(tk, error);
		}
	}

	/** The statements of one sentence and its period. */
	private void sentence(Paragraph current) throws GeneralErrorException, EndOfProgramException {
		Block b = current.getBlock();
		int start = b.getVerbs().getItemNum();
		pendingNextSentences.clear();
		int n = b.statements();
		Token tk = tm.getToken();
		if (tk.getToknum() != T_PERIOD) {
			// a procedure name: the sentence before it lacks its period
			Token next = tm.getToken();
			tm.ungetToken();
			if ((tk.getToknum() != T_WORD && tk.getToknum() != T_NUMERIC)
					|| next.getToknum() != T_PERIOD && !Verb.is(next, "SECTION"))
				throw new UnexpectedTokenException(tk, error);
			error.print(E_MISSING_DOT, S_S_ERROR, tk, null);
			tm.ungetToken();
		}
		if (n == 0)
			return;
		if (!pendingNextSentences.isEmpty()) {
			NextSentenceBlock nsb = new NextSentenceBlock(tk, b, parent, tm, error);
			b.getVerbs().insertItem(start, nsb);
			b.addVerb(nsb.getEnd());
			for (int i = 0; i < pendingNextSentences.size(); i++)
				((NextSentence) pendingNextSentences.get(i)).setNextSentenceBlock(nsb);
		}
	}

	private boolean isDuplicate(String name, boolean isSection, Paragraph section) {
		for (int l = 0; l < 2; l++) {
			Vector list = l == 0 ? pList : dList;
			for (int i = 0; i < list.size(); i++) {
				Paragraph p = (Paragraph) list.get(i);
				if (p.getName().equals(name) && p.isSection == isSection && (isSection || p.getSection() == section))
					return true;
			}
		}
		return false;
	}

	private void period() throws GeneralErrorException, EndOfProgramException {
		Token tk = tm.getToken();
		if (tk.getToknum() != T_PERIOD)
			throw new GeneralErrorException(E_MISSING_DOT, S_S_ERROR, tk, null, error);
	}

	/** The paragraph or section of that name (in the section given, or anywhere), or null. */
	Paragraph findParagraph(String name, String sectionName) {
		Paragraph found = null;
		for (int l = 0; l < 2; l++) {
			Vector list = l == 0 ? pList : dList;
			for (int i = 0; i < list.size(); i++) {
				Paragraph p = (Paragraph) list.get(i);
				if (p.getName().equals(name) && (sectionName == null || p.getSection() != null
						&& p.getSection().getName().equals(sectionName)) && found == null)
					found = p;
			}
		}
		return found;
	}

	/** Finds the procedures the statements name, once the whole division is read. */
	void check() {
		for (int i = 0; i < parent.procedureRefs.size(); i++)
			try {
				((ParagraphRef) parent.procedureRefs.get(i)).check();
			} catch (GeneralErrorException e) {
			}
	}

	/**
	 * Joins each paragraph that no statement names to the paragraph before it in the same
	 * section, when that one is not named either and neither has EXIT PARAGRAPH: control only
	 * falls from the one into the other, so one generated method does for both.
	 */
	public void joinUnnamedParagraphs() {
		java.util.Set named = new java.util.HashSet();
		for (int i = 0; i < parent.procedureRefs.size(); i++)
			named.add(((ParagraphRef) parent.procedureRefs.get(i)).getParagraph());
		for (int i = 1; i < pList.size(); i++) {
			Paragraph a = (Paragraph) pList.get(i - 1);
			Paragraph b = (Paragraph) pList.get(i);
			if (b.isSection || named.contains(a) || named.contains(b) || (a.isSection ? a : a.getSection()) != b.getSection()
					|| hasExitParagraph(a.getBlock()) || hasExitParagraph(b.getBlock()))
				continue;
			VerbList verbs = b.getBlock().getVerbs();
			for (int v = 0; v < verbs.getItemNum(); v++)
				a.getBlock().addVerb(verbs.getAt(v));
			a.hasGoto |= b.hasGoto;
			a.hasNextSentence |= b.hasNextSentence;
			pList.removeElementAt(i--);
		}
	}

	private static boolean hasExitParagraph(Block block) {
		VerbList verbs = block.getVerbs();
		for (int i = 0; i < verbs.getItemNum(); i++) {
			Verb v = verbs.getAt(i);
			if (v instanceof Exit && ((Exit) v).isExitParagraph())
				return true;
			for (int b = 0; b < v.getBlocks().size(); b++)
				if (hasExitParagraph((Block) v.getBlocks().get(b)))
					return true;
		}
		return false;
	}

	public Token getFirstToken() {
		return firstToken;
	}

	/** The declaratives' paragraphs, then the others. */
	public Paragraph[] getParagraphs() {
		Paragraph[] all = new Paragraph[dList.size() + pList.size()];
		for (int i = 0; i < all.length; i++)
			all[i] = (Paragraph) (i < dList.size() ? dList.get(i) : pList.get(i - dList.size()));
		return all;
	}

	public VariableNameList getUsing() {
		return using;
	}

	public boolean isByValue(int i) {
		return ((Boolean) byValue.get(i)).booleanValue();
	}

	public VariableName getReturning() {
		return returning;
	}
}
