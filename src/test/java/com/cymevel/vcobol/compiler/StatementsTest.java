/*
 * Exercises statements through whole programs. run writes each program as a .cbl file from its
 * name and source lines, builds all files in the temporary directory through
 * CompilerWrapper.BuildAndRun with a settings document from options, and runs the first. It
 * returns that program's standard output, decoded from XML entities and trimmed, and lines joins
 * the expected text to match. A build that reports an error or gives no output fails inside run,
 * with the whole XML as the message.
 */
package com.cymevel.vcobol.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cymevel.vcobol.compiler.wrapper.CompilerWrapper;

/**
 * The statements of the second part of code generation, each in a program written for the test,
 * built and run through the compiler facade; the output is what COBOL defines.
 */
class StatementsTest
{
	/** The project settings, with the options given switched on. */
	private static String options(String... set)
	{
		// The mode is named Default, the name run passes to the facade. Each option follows as a
		// key with SET as its value, so options("-noexec") gives Default, -noexec, SET, and no
		// options gives an empty property table.
		List<String> mode = new ArrayList<>(List.of("Default"));
		for (String option : set)
			Collections.addAll(mode, option, ProjectSettings.SET);
		return ProjectSettings.xml(ProjectSettings.NEWER, mode.toArray(new String[0]));
	}

	@TempDir
	Path dir;

	private String run(String[]... programs) throws Exception
	{
		return run(options(), programs);
	}

	/** Writes the programs (name, then its source lines after the PROGRAM-ID), builds them and runs the first; returns its output. */
	private String run(String options, String[]... programs) throws Exception
	{
		// All programs are written before the single build, so callCancelEntry's called programs
		// are built together with the caller.
		for (String[] p : programs) {
			StringBuilder sb = new StringBuilder("       IDENTIFICATION DIVISION.\n       PROGRAM-ID. " + p[0] + ".\n");
			// Every line gets seven spaces and starts in area A; a line that belongs in area B
			// carries extra leading spaces of its own.
			for (int i = 1; i < p.length; i++)
				sb.append("       ").append(p[i]).append('\n');
			// getBytes() uses the platform default charset, unlike the ISO-8859-1 of the other
			// tests.
			Files.write(dir.resolve(p[0] + ".cbl"), sb.toString().getBytes());
		}
		// Only programs[0][0] is run, and an empty programs array fails here with an index error.
		String xml = CompilerWrapper.BuildAndRun(dir.toString(), options, "Default", null, System.getProperty("java.class.path"), true,
				programs[0][0]);
		Matcher m = Pattern.compile("(?s)<StandardOutput>(.*?)</StandardOutput>").matcher(xml);
		// This check must come before group(1), which needs a successful find. When the XML holds
		// <Error>, find is skipped and the assertion fails first.
		assertTrue(!xml.contains("<Error>") && m.find(), xml);
		// The output arrives XML-escaped. &amp; is decoded last, so an escaped &amp;amp; becomes
		// &amp; and not a bare &. trim also drops the final line break.
		return m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("&quot;", "\"").trim();
	}

	private static String lines(String... lines)
	{
		return String.join(System.lineSeparator(), lines);
	}

