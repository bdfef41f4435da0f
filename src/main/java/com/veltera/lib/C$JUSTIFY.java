package com.veltera.lib;

import com.veltera.rts.Factory;
import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

/**
 * CALL "C$JUSTIFY" USING field [, "L" | "C" | "R"]: moves the field's text to its left, centre or
 * right (the default), spaces around it.
 */
public class C$JUSTIFY implements VelteraCall {
	public Object call(Object[] argv) {
		CobolVar field = (CobolVar) argv[0];
		String how = argv.length > 1 ? argv[1].toString().trim().toUpperCase() : "R";
		String text = field.toString().trim();
		int pad = field.getLength() - text.length();
		int left = how.startsWith("L") ? 0 : how.startsWith("C") ? pad / 2 : pad;
		field.set(" ".repeat(left) + text);
		return Factory.getNumLiteral(0, 1, 0, false);
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
