/*
 * Runs the precompiler end to end. Each test writes COBOL sources and copy files into a fresh
 * temporary folder. It then starts PreComp's main in a child JVM built from the current java home
 * and classpath, and checks the exit status, the stderr text kept in err, and the .isc file
 * produced. The cases cover wrapping used host-variable declarations between vCOBOL BEGIN and END
 * DECLARE SECTION lines and inlining copy files that declare host variables. They also cover the
 * -od, -sp, -cmip and -cmcp options, SQLCA includes, and the messages for help, version, unknown
 * options and missing files.
 */
package com.cymevel.precomp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** vsqlpre, started as a user starts it; main ends with System.exit, so in its own JVM. */
class PreCompTest
{
	/**
	 * A new empty folder for each test, also used as the child's working directory, so relative
	 * names such as prog.cbl resolve inside it.
	 */
	@TempDir
	Path dir;

	/**
	 * Holds stderr from the latest run call; asserts after each call read it.
	 */
	private String err;

	private int run(String... args) throws Exception
	{
		// Launches the same java binary and classpath as the test JVM, then adds the given
		// arguments after the main class.
		List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "com.cymevel.precomp.PreComp"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).directory(dir.toFile()).start();
		// Reads stderr to its end before waiting, so err is complete once the exit status is
		// returned.
		err = new String(p.getErrorStream().readAllBytes());
		return p.waitFor();
	}

	private Path write(String name, String... lines) throws Exception
	{
		Path f = dir.resolve(name);
		Files.createDirectories(f.getParent());
		// Creates parent folders first, so names like "src/HV.CPY" work, and writes each string as
		// one line.
		Files.write(f, Arrays.asList(lines));
		return f;
	}

	private Path program(String name, String... workingStorage) throws Exception
	{
		List<String> l = new ArrayList<>(Arrays.asList("       IDENTIFICATION DIVISION.", "       PROGRAM-ID. AB.",
				"       DATA DIVISION.", "       WORKING-STORAGE SECTION."));
		l.addAll(Arrays.asList(workingStorage));
		// The two SELECT statements use CUST-NAME, BAL with its indicator BAL-IND, CUST-ID and CNT
		// as host variables. Only those declarations are expected inside declare sections.
		l.addAll(Arrays.asList("       PROCEDURE DIVISION.",
				"           EXEC SQL SELECT NAME, BAL INTO :CUST-NAME, :BAL:BAL-IND",
				"                FROM CUSTOMER WHERE ID = :CUST-ID END-EXEC.",
				"           EXEC SQL SELECT COUNT(*) INTO :CNT FROM CUSTOMER END-EXEC.",
				"           GOBACK."));
		return write(name, l.toArray(new String[0]));
	}

	@Test
	void wrapsHostVariablesAndInlinesTheirCopyFile() throws Exception
	{
		// a base name shorter than four characters and a path in the source name, with -od=
		Path src = program("src/ab.cbl",
				"       01  CUST-ID         PIC 9(6).",
				"       01  CUST-NAME       PIC X(30).",
				"       01  OTHER-FIELD     PIC X(10) VALUE SPACES.",
				"       COPY \"PLAIN.CPY\".",
				"       COPY \"HV.CPY\".",
				"       01  CNT             PIC S9(9) COMP.");
		write("src/PLAIN.CPY", "       01  PLAIN-FIELD     PIC X(3).");
		write("src/HV.CPY", "       01  BAL             PIC S9(7)V99 COMP-3.",
				"       01  BAL-IND         PIC S9(4) COMP-5.");
		Files.createDirectories(dir.resolve("out"));

		// With -od the output goes to out/ab.isc, keeping the base name ab, rather than beside the
		// source in src.
		assertEquals(0, run("-od=" + dir.resolve("out"), src.toString()));
		Path isc = dir.resolve("out/ab.isc");
		assertTrue(err.contains("Created source: " + isc), err);
		String out = Files.readString(isc);
		// Only CUST-ID and CUST-NAME are wrapped; OTHER-FIELD, which no SQL statement uses, begins
		// right after the section closes.
		assertTrue(out.contains("vCOBOL EXEC SQL BEGIN DECLARE SECTION END-EXEC.\n       01  CUST-ID         PIC 9(6).\n"
				+ "       01  CUST-NAME       PIC X(30).\nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n"
				+ "       01  OTHER-FIELD "), out);
		assertTrue(out.contains("       COPY \"PLAIN.CPY\".\n"), out);
		// PLAIN.CPY declares no host variable and stays a COPY line, while HV.CPY is replaced by
		// its declarations.
		assertFalse(out.contains("HV.CPY"), out);
		// Inlined declarations are written token by token, with single spaces and a space before
		// the period.
		assertTrue(out.contains("vCOBOL EXEC SQL BEGIN DECLARE SECTION END-EXEC.\n       01 BAL PIC S9(7)V99 COMP-3 . \n"
				+ "       01 BAL-IND PIC S9(4) COMP-5 . \nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC."), out);
		assertTrue(out.contains("FROM CUSTOMER WHERE ID = :CUST-ID END-EXEC.\n"), out);
	}

	@Test
	void cmipAndCmcpRewriteIndicatorAndCountDeclarations() throws Exception
	{
		write("HV.CPY", "       01  BAL             PIC S9(7)V99 COMP-3.",
				"       01  BAL-IND         PIC 9(4).");
		Path src = program("prog.cbl", "       01  CUST-ID         PIC 9(6).",
				"       01  CUST-NAME       PIC X(30).", "       COPY \"HV.CPY\".",
				"       01  CNT             PIC 9(5).");

		// -cmip and -cmcp rewrite the indicator BAL-IND and the count CNT as binary declarations,
		// as the asserts below check.
		assertEquals(0, run("-cmip", "-cmcp", "prog.cbl"));
		String out = Files.readString(dir.resolve("prog.isc"));
		assertTrue(out.contains(" BAL-IND PIC S9(4) COMP-5 ."), out);
		// the count declared right after the copy file stands in a declare section of its own
		assertTrue(out.contains("vCOBOL EXEC SQL BEGIN DECLARE SECTION END-EXEC.\n         01 CNT PIC S9(9) COMP . \n"
				+ "vCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n"), out);
		// The source file is left in place.
		assertTrue(src.toFile().exists());
	}

	@Test
	void includesFilesFromTheSearchPath() throws Exception
	{
		write("copy/HV.CPY", "       01  BAL             PIC S9(7)V99 COMP-3.");
		program("prog.cbl", "       01  CUST-ID         PIC 9(6).", "           EXEC SQL INCLUDE HV.CPY END-EXEC.",
				"           EXEC SQL INCLUDE SQLCA END-EXEC.");

		// -sp adds the copy folder to the search path, so INCLUDE HV.CPY is found there and
		// replaced by its contents, while INCLUDE SQLCA is kept as written after the section
		// closes.
		assertEquals(0, run("-sp=" + dir.resolve("copy"), "prog.cbl"));
		String out = Files.readString(dir.resolve("prog.isc"));
		assertTrue(out.contains("\n       01 BAL PIC S9(7)V99 COMP-3 . \nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n"
				+ "           EXEC SQL INCLUDE SQLCA END-EXEC.\n"), out);
		assertFalse(out.contains("HV.CPY"), out);
	}

	@Test
	void keepsTheSqlcaIncludeBeforeACopyNamedWithoutItsExtension() throws Exception
	{
		write("DEPTREC.CPY", "       01  CUST-ID         PIC 9(6).");
		program("prog.cbl", "       01  W-A             PIC X.", "           EXEC SQL INCLUDE SQLCA END-EXEC.",
				"           COPY DEPTREC.", "       01  W-B             PIC X.");

		assertEquals(0, run("prog.cbl"));
		String out = Files.readString(dir.resolve("prog.isc"));
		// W-A is not a host variable, so no section opens before the include; DEPTREC, named
		// without .CPY, holds CUST-ID and is inlined.
		assertTrue(out.contains("       01  W-A             PIC X.\n           EXEC SQL INCLUDE SQLCA END-EXEC.\n"), out);
		assertFalse(out.contains("COPY DEPTREC"), out);

		// after a host variable and before a copy file without one, the include stays outside the section as well
		write("PLAIN.CPY", "       01  PLAIN-FIELD     PIC X(3).");
		program("prog.cbl", "       01  CUST-ID         PIC 9(6).", "           EXEC SQL INCLUDE SQLCA END-EXEC.",
				"           COPY PLAIN.", "       01  W-B             PIC X.");
		assertEquals(0, run("prog.cbl"));
		out = Files.readString(dir.resolve("prog.isc"));
		assertTrue(out.contains("       01  CUST-ID         PIC 9(6).\nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n"
				+ "           EXEC SQL INCLUDE SQLCA END-EXEC.\n           COPY PLAIN.\n"), out);

		// and so when it is written over several lines
		program("prog.cbl", "       01  CUST-ID         PIC 9(6).", "           EXEC SQL", "           INCLUDE SQLCA",
				"           END-EXEC.", "           COPY PLAIN.", "       01  W-B             PIC X.");
		assertEquals(0, run("prog.cbl"));
		out = Files.readString(dir.resolve("prog.isc"));
		assertTrue(out.contains("       01  CUST-ID         PIC 9(6).\nvCOBOL EXEC SQL END DECLARE SECTION END-EXEC.\n"
				+ "           EXEC SQL\n           INCLUDE SQLCA\n           END-EXEC.\n           COPY PLAIN.\n"), out);
	}

	@Test
	void inlinesOnlyTheCopyThatDeclaresTheHostVariable() throws Exception
	{
		// the third copy of the same file: writeOut skips the tokens of the two before it
		write("A.CPY", "       01  X-GRP.", "           05  X           PIC 9(4).");
		// The three copies expand the same file with different REPLACING; only the third yields
		// CNT, which a SELECT uses.
		program("prog.cbl", "       COPY \"A.CPY\" REPLACING ==X== BY ==P1==.",
				"       COPY \"A.CPY\" REPLACING ==X== BY ==P2==.",
				"       COPY \"A.CPY\" REPLACING ==X== BY ==CNT==.", "       01  W-LAST          PIC X.");

		assertEquals(0, run("prog.cbl"));
		String out = Files.readString(dir.resolve("prog.isc"));
		// The COPY line before the inlined one stays as written, and the group header X-GRP stays
		// outside the section, which opens only for the 05 item.
		assertTrue(out.contains("       COPY \"A.CPY\" REPLACING ==X== BY ==P2==.\n\n       01 X-GRP . \n"
				+ "vCOBOL EXEC SQL BEGIN DECLARE SECTION END-EXEC.\n       05 CNT PIC 9(4) . \n"), out);
	}

	@Test
	void copiesTheExecBlocksOfAnInlinedCopyFile() throws Exception
	{
		write("HV.CPY", "       01  BAL             PIC S9(7)V99 COMP-3.",
				"           EXEC SQL DECLARE C1 CURSOR FOR SELECT A FROM T END-EXEC.",
				"           EXEC SQL DECLARE C2 CURSOR FOR", "                SELECT B FROM T", "           END-EXEC.",
				"       01  W-LAST          PIC X.");
		program("prog.cbl", "       COPY \"HV.CPY\".");

		assertEquals(0, run("prog.cbl"));
		// EXEC blocks inside an inlined copy file keep their line breaks, and the closing END-EXEC
		// gets a space before its period.
		assertTrue(Files.readString(dir.resolve("prog.isc")).contains("\n"
				+ "           EXEC SQL DECLARE C1 CURSOR FOR SELECT A FROM T END-EXEC . \n"
				+ "           EXEC SQL DECLARE C2 CURSOR FOR\n                SELECT B FROM T\n           END-EXEC . \n"));

		// a section header in the copy file, with no declare section open, is written once
		write("HV.CPY", "       01  XX              PIC X.", "       LINKAGE SECTION.",
				"       01  BAL             PIC S9(7)V99 COMP-3.");
		assertEquals(0, run("prog.cbl"));
		String out = Files.readString(dir.resolve("prog.isc"));
		// "SECTION SECTION" in the output would mean the header word was written twice.
		assertTrue(out.contains("LINKAGE SECTION .") && !out.contains("SECTION SECTION"), out);
	}

	@Test
	void helpVersionAndUnknownOption() throws Exception
	{
		// Help and version text go to stderr, with exit status 0.
		assertEquals(0, run("-help"));
		assertTrue(err.startsWith("Usage: vsqlpre"), err);
		assertEquals(0, run("-v"));
		assertEquals("vCOBOL_2012.1.0 vsqlpre build #15\nCopyright 2005-2012 Cymevel\n", err);
		// Statuses are written as 256 minus n: 253 and 251 are the unsigned bytes a process status
		// holds for exit codes -3 and -5.
		assertEquals(256 - 3, run("-zz", "-sp=copy", "x.cbl"));
		assertEquals("Unknown option: -zz\n", err);
	}

	@Test
	void missingSourceOrCopyFile() throws Exception
	{
		assertEquals(256 - 5, run("none.cbl"));
		assertTrue(err.contains("#10 File not found none.cbl"), err);
		program("prog.cbl", "       COPY \"NONE.CPY\".");
		assertEquals(256 - 5, run("prog.cbl"));
		assertTrue(err.contains("#10 File not found NONE.CPY; file = prog.cbl, line = 5"), err);
		assertFalse(new File(dir.toFile(), "prog.isc").exists());
		// an output folder that cannot be written
		program("prog.cbl", "       01  CUST-ID         PIC 9(6).");
		// The output folder does not exist, so the run must fail and show the
		// FileNotFoundException rather than a NullPointerException.
		assertEquals(256 - 5, run("-od=" + dir.resolve("none/deeper"), "prog.cbl"));
		assertTrue(err.contains("java.io.FileNotFoundException"), err);
		assertFalse(err.contains("NullPointerException"), err);
	}
}
