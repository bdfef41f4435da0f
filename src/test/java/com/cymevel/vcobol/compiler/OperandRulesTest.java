/*
 * Checks the values COBOL defines for MOVE, COMPUTE and conditions. Each test builds one small
 * fixed-format program in a JUnit temporary directory, builds and runs it with
 * CompilerWrapper.BuildAndRun, and compares the text between the StandardOutput tags of the
 * returned XML with the lines the program DISPLAYs, in the order the procedure runs them. OPTIONS
 * is also the settings string FilesTest and ReportWriterTest pass to the facade.
 */
package com.cymevel.vcobol.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cymevel.vcobol.compiler.wrapper.CompilerWrapper;

/**
 * The values COBOL defines for the operand rules, from programs built and run through the
 * compiler facade: MOVE between usages, COMPUTE, conditions and reference modification.
 */
class OperandRulesTest
{
	/**
	 * Newer-facade settings with no modes, so the document holds only the list object and its
	 * name; package-private so the sibling tests reuse it.
	 */
	static final String OPTIONS = ProjectSettings.xml(ProjectSettings.NEWER);

	/**
	 * JUnit gives each test method a new empty directory, so one program's source and build never
	 * meet another's.
	 */
	@TempDir
	Path dir;

	/** Builds and runs the program of the given data and procedure lines; its standard output. */
	String run(String name, String data, String procedure) throws Exception
	{
		// Only the division headers get a seven-space indent into area A. Data and procedure text
		// is appended as given, so each caller supplies its own indent and line endings and must
		// end where the appended STOP RUN can follow as a statement.
		String source = "       IDENTIFICATION DIVISION.\n       PROGRAM-ID. " + name + ".\n       DATA DIVISION.\n       WORKING-STORAGE SECTION.\n"
				+ data + "       PROCEDURE DIVISION.\n" + procedure + "           STOP RUN.\n";
		// ISO-8859-1 keeps one byte per character, and the file takes the PROGRAM-ID as its name,
		// the same name later passed to the facade to run.
		Files.write(dir.resolve(name + ".cbl"), source.getBytes("ISO-8859-1"));
		String xml = CompilerWrapper.BuildAndRun(dir.toString(), OPTIONS, "Release", null, System.getProperty("java.class.path"), true, name);
		// (?s) lets the dot cross line breaks, and the reluctant group stops at the first closing
		// tag, so every output line is captured as one string.
		Matcher m = Pattern.compile("(?s)<StandardOutput>(.*?)</StandardOutput>").matcher(xml);
		// Without a match the whole XML comes back, so a failed build shows in the assertion
		// message. Nothing is unescaped or trimmed here, which is why each expected string ends
		// with a newline.
		return m.find() ? m.group(1) : xml;
	}

