/*
 * Writes COBOL sources into a temporary project, builds them through the two compiler facades and
 * checks the XML report each returns. The report carries compile errors with their file and line,
 * the runtime exit code and standard output, or a process handle through which a background
 * program is fed and read. The prefix passed to build and buildAndRun picks the facade, so most
 * tests loop over both with the same sources. The last test builds with the newer facade only and
 * then runs the classes as a user would: in a child JVM through Invoke, and in process through
 * VCobol.call.
 */
package com.cymevel.vcobol.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cymevel.vcobol.api.VCobol;
import com.cymevel.vcobol.invoke.Invoke;
import com.cymevel.vcobol.memory.Chunk;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Build and BuildAndRun of COBOL projects through both compiler facades, and the built programs run as a user does. */
class BuildAndRunTest
{
	/**
	 * JUnit gives each test a fresh empty folder, so one test's sources and classes do not meet
	 * another's.
	 */
	@TempDir
	Path dir;

	/** The project's options: sources in src, classes in -od=classes, in the mode "Release". */
	private static String options(String prefix)
	{
		// Default mode reads sources from src; Release adds -od= with classes, the folder where
		// the tests look for class files.
		return ProjectSettings.xml(prefix, new String[] { "Default", "sourcedir", "src" }, new String[] { "Release", "-od=", "classes" });
	}

	private void source(String name, String... lines) throws Exception
	{
		// Creates src on first use; writing a file again replaces its whole content.
		Files.createDirectories(dir.resolve("src"));
		Files.write(dir.resolve("src").resolve(name), Arrays.asList(lines));
	}

	/**
	 * build and buildAndRun compare with these by reference, so callers pass the constants
	 * themselves.
	 */
	static final String NEW = ProjectSettings.NEWER;
	static final String OLD = ProjectSettings.OLDER;

