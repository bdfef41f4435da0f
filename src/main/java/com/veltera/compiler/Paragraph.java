package com.veltera.compiler;

import java.util.Hashtable;

/**
 * A paragraph or a section of the procedure division, with the block of its sentences. The
 * statements before the first paragraph name make the paragraph PROCEDURE, placed at the
 * division's header.
 */
public class Paragraph implements CobolToken {

	/** A method the code generator splits off a paragraph, and whether it was written yet. */
	public static class DeferredMethodDesc {
		public String name;
		public boolean alreadyPrinted = false;

		DeferredMethodDesc(String name) {
			this.name = name;
		}
	}

	private static int idCounter = 0;

	public boolean isSection;

	private Token nameToken;
	private String name;
	private Paragraph section;
	private boolean declaratives;
	private int idNumber = ++idCounter;
	private Block block;
	boolean hasGoto = false;
	boolean hasNextSentence = false;
	private boolean finallyRequired = false;
	private Hashtable deferredMethods = new Hashtable();
	private NextSentenceBlock actNextSentence;
	private String actPerf;

	Paragraph(Token nameToken, boolean isSection, Paragraph section, boolean declaratives, Pcc pc, TokenManager tm,
			Errors error) {
		this.nameToken = nameToken;
		this.name = nameToken.getWord();
		this.isSection = isSection;
		this.section = section;
		this.declaratives = declaratives;
		block = new Block(this, pc, tm, error);
	}

	static void resetCounter() {
		idCounter = 0;
	}

	public String getName() {
		return name;
	}

	/** The name's token; PROCEDURE's for the statements before the first paragraph name. */
	public Token getNameToken() {
		return nameToken;
	}

	/** The section this paragraph is in, or null. */
	public Paragraph getSection() {
		return section;
	}

	public String getJavaName() {
		return (isSection ? "s" : "p") + idNumber + "_" + name.replace('-', '_');
	}

	public int getIdNumber() {
		return idNumber;
	}

	/** The index of the source file that holds the paragraph's name: 0 the program, above it a copy file. */
	public int getPreProcessorIndex() {
		return nameToken.getFileIndex();
	}

	public boolean isDeclaratives() {
		return declaratives;
	}

	public Block getBlock() {
		return block;
	}

	public boolean hasGoto() {
		return hasGoto;
	}

	public boolean hasNextSentence() {
		return hasNextSentence;
	}

	public boolean isFinallyRequired() {
		return finallyRequired;
	}

	public void setFinallyRequired(boolean b) {
		finallyRequired = b;
	}

	public void putDeferredMethodDesc(int id, String methodName) {
		deferredMethods.put(new Integer(id), new DeferredMethodDesc(methodName));
	}

	public DeferredMethodDesc getDeferredMethodDesc(int id) {
		return (DeferredMethodDesc) deferredMethods.get(new Integer(id));
	}

	/** The NEXT SENTENCE scope the code generator is in, or null. */
	public NextSentenceBlock getActNextSentence() {
		return actNextSentence;
	}

	public void setActNextSentence(NextSentenceBlock nsb) {
		actNextSentence = nsb;
	}

	/** The name of the PERFORM variable the code generator is in, or null. */
	public String getActPerf() {
		return actPerf;
	}

	public void setActPerf(String s) {
		actPerf = s;
	}
}
