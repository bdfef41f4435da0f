/*
 * The operations a CompositeFormula applies; MIN prints as Math.min.
 */
package com.cymevel.vcobol.compiler.datamodel.formula;

public enum FormulaOperation {
	ADD,
	SUBTRACT,
	MULTIPLY,
	MIN,
}
