/*
 * Drives the static CompilerWrapper entry points on one sample program held as a string, with its
 * TOTALS copy file written to a JUnit temporary directory. Compile and CompileAndOutline return
 * XML whose error entries are matched by line number and description. The Outline XML is flattened
 * by nodes into one string and compared with OUTLINE. The last test changes a static size limit
 * and restores it.
 */
package com.veltera.compiler.wrapper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cymevel.vcobol.compiler.ProjectSettings;

/** Compile, Outline and CompileAndOutline of a source buffer through the older facade. */
public class CompilerWrapperTest
{
	/** A program with a file section, working-storage items from a copy file, sections and paragraphs, and an entry point. */
	public static final String PROGRAM = String.join("\n",
			"       IDENTIFICATION DIVISION.",
			"       PROGRAM-ID. ORDERS.",
			"       ENVIRONMENT DIVISION.",
			"       CONFIGURATION SECTION.",
			"       SPECIAL-NAMES. DECIMAL-POINT IS COMMA.",
			"       INPUT-OUTPUT SECTION.",
			"       FILE-CONTROL.",
			"           SELECT ORDER-FILE ASSIGN TO \"orders.dat\"",
			"               ORGANIZATION IS LINE SEQUENTIAL FILE STATUS IS FS.",
			"       DATA DIVISION.",
			"       FILE SECTION.",
			"       FD  ORDER-FILE.",
			"       01  ORDER-REC.",
			"           05 ORDER-ID     PIC 9(6).",
			"           05 ORDER-AMT    PIC S9(7)V99.",
			"       WORKING-STORAGE SECTION.",
			"       77  FS              PIC XX.",
			"           COPY TOTALS.",
			"       PROCEDURE DIVISION.",
			"       MAIN SECTION.",
			"       START-UP.",
			"           OPEN INPUT ORDER-FILE",
			"           PERFORM READ-ONE UNTIL FS NOT = \"00\"",
			"           IF TOTAL-AMT > 1000,50 AND COUNTER < 10",
			"               DISPLAY \"BIG \" TOTAL-AMT",
			"           ELSE",
			"               COMPUTE TOTAL-AMT ROUNDED = TOTAL-AMT * 1,1",
			"           END-IF",
			"           CLOSE ORDER-FILE",
			"           GOBACK.",
			"       READ-ONE.",
			"           READ ORDER-FILE AT END MOVE \"10\" TO FS",
			"               NOT AT END ADD ORDER-AMT TO TOTAL-AMT ADD 1 TO COUNTER",
			"           END-READ.",
			"       ENTRY \"ORDSUM\".",
			"           EVALUATE TRUE WHEN COUNTER = 0 DISPLAY \"NONE\"",
			"               WHEN OTHER DISPLAY COUNTER END-EVALUATE",
			"           GOBACK.");

	public static final String[] TOTALS = { "       01  TOTALS.", "           05 TOTAL-AMT    PIC S9(9)V99 VALUE 0.",
			"           05 COUNTER      PIC 9(4) COMP VALUE ZERO." };

	@TempDir
	Path dir;

	/**
	 * Only the copy file is written to disk; each wrapper call gets the program text itself along
	 * with this path.
	 */
	private String source() throws Exception
	{
		Files.write(dir.resolve("TOTALS.cpy"), Arrays.asList(TOTALS));
		return dir.resolve("orders.cbl").toString();
	}

	private String options()
	{
		return ProjectSettings.xml(ProjectSettings.OLDER);
	}

