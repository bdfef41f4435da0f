package com.veltera.compiler;

/**
 * A switch of SPECIAL-NAMES (SWITCH-n, UPSI-n) with its ON STATUS condition name.
 */
public class Switch {

	private int num;
	private Token onName;
	private VariableDeclaration status;

	Switch(int num, Token onName) {
		this.num = num;
		this.onName = onName;
	}

	public int getNum() {
		return num;
	}

	/** The condition name of ON STATUS, or null. */
	public Token getOnName() {
		return onName;
	}

	/** The item that holds the switch's status as the run unit keeps it: 4 bytes binary, 1 when on. */
	public VariableDeclaration getVariableDeclaration() {
		if (status == null)
			status = new VariableDeclaration(null, 1, "SWITCH-" + num, "9(9)", "COMP", "$SWITCH" + num);
		return status;
	}
}
