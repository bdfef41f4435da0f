package com.cymevel.vcobol.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cymevel.vcobol.compiler.wrapper.CompilerWrapper;

/**
 * The report writer, from a program built and run through the compiler facade: the report file it
 * prints.
 */
class ReportWriterTest
{
	@TempDir
	Path dir;

	/**
	 * Two control levels under FINAL, with page heading and footing: each control break prints the
	 * footings with their sums, minor first (a major one sums the sum entry of the minor and
	 * crossfoots its own with it, the final one sums that of the major, the crossfoot and each
	 * detail's amount), and the heading of the new value; a group past LAST DETAIL goes to a new
	 * page, after the page footing, which with the heading shows PAGE-COUNTER, counting on from the
	 * value moved to it.
	 * The GROUP INDICATE item shows on the first detail and on those after a break.
	 */
	@Test
	void controlBreaksAndPages() throws Exception
	{
		String source = "       IDENTIFICATION DIVISION.\n       PROGRAM-ID. RPTW.\n       ENVIRONMENT DIVISION.\n"
				+ "       INPUT-OUTPUT SECTION.\n       FILE-CONTROL.\n"
				+ "           SELECT RPTF ASSIGN TO \"rep.txt\" ORGANIZATION LINE SEQUENTIAL.\n"
				+ "       DATA DIVISION.\n       FILE SECTION.\n"
				+ "       FD RPTF REPORT IS RPT.\n       01 RPTF-REC PIC X(40).\n"
				+ "       WORKING-STORAGE SECTION.\n"
				+ "       01 REG PIC X.\n       01 CITY PIC X.\n       01 AMT PIC 99.\n"
				+ "       REPORT SECTION.\n"
				+ "       RD RPT PAGE LIMIT 12 LINES HEADING 1 FIRST DETAIL 3 LAST DETAIL 9\n"
				+ "           FOOTING 10 CONTROLS ARE FINAL REG CITY.\n"
				+ "       01 PH1 TYPE PAGE HEADING.\n"
				+ "           05 PH1-L LINE 1.\n"
				+ "               10 PH1-T COLUMN 1 PIC X(5) VALUE \"SALES\".\n"
				+ "               10 COLUMN 7 PIC Z9 SOURCE PAGE-COUNTER.\n"
				+ "       01 CH1 TYPE CONTROL HEADING REG.\n"
				+ "           05 CH1-L LINE PLUS 1.\n"
				+ "               10 CH1-T COLUMN 1 PIC X(6) VALUE \"REGION\".\n"
				+ "               10 CH1-R COLUMN 8 PIC X SOURCE REG.\n"
				+ "       01 DL TYPE DETAIL.\n"
				+ "           05 DL-L LINE PLUS 1.\n"
				+ "               10 DL-C COLUMN 3 PIC X SOURCE CITY GROUP INDICATE.\n"
				+ "               10 DL-A COLUMN 5 PIC Z9 SOURCE AMT.\n"
				+ "       01 CF2 TYPE CONTROL FOOTING CITY.\n"
				+ "           05 CF2-L LINE PLUS 1.\n"
				+ "               10 CF2-T COLUMN 3 PIC X(4) VALUE \"CITY\".\n"
				+ "               10 CF2-S COLUMN 8 PIC ZZ9 SUM AMT.\n"
				+ "       01 CF1 TYPE CONTROL FOOTING REG.\n"
				+ "           05 CF1-L LINE PLUS 1.\n"
				+ "               10 CF1-T COLUMN 1 PIC X(6) VALUE \"REGION\".\n"
				+ "               10 CF1-S COLUMN 8 PIC ZZ9 SUM CF2-S.\n"
				+ "               10 CF1-C COLUMN 12 PIC ZZ9 SUM CF1-S CF2-S.\n"
				+ "       01 CF0 TYPE CONTROL FOOTING FINAL.\n"
				+ "           05 CF0-L LINE PLUS 2.\n"
				+ "               10 CF0-T COLUMN 1 PIC X(5) VALUE \"TOTAL\".\n"
				+ "               10 CF0-S COLUMN 8 PIC ZZ9 SUM CF1-S AMT.\n"
				+ "               10 CF0-C COLUMN 12 PIC ZZ9 SUM CF1-C.\n"
				+ "       01 PF1 TYPE PAGE FOOTING.\n"
				+ "           05 PF1-L LINE 11.\n"
				+ "               10 PF1-T COLUMN 1 PIC X(4) VALUE \"PAGE\".\n"
				+ "               10 COLUMN 6 PIC 9 SOURCE PAGE-COUNTER OF RPT.\n"
				+ "               10 PF1-D COLUMN 8 PIC X(3) VALUE ALL \"-\".\n"
				+ "       PROCEDURE DIVISION.\n"
				+ "           OPEN OUTPUT RPTF\n"
				+ "           INITIATE RPT\n"
				+ "           MOVE 5 TO PAGE-COUNTER OF RPT\n"
				+ "           MOVE \"A\" TO REG MOVE \"X\" TO CITY MOVE 10 TO AMT GENERATE DL\n"
				+ "           MOVE 20 TO AMT GENERATE DL\n"
				+ "           MOVE \"Y\" TO CITY MOVE 5 TO AMT GENERATE DL\n"
				+ "           MOVE \"B\" TO REG MOVE \"Z\" TO CITY MOVE 1 TO AMT GENERATE DL\n"
				+ "           TERMINATE RPT\n"
				+ "           CLOSE RPTF\n"
				+ "           STOP RUN.\n";
		Path project = Files.createDirectories(dir.resolve("project"));
		Files.write(project.resolve("RPTW.cbl"), source.getBytes("ISO-8859-1"));
		String xml = CompilerWrapper.BuildAndRun(project.toString(), OperandRulesTest.OPTIONS, "Release", null, System.getProperty("java.class.path"),
				true, "RPTW", null, null, dir.toString());
		Path report = dir.resolve("rep.txt");
		String[] expected = {"SALES  5", "", "REGION A", "  X 10", "    20", "  CITY  30", "  Y  5", "  CITY   5", "REGION  35  70", "",
				"PAGE 5 ---", "\fSALES  6", "", "REGION B", "  Z  1", "  CITY   1", "REGION   1   2", "", "TOTAL   72  72", "", "", "PAGE 6 ---"};
		String printed = Files.exists(report) ? new String(Files.readAllBytes(report), "ISO-8859-1") : xml;
		assertEquals(String.join("\n", expected) + "\n", printed);
	}

