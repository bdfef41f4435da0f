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
 * Files, USE declaratives and SORT, from programs built and run through the compiler facade in
 * a working directory of their own: the files they leave and what they DISPLAY.
 */
class FilesTest
{
	@TempDir
	Path dir;

	/**
	 * Builds the program of the given FILE-CONTROL, FILE SECTION, WORKING-STORAGE and procedure
	 * lines in a project folder of its own and runs it in dir; its standard output.
	 */
	String run(String name, String control, String files, String data, String procedure) throws Exception
	{
		String source = "       IDENTIFICATION DIVISION.\n       PROGRAM-ID. " + name + ".\n       ENVIRONMENT DIVISION.\n"
				+ "       INPUT-OUTPUT SECTION.\n       FILE-CONTROL.\n" + control + "       DATA DIVISION.\n       FILE SECTION.\n" + files
				+ "       WORKING-STORAGE SECTION.\n" + data + "       PROCEDURE DIVISION.\n" + procedure + "           STOP RUN.\n";
		Path project = Files.createDirectories(dir.resolve("project"));
		Files.write(project.resolve(name + ".cbl"), source.getBytes("ISO-8859-1"));
		String xml = CompilerWrapper.BuildAndRun(project.toString(), OperandRulesTest.OPTIONS, "Release", null, System.getProperty("java.class.path"),
				true, name, null, null, dir.toString());
		Matcher m = Pattern.compile("(?s)<StandardOutput>(.*?)</StandardOutput>").matcher(xml);
		return m.find() ? m.group(1) : xml;
	}

	/**
	 * A line sequential file written (a file without LINAGE never reaches END-OF-PAGE), then read
	 * back to AT END; the file holds one line a record.
	 */
	@Test
	void lineSequential() throws Exception
	{
		String out = run("LSEQ",
				"           SELECT LS ASSIGN TO \"ls.txt\" ORGANIZATION LINE SEQUENTIAL\n"
				+ "               FILE STATUS IS FS.\n",
				"       FD LS.\n       01 LS-REC PIC X(10).\n",
				"       01 FS PIC XX.\n       01 N PIC 9 VALUE 0.\n",
				"           OPEN OUTPUT LS\n"
				+ "           MOVE \"ONE\" TO LS-REC WRITE LS-REC\n"
				+ "           MOVE \"TWO\" TO LS-REC WRITE LS-REC\n"
				+ "               NOT AT END-OF-PAGE DISPLAY \"NOT EOP\" END-WRITE\n"
				+ "           CLOSE LS\n"
				+ "           OPEN INPUT LS\n"
				+ "           PERFORM UNTIL FS NOT = \"00\"\n"
				+ "               READ LS AT END DISPLAY \"END \" FS\n"
				+ "                   NOT AT END COMPUTE N = N + 1 DISPLAY LS-REC \"|\"\n"
				+ "               END-READ\n"
				+ "           END-PERFORM\n"
				+ "           CLOSE LS\n"
				+ "           DISPLAY N.\n");
		assertEquals("NOT EOP\nONE       |\nTWO       |\nEND 10\n2\n", out);
		assertEquals("ONE       \nTWO       \n", new String(Files.readAllBytes(dir.resolve("ls.txt")), "ISO-8859-1"));
	}

	/**
	 * A printer file with LINAGE: pages of a top line, a body of three and a bottom line; a write
	 * in the footing ends the page, one past the body goes to the next page, as PAGE does.
	 */
	@Test
	void linage() throws Exception
	{
		String out = run("PAGES",
				"           SELECT PR ASSIGN TO PRINTER \"p.txt\".\n",
				"       FD PR LINAGE IS 3 LINES WITH FOOTING AT 2\n"
				+ "           LINES AT TOP T LINES AT BOTTOM 1.\n       01 PR-REC PIC X(4).\n",
				"       01 I PIC 9.\n       01 T PIC 9 VALUE 1.\n",
				"           OPEN OUTPUT PR\n"
				+ "           PERFORM VARYING I FROM 1 BY 1 UNTIL I > 5\n"
				+ "               MOVE I TO PR-REC\n"
				+ "               WRITE PR-REC AT END-OF-PAGE\n"
				+ "                   DISPLAY I \" \" LINAGE-COUNTER NOT AT END-OF-PAGE\n"
				+ "                   DISPLAY \"NOT \" LINAGE-COUNTER OF PR\n"
				+ "               END-WRITE\n"
				+ "           END-PERFORM\n"
				+ "           WRITE PR-REC AFTER ADVANCING PAGE\n"
				+ "           CLOSE PR\n");
		assertEquals("NOT 1\n2 2\n3 3\n4 1\n5 2\n", out);
		assertEquals("\n1\n2\n3\n\n\n4\n5\n\n\n\n5\n", new String(Files.readAllBytes(dir.resolve("p.txt")), "ISO-8859-1"));
	}