	/** MOVE between usages: truncation, justification, editing, figurative constants, groups, tables, reference modification. */
	@Test
	void move() throws Exception
	{
		// Worked values: 1234567 keeps its low five digits, 34567. -12.345 loses its third
		// decimal, giving -012.34. 123456 into S9(4) COMP keeps 3456. JUSTIFIED RIGHT keeps the
		// right end of ABCDEFG, CDEFG. E1 holding 5.00- de-edits into SN as -005.00, and SN moved
		// to X5 gives 00500, its digits without sign or point.
		String out = run("MOVES",
				"       01 N5 PIC 9(5).\n"
				+ "       01 SN PIC S9(3)V99.\n"
				+ "       01 PK PIC S9(5)V99 COMP-3.\n"
				+ "       01 BN PIC S9(4) COMP.\n"
				+ "       01 X5 PIC X(5).\n"
				+ "       01 XJ PIC X(5) JUSTIFIED RIGHT.\n"
				+ "       01 E1 PIC ZZ,ZZ9.99-.\n"
				+ "       01 E2 PIC $$$,$$9.99.\n"
				+ "       01 E3 PIC ***9.99CR.\n"
				+ "       01 E4 PIC +++9.\n"
				+ "       01 AE PIC XXBXX/X.\n"
				+ "       01 G.\n"
				+ "          05 G1 PIC X(3).\n"
				+ "          05 G2 PIC 99.\n"
				+ "       01 T.\n"
				+ "          05 TE PIC XX OCCURS 3.\n"
				+ "       01 I PIC 9 VALUE 2.\n",
				"           MOVE 1234567 TO N5\n"
				+ "           MOVE -12.345 TO SN\n"
				+ "           MOVE SN TO PK\n"
				+ "           MOVE 123456 TO BN\n"
				+ "           DISPLAY N5 \" \" SN \" \" PK \" \" BN\n"
				+ "           MOVE \"ABCDEFG\" TO X5\n"
				+ "           MOVE \"ABCDEFG\" TO XJ\n"
				+ "           DISPLAY X5 \"|\" XJ\n"
				+ "           MOVE \"AB\" TO X5 XJ\n"
				+ "           DISPLAY X5 \"|\" XJ\n"
				+ "           MOVE 1234.5 TO E1 E2 E3\n"
				+ "           MOVE 42 TO E4\n"
				+ "           DISPLAY E1 \"|\" E2 \"|\" E3 \"|\" E4\n"
				+ "           MOVE -5 TO E1 E3 E4\n"
				+ "           MOVE 0 TO E2\n"
				+ "           DISPLAY E1 \"|\" E2 \"|\" E3 \"|\" E4\n"
				+ "           MOVE 123.45 TO E2\n"
				+ "           DISPLAY E2\n"
				+ "           MOVE E1 TO SN\n"
				+ "           MOVE \"ABCDE\" TO AE\n"
				+ "           DISPLAY SN \"|\" AE\n"
				+ "           MOVE ALL \"*\" TO X5\n"
				+ "           MOVE ZERO TO XJ\n"
				+ "           DISPLAY X5 \"|\" XJ\n"
				+ "           MOVE SN TO X5\n"
				+ "           MOVE \"00123\" TO N5\n"
				+ "           DISPLAY X5 \"|\" N5\n"
				+ "           MOVE \"ABC12\" TO G\n"
				+ "           MOVE SPACES TO T\n"
				+ "           MOVE G1 TO TE(I)\n"
				+ "           MOVE \"Q\" TO X5(2:1)\n"
				+ "           DISPLAY G2 \"|\" T \"|\" X5(1:3) \"|\" TE(I + 1)\n");
		// In the fourth line, ZZ,ZZ9.99- leaves a trailing space for a positive sign, and CR shows
		// as two spaces. In the last line, G2 takes 12 from the group MOVE, TE(2) holds AB cut
		// from ABC, and TE(3) is still spaces.
		assertEquals("34567 -012.34 -00012.34 +3456\n"
				+ "ABCDE|CDEFG\n"
				+ "AB   |   AB\n"
				+ " 1,234.50 | $1,234.50|1234.50  | +42\n"
				+ "     5.00-|     $0.00|***5.00CR|  -5\n"
				+ "   $123.45\n"
				+ "-005.00|AB CD/E\n"
				+ "*****|00000\n"
				+ "00500|00123\n"
				+ "12|  AB  |0Q5|  \n", out);
	}