	/**
	 * Covers moves between numeric usages, editing, truncation, rounding, size errors, condition
	 * names, EVALUATE, the PERFORM forms, NEXT SENTENCE, the EXIT forms, GO TO DEPENDING and
	 * ALTER. It ends by STOP RUN RETURNING RC, so its exit code is 7.
	 */
	static final String[] CALC = {
			"       IDENTIFICATION DIVISION.",
			"       PROGRAM-ID. CALC.",
			"       DATA DIVISION.",
			"       WORKING-STORAGE SECTION.",
			"       01  N-DISP     PIC S9(5)V99 VALUE -123.45.",
			"       01  N-COMP     PIC S9(4) COMP.",
			"       01  N-PACK     PIC S9(7)V9 COMP-3.",
			"       01  N-C5       PIC 9(3) COMP-5.",
			"       01  N-CX       PIC 9(4) COMP-X.",
			"       01  N-SMALL    PIC 99.",
			"       01  N-EDIT     PIC -ZZ,ZZ9.99.",
			"       01  N-EDIT2    PIC $$$9.99CR.",
			"       01  A-EDIT     PIC XX/XX/XX.",
			"       01  T-TEXT     PIC X(4).",
			"       01  R          PIC 9(3)V9.",
			"       01  I          PIC 99.",
			"       01  J          PIC 99.",
			"       01  K          PIC 9 VALUE 2.",
			"       01  STATUS-CODE PIC X VALUE \"A\".",
			"           88 ACTIVE  VALUE \"A\" \"B\".",
			"           88 CLOSED  VALUE \"C\".",
			"       01  TABLE-1.",
			"           05 ELEM    PIC 9(3) OCCURS 5 TIMES.",
			"       01  NAME       PIC X(10) VALUE \"ABCDEFGHIJ\".",
			"       01  RC         PIC 9 VALUE 7.",
			"       01  ARGS       PIC X(12).",
			"       01  FLAGS.",
			"           05 FLAG    PIC X OCCURS 3 VALUE \"N\".",
			"       78  MAX-ITEMS  VALUE 4.",
			"       01  MARKS.",
			"           05 MARK    PIC X OCCURS MAX-ITEMS VALUE \"M\".",
			"           05 MARK-K  PIC X OCCURS 1 TO MAX-ITEMS DEPENDING ON K.",
			"       PROCEDURE DIVISION.",
			"       MAIN SECTION.",
			"       START-UP.",
			"           ACCEPT ARGS FROM COMMAND-LINE DISPLAY ARGS FLAGS",
			"           MOVE \"KK\" TO MARK-K (1) MARK-K (2) DISPLAY MARKS",
			"           MOVE N-DISP TO N-COMP N-PACK N-C5 N-CX N-SMALL",
			"               N-EDIT",
			"           DISPLAY N-COMP \" \" N-PACK \" \" N-C5 \" \" N-CX",
			"               \" \" N-SMALL \" \" N-EDIT",
			"           MOVE 1234.5 TO N-EDIT2 DISPLAY N-EDIT2",
			"           MOVE \"123456\" TO A-EDIT DISPLAY A-EDIT",
			"           MOVE \"TRUNCATED\" TO T-TEXT DISPLAY T-TEXT",
			"           COMPUTE R ROUNDED = 10 / 3 DISPLAY R",
			"           COMPUTE N-SMALL = 99 + 1",
			"               ON SIZE ERROR DISPLAY \"SIZE \" N-SMALL",
			"               NOT ON SIZE ERROR DISPLAY \"NO SIZE\"",
			"           END-COMPUTE",
			"           IF ACTIVE AND NOT CLOSED",
			"               IF N-COMP < 0 DISPLAY \"NEG\"",
			"               ELSE DISPLAY \"POS\" END-IF",
			"           ELSE DISPLAY \"INACTIVE\" END-IF",
			"           EVALUATE TRUE ALSO K",
			"               WHEN N-COMP > 0 ALSO 2 DISPLAY \"E1\"",
			"               WHEN N-COMP < 0 ALSO 2 DISPLAY \"E2\"",
			"               WHEN OTHER DISPLAY \"E3\"",
			"           END-EVALUATE",
			"           PERFORM VARYING I FROM 1 BY 1 UNTIL I > 5",
			"               COMPUTE ELEM (I) = I * I",
			"           END-PERFORM",
			"           DISPLAY ELEM (1) ELEM (5) \" \" NAME (3:4)",
			"           PERFORM SHOW 2 TIMES",
			"           PERFORM SHOW THRU SHOW-END",
			"           MOVE 0 TO J",
			"           PERFORM WITH TEST AFTER UNTIL J > 2",
			"               COMPUTE J = J + 1",
			"               IF J = 2 EXIT PERFORM CYCLE END-IF",
			"               DISPLAY \"J\" J",
			"           END-PERFORM",
			"           PERFORM VARYING I FROM 1 BY 1 UNTIL I > 2",
			"                   AFTER J FROM 1 BY 1 UNTIL J > 2",
			"               DISPLAY I J",
			"           END-PERFORM",
			"           PERFORM VARYING I FROM 1 BY 1 UNTIL I > 9",
			"               IF I = 3 EXIT PERFORM END-IF",
			"           END-PERFORM",
			"           DISPLAY \"I\" I",
			"           PERFORM WITH TEST AFTER VARYING I FROM 1 BY 1 UNTIL I = 2",
			"               DISPLAY \"T\" I",
			"           END-PERFORM",
			"           IF K = 2 NEXT SENTENCE ELSE DISPLAY \"NO\" END-IF",
			"           DISPLAY \"SKIPPED\".",
			"           DISPLAY \"NS\"",
			"           PERFORM LEAVE-EARLY",
			"           PERFORM OTHER-SECTION",
			"           GO TO JUMP-0",
			"           DISPLAY \"NOT TAKEN\".",
			"       JUMP-0.",
			"           GO TO JUMP-1 JUMP-2 DEPENDING ON K",
			"           DISPLAY \"NOT TAKEN\".",
			"       JUMP-1.",
			"           DISPLAY \"JUMP-1\".",
			"       JUMP-2.",
			"           DISPLAY \"JUMP-2\"",
			"           ALTER SWITCH-POINT TO PROCEED TO FINISH",
			"           GO TO SWITCH-POINT.",
			"       SHOW.",
			"           DISPLAY \"SHOW\".",
			"       SHOW-END.",
			"           EXIT.",
			"       LEAVE-EARLY.",
			"           DISPLAY \"LEAVE\"",
			"           EXIT PARAGRAPH",
			"           DISPLAY \"NEVER\".",
			"       SWITCH-POINT.",
			"           GO TO SHOW.",
			"       FINISH.",
			"           STOP RUN RETURNING RC.",
			"       OTHER-SECTION SECTION.",
			"       OS-1.",
			"           DISPLAY \"OS-1\"",
			"           EXIT SECTION.",
			"       OS-2.",
			"           DISPLAY \"NEVER\".",
	};

