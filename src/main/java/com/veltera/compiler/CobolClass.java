package com.veltera.compiler;

import java.util.Vector;

/**
 * A class: IDENTIFICATION DIVISION with CLASS-ID, the ENVIRONMENT DIVISION, then the FACTORY and
 * OBJECT parts up to END CLASS. A part is a CobolClass too: FACTORY. or OBJECT., its data
 * division, PROCEDURE DIVISION. with its methods, and END FACTORY or END OBJECT.
 */
public class CobolClass extends Pcc {

	private CobolClass factoryPart;
	private CobolClass objectPart;
	private Vector methods = new Vector();

	public CobolClass(String name, String srcDir, String outDir, TokenManager t, OptionList ol, Errors err,
			Pcc parent) {
		super(name, srcDir, outDir, t, ol, err, parent);
	}

	void parse() throws EndOfProgramException {
		firstToken = tm.getToken();
		if (parent != null) {
			part();
			return;
		}
		identification();
		if (identificationDivision != null)
			name = identificationDivision.getAs() != null ? identificationDivision.getAs().getWord().replaceAll("[\"']", "")
					: identificationDivision.getName();
		while (true) {
			Token tk = tm.getToken();
			try {
				if (Verb.is(tk, "ENVIRONMENT"))
					division(tk);
				else if (Verb.is(tk, "FACTORY") || Verb.is(tk, "OBJECT")) {
					tm.ungetToken();
					CobolClass part = new CobolClass(name, sourceDirectory, outputDirectory, tm, options, error, this);
					if (Verb.is(tk, "FACTORY"))
						factoryPart = part;
					else
						objectPart = part;
					part.parse();
				} else if (Verb.is(tk, "END")) {
					end("CLASS");
					return;
				} else
					throw new UnexpectedTokenException(tk, error);
			} catch (GeneralErrorException e) {
				skip();
			}
		}
	}

	/** FACTORY. or OBJECT. and what follows, to END FACTORY or END OBJECT. */
	private void part() throws EndOfProgramException {
		String word = firstToken.getWord();
		try {
			EnvironmentDivision.period(tm, error);
		} catch (GeneralErrorException e) {
			skip();
		}
		while (true) {
			Token tk = tm.getToken();
			try {
				if (Verb.is(tk, "DATA"))
					division(tk);
				else if (Verb.is(tk, "PROCEDURE"))
					EnvironmentDivision.header(tm, error, "DIVISION");
				else if (Verb.is(tk, "IDENTIFICATION") || Verb.is(tk, "ID") || Verb.is(tk, "METHOD-ID")) {
					tm.ungetToken();
					CobolMethod m = new CobolMethod(name, sourceDirectory, outputDirectory, tm, options, error, this);
					methods.addElement(m);
					m.parse();
				} else if (Verb.is(tk, "END")) {
					end(word);
					return;
				} else
					throw new UnexpectedTokenException(tk, error);
			} catch (GeneralErrorException e) {
				skip();
			}
		}
	}

	public CobolClass getFactoryPart() {
		return factoryPart;
	}

	public CobolClass getObjectPart() {
		return objectPart;
	}

	public CobolMethod[] getAllMethods() {
		return (CobolMethod[]) methods.toArray(new CobolMethod[methods.size()]);
	}
}
