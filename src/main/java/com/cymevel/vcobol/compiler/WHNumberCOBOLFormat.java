/*
 * Generates Java source text that loads and stores COBOL numeric items held in a byte chunk, for
 * these formats: binary, float, display (zoned) unsigned and signed, packed, and numeric edited.
 * Subclasses describe the item through the abstract members: chunk descriptor, position and size
 * formulas, logical and physical lengths, sign and alignment flags, and scale. The getAsString*
 * methods return a load expression. The store* methods build one put statement and print it
 * through the shared Coder. Runtime method names are assembled from pieces: the direction, the
 * unscaled argument type, a format tag (C, DU, DS, P), a comp type, a sign letter, an optional
 * byte count and an optional alignment suffix. SFD568 results are wrapped in SFD568.create(value,
 * scale), and SFD160 results in a constructor call taking the scale. Compiler settings are looked
 * up anew on each call, so directive changes take effect for later generation.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.ChunkDescriptor;
import com.cymevel.vcobol.compiler.datamodel.formula.CompositeFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.FormulaOperation;
import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.cymevel.vcobol.compiler.peer.WHNumberCOBOLFormatPeer;
import com.cymevel.vcobol.math.SFD568;

public abstract class WHNumberCOBOLFormat extends WHNumberBase implements WHNumberStorable{
    /**
     * Output sink for every store* method: each prints exactly one generated statement here and
     * returns nothing.
     */
    private Coder coder = Lookup.getDefault().lookup(Coder.class);
    /**
     * Formats load calls, store calls and static invocations. Some branches below concatenate the
     * same call shapes directly instead of going through this peer.
     */
    private final WHNumberCOBOLFormatPeer peer = Lookup.getDefault().lookup(WHNumberCOBOLFormatPeer.class);
    
    /**
     * The returned digit goes after "C" in binary accessor names and selects which size table
     * useFastCompAccess applies.
     */
    private String determineCompType() {
        if (isNative()) {
            return "5";
        } else {
            return "4";
        }
    }
        
    /**
     * The generated call refers to currencySymbol and decimalPointIsComma by name, so these
     * identifiers must be in scope where the expression is emitted. formatString is placed between
     * double quotes as is, so it must already be valid inside a Java string literal.
     */
    protected final String getAsStringEdited(String formatString){
        return "VCobolRuntime.load_NumericEdited_As" + getArgumentType() + "(" + 
                getChunkDescriptor().getName() + ", " + getPositionFormula()+ 
                ", \"" + formatString + "\", currencySymbol, decimalPointIsComma)";        
    }
    
    /**
     * Only 4-byte and 8-byte items are accepted: 4 maps to comp type "1" and 8 to "2", and any
     * other physical length throws.
     */
    protected final String getAsStringFloat(){
        String compType;
        int l = getPhysicalLength();
        switch(l){
            case 4:
                compType = "1";
                break;
            case 8:
                compType = "2";
                break;
            default:
                throw new UnsupportedOperationException();
        }
        
        // The "S" is fixed, so float accessors carry the signed form whatever isSigned reports.
        // For example, an 8-byte item in chunk c at position p gives c.get_C2S_<unscaled>(p).
        String ret = getChunkDescriptor().getName() + ".get_C" + compType + "S" + "_" + getArgumentType().getUnscaledType() + "(" + getPositionFormula() + ")";
        return ret;        
    }

    /**
     * Fast accessors put the byte count into the method name and take only the position. General
     * accessors take the byte count as an extra argument. For example, a signed, non-native,
     * aligned 4-byte SINT32 item with FAST_COMP_ACCESS enabled gets
     * get_C4S4_<unscaled>_Aligned(pos). Without the optimization it gets get_C4S_<unscaled>(pos,
     * 4).
     */
    protected final String getAsStringBinary(){
        String signString = "U";
        if (isSigned()){
            signString = "S";
        }
        String alignString;
        if (isAligned()){
            alignString = "_Aligned";
        } else {
            alignString = "";
        }
        String compType = determineCompType();
        String ret;
        int numBytes = getPhysicalLength();
        switch(getArgumentType()){
            case SINT32:
            case SINT64:
            case SINT128:{
                // Only the fast accessor names take the alignment suffix; the general ones never
                // do.
                if (useFastCompAccess(compType, signString, numBytes)){
                    ret = peer.getLoadString(
                        getChunkDescriptor().getName(),
                        "get_C" + compType + signString + numBytes + "_" + getArgumentType().getUnscaledType() + alignString,
                        getPositionFormula().toString());
                } else {
                    ret = peer.getLoadString(
                        getChunkDescriptor().getName(),
                        "get_C" + compType + signString + "_" + getArgumentType().getUnscaledType(),
                        getPositionFormula().toString(),
                        Integer.toString(numBytes));                        
                }
                break;
            }
            case SFD568:{
                if (useFastCompAccess(compType, signString, numBytes)){
                    // Fast path written inline rather than through peer; the raw integer read is
                    // turned into a scaled value by SFD568.create with this item's scale.
                    ret = "SFD568.create(" + getChunkDescriptor().getName() + ".get_C" + compType + signString + numBytes + "_" + getArgumentType().getUnscaledType() + alignString + "(" + getPositionFormula() + ")," + getScale() + ")";                    
                } else {
                    // Same scaling as the fast path, but the load is built by peer with the byte
                    // count passed as an argument.
                    ret = peer.getStaticMethodInvocation(
                            "SFD568", 
                            "create", 
                                peer.getLoadString(
                                        getChunkDescriptor().getName(), 
                                        "get_C" + compType + signString + "_" + getArgumentType().getUnscaledType(), 
                                        getPositionFormula().toString(), 
                                        Integer.toString(numBytes)), Integer.toString(getScale()));
                }
                break;
            }
            case SFD160:{
                if (useFastCompAccess(compType, signString, numBytes)){
                    // The fast name here carries no alignment suffix, unlike the SINT and SFD568
                    // branches.
                    ret = "new " + getArgumentType().getTypeString() + "(" + getChunkDescriptor().getName() + ".get_C" + compType + signString + numBytes + "_" + getArgumentType().getUnscaledType() + "(" + getPositionFormula() + ")," + getScale() + ")";                    
                } else {
                    ret = "new " + getArgumentType().getTypeString() + "(" + getChunkDescriptor().getName() + ".get_C" + compType + signString + "_" + getArgumentType().getUnscaledType() + "(" + getPositionFormula() + "," + numBytes + ")," + getScale() + ")";                    
                }
                break;
            }
            default:{
                // Only the integer and the two scaled decimal argument types are handled.
                throw new UnsupportedOperationException();
            }
                    
        }
        return ret;
    }
    
    public abstract boolean isSigned();
    
    protected abstract int getScale();
    
    /**
     * For integer argument types under the TRUNC directive, only the rightmost min(size, 31)
     * digits are read: the position moves right by the difference. For example, size 40 at
     * position 10 gives a width of 31 at position 10 + 40 - 31 = 19. Size 8 at position 10 stays
     * size 8 at position 10. SFD568 and SFD160 always read the full size.
     */
    protected final String getAsStringDisplayUnsigned(){
        String ret;
        Formula size = getSizeFormula();
        Formula pos = getPositionFormula();

        CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
        // Evaluated for every argument type, though only the integer branch uses it.
        boolean trunc = (compilerDirectives.getTruncationType() == CompilerSettings.TruncationType.TRUNC);
                
        switch (getArgumentType()){
            case SINT32:
            case SINT64:
            case SINT128:{
                if (trunc){
                    Formula tmpFormula = CompositeFormula.reduce(size, FormulaOperation.MIN, new ConstantIntegerFormula(31));                
                    pos = CompositeFormula.reduce(pos, FormulaOperation.ADD, size);
                    pos = CompositeFormula.reduce(pos, FormulaOperation.SUBTRACT, tmpFormula);
                    // Assigned last because the two position steps above still need the original
                    // size.
                    size = tmpFormula;
                }
                ret = peer.getLoadString(
                    getChunkDescriptor().getName(),
                    "get_DU_" + getArgumentType().getUnscaledType(),
                    pos.toString(),
                    size.toString());
                break;
            }
            case SFD568:{
                ret = peer.getStaticMethodInvocation(
                        "SFD568",
                        "create",
                        peer.getLoadString(
                            getChunkDescriptor().getName(),
                            "get_DU_" + getArgumentType().getUnscaledType(),
                            pos.toString(),
                            size.toString()) + "," + getScale());
                break;
            }
            case SFD160:{
                ret = "new " + 
                    getArgumentType().getTypeString() + 
                    "(" + getChunkDescriptor().getName() + 
                    ".get_DU_" + getArgumentType().getUnscaledType() +
                    "(" + pos + "," + size + ")" + "," + getScale() + ")";
                break;
            }
            default:{
                throw new UnsupportedOperationException();
            }
        }
        return ret;
    }
    
    protected abstract boolean isSignSeparate();
    protected abstract boolean isSignLeading();
    
    /**
     * The accessor name is get_DS followed by I (embedded) or S (separate), then T (trailing) or L
     * (leading), then the zoned-decimal symbol. With a separate sign the symbol is dropped and the
     * length grows by one for the sign character. For example, logical length 5 with a separate
     * leading sign gives get_DSSL_<unscaled>(pos, 6).
     */
    protected final String getAsStringDisplaySigned(){
        // The logical length (digit count), not the physical length, is what gets passed to
        // display accessors.
        int ll = getLogicalLength();
        CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);        
        String symbol = compilerDirectives.getZonedDecimalType().getSymbol();
        String separateSign = "I";
        if (isSignSeparate()){
            separateSign = "S";
            symbol = "";
            ll++;
        }
        String leadingSign = "T";
        if (isSignLeading()){
            leadingSign = "L";
        }
        String ret;        
        switch(getArgumentType()){
            case SINT32:
            case SINT64:
            case SINT128:{
                ret = peer.getLoadString(
                    getChunkDescriptor().getName(),
                    "get_DS" + separateSign + leadingSign + symbol + "_" + getArgumentType().getUnscaledType(),
                    getPositionFormula().toString(),
                    Integer.toString(ll));
                break;
            }
            case SFD568:{
                ret = "SFD568.create(" + getChunkDescriptor().getName() + 
                      ".get_DS" + separateSign + leadingSign + symbol +
                      "_" + getArgumentType().getUnscaledType() + 
                      "(" + getPositionFormula() + "," + ll + ")," + 
                      getScale() + ")";
                break;
            }
            case SFD160:{
                ret = "new " + getArgumentType().getTypeString() + "(" + 
                    getChunkDescriptor().getName() + 
                    ".get_DS" + separateSign + leadingSign + symbol + 
                    "_" + getArgumentType().getUnscaledType() + 
                    "(" + getPositionFormula() + "," + ll + ")," + 
                    getScale() + ")";
                break;
            }
            default:{
                throw new UnsupportedOperationException();
            }
        }
        return ret;        
    }
    
    /**
     * Packed accessors receive the physical byte count. The packed-decimal symbol from settings is
     * added only for signed items, so unsigned names are get_PU_<unscaled>.
     */
    protected final String getAsStringPacked(){
        String signString = "U";
        String symbol = "";
        if (isSigned()){
            signString = "S";
            CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
            symbol = compilerDirectives.getPackedDecimalType().getSymbol();
        }
        String ret;
        switch (getArgumentType()){
            case SINT32:
            case SINT64:
            case SINT128:{
                int numBytes = getPhysicalLength();
                ret = getChunkDescriptor().getName() + ".get_P" + signString + symbol +
                        "_" + getArgumentType().getUnscaledType() + "(" + getPositionFormula() + "," + numBytes + ")";
                break;
            }
            case SFD568:{
                ret = "SFD568.create(" + getChunkDescriptor().getName() + 
                        ".get_P" + signString + symbol +
                        "_" + getArgumentType().getUnscaledType() + 
                        "(" + getPositionFormula() +
                        "," + getPhysicalLength() + "),"
                        + getScale() + ")";
                        
                break;
            }
            case SFD160:{
                ret = "new " + getArgumentType().getTypeString() + 
                        "(" + getChunkDescriptor().getName() + 
                        ".get_P" + signString + symbol +
                        "_" + getArgumentType().getUnscaledType() + 
                        "(" + getPositionFormula() +
                        "," + getPhysicalLength() + ")," +
                        getScale() + ")";
                break;
            }
            default:{
                throw new UnsupportedOperationException();
            }
        }
        return ret;        
    }
        
    /**
     * Delegates with an empty prefix; each subclass's two-argument store chooses which store*
     * helper runs.
     */
    public final void store(WHNumber whn){
        store(whn, "");        
    }
  
    
    protected abstract ChunkDescriptor getChunkDescriptor();
    /**
     * The toString of these formulas is pasted into generated code, so it has to render as a valid
     * Java expression.
     */
    protected abstract Formula getPositionFormula();
    protected abstract Formula getSizeFormula();
    
    /**
     * Uses the same 4/8 to "1"/"2" mapping as getAsStringFloat. Here the type part of the name
     * comes from the source number's argument type, not this item's, for example
     * c.put_<unscaled>_C2S(pos, value).
     */
    protected final void storeFloat(WHNumber whn, String prefix){
        String compType;
        int l = getPhysicalLength();
        switch(l){
            case 4:
                compType = "1";
                break;
            case 8:
                compType = "2";
                break;
            default:
                throw new UnsupportedOperationException();
        }
        
        ArgumentType ot = whn.getArgumentType();
        // The prefix is glued directly before the chunk name, so it must end in whatever separator
        // the generated code needs.
        String cmd = prefix + getChunkDescriptor().getName() + ".put_" + ot.getUnscaledType() + "_C" + compType + "S" +  
                "(" + getPositionFormula() + "," + whn.getAsString() + ");";
        coder.println(cmd);                
    }
    
    /**
     * Name pieces match getAsStringBinary, but the switch is on the source number's argument type.
     * No scale is passed: SFD568 sources are reduced to their unscaled long, and SFD160 sources to
     * .unscaledValue(). So the stored integer is the source's unscaled digits, whatever this
     * item's scale is.
     */
    protected final void storeBinary(WHNumber whn, String prefix){
        String signString = "U";
        if (isSigned()){
            signString = "S";
        }
        String alignString;
        if (isAligned()){
            alignString = "_Aligned";
        } else {
            alignString = "";
        }
        String cmd;
        String compType = determineCompType();
        int numBytes = getPhysicalLength();
        ArgumentType ot = whn.getArgumentType();                
        switch (ot){
            case SINT32:
            case SINT64:
            case SINT128:{
                if (useFastCompAccess(compType, signString, numBytes)){
                    cmd = peer.getStoreString(
                            prefix + getChunkDescriptor().getName(),
                            "put_" + ot.getUnscaledType() + "_C" + compType + signString + numBytes + alignString,
                            getPositionFormula().toString(),
                            whn.getAsString());
                } else {
                    cmd = peer.getStoreString(
                            prefix + getChunkDescriptor().getName(),
                            "put_" + ot.getUnscaledType() + "_C" + compType + signString,
                            getPositionFormula().toString(),
                            Integer.toString(numBytes),
                            whn.getAsString());                            
                }
                break;
            }    
            case SFD568:{
                if (useFastCompAccess(compType, signString, numBytes)){
                    cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                            ot.getUnscaledType() + "_C" + compType + signString + numBytes + alignString +
                            "(" + getPositionFormula() + ", " + getSFD568UnscaledValueString(whn) + ");";        
                } else {
                    cmd = peer.getStoreString(
                        prefix + getChunkDescriptor().getName(), 
                        "put_" + ot.getUnscaledType()+ "_C" + compType + signString, 
                        getPositionFormula().toString(), 
                        Integer.toString(getPhysicalLength()), 
                        getSFD568UnscaledValueString(whn));                            
                }
                break;
            }        
            case SFD160:{
                if (useFastCompAccess(compType, signString, numBytes)){
                    cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                            ot.getUnscaledType() + "_C" + compType + signString + numBytes +
                            "(" + getPositionFormula() + "," + whn.getAsString() + ".unscaledValue());";        
                } else {
                    cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                            ot.getUnscaledType() + "_C" + compType + signString + 
                            "(" + getPositionFormula() + "," + getPhysicalLength() + 
                            "," + whn.getAsString() + ".unscaledValue());";        
                }
                break;
            }    
            default:
                throw new UnsupportedOperationException();
        }            
        coder.println(cmd);
    }
    
    /**
     * Display loads and stores use this digit count, while binary, float and packed use
     * getPhysicalLength.
     */
    protected abstract int getLogicalLength();
    protected abstract WHBytes getWHBytes();
    protected abstract boolean isEdited();
    
    protected abstract int getPhysicalLength();
    
    /**
     * Unlike the unsigned display load, no TRUNC adjustment happens here: the full logical length
     * is always passed.
     */
    protected final void storeDisplayUnsigned(WHNumber whn, String prefix){        
        int ll = getLogicalLength();
        String cmd;
        ArgumentType ot = whn.getArgumentType();
        switch(ot){
            case SINT32:
            case SINT64:
            case SINT128:{
                cmd = peer.getStoreString(
                    prefix + getChunkDescriptor().getName(), 
                    "put_" + ot.getUnscaledType() + "_DU", 
                    getPositionFormula().toString(), 
                    Integer.toString(ll), 
                    whn.getAsString());
                break;
            }
            case SFD568:{
                cmd = peer.getStoreString(
                    prefix + getChunkDescriptor().getName(), 
                    "put_" + ot.getUnscaledType() + "_" + "DU", 
                    getPositionFormula().toString(), 
                    Integer.toString(ll),
                    getSFD568UnscaledValueString(whn));                            
                break;
            }
            case SFD160:{
                cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                        ot.getUnscaledType() + "_" + "DU" + 
                        "(" + getPositionFormula() + "," + ll + "," + whn.getAsString() + ".unscaledValue());";
                break;
            }
            default:{
                throw new UnsupportedOperationException();
            }
        }
        
        coder.println(cmd);
        
        
    }
    
    protected final void storeDisplaySigned(WHNumber whn, String prefix){
        int ll = getLogicalLength();
        CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);        
        String cmd;
        String symbol = compilerDirectives.getZonedDecimalType().getSymbol();
        String leadingSign = "T";
        if (isSignLeading()){
            leadingSign = "L";
        }
        String separateSign = "I";
        if (isSignSeparate()){
            separateSign = "S";
            symbol = "";
            // The extra character holds the separate sign, matching the length the signed display
            // load uses.
            ll++;
        }
        
        ArgumentType ot = whn.getArgumentType();
        
        switch (ot){
            case SINT32:
            case SINT64:
            case SINT128:{
                cmd = peer.getStoreString(
                    prefix + getChunkDescriptor().getName(),
                    "put_" + ot.getUnscaledType() + "_" + "DS" + separateSign + leadingSign + symbol,
                    getPositionFormula().toString(),
                    Integer.toString(ll),
                    whn.getAsString());
                break;
            }
            case SFD568:{
                cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                        ot.getUnscaledType() + "_" + "DS" + separateSign + leadingSign + symbol +
                        "(" + getPositionFormula() + "," + ll + ", " + getSFD568UnscaledValueString(whn) + ");";
                break;
            }
            case SFD160:{
                cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                        ot.getUnscaledType() + "_" + "DS" + separateSign + leadingSign + symbol +
                        "(" + getPositionFormula() + "," + ll + "," + whn.getAsString() + ".unscaledValue());";
                break;
            }
            default:{
                throw new UnsupportedOperationException();
            }
        }
        
        coder.println(cmd);        
    }
    
    
    protected final void storePacked(WHNumber whn, String prefix){
        // Settings are fetched even when the item is unsigned and the symbol stays empty.
        CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
        
        String signString = "U";
        String symbol = "";
        if (isSigned()){
            signString = "S";
            symbol = compilerDirectives.getPackedDecimalType().getSymbol();
        }
        
        String cmd;
        int numBytes = getPhysicalLength();        
        ArgumentType ot = whn.getArgumentType();                
        
        switch(ot){
            case SINT32:
            case SINT64:
            case SINT128: {
                cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                        ot.getUnscaledType() + "_P" + signString + symbol + 
                        "(" + getPositionFormula() + "," + numBytes + "," +
                        whn.getAsString() + ");";
                break;
            }
            case SFD568:{
                cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                        ot.getUnscaledType() + "_P" + signString + symbol + 
                        "(" + getPositionFormula() + "," + numBytes + ", " +
                        getSFD568UnscaledValueString(whn) + ");";
                break;
            }
            case SFD160:{
                cmd = prefix + getChunkDescriptor().getName() + ".put_" + 
                        ot.getUnscaledType() + "_P" + signString + symbol + 
                        "(" + getPositionFormula() + "," + numBytes + "," +
                        whn.getAsString() + ".unscaledValue());";
                break;
            }
            default: {
                throw new UnsupportedOperationException();
            }            
        }
        
        coder.println(cmd);
    }
    
    /**
     * The chunk name, position and size come from getWHBytes rather than the chunk descriptor and
     * formulas. The runtime method name uses the argument type's toString() instead of its
     * unscaled type. The isBlank result is emitted as a literal true or false.
     */
    protected final void storeEdited(WHNumber whn, String prefix, int ndigits, int ndecimals, int decimalPointPosition, String formatString){
        WHBytes whb = getWHBytes();
        coder.println("VCobolRuntime.store_" + 
                whn.getArgumentType().toString() + "_AsNumericEdited(" + 
                whn.getAsString() + ", " +
                prefix + whb.getChunkName()  + ", " +
                whb.getPosition().getAsString() + ", " + 
                whb.getSize().getAsString() + ", " +
                ndigits + ", " + ndecimals + ", " + decimalPointPosition + ", " +
                "\"" + formatString + "\", currencySymbol, decimalPointIsComma, " + 
                isBlank() +
                ");");
    }
    
    /**
     * Only unsigned, non-edited display items have a qualifier, namely "DU" followed by the
     * zoned-decimal symbol. Signed, edited and non-display items all throw.
     */
    public String getQualifier() {
        if (!isUsageDisplay() || isEdited()){
            throw new UnsupportedOperationException();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("D");
        if (!isSigned()){
            sb.append("U");
            CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);        
            String symbol = compilerDirectives.getZonedDecimalType().getSymbol();
            sb.append(symbol);
            return sb.toString();
        } else {
            throw new UnsupportedOperationException();
        }
        
    }
    
    protected abstract boolean isBlank();
    protected abstract boolean isUsageDisplay();
    
    protected abstract boolean isNative();
    /**
     * Returns true only when FAST_COMP_ACCESS is enabled and the size is in the table for the comp
     * type. For comp "4": signed 2, 4 or 8 bytes, unsigned 4 or 8. For comp "5": signed 4,
     * unsigned 2 or 4. Any other comp type gives false. For example, a native unsigned 8-byte item
     * falls back to the general accessor with a length argument.
     */
    private boolean useFastCompAccess(String compType, String signString, int numBytes) {
        boolean ret;
        
        CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);
        if (compilerDirectives.getOptimizations().contains(Optimization.FAST_COMP_ACCESS)){
            if (compType.equals("4")){
                if (signString.equals("S")){
                    if ((numBytes == 2) || (numBytes == 4) || (numBytes == 8)){
                        ret = true;
                    } else {
                        ret = false;
                    }                    
                } else {
                    if ((numBytes == 4) || (numBytes == 8)){
                        ret = true;
                    } else {
                        ret = false;                    
                    }
                }
            } else {
                if (compType.equals("5")){
                    if (signString.equals("S")){
                        if (numBytes == 4){
                            ret = true;
                        } else {
                            ret = false;
                        }
                    } else {
                        if ((numBytes == 2) || (numBytes == 4)){
                            ret = true;
                        } else {
                            ret = false;
                        }
                    }
                } else {
                    ret = false;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }
    
    /**
     * Accepts only SFD568 numbers and throws IllegalArgumentException otherwise. For a constant,
     * the unscaled value is computed at compile time and emitted as a long literal. Its text must
     * parse as a long once "L" is removed, or parsing throws NumberFormatException. For any other
     * number, a runtime SFD568.unscaledValue call is emitted instead.
     */
    private String getSFD568UnscaledValueString(WHNumber whn){
        ArgumentType at = whn.getArgumentType();
        if (at != ArgumentType.SFD568){
            throw new IllegalArgumentException();
        }

        String ret;
        if (whn instanceof WHNumberConstant){
            WHNumberConstant whnc = (WHNumberConstant)whn;
            long v = SFD568.unscaledValue(Long.parseLong(whnc.getAsString().replace("L", "")));                
            ret = Long.toString(v) + "L";
        } else {
            ret = peer.getStaticMethodInvocation("SFD568", "unscaledValue", whn.getAsString());
        }
        return ret;        
    }
    
    public abstract boolean isBinary();
    
    /**
     * When true, the "_Aligned" suffix is added to fast-path binary names for integer and SFD568
     * values, but never for SFD160.
     */
    protected abstract boolean isAligned();

}
