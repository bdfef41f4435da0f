package com.veltera.compiler;

import java.util.Vector;

/**
 * An arithmetic expression or a single operand: literals, data names, the operators + - * / **
 * and parentheses. Its type is 0 when it is empty, 1 for a condition name, 2 alphanumeric,
 * 3 numeric and 4 an object reference. Parentheses opened before it and counted in openPar[0]
 * are closed here when an operator follows the closing one; otherwise they are left to the
 * condition around it.
 */
public class Expression implements CobolToken, ErrorsNumbers {

	private static final String RELATIONS = " IS NOT GREATER LESS EQUAL EQUALS UNEQUAL EXCEEDS NUMERIC ALPHABETIC"
			+ " ALPHABETIC-LOWER ALPHABETIC-UPPER POSITIVE NEGATIVE ZERO ";

	/** Operands (Token or VariableName), operators and parentheses (Token), in source order. */
	private Vector elements = new Vector();
	private int type;
	private int operands = 0;
	protected TokenManager tm;

	public VariableName firstVar;
	public boolean hasOperator = false;

	public Expression(int[] openPar, Token kw, Block parent, Pcc pc, TokenManager t, Errors error)
			throws GeneralErrorException, EndOfProgramException {
		tm = t;
		int depth = 0;
		boolean operandExpected = true;
		Token tk;
		while (true) {
			tk = tm.getToken();
			int n = tk.getToknum();
			if (operandExpected) {
				if (n == '(')
					depth++;
				else if (n == '+' || n == '-')
					hasOperator = true;
				else if (Verb.is(tk, "ALL") && elements.isEmpty() && Verb.isLiteral(peek()))
					; // ALL stays before its literal, which is the operand
				else if (Verb.isLiteral(tk) || Verb.is(tk, "NULL")) {
					operands++;
					operandExpected = false;
				} else if (n == T_WORD || Verb.is(tk, "FUNCTION") || Verb.is(tk, "LENGTH") || Verb.is(tk, "ADDRESS")
						|| VariableName.isSpecialRegister(tk)) {
					VariableName vn = new VariableName(tk, parent, pc, tm, error);
					if (firstVar == null)
						firstVar = vn;
					elements.addElement(vn);
					operands++;
					operandExpected = false;
					continue;
				} else if (elements.isEmpty())
					break;
				else
					throw new GeneralErrorException(E_ILLEGAL_EXPRESSION, S_S_ERROR, tk, tk.getWord(), error);
			} else if (n == '+' || n == '-' || n == '*' || n == '/' || Verb.is(tk, "B-AND") || Verb.is(tk, "B-OR")
					|| Verb.is(tk, "B-XOR")) {
				if (n == '*' && peek().getToknum() == '*') {
					tm.getToken();
					tk = new Token('*', "**", 2, tk.getFLN(), tk.getFileName());
				}
				hasOperator = true;
				operandExpected = true;
			} else if (n == ')' && depth > 0)
				depth--;
			else if (n == ')' && openPar[0] > 0 && closes()) {
				openPar[0]--;
				elements.insertElementAt(new Token('(', "(", 1, tk.getFLN(), tk.getFileName()), 0);
			} else
				break;
			elements.addElement(tk);
		}
		tm.ungetToken();
		if (depth > 0)
			throw new GeneralErrorException(E_UNBALANCED_PARENTHESIS, S_S_ERROR, tk, null, error);
		setType();
	}

	/** left operator right, for the code generator: PERFORM VARYING adds BY to its item. */
	public Expression(Object left, Token operator, Object right) {
		elements.addElement(left);
		elements.addElement(operator);
		elements.addElement(right);
		if (left instanceof VariableName)
			firstVar = (VariableName) left;
		operands = 2;
		hasOperator = true;
		type = 3;
	}

	/** Whether the token after a closing parenthesis shows that it closes an operand of this expression. */
	private boolean closes() throws EndOfProgramException {
		Token tk = peek();
		int n = tk.getToknum();
		return n == '+' || n == '-' || n == '*' || n == '/' || n == '=' || n == '<' || n == '>'
				|| RELATIONS.contains(" " + tk.getWord() + " ") && n >= FIRST_RESERVED && n < T_ALPHANUMERIC;
	}

	private Token peek() throws EndOfProgramException {
		Token tk = tm.getToken();
		tm.ungetToken();
		return tk;
	}

	private void setType() {
		if (operands == 0)
			type = 0;
		else if (hasOperator || operands > 1)
			type = 3;
		else if (getAsToken() != null)
			type = Verb.is(getAsToken(), "NULL") ? 4 : getAsToken().getToknum() == T_NUMERIC ? 3 : 2;
		else if (firstVar.isCondition())
			type = 1;
		else if (firstVar.isObjectReference())
			type = 4;
		else
			type = firstVar.isNumeric() ? 3 : 2;
	}

	public int getType() {
		return type;
	}

	public boolean isVoid() {
		return type == 0;
	}

	public boolean isNumeric() {
		return type == 3;
	}

	public void setNumericType() {
		type = 3;
	}

	/** Makes a numeric operand compare as alphanumeric; an arithmetic expression cannot. */
	public boolean setStringType() {
		if (hasOperator)
			return false;
		type = 2;
		return true;
	}

	/** The only operand when it is a literal, else null. */
	public Token getAsToken() {
		Object o = single();
		return o instanceof Token ? (Token) o : null;
	}

	/** The only operand when it is a data name, else null. */
	public VariableName getAsVar() {
		Object o = single();
		return o instanceof VariableName ? (VariableName) o : null;
	}

	private Object single() {
		if (operands != 1 || hasOperator)
			return null;
		for (int i = 0; i < elements.size(); i++)
			if (elements.get(i) instanceof VariableName || Verb.isLiteral((Token) elements.get(i))
					|| Verb.is((Token) elements.get(i), "NULL"))
				return elements.get(i);
		return null;
	}

	/** Operands (Token or VariableName), operators and parentheses (Token), in source order. */
	public Vector getElements() {
		return elements;
	}

	public void check() {
	}

	/** The expression as Java text: data names by their Java name, literals from the pool. */
	public String getCode() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < elements.size(); i++) {
			Object o = elements.get(i);
			if (o instanceof VariableName)
				sb.append(((VariableName) o).getCode());
			else if (Verb.isLiteral((Token) o))
				sb.append(tm.getCodeLiteral((Token) o));
			else
				sb.append(((Token) o).getWord());
		}
		return sb.toString();
	}
}