	/**
	 * Worked values: 5 + 3 + 7 gives C 15. ADD A TO A B gives A 10 and B 12, using the 5 that A
	 * held before. 12 * 10 is 120, and 20 / 3 is 6 remainder 2. DIVIDE 0 INTO A is a size error,
	 * so A keeps 0010.
	 */
	@Test
	void arithmetic() throws Exception
	{
		// ADD CORR changes only Y in G2 (10 + 2), so G2 shows 1205. In TE(2), Y becomes 15, cut to
		// 5, and Z becomes 9. CX holds 60000 in two bytes, and SS is -300. MOVE CORR carries N, Y
		// (01), Z (-07) and W, leaving Q alone.
		assertEquals(lines("0015 0012", "0012 +1.50", "0120", "0006 0002 NOT", "0010 SIZE", "1205 1259", "123456789012345679",
				"60000 000000008 4", "-0300 000070000 24", "AB01-07*WW 1219", "0005 HI"), run(new String[] { "ARITH",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"77 A PIC 9(4) VALUE 5.",
				"77 B PIC 9(4) VALUE 7.",
				"77 C PIC 9(4).",
				"77 D PIC S9V99.",
				"77 R PIC 9(4).",
				"01 G1. 05 X PIC 99 VALUE 1. 05 Y PIC 99 VALUE 2.",
				"01 G2. 05 Y PIC 99 VALUE 10. 05 Z PIC 99 VALUE 5.",
				"77 G PIC 9(18) COMP VALUE 123456789012345678.",
				"01 T VALUE '1234'. 05 TE OCCURS 2. 10 Y PIC 9. 10 Z PIC 9.",
				"77 CX PIC X(2) COMP-X.",
				"77 IX USAGE INDEX.",
				"77 SS USAGE SIGNED-SHORT.",
				"01 M1. 05 Y PIC 9V9 VALUE 1.5. 05 N PIC X(3) VALUE 'AB'.",
				"   88 N-AB VALUE 'AB'. 05 SG. 10 Z PIC S99 VALUE -7.",
				"   05 W PIC XX VALUE 'WW'.",
				"01 M2. 05 N PIC XX. 88 N-2 VALUE 'AB'. 05 Y PIC 99.",
				"   05 SG. 10 Z PIC -99.",
				"   10 Q PIC X VALUE '*'. 05 W. 10 W1 PIC X. 10 W2 PIC X.",
				"77 UI USAGE UNSIGNED-INT.",
				"78 K5 VALUE 5.",
				"78 KT VALUE 'HI'.",
				"PROCEDURE DIVISION.",
				"    ADD A 3 TO B GIVING C. ADD A TO A B.",
				"    DISPLAY C ' ' B.",
				"    SUBTRACT 3 FROM C. COMPUTE D = 0. ADD 1.495 TO D ROUNDED.",
				"    DISPLAY C ' ' D.",
				"    MULTIPLY C BY A GIVING B. DISPLAY B.",
				"    DIVIDE 20 BY 3 GIVING C REMAINDER R",
				"        NOT ON SIZE ERROR DISPLAY C ' ' R ' NOT' END-DIVIDE.",
				"    DIVIDE 0 INTO A ON SIZE ERROR DISPLAY A ' SIZE'.",
				"    ADD CORRESPONDING G1 TO G2. ADD CORR G2 TO TE(2).",
				"    DISPLAY G2 ' ' T. ADD 1 TO G. DISPLAY G.",
				"    MOVE 300 TO CX. MULTIPLY 200 BY CX. SET IX TO 7.",
				"    SET IX UP BY 1. DISPLAY CX ' ' IX ' ' LENGTH OF IX.",
				"    MOVE 700 TO SS. SUBTRACT 1000 FROM SS. MOVE 70000 TO UI.",
				"    DISPLAY SS ' ' UI ' ' LENGTH OF SS LENGTH OF UI.",
				"    MOVE CORR M1 TO M2. MOVE CORRESPONDING M1 TO TE(2).",
				"    DISPLAY M2 ' ' T.",
				"    MOVE K5 TO C. IF C = K5 DISPLAY C ' ' KT.",
				"    STOP RUN."
		}));
	}

