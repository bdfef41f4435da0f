/*
 * Maps a data item's declaration onto the layout questions of WHNumberCOBOLFormat, whose helpers
 * read and write the bytes. The constructor classifies the USAGE once into a one-letter code.
 * Every accessor then branches on that code, on the PICTURE's editing and on its decimals.
 * getAsString and store check the edited, float, binary, packed and display forms in the same
 * order. Position and size are the formulas that SubrangeHelper.locate gives for the reference.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.ChunkDescriptor;
import com.cymevel.vcobol.compiler.datamodel.NumericEditedPictureItem;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

import java.math.BigInteger;

/**
 * A numeric data item (numeric or numeric-edited) as a reference names it. Its kind follows its
 * digits: integers of up to 9 and 18 digits are SINT32 and SINT64, decimals of up to 16 digits
 * SFD568, longer ones and edited items SFD160; COMP-1 and COMP-2 are SFB32 and SFB64.
 */
public class WHNumberVariable extends WHNumberCOBOLFormat {

    private final VariableDeclaration vd;
    private final Formula positionFormula;
    private final Formula sizeFormula;
    /**
     * One-letter code of the USAGE: P for packed, N for native binary, B for binary, F and D for
     * the floats, and empty for display.
     */
    private final String usage;

    public WHNumberVariable(VariableName vn) {
        this(vn.getVarDecl(), vn);
    }

    public WHNumberVariable(VariableDeclaration vd, VariableName vn) {
        this(vd, SubrangeHelper.locate(vd, vn));
    }

    WHNumberVariable(VariableDeclaration vd, Formula[] location) {
        this.vd = vd;
        this.positionFormula = location[0];
        this.sizeFormula = location[1];
        // A missing USAGE counts as DISPLAY; each pattern must match the whole word, so COMP-3
        // falls only under P, and a usage matching no pattern is treated as display.
        String u = vd.getUsage() == null ? "DISPLAY" : vd.getUsage();
        if (u.matches("COMP(UTATIONAL)?-3|PACKED-DECIMAL")) {
            usage = "P";
        } else if (u.matches("COMP(UTATIONAL)?-5|INDEX|(UN)?SIGNED-(SHORT|INT|LONG)")) {
            usage = "N";
        } else if (u.matches("COMP(UTATIONAL)?(-[4X])?|BINARY")) {
            usage = "B";
        } else if (u.matches("COMP(UTATIONAL)?-1|FLOAT")) {
            usage = "F";
        } else if (u.matches("COMP(UTATIONAL)?-2|DOUBLE")) {
            usage = "D";
        } else {
            usage = "";
        }
    }

    /** Whether the data item is numeric-edited: an edited PICTURE with no X or A. */
    static boolean isNumericEdited(VariableDeclaration vd) {
        // Upper-casing lets a lower-case x or a in the PICTURE count as well.
        return vd.isEdited() && !vd.getPicture().toUpperCase().matches(".*[XA].*");
    }

    private NumericEditedPictureItem getEditedItem() {
        return (NumericEditedPictureItem) WHVariable.getItem(vd);
    }

    public VariableDeclaration getVariableDeclaration() {
        return vd;
    }

    @Override
    public boolean isEdited() {
        return isNumericEdited(vd);
    }

    @Override
    public boolean isSigned() {
        return vd.isSigned();
    }

    @Override
    protected int getScale() {
        // Edited items take their decimals from the parsed picture item, other items from the
        // declaration.
        return isEdited() ? getEditedItem().getNumDecimals() : vd.getDecimals();
    }

    @Override
    protected boolean isSignSeparate() {
        return vd.isSignSeparate();
    }

    @Override
    protected boolean isSignLeading() {
        return vd.isSignLeading();
    }

    @Override
    protected ChunkDescriptor getChunkDescriptor() {
        return WHVariable.getItem(vd).getChunkDescriptor();
    }

    @Override
    protected Formula getPositionFormula() {
        return positionFormula;
    }

    @Override
    protected Formula getSizeFormula() {
        return sizeFormula;
    }

    /** The digits of the PICTURE; for PIC X(n) COMP-X those of the largest number of n bytes. */
    @Override
    protected int getLogicalLength() {
        // For example, PIC X(2) COMP-X holds up to 65535, so it has 5 digits.
        return vd.isX() ? BigInteger.ONE.shiftLeft(8 * vd.getPhisicLen()).subtract(BigInteger.ONE).toString().length() : vd.getLogicLen();
    }

