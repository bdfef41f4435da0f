/*
 * Parses TRANSFORM item [CHARACTERS] FROM operand TO operand in that fixed order; FROM and TO are
 * required and fail in expect when absent.
 */
package com.veltera.compiler;

/**
 * TRANSFORM item CHARACTERS FROM operand TO operand.
 */
public class Transform extends Verb {

	private VariableName item;
	private Object from;
	private Object to;

	public Transform(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		item = variable();
		optional("CHARACTERS");
		expect("FROM");
		from = operand();
		expect("TO");
		to = operand();
	}

	public VariableName getItem() {
		return item;
	}

	public Object getFrom() {
		return from;
	}

	public Object getTo() {
		return to;
	}
}