	/** A sequential file of records of varying length: each is written and read back with its DEPENDING ON length. */
	@Test
	void recordSequentialVarying() throws Exception
	{
		String out = run("VSEQ",
				"           SELECT VF ASSIGN TO \"var.dat\" ORGANIZATION SEQUENTIAL.\n",
				"       FD VF RECORD VARYING 1 TO 20 DEPENDING ON LEN.\n       01 VF-REC PIC X(20).\n",
				"       01 LEN PIC 99.\n",
				"           OPEN OUTPUT VF\n"
				+ "           MOVE \"ABC\" TO VF-REC MOVE 3 TO LEN WRITE VF-REC\n"
				+ "           MOVE \"DEFGHIJ\" TO VF-REC MOVE 7 TO LEN WRITE VF-REC\n"
				+ "           CLOSE VF\n"
				+ "           MOVE 0 TO LEN\n"
				+ "           OPEN INPUT VF\n"
				+ "           READ VF DISPLAY LEN \" \" VF-REC(1:LEN) \"|\"\n"
				+ "           READ VF DISPLAY LEN \" \" VF-REC(1:LEN) \"|\"\n"
				+ "           READ VF AT END DISPLAY \"END\" END-READ\n"
				+ "           CLOSE VF.\n");
		assertEquals("03 ABC|\n07 DEFGHIJ|\nEND\n", out);
		assertEquals(4 + 3 + 4 + 7, Files.size(dir.resolve("var.dat")));
	}

	/**
	 * An indexed file with an alternate key WITH DUPLICATES: a duplicate record key is INVALID KEY
	 * with status 22; READ by the record key and by the alternate key (02 when a record with the
	 * same alternate key follows, also on READ NEXT along it), START KEY >= and READ NEXT
	 * to AT END, REWRITE (02 when it makes a duplicate alternate key, and the record comes after
	 * the others of that key; READ NEXT goes on along the key from the record as it was read, when
	 * a REWRITE changes that key) and DELETE; START KEY NOT > and READ PREVIOUS back to AT END.
	 * A second alternate key, IX-REG, that no REWRITE changes keeps its records in the order
	 * written, also after the file is closed. READ NEXT along the record key goes past a record
	 * deleted and written again with the key just read.
	 */
	@Test
	void indexed() throws Exception
	{
		String out = run("IDX",
				"           SELECT IX ASSIGN TO \"ix.dat\" ORGANIZATION INDEXED\n"
				+ "               ACCESS MODE IS DYNAMIC RECORD KEY IS IX-KEY\n"
				+ "               ALTERNATE RECORD KEY IS IX-ALT WITH DUPLICATES\n"
				+ "               ALTERNATE RECORD KEY IS IX-REG WITH DUPLICATES\n"
				+ "               FILE STATUS IS FS.\n",
				"       FD IX.\n       01 IX-REC.\n          05 IX-KEY PIC X(3).\n          05 IX-ALT PIC XX.\n          05 IX-DATA PIC X(4).\n          05 IX-REG PIC X.\n",
				"       01 FS PIC XX.\n",
				"           OPEN OUTPUT IX\n"
				+ "           MOVE \"003AAthree\" TO IX-REC WRITE IX-REC\n"
				+ "           MOVE \"001BBone\" TO IX-REC WRITE IX-REC\n"
				+ "           MOVE \"002AAtwo\" TO IX-REC WRITE IX-REC\n"
				+ "           MOVE \"001ZZdup\" TO IX-REC\n"
				+ "           WRITE IX-REC INVALID KEY DISPLAY \"DUP \" FS\n"
				+ "               NOT INVALID KEY DISPLAY \"WRITTEN\" END-WRITE\n"
				+ "           CLOSE IX\n"
				+ "           OPEN I-O IX\n"
				+ "           MOVE \"002\" TO IX-KEY READ IX DISPLAY IX-REC\n"
				+ "           MOVE \"AA\" TO IX-ALT READ IX KEY IS IX-ALT\n"
				+ "           DISPLAY IX-REC \" \" FS\n"
				+ "           START IX KEY IS = IX-ALT READ IX NEXT DISPLAY IX-REC \" \" FS\n"
				+ "           MOVE \"002\" TO IX-KEY START IX KEY IS >= IX-KEY\n"
				+ "           PERFORM 3 TIMES READ IX NEXT AT END DISPLAY \"END \" FS\n"
				+ "               NOT AT END DISPLAY IX-REC END-READ END-PERFORM\n"
				+ "           MOVE \"001\" TO IX-KEY\n"
				+ "           READ IX\n"
				+ "           MOVE \"AA\" TO IX-ALT MOVE \"uno\" TO IX-DATA\n"
				+ "           REWRITE IX-REC DISPLAY \"REWRITTEN \" FS\n"
				+ "           READ IX KEY IS IX-ALT DISPLAY IX-REC \" \" FS\n"
				+ "           PERFORM 2 TIMES READ IX NEXT DISPLAY IX-REC \" \" FS\n"
				+ "           END-PERFORM\n"
				+ "           START IX KEY IS = IX-ALT READ IX NEXT\n"
				+ "           PERFORM UNTIL FS = \"10\" OR IX-ALT NOT = \"AA\"\n"
				+ "               MOVE \"ZZ\" TO IX-ALT REWRITE IX-REC\n"
				+ "               READ IX NEXT AT END DISPLAY \"END \" FS END-READ\n"
				+ "           END-PERFORM\n"
				+ "           DISPLAY IX-REC \" \" FS\n"
				+ "           MOVE \"003\" TO IX-KEY\n"
				+ "           DELETE IX\n"
				+ "           READ IX INVALID KEY DISPLAY \"GONE \" FS END-READ\n"
				+ "           CLOSE IX\n"
				+ "           OPEN INPUT IX\n"
				+ "           MOVE \"001\" TO IX-KEY READ IX DISPLAY IX-REC\n"
				+ "           MOVE \"002\" TO IX-KEY START IX KEY IS NOT > IX-KEY\n"
				+ "           PERFORM 3 TIMES READ IX PREVIOUS AT END DISPLAY \"BEGIN \" FS\n"
				+ "               NOT AT END DISPLAY IX-REC END-READ END-PERFORM\n"
				+ "           READ IX KEY IS IX-REG DISPLAY IX-REC \" \" FS\n"
				+ "           MOVE \"ZZ\" TO IX-ALT READ IX KEY IS IX-ALT\n"
				+ "           DISPLAY IX-REC \" \" FS\n"
				+ "           CLOSE IX OPEN I-O IX\n"
				+ "           MOVE \"001\" TO IX-KEY START IX KEY IS >= IX-KEY\n"
				+ "           PERFORM 3 TIMES READ IX NEXT AT END DISPLAY \"END \" FS\n"
				+ "               NOT AT END DISPLAY IX-REC DELETE IX WRITE IX-REC\n"
				+ "           END-READ END-PERFORM\n"
				+ "           CLOSE IX.\n");
		assertEquals("DUP 22\n002AAtwo  \n003AAthree 02\n003AAthree 02\n002AAtwo  \n003AAthree\nEND 10\nREWRITTEN 02\n"
				+ "003AAthree 02\n002AAtwo   02\n001AAuno   00\n003ZZthree 02\nGONE 23\n001ZZuno  \n002ZZtwo  \n001ZZuno  \nBEGIN 10\n001ZZuno   02\n002ZZtwo   02\n"
				+ "001ZZuno  \n002ZZtwo  \nEND 10\n", out);
	}