	/** Reads lines from the console, shows each on SYSOUT and counts them on SYSERR. */
	static final String[] SHOUT = {
			"       IDENTIFICATION DIVISION.",
			"       PROGRAM-ID. SHOUT.",
			"       DATA DIVISION.",
			"       WORKING-STORAGE SECTION.",
			"       01  LINE-IN    PIC X(20).",
			"       01  CNT        PIC 9 VALUE 0.",
			"       PROCEDURE DIVISION.",
			"           PERFORM UNTIL CNT = 9",
			"               ACCEPT LINE-IN",
			"               COMPUTE CNT = CNT + 1",
			"               DISPLAY \"HEARD \" LINE-IN",
			"               DISPLAY CNT UPON SYSERR",
			"           END-PERFORM",
			"           GOBACK.",
	};

	/**
	 * One line per DISPLAY. -123.45 becomes -0123 in S9(4) COMP, which drops the decimals, and 23
	 * in PIC 99, which drops the high digits. 1234.5 in $$$9.99CR keeps 234.50, with CR blank
	 * because the value is positive. 10 / 3 rounded gives 003.3. 99 + 1 overflows PIC 99, so
	 * N-SMALL stays 23. J02 is missing because EXIT PERFORM CYCLE skips its DISPLAY. NEXT SENTENCE
	 * skips SKIPPED, and K = 2 picks JUMP-2. The final empty string yields a trailing newline.
	 */
	static final String CALC_OUTPUT = String.join("\n", "ONE TWO     NNN", "MMMMKK", "-0123 -0000123.4 123 0123 23 -   123.45", "$234.50  ", "12/34/56",
			"TRUN", "003.3", "SIZE 23", "NEG", "E2", "001025 CDEF", "SHOW", "SHOW", "SHOW", "J01", "J03", "0101", "0102", "0201",
			"0202", "I03", "T01", "T02", "NS", "LEAVE", "OS-1", "JUMP-2", "");

	/** Build through the newer (NEW) or the older facade. */
	String build(String prefix)
	{
		// The result is the facade's XML report, which the tests search for Errors, JavaCompiler
		// and Runtime elements.
		String options = options(prefix);
		return prefix == NEW ? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.Build(dir.toString(), options, "Release", null, null, true)
				: com.veltera.compiler.wrapper.CompilerWrapper.Build(dir.toString(), options, "Release", null, null, true);
	}

	/** BuildAndRun of program with args, in the foreground or the background. */
	String buildAndRun(String prefix, String program, String[] args, boolean background)
	{
		// With background set, the Runtime element carries a processHandle attribute in place of
		// an exit code, as the background test checks.
		String options = options(prefix);
		return prefix == NEW
				? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.BuildAndRun(dir.toString(), options, "Release", null, null, true, program,
						null, args, null, background)
				: com.veltera.compiler.wrapper.CompilerWrapper.BuildAndRun(dir.toString(), options, "Release", null, null, true, program, null,
						args, null, background);
	}

