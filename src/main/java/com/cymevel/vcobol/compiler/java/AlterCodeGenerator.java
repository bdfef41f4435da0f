/*
 * Turns each element of a COBOL ALTER into an assignment of the new target paragraph's id number
 * to a field named av_ plus the altered paragraph's Java name.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Alter;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;

/**
 * Code generator for {@link Alter}. 
 */

public class AlterCodeGenerator implements CodeGenerator<Alter>{

	@Override
	public final void generateCode(Alter alter) {
		final Coder coder = Lookup.getDefault().lookup(Coder.class);		
		final List<Alter.AlterElement> alterElements =  alter.getAlterElements();
		for(Alter.AlterElement ae : alterElements) {
			final String var = "av_"+ae.getThingToAlter().getParagraph().getJavaName();
			// For instance, an element altering paragraph P1 to a paragraph with id 7 emits av_P1
			// = 7;.
			String value = Integer.toString(ae.getNewTarget().getParagraph().getIdNumber());
			coder.println(var + " = " + value + ";");
		}
	}
}