	@Test
	void compileReportsErrorsWithTheirLines() throws Exception
	{
		String file = source();
		String xml = CompilerWrapper.Compile(dir.toString(), file, PROGRAM, options(), "Debug");
		// A clean compile may give an empty Errors element or no Error entry at all, and either
		// form passes.
		assertTrue(xml.contains("<Errors/>") || !xml.contains("<Error>"), xml);

		// a missing TO, and a data name that is not declared, each on its line
		String bad = PROGRAM.replace("MOVE \"10\" TO FS", "MOVE \"10\" FS").replace("CLOSE ORDER-FILE", "CLOSE ORDER-FILE\n           DISPLAY NO-SUCH-ITEM");
		xml = CompilerWrapper.Compile(dir.toString(), file, bad, options(), "Debug");
		assertTrue(xml.matches("(?s).*<LineNumber>33</LineNumber>\\s*<Description>[^<]*Missing keyword TO.*"), xml);
		assertTrue(xml.matches("(?s).*<LineNumber>30</LineNumber>\\s*<Description>[^<]*Undefined NO-SUCH-ITEM.*"), xml);

		// settings that name a class other than the settings' own are refused, not built
		xml = CompilerWrapper.Compile(dir.toString(), file, PROGRAM, options().replace("<void property=\"name\">",
				"<void property=\"name\"><object class=\"java.util.ArrayList\"/></void><void property=\"name\">"), "Debug");
		assertTrue(xml.contains("Not a project setting: class=java.util.ArrayList"), xml);
	}

	/** The outline's nodes in order: text, type, line and copy file name. */
	public static final String OUTLINE = "DATA DIVISION 6 10,FILE SECTION 10 11,ORDER-FILE 16 12,ORDER-REC 15 13,ORDER-ID 11 14,"
			+ "ORDER-AMT 11 15,WORKING STORAGE SECTION 7 16,FS 12 17,TOTALS 15 1 TOTALS.cpy,TOTAL-AMT 11 2 TOTALS.cpy,"
			+ "COUNTER 11 3 TOTALS.cpy,PROCEDURE DIVISION 5 19,ENTRY POINTS 17 35,ORDSUM 18 35,MAIN 4 20,START-UP 4 21,"
			+ "READ-ONE 4 31";

	/**
	 * Turns each Node element into text, type and line, plus the copy file name when there is one,
	 * joined by commas. The attributes must appear in exactly this order, or the node is not
	 * matched. Example: copyFileName TOTALS.cpy, lineNumber 1, text TOTALS, type 15 gives TOTALS
	 * 15 1 TOTALS.cpy.
	 */
	public static String nodes(String xml)
	{
		StringBuilder sb = new StringBuilder();
		java.util.regex.Matcher m = java.util.regex.Pattern
				.compile("<Node (?:copyFileName=\"([^\"]*)\" )?lineNumber=\"(\\d+)\" text=\"([^\"]*)\" type=\"(\\d+)\"").matcher(xml);
		while (m.find())
			sb.append(sb.length() > 0 ? "," : "").append(m.group(3)).append(' ').append(m.group(4)).append(' ')
					.append(m.group(2)).append(m.group(1) == null ? "" : " " + m.group(1));
		return sb.toString();
	}

	@Test
	void outlineShowsTheProgramTree() throws Exception
	{
		String file = source();
		String xml = CompilerWrapper.Outline(dir.toString(), file, PROGRAM, options(), "Debug");
		assertEquals(OUTLINE, nodes(xml));
		assertFalse(xml.contains("<Errors"), xml);

		xml = CompilerWrapper.CompileAndOutline(dir.toString(), file, PROGRAM.replace("GOBACK.\n       READ-ONE", "GOBACK\n       READ-ONE"), options(), "Debug");
		assertEquals(OUTLINE, nodes(xml));
		assertTrue(xml.matches("(?s).*<LineNumber>31</LineNumber>\\s*<Description>[^<]*Missing period.*"), xml);
	}

	@Test
	void maxJavaSourceSize()
	{
		// The limit is static and shared by every caller in the JVM, so the old value is saved and
		// put back.
		long size = CompilerWrapper.GetMaxJavaSourceSize();
		CompilerWrapper.SetMaxJavaSourceSize(1234);
		assertEquals(1234, CompilerWrapper.GetMaxJavaSourceSize());
		CompilerWrapper.SetMaxJavaSourceSize(size);
	}
}
