package com.veltera.compiler;

/**
 * A method of a class part: [IDENTIFICATION DIVISION.] METHOD-ID. name. with its data and
 * procedure divisions, up to END METHOD.
 */
public class CobolMethod extends Pcc {

	public CobolMethod(String name, String srcDir, String outDir, TokenManager t, OptionList ol, Errors err,
			Pcc parent) {
		super(name, srcDir, outDir, t, ol, err, parent);
	}

	void parse() throws EndOfProgramException {
		firstToken = tm.getToken();
		identification();
		while (true) {
			Token tk = tm.getToken();
			try {
				if (division(tk))
					continue;
				if (!Verb.is(tk, "END"))
					throw new UnexpectedTokenException(tk, error);
				end("METHOD");
				return;
			} catch (GeneralErrorException e) {
				skip();
			}
		}
	}

	/** The METHOD-ID's name. */
	public String getMethodName() {
		return identificationDivision == null ? name : identificationDivision.getName();
	}
}