	/**
	 * USE BEFORE REPORTING a detail group that runs SUPPRESS PRINTING for large amounts: those
	 * lines are left out, while the final sum still counts them, with their decimals and signs, and
	 * adds each of its operands. The report's name has a hyphen, and its file no record entry.
	 */
	@Test
	void suppressPrinting() throws Exception
	{
		String source = "       IDENTIFICATION DIVISION.\n       PROGRAM-ID. RPTS.\n       ENVIRONMENT DIVISION.\n"
				+ "       INPUT-OUTPUT SECTION.\n       FILE-CONTROL.\n"
				+ "           SELECT RPTF ASSIGN TO \"sup.txt\" ORGANIZATION LINE SEQUENTIAL.\n"
				+ "       DATA DIVISION.\n       FILE SECTION.\n"
				+ "       FD RPTF REPORT IS SUP-RPT.\n"
				+ "       WORKING-STORAGE SECTION.\n       01 AMT PIC S99V99.\n       01 FEE PIC 9V9 VALUE 0.5.\n"
				+ "       REPORT SECTION.\n       RD SUP-RPT CONTROLS ARE FINAL.\n"
				+ "       01 DL TYPE DETAIL.\n           05 DL-L LINE PLUS 1.\n"
				+ "               10 DL-A COLUMN 1 PIC -Z9.99 SOURCE AMT.\n"
				+ "       01 CF0 TYPE CONTROL FOOTING FINAL.\n           05 CF0-L LINE PLUS 1.\n"
				+ "               10 CF0-S COLUMN 1 PIC -ZZ9.99 SUM AMT FEE.\n"
				+ "       PROCEDURE DIVISION.\n       DECLARATIVES.\n       BIG SECTION.\n"
				+ "           USE BEFORE REPORTING DL.\n"
				+ "           IF AMT > 50 SUPPRESS PRINTING END-IF.\n"
				+ "       END DECLARATIVES.\n       MAIN SECTION.\n"
				+ "           OPEN OUTPUT RPTF\n           INITIATE SUP-RPT\n"
				+ "           MOVE 10.25 TO AMT GENERATE DL\n           MOVE 99 TO AMT GENERATE DL\n"
				+ "           MOVE -5.5 TO AMT GENERATE DL\n"
				+ "           TERMINATE SUP-RPT\n           CLOSE RPTF\n           STOP RUN.\n";
		Path project = Files.createDirectories(dir.resolve("project"));
		Files.write(project.resolve("RPTS.cbl"), source.getBytes("ISO-8859-1"));
		String xml = CompilerWrapper.BuildAndRun(project.toString(), OperandRulesTest.OPTIONS, "Release", null, System.getProperty("java.class.path"),
				true, "RPTS", null, null, dir.toString());
		Path report = dir.resolve("sup.txt");
		String printed = Files.exists(report) ? new String(Files.readAllBytes(report), "ISO-8859-1") : xml;
		assertEquals(" 10.25\n- 5.50\n 105.25\n", printed);
	}
}