    @Override
    protected WHBytes getWHBytes() {
        return new WHBytesManual(getChunkDescriptor().getName(), SubrangeHelper.toWHNumber(positionFormula), SubrangeHelper.toWHNumber(sizeFormula));
    }

    @Override
    protected int getPhysicalLength() {
        return vd.getPhisicLen();
    }

    @Override
    protected boolean isBlank() {
        return vd.isBlankWhenZero();
    }

    @Override
    protected boolean isUsageDisplay() {
        return usage.isEmpty();
    }

    @Override
    protected boolean isNative() {
        return usage.equals("N");
    }

    @Override
    public boolean isBinary() {
        return usage.equals("B") || usage.equals("N");
    }

    public boolean isPacked() {
        return usage.equals("P");
    }

    private boolean isFloat() {
        return usage.equals("F") || usage.equals("D");
    }

    @Override
    protected boolean isAligned() {
        return vd.isSync();
    }

    @Override
    public ArgumentType getArgumentType() {
        if (isFloat()) {
            return usage.equals("F") ? ArgumentType.SFB32 : ArgumentType.SFB64;
        }
        int digits = getAccuracy().getPrecision();
        if (isEdited()) {
            return ArgumentType.SFD160;
        }
        // Decimals are decided before the storage form: PIC S9(5)V99 has 7 digits, so it is SFD568
        // even when binary.
        if (getScale() > 0) {
            return digits <= 16 ? ArgumentType.SFD568 : ArgumentType.SFD160;
        }
        if (isBinary()) {
            // Binary integers go by byte count: 2 bytes give SINT32, up to 8 bytes SINT64, and
            // more SINT128; a 2-byte binary item is therefore SINT32.
            return getPhysicalLength() <= 2 ? ArgumentType.SINT32 : getPhysicalLength() <= 8 ? ArgumentType.SINT64 : ArgumentType.SINT128;
        }
        // Display and packed integers go by digit count: PIC 9(12) is SINT64.
        return digits <= 9 ? ArgumentType.SINT32 : digits <= 18 ? ArgumentType.SINT64 : ArgumentType.SINT128;
    }

    @Override
    public Accuracy getAccuracy() {
        if (isFloat()) {
            return usage.equals("F") ? Accuracy.FLOAT_BINARY_32 : Accuracy.FLOAT_BINARY_64;
        }
        if (isEdited()) {
            return getEditedItem().getAccuracy();
        }
        // Non-edited items use the logical length as the total digits and the declared decimals as
        // the scale.
        return new Accuracy(getLogicalLength(), vd.getDecimals());
    }

    @Override
    public String getAsString() {
        // The form checks come in the same order as in store, so a value is read in the form it is
        // written.
        if (isEdited()) {
            return getAsStringEdited(getEditedItem().getFormatString());
        }
        if (isFloat()) {
            return getAsStringFloat();
        }
        if (isBinary()) {
            return getAsStringBinary();
        }
        if (isPacked()) {
            return getAsStringPacked();
        }
        return isSigned() ? getAsStringDisplaySigned() : getAsStringDisplayUnsigned();
    }

    @Override
    public void store(WHNumber whn, String prefix) {
        if (isEdited()) {
            NumericEditedPictureItem item = getEditedItem();
            // The value is first brought to SFD160 at the item's scale, with extra decimals cut,
            // as storeEdited expects.
            storeEdited(whn.convert(ArgumentType.SFD160, getAccuracy()), prefix, item.getNumDigits(), item.getNumDecimals(),
                    item.getDecimalPointPosition(), item.getFormatString());
        } else if (isFloat()) {
            storeFloat(whn, prefix);
        } else if (isBinary()) {
            storeBinary(whn, prefix);
        } else if (isPacked()) {
            storePacked(whn, prefix);
        } else if (isSigned()) {
            storeDisplaySigned(whn, prefix);
        } else {
            storeDisplayUnsigned(whn, prefix);
        }
    }

    /**
     * Display, packed and edited items keep only their digits, as their storage does; binary items
     * too unless they are native or the truncation setting is NOTRUNC.
     */
    @Override
    public boolean needsTruncation(boolean arithmeticOp) {
        if (isFloat()) {
            return false;
        }
        if (isBinary()) {
            // The truncation setting is read on every call from the current CompilerSettings.
            CompilerSettings settings = Lookup.getDefault().lookup(CompilerSettings.class);
            return !isNative() && settings.getTruncationType() != CompilerSettings.TruncationType.NOTRUNC;
        }
        return true;
    }

    @Override
    public Accuracy getStoreAccuracy() {
        // The store accuracy is the same as the read accuracy.
        return getAccuracy();
    }
}
