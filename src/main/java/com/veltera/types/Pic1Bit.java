/*
 * Packs a PIC 1 item into real bits of shared memory, starting at a bit offset inside the first
 * byte and running from the most significant bit across byte boundaries. It reuses Pic1's
 * getBitValue overloads to build a '0'/'1' string of bitLength characters and stores it with
 * setBits, which touches only the item's own bits; toString and tolong read back along the same
 * bit path. Array elements and substring views are found by turning a bit count into a byte step
 * plus a bit offset. That bit offset is held in currBitOffset, while bitOffset stays the declared
 * start.
 */
package com.veltera.types;

import com.veltera.rts.Factory;
import com.veltera.rts.VelteraRuntimeException;

/**
 * PIC 1 item stored as real bits, starting at a bit offset inside its first byte.
 */

public class Pic1Bit extends Pic1 {
    /**
     * Bit offset (0 is the most significant bit) of the item's start within its first byte;
     * element positions are computed from it.
     */
    private int bitOffset;
    /**
     * Bit offset of this instance, changed by intAt for array elements; every read and write
     * starts here.
     */
    private int currBitOffset;
    /**
     * Number of bits in the item, apart from memLen, which counts bytes.
     */
    private int bitLength;

    public Pic1Bit(byte[] mem, int offs, int memLen, int dimSize[], int dim[], String name, boolean decComma, int bitOffs, int bitLen) {
        super(mem, offs, memLen, dimSize, dim, name, decComma);
        bitOffset = bitOffs;
        currBitOffset = bitOffs;
        bitLength = bitLen;
    }

    public Pic1Bit(CobolVar parent, int offs, int memLen, int dimSize[], int dim[], String name, boolean decComma, int bitOffs, int bitLen) {
        super(parent, offs, memLen, dimSize, dim, name, decComma);
        bitOffset = bitOffs;
        currBitOffset = bitOffs;
        bitLength = bitLen;
    }

    /**
     * These overrides make Pic1's getBitValue size its output to bitLength.
     */
    public int getBitOffset() {
        return currBitOffset;
    }

    public int getBitLength() {
        return bitLength;
    }

    /**
     * Same validation and return value as Pic1.set(String), but the result is written as packed
     * bits.
     */
    public boolean set(String value) {
        StringBuilder result = new StringBuilder();
        boolean err = getBitValue(value, result);
        setBits(result);
        return err;
    }

    /**
     * Walks from currBitOffset and moves to the next byte after bit 7. Each '1' ORs in SET_BIT and
     * each '0' ANDs with UNSET_BIT, so other bits in shared bytes stay as they are. With
     * currBitOffset 6 and 4 bits, it writes bits 6 and 7 of the first byte and bits 0 and 1 of the
     * next.
     */
    private void setBits(StringBuilder bits) {
        byte mem[] = getMemory();
        int offs = getOffset();
        for (int i = 0, bitIdx = currBitOffset; i < bitLength; i++, bitIdx++) {
            if (bitIdx == 8) {
                bitIdx = 0;
                offs++;
            }
            if (bits.charAt(i) == '1') {
                mem[offs] |= SET_BIT[bitIdx];
            } else {
                mem[offs] &= UNSET_BIT[bitIdx];
            }
        }
    }

    public boolean set(boolean value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        setBits(result);
        return false;
    }

    public boolean set(byte value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        setBits(result);
        return false;
    }

    public boolean set(short value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        setBits(result);
        return false;
    }

    public boolean set(int value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        setBits(result);
        return false;
    }

    public boolean set(long value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(value, result);
        setBits(result);
        return false;
    }

    public boolean set(float value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(FloatingPointConverter.floatToIntBits(value), result);
        setBits(result);
        return false;
    }

    public boolean set(double value) {
        StringBuilder result = new StringBuilder();
        this.getBitValue(FloatingPointConverter.doubleToLongBits(value), result);
        setBits(result);
        return false;
    }

    /**
     * Reads along the same bit path as setBits, most significant bit of the item first.
     */
    public String toString() {
        byte mem[] = getMemory();
        int offs = getOffset();
        StringBuilder result = new StringBuilder();
        for (int i = 0, bitIdx = currBitOffset; i < bitLength; i++, bitIdx++) {
            if (bitIdx == 8) {
                bitIdx = 0;
                offs++;
            }
            if ((mem[offs] & SET_BIT[bitIdx]) == 0) {
                result.append('0');
            } else {
                result.append('1');
            }
        }
        return result.toString();
    }

    /**
     * Starts at BIT_MASK index 64 - bitLength so the item's last bit becomes the value 1; bits 1,
     * 0, 1 give 5.
     */
    public long tolong() {
        byte mem[] = getMemory();
        int offs = getOffset();
        long result = 0;
        for (int i = BIT_MASK.length - bitLength, bitIdx = currBitOffset; i < BIT_MASK.length; i++, bitIdx++) {
            if (bitIdx == 8) {
                bitIdx = 0;
                offs++;
            }
            if ((mem[offs] & SET_BIT[bitIdx]) != 0) {
                result |= BIT_MASK[i];
            }
        }
        return result;
    }

