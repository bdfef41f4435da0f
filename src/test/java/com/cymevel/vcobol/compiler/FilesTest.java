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

	/** Builds and runs the program of the given FILE-CONTROL, FILE SECTION, WORKING-STORAGE and procedure lines; its standard output. */
	String run(String name, String control, String files, String data, String procedure) throws Exception
	{
		String source = "       IDENTIFICATION DIVISION.\n       PROGRAM-ID. " + name + ".\n       ENVIRONMENT DIVISION.\n"
				+ "       INPUT-OUTPUT SECTION.\n       FILE-CONTROL.\n" + control + "       DATA DIVISION.\n       FILE SECTION.\n" + files
				+ "       WORKING-STORAGE SECTION.\n" + data + "       PROCEDURE DIVISION.\n" + procedure + "           STOP RUN.\n";
		Files.write(dir.resolve(name + ".cbl"), source.getBytes("ISO-8859-1"));
		String xml = CompilerWrapper.BuildAndRun(dir.toString(), OperandRulesTest.OPTIONS, "Release", null, System.getProperty("java.class.path"),
				true, name, null, null, dir.toString());
		Matcher m = Pattern.compile("(?s)<StandardOutput>(.*?)</StandardOutput>").matcher(xml);
		return m.find() ? m.group(1) : xml;
	}

	/** A line sequential file written, then read back to AT END; the file holds one line a record. */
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
				+ "           CLOSE LS\n"
				+ "           OPEN INPUT LS\n"
				+ "           PERFORM UNTIL FS NOT = \"00\"\n"
				+ "               READ LS AT END DISPLAY \"END \" FS\n"
				+ "                   NOT AT END COMPUTE N = N + 1 DISPLAY LS-REC \"|\"\n"
				+ "               END-READ\n"
				+ "           END-PERFORM\n"
				+ "           CLOSE LS\n"
				+ "           DISPLAY N.\n");
		assertEquals("ONE       |\nTWO       |\nEND 10\n2\n", out);
		assertEquals("ONE       \nTWO       \n", new String(Files.readAllBytes(dir.resolve("ls.txt")), "ISO-8859-1"));
	}
}
