package com.cymevel.vcobol.compiler.datamodel.formula;

import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.WHOperand;

/**
 * The number of occurrences of an OCCURS DEPENDING ON table: the value its object holds when the
 * program runs.
 */
public class DependingOnFormula extends Formula {

	private final VariableName depending;

	public DependingOnFormula(VariableDeclaration table, VariableName depending) {
		this.depending = depending;
	}

	@Override
	public Formula replaceIndex(String name, Formula index) {
		return this;
	}

	@Override
	public String toString() {
		return new WHOperand(depending).getAsWHNumber().cast(ArgumentType.SINT32).getAsString();
	}

}
