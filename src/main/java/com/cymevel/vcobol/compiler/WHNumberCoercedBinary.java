/*
 * Reads a byte area as a signed, aligned, scale-0 binary item so that
 * WHNumberCOBOLFormat.storeBinary can emit a store into it. The byte count comes from the area's
 * size, which must be a WHNumberConstant. The nat flag picks comp type "5" over "4", which changes
 * both the accessor name and which fast-access sizes apply. Logical and physical length are both
 * that byte count, and the sign is never separate or leading. getAsString throws, so this object
 * can only be a store target, never a source expression. Both constructors fill the same fields:
 * one reuses the variable's descriptor and formulas, the other builds them from the chunk name and
 * constant position and size.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.ChunkDescriptor;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;

/**
 * This class treats a byte area as a signed BINARY item. It is built
 * from a WHBytes and a boolean which tells whether the USAGE is NATIVE or not.
 */
public class WHNumberCoercedBinary extends WHNumberCOBOLFormat {

    private final WHBytes whBytes;
    private final int numBytes;
    private final Accuracy ac;
    private final boolean nat;
    private final ChunkDescriptor chunkDescriptor;
    private final Formula positionFormula;
    private final Formula sizeFormula;
    
    /**
     * The size must be a WHNumberConstant, or the cast throws ClassCastException; the position may
     * be any formula the variable supplies.
     */
    public WHNumberCoercedBinary(WHBytesVariable whBytes, boolean nat) {
        this.whBytes = whBytes;
        this.chunkDescriptor = whBytes.getChunkDescriptor();
        this.positionFormula = whBytes.getPositionFormula();
        this.sizeFormula = whBytes.getSizeFormula();
        this.numBytes = ((WHNumberConstant)whBytes.getSize()).getValue().intValue();          
        this.nat = nat;
        this.ac = new Accuracy(0, 0);
    }
    
    /**
     * Both the position and the size must be constants, since each goes through
     * convertWHNumberToFormula as well as the size cast.
     */
    public WHNumberCoercedBinary(WHBytes whBytes, boolean nat) {
        this.whBytes = whBytes;
        this.chunkDescriptor = new ChunkDescriptor(whBytes.getChunkName());
        this.positionFormula = convertWHNumberToFormula(whBytes.getPosition());
        this.sizeFormula = convertWHNumberToFormula(whBytes.getSize());
        this.numBytes = ((WHNumberConstant)whBytes.getSize()).getValue().intValue();  
        this.nat = nat;
        this.ac = new Accuracy(0, 0);
    }
    
    /**
     * Any non-constant argument fails with ClassCastException.
     */
    private Formula convertWHNumberToFormula(WHNumber num){
        WHNumberConstant numC = (WHNumberConstant)num;
        return new ConstantIntegerFormula(numC.getValue().intValue());        
    }

    @Override
    protected ChunkDescriptor getChunkDescriptor() {
        return chunkDescriptor;
    }

    @Override
    protected Formula getPositionFormula() {
        return positionFormula;
    }

    @Override
    protected Formula getSizeFormula() {
        return sizeFormula;
    }
    
    @Override
    public boolean isBinary() {
        return true;
    }

    @Override
    protected boolean isUsageDisplay() {
        return false;
    }

    @Override
    protected WHBytes getWHBytes() {
        return whBytes;
    }

    @Override
    protected boolean isBlank() {
        return false;
    }

    @Override
    protected boolean isNative() {
        return nat;
    }

    @Override
    protected boolean isSignLeading() {
        return false;
    }

    @Override
    protected boolean isSignSeparate() {
        return false;
    }

    @Override
    protected int getScale() {
        return 0;
    }

    @Override
    protected int getLogicalLength() {
        return numBytes;
    }

    @Override
    public boolean isSigned() {
        return true;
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
    protected boolean isAligned() {
        // Always true, so fast-path binary store names always carry "_Aligned", except for SFD160
        // sources.
        return true;
    }

    @Override
    public ArgumentType getArgumentType() {
        return ArgumentType.SINT64;
    }

    @Override
    public Accuracy getAccuracy() {
        return ac;
    }

    @Override
    public String getAsString() {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    /**
     * Always uses the binary format, so source argument types other than SINT32/64/128, SFD568 and
     * SFD160 throw UnsupportedOperationException.
     */
    @Override
    public void store(WHNumber whn, String prefix) {
        storeBinary(whn, prefix);
    }

    @Override
    public boolean needsTruncation(boolean arithmeticOp) {
        return false;
    }

    @Override
    public Accuracy getStoreAccuracy() {
        return ac;
    }

}
