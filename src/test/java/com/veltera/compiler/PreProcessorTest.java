/*
 * Exercises the COBOL front end: the static tokenizer on a string buffer, then a PreProcessor over
 * a source file written to a JUnit temporary directory, wrapped in a TokenManager whose tokens the
 * tests read. The helpers start and words build that chain and flatten it to text. The last test
 * feeds the same token stream to Pcc and VariableDeclaration to check the parsed data entries.
 * Each test builds its own chain, so the tests share no state.
 */
package com.veltera.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PreProcessorTest
{
	@TempDir
	Path dir;

	/**
	 * Writes the lines as p.cbl and builds the preprocessor and token manager over it. The options
	 * are split on single spaces, and the test fails at once if start returns false.
	 */
	private TokenManager start(String options, String... lines) throws Exception
	{
		Path f = dir.resolve("p.cbl");
		Files.write(f, Arrays.asList(lines));
		OptionList ol = new OptionList(options.split(" "));
		PreProcessor pp = new PreProcessor(f.toString(), null, ol, new Errors());
		assertTrue(pp.start(null, null));
		return new TokenManager(pp, ol, new Errors());
	}

	/**
	 * Reads tokens until the manager throws EndOfProgramException and joins their words with one
	 * space each; trim drops the last space.
	 */
	private static String words(TokenManager tm)
	{
		StringBuilder sb = new StringBuilder();
		try {
			for (;;)
				sb.append(tm.getToken().getWord()).append(' ');
		} catch (EndOfProgramException e) {
			return sb.toString().trim();
		}
	}

	@Test
	void tokenNumbers() throws Exception
	{
		TokenList tl = PreProcessor.tokenizer(new StringBuffer("DATA DIVISION. EXEC SQL SELECT COUNT(*)"
				+ " :X END-EXEC PROCEDURE SECTION USING IS NOT OR TO LINKAGE 'A''B' -12.5 AFTER ZERO RELATIVE SEQUENTIAL."), '.', false,
				new Hashtable());
		// One number for each token in source order, 28 in all; the period after DIVISION and the
		// final period share a number, as do SQL and the host variable X.
		int[] expected = { 384, 406, 10006, 468, 10009, 700, 378, 40, 42, 41, 58, 10009, 428, 640, 697, 815, 537,
				587, 606, 786, 558, 10001, 10002, 261, 835, 665, 705, 10006 };
		assertEquals(expected.length, tl.getItemNum());
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], tl.getAt(i).getToknum(), tl.getAt(i).getWord());
		// The doubled quote stays inside one literal and the sign stays with -12.5, so each is a
		// single token.
		assertEquals("'A''B'", tl.getAt(21).getWord());
		assertEquals("-12.5", tl.getAt(22).getWord());
		// With DECIMAL-POINT IS COMMA, 1,5 stays one word while the comma after it is dropped as a
		// separator, giving VALUE 1,5 2.
		assertEquals("SPECIAL-NAMES . DECIMAL-POINT IS COMMA . VALUE 1,5 2 .", words(start("",
				"       SPECIAL-NAMES. DECIMAL-POINT IS COMMA.", "           VALUE 1,5, 2.")));
	}

	@Test
	void fixedFormatLines() throws Exception
	{
		String[] lines = { "000100 01  A PIC X(20) VALUE \"FIRST PART OF\".",
				"000200* comment",
				"      / page",
				String.format("%-72s", "       01  B PIC X(30) VALUE \"LONG LITERAL"),
				String.format("%-72s%s", "      -    \"CONTINUED\".", "IGNORED"),
				"      D    DISPLAY DEBUG-LINE.",
				"           MOVE SPACES TO A. *> floating comment" };
		TokenManager tm = start("", lines);
		// The literal starts in column 31, so its first part keeps columns 31 to 72, 42 characters
		// with trailing blanks, before the continued text; SPACES comes out as the word ' '.
		assertEquals("01 A PIC X(20) VALUE \"FIRST PART OF\" . 01 B PIC X(30) VALUE "
				+ "\"" + String.format("%-42s", "LONG LITERAL") + "CONTINUED\" . MOVE ' ' TO A .", words(tm));
		// With -ds the D line is kept, so its DISPLAY appears between the two statements.
		assertTrue(words(start("-ds", lines)).contains("CONTINUED\" . DISPLAY DEBUG-LINE . MOVE"));

		tm = start("", lines[6]);
		// MOVE follows eleven blanks, so the test expects offset 4, counted after the first seven
		// columns.
		assertEquals(11, tm.getToken().getOffset() + 7);
		Token space = tm.getToken();
		assertTrue(space.isFigurative());
		TokenManager.Marker mk = tm.getMarker();
		assertEquals("TO", tm.getToken().getWord());
		tm.getToken();
		assertEquals(CobolToken.T_PERIOD, tm.getToken().getToknum());
		// getAllToken also returns the floating comment that getToken skipped.
		assertEquals(CobolToken.T_COMMENT, tm.getAllToken().getToknum());
		tm.rewindToMarker(mk);
		assertEquals("TO", tm.getToken().getWord());
		// The rewind made TO the next token again; two ungets step back past TO to the SPACES
		// token read before the marker.
		tm.ungetToken();
		tm.ungetToken();
		assertEquals(space, tm.getToken());
	}

	@Test
	void copyReplacingAndReplace() throws Exception
	{
		Files.write(dir.resolve("C.CPY"), Arrays.asList("       01  X-NAME  PIC X(4).", "       01  OLD-ONE PIC 9."));
		// The REPLACE stays in force through the copied text, so PIC 9 in C.CPY becomes PIC 99,
		// while LEADING turns X-NAME into Y-NAME; after REPLACE OFF the last PIC 9 stays as
		// written.
		TokenManager tm = start("", "       REPLACE ==PIC 9== BY ==PIC 99==.",
				"       COPY C REPLACING LEADING ==X-== BY ==Y-==",
				"                        ==OLD-ONE== BY ==NEW-ONE==.",
				"       REPLACE OFF.",
				"       01  Z PIC 9.");
		assertEquals("01 Y-NAME PIC X(4) . 01 NEW-ONE PIC 99 . 01 Z PIC 9 .", words(tm));
		tm = start("", "       COPY C REPLACING LEADING ==X-== BY ==Y-==.");
		assertEquals(dir.resolve("C.CPY").toString(), tm.getToken().getFileName());
		// a replaced word keeps the number of the copy file it stands in
		assertEquals(1, tm.getToken().getFileIndex());
	}

	@Test
	void dataEntries() throws Exception
	{
		TokenManager tm = start("", "       01  A-REC.",
				"           05  A-NUM  PIC S9(4)V99 COMP-3 VALUE ZERO.",
				"           05  A-TAB  OCCURS 2 TIMES INDEXED BY I.",
				"               10  A-NUM  PIC X(3).",
				"           05  A-ALT  REDEFINES A-TAB PIC X(6).",
				"           88  A-OK   VALUES \"Y\" \"y\".",
				"       01  9TH        PIC 9(5) USAGE IS COMP.",
				"       77  FLAG       PIC X.",
				"           88  FLAG-ON VALUE \"Y\".",
				"       PROCEDURE DIVISION.");
		// Each loadVariable reads one level 01 or 77 entry with its subordinates from the shared
		// token manager, leaving the stream at the next entry.
		Pcc pcc = new Pcc("p", "", "", tm, null, new Errors(), null);
		VariableDeclaration rec = new VariableDeclaration(pcc, tm, pcc.getErrors(), null);
		pcc.loadVariable(rec);
		// getFirst and getNext walk the child list in declaration order, so these three calls must
		// keep this order.
		VariableDeclaration num = rec.getChildren().getFirst();
		VariableDeclaration tab = rec.getChildren().getNext();
		VariableDeclaration alt = rec.getChildren().getNext();
		assertEquals(3, rec.getChildren().getItemNum());
		assertEquals(1, alt.getChildren().getItemNum());
		// A-NUM gives six and A-TAB gives two times X(3); A-ALT redefines A-TAB and adds nothing,
		// so 6 + 6 = 12.
		assertEquals(12, rec.getLogicLen());
		assertTrue(num.isNumeric() && num.isSigned());
		assertEquals(6, num.getLogicLen());
		assertEquals("COMP-3", num.getUsage());
		assertTrue(num.getValueToken().isFigurativeZero());
		assertEquals(2, tab.getOccurs());
		// Hyphens become underscores, and the second A-NUM gets the suffix _1 so the two stay
		// distinct.
		assertEquals("A_NUM", num.getUnivoqueName());
		assertEquals("A_NUM_1", tab.getChildren().getFirst().getUnivoqueName());
		assertEquals(tab, alt.getRedefinesVar());
		assertFalse(alt.isNumeric());

		VariableDeclaration ninth = new VariableDeclaration(pcc, tm, pcc.getErrors(), null);
		pcc.loadVariable(ninth);
		assertEquals("_9TH", ninth.getUnivoqueName());
		assertTrue(ninth.isNumeric() && !ninth.isSigned());
		// a level 77 item takes its condition names
		assertEquals(88, new VariableDeclaration(pcc, tm, pcc.getErrors(), null).getChildren().getFirst().getLevel());
		// After three entries the next token is PROCEDURE, which tokenNumbers numbers 640.
		assertEquals(640, tm.getToken().getToknum());
	}
}