	@Test
	void buildGivesClassesOrErrors() throws Exception
	{
		// Both facades use the same folder. Sources are written again at the top of each pass, and
		// the extra ones are deleted at its end, so the second pass starts from the same files.
		for (String prefix : new String[] { NEW, OLD }) {
			source("CALC.cbl", CALC);
			source("SHOUT.cbl", SHOUT);
			String xml = build(prefix);
			// An empty Errors element and a javac exit code of 0 mean the build succeeded.
			assertTrue(xml.contains("<Errors/>") && xml.contains("<JavaCompiler exitCode=\"0\"/>"), xml);
			assertTrue(Files.exists(dir.resolve("classes/CALC.class")) && Files.exists(dir.resolve("classes/SHOUT.class")), xml);
			assertTrue(!Files.exists(dir.resolve("classes/CALC.java")), "the Java source is deleted without -jj");

			// SHOUT goes, so this build holds only CALC and the broken source.
			Files.delete(dir.resolve("src/SHOUT.cbl"));
			source("BROKEN.cbl", "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. BROKEN.", "       PROCEDURE DIVISION.",
					"           MOVE 1 TO NOWHERE", "           STOP RUN.");
			xml = build(prefix);
			assertTrue(xml.matches("(?s).*<LineNumber>4</LineNumber>\\s*<Description>[^<]*Undefined NOWHERE.*"), xml);
			assertTrue(!Files.exists(dir.resolve("classes/BROKEN.class")), xml);
			Files.delete(dir.resolve("src/BROKEN.cbl"));

			// a failure met while generating a statement is told at the statement; a nested program is refused, and so is a second
			// one; a division after END PROGRAM is an unexpected token
			source("ADDLIT.cbl", "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. ADDLIT.", "       PROCEDURE DIVISION.",
					"           ADD 1 TO \"5\"", "           STOP RUN.");
			source("OUTER.cbl", "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. OUTER.", "       PROCEDURE DIVISION.", "           GOBACK.",
					"       PROGRAM-ID. INNER.", "       PROCEDURE DIVISION.", "           GOBACK.", "       END PROGRAM INNER.",
					"       END PROGRAM OUTER.");
			source("SIBA.cbl", "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. SIBA.", "       PROCEDURE DIVISION.", "           GOBACK.",
					"       END PROGRAM SIBA.", "       PROGRAM-ID. SIBB.", "       PROCEDURE DIVISION.", "           GOBACK.",
					"       END PROGRAM SIBB.");
			source("FIRSTP.cbl", "       IDENTIFICATION DIVISION.", "       PROGRAM-ID. FIRSTP.", "       PROCEDURE DIVISION.",
					"           DISPLAY \"FIRST\".", "       END PROGRAM FIRSTP.", "       PROCEDURE DIVISION.", "           DISPLAY \"SECOND\".");
			xml = build(prefix);
			assertTrue(xml.matches("(?s).*<FileName>src/ADDLIT.cbl</FileName>\\s*<LineNumber>4</LineNumber>.*"), xml);
			assertTrue(xml.matches("(?s).*<FileName>src/OUTER.cbl</FileName>\\s*<LineNumber>5</LineNumber>\\s*<Description>[^<]*#19.*"), xml);
			assertTrue(xml.matches("(?s).*<FileName>src/SIBA.cbl</FileName>\\s*<LineNumber>6</LineNumber>\\s*<Description>[^<]*#19.*"), xml);
			assertTrue(xml.matches("(?s).*<FileName>src/FIRSTP.cbl</FileName>\\s*<LineNumber>6</LineNumber>\\s*<Description>[^<]*#15.*"), xml);
			// Removed so the next facade's pass meets only CALC and the SHOUT it writes again.
			Files.delete(dir.resolve("src/ADDLIT.cbl"));
			Files.delete(dir.resolve("src/OUTER.cbl"));
			Files.delete(dir.resolve("src/SIBA.cbl"));
			Files.delete(dir.resolve("src/FIRSTP.cbl"));
		}
	}

	@Test
	void buildAndRunShowsResultsAndExitCode() throws Exception
	{
		source("CALC.cbl", CALC);
		for (String prefix : new String[] { NEW, OLD }) {
			String xml = buildAndRun(prefix, "CALC", new String[] { "ONE", "TWO" }, false);
			// Exit code 7 comes from STOP RUN RETURNING RC, whose VALUE is 7.
			assertTrue(xml.contains("<JavaCompiler exitCode=\"0\"/>") && xml.contains("<Runtime exitCode=\"7\">"), xml);
			// Cuts out the content of the StandardOutput element and drops carriage returns, so
			// line endings match CALC_OUTPUT on Windows as well.
			assertEquals(CALC_OUTPUT, xml.replaceAll("(?s).*<StandardOutput>(.*)</StandardOutput>.*", "$1").replace("\r", ""), xml);
		}
	}

