package com.veltera.compiler;

/**
 * A procedure name used by a statement (PERFORM, GO TO, ALTER, SORT): the paragraph or section
 * it names is found once the whole procedure division is read.
 */
public class ParagraphRef implements ErrorsNumbers {

	private Token name;
	private Token section;
	/** The section the statement that names the procedure is in, or null. */
	private Paragraph from;
	private Pcc pc;
	private Paragraph paragraph;

	ParagraphRef(Token name, Token section, Paragraph from, Pcc pc) {
		this.name = name;
		this.section = section;
		this.from = from == null || from.isSection ? from : from.getSection();
		this.pc = pc;
		pc.procedureRefs.addElement(this);
	}

	/** The paragraph named; reports it undefined when there is none. */
	public Paragraph getParagraph() {
		return paragraph;
	}

	/** Finds the procedure: in the section named, else first in the statement's own section. */
	void check() throws GeneralErrorException {
		ProcedureDivision pd = pc.getProcedureDivision();
		if (section == null && from != null)
			paragraph = pd.findParagraph(name.getWord(), from.getName());
		if (paragraph == null)
			paragraph = pd.findParagraph(name.getWord(), section == null ? null : section.getWord());
		if (paragraph == null)
			throw new GeneralErrorException(E_PROCEDURE_NOT_FOUND, S_S_ERROR, name, name.getWord(), pc.getErrors());
	}
}