	/** A relative file in random access: WRITE and READ by RELATIVE KEY, a taken slot and an empty one INVALID KEY. */
	@Test
	void relative() throws Exception
	{
		String out = run("REL",
				"           SELECT RL-F ASSIGN TO \"rel.dat\" ORGANIZATION IS RELATIVE\n"
				+ "               ACCESS MODE IS RANDOM RELATIVE KEY IS RK\n"
				+ "               FILE STATUS IS FS.\n",
				"       FD RL-F.\n       01 RL-REC PIC X(5).\n",
				"       01 FS PIC XX.\n       01 RK PIC 99.\n",
				"           OPEN OUTPUT RL-F\n"
				+ "           MOVE 3 TO RK MOVE \"THREE\" TO RL-REC WRITE RL-REC\n"
				+ "           MOVE 1 TO RK MOVE \"ONE\" TO RL-REC WRITE RL-REC\n"
				+ "           MOVE 3 TO RK\n"
				+ "           WRITE RL-REC INVALID KEY DISPLAY \"TAKEN \" FS END-WRITE\n"
				+ "           CLOSE RL-F\n"
				+ "           OPEN INPUT RL-F\n"
				+ "           MOVE 3 TO RK READ RL-F DISPLAY RL-REC\n"
				+ "           MOVE 1 TO RK READ RL-F DISPLAY RL-REC\n"
				+ "           MOVE 2 TO RK\n"
				+ "           READ RL-F INVALID KEY DISPLAY \"EMPTY \" FS END-READ\n"
				+ "           CLOSE RL-F.\n");
		assertEquals("TAKEN 22\nTHREE\nONE  \nEMPTY 23\n", out);
	}

