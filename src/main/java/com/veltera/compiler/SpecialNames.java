/*
 * Reads SPECIAL-NAMES clause by clause up to its period, or up to the next division or section
 * header, which is put back for the caller. The decimal-point and currency settings and the
 * declared switches stay on this object. Alphabet, class, symbolic-character, mnemonic and
 * switch-condition names are registered on the Pcc through addOtherName, so later lookups can
 * resolve them.
 */
package com.veltera.compiler;

import java.util.Vector;

/**
 * The SPECIAL-NAMES paragraph: DECIMAL-POINT IS COMMA, CURRENCY SIGN, device and switch names
 * (with their ON/OFF STATUS condition names), ALPHABET, CLASS and SYMBOLIC CHARACTERS, CRT
 * STATUS and CURSOR. Its names go to the program's other names.
 */
public class SpecialNames implements CobolToken, ErrorsNumbers {

	private boolean decimalPointIsComma = false;
	private char currency = '$';
	private Vector switches = new Vector();

	/** A paragraph that is not written: the defaults. */
	SpecialNames() {
	}

	SpecialNames(Pcc p, TokenManager tm, Errors error) throws GeneralErrorException, EndOfProgramException {
		Token tk;
		while ((tk = tm.getToken()).getToknum() != T_PERIOD) {
			String w = tk.getWord();
			if (EnvironmentDivision.isHeader(tk)) {
				// The header belongs to the next part of the program, so it is put back and no
				// period is required.
				tm.ungetToken();
				return;
			}
			if (Verb.is(tk, "DECIMAL-POINT")) {
				skipIs(tm);
				if (!Verb.is(tk = tm.getToken(), "COMMA"))
					throw new UnexpectedTokenException(tk, error);
				decimalPointIsComma = true;
			} else if (Verb.is(tk, "CURRENCY")) {
				if (!tm.getToken().getWord().equals("SIGN"))
					tm.ungetToken();
				skipIs(tm);
				tk = tm.getToken();
				if (tk.getToknum() != T_ALPHANUMERIC || tk.getWord().length() != 3)
					throw new GeneralErrorException(E_INVALID_CURRENCY, S_S_ERROR, tk, tk.getWord(), error);
				// The literal's word must be exactly three characters long, and its middle one, at
				// index 1, becomes the currency symbol.
				currency = tk.getWord().charAt(1);
				if (Verb.is(tm.getToken(), "WITH")) {
					// The three tokens after WITH are skipped without being kept.
					tm.getToken();
					tm.getToken();
					tm.getToken();
				} else
					tm.ungetToken();
			} else if (Verb.is(tk, "ALPHABET") || Verb.is(tk, "CLASS")) {
				Token name = tm.getToken();
				if (Verb.is(tm.getToken(), "FOR"))
					tm.getToken();
				else
					tm.ungetToken();
				skipIs(tm);
				Vector items = new Vector();
				// Literals, THRU, THROUGH and ALSO are collected. A word, NATIVE or STANDARD-1/2
				// counts only as the first item. The token that ends the list is put back.
				while (Verb.isLiteral(tk = tm.getToken()) || Verb.is(tk, "THRU") || Verb.is(tk, "THROUGH")
						|| Verb.is(tk, "ALSO") || items.isEmpty() && (tk.getToknum() == T_WORD || Verb.is(tk, "NATIVE")
								|| Verb.is(tk, "STANDARD-1") || Verb.is(tk, "STANDARD-2")))
					items.addElement(tk);
				tm.ungetToken();
				if (Verb.is(tk = tm.getToken(), "IN"))
					tm.getToken();
				else
					tm.ungetToken();
				p.addOtherName(name.getWord(), w.equals("CLASS") ? (Object) new SpecialNamesClass(name, items)
						: new Alphabet(name, items));
			} else if (Verb.is(tk, "SYMBOLIC")) {
				if (!Verb.is(tm.getToken(), "CHARACTERS"))
					tm.ungetToken();
				while ((tk = tm.getToken()).getToknum() == T_WORD || tk.getToknum() == T_NUMERIC || Verb.is(tk, "IS")
						|| Verb.is(tk, "ARE") || Verb.is(tk, "IN")) {
					// Only words become names, each mapped to its own token. Numbers, IS, ARE and
					// IN are passed over.
					if (tk.getToknum() == T_WORD)
						p.addOtherName(tk.getWord(), tk);
				}
				tm.ungetToken();
			} else if ((Verb.is(tk, "CRT") || Verb.is(tk, "CURSOR") || Verb.is(tk, "CONSOLE")) && !Verb.is(peek(tm), "IS")) {
				if (!Verb.is(tm.getToken(), "STATUS"))
					tm.ungetToken();
				skipIs(tm);
				// The item after CRT STATUS or CURSOR is read and dropped.
				tm.getToken();
			} else {
				// a device or switch: name [IS mnemonic] [ON|OFF [STATUS] [IS] condition]...
				Token mnemonic = null;
				Token[] status = new Token[2];
				skipIs(tm);
				if ((tk = tm.getToken()).getToknum() != T_PERIOD && !Verb.is(tk, "ON") && !Verb.is(tk, "OFF"))
					mnemonic = tk;
				else
					tm.ungetToken();
				while (Verb.is(tk = tm.getToken(), "ON") || Verb.is(tk, "OFF")) {
					// Slot 0 holds the ON condition name and slot 1 the OFF one. A repeated ON or
					// OFF overwrites its slot.
					int i = Verb.is(tk, "ON") ? 0 : 1;
					if (!Verb.is(tm.getToken(), "STATUS"))
						tm.ungetToken();
					skipIs(tm);
					status[i] = tm.getToken();
				}
				tm.ungetToken();
				if (mnemonic == null && status[0] == null && status[1] == null)
					throw new UnexpectedTokenException(tk, error);
				if (w.matches("(SWITCH|SW|UPSI)-?[0-9]+")) {
					// Only the digits of the name are kept, so SWITCH-3 and SW3 both give 3. The
					// Switch is built with the ON condition name.
					Switch sw = new Switch(Integer.parseInt(w.replaceAll("[^0-9]", "")), status[0]);
					switches.addElement(sw);
					for (int i = 0; i < 2; i++)
						if (status[i] != null)
							p.addOtherName(status[i].getWord(), sw);
					if (mnemonic != null)
						p.addOtherName(mnemonic.getWord(), sw);
				} else if (mnemonic != null)
					p.addOtherName(mnemonic.getWord(), new Token(T_WORD, w, 0, 0, null));
			}
		}
	}

	private static Token peek(TokenManager tm) throws EndOfProgramException {
		Token tk = tm.getToken();
		tm.ungetToken();
		return tk;
	}

	private static void skipIs(TokenManager tm) throws EndOfProgramException {
		if (!Verb.is(tm.getToken(), "IS"))
			tm.ungetToken();
	}

	public boolean isDecimalPointIsComma() {
		return decimalPointIsComma;
	}

	public char getCurrency() {
		return currency;
	}

	/** The switches named. */
	public Switch[] getSwitches() {
		// Copies into a new array on each call, in declaration order.
		return (Switch[]) switches.toArray(new Switch[switches.size()]);
	}
}
