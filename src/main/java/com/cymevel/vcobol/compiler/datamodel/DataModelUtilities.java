package com.cymevel.vcobol.compiler.datamodel;

import com.veltera.compiler.Pcc;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.Verb;

public class DataModelUtilities {

	private DataModelUtilities() {
	}

	/**
	 * The item of the given name that the compiler or a pre-compiler declares for the statement's
	 * program (RETURN-CODE, ESQL-CURS-HNDL...): among its fixed items, else in its WORKING-STORAGE;
	 * null when there is none.
	 */
	public static VariableName findSpecialVariable(Verb verb, String name) {
		Pcc pcc = verb.getPcc();
		VariableDeclaration vd = null;
		if (pcc.fixedVars != null)
			vd = find(pcc.fixedVars, name);
		if (vd == null && pcc.getDataDivision() != null && pcc.getDataDivision().getWorkingStorageSection() != null)
			vd = find(pcc.getDataDivision().getWorkingStorageSection().getVariableDeclarationList(), name);
		return vd == null ? null : new VariableName(vd);
	}

	private static VariableDeclaration find(VariableDeclarationList vars, String name) {
		for (VariableDeclaration vd = vars.getFirst(); vd != null; vd = vars.getNext()) {
			if (vd.getName().equals(name))
				return vd;
		}
		for (VariableDeclaration vd = vars.getFirst(); vd != null; vd = vars.getNext()) {
			VariableDeclaration found = find(vd.getChildren(), name);
			if (found != null)
				return found;
		}
		return null;
	}

}
