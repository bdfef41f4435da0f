/*
 * Runs RuntimeProperties.main with standard output captured and compares the trimmed text. Each
 * single option prints one value, while no argument, an unknown one or two arguments print the
 * name and the version joined by an underscore.
 */
package com.cymevel.vcobol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class RuntimePropertiesTest
{
	private static String run(String... args)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try
		{
			RuntimeProperties.main(args);
		}
		finally
		{
			// Put back in finally, so a main that throws still leaves later tests printing to the
			// console.
			System.setOut(out);
		}
		return buf.toString().trim();
	}

	@Test
	void eachOptionPrintsItsValue()
	{
		assertEquals("2012.1.0", run("-v"));
		assertEquals("vCOBOL", run("-n"));
		assertEquals("vcobol", run("-f"));
		assertEquals("Copyright 2005-2012 Cymevel", run("-c"));
		assertEquals("2012", run("-major-version"));
		assertEquals("1", run("-minor-version"));
	}

	@Test
	void noOrUnknownArgumentPrintsNameAndVersion()
	{
		assertEquals("vCOBOL_2012.1.0", run());
		assertEquals("vCOBOL_2012.1.0", run("-x"));
		assertEquals("vCOBOL_2012.1.0", run("-v", "-n"));
	}
}