	/**
	 * STRING fills T with AB-CD-XY, the third item stopping before its period, and moves P to 9.
	 * LONG then fits only LO, so overflow is raised with P at 11. UNSTRING treats ,, as one
	 * delimiter: U1 gets AB with count 2, D1 a single comma, U2 CD, N 12, and K counts three
	 * fields.
	 */
	@Test
	void stringHandling() throws Exception
	{
		// INSPECT counts each position under the first phrase that matches it: L 1, A 4 for the
		// spaces before A, and B 3 for the rest after Z. On V, CHARACTERS takes the first A and
		// ALL the last, giving ZBCZ. CONVERTING after Z then turns B into Y, and TRANSFORM turns C
		// into X.
		assertEquals(lines("AB-CD-XYLO11 OVER", "AB |CD |12 ,2 2 03 NO", "04 01 03 X*Y*Z**A 0", "ZBCZ", "ZYXZ", "ABABA"), run(new String[] { "STRS",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"77 T PIC X(10).",
				"77 P PIC 99 VALUE 1.",
				"77 S PIC X(9) VALUE 'AB,,CD;12'.",
				"77 U1 PIC X(3).",
				"77 U2 PIC X(3).",
				"77 D1 PIC X.",
				"77 N PIC 99.",
				"77 C1 PIC 9.",
				"77 C2 PIC 9.",
				"77 K PIC 99 VALUE 0.",
				"77 I PIC X(10) VALUE 'X Y Z  A B'.",
				"77 L PIC 99 VALUE 0.",
				"77 A PIC 99 VALUE 0.",
				"77 B PIC 99 VALUE 0.",
				"77 V PIC X(4) VALUE 'ABCA'.",
				"77 LN PIC X(5) VALUE ALL 'AB'.",
				"PROCEDURE DIVISION.",
				"    MOVE SPACES TO T.",
				"    STRING 'AB' '-' DELIMITED SIZE",
				"        'CD-XY.Q' DELIMITED BY '.'",
				"        INTO T WITH POINTER P.",
				"    STRING 'LONG' DELIMITED SIZE INTO T POINTER P",
				"        ON OVERFLOW DISPLAY T P ' OVER' END-STRING.",
				"    UNSTRING S DELIMITED BY ALL ',' OR ';'",
				"        INTO U1 DELIMITER IN D1 COUNT IN C1",
				"        U2 COUNT IN C2 N TALLYING IN K",
				"        ON OVERFLOW DISPLAY 'OVER'",
				"        NOT ON OVERFLOW DISPLAY U1 '|' U2 '|' N ' ' D1",
				"            C1 ' ' C2 ' ' K ' NO' END-UNSTRING.",
				"    INSPECT I TALLYING L FOR LEADING 'X'",
				"        A FOR ALL SPACES BEFORE INITIAL 'A'",
				"        B FOR CHARACTERS AFTER INITIAL 'Z'",
				"        REPLACING ALL SPACES BY '*' BEFORE INITIAL 'A'",
				"        FIRST 'B' BY ZERO.",
				"    DISPLAY A ' ' L ' ' B ' ' I.",
				"    INSPECT V REPLACING CHARACTERS BY 'Z' BEFORE 'B'",
				"        ALL 'A' BY 'Z'.",
				"    DISPLAY V.",
				"    INSPECT V CONVERTING 'ZB' TO 'ZY' AFTER INITIAL 'Z'.",
				"    TRANSFORM V CHARACTERS FROM 'ZC' TO 'ZX'.",
				"    DISPLAY V.",
				"    DISPLAY LN.",
				"    STOP RUN."
		}));
	}

	/**
	 * X goes 2 then 3, pointing at CC, and N set from X plus 2 is 5. X down by 2 is 1, and the
	 * serial SEARCH steps N along with X, so finding BB leaves N at 01. The next SEARCH starts
	 * where X was left, and AT END sees X at 4.
	 */
	@Test
	void setAndSearch() throws Exception
	{
		// SEARCH ALL needs both conditions to hold, so 13 = V(X) finds nothing. Entries are four
		// bytes long, so E(2) + 4 reads CC12 and that minus 8 reads AA01. SET F-YES TO FALSE
		// stores N.
		assertEquals(lines("CC 05 ON Y", "BB 07 01", "END 04", "CC", "NONE", "BB07", "CC12 AA01 N"), run(new String[] { "SETS",
				"ENVIRONMENT DIVISION.",
				"CONFIGURATION SECTION.",
				"SPECIAL-NAMES. SWITCH-1 IS SW1 ON STATUS IS SW1-ON.",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"01 T VALUE 'AA01BB07CC12'.",
				"   05 E OCCURS 3 TIMES ASCENDING KEY IS K DESCENDING V",
				"      INDEXED BY X.",
				"      10 K PIC XX.",
				"      10 V PIC 99.",
				"77 N PIC 99 VALUE 0.",
				"77 F PIC X VALUE 'N'.",
				"   88 F-YES VALUE 'Y' WHEN SET TO FALSE 'N'.",
				"77 P USAGE POINTER.",
				"77 Q USAGE POINTER.",
				"LINKAGE SECTION.",
				"01 L PIC X(4).",
				"PROCEDURE DIVISION.",
				"    SET X TO 2. SET X UP BY 1. SET N TO X.",
				"    SET N UP BY 2. SET SW1 TO ON. SET F-YES TO TRUE.",
				"    DISPLAY K(X) ' ' N ' ' WITH NO ADVANCING.",
				"    IF SW1-ON DISPLAY 'ON ' F END-IF.",
				"    SET X DOWN BY 2. MOVE 0 TO N.",
				"    SEARCH E VARYING N AT END DISPLAY 'END'",
				"        WHEN K(X) = 'BB' DISPLAY K(X) ' ' V(X) ' ' N.",
				"    SEARCH E AT END SET N TO X DISPLAY 'END ' N",
				"        WHEN V(X) = 99 DISPLAY 'NO'.",
				"    SEARCH ALL E AT END DISPLAY 'NONE'",
				"        WHEN K(X) = 'CC' AND V(X) = 12 DISPLAY K(X).",
				"    SEARCH ALL E AT END DISPLAY 'NONE'",
				"        WHEN K(X) = 'CC' AND 13 = V(X) DISPLAY K(X).",
				"    SET ADDRESS OF L TO ADDRESS OF E(2). DISPLAY L.",
				"    SET P TO ADDRESS OF E(2). SET P UP BY 4.",
				"    SET ADDRESS OF L TO P. DISPLAY L WITH NO ADVANCING.",
				"    SET Q TO P. SET Q DOWN BY 8. SET ADDRESS OF L TO Q.",
				"    SET F-YES TO FALSE. DISPLAY ' ' L ' ' F.",
				"    STOP RUN."
		}));
	}

