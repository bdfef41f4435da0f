/*
 * Builds and runs one-program projects through the newer facade and checks their display output,
 * which shows where each item sits in storage. A REDEFINES view made of fillers and short fields
 * reads bytes at known offsets. The expected text therefore proves the sizes of binary, packed and
 * display items, the storage REDEFINES shares, the length of a group with OCCURS DEPENDING ON, and
 * the slack bytes before synchronized items.
 */
package com.cymevel.vcobol.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

/** The data layout as a built program sees it: shared, sized, valued and aligned storage. */
class DataLayoutTest
{
	@TempDir
	Path dir;

	/** Project options: sources in src, classes in out, and the options given, each set. */
	private static String options(String... set)
	{
		// Default mode reads sources from src and writes classes to out.
		List<String> mode = new ArrayList<>(List.of("Default", "sourcedir", "src", "-od=", "out"));
		for (String option : set)
			Collections.addAll(mode, option, ProjectSettings.SET);
		return ProjectSettings.xml(ProjectSettings.NEWER, mode.toArray(new String[0]));
	}

	private String run(String program, String options, String... lines) throws Exception
	{
		Files.createDirectories(dir.resolve("src"));
		// The file is named after the program in lower case and written in ISO-8859-1, so each
		// source character takes one byte.
		Files.write(dir.resolve("src").resolve(program.toLowerCase() + ".cbl"), String.join("\n", lines).getBytes("ISO-8859-1"));
		// BuildAndRun with no arguments and no background, in the Default mode that options fills.
		String xml = CompilerWrapper.BuildAndRun(dir.toString(), options, "Default", null, null, true, program);
		Matcher m = Pattern.compile("(?s)<StandardOutput>(.*)</StandardOutput>").matcher(xml);
		// Falls back to the whole report when it has no StandardOutput, so a failed build shows in
		// the assertion message.
		return m.find() ? m.group(1).replace("\r", "") : xml;
	}

	@Test
	void storageIsSharedSizedAndValued() throws Exception
	{
		// NUMS takes 2 + 2 + 4 + 3 bytes before N-TAIL; a REDEFINES shares its storage at 01 and
		// below; G is as long as G-X, not G-X and G-Y; ODO-REC as long as O-CNT says
		String out = run("LAYOUT", options(),
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. LAYOUT.",
				"       DATA DIVISION.",
				"       WORKING-STORAGE SECTION.",
				"       01 NUMS.",
				"          05 N-BIN   PIC 9(4) COMP VALUE 1234.",
				"          05 N-NAT   PIC 9(4) COMP-5 VALUE 5678.",
				"          05 N-PACK  PIC S9(5)V99 COMP-3 VALUE -123.45.",
				"          05 N-X     PIC 9(5) COMP-X VALUE 70000.",
				"          05 N-TAIL  PIC XX VALUE \"ZZ\".",
				"       01 NUMS-VIEW REDEFINES NUMS.",
				"          05 FILLER  PIC X(11).",
				"          05 V-TAIL  PIC XX.",
				"       01 R1 PIC X(6) VALUE \"123456\".",
				"       01 R2 REDEFINES R1.",
				"          05 R2-A PIC 99.",
				"          05 R2-B PIC 9(4).",
				"       01 G.",
				"          05 G-X PIC X(4) VALUE \"WXYZ\".",
				"          05 G-Y REDEFINES G-X PIC 9(4).",
				"          05 G-Z PIC X VALUE \"!\".",
				"       01 TBL.",
				"          05 ROW OCCURS 3.",
				"             10 R-K PIC X.",
				"             10 R-V PIC 99.",
				"          05 T-END PIC X VALUE \"$\".",
				"       01 ODO-REC.",
				"          05 O-CNT PIC 9 VALUE 5.",
				"          05 O-ITEM PIC X OCCURS 1 TO 5 DEPENDING ON O-CNT.",
				"       01 FLAG PIC X VALUE \"Y\".",
				"          88 FLAG-ON VALUE \"Y\".",
				"       01 ED PIC ZZ9.99.",
				"       01 AE PIC XXBXX.",
				"       PROCEDURE DIVISION.",
				"           DISPLAY V-TAIL",
				"           IF N-BIN = 1234 AND N-NAT = 5678 AND N-PACK = -123.45",
				"              AND N-X = 70000",
				"              DISPLAY \"VALUES\"",
				"           END-IF",
				"           MOVE 98 TO R2-A",
				"           DISPLAY R1 \" \" R2-B",
				"           MOVE 1234 TO G-Y",
				"           DISPLAY G",
				"           MOVE \"A\" TO R-K(1) MOVE 1 TO R-V(1)",
				"           MOVE \"B\" TO R-K(2) MOVE 22 TO R-V(2)",
				"           MOVE \"C\" TO R-K(3) MOVE 3 TO R-V(3)",
				"           DISPLAY TBL",
				"           MOVE \"V\" TO O-ITEM(1) MOVE \"W\" TO O-ITEM(2)",
				"           MOVE \"X\" TO O-ITEM(3) MOVE \"Y\" TO O-ITEM(4)",
				"           MOVE \"Z\" TO O-ITEM(5)",
				"           DISPLAY \"[\" ODO-REC \"]\"",
				"           MOVE 2 TO O-CNT",
				"           DISPLAY \"[\" ODO-REC \"]\"",
				"           IF FLAG-ON DISPLAY \"ON\" END-IF",
				"           MOVE 5.5 TO ED",
				"           MOVE \"ABCD\" TO AE",
				"           DISPLAY \"[\" ED \"][\" AE \"]\"",
				"           GOBACK.");
		// V-TAIL, after the 11-byte filler, reads N-TAIL's ZZ. Moving 98 to R2-A overwrites the 12
		// in R1. ODO-REC shows O-CNT and then that many items: 6 bytes with 5, and 3 bytes with 2.
		// ED shows 5.5 as two spaces then 5.50, and the B in AE inserts a space.
		assertEquals(String.join("\n", "ZZ", "VALUES", "983456 3456", "1234!", "A01B22C03$", "[5VWXYZ]", "[2VW]", "ON",
				"[  5.50][AB CD]", ""), out);
	}

