package com.veltera.debugger;

import com.veltera.debugger.commands.DebugCommand;

import java.util.ArrayList;
import java.util.List;

/**
 * Token reader of a typed debugger line. Each delimiter is a token of its own; a blank run is one
 * token that getAllToken returns and getToken skips. A quoted string is one token, quotes kept.
 */
public class DebugTM {

	/** A place in the line that rewindToMarker goes back to. */
	public static class Marker {
		private final int pos;

		private Marker(int pos) {
			this.pos = pos;
		}
	}

	private final List tokens = new ArrayList();
	private final DebugCommand[] cmds;
	private int pos;
	/** The positions before each read, so that a token can be given back. */
	private final List history = new ArrayList();

	public DebugTM(String line, String delims, DebugCommand[] cmds) {
		this.cmds = cmds;
		int i = 0;
		int n = line.length();
		while (i < n) {
			char c = line.charAt(i);
			int j = i + 1;
			if (Character.isWhitespace(c)) {
				while (j < n && Character.isWhitespace(line.charAt(j)))
					j++;
			} else if (c == '"' || c == '\'') {
				while (j < n && line.charAt(j) != c)
					j++;
				if (j < n)
					j++;
			} else if (delims.indexOf(c) < 0) {
				while (j < n && delims.indexOf(line.charAt(j)) < 0 && !Character.isWhitespace(line.charAt(j))
						&& line.charAt(j) != '\'')
					j++;
			}
			tokens.add(line.substring(i, j));
			i = j;
		}
	}

	private String next(boolean skipBlanks) {
		history.add(Integer.valueOf(pos));
		if (skipBlanks)
			while (pos < tokens.size() && ((String) tokens.get(pos)).trim().length() == 0)
				pos++;
		return pos < tokens.size() ? (String) tokens.get(pos++) : null;
	}

	/** The next token other than blanks, or null at the end. */
	public String getToken() {
		return next(true);
	}

	/** The next token, blanks included, or null at the end. */
	public String getAllToken() {
		return next(false);
	}

	/** As getToken; a comma is a token of its own. */
	public String getTokenAndComma() {
		return next(true);
	}

	public void ungetToken() {
		if (!history.isEmpty())
			pos = ((Integer) history.remove(history.size() - 1)).intValue();
	}

	public void ungetAllToken() {
		ungetToken();
	}

	/** The tokens left, blanks not counted. */
	public int countTokens() {
		int c = 0;
		for (int i = pos; i < tokens.size(); i++)
			if (((String) tokens.get(i)).trim().length() > 0)
				c++;
		return c;
	}

	public int countAllTokens() {
		return tokens.size() - pos;
	}

	public Marker setMarker() {
		return new Marker(pos);
	}

	public void rewindToMarker(Marker m) {
		pos = m.pos;
		history.clear();
	}

	/**
	 * The id of the command a word names: its word, "?" for help, its alias in Settings, or a
	 * beginning that only one command has (a command that wants its whole word needs it). Null gives
	 * -1; a word no command has gives error 2.
	 */
	public int getCommand(String word) throws DebuggerException {
		if (word == null)
			return -1;
		if (word.equals("?"))
			word = "help";
		int found = -1;
		for (int i = 0; i < cmds.length; i++) {
			String id = cmds[i].getStringId();
			if (id.equalsIgnoreCase(word)
					|| word.equalsIgnoreCase(Settings.getCommandAlias(Settings.COMMAND_ALIAS_PREFIX + id)))
				return cmds[i].getId();
			if (!cmds[i].isWholeWord() && id.toLowerCase().startsWith(word.toLowerCase())) {
				if (found >= 0)
					throw new DebuggerException(3, "'" + word + "'");
				found = cmds[i].getId();
			}
		}
		if (found < 0)
			throw new DebuggerException(2, "'" + word + "'");
		return found;
	}
}
