/*
 * Formats a number into display text according to a COBOL edit picture and stores that text as
 * bytes. set makes two passes over the expanded picture. The first pass counts integer and decimal
 * digit positions. The second pass walks the picture again, taking one digit per digit position
 * from a zero-padded digit string. Along the way it suppresses leading zeros, blanks or stars
 * insertion characters before the first significant one, and writes sign, CR or DB.
 * startSignificance then places a floating $, + or - just left of the first significant character.
 * The finished text goes to PicX.set.
 */
package com.veltera.types;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Numeric-edited item. A value moved in is written through the picture: 9 digit, Z and * zero
 * suppression, a repeated $, + or - floating insertion, '.' ',' B 0 / insertion, a single + - $,
 * CR and DB. DECIMAL-POINT IS COMMA swaps the roles of '.' and ','. Read as a number, the item
 * gives the value its text shows.
 */
public class PicNumEdit extends PicX {
    private static final long serialVersionUID = 1L;
    /**
     * The picture with repeat counts written out and upper-cased; both passes of set walk it one
     * symbol at a time.
     */
    private final char[] picture;

    public PicNumEdit(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma, String pic) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, false);
        picture = PictureAnalyzer.expandParenthesis(pic).toCharArray();
    }

    private int count(char c) {
        int n = 0;
        for (char p : picture) {
            n += p == c ? 1 : 0;
        }
        return n;
    }

    /**
     * Returns true when high-order digits did not fit.
     */
    public boolean set(CobolNum value) {
        char point = isDecPointComma ? ',' : '.';
        // A floating symbol needs two or more of the same sign character; $ is checked before +
        // and + before -. With none, floating is 0 and matches no picture symbol.
        char floating = count('$') > 1 ? '$' : count('+') > 1 ? '+' : count('-') > 1 ? '-' : 0;
        boolean star = count('*') > 0;
        int intDigits = 0, decDigits = 0;
        boolean afterPoint = false, first = true;
        // The first floating symbol only reserves room for the sign, while each later one counts
        // as a digit position, like 9, Z and *. For example, "$$$9.99" gives 3 integer digits and
        // 2 decimal digits.
        for (char c : picture) {
            if (c == point || c == 'V') {
                afterPoint = true;
            } else if (c == floating && first) {
                first = false;
            } else if (c == '9' || c == 'Z' || c == '*' || c == floating) {
                if (afterPoint) {
                    decDigits++;
                } else {
                    intDigits++;
                }
            }
        }
        BigDecimal v = value.bigDecimalValue();
        boolean neg = v.signum() < 0;
        String d = v.abs().setScale(decDigits, RoundingMode.DOWN).unscaledValue().toString();
        boolean cut = d.length() > intDigits + decDigits;
        // When there are too many digits, the low-order ones are kept: picture ZZ9 with 1234
        // stores 234 and set returns true.
        d = cut ? d.substring(d.length() - intDigits - decDigits) : NumericVar.zeros(intDigits + decDigits - d.length()) + d;
        // The character that startSignificance writes: the sign for a floating + or -, otherwise
        // '$'.
        char sign = floating == '+' ? (neg ? '-' : '+') : floating == '-' ? (neg ? '-' : ' ') : '$';
        StringBuilder out = new StringBuilder();
        boolean significant = false, suppressing = false;
        int di = 0, lastBlank = -1;
        // Reset so the second pass again treats the first floating symbol as the sign position
        // only.
        first = true;
        for (int i = 0; i < picture.length; i++) {
            char c = picture[i];
            if (c == 'V') {
                continue;
            } else if (c == floating && first) {
                first = false;
                suppressing = true;
                lastBlank = out.length();
                out.append(' ');
            } else if (c == '9' || c == 'Z' || c == '*' || c == floating) {
                char digit = d.charAt(di++);
                // A leading zero under Z, * or a floating symbol is blanked, or starred under *.
                // Under 9 it is printed and starts significance.
                if (!significant && digit == '0' && c != '9') {
                    suppressing = true;
                    if (c == floating) {
                        lastBlank = out.length();
                    }
                    out.append(c == '*' ? '*' : ' ');
                } else {
                    significant = startSignificance(out, significant, floating, lastBlank, sign);
                    out.append(digit);
                }
            } else if (c == point) {
                // The point is blanked only when no digit has shown yet, every remaining digit is
                // zero, no floating symbol exists, suppression has begun and no 9 follows it.
                if (!significant && d.substring(di).replace("0", "").isEmpty() && floating == 0 && suppressing
                        && String.valueOf(picture).indexOf('9', i) < 0) {
                    out.append(star ? c : ' ');
                } else {
                    significant = startSignificance(out, significant, floating, lastBlank, sign);
                    out.append(c);
                }
            } else if (c == 'C' || c == 'D') {
                out.append(neg ? (c == 'C' ? "CR" : "DB") : "  ");
                // CR and DB each take two picture characters; the extra step skips the R or B, so
                // that B is not read again as an insertion blank.
                i++;
            } else if (c == '+' || c == '-') {
                out.append(neg ? '-' : c == '+' ? '+' : ' ');
            } else if (c == '$') {
                out.append('$');
            } else if (c == 'B' || c == '0' || c == '/' || c == ',' || c == '.') {
                // Before significance, an insertion character becomes the last blank, so the
                // floating symbol can land right next to the first digit.
                if (suppressing && !significant && floating != 0) {
                    lastBlank = out.length();
                }
                out.append(suppressing && !significant ? (star ? '*' : ' ') : c == 'B' ? ' ' : c);
            } else {
                out.append(c);
            }
        }
        // A zero value under a picture with no 9 is written as all spaces, or all stars with only
        // the decimal point kept when the picture has *.
        if (v.signum() == 0 && count('9') == 0 && suppressing) {
            for (int i = 0; i < out.length(); i++) {
                out.setCharAt(i, star && out.charAt(i) != point ? '*' : star ? point : ' ');
            }
        }
        // out has one character per picture symbol except V, which adds none.
        super.set(bytes(out.toString()), 0, out.length(), true);
        return cut;
    }

    /**
     * Places the floating symbol left of the first significant character.
     */
    private static boolean startSignificance(StringBuilder out, boolean significant, char floating, int lastBlank, char sign) {
        // Only the first call in a pass changes anything. Tracing "$$$9.99" with 5.5 gives "
        // 5.50" so far; this call then overwrites the last blank, making "  $5.50".
        if (!significant && floating != 0 && lastBlank >= 0) {
            out.setCharAt(lastBlank, sign);
        }
        return true;
    }

    void internalSet(CobolVar cv) {
        cv.moveTo(this);
    }

    public void setZero() {
        set(CobolNum.noo(0, 0));
    }

    /**
     * An edited item starts out holding the edited form of zero.
     */
    public void defaultInitialize() {
        setZero();
    }
}