	@Test
	void buildAndRunInTheBackgroundTalksToTheProgram() throws Exception
	{
		source("SHOUT.cbl", SHOUT);
		for (String prefix : new String[] { NEW, OLD }) {
			// No arguments are passed; SHOUT reads its input from the console instead.
			String xml = buildAndRun(prefix, "SHOUT", null, true);
			assertTrue(xml.matches("(?s).*<Runtime processHandle=\"\\d+\"/>.*"), xml);
			// The handle is the number in the processHandle attribute, and each later call on this
			// process takes it.
			int handle = Integer.parseInt(xml.replaceAll("(?s).*processHandle=\"(\\d+)\".*", "$1"));
			boolean isNew = prefix == NEW;
			assertEquals(0, isNew ? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.WriteLineToStandardInput(handle, "hello")
					: com.veltera.compiler.wrapper.CompilerWrapper.WriteLineToStandardInput(handle, "hello"));
			// LINE-IN is PIC X(20), so hello comes back after HEARD padded with spaces to 20
			// characters.
			assertEquals("HEARD hello               ", isNew ? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.ReadLineFromStandardOutput(handle)
					: com.veltera.compiler.wrapper.CompilerWrapper.ReadLineFromStandardOutput(handle));
			// CNT is PIC 9 and shows as 1 on SYSERR after the first line.
			assertEquals("1", isNew ? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.ReadLineFromStandardError(handle)
					: com.veltera.compiler.wrapper.CompilerWrapper.ReadLineFromStandardError(handle));
			// the program waits for its next line; Terminate ends it, and the handle with it
			assertEquals(0, isNew ? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.Terminate(handle)
					: com.veltera.compiler.wrapper.CompilerWrapper.Terminate(handle));
			// A second Terminate on the same handle returns -1, since the handle has gone.
			assertEquals(-1, isNew ? com.cymevel.vcobol.compiler.wrapper.CompilerWrapper.Terminate(handle)
					: com.veltera.compiler.wrapper.CompilerWrapper.Terminate(handle));
		}
	}

	/** Doubles the number it is given and returns how often it was called: its WORKING-STORAGE lasts between calls. */
	static final String[] TWICE = {
			"       IDENTIFICATION DIVISION.",
			"       PROGRAM-ID. TWICE.",
			"       DATA DIVISION.",
			"       WORKING-STORAGE SECTION.",
			"       01  CALLS      PIC 9 VALUE 0.",
			"       LINKAGE SECTION.",
			"       01  NUM        PIC 9(4).",
			"       PROCEDURE DIVISION USING NUM.",
			"           COMPUTE NUM = NUM * 2",
			"           COMPUTE CALLS = CALLS + 1",
			"           GOBACK RETURNING CALLS.",
	};

	@Test
	void builtProgramsRunThroughInvokeAndVCobolCall() throws Exception
	{
		source("CALC.cbl", CALC);
		source("TWICE.cbl", TWICE);
		assertTrue(build(NEW).contains("<JavaCompiler exitCode=\"0\"/>"));
		Path classes = dir.resolve("classes");

		// A child JVM runs CALC through Invoke, with the test classpath plus the classes folder.
		// Its exit status is the STOP RUN code 7, and its output equals CALC_OUTPUT exactly.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path") + java.io.File.pathSeparator + classes, Invoke.class.getName(), "CALC", "ONE", "TWO")
				.start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(7, p.waitFor());
		assertEquals(CALC_OUTPUT, out);
		// Without the classes folder, and with stderr merged into stdout, an unknown program makes
		// Invoke exit with 1 and print the name it could not find.
		p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				Invoke.class.getName(), "NOSUCH").redirectErrorStream(true).start();
		out = new String(p.getInputStream().readAllBytes());
		assertEquals(1, p.waitFor());
		assertTrue(out.contains("Program not found: NOSUCH"), out);

		// the first call names the class file's folder; once loaded, the program is known by its name
		VCobol.init();
		try {
			Chunk num = VCobol.getChunkFactory().getChunk(4);
			// NUM is PIC 9(4) display, so 21 is written as the four characters 0021.
			num.putByteArray(0, 4, "0021".getBytes());
			// The first call returns 1, as CALLS goes from 0 to 1, and doubles 21 to 42. The
			// second call returns 2 and doubles again, so NUM reads 0084.
			assertEquals(1, VCobol.call(classes.resolve("TWICE").toString(), num));
			assertEquals(2, VCobol.call("TWICE", num));
			assertEquals("0084", new String(num.getAsByteArray(0, 4)));
		} finally {
			// Tidied in finally so a failed assertion does not leave the run unit running into
			// other tests.
			VCobol.tidy();
		}
	}
}
