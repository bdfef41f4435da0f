package com.veltera.types;

import java.math.BigInteger;

/**
 * USAGE DISPLAY numeric item: one character per digit. An embedded sign is carried by the first
 * (leading) or last digit, which then reads 'p' to 'y' for a negative value; a separate sign is
 * a '+' or '-' byte of its own. Reading also accepts the '{', 'A'-'I', '}', 'J'-'R' signs.
 */
public class PicDisplay extends NumericVar {
    private static final long serialVersionUID = 1L;

    public PicDisplay(Object memOrParent, int offs, int len, int[] dimSize, int[] dim, String name, boolean pComma,
            int digits, int scale, boolean signed, boolean signSeparate, boolean signLeading) {
        super(memOrParent, offs, len, dimSize, dim, name, pComma, digits, scale, signed, signSeparate, signLeading);
    }

    private boolean separate() {
        return signed && signSeparate;
    }

    protected BigInteger getUnscaled() {
        byte[] mem = getMemory();
        int start = curOffset, end = getEnd();
        boolean neg = false;
        if (separate()) {
            neg = mem[signLeading ? start++ : --end] == '-';
        }
        StringBuilder d = new StringBuilder("0");
        for (int i = start; i < end; i++) {
            int c = mem[i] & 0xFF;
            if (c >= 'p' && c <= 'y') {
                neg = true;
                c -= 0x40;
            } else if (c == '}' || c >= 'J' && c <= 'R') {
                neg = true;
                c = c == '}' ? '0' : c - 'J' + '1';
            } else if (c == '{' || c >= 'A' && c <= 'I') {
                c = c == '{' ? '0' : c - 'A' + '1';
            }
            d.append(c >= '0' && c <= '9' ? (char) c : '0');
        }
        BigInteger v = new BigInteger(d.toString());
        return neg && signed ? v.negate() : v;
    }

    protected void putUnscaled(BigInteger value) {
        int n = getLen() - (separate() ? 1 : 0);
        String d = value.abs().toString();
        d = d.length() > n ? d.substring(d.length() - n) : zeros(n - d.length()) + d;
        byte[] b = bytes(d);
        boolean neg = value.signum() < 0;
        if (separate()) {
            byte[] s = new byte[n + 1];
            System.arraycopy(b, 0, s, signLeading ? 1 : 0, n);
            s[signLeading ? 0 : n] = (byte) (neg ? '-' : '+');
            b = s;
        } else if (neg && signed && n > 0) {
            b[signLeading ? 0 : n - 1] += 0x40;
        }
        System.arraycopy(b, 0, getMemory(), curOffset, b.length);
    }
}
