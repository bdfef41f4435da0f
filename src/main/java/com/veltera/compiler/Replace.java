/*
 * Collects two token lists, before and after, fed one token at a time through addToBefore and
 * addToAfter, and then read back through the getters together with a stored mode and progr value.
 * Both feeders go through addTo, which shares one continuation flag across the two lists and
 * merges adjacent literal tokens, so tokens must arrive in source order. endBefore and endAfter
 * trim trailing 10016 tokens once a list is complete.
 */
package com.veltera.compiler;

class Replace implements CobolToken {

	public final String rcsid = "$Id: PreProcessor.java,v 1.96 2009/04/22 13:13:57 builder Exp $";

	/**
	 * Values for mode; this class only stores and returns them.
	 */
	static final int WHOLE_WORD = 1;
	static final int LEADING_SUBWORD = 2;
	static final int TRAILING_SUBWORD = 3;
    
  
	TokenList before = new TokenList();
	TokenList after = new TokenList();
	boolean isReplacing = false;
	/**
	 * Set when a token numbered 1 arrives; the next token not numbered 10016 is then appended to
	 * the last list entry's word instead of being added.
	 */
	boolean lineCont = false;
	int mode = WHOLE_WORD;
	int progr = 0;

	Replace(boolean isRep) {
		isReplacing = isRep;
	}

	/**
	 * Merges a 10014 token with the following literal: the first word loses its first character
	 * and last two, the second loses its first and last (first and last two when it is itself
	 * 10014). E.g. "AB"- (5 chars) and "CD" (4 chars) give "ABCD" with length argument 5+4-3=6; a
	 * 10014 second token keeps the trailing dash.
	 */
	Token join(Token ntLit, Token conLit) {
		String s1 = ntLit.getWord();
		String s2 = conLit.getWord();
		int size1 = s1.length();
		int size2 = s2.length();

		String fileName = conLit.getFileName();
		if (conLit.getToknum() == 10001)
			return new Token(10001, "\"" + s1.substring(1, size1 - 2) + s2.substring(1, size2 - 1) + "\"",
					size1 + size2 - 3, 0, fileName);
		else
			return new Token(10014, "\"" + s1.substring(1, size1 - 2) + s2.substring(1, size2 - 2) + "\"-",
					size1 + size2 - 3, 0, fileName);

	}

	/**
	 * Neither the continuation token nor a 10016 token arriving while continuation is pending is
	 * stored.
	 */
	private void addTo(TokenList tokens, Token token) {
		Token last = tokens.getLast();

		if (lineCont) {
			if (token.getToknum() != 10016) {
				last.setWord(last.getOriginalWord() + token.getOriginalWord());
				lineCont = false;
			}
		} else {
			if (token.getToknum() == 1) {
				lineCont = true;
			} else {
				// A literal following a 10014 token takes that token's place as their join.
				if ((token.getToknum() == 10001 || token.getToknum() == 10014) && last != null
						&& last.getToknum() == 10014) {
					tokens.deleteCurrent();
					token = join(last, token);
				}
				tokens.addItem(token);
			}
		}
	}

	void addToBefore(Token token) {
		addTo(before, token);
	}

	/**
	 * Drops every trailing 10016 token, stopping at the first other token or an empty list.
	 */
	void endBefore() {
		Token last;
		while ((last = before.getLastWithSep()) != null) {
			if (last.getToknum() == 10016)
				before.deleteCurrentWithSep();
			else
				break;
		}
	}

	void addToAfter(Token token) {
		addTo(after, token);
	}

	/**
	 * Same trimming as endBefore, applied to the after list.
	 */
	void endAfter() {
		Token last;
		while ((last = after.getLastWithSep()) != null) {
			if (last.getToknum() == 10016)
				after.deleteCurrentWithSep();
			else
				break;
		}
	}

	void setMode(int newMode) {
		mode = newMode;
	}

	void setProgr(int newProgr) {
		progr = newProgr;
	}

	Token getFirstFromBefore() {
		return before.getFirstWithSep();
	}

	Token getNextFromBefore() {
		return before.getNextWithSep();
	}

	Token getAtFromBefore(int at) {
		return before.getAt(at);
	}

	int getBeforeItemNum() {
		return before.getItemNum();
	}

	Token getFirstFromAfter() {
		return after.getFirstWithSep();
	}

	Token getNextFromAfter() {
		return after.getNextWithSep();
	}

	int getMode() {
		return mode;
	}

	int getProgr() {
		return progr;
	}

	public String toString() {
		return before.toString();
	}

}
