package com.veltera.compiler;

/**
 * CONNECT TO server [AS name] [USER user [USING password]] or CONNECT user IDENTIFIED BY
 * password [AT name] [USING server]. Each part is a literal or name (…Tok) or a host variable
 * (…Var).
 */
public class SqlConnect extends SqlStatement {

	/** server, as, user, password: Token or VariableName, null where absent. */
	protected Object[] parts = new Object[4];

	SqlConnect(Token kw, Block par, Pcc p, TokenManager t, Errors err) throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		boolean identified = find("IDENTIFIED", 0) < items.size();
		for (int i = 1; i < items.size(); i++) {
			String w = word(i);
			int part = w.equals("TO") ? 0 : w.equals("AS") || w.equals("AT") ? 1 : w.equals("USER") ? 2
					: w.equals("USING") ? (identified ? 0 : 3) : w.equals("BY") ? 3 : i == 1 && identified ? -2 : -1;
			if (part == -2)
				parts[2] = items.get(i);
			else if (part >= 0 && i + 1 < items.size())
				parts[part] = items.get(++i);
		}
	}

	private Token tok(int i) {
		return parts[i] instanceof Token ? (Token) parts[i] : null;
	}

	private VariableName var(int i) {
		return parts[i] instanceof VariableName ? (VariableName) parts[i] : null;
	}

	public Token getServerTok() {
		return tok(0);
	}

	public VariableName getServerVar() {
		return var(0);
	}

	public Token getAsTok() {
		return tok(1);
	}

	public VariableName getAsVar() {
		return var(1);
	}

	public Token getUserTok() {
		return tok(2);
	}

	public VariableName getUserVar() {
		return var(2);
	}

	public Token getAuthTok() {
		return tok(3);
	}

	public VariableName getAuthVar() {
		return var(3);
	}
}