	/**
	 * CRT STATUS without IS, ACCEPT FROM ENVIRONMENT-VALUE before any name, WHEN NOT = and WHEN
	 * objects in parentheses (a condition, an arithmetic expression) in EVALUATE.
	 */
	@Test
	void crtStatusEnvironmentValueAndEvaluateNot() throws Exception
	{
		// With no name set beforehand, ACCEPT FROM ENVIRONMENT-VALUE leaves V as spaces, not OLD.
		// With N at 3, NOT = 5 matches and (1 + 2) equals N.
		assertEquals(lines("[    ]", "NE", "GT", "THREE"), run(new String[] { "CRTST",
				"ENVIRONMENT DIVISION.",
				"CONFIGURATION SECTION.",
				"SPECIAL-NAMES. CRT STATUS CS.",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"77 CS PIC 9(4).",
				"77 N PIC 9 VALUE 3.",
				"77 V PIC X(4) VALUE 'OLD'.",
				"PROCEDURE DIVISION.",
				"    ACCEPT V FROM ENVIRONMENT-VALUE.",
				"    DISPLAY '[' V ']'.",
				"    EVALUATE N WHEN NOT = 5 DISPLAY 'NE'",
				"        WHEN OTHER DISPLAY 'EQ' END-EVALUATE.",
				"    EVALUATE TRUE WHEN (N > 2) DISPLAY 'GT'",
				"        WHEN OTHER DISPLAY 'LE' END-EVALUATE.",
				"    EVALUATE N WHEN (1 + 2) DISPLAY 'THREE' END-EVALUATE.",
				"    STOP RUN."
		}));
	}

