/*
 * Stores an alphanumeric edited item by laying values over a picture that is expanded once, with
 * one picture character per memory byte from curOffset to end. Data positions ('9', 'A', 'X') take
 * source bytes in order, while '0', '/' and 'B' insert fixed bytes. When editing is off, every
 * position acts as 'A', which gives a plain left-aligned copy padded with spaces. Text and
 * byte-array stores end in set(byte[], int, int, boolean), and figurative values go through
 * setAll.
 */
package com.veltera.types;

import com.veltera.rts.IPicAlphaEdit;

public final class PicAlphaEdit extends PicX implements EncBytes, IPicAlphaEdit {
    private static final long serialVersionUID = 123L;
    /**
     * One-byte source used by setZero.
     */
    private static final byte[] zeros = {C_0};
    private char [] picture ;
    /**
     * len and end are cached at construction; updateEnd refreshes end, the exclusive memory bound
     * of the loops.
     */
    protected int len;
    protected int end;
    /**
     * When false, set and setAll treat every position as 'A'.
     */
    private boolean editEnabled = true;

    public PicAlphaEdit(byte[] mem, int offs, int phisicLen, int dimSize[], int dim[], String name, String pic, boolean pComma) {
        super(mem, offs, phisicLen, dimSize, dim, name, pComma, false);
        this.picture = PictureAnalyzer.expandParenthesis(pic).toCharArray();
        len = getLen();
        end = getEnd();
    }

    public PicAlphaEdit(CobolVar parent, int offs, int phisicLen, int dimSize[], int dim[], String name, String pic, boolean pComma) {
        super(parent, offs, phisicLen, dimSize, dim, name, pComma, false);
        this.picture = PictureAnalyzer.expandParenthesis(pic).toCharArray();
        len = getLen();
        end = getEnd();
    }

    public boolean set(String value) {
        return set(bytes(value));
    }

    public boolean set(byte[] src) {
        return set(src, 0, src.length, true);
    }

    public void setAllZero() {
        setAll(C_0);
    }

    public void setLowValues() {
        setAll((byte)0);
    }

    public void setHighValues() {
        setAll((byte)0xFF);
    }

    /**
     * Fills the data positions with b while still inserting '0', '/' and 'B', so setAllZero on
     * "XX/XX" gives C_0, C_0, slash, C_0, C_0. The picture needs at least end - curOffset
     * characters.
     */
    private void setAll(byte b) {
        byte[] mem = getMemory();
        for (int j = curOffset, pIdx = 0; j < end; j++, pIdx++) {
            char c = editEnabled ? picture[pIdx] : 'A';
            switch (c) {
            case '9':
            case 'X':
                mem[j] = b;
                break;
            case '0':
                mem[j] = C_0;
                break;
            case '/':
                mem[j] = C_SLASH;
                break;
            case 'B':
                mem[j] = C_SPACE;
                break;
            default:
                mem[j] = b;
                break;
            }
        }
    }

    /**
     * Feeds a single C_0 byte: the first data position gets it, later '9' positions get C_0 and
     * later 'A'/'X' positions stay spaces.
     */
    public void setZero() {
        set(zeros, 0, 1, true);
    }

    public void setSpace() {
        setAll(C_SPACE);
    }

    /**
     * With storeValueWithoutEdit the source is moved with editing off, and editing is then
     * switched on whatever its earlier state.
     */
    void internalSet(CobolVar cv) {
        if (PictureAnalyzer.storeValueWithoutEdit) {
            editEnabled = false;
            cv.moveTo(this);
            editEnabled = true;
        } else {
            cv.moveTo(this);
        }
    }

    /**
     * Clears the field to spaces first, so positions that get nothing stay blank. '9' takes the
     * next source byte, or C_0 once the source runs out; 'A' and 'X' take the next byte or stay
     * blank. "99/99" with "12" gives "12/00", and "XXBXX" with "ABCD" gives "AB CD".
     */
    public boolean set(byte[] src, int offs, int len, boolean filling) {
        int valueLen;
        byte[] mem = getMemory();
        boolean error = false;
        for (int k = curOffset; k < end; k++) {
            mem[k] = C_SPACE;
        }
        valueLen = len;
        int vIdx = 0;
        for (int j = curOffset, pIdx = 0; j < end; j++, pIdx++) {
            char c = editEnabled ? picture[pIdx] : 'A';
            switch (c) {
            case '9':
                if (vIdx < valueLen) {
                    mem[j] = src[offs + vIdx++];
                } else {
                    mem[j] = C_0;
                }
                break;
            case 'A':
            case 'X':
                if (vIdx < valueLen) {
                    mem[j] = src[offs + vIdx++];
                }
                break;
            case '0':
                mem[j] = C_0;
                break;
            case '/':
                mem[j] = C_SLASH;
                break;
            case 'B':
                mem[j] = C_SPACE;
                break;
            // Any other picture character keeps the space and uses no source byte.
            default:
                break;
            }
        }
        return error && vIdx < valueLen;
    }

    public void defaultInitialize() {
        this.setSpace();
    }

    protected int getCategory() {
        return 3;
    }

    protected void updateEnd() {
        end = getEnd();
    }

    public String getPicture() {
        return new String(picture);
    }

    public void enableEdit() {
        editEnabled = true;
    }

    public void disableEdit() {
        editEnabled = false;
    }
}
