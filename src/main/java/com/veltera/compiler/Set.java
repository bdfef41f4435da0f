package com.veltera.compiler;

/**
 * SET items TO operand | SET items UP | DOWN BY operand | SET conditions TO TRUE | FALSE |
 * SET switches TO ON | OFF | SET ADDRESS OF item TO operand.
 */
public class Set extends Verb {

	private VariableNameList targets;
	/** TO, UP or DOWN. */
	private Token operation;
	/** The value: Token (a literal, TRUE, FALSE, ON, OFF, NULL) or VariableName. */
	private Object value;

	public Set(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		targets = new VariableNameList();
		while (isDataName(peek()))
			targets.addItem(variable());
		if (targets.getItemNum() == 0)
			throw new GeneralErrorException(E_DATA_NAME_EXPECTED, S_S_ERROR, peek(), peek().getWord(), error);
		operation = optionalToken("TO", "UP", "DOWN");
		if (operation == null)
			throw new GeneralErrorException(E_MISSING_KEYWORD, S_S_ERROR, peek(), "TO", error);
		if (!is(operation, "TO"))
			expect("BY");
		Token tk = optionalToken("TRUE", "FALSE", "ON", "OFF", "NULL", "NULLS");
		value = tk != null ? tk : operand();
	}

	public VariableNameList getTargets() {
		return targets;
	}

	public Token getOperation() {
		return operation;
	}

	public Object getValue() {
		return value;
	}
}
