package com.veltera.compiler;

/**
 * EXEC SQL statement END-EXEC: the statement read into its Sql* class.
 */
public class ExecSql extends Verb {

	private VerbList statements = new VerbList();

	public ExecSql(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		statements.addItem(SqlStatement.read(kw, par, p, t, err));
	}

	/** The statements (SqlStatement subclasses). */
	public VerbList getStatements() {
		return statements;
	}
}
