/*
 * Generates the C++ statement for one COBOL DISPLAY. It picks std::cerr or std::cout as the target
 * and writes one "<<" term per argument, using the Coder found through Lookup. Edited numeric
 * variables and byte operands print their raw bytes as a sized std::string, and other numbers
 * print as text. It then adds std::endl unless NO ADVANCING is set, and closes the statement with
 * a semicolon.
 */
package com.cymevel.vcobol.compiler.c;

import com.veltera.compiler.Display;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;
import java.util.Vector;

public class DisplayCodeGenerator implements CodeGenerator<Display> {

	private static List<Object> getDisplayArgs(Display display) {
		Vector<Object> args = display.getArgs();
		return args;
	}

	public final void generateCode(final Display display) {
		// Rejects a DISPLAY aimed at a screen name rather than SYSOUT or SYSERR.
		if (!display.isUponSysOut() && !display.isUponSysErr() && display.getIsScreenName()) {
			throw new FeatureNotYetSupportedException("DISPLAY not on SYSOUT or SYSERR", display.getKeyWord());
		}

		Coder ctx = Lookup.getDefault().lookup(Coder.class);

		String place;
		// SYSERR is tested first, so it wins if both flags are set; a DISPLAY with no UPON target
		// writes to std::cout.
		if (display.isUponSysErr()) {
			place = "std::cerr";
		} else if (display.isUponSysOut()) {
			place = "std::cout";
		} else if (display.getIsScreenName()) {
			throw new Error("Internal Logic Error");
		} else {
			place = "std::cout";
		}

		ctx.print(place);

		List<Object> args = getDisplayArgs(display);

		for (Object arg : args) {
			WHOperand whop = new WHOperand(arg);
			String thingToDisplay;
			// This test must come before availableAsWHNumber, so an edited number prints the
			// characters stored in it rather than a numeric value.
			if (whop.availableAsWHNumberVariable() && whop.getAsWHNumberVariable().isEdited()) {
				WHBytes whb = whop.getAsWHBytes();
				// The (pointer, length) std::string constructor copies exactly size bytes, so an
				// unterminated field prints correctly; chunk c_A, position 4 and size 10 give
				// std::string((const char *)(c_A + 4), 10).
				thingToDisplay = "std::string((const char *)(" + whb.getChunkName() + " + " + whb.getPosition().getAsString() + "), " + whb.getSize().getAsString() + ")";
			} else if (whop.availableAsWHNumber()) {
				WHNumber whn = whop.getAsWHNumber();
				thingToDisplay = formatWHNumber(whn);
			} else if (whop.availableAsWHBytes()) {
				WHBytes whb = whop.getAsWHBytes();
				thingToDisplay = "std::string((const char *)(" + whb.getChunkName() + " + " + whb.getPosition().getAsString() + "), " + whb.getSize().getAsString() + ")";
			} else {
				throw new UnsupportedOperationException();
			}
			ctx.print(" << " + thingToDisplay);
		}

		// The NO ADVANCING attribute suppresses the newline; the statement is still closed with
		// ";".
		if (display.getScreenAttribute() == null || (!display.getScreenAttribute().getAttrNOADVANCING())) {
			ctx.print(" << std::endl");
		}
		ctx.println(";");
	}

	private String formatWHNumber(WHNumber num) {
		// A constant of any type other than SFD568 becomes a quoted C++ string literal of its
		// value; every other number uses getAsString.
		if (num instanceof WHNumberConstant && num.getArgumentType() != ArgumentType.SFD568) {
			WHNumberConstant numI = (WHNumberConstant)num;
			return "\"" + numI.getValue().toString() + "\"";
		}

		return convertToString(num);
	}

	public static String convertToString(WHNumber whn) {
		return whn.getAsString();
	}

}