	/**
	 * OPEN INPUT of a missing file gives 35 and runs the USE declarative of the file, or else that
	 * of the mode INPUT; an AT END the READ handles runs none, nor does the CLOSE after it.
	 */
	@Test
	void useDeclaratives() throws Exception
	{
		String out = run("USEDECL",
				"           SELECT A ASSIGN TO \"a.dat\" FILE STATUS IS FA.\n"
				+ "           SELECT B ASSIGN TO \"b.dat\" FILE STATUS IS FB.\n",
				"       FD A.\n       01 A-REC PIC X(5).\n       FD B.\n       01 B-REC PIC X(5).\n",
				"       01 FA PIC XX.\n       01 FB PIC XX.\n",
				"       DECLARATIVES.\n"
				+ "       A-ERR SECTION.\n"
				+ "           USE AFTER ERROR PROCEDURE ON A.\n"
				+ "           DISPLAY \"A \" FA.\n"
				+ "       IN-ERR SECTION.\n"
				+ "           USE AFTER STANDARD EXCEPTION PROCEDURE ON INPUT.\n"
				+ "           DISPLAY \"INPUT \" FB.\n"
				+ "       END DECLARATIVES.\n"
				+ "       MAIN SECTION.\n"
				+ "           OPEN INPUT A\n"
				+ "           OPEN INPUT B\n"
				+ "           DISPLAY \"AFTER \" FA FB\n"
				+ "           OPEN OUTPUT A CLOSE A OPEN INPUT A\n"
				+ "           READ A AT END DISPLAY \"EMPTY \" FA END-READ\n"
				+ "           CLOSE A\n"
				+ "           DISPLAY \"CLOSED \" FA\n");
		assertEquals("A 35\nINPUT 35\nAFTER 3535\nEMPTY 10\nCLOSED 00\n", out);
	}

	/** SORT USING a file GIVING another, on an ascending key and a descending signed one with decimals (by value, not by its bytes). */
	@Test
	void sortUsingGiving() throws Exception
	{
		Files.write(dir.resolve("in.txt"), "bbb+002\naaa-005\nbbb-001\naaa+003\n".getBytes("ISO-8859-1"));
		String out = run("SORTUG",
				"           SELECT IN-F ASSIGN TO \"in.txt\"\n"
				+ "               ORGANIZATION LINE SEQUENTIAL.\n"
				+ "           SELECT OUT-F ASSIGN TO \"out.txt\"\n"
				+ "               ORGANIZATION LINE SEQUENTIAL.\n"
				+ "           SELECT SRT ASSIGN TO \"srt.tmp\".\n",
				"       FD IN-F.\n       01 IN-REC PIC X(7).\n       FD OUT-F.\n       01 OUT-REC PIC X(7).\n"
				+ "       SD SRT.\n       01 S-REC.\n          05 S-A PIC X(3).\n"
				+ "          05 S-B PIC S9V99 SIGN LEADING SEPARATE.\n",
				"",
				"           SORT SRT ON ASCENDING KEY S-A ON DESCENDING KEY S-B\n"
				+ "               USING IN-F GIVING OUT-F\n"
				+ "           DISPLAY \"SORTED\"\n");
		assertEquals("SORTED\n", out);
		assertEquals("aaa+003\naaa-005\nbbb+002\nbbb-001\n", new String(Files.readAllBytes(dir.resolve("out.txt")), "ISO-8859-1"));
	}

	/** SORT with an INPUT PROCEDURE that RELEASEs and an OUTPUT PROCEDURE that RETURNs to AT END. */
	@Test
	void sortProcedures() throws Exception
	{
		String out = run("SORTPR",
				"           SELECT SRT ASSIGN TO \"srt.tmp\".\n",
				"       SD SRT.\n       01 S-REC.\n          05 S-A PIC X(3).\n          05 S-B PIC 9(3).\n",
				"       01 EOF PIC 9 VALUE 0.\n       01 OUT-REC PIC X(6).\n",
				"           SORT SRT ON DESCENDING KEY S-B\n"
				+ "               INPUT PROCEDURE IS MAKE-RECS\n"
				+ "               OUTPUT PROCEDURE IS SHOW-RECS\n"
				+ "           STOP RUN.\n"
				+ "       MAKE-RECS.\n"
				+ "           MOVE \"xxx002\" TO S-REC RELEASE S-REC\n"
				+ "           MOVE \"yyy009\" TO S-REC RELEASE S-REC\n"
				+ "           RELEASE S-REC FROM \"zzz005\".\n"
				+ "       SHOW-RECS.\n"
				+ "           PERFORM UNTIL EOF = 1\n"
				+ "               RETURN SRT INTO OUT-REC AT END MOVE 1 TO EOF\n"
				+ "                   NOT AT END DISPLAY OUT-REC END-RETURN\n"
				+ "           END-PERFORM.\n");
		assertEquals("yyy009\nzzz005\nxxx002\n", out);
	}
}
