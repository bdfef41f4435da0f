package com.veltera.compiler;

/**
 * XML GENERATE item FROM item [COUNT [IN] item] | XML PARSE item PROCESSING PROCEDURE [IS] p
 * [THRU q]; then [[NOT] ON EXCEPTION ...] [END-XML].
 */
public class Xml extends Verb {

	private boolean parse;
	private VariableName target;
	private VariableName source;
	private VariableName count;
	private ParagraphRef procedure;
	private ParagraphRef thru;
	private Block[] exception;

	public Xml(Token kw, Block par, Pcc p, TokenManager t, Errors err)
			throws GeneralErrorException, EndOfProgramException {
		super(kw, par, p, t, err);
		Token tk = tm.getToken();
		parse = tk.getWord().equals("PARSE");
		if (!parse && !tk.getWord().equals("GENERATE"))
			throw new UnexpectedTokenException(tk, error);
		target = variable();
		if (parse) {
			p.declareXmlRegisters();
			if (peek().getWord().equals("PROCESSING"))
				tm.getToken();
			expect("PROCEDURE");
			optional("IS");
			procedure = procedure();
			if (optional("THRU", "THROUGH"))
				thru = procedure();
		} else {
			expect("FROM");
			source = variable();
			if (optional("COUNT")) {
				optional("IN");
				count = variable();
			}
		}
		exception = handlers("EXCEPTION");
		end("END-XML");
	}

	public boolean isParse() {
		return parse;
	}

	/** The document: what XML GENERATE writes, what XML PARSE reads. */
	public VariableName getTarget() {
		return target;
	}

	public VariableName getSource() {
		return source;
	}

	public VariableName getCount() {
		return count;
	}

	public ParagraphRef getProcedure() {
		return procedure;
	}

	public ParagraphRef getThru() {
		return thru;
	}

	public Block[] getException() {
		return exception;
	}
}
