package com.cymevel.vcobol.impl;

import com.cymevel.vcobol.memory.Chunk;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Note that this class is named <i>DeviceUtil</i> because it is used by
 * both InputDevices and OutputDevices. It is simply a collection of
 * convenience methods used by both sides.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * This method will put the bytes of string s into chunk c, limiting the
     * size of s to the value of l.
     * In addition, the string's bytes are blank padded to fill l.
     * Note this means that string s is not itself padded.
     * @param s String, might be less than l long.
     * @param c Chunk
     * @param p position in chunk
     * @param l maximum number of bytes to copy
     */
    public static void stringToChunk(String s, Chunk c, int p, int l) {
        // getBytes uses ISO-8859-1, so each character takes one byte; characters outside it
        // become '?'.
        byte b[] = s.getBytes(StandardCharsets.ISO_8859_1);
        c.putByteArray(p, Math.min(b.length, l), b);
        // Strings longer than l are cut to l bytes. For example, s "AB" with l 5 stores "AB"
        // followed by 3 spaces.
        if (l > b.length) {
            c.fillLarge(p + b.length, l - b.length, SPACE);
        }
    }

    /**
     * Transform a chunk to a string. Note: this does not trim the string's
     * trailing spaces.
     * @param c chunk
     * @param p position (into the chunk)
     * @param l size (how many bytes to copy into the string)
     * @return a String of size l (copied and translated from components of chunk).
     */
    public static String chunkToString(Chunk c, int p, int l) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < l; i++) {
            // Each byte is widened to a char without sign extension, so bytes above 0x7F become
            // chars 0x80 to 0xFF.
            sb.append((char)(c.getByte(p + i) & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Will attempt to transform a string into a BigDecimal, silently failing
     * if it cannot do so, returning zero in that case.
     * The value of l limits the number of characters examined,
     * and also the decimal point is expected to be a comma or not, depending
     * on the last boolean argument.
     * @param s string
     * @param l size
     * @param decimalPointIsComma whether decimal point is a comma or not
     * @return the number or zero (if string couldn't be parsed.)
     */
    public static BigDecimal stringToBigDecimal(String s, int l, boolean decimalPointIsComma) {
        // Keeps digits, the first sign and the first decimal point as '.', and drops everything
        // else. A sign after the point is dropped, so "1,5-" with comma gives 1.5. A sign after
        // digits is kept, so "12-" fails to parse and gives zero.
        boolean signHit = false;
        boolean decimalPointHit = false;
        StringBuilder sb = new StringBuilder();

        try {
            int sLength = Math.min(s.length(), l);
            for (int i = 0; i < sLength; i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '0':
                    case '1':
                    case '2':
                    case '3':
                    case '4':
                    case '5':
                    case '6':
                    case '7':
                    case '8':
                    case '9':
                        sb.append(c);
                        break;
                    case '+':
                    case '-':
                        if (!signHit) {
                            sb.append(c);
                            signHit = true;
                        }
                        break;
                    case ',':
                        if (decimalPointIsComma && !decimalPointHit) {
                            sb.append('.');
                            decimalPointHit = true;
                            signHit = true;
                        }
                        break;
                    case '.':
                        if (!decimalPointIsComma && !decimalPointHit) {
                            sb.append(c);
                            decimalPointHit = true;
                            signHit = true;
                        }
                        break;
                }
            }
            // A string with no digits ends up empty or just a sign, which throws here and yields
            // zero.
            return new BigDecimal(sb.toString());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Only used inside methods, so declaring it last does not affect initialization.
     */
    private static final byte SPACE = (byte)' ';
}
