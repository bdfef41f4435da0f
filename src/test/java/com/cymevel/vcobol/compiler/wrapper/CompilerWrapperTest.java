package com.cymevel.vcobol.compiler.wrapper;

import static com.veltera.compiler.wrapper.CompilerWrapperTest.OUTLINE;
import static com.veltera.compiler.wrapper.CompilerWrapperTest.PROGRAM;
import static com.veltera.compiler.wrapper.CompilerWrapperTest.TOTALS;
import static com.veltera.compiler.wrapper.CompilerWrapperTest.nodes;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cymevel.vcobol.compiler.ProjectSettings;

/** Compile, Outline and CompileAndOutline of a source buffer through the newer facade. */
class CompilerWrapperTest
{
	@TempDir
	Path dir;

	@Test
	void compileAndOutline() throws Exception
	{
		// Written before any compile, so the copy file already exists in the directory passed as
		// the first argument.
		Files.write(dir.resolve("TOTALS.cpy"), Arrays.asList(TOTALS));
		String file = dir.resolve("orders.cbl").toString();
		String options = ProjectSettings.xml(ProjectSettings.NEWER);
		assertFalse(CompilerWrapper.Compile(dir.toString(), file, PROGRAM, options, "Release").contains("<Error>"));

		// The misspelling touches only one name, so every other line and paragraph of PROGRAM
		// stays as it was.
		String bad = PROGRAM.replace("ADD 1 TO COUNTER", "ADD 1 TO COUNTR");
		String xml = CompilerWrapper.Compile(dir.toString(), file, bad, options, "Release");
		assertTrue(xml.matches("(?s).*<LineNumber>33</LineNumber>\\s*<Description>[^<]*Undefined COUNTR.*"), xml);

		// The outline of the faulty buffer must equal the clean one, so an undefined name does not
		// change the nodes; the combined call must also carry the error text.
		assertEquals(OUTLINE, nodes(CompilerWrapper.Outline(dir.toString(), file, PROGRAM, options, "Release")));
		xml = CompilerWrapper.CompileAndOutline(dir.toString(), file, bad, options, "Release");
		assertEquals(OUTLINE, nodes(xml));
		assertTrue(xml.contains("Undefined COUNTR"), xml);

		long size = CompilerWrapper.GetMaxJavaSourceSize();
		CompilerWrapper.SetMaxJavaSourceSize(size + 1);
		assertEquals(size + 1, CompilerWrapper.GetMaxJavaSourceSize());
		// Puts back the original value, because the setting is read and written through static
		// calls that outlive this test.
		CompilerWrapper.SetMaxJavaSourceSize(size);
	}
}
