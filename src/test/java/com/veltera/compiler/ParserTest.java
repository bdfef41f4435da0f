/*
 * Parses a fixed COBOL program with the test's procedure lines appended through Pcc.analyze and
 * checks the condition trees it builds, the line and number of each error message and how far
 * parsing goes on after errors. analyze collects messages into the shared list through an Errors
 * subclass, and tree renders a Condition as text for comparison.
 */
package com.veltera.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules of the statement parser the Compile and Outline jobs rest on. */
class ParserTest
{
	private final List<String> messages = new ArrayList<>();

	private Pcc analyze(String... procedure)
	{
		String src = String.join("\n", "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. T. AUTHOR. THE DATA TEAM.",
				"       ENVIRONMENT DIVISION.", "       INPUT-OUTPUT SECTION.", "       FILE-CONTROL.",
				"           SELECT F ASSIGN \"f.dat\" LOCK MODE MANUAL WITH LOCK ON RECORD.", "       DATA DIVISION.", "       FILE SECTION.",
				"       FD  F.", "       01  F-REC PIC X(10).", "       WORKING-STORAGE SECTION.",
				"       01  A PIC 9.", "       01  B PIC 9.", "       01  C PIC X.", "           88 C-Y VALUE \"Y\".",
				"       01  G1.", "           05 D PIC 9.", "       01  G2.", "           05 D PIC 9.",
				"       PROCEDURE DIVISION.") + "\n" + String.join("\n", procedure) + "\n";
		Errors err = new Errors()
		{
			public void print(int num, int severity, int line, int offset, String other, Exception e, String file)
			{
				messages.add(line + ":" + num);
			}
		};
		return Pcc.analyze("t.cbl", new OptionList(new String[0]), err, new StringReader(src), null);
	}

	private static String text(Expression e)
	{
		StringBuilder sb = new StringBuilder();
		for (Object o : e.getElements())
			sb.append(o);
		return sb.toString();
	}

	/**
	 * A simple condition renders as left#operator#right, the right part left out when null as for
	 * a condition name; AND and OR come wrapped in parentheses, so grouping shows in the text.
	 */
	private static String tree(Condition c)
	{
		switch (c.getType())
		{
		case Condition.SIMPLE:
			SimpleCondition s = c.getSimpleCondition();
			return text(s.getLeft()) + "#" + s.getOperator() + (s.getRight() == null ? "" : "#" + text(s.getRight()));
		case Condition.NOT:
			return "NOT " + tree(c.getLeft());
		default:
			return "(" + tree(c.getLeft()) + (c.getType() == Condition.AND ? " AND " : " OR ") + tree(c.getRight()) + ")";
		}
	}

	@Test
	void conditionsKeepPrecedenceParenthesesAndAbbreviations()
	{
		Pcc pc = analyze("           IF A = 1 OR 2 AND NOT > 3 CONTINUE.",
				"           IF NOT (A = 1 OR C-Y) AND ((A + 1) ** 2 > B) CONTINUE.",
				"           IF A > 1 AND NOT < 2 OR 3 OR C = ALL \"*\" CONTINUE.");
		VerbList verbs = pc.getProcedureDivision().getParagraphs()[0].getBlock().getVerbs();
		// AND binds tighter than OR, and the abbreviated 2 and NOT > 3 both take A as subject, 2
		// also taking the = before it.
		assertEquals("(A#1#1 OR (A#1#2 AND A#133#3))", tree(((If) verbs.getAt(0)).getCondition()));
		assertEquals("(NOT (A#1#1 OR C-Y#0) AND (A+1)**2#5#B)", tree(((If) verbs.getAt(1)).getCondition()));
		// an omitted operator is the last one with its NOT: A NOT < 3
		assertEquals("(((A#5#1 AND A#134#2) OR A#134#3) OR C#1#ALL\"*\")", tree(((If) verbs.getAt(2)).getCondition()));
		assertEquals(List.of(), messages);
	}

	@Test
	void errorsAreReportedOnTheirLinesAndParsingGoesOn()
	{
		// each error on its line (an unqualified name declared twice is ambiguous); a sentence in error ends at its period or at the next paragraph
		Pcc pc = analyze("       P1.",
				"           OPEN INPUT G.",
				"           EVALUATE A WHEN OTHER CONTINUE WHEN 1 CONTINUE END-EVALUATE.",
				"           PERFORM P9.",
				"           EXEC SQL OPEN CUR END-EXEC.",
				"           MOVE 1 TO D. MOVE 1 TO D OF G1.",
				"           IF A MOVE 1 TO B",
				"       P2.",
				"           WRITE F-REC. MOVE 1 TO A B.");
		assertEquals(List.of("22:26", "23:118", "25:93", "26:36", "27:43", "24:105"), messages);
		assertEquals(2, pc.getProcedureDivision().getParagraphs().length);
		// P2 holds WRITE and MOVE, so the sentence after WRITE F-REC. is parsed too.
		assertEquals(2, pc.getProcedureDivision().getParagraphs()[1].getBlock().getVerbs().getItemNum());
	}

	@Test
	void readIgnoreLockAndAParagraphNamedTwiceInItsSection()
	{
		// the duplicate in S2 is reported though S1 holds the first P
		analyze("       S1 SECTION.", "       P.", "           READ F IGNORE LOCK.", "       S2 SECTION.", "       P.",
				"           CONTINUE.", "       P.", "           CONTINUE.");
		assertEquals(List.of("27:67"), messages);
	}
}
