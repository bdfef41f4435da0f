/*
 * Turns the command-line OptionList into the settings that the code generator consults. The
 * constructor fixes some results once: output language, debug modes, ODO and PERFORM styles,
 * paragraph and init code limits, the frozen optimization set, alignment and the embedded SQL
 * dialect. It may also pass itself to a settings file parser, which can use the setters. Other
 * getters read the retained options on every call, and the debug code limit rereads a system
 * property each time. A copy shares the options and the optimization set but has its own values
 * for the settable fields.
 */
package com.cymevel.vcobol.compiler;

import com.veltera.compiler.OptionList;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CompilerSettings
{

    public enum PerformType {
        RECURSIVE,
        PSEUDO_NON_RECURSIVE_ACU_STYLE,
        PSEUDO_NON_RECURSIVE_OSVS_STYLE,
        /**
         * Chosen by the constructor when neither -pt2 nor -pt0 is given, unless -xwhc selects
         * plain RECURSIVE.
         */
        RECURSIVE_WITH_GOBACK_EXCEPTION,
    }

    public enum TruncationType {
        NOTRUNC,
        TRUNC,
        ANSI,
    }

    public enum ODOType {
        NO_SLIDE,
        SLIDE,
    }

    public enum ODOTargetSizes {
        ISO,
        IBM,
    }

    public enum SyncType {
        NONE,
        IBM,
    }

    public enum DebugMode {
        ON,
        OFF,
    }

    public enum DebugModeExt {
        ON,
        OFF,
    }

    public enum HostNumMove {
        ON,
        OFF,
    }

    public enum HostNumCompare {
        ON,
        OFF,
    }

    public enum SignFixUp {
        ON,
        OFF,
    }

    public enum WorkingStorageLayout {
        SINGLE_CHUNK,
        MULTIPLE_CHUNKS,
    }

    public enum PointerType {
        POINTER_64_BIT, POINTER_32_BIT;
    }
    
    public enum ESQLType { // embedded SQL language
        JDBC, 
        SQLJ,
    }
    
    public enum ZonedDecimalType {
        /**
         * getSymbol gives each constant a one-letter code. PackedDecimalType has no MF constant,
         * so the options that pick MF zoned decimals pick IBM packed decimals.
         */
        ACU{public String getSymbol() {return "A";}}, 
        IBM{public String getSymbol() {return "I";}}, 
        MF{public String getSymbol() {return "M";}};
        
        public abstract String getSymbol();
    }
    
    public enum PackedDecimalType {
        ACU{public String getSymbol() {return "A";}}, 
        IBM{public String getSymbol() {return "I";}};
        
        public abstract String getSymbol();
    }

    public enum SortErrorScheme {
        NORMAL,
        ABORT,
    }
    
    public enum ForceODOMax {
        ON,
        OFF,
    }
    
    public enum CodeType {
        JAVA,
        C,
    }
    
    /**
     * Kept because many getters test options on each call rather than in the constructor.
     */
    private final OptionList opts;
    /**
     * Unmodifiable after construction, and no setter replaces it.
     */
    private Set<Optimization> optimizations;
    private ODOType odoType;
    private PerformType performType;
    private ODOTargetSizes odoTargetSizes;
    /**
     * OFF unless changed through setForceODOMax.
     */
    private ForceODOMax forceODOMax = ForceODOMax.OFF;
    private DebugMode debugMode = DebugMode.OFF;
    private DebugModeExt debugModeExt = DebugModeExt.OFF;
    private final ESQLType esqlType;
    /**
     * True by default; only setNotOnSizeErrorImpliesOnSizeError changes it.
     */
    private boolean notOnSizeErrorImpliesOnSizeError = true;
    /**
     * Always at least 1 once construction finishes.
     */
    private int algn;
    private final CodeType codeType;
    /**
     * Zero when -sns= is absent, negative or not a number; a positive value also keeps label
     * removal out of the optimizations.
     */
    private final int paragraphCodeLimit;
    private final int initCodeLimit;
    private static final int DEFAULT_INIT_CODE_LIMIT = 1000;
    private static final int DEFAULT_DEBUG_CODE_LIMIT = 3250;
    
    /*
     * Ctor
     */
    public CompilerSettings(OptionList opts)
    throws CompilerSettingsException
    {
        this.opts = opts; 
        
        // -xwhc selects C output and, further down, the plain RECURSIVE perform type.
        if (opts.getOption("-xwhc") != null)
            codeType = CodeType.C;
        else
            codeType = CodeType.JAVA;
        
        // Step 0: Grab the values for the debug mode, ODO type and perform type.
        //         The debug settings are needed to properly process the
        //         optimizations to be added to the settings.
        
        if (opts.getOption("-dx") != null) {
            // -dx turns on both modes; -d alone turns on only the basic one and leaves extended
            // debug off.
            debugMode = DebugMode.ON;
            debugModeExt = DebugModeExt.ON;
        }
        else {
            debugModeExt = DebugModeExt.OFF;
            if (opts.getOption("-d") != null)
               debugMode = DebugMode.ON;
            else
               debugMode = DebugMode.OFF;
        }

        if (opts.getOption("-cod1") != null)
            odoType = ODOType.SLIDE;
        else
            odoType = ODOType.NO_SLIDE;
        
        // -pt2 takes precedence over -pt0 when both are given.
        if (opts.getOption("-pt2") != null) 
            performType = PerformType.PSEUDO_NON_RECURSIVE_OSVS_STYLE;
        else if (opts.getOption("-pt0") != null) 
            performType = PerformType.PSEUDO_NON_RECURSIVE_ACU_STYLE;
        else {
            performType = PerformType.RECURSIVE_WITH_GOBACK_EXCEPTION;           
            if (opts.getOption("-xwhc") != null) 
                performType = PerformType.RECURSIVE;
        }

        if (opts.getOption("-cv") != null)
            odoTargetSizes = ODOTargetSizes.IBM;
        else
            odoTargetSizes = ODOTargetSizes.ISO;

        // Step 2: Collect the optimizations
        Set<Optimization> set;
        set = new HashSet<Optimization>(9);
        // Only extended debug removes the unreachable-code optimization; plain -d keeps it.
        if (getDebugModeExt() == DebugModeExt.OFF)
           set.add(Optimization.UNREACHABLE_CODE);

        // Paragraph code limit for the sns option; a missing or negative
        // value yields zero.
        if (opts.getOption("-sns=")!=null) {
            int n;
            try {
                // For example, "-sns=200" gives 200, while "-sns=-5" or "-sns=abc" gives 0.
                n = Integer.parseInt(opts.getOption("-sns="));
                if (n<0)
                    n = 0;
            } catch (NumberFormatException e) {
                n = 0;
            }
            paragraphCodeLimit = n;
        } else
            paragraphCodeLimit = 0;
        
        // Either debug option skips both, since -dx also sets debugMode. Label removal also needs
        // a zero limit, so -sns=200 keeps labels even in a non-debug build.
        if (getDebugMode() == DebugMode.OFF) {
            set.add(Optimization.UNUSED_DATA);
            if (paragraphCodeLimit==0)
                set.add(Optimization.UNNECESSARY_LABEL_REMOVAL);
        }
        // These seven are present in every settings object, whatever the options.
        set.add(Optimization.FAST_COMP_ACCESS);
        set.add(Optimization.DISPLAY_TO_DISPLAY_MOVE);
        set.add(Optimization.LIKE_TO_LIKE_NUMERIC_MOVE);
        set.add(Optimization.UNSIGNED_DISPLAY_TO_UNSIGNED_DISPLAY_ADD);
        set.add(Optimization.INTEGER_EVALUATE);
        set.add(Optimization.ZERO_MOVEMENT);
        set.add(Optimization.UNCHECKED_SUBRANGES);

        // Step 4: Turn the set into an immutable set and save a reference to it:
        optimizations = Collections.unmodifiableSet(set);
    
        // Step 4.1: init code limit
        String initCodeLimitProp = System.getProperty("vcobol.init.code.limit");
        // Read once here. Text that is not a number falls back to 1000, but unlike -sns=, a
        // negative value is kept.
        if (initCodeLimitProp==null)
            initCodeLimit = DEFAULT_INIT_CODE_LIMIT;
        else {
            int n = DEFAULT_INIT_CODE_LIMIT;
            try {
                n = Integer.parseInt(initCodeLimitProp);
            } catch (NumberFormatException nfe) {
                n = DEFAULT_INIT_CODE_LIMIT;
            }
            initCodeLimit = n;
        }
    
        // Step 5: Process the config file if the appropriate option is specified
        String settingsFileName = opts.getOption("-k=");
        // The parser receives this partly built object: optimizations, limits and modes are set,
        // but alignment and the SQL dialect are assigned only after it returns.
        if (settingsFileName != null)
            CompilerSettingsFile.parse(settingsFileName, this);
        
        // Step 6: Grab the align value.
	try {
            // A missing -align= makes parseInt receive null, which throws NumberFormatException.
            // So absence, bad text and values below 1 all give 1, while "-align=8" gives 8.
            algn = Integer.parseInt(opts.getOption("-align="));
            if(algn<1) algn = 1;
        } catch (NumberFormatException e) {
            algn = 1;
        }
        
	// Step 7: sql syntax
	if (opts.getOption("-sqlj") != null) {
            esqlType = ESQLType.SQLJ;
        } else {
            esqlType = ESQLType.JDBC;
        }
    }
    
    /** 
     * Constructs a copy of CompilerSettings with identical state.
     */
    private CompilerSettings(CompilerSettings orig) {
        // Shares the same OptionList and unmodifiable optimization set. The other fields hold
        // enums, ints and booleans, so setters called on the copy leave the original unchanged.
        this.opts = orig.opts;
        this.optimizations = orig.optimizations;
        this.odoType = orig.odoType;
        this.performType = orig.performType;
        this.odoTargetSizes = orig.odoTargetSizes;
        this.forceODOMax = orig.forceODOMax;
        this.debugMode = orig.debugMode;
        this.debugModeExt = orig.debugModeExt;
        this.esqlType = orig.esqlType;
        this.notOnSizeErrorImpliesOnSizeError = orig.notOnSizeErrorImpliesOnSizeError;
        this.algn = orig.algn;
        this.codeType = orig.codeType;
        this.paragraphCodeLimit = orig.paragraphCodeLimit;
        this.initCodeLimit = orig.initCodeLimit;
    }
    
    public CompilerSettings copy() {
        return new CompilerSettings(this);
    }
    
    public SortErrorScheme getSortErrorScheme() {
        // ABORT when either -cv or -cm is present.
        if ((opts.getOption("-cv") == null)
                && (opts.getOption("-cm") == null)) {
            return SortErrorScheme.NORMAL;
        }
        else
            return SortErrorScheme.ABORT;
    }
    
    /** Returns whether files are closed at the end of the program */
    public boolean isCloseFilesAtEndOfProgram() {
        return opts.getOption("-coe")!=null;
    }
    
    public boolean sqlNullImpliesError() {
        return opts.getOption("-csqn")!=null;
    }
    
    public PerformType getPerformType() {
        return performType;
    }
    
    public ForceODOMax getForceODOMax() {
        return forceODOMax;
    } 
    
    public DebugMode getDebugMode() {
        return debugMode;
    } 
    	
    public DebugModeExt getDebugModeExt() {
        return debugModeExt;
    } 
    
    public void setForceODOMax(ForceODOMax f) {
        this.forceODOMax = f;
    }	

    public void setNotOnSizeErrorImpliesOnSizeError(boolean b) {
        notOnSizeErrorImpliesOnSizeError = b;
    }
    
    public  boolean isNotOnSizeErrorImpliesOnSizeError() {
        return notOnSizeErrorImpliesOnSizeError;
    }

    public PointerType getPointerType() {
        if (opts.getOption("-d64") != null)
            return PointerType.POINTER_64_BIT;
        else
            return PointerType.POINTER_32_BIT;
    }
    
    public ODOType getODOType() {
        return odoType;
    }
                    
    public ODOTargetSizes getODOTargetSizes() {
        return odoTargetSizes;
    }
                    
    public ZonedDecimalType getZonedDecimalType() {
        // MF takes precedence over IBM. The -dca branch returns ACU just as the fallthrough does,
        // so ACU applies whenever none of the four MF or IBM options appear.
        if ((opts.getOption("-dcm") != null)
                || (opts.getOption("-dcmi") != null))
            return ZonedDecimalType.MF;
        else if ((opts.getOption("-dci") != null)
                || (opts.getOption("-dcii") != null)) 
            return  ZonedDecimalType.IBM;
        else if (opts.getOption("-dca") != null) 
            return ZonedDecimalType.ACU;
            
        return ZonedDecimalType.ACU;
    }
    
    public PackedDecimalType getPackedDecimalType() {
        // Any of the four MF or IBM zoned options gives IBM packed decimals.
        if ((opts.getOption("-dcm") != null) || (opts.getOption("-dcmi") != null)
                || (opts.getOption("-dcii") != null) || (opts.getOption("-dci") != null)) 
            return PackedDecimalType.IBM;
        else if (opts.getOption("-dca") != null) {
            return PackedDecimalType.ACU;            
        }

        return PackedDecimalType.ACU;
    }
 
    public SyncType getSyncType() {
        // -cv also selects IBM ODO target sizes, the ABORT sort error scheme and index
        // initialization.
        if (opts.getOption("-cv") != null)
            return SyncType.IBM;
        else
            return SyncType.NONE;
    }
           
    public TruncationType getTruncationType() {
        // Only -dz changes the result; ANSI is never returned here.
        if (opts.getOption("-dz") != null) {
            return TruncationType.NOTRUNC;
        }
        else             
            return TruncationType.TRUNC;
    }
            
    public ESQLType getESQLType() {
        return esqlType;
    }
    
    /**
     * Returns the default byte used when initializing data items and records (default is ' ')
     */
    public byte getDefaultByte() {
        final String s = opts.getOption("-dv="); // default value
        if (s==null)
            return ' ';
        // The option is a decimal number cast to a byte, so "-dv=48" gives 48 and "-dv=255" wraps
        // to -1. Non-numeric text throws NumberFormatException to the caller, and toString also
        // calls this.
        return (byte) Integer.parseInt(s);		
    }
    
    public boolean isIndexInitializationRequired() {
        return (opts.getOption("-di") != null)
            || (opts.getOption("-cv") != null);	
    } 
    
    public boolean isForceInitial() {
        return (opts.getOption("-zi") != null);
    }
    
    @Override
    public String toString() {
        // Builds one line of NAME=value pairs. Optimizations follow the iteration order of the
        // underlying HashSet, which is not fixed.
        StringBuilder sb = new StringBuilder();
        sb.append("ALIGN=");
        sb.append(Integer.toString(getAlignment()));
        sb.append(" DEFAULT-BYTE=");
        sb.append(Byte.toString(getDefaultByte()));
        sb.append(" CLOSE-FILES-AT-END-OF-PROGRAM=");
        sb.append(isCloseFilesAtEndOfProgram());
        sb.append(" FORCE-INITIAL=");
        sb.append(Boolean.toString(isForceInitial()));
        sb.append(" INDEX-INITIALIZATION=");
        sb.append(Boolean.toString(isIndexInitializationRequired()));
        sb.append(" NOT-ON-SIZE-ERROR-IMPLIES-ON-SIZE-ERROR=");
        sb.append(Boolean.toString(isNotOnSizeErrorImpliesOnSizeError()));
        sb.append(" ODO-TYPE=");
        sb.append(getODOType());
        sb.append(" PACKED-DECIMAL-TYPE=");
        sb.append(getPackedDecimalType());
        sb.append(" PERFORM-TYPE=");
        sb.append(getPerformType());
        sb.append(" POINTER-TYPE=");
        sb.append(getPointerType());
        sb.append(" SORT-ERROR-SCHEME=");
        sb.append(getSortErrorScheme());
        sb.append(" SYNC-TYPE=");
        sb.append(getSyncType());
        sb.append(" TRUNCATION-TYPE=");
        sb.append(getTruncationType());
        sb.append(" WORKING-STORAGE-LAYOUT=");
        sb.append(getWorkingStorageLayout());
        sb.append(" ZONED-SIGNS-TYPE=");
        sb.append(getZonedDecimalType());
        sb.append(" OPTIMIZATIONS=");
        boolean first = true;
        for (Optimization opt : optimizations) {
            if (!first)
                sb.append(",");
            first = false;
            sb.append(opt.toString());
        }
        return sb.toString();
    }
              
    
    public void setODOType(ODOType v) {
        this.odoType = v;
    }
    
    public void setPerformType(PerformType v) {
        this.performType = v;
    }

    public WorkingStorageLayout getWorkingStorageLayout() {
        // -m1 selects a single chunk; otherwise working storage uses multiple chunks.
        String s = opts.getOption("-m1");
        if (s==null)
            return WorkingStorageLayout.MULTIPLE_CHUNKS;
        else
            return WorkingStorageLayout.SINGLE_CHUNK;        	
    } 

    public int getAlignment() {
        return algn; 
    }
    
    public Set<Optimization> getOptimizations() {
        return optimizations;
    }

    public int getDebugCodeLimit() {
        // Reread on every call, so later changes to the system property are seen. Bad text falls
        // back to 3250, and negative values are kept.
        final String s = System.getProperty("vcobol.debug.code.limit");
        int ret;
        if (s==null)
            ret = DEFAULT_DEBUG_CODE_LIMIT;
        else {
            try {
                ret = Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
                ret = DEFAULT_DEBUG_CODE_LIMIT;
            }
        }
        return ret;
    }
    
        
    public int getInitCodeLimit() {
        return initCodeLimit;
    }
    
    public CodeType getCodeType() {
        return codeType;
    }
    
    public int getParagraphCodeLimit() {
        return paragraphCodeLimit;
    }
    
    public HostNumCompare getHostNumCompare() {
        HostNumCompare ret;
        if (opts.getOption("-chnc") != null)
            ret = HostNumCompare.ON;
        else
            ret = HostNumCompare.OFF;    
        return ret;
    }

    public SignFixUp getSignFixUp() {
        SignFixUp ret;
        if (opts.getOption("-csfu") != null)
            ret = SignFixUp.ON;
        else
            ret = SignFixUp.OFF;    
        return ret;
    }

    public HostNumMove getHostNumMove() {
        HostNumMove ret;
        if (opts.getOption("-chnm") != null)
            ret = HostNumMove.ON;
        else
            ret = HostNumMove.OFF;    
        return ret;
    }
    
}
