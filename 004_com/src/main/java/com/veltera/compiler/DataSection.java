package com.veltera.compiler;

/**
 * What the WORKING-STORAGE, LOCAL-STORAGE, LINKAGE and SCREEN sections share: "SECTION ." and
 * the data entries up to the next word that is no level number. An entry in error is reported
 * and passed over to its period.
 */
public abstract class DataSection implements CobolToken, ErrorsNumbers {

	protected Token firstToken;
	protected VariableDeclarationList variables = new VariableDeclarationList();

	protected DataSection(Pcc p, TokenManager tm, Errors error, Token first)
			throws GeneralErrorException, EndOfProgramException {
		firstToken = first;
		EnvironmentDivision.header(tm, error, "SECTION");
		entries(p, tm, error, variables);
	}

	/** Reads level-number entries into list, loading each into the program. */
	static void entries(Pcc p, TokenManager tm, Errors error, VariableDeclarationList list) throws EndOfProgramException {
		Token tk;
		while ((tk = tm.getToken()).getToknum() == T_NUMERIC && tk.getWord().matches("[0-9]{1,2}")) {
			tm.ungetToken();
			try {
				VariableDeclaration vd = new VariableDeclaration(p, tm, error, null);
				list.addItem(vd);
				p.loadVariable(vd);
			} catch (GeneralErrorException e) {
				while (tm.getToken().getToknum() != T_PERIOD)
					;
			}
		}
		tm.ungetToken();
	}

	public Token getFirstToken() {
		return firstToken;
	}

	public VariableDeclarationList getVariableDeclarationList() {
		return variables;
	}
}