	/**
	 * SUBP keeps N across calls until CANCEL, so the output shows SUB 001, SUB 002 and ENTRY 003,
	 * then SUB 001 after each CANCEL, whether by literal or through NAME.
	 */
	@Test
	void callCancelEntry() throws Exception
	{
		// A, passed BY REFERENCE, shows XX, while B (BY CONTENT) and C (BY VALUE) keep 01 and
		// 0005. R gets SUBP's 42, while the caller's RETURN-CODE shows zero, and 42 only after
		// CALL NAME. SUBV puts 15 into R, and SUBVE sets RETURN-CODE to 10.
		assertEquals(lines("SUB 001", "XX +000000000 01 0005 42", "SUB 002", "ENTRY 003", "SUB 001", "MISSING", "SUB 001", "DYN +000000042 42", "VAL 15 +000000010"), run(new String[] { "MAINP",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"77 A PIC XX VALUE 'AB'.",
				"77 B PIC 99 VALUE 1.",
				"77 C PIC 9(4) COMP-5 VALUE 5.",
				"77 R PIC 99.",
				"77 NAME PIC X(8) VALUE 'SUBP'.",
				"PROCEDURE DIVISION.",
				"    CALL 'SUBP' USING BY REFERENCE A BY CONTENT B",
				"        BY VALUE C RETURNING R.",
				"    DISPLAY A ' ' RETURN-CODE ' ' B ' ' C ' ' R.",
				"    CALL 'SUBP' USING A B C.",
				"    CALL 'SUBENT' USING A B C.",
				"    CANCEL 'SUBP'.",
				"    CALL 'SUBP' USING A B C.",
				"    CALL 'NOSUCH' ON EXCEPTION DISPLAY 'MISSING'",
				"        NOT ON EXCEPTION DISPLAY 'FOUND' END-CALL.",
				"    CANCEL NAME.",
				"    CALL NAME USING A B C RETURNING R.",
				"    DISPLAY 'DYN ' RETURN-CODE ' ' R.",
				"    CALL 'SUBV' USING BY VALUE C RETURNING R.",
				"    CALL 'SUBVE' USING BY VALUE C.",
				"    DISPLAY 'VAL ' R ' ' RETURN-CODE.",
				"    STOP RUN."
		}, new String[] { "SUBP",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"77 N PIC 999 VALUE 0.",
				"LINKAGE SECTION.",
				"77 X PIC XX.",
				"77 Y PIC 99.",
				"77 Z PIC 9(4) COMP-5.",
				"PROCEDURE DIVISION USING X Y Z.",
				"    ADD 1 TO N. DISPLAY 'SUB ' N.",
				"    MOVE 'XX' TO X. MOVE 2 TO Y. MOVE 42 TO RETURN-CODE.",
				"    GOBACK.",
				"    ENTRY 'SUBENT' USING X Y Z.",
				"    ADD 1 TO N. DISPLAY 'ENTRY ' N.",
				"    GOBACK."
		}, new String[] { "SUBV",
				"DATA DIVISION.",
				"LINKAGE SECTION.",
				"77 V PIC S9(9) COMP-5.",
				"77 W PIC 9(4).",
				"PROCEDURE DIVISION USING BY VALUE V RETURNING W.",
				"    COMPUTE W = V * 3. GOBACK.",
				"    ENTRY 'SUBVE' USING BY VALUE V.",
				"    COMPUTE RETURN-CODE = V * 2. GOBACK."
		}));
	}

	@Test
	void libraryRoutines() throws Exception
	{
		// The file lies outside the test directory, so it is deleted when the JVM exits; its five
		// bytes are the size the expected line shows.
		Path here = Files.createTempFile("here", ".txt");
		here.toFile().deleteOnExit();
		Files.write(here, "12345".getBytes());
		// The path goes into a quoted literal of F, so it must fit 200 characters and hold no
		// quote.
		String file = here.toString();
		// CBL_AND stores S AND T into T over the length 2: 0x61 AND 0x5A is 0x40 (@), and 0x63 AND
		// 0x5A is 0x42 (B). The size comes from the COMP field at offset 4 of D.
		assertEquals(lines("+000000000 @B +000000000 000000005", "+000014605"), run(new String[] { "LIBS",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"77 S PIC XX VALUE 'ac'.",
				"77 T PIC XX VALUE 'ZZ'.",
				"77 F PIC X(200) VALUE",
				"    '" + file + "'.",
				"01 D.",
				"   05 FILLER PIC X(4).",
				"   05 SZ PIC 9(9) COMP.",
				"   05 FILLER PIC X(8).",
				"PROCEDURE DIVISION.",
				"    CALL 'CBL_AND' USING S T BY VALUE 2.",
				"    DISPLAY RETURN-CODE ' ' T ' ' WITH NO ADVANCING.",
				"    CALL 'CBL_CHECK_FILE_EXIST' USING F D.",
				"    DISPLAY RETURN-CODE ' ' SZ.",
				"    MOVE 'NONE' TO F.",
				"    CALL 'CBL_CHECK_FILE_EXIST' USING F D.",
				"    DISPLAY RETURN-CODE.",
				"    STOP RUN."
		}));
	}

