/*
 * Reads one command line at a time from an input stream and edits it with a small subset of vi key
 * bindings. It echoes each change by reprinting the prompt and line after a carriage return. Each
 * call starts in insertion mode. Escape switches to command mode, where keys move the cursor,
 * delete characters, switch to insert or overwrite modes, or walk the history. Enter (code 13)
 * returns the line. Non-empty lines are added to a history kept across calls, skipping a line
 * equal to the previous entry.
 */
package com.veltera.debugger.commandline;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.util.ArrayList;

/**
 *Emulate readline of vi.
 */
public class VIStyleConsole {
    
    private static final int COMMAND_MODE = 0;
    private static final int INSERTION_MODE = 1;
    private static final int OVERWRITE_MODE = 2;
    private static final int OVERWRITE_1CHAR_MODE = 3;

    private static final int ESCAPE_CODE = 27;

    private static final int ENTER_CODE = 13;

    private static final int FIRST_PRINTABLE_CHAR_CODE = 32;

    private static final int LAST_PRINTABLE_CHAR_CODE = 126;

    private static final int BACKSPACE_CODE = 127;
    
    /**
     * Holds the line being edited, and persists between calls only when an empty line was entered.
     */
    private StringBuffer command = new StringBuffer();
    
    private int cursorPosition = 0;
    
    private ArrayList history = new ArrayList();

    /**
     * -1 means no history entry is selected. It is reset to -1 after each non-empty line.
     */
    private int historyIndex = -1; 

    private Reader reader;
    
    private String prompt;
    
    private PrintStream sysOut;

    public VIStyleConsole(String prompt) {
        this(prompt, System.out, System.in);
    }
    
    /**
     * Constructor.
     * @param prompt
     * @param sysOut the system out
     * @param sysIn the system in
     */
    public VIStyleConsole(String prompt, PrintStream sysOut, InputStream sysIn) {
        this.sysOut = sysOut;
        reader = new BufferedReader(new InputStreamReader(sysIn));
        this.prompt = prompt;
        if (this.prompt == null) {
            this.prompt = "";
        }
    }
    
    /**
     * Read the command line.
     * @return String
     */
    public String readLine() {
        int mode = INSERTION_MODE;
        int c;
        while (true) {
            try {
                c = reader.read();
            } catch (IOException e) {
                return null;
            }
            if (c == -1) {
                return null;
            }
            // Backspace and Escape are handled before the mode switch. They fall through it
            // harmlessly because neither is printable nor a command-mode key. A line feed (10) is
            // ignored for the same reason.
            if (c == BACKSPACE_CODE) {
                deleteBeforeCursor();
            } else if (c == ENTER_CODE) {
                return addCommand();
            } else if (c == ESCAPE_CODE && mode != COMMAND_MODE) {
                mode = COMMAND_MODE;
            }
            switch (mode) {
            case INSERTION_MODE:
                if (c >= FIRST_PRINTABLE_CHAR_CODE && c <= LAST_PRINTABLE_CHAR_CODE) {
                    // Inserting in mid-line reprints the whole line and then moves the cursor one
                    // step right. Appending at the end just echoes the character.
                    if (cursorPosition < command.length()) {
                        command.insert(cursorPosition, (char)c);
                        sysOut.print("\r"+prompt+command);
                        setCursorPosition(cursorPosition + 1);
                    } else {
                        command.append((char)c);
                        sysOut.print((char)c);
                        cursorPosition++;
                    }
                }
                break;
            case OVERWRITE_1CHAR_MODE:
            case OVERWRITE_MODE:
                if (c >= FIRST_PRINTABLE_CHAR_CODE && c <= LAST_PRINTABLE_CHAR_CODE) {
                    if (cursorPosition < command.length()) {
                        command.setCharAt(cursorPosition, (char)c);
                        sysOut.print("\r"+prompt+command);
                        // In single-character mode the cursor stays on the replaced character. At
                        // the end of the line nothing changes, but that mode still reverts to
                        // command mode.
                        setCursorPosition(mode == OVERWRITE_MODE ? cursorPosition + 1 : cursorPosition);
                    }
                    if (mode == OVERWRITE_1CHAR_MODE) {
                        mode = COMMAND_MODE;
                    }
                }
                break;
            case COMMAND_MODE:
                switch (c) {
                case 'i':
                    mode = INSERTION_MODE;
                    break;
                case 'R':
                    mode = OVERWRITE_MODE;
                    break;
                case 'r':
                    mode = OVERWRITE_1CHAR_MODE;
                    break;
                case 'h':
                    left();
                    break;
                case 'l':
                    right();
                    break;
                case 'X':
                    deleteBeforeCursor();
                    break;
                case 'x':
                    deleteAtCursor();
                    break;
                case 'j':
                    down();
                    break;
                case 'k':
                    up();
                    break;
                }
            }
        }
    }
    
    /**
     * Prints a trailing space to blank the character left over from the longer line. For example,
     * with "abc" and the cursor at 1, the line becomes "ac", and the prompt and "a" are reprinted
     * to leave the cursor after "a".
     */
    private void deleteAtCursor() {
        if (cursorPosition < command.length()) {
            command.deleteCharAt(cursorPosition);
            sysOut.print("\r"+prompt+command+" ");
            setCursorPosition(cursorPosition);
        }
    } 
    
    private void deleteBeforeCursor() {
        if (cursorPosition > 0) {
            command.deleteCharAt(cursorPosition - 1);
            sysOut.print("\r"+prompt+command+" ");
            setCursorPosition(cursorPosition - 1);
        }
    }

    private void left() {
        if (cursorPosition > 0) {
            setCursorPosition(cursorPosition - 1);
        }
    }

    private void right() {
        if (cursorPosition < command.length()) {
            setCursorPosition(cursorPosition + 1);
        }
    }
    
    private void down() {
        // Stops at the newest entry, and nothing happens while no entry is selected.
        if (historyIndex >= 0 && historyIndex < history.size() - 1) {
            setHistoryIndex(historyIndex + 1);
        } 
    }

    private void up() {
        if (historyIndex > 0) {
            setHistoryIndex(historyIndex - 1);
        } else if (historyIndex < 0 && history.size() > 0) {
            setHistoryIndex(history.size() - 1);
        } 
    }

    private void setHistoryIndex(int index) {
        historyIndex = index;
        // Blanks the old prompt and line with spaces before printing the entry, so leftovers of a
        // longer line vanish. The cursor is placed at the end of the entry.
        sysOut.print("\r"+spaces(prompt.length()+command.length()));
        sysOut.print("\r"+prompt+history.get(historyIndex));
        command.delete(0, command.length()).append(history.get(historyIndex).toString());
        cursorPosition = command.length();
    }

    private void setCursorPosition(int index) {
        cursorPosition = index;
        // Reprints the prompt and the part of the line before the cursor, so the terminal cursor
        // ends at that position.
        sysOut.print("\r"+prompt+command.substring(0, cursorPosition));
    }

    private String addCommand() {
        String cmd = command.toString();
        // An empty line is returned as "" without touching the history, buffer or history index.
        if (cmd.length() > 0) {
            if (history.size() == 0 || 
                    !history.get(history.size()-1).equals(cmd)) {
                history.add(cmd);
            }
            command.delete(0, command.length());
            cursorPosition = 0;
            historyIndex = -1;
        } 
        sysOut.print("\n\r");
        return cmd;
    }
    private static String spaces(int n) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < n; i++) {
            buf.append(' ');
        }
        return buf.toString();
    }
}
