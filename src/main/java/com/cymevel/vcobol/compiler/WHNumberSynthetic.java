/*
 * Describes a binary integer of numBytes bytes at offset 0 of the chunk named by the register. It
 * answers the layout questions of WHNumberCOBOLFormat with constants, so that the binary read and
 * write helpers do the work. It is signed or unsigned as given, never scaled, edited or display,
 * and always read as SINT64.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.ChunkDescriptor;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

/**
 * A binary integer of a given byte count at the start of a chunk register, such as a parameter
 * passed BY VALUE.
 */
public class WHNumberSynthetic extends WHNumberCOBOLFormat {

    private final Register register;
    private final int numBytes;
    private final boolean signed;
    private final boolean nat;

    public WHNumberSynthetic(Register register, int numBytes, boolean signed, boolean nat) {
        this.register = register;
        this.numBytes = numBytes;
        this.signed = signed;
        this.nat = nat;
    }

    @Override
    public boolean isSigned() {
        return signed;
    }

    @Override
    protected int getScale() {
        return 0;
    }

    @Override
    protected boolean isSignSeparate() {
        return false;
    }

    @Override
    protected boolean isSignLeading() {
        return false;
    }

    @Override
    protected ChunkDescriptor getChunkDescriptor() {
        return new ChunkDescriptor(register.getName());
    }

    @Override
    protected Formula getPositionFormula() {
        return new ConstantIntegerFormula(0);
    }

    @Override
    protected Formula getSizeFormula() {
        return new ConstantIntegerFormula(numBytes);
    }

    @Override
    protected int getLogicalLength() {
        return numBytes;
    }

    @Override
    protected WHBytes getWHBytes() {
        return new WHBytesRegister(register.getName(), new WHNumberConstant(numBytes));
    }

    @Override
    protected boolean isEdited() {
        return false;
    }

    @Override
    protected int getPhysicalLength() {
        return numBytes;
    }

    @Override
    protected boolean isBlank() {
        return false;
    }

    @Override
    protected boolean isUsageDisplay() {
        return false;
    }

    /**
     * nat comes from the caller and is passed on as the native flag.
     */
    @Override
    protected boolean isNative() {
        return nat;
    }

    @Override
    public boolean isBinary() {
        return true;
    }

    @Override
    protected boolean isAligned() {
        return false;
    }

    @Override
    public ArgumentType getArgumentType() {
        return ArgumentType.SINT64;
    }

    @Override
    public Accuracy getAccuracy() {
        // The digits allowed follow the byte count: up to 2 bytes allow 5, up to 4 bytes allow 10,
        // and more allow 19.
        return new Accuracy(numBytes <= 2 ? 5 : numBytes <= 4 ? 10 : 19, 0);
    }

    @Override
    public String getAsString() {
        return getAsStringBinary();
    }

    @Override
    public void store(WHNumber whn, String prefix) {
        storeBinary(whn, prefix);
    }

    @Override
    public boolean needsTruncation(boolean arithmeticOp) {
        // Values are stored as given, with no high digits cut, and the store accuracy equals the
        // read accuracy.
        return false;
    }

    @Override
    public Accuracy getStoreAccuracy() {
        return getAccuracy();
    }
}
