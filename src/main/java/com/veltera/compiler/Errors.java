/*
 * Formats, stores, counts and prints compiler messages. MESSAGES is loaded once into errorDesc,
 * keyed by code. Each print call builds a one-line message from the code's text, the extra text
 * and the position, and appends it to allMessages. It adds one to the counter for its severity and
 * writes it to System.err unless it is hidden. printEndMessage then sums the counters for the
 * final summary and the error result.
 */
package com.veltera.compiler;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects the compiler's messages. print reports one message on System.err and counts it by
 * severity; a subclass may keep the messages instead, as the compiler wrapper does.
 */
public class Errors implements ErrorsNumbers {

	/** Message text for each code in ErrorsNumbers, by code. */
	private static final String[] MESSAGES = {
		/*   0 */ "No errors", "Invalid string", "Unknown token", "Missing file name", "Unexpected directive",
		/*   5 */ "Unsupported directive", "Incomplete COPY statement", "Incomplete REPLACE statement", "Wrong COPY statement", "Wrong REPLACE statement",
		/*  10 */ "File not found", "Syntax error", "Unexpected end of source", "Missing period", "Missing SECTION",
		/*  15 */ "Unexpected token", "Invalid currency sign", "Identifier expected", "Missing keyword", "Unsupported feature",
		/*  20 */ "Malformed data name", "String value expected", "Integer value expected", "Numeric value expected", "Data name expected",
		/*  25 */ "Missing clause", "Undefined file", "Invalid level number", "Missing PICTURE", "Invalid clause",
		/*  30 */ "Invalid value", "Expected and found items do not match", "Illegal PICTURE", "Missing", "PICTURE too big",
		/*  35 */ "Undefined", "Ambiguous reference", "Must be a group item", "Invalid file name", "Cannot open",
		/*  40 */ "Cannot write", "Subscript required", "PROGRAM-ID does not match the file name", "Illegal condition", "Unbalanced parenthesis",
		/*  45 */ "Unmatched", "Integer variable expected", "Procedure required", "Clauses clash", "Numeric expression expected",
		/*  50 */ "Invalid THRU", "Missing FD", "Should be an 01 level item", "Missing SELECT", "Invalid open mode",
		/*  55 */ "Subscript not allowed", "Invalid key", "Missing RELATIVE KEY", "Missing RECORD KEY", "Illegal receiving item",
		/*  60 */ "Invalid usage with ALL", "Internal error", "Object of the wrong type", "Class already specified", "Invalid USE",
		/*  65 */ "Duplicate USE", "String variable expected", "Duplicate procedure name", "USAGE DISPLAY expected", "Must be one character long",
		/*  70 */ "Illegal size", "Unknown object", "Positive integer required", "Missing PROCEDURE DIVISION", "Class not found",
		/*  75 */ "Type clash", "Invalid constructor", "Method not found", "Exception block required", "Invalid return type",
		/*  80 */ "Invalid arguments", "Object expected", "Invalid class name", "Invalid method name", "Instance method called from the factory",
		/*  85 */ "EXIT PERFORM outside a PERFORM", "Invalid PROGRAM-ID", "REDEFINES longer than the redefined item", "Invalid SUPER", "SUPER must come first",
		/*  90 */ "PICTURE ignored", "Duplicate statement", "Repeated option", "Undeclared cursor", "Undeclared prepared statement",
		/*  95 */ "Unsupported FETCH", "Handle variable expected", "String literal expected", "Statement not allowed here", "Invalid record length",
		/* 100 */ "Wrong directive", "Missing record", "Not a sort file SELECT", "Invalid operation on a sort file", "Not a sort file",
		/* 105 */ "Procedure not found", "Directive ignored", "Different parameters", "Not used", "Numeric variable required",
		/* 110 */ "Statement not allowed at this point", "Undefined constant", "User directive", "Function not found", "VALUE in a REDEFINES item",
		/* 115 */ "Clause not allowed at this point", "Incompatible options", "Missing LINAGE", "WHEN OTHER must be the last WHEN", "Extra information required",
		/* 120 */ "Extra information in the wrong format", "Only level 01 or 77 allowed", "Illegal expression", "Conflicting phrases", "Invalid resource name",
		/* 125 */ "Illegal DEPENDING", "DEPENDING item is not the last one", "Too many OCCURS in the SCREEN SECTION", "Usage conflict", "Invalid symbolic character",
		/* 130 */ "Missing method name", "Exception already caught", "Exception not raised", "Exception handler not last", "OPEN INPUT takes no lock",
		/* 135 */ "Procedure name not unique", "Embedded SQL not allowed here", "Duplicate SQL cursor", "Dynamic and static tables mixed", "Symbol not in the LINKAGE SECTION",
		/* 140 */ "Invalid XML structure", "Numeric literal too big", "Operation not permitted", "Character already specified", "Invalid name",
		/* 145 */ "Duplicate method", "Unsupported option", "Works only alone", "Behaviour differs from the original", "Void type not allowed",
		/* 150 */ "Evaluated only once", "NATIONAL item with the -b option", "Zero length", "File in the AREAS clause", "Missing END",
		/* 155 */ "Duplicate variable", "Missing receiving item", "Duplicate constant", "Invalid concatenation", "Option has no effect",
		/* 160 */ "Missing SIZE or LINES", "Wrong override", "Wrong return type", "Table must have one dimension only", "Invalid string literal in embedded SQL",
		/* 165 */ "Screen name not allowed in this context", "Stack overflow", "REDEFINES item not allowed as a key", "Record key not in the FD", "LOCK not supported",
		/* 170 */ "VALUE size error", "Variable record length not supported", "REPLACE must be the last one", "Invalid reference", "Incomplete statement",
		/* 175 */ "Duplicate key", "Duplicate attribute", "Invalid OCCURS key", "Key outside a small record", "Unsupported from -wd2",
		/* 180 */ "Variable not allowed here", "Not declared", "Not a DETAIL group", "Invalid LINE", "Invalid COLUMN",
		/* 185 */ "Not a CONTROL", "Not allowed with CONTROL FOOTING", "Missing RD clause", "Period assumed", "Wrong subscript",
		/* 190 */ "Undeclared database", "Duplicate constant with a different value", "Directive not closed", "Comma used as separator may be confused with the decimal point", "ALTER is bad practice",
		/* 195 */ "ALTER not allowed", "Invalid host variable", "Invalid end of embedded SQL statement", "Source literal not numeric", "Illegal REDEFINES",
		/* 200 */ "Maybe a directive", "Reference not allowed", "Data item too long", "Malformed option", "Too many options" };