	/**
	 * GENERATE skips FILLER, trims NAME and escapes its &, giving 72 characters; SMALL cannot hold
	 * them, hence SHORT. With K at 2, only two R entries appear.
	 */
	@Test
	void xmlGenerateAndParse() throws Exception
	{
		// XML-EVENT(1:20) pads each event name to 20 characters. IN2 closes B while A is open, so
		// the exception shows XML-CODE 1 and OK never prints.
		assertEquals(lines("<ORD><NUM>7</NUM><PART><NAME>A&amp;B</NAME><QTY>-1.50</QTY></PART></ORD>", "072", "SHORT",
				"<T><K>2</K><R><C>A</C><V>7</V><V>7</V></R><R><C>B</C><V>5</V><V>7</V></R></T>", "<R><C>B</C><V>5</V><V>7</V></R>",
				"START-OF-DOCUMENT   <A N=\"1\"><B>x&amp;y</B></A>|", "START-OF-ELEMENT    A|", "ATTRIBUTE-NAME      N|",
				"ATTRIBUTE-CHARACTERS1|", "START-OF-ELEMENT    B|", "CONTENT-CHARACTERS  x&y|", "END-OF-ELEMENT      B|",
				"END-OF-ELEMENT      A|", "END-OF-DOCUMENT     |", "OK", "START-OF-DOCUMENT   <A></B>|", "START-OF-ELEMENT    A|",
				"BAD +000000001"),
				run(new String[] { "XMLG",
				"DATA DIVISION.",
				"WORKING-STORAGE SECTION.",
				"01 ORD.",
				"   05 NUM PIC 9(3) VALUE 7.",
				"   05 FILLER PIC X VALUE 'Z'.",
				"   05 PART.",
				"      10 NAME PIC X(5) VALUE 'A&B'.",
				"      10 QTY PIC S9V99 VALUE -1.5.",
				"01 T. 05 K PIC 9 VALUE 2.",
				"   05 R OCCURS 1 TO 3 DEPENDING ON K.",
				"      10 C PIC X VALUE 'A'. 88 C-B VALUE 'B'.",
				"      10 V PIC 9 OCCURS 2 VALUE 7.",
				"77 DOC PIC X(80).",
				"77 SMALL PIC X(10).",
				"77 N PIC 999.",
				"77 IN1 PIC X(40) VALUE '<A N=\"1\"><B>x&amp;y</B></A>'.",
				"77 IN2 PIC X(10) VALUE '<A></B>'.",
				"PROCEDURE DIVISION.",
				"    XML GENERATE DOC FROM ORD COUNT IN N",
				"        ON EXCEPTION MOVE 0 TO N",
				"        NOT ON EXCEPTION DISPLAY DOC(1:N) END-XML.",
				"    DISPLAY N.",
				"    XML GENERATE SMALL FROM ORD",
				"        ON EXCEPTION DISPLAY 'SHORT' END-XML.",
				"    MOVE 'B' TO C(2). MOVE 5 TO V(2, 1).",
				"    XML GENERATE DOC FROM T COUNT N. DISPLAY DOC(1:N).",
				"    XML GENERATE DOC FROM R(2) COUNT N. DISPLAY DOC(1:N).",
				"    XML PARSE IN1 PROCESSING PROCEDURE SHOW",
				"        ON EXCEPTION MOVE 0 TO N",
				"        NOT ON EXCEPTION DISPLAY 'OK' END-XML.",
				"    XML PARSE IN2 PROCESSING PROCEDURE SHOW",
				"        ON EXCEPTION DISPLAY 'BAD ' XML-CODE END-XML.",
				"    STOP RUN.",
				"SHOW.",
				"    IF XML-CODE = 0 DISPLAY XML-EVENT(1:20) XML-TEXT '|'."
		}));
	}

	@Test
	void execPassedOver() throws Exception
	{
		// With -noexec set, the EXEC block is passed over and only AFTER is displayed.
		assertEquals("AFTER", run(options("-noexec"), new String[] { "EXECS",
				"DATA DIVISION.",
				"PROCEDURE DIVISION.",
				"    EXEC FOO WHATEVER IT SAYS END-EXEC.",
				"    DISPLAY 'AFTER'.",
				"    STOP RUN."
		}));
	}
}
