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

	/**
	 * Reads level-number entries into list, loading each into the program. EXEC SQL BEGIN and END
	 * DECLARE SECTION around host variables are passed over.
	 */
	static void entries(Pcc p, TokenManager tm, Errors error, VariableDeclarationList list) throws EndOfProgramException {
		Token tk;
		while (true) {
			if (declareSection(tm))
				continue;
			if ((tk = tm.getToken()).getToknum() != T_NUMERIC || !tk.getWord().matches("[0-9]{1,2}"))
				break;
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

	/**
	 * Reads EXEC SQL BEGIN or END DECLARE SECTION END-EXEC and its period; false, having read
	 * nothing, at anything else.
	 */
	private static boolean declareSection(TokenManager tm) throws EndOfProgramException {
		TokenManager.Marker mk = tm.getMarker();
		if (tm.getToken().getWord().equalsIgnoreCase("EXEC") && tm.getToken().getWord().equalsIgnoreCase("SQL")
				&& tm.getToken().getWord().matches("(?i)BEGIN|END") && tm.getToken().getWord().equalsIgnoreCase("DECLARE")) {
			while (!tm.getToken().getWord().equalsIgnoreCase("END-EXEC"))
				;
			if (tm.getToken().getToknum() != T_PERIOD)
				tm.ungetToken();
			return true;
		}
		tm.rewindToMarker(mk);
		return false;
	}

	public Token getFirstToken() {
		return firstToken;
	}

	public VariableDeclarationList getVariableDeclarationList() {
		return variables;
	}
}