	/**
	 * Maps an Integer code to its text. A code with no entry gives null, which the string
	 * concatenation in print shows as "null".
	 */
	protected static Hashtable errorDesc = new Hashtable();

	static {
		// The array index becomes the code, so MESSAGES must stay in code order: inserting a text
		// would shift the meaning of every later code.
		for (int i = 0; i < MESSAGES.length; i++)
			errorDesc.put(new Integer(i), MESSAGES[i]);
	}

	/**
	 * Holds every formatted message in report order, including those of severity S_DO_NOT_SHOW
	 * that are never printed.
	 */
	protected Vector allMessages = new Vector();

	/**
	 * One counter per severity. Only the four severities named in the switch below are counted.
	 */
	protected int info = 0;
	protected int warning = 0;
	protected int rErrors = 0;
	protected int sErrors = 0;

	public static String getErrorDescription(int num) {
		return (String) errorDesc.get(new Integer(num));
	}

	/**
	 * With no token, line and offset are passed as 0 and file as null, so the message carries no
	 * position and no file.
	 */
	public void print(int num, int severity, Token tk, String other) {
		if (tk == null)
			print(num, severity, 0, 0, other, null, null);
		else
			print(num, severity, tk.getFLN(), tk.getOffset(), other, null, tk.getFileName());
	}

	public void print(int num, int severity, int lineNum, int offset, String other, Exception syserr, String file) {
		String mess = "--" + "?IWES".charAt(severity < 1 || severity > 4 ? 0 : severity) + ": #" + num + " "
				+ getErrorDescription(num);
		if (other != null)
			mess += " " + other;
		// The message of the system exception, such as an I/O failure, is added in parentheses
		// after the extra text.
		if (syserr != null)
			mess += " (" + syserr.getMessage() + ")";
		if (file != null)
			mess += "; file = " + file;
		// A line or offset of 0 or less is left out, which is what the Token-less call relies on.
		if (lineNum > 0)
			mess += ", line = " + lineNum;
		if (offset > 0)
			mess += ", col " + offset;
		allMessages.addElement(mess);
		// A severity that matches none of these cases is not counted. It is still stored, and it
		// is printed unless it equals S_DO_NOT_SHOW.
		switch (severity) {
		case S_INFO: info++; break;
		case S_WARNING: warning++; break;
		case S_R_ERROR: rErrors++; break;
		case S_S_ERROR: sErrors++; break;
		}
		// Only this one severity is kept silent. Its message still reaches allMessages for a
		// subclass or caller to read.
		if (severity != S_DO_NOT_SHOW)
			System.err.println(mess);
	}

	public Vector getAllMessages() {
		return allMessages;
	}

	/**
	 * Prints how many messages of each severity were reported, when there were any.
	 *
	 * @return true when an error (severity 3 or 4) was reported
	 */
	public boolean printEndMessage() {
		// The summary line appears only when some counted message was reported. Messages of
		// uncounted severities never trigger it.
		if (info + warning + rErrors + sErrors > 0)
			System.err.println(sErrors + " severe errors, " + rErrors + " errors, " + warning + " warnings, "
					+ info + " informational messages");
		// Informational messages and warnings never make the result true, so they do not fail the
		// compilation on their own.
		return rErrors + sErrors > 0;
	}
}
