package com.veltera.compiler;

/**
 * A program: IDENTIFICATION DIVISION with PROGRAM-ID, the other divisions, the programs it
 * contains, and END PROGRAM.
 */
public class CobolProgram extends Pcc {

	public CobolProgram(String name, String srcDir, String outDir, TokenManager t, OptionList ol, Errors err,
			Pcc parent) {
		super(name, srcDir, outDir, t, ol, err, parent);
	}

	void parse() throws EndOfProgramException {
		firstToken = tm.getToken();
		identification();
		boolean ended = false;
		while (true) {
			Token tk;
			try {
				tk = tm.getToken();
			} catch (EndOfProgramException e) {
				return;
			}
			try {
				if (!ended && division(tk))
					continue;
				if (Verb.is(tk, "IDENTIFICATION") || Verb.is(tk, "ID") || Verb.is(tk, "PROGRAM-ID")) {
					tm.ungetToken();
					CobolProgram nested = new CobolProgram(name, sourceDirectory, outputDirectory, tm, options, error, this);
					nestedPrograms.addElement(nested);
					nested.parse();
					continue;
				}
				if (ended || !Verb.is(tk, "END"))
					throw new UnexpectedTokenException(tk, error);
				end("PROGRAM");
				// after the END PROGRAM of the first program in the file only another program may follow: it is kept as
				// a nested one, so that the build refuses both, a nested program and a second one, with #19
				if (parent == null) {
					ended = true;
					continue;
				}
				return;
			} catch (GeneralErrorException e) {
				skip();
			}
		}
	}

	public Pcc getCobolProgram() {
		return this;
	}
}
