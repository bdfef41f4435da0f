/*
 * Writes a hex and character dump of a chunk's bytes to a PrintWriter, sixteen bytes per line
 * grouped in fours, with the hex digits followed by a bracketed character column. Consecutive
 * identical lines are collapsed, and a run of repeats is reported with a message from the dump
 * resource bundle instead of being printed again. A chunk longer than the size limit produces only
 * a message, and a null chunk or one with base address zero produces nothing.
 */
package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ChunkHexDumper {
    
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("com.cymevel.vcobol.impl.dump");
    private static final int MAX_DUMP_SIZE = 32768;

    private final PrintWriter pw;

    public ChunkHexDumper(PrintWriter pw) {
        this.pw = pw;
    }

    /**
     * Letters, digits and the listed punctuation are shown as themselves. Every other byte shows
     * as a dot, including bytes above 0x7F, which are negative as a byte and so become chars far
     * above the ASCII range.
     */
    private void toAsc(byte b, StringBuilder sb) {
        char c = (char)b;
        if (c >= 'A' && c <= 'Z') {
            sb.append(c);
        } else if (c >= 'a' && c <= 'z') {
            sb.append(c);
        } else if (c >= '0' && c <= '9') {
            sb.append(c);
        } else {
            switch (c) {
                case ' ':
                case '?':
                case '!':
                case '(':
                case ')':
                case '+':
                case '*':
                case '/':
                case '-':
                case ',':
                case ';':
                case ':':
                case '>':
                case '<':
                case '=':
                case '"':
                case '%':
                case '\\':
                case '\'':
                    sb.append(c);
                    break;
                default:
                    sb.append('.');
            }
        }
    }

    private void toHex(byte b, StringBuilder sb) {
        // Negative bytes are shifted into 0..255, so -1 becomes 255 and prints "ff"; a
        // single-digit result gets a leading zero so that every byte takes two characters.
        int i = b;
        if (i < 0) {
            i+= 256;
        }
        String s = Integer.toHexString(i);
        if (s.length() == 1) {
            sb.append('0');
        }
        sb.append(s);
    }

    /**
     * Pads the builder up to a total length of amount, not by amount; a builder that is already
     * that long is left unchanged.
     */
    private void fill(StringBuilder sb, int amount, char c) {
        int n = sb.length();
        for (int i = n; i < amount; i++) {
            sb.append(c);
        }
    }

    public void dump(Chunk c) {
        if (c == null || c.getBaseAddress() == 0L) {
            return;
        }

        if (c.getLength() > MAX_DUMP_SIZE) {
            pw.println(MessageFormat.format(BUNDLE.getString("message.toobigtodump"), MAX_DUMP_SIZE));
            return;
        } else {
            String ltsMessage = BUNDLE.getString("message.linesthesame");
            StringBuilder hexsb = new StringBuilder();
            StringBuilder ascsb = new StringBuilder();
            int length = c.getLength();
            int sameCount = 0;
            String lastLine = "";
            String line;

            for (int i = 0; i < length; i++) {
                byte b = c.getByte(i);
                toHex(b, hexsb);
                toAsc(b, ascsb);

                // The line is complete after every sixteenth byte. Group spaces are added only
                // after bytes 3, 7 and 11 of each line, so a full line has 35 hex characters and
                // 19 character-column characters.
                if (i % 16 == 15) {
                    line = hexsb + " [" + ascsb + "]";

                    // A line equal to the last one printed is only counted. When a different line
                    // arrives, a single repeat is printed as it is, and a longer run is summarised
                    // with its count.
                    if (line.equals(lastLine)) {
                        sameCount++;
                    } else {
                        if (sameCount != 0) {
                            if (sameCount == 1) {
                                pw.println(lastLine);
                            } else {
                                pw.println(MessageFormat.format(ltsMessage, sameCount));
                            }
                            sameCount = 0;
                        }
                        pw.println(line);
                        lastLine = line;
                    }

                    hexsb.setLength(0);
                    ascsb.setLength(0);
                } else if (i % 4 == 3) {
                    hexsb.append(' ');
                    ascsb.append(' ');
                }
            }

            /*
             * If the in-loop detection of whether or not the last line is
             * repeated has failed, we must print the repetition.
             * The unpleasant -1 detailed below is for the situation in
             * which the repetition is at the very end of a 16-byte
             * aligned memory dump.
             */
            if (sameCount != 0) {
                // For example, a line followed by three identical lines: the first is printed in
                // the loop and sameCount reaches 3, so this reports 2 and then prints the line
                // once more.
                if (sameCount > 1) {
                    sameCount--;
                    pw.println(MessageFormat.format(ltsMessage, sameCount));
                }
                pw.println(lastLine);
            }

            if (length % 16 != 0) {
                // A partial final line is padded to the full-line widths of 35 and 19 so that its
                // bracketed column lines up. It is never checked for repeats.
                fill(hexsb, 35, ' ');
                fill(ascsb, 19, ' ');
                line = hexsb + " [" + ascsb + "]";
                pw.println(line);
            }
        }
    }
}