    /**
     * The inherited intAt places the element by byte; the bit offset inside that byte is then set
     * from the same bit count.
     */
    public CobolVar intAt(int[] idxs) {
        Pic1Bit result = (Pic1Bit)super.intAt(idxs);
        result.currBitOffset = getBitOffsetIncr(idxs);
        return result;
    }

    /**
     * ix is 1-based, so element 1 lies zero bits from the start.
     */
    public CobolVar intAt(int ix) {
        Pic1Bit result = (Pic1Bit)super.intAt(ix);
        result.currBitOffset = getBitOffsetIncr(ix - 1, 0);
        return result;
    }

    /**
     * Here dimensionsSize counts bits per element, and d is how far the element lies past the end
     * of the first byte: below zero it stays in that byte, otherwise the step is d / 8 + 1 bytes.
     * With bitOffset 5, 3-bit elements and index 2, the 6 bits give d 3, so one byte forward.
     */
    protected int getOffsetIncr(int idx, int dimIdx) {
        int d = idx * dimensionsSize[dimIdx] - 8 + bitOffset;
        if (d < 0) {
            return 0;
        } else if (d == 0) {
            return 1;
        }
        return (d / 8) + 1;
    }

    /**
     * Same conversion, taking the bit count from the inherited multi-dimension calculation.
     */
    protected int getOffsetIncr(int[] idxs) {
        int d = super.getOffsetIncr(idxs) - 8 + bitOffset;
        if (d < 0) {
            return 0;
        } else if (d == 0) {
            return 1;
        }
        return (d / 8) + 1;
    }

    /**
     * Gives the bit within the byte that getOffsetIncr selects: the example above gives d % 8 = 3,
     * so absolute bit 11 is byte 1, bit 3.
     */
    private int getBitOffsetIncr(int idx, int dimIdx) {
        int nBits = idx * dimensionsSize[dimIdx];
        int d = nBits - 8 + bitOffset;
        if (d < 0) {
            return nBits + bitOffset;
        } else if (d == 0) {
            return 0;
        }
        return d % 8;
    }

    /**
     * Multi-dimension counterpart, using the inherited bit count.
     */
    private int getBitOffsetIncr(int[] idxs) {
        int nBits = super.getOffsetIncr(idxs);
        int d = nBits - 8 + bitOffset;
        if (d < 0) {
            return nBits + bitOffset;
        } else if (d == 0) {
            return 0;
        }
        return d % 8;
    }

    /**
     * Bits from start to the end of the item.
     */
    public Pic1Bit subBit(int start) {
        return subBit(start, getBitLength() - ((start) - 1));
    }

    /**
     * Bit-level form of Pic1.subBit, with the same range check, substringCheck handling and
     * clamping, but counted in bits and starting at the bit reached from currBitOffset.
     */
    public Pic1Bit subBit(int start, int bitLen) {
        int len = getBitLength();
        Pic1Bit result;
        if (checkSubLen(start, bitLen, len) <= 0) {
            switch (substringCheck) {
                case -1:
                    Factory.log("CHECK SUBSTRING: detected index out of bound " +
                        name + "(" + start + ":" + bitLen + ") [" + len +"]");
                    break;
                case 1:
                    throw new VelteraRuntimeException(1,
                        name + "(" + start + ":" + bitLen + ") [" + len +"]");
            }
        }
        if (start < 1) {
            start = 1;
        }
        if (!substr0lenAll && bitLen <= 0) {
            result = new Pic1Bit(new byte[0], 0, 0, null, null, "", false, 0, 0);
        } else {
            if (bitLen <= 0) {
                bitLen = len - start + 1;
            } else {
                // With Factory.substrUnbound, the limit is every bit left in the backing memory
                // after this item's starting bit.
                int maxLen = Factory.substrUnbound ? (getMemory().length - getOffset()) * 8 - currBitOffset : len;
                bitLen = Math.max(0, Math.min(bitLen, maxLen - start + 1));
            }
            // Splits start into a byte step and a bit offset. For example, currBitOffset 6 and start 4
            // give d 1, so the view starts at the next byte, bit 1.
            int nBits = start - 1;
            int d = nBits - 8 + currBitOffset;
            int bitOffs;
            int incrOffs;
            if (d < 0) {
                bitOffs = nBits + currBitOffset;
                incrOffs = 0;
            } else if (d == 0) {
                bitOffs = 0;
                incrOffs = 1;
            } else {
                bitOffs = d % 8;
                incrOffs = (d / 8) + 1;
            }
            result = new Pic1Bit(getMemory(), getOffset() + incrOffs,
                    bitLen / 8, null, null, name, isDecPointComma, bitOffs, bitLen);
            if (memory.isDynamic()) {
                result.memory = new MemMan(getMemory());
            }
        }
        return result;
    }

}