	@Test
	void synchronizedItemsAreAlignedUnderIbmRules() throws Exception
	{
		// S-2 after 3 slack bytes; each occurrence of S-T padded to 12 bytes so that E-2 is
		// aligned in both: E-1 at 9 and 21, E-2 at 12 and 24, E-3 at 16 and 28; S-4 at 33
		String out = run("SYNCED", options("-cv"),
				"       IDENTIFICATION DIVISION.",
				"       PROGRAM-ID. SYNCED.",
				"       DATA DIVISION.",
				"       WORKING-STORAGE SECTION.",
				"       01 S-REC.",
				"          05 S-1 PIC X VALUE \"A\".",
				"          05 S-2 PIC S9(9) COMP SYNC VALUE 7.",
				"          05 S-3 PIC X VALUE \"B\".",
				"          05 S-T OCCURS 2.",
				"             10 E-1 PIC X.",
				"             10 E-2 PIC S9(9) COMP SYNC.",
				"             10 E-3 PIC XX.",
				"          05 S-4 PIC X VALUE \"C\".",
				"       01 S-VIEW REDEFINES S-REC.",
				"          05 FILLER PIC X(8).",
				"          05 V-3 PIC X.",
				"          05 FILLER PIC X(7).",
				"          05 V-E3 PIC XX.",
				"          05 FILLER PIC X(10).",
				"          05 V-E3-2 PIC XX.",
				"          05 FILLER PIC X(3).",
				"          05 V-4 PIC X.",
				"       PROCEDURE DIVISION.",
				"           MOVE \"PP\" TO E-3(1)",
				"           MOVE \"QQ\" TO E-3(2)",
				"           MOVE 9 TO E-2(2)",
				"           DISPLAY V-3 V-E3 V-E3-2 V-4",
				"           IF S-2 = 7 AND E-2(2) = 9 DISPLAY \"VALUES\" END-IF",
				"           GOBACK.");
		// S-1 takes offset 0, three slack bytes follow, S-2 takes 4 to 7 and S-3 takes 8. The
		// view's fillers put V-3, V-E3, V-E3-2 and V-4 at offsets 8, 16, 28 and 33, so BPPQQC
		// comes out only with the padding placed as described. VALUES shows that S-2 and E-2(2)
		// keep their numbers.
		assertEquals("BPPQQC\nVALUES\n", out);
	}
}
