package com.veltera.compiler;

/**
 * A procedure name used by a statement (PERFORM, GO TO, ALTER, SORT): the paragraph or section
 * it names is found once the whole procedure division is read.
 */
public class ParagraphRef implements ErrorsNumbers {

	private Token name;
	private Token section;
	private Pcc pc;
	private Paragraph paragraph;

	ParagraphRef(Token name, Token section, Pcc pc) {
		this.name = name;
		this.section = section;
		this.pc = pc;
		pc.procedureRefs.addElement(this);
	}

	public Token getNameToken() {
		return name;
	}

	/** The paragraph named; reports it undefined when there is none. */
	public Paragraph getParagraph() {
		return paragraph;
	}

	void check() throws GeneralErrorException {
		paragraph = pc.getProcedureDivision().findParagraph(name.getWord(), section == null ? null : section.getWord());
		if (paragraph == null)
			throw new GeneralErrorException(E_PROCEDURE_NOT_FOUND, S_S_ERROR, name, name.getWord(), pc.getErrors());
	}
}