	/** COMPUTE: precedence, truncation or ROUNDED, ON SIZE ERROR leaving the receiver unchanged, division by zero. */
	@Test
	void compute() throws Exception
	{
		// 2 / 3 truncates to 000.66 and rounds to 000.67. (1 + 3) * 3 ** 2 - 50 is -14 because **
		// binds first. -140 does not fit S99, so Q stays -14. 99.5 ROUNDED becomes 100 and
		// overflows, while unrounded it truncates to 99. B - 3 is zero, so R keeps 000.67.
		String out = run("COMPUTES",
				"       01 R PIC 9(3)V99.\n"
				+ "       01 Q PIC S99 VALUE 7.\n"
				+ "       01 B PIC 9(4) COMP VALUE 3.\n",
				"           COMPUTE R = 2 / 3\n"
				+ "           DISPLAY R\n"
				+ "           COMPUTE R ROUNDED = 2 / 3\n"
				+ "           DISPLAY R\n"
				+ "           COMPUTE Q = (1 + B) * 3 ** 2 - 50\n"
				+ "           DISPLAY Q\n"
				+ "           COMPUTE Q = Q * 10 ON SIZE ERROR DISPLAY \"SIZE \" Q\n"
				+ "               NOT ON SIZE ERROR DISPLAY \"OK\" END-COMPUTE\n"
				+ "           COMPUTE Q ROUNDED = 99.5\n"
				+ "               ON SIZE ERROR DISPLAY \"ROUND \" Q END-COMPUTE\n"
				+ "           COMPUTE Q = 99.5 ON SIZE ERROR DISPLAY \"NO\"\n"
				+ "               NOT ON SIZE ERROR DISPLAY Q END-COMPUTE\n"
				+ "           COMPUTE R = Q / (B - 3)\n"
				+ "               ON SIZE ERROR DISPLAY \"ZERO \" R END-COMPUTE\n");
		assertEquals("000.66\n000.67\n-14\nSIZE -14\nROUND -14\n+99\nZERO 000.67\n", out);
	}

	/** Conditions: abbreviated combinations, space padding, class and sign tests, condition names with values, ranges and subscripts. */
	@Test
	void conditions() throws Exception
	{
		// A < 0 AND > -10 reuses the subject A, and "AB " compares space-padded. ST - 3 is zero,
		// so NOT makes that test false and ELSE shows E. AND binds before OR, so H comes from
		// X(2:1) and X(1:1). FLG-ON(ST - 97) is FLG-ON(2), the "1" in "010".
		String out = run("CONDS",
				"       01 A PIC S9(3) VALUE -5.\n"
				+ "       01 X PIC X(3) VALUE \"AB\".\n"
				+ "       01 ST PIC 99 VALUE 3.\n"
				+ "          88 ST-OK VALUE 1 THRU 5.\n"
				+ "          88 ST-BAD VALUE 9 99.\n"
				+ "       01 FLAG PIC X VALUE \"y\".\n"
				+ "          88 YES VALUE \"Y\" \"y\".\n"
				+ "       01 FLAGS VALUE \"010\".\n"
				+ "          05 FLG PIC X OCCURS 3.\n"
				+ "             88 FLG-ON VALUE \"1\".\n",
				"           IF A < 0 AND > -10 DISPLAY \"A\" END-IF\n"
				+ "           IF A = 1 OR -5 DISPLAY \"B\" END-IF\n"
				+ "           IF X = \"AB \" AND X < \"ABA\" AND NOT X = ALL \"A\"\n"
				+ "               DISPLAY \"C\" END-IF\n"
				+ "           IF X ALPHABETIC AND X NOT NUMERIC AND ST NUMERIC\n"
				+ "               DISPLAY \"D\" END-IF\n"
				+ "           IF A NEGATIVE AND ST POSITIVE AND NOT ST - 3 ZERO\n"
				+ "               DISPLAY \"X\" ELSE DISPLAY \"E\" END-IF\n"
				+ "           IF ST-OK AND NOT ST-BAD AND YES DISPLAY \"F\" END-IF\n"
				+ "           MOVE 99 TO ST\n"
				+ "           MOVE \"N\" TO FLAG\n"
				+ "           IF ST-OK OR YES DISPLAY \"X\"\n"
				+ "           ELSE IF ST-BAD DISPLAY \"G\" END-IF\n"
				+ "           MOVE \"A1\" TO X\n"
				+ "           IF X ALPHABETIC OR X(2:1) NUMERIC\n"
				+ "               AND X(1:1) ALPHABETIC-UPPER DISPLAY \"H\" END-IF\n"
				+ "           IF FLG-ON(ST - 97) AND NOT FLG-ON(1) DISPLAY \"I\" END-IF\n");
		assertEquals("A\nB\nC\nD\nE\nF\nG\nH\nI\n", out);
	}
}
