/*
 * Emits the whole Java class of one COBOL program in a fixed order, through the Coder,
 * CompilerSettings and other services it takes from Lookup. generateCode builds the DataModel
 * first, since every chunk name, chunk size and literal position it prints comes from it. It then
 * writes the imports, statics, fields and constructor, and writeCallable writes the runtime's
 * members. The fields that the PROCEDURE DIVISION's statements register in
 * MiscellaneousInformation are printed only after the paragraphs and the deferred methods have
 * been generated, because their counts are known only then. The chunks map is built once and
 * shared by writeCallable and writeInitialize.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.Entry;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ProcedureDivision;
import com.veltera.compiler.SpecialNames;
import com.veltera.compiler.Switch;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.AbstractProcedureDivisionCodeGenerator;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilationContext;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.GoToCodeGenerator;
import com.cymevel.vcobol.compiler.InitializationInfo;
import com.cymevel.vcobol.compiler.MiscellaneousInformation;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.Registers;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumberCallParameter;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.datamodel.AlphaNumLiteralItem;
import com.cymevel.vcobol.compiler.datamodel.DataModel;
import com.cymevel.vcobol.compiler.datamodel.Item;
import com.cymevel.vcobol.compiler.java.iowrapper.IOUtil;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes a program as a Java class of the vcobol runtime: a VCobolProgram whose call method binds
 * the USING items to the chunks passed (an item BY VALUE, and a RETURNING item of the LINKAGE
 * SECTION, get storage of their own), runs the paragraphs through the dispatcher and returns
 * the RETURNING item or returnCode. Each 01/77 item has a chunk "c_name", the literals share
 * "c_$LITERALS". After the paragraphs and the deferred methods come what they asked for:
 * "av_" targets of ALTER, "perform__paragraphs" counters, "callable_" programs and the
 * "cc_"/"cbcp_" parameter chunks of CALL, then initialize() (called by the constructor, cancel
 * and each call of an INITIAL program), which allocates the chunks and applies the VALUE
 * clauses, the literal pool, and the registers.
 */
public class CobolProgramCodeGenerator implements CodeGenerator<CobolProgram> {

    public final void generateCode(CobolProgram program) {
        // Only one program per compilation is handled: the first nested program's identification
        // token is reported.
        if (!program.getNestedPrograms().isEmpty())
            throw new FeatureNotYetSupportedException("nested or second program",
                    ((CobolProgram) program.getNestedPrograms().get(0)).getIdentificationDivision().getIdToken());
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        String className = program.getClassName();
        // Built before any output, since the chunk fields, the sizes in initialize() and the
        // literal positions are all read from it.
        DataModel dataModel = DataModel.newDataModel();
        dataModel.buildDataModel(program);

        coder.println("import com.cymevel.vcobol.*;");
        coder.println("import com.cymevel.vcobol.api.*;");
        coder.println("import com.cymevel.vcobol.bridge.*;");
        coder.println("import com.cymevel.vcobol.debug.*;");
        coder.println("import com.cymevel.vcobol.math.*;");
        coder.println("import com.cymevel.vcobol.memory.Chunk;");
        coder.println("import com.veltera.io.CobolFile;");
        coder.println("import com.cymevel.vcobol.esql.*;");
        // The JDBC and sqlj runtime packages are imported only when SQLJ is the ESQL type chosen.
        if (cs.getESQLType() == CompilerSettings.ESQLType.SQLJ) {
            coder.println("import java.sql.*;");
            coder.println("import sqlj.runtime.*;");
            coder.println("import sqlj.runtime.ref.*;");
        }
        coder.println("import java.math.*;");
        coder.println("");
        if (program.getIdentificationDivision() != null)
            factory.invokeGenerator(program.getIdentificationDivision());
        // DebuggableExtension takes the place of Debuggable when extended debugging is on; neither
        // is implemented unless debug mode itself is ON.
        String debuggable = cs.getDebugModeExt() == CompilerSettings.DebugModeExt.ON ? ", DebuggableExtension" : ", Debuggable";
        coder.println("public class " + className + " implements VCobolProgram"
                + (cs.getDebugMode() == CompilerSettings.DebugMode.ON ? debuggable : "") + " {");
        coder.println("");
        writeStatics(program, coder);

        coder.println("private final boolean decimalPointIsComma = " + dataModel.isDecimalPointIsComma() + ";");
        // A currency symbol of 0 means none was declared, so '$' is used.
        char currency = dataModel.getCurrencySymbol() == 0 ? '$' : dataModel.getCurrencySymbol();
        // A quote or a backslash gets a backslash in front inside the generated char literal, so a
        // declared ' prints as '\''.
        coder.println("private final char currencySymbol = '" + (currency == '\'' || currency == '\\' ? "\\" : "") + currency + "';");
        coder.println("private long returnCode;");
        if (cs.getDebugMode() == CompilerSettings.DebugMode.ON)
            coder.println("private com.veltera.logger.Logger traceLog;");

        // the chunks, each once with the largest size of the items in it
        Map<String, Item> chunks = new LinkedHashMap<String, Item>();
        for (Item it : dataModel.getRootItems()) {
            String name = it.getChunkDescriptor().getName();
            // For each chunk name it keeps the item with the largest maximum size. Only a strictly
            // larger item replaces the one kept, so of equal sizes the first seen wins. The
            // LinkedHashMap keeps first-seen order for the field declarations and for
            // initialize().
            Item old = chunks.get(name);
            if (old == null || old.getMaximumSize() < it.getMaximumSize())
                chunks.put(name, it);
        }
        for (String name : chunks.keySet())
            coder.println("private Chunk " + name + ";");
        // Declared even when the pool is empty, since initializeLiterals always assigns it.
        coder.println("private Chunk c_$LITERALS;");
        IOUtil.declareFiles(program);
        // Each SPECIAL-NAMES switch gets a chunk field that initialize() binds to the run unit's
        // switch of that number.
        Switch[] switches = getSwitches(program);
        for (Switch sw : switches)
            coder.println("private Chunk c_$SWITCH" + sw.getNum() + ";");
        coder.println("");

        // The constructor runs initialize(), so a new instance has its chunks allocated and its
        // VALUE clauses applied before the first call.
        coder.println("public " + className + "() {");
        coder.println("initialize();");
        coder.println("}");
        coder.println("");
        // writeCallable reads the chunks map to bind RETURNING chunks and to list the storage, so
        // the map must be complete first.
        writeCallable(program, className, chunks, coder);

        ProcedureDivision pd = program.getProcedureDivision();
        if (pd != null) {
            // The paragraphs, and the deferred methods right after, fill MiscellaneousInformation
            // and the ALTER map that the fields below read.
            factory.invokeGenerator(pd);
            Lookup.getDefault().lookup(CompilationContext.class).generateDeferredMethods();
            // Each ALTERed paragraph gets an av_ field holding the id of its current target, or 0
            // when the map has no target for it.
            for (Map.Entry<Paragraph, Paragraph> e : GoToCodeGenerator.getAlteredParagraphs(pd).entrySet())
                coder.println("private int av_" + e.getKey().getJavaName() + " = "
                        + (e.getValue() == null ? 0 : e.getValue().getIdNumber()) + ";");
            int n = pd.getParagraphs().length;
            // Sized one past the id of the last paragraph, so a last id of 7 gives new int[8];
            // with no paragraphs it is new int[1].
            coder.println("private final int[] " + AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME
                    + "__paragraphs = new int[" + (n == 0 ? 1 : pd.getParagraphs()[n - 1].getIdNumber() + 1) + "];");
        }

        if (cs.getDebugMode() == CompilerSettings.DebugMode.ON)
            Lookup.getDefault().lookup(DebugCobolProgramCodeGenerator.class).generateCode(dataModel, program);

        MiscellaneousInformation mi = Lookup.getDefault().lookup(MiscellaneousInformation.class);
        // One VCobolCallable field for each name that CALL statements registered.
        for (String callable : mi.getCallableVariableNames())
            coder.println("private VCobolCallable " + callable + ";");
        // The number of cc_ chunks, numbered from 0, is the count MiscellaneousInformation
        // reports; each starts with size 0.
        for (int i = 0; i < mi.getNumberOfParametersOnCall(); i++)
            coder.println("private final Chunk cc_" + i + " = VCobolRuntime.getChunkFactory().getChunk(0);");
        // One cbcp_ chunk for each recorded key, allocated at the length recorded for it.
        for (Map.Entry<Integer, Integer> e : mi.getByContentParameterLengths().entrySet())
            coder.println("private final Chunk cbcp_" + e.getKey() + " = VCobolRuntime.getChunkFactory().getChunk(" + e.getValue() + ");");
        // Each SQLJ cursor field takes its type from the map value and its name from the key.
        for (Map.Entry<String, String> e : mi.getSqljCursors().entrySet())
            coder.println(e.getValue() + " " + e.getKey() + ";");
        for (int i = 0; i < mi.getNumberOfHoldersOnStatement(); i++)
            coder.println("private com.veltera.types.CobolVar dh_" + i + ";");
        // Each index field starts at 1, the first occurrence.
        for (VariableName index : dataModel.getIndexVariables())
            coder.println("private int i_" + index.getNameToken().getCode() + " = 1;");
        // last, for the literals the statements and the VALUE clauses bring
        writeInitialize(program, chunks, switches, cs, coder);
        writeLiterals(dataModel, coder);
        Lookup.getDefault().lookup(Registers.class).declareRegisters();
        coder.println("}");
    }

    /** The literal pool: each distinct literal once, one after the other. */
    private static void writeLiterals(DataModel dataModel, Coder coder) {
        // The pool is the sum of the distinct literals' lengths, so "AB" and "XYZ" give 5.
        int size = 0;
        for (String value : dataModel.getAlphaNumLiterals().keySet())
            size += value.length();
        coder.println("");
        coder.println("private void initializeLiterals() {");
        coder.println("c_$LITERALS = VCobolRuntime.getChunkFactory().getChunk(" + size + ");");
        // An empty literal takes no bytes and is skipped. Each other literal is copied as
        // ISO-8859-1 bytes to the position the data model gave its AlphaNumLiteralItem.
        for (Map.Entry<String, AlphaNumLiteralItem> e : dataModel.getAlphaNumLiterals().entrySet())
            if (e.getKey().length() > 0)
                coder.println("c_$LITERALS.putByteArray(" + e.getValue().getPositionFormula() + ", " + e.getKey().length() + ", "
                        + javaString(e.getKey()) + ".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));");
        coder.println("}");
    }

    /**
     * With no ENVIRONMENT DIVISION, CONFIGURATION SECTION, SPECIAL-NAMES or switch list, the
     * result is an empty array. Null slots in the list are counted out first, so the array holds
     * exactly the non-null switches, in their order.
     */
    private static Switch[] getSwitches(CobolProgram program) {
        if (program.getEnvironmentDivision() == null || program.getEnvironmentDivision().getConfigurationSection() == null)
            return new Switch[0];
        SpecialNames sn = program.getEnvironmentDivision().getConfigurationSection().getSpecialNames();
        if (sn == null || sn.getSwitches() == null)
            return new Switch[0];
        int n = 0;
        for (Switch sw : sn.getSwitches())
            if (sw != null)
                n++;
        Switch[] ret = new Switch[n];
        n = 0;
        for (Switch sw : sn.getSwitches())
            if (sw != null)
                ret[n++] = sw;
        return ret;
    }

    /** The options the program was compiled with, which the runtime's loader checks, and main. */
    private static void writeStatics(CobolProgram program, Coder coder) {
        StringBuilder options = new StringBuilder();
        for (Enumeration e = program.getOptions().getAllKeys(); e.hasMoreElements();) {
            String key = e.nextElement().toString();
            if (options.length() > 0)
                options.append(", ");
            // Each option is one string made of its key followed directly by its value and escaped
            // by javaString, so key K with value V gives "KV".
            options.append(javaString(key + program.getOptions().getOption(key)));
        }
        coder.println("public static String[] getCompilerOptions() {");
        coder.println("return new String[] {" + options + "};");
        coder.println("}");
        coder.println("");
        coder.println("/** Runs the program as com.cymevel.vcobol.invoke.Invoke does. */");
        coder.println("public static void main(String[] args) {");
        // main puts the class name in front of the arguments for Invoke.main, so args {a} give
        // {ClassName, a}.
        coder.println("String[] invokeArgs = new String[args.length + 1];");
        coder.println("invokeArgs[0] = \"" + program.getClassName() + "\";");
        coder.println("System.arraycopy(args, 0, invokeArgs, 1, args.length);");
        coder.println("com.cymevel.vcobol.invoke.Invoke.main(invokeArgs);");
        coder.println("}");
        coder.println("");
    }

    /**
     * initialize() allocates the chunks, fills the literals, fills storage with the default byte
     * (-dv=) and applies the VALUE clauses, at most getInitCodeLimit() of them to a method.
     */
    private static void writeInitialize(CobolProgram program, Map<String, Item> chunks, Switch[] switches,
            CompilerSettings cs, Coder coder) {
        coder.println("");
        // Only WORKING-STORAGE VALUE clauses are written here.
        InitializationInfo ii = new InitializationInfo("WORKING-STORAGE");
        coder.println("private void initialize() {");
        // initializeLiterals runs first, so the pool is allocated and filled before any VALUE
        // movement below runs.
        coder.println("initializeLiterals();");
        coder.printComment("the chunks, then the VALUE clauses of " + ii.getSection());
        for (Map.Entry<String, Item> e : chunks.entrySet()) {
            // A LINKAGE chunk ("L") gets no storage here; it stays null until call() binds it to a
            // parameter or allocates it.
            if (e.getValue().getSectionId().equals("L")) {
                coder.println(e.getKey() + " = null;");
                continue;
            }
            // Every other chunk is allocated at its item's maximum size and filled with the
            // default byte, before any VALUE clause overwrites part of it.
            coder.println(e.getKey() + " = VCobolRuntime.getChunkFactory().getChunk(" + e.getValue().getMaximumSize() + ");");
            coder.println(e.getKey() + ".fillLarge(0, " + e.getValue().getMaximumSize() + ", (byte) " + cs.getDefaultByte() + ");");
        }
        for (Switch sw : switches)
            coder.println("c_$SWITCH" + sw.getNum() + " = VCobolRuntime.getRunUnit().getSwitch(" + sw.getNum() + ");");
        IOUtil.initializeFiles(program);
        // Shared across the recursion of writeValues, so the split into initialize$n methods
        // counts over the whole section.
        int[] count = new int[] {0, 0};
        if (program.getDataDivision() != null && program.getDataDivision().getWorkingStorageSection() != null)
            writeValues(program.getDataDivision().getWorkingStorageSection().getVariableDeclarationList(), ii,
                    Math.max(1, cs.getInitCodeLimit()), count, coder);
        coder.println("}");
    }

    /**
     * Walks the declarations depth first, each parent before its children, and writes one movement
     * for each item that has a VALUE.
     */
    private static void writeValues(VariableDeclarationList vars, InitializationInfo ii, int limit, int[] count, Coder coder) {
        for (VariableDeclaration vd = vars.getFirst(); vd != null; vd = vars.getNext()) {
            // Level 78 items are skipped.
            WHOperand value = vd.getLevel() == 78 ? null : ii.getOperand(vd);
            if (value != null) {
                // count[0] values written in this method, count[1] methods opened after the first
                if (count[0] == limit) {
                    // Once the current method holds limit values, it calls the next initialize$n,
                    // closes, and opens that method. With limit 2 and five values, initialize()
                    // holds two, initialize$1 holds two and initialize$2 holds one, each called
                    // from the one before; writeInitialize closes the last.
                    count[0] = 0;
                    count[1]++;
                    coder.println("initialize$" + count[1] + "();");
                    coder.println("}");
                    coder.println("");
                    coder.println("private void initialize$" + count[1] + "() {");
                }
                // in a table, every occurrence: the item's place counts them by i1, i2... from 0
                java.util.LinkedList<VariableDeclaration> tables = new java.util.LinkedList<VariableDeclaration>();
                // The item and every ancestor that OCCURS are collected outermost first, so i1
                // runs over the outermost table.
                for (VariableDeclaration t = vd; t != null; t = t.getParent())
                    if (t.getOccurs() > 0)
                        tables.addFirst(t);
                for (int i = 1; i <= tables.size(); i++)
                    coder.println("for (int i" + i + " = 0; i" + i + " < " + Math.max(tables.get(i - 1).getOccurs(), tables.get(i - 1).getOccursMax())
                            + "; i" + i + "++) {");
                coder.pushRegisterAllocationGroup();
                // The VALUE is moved into the item the way a MOVE statement would move it, inside
                // its own register allocation group.
                new MovementCodeGenerator().generateCode(value, Collections.singletonList(new WHOperand(new VariableName(vd))));
                coder.popRegisterAllocationGroup();
                for (int i = 0; i < tables.size(); i++)
                    coder.println("}");
                // Only written values count towards the limit.
                count[0]++;
            }
            // Children are visited whether the parent had a VALUE or not.
            writeValues(vd.getChildren(), ii, limit, count, coder);
        }
    }

    /** The members of VCobolCallable and VCobolProgram. */
    private static void writeCallable(CobolProgram program, String className, Map<String, Item> chunks, Coder coder) {
        ProcedureDivision pd = program.getProcedureDivision();
        // An INITIAL program runs initialize() again at the start of every call, each ENTRY's
        // included.
        boolean initial = program.getIdentificationDivision() != null && program.getIdentificationDivision().isInitial();
        coder.println("public String getName() {");
        // The class name in upper case with each underscore replaced by a hyphen, so my_prog gives
        // MY-PROG.
        coder.println("return \"" + className.toUpperCase().replace('_', '-') + "\";");
        coder.println("}");
        coder.println("");
        // Unwraps each parameter to its chunk, a null parameter giving a null chunk, and hands the
        // chunks to call(Chunk[]).
        coder.println("public long call(CallParameter[] parameters) {");
        coder.println("Chunk[] chunks = new Chunk[parameters.length];");
        coder.println("for (int i = 0; i < parameters.length; i++) {");
        coder.println("chunks[i] = parameters[i] == null ? null : parameters[i].getChunk();");
        coder.println("}");
        coder.println("return call(chunks);");
        coder.println("}");
        coder.println("");
        coder.println("public long call(Chunk[] parameters) {");
        if (initial)
            coder.println("initialize();");
        // Reset on each call, so a value left by an earlier call is not returned.
        coder.println("returnCode = 0;");
        VariableNameList using = pd == null ? null : pd.getUsing();
        if (using != null) {
            int i = 0;
            // i counts the USING positions from 0, matching both the index into parameters and the
            // position passed to isByValue.
            for (VariableName vn = using.getFirst(); vn != null; vn = using.getNext(), i++)
                bindUsing(vn, i, pd.isByValue(i), coder);
        }
        if (pd != null && pd.getReturning() != null) {
            String chunk = new WHOperand(pd.getReturning()).getAsWHBytes().getChunkName();
            // A RETURNING item in LINKAGE gets no storage from initialize(), so a fresh chunk of
            // its maximum size is allocated on every call.
            if (chunks.get(chunk).getSectionId().equals("L"))
                coder.println(chunk + " = VCobolRuntime.getChunkFactory().getChunk(" + chunks.get(chunk).getMaximumSize() + ");");
        }
        Paragraph first = null;
        Paragraph last = null;
        if (pd != null)
            for (Paragraph p : pd.getParagraphs()) {
                // first is the first paragraph outside the declaratives; last is the final
                // paragraph, even a declaratives one. The run performs first through last.
                if (first == null && !p.isDeclaratives())
                    first = p;
                last = p;
            }
        if (first != null) {
            // the debugger's hooks at program entry and exit
            boolean debug = Lookup.getDefault().lookup(CompilerSettings.class).getDebugMode() == CompilerSettings.DebugMode.ON;
            DebugCobolProgramCodeGenerator dcpcg = Lookup.getDefault().lookup(DebugCobolProgramCodeGenerator.class);
            if (debug)
                coder.println("Debug.enterProgram(" + dcpcg.getProgramIDFileNumber() + ", " + dcpcg.getProgramIDLineNumber() + ");");
            coder.println("try {");
            coder.println(AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME + "(" + first.getIdNumber() + ", " + last.getIdNumber() + ");");
            // A GOBACK ends the run by GobackException, which is caught so that call still returns
            // its value.
            coder.println("} catch (GobackException e) {");
            if (debug) {
                coder.println("} finally {");
                coder.println("Debug.exitProgram();");
            }
            coder.println("}");
        }
        if (pd != null && pd.getReturning() != null) {
            coder.pushRegisterAllocationGroup();
            // With RETURNING, the result is that item's numeric value cast to a signed 64-bit long
            // instead of returnCode.
            coder.println("return " + new WHOperand(pd.getReturning()).getAsWHNumber().cast(ArgumentType.SINT64).getAsString() + ";");
            coder.popRegisterAllocationGroup();
        } else
            coder.println("return returnCode;");
        coder.println("}");
        coder.println("");
        coder.println("public void cancel() {");
        // Cancel resets the whole storage by running initialize() again.
        coder.println("initialize();");
        coder.println("}");
        coder.println("");
        coder.println("public VCobolCallable getRootCallable() {");
        coder.println("return this;");
        coder.println("}");
        coder.println("");
        coder.println("public boolean isRecursive() {");
        coder.println("return false;");
        coder.println("}");
        coder.println("");
        coder.println("public VCobolCallable[] getEntryPoints() {");
        // With no ENTRY points the array is closed here. Otherwise a comma follows, and the last
        // entry closes both the array and the statement.
        coder.println("return new VCobolCallable[] {this" + (program.getEntryPoints().length > 0 ? "," : "};"));
        for (int e = 0; e < program.getEntryPoints().length; e++)
            writeEntryPoint(program.getEntryPoints()[e], className, last, e == program.getEntryPoints().length - 1, initial, coder);
        coder.println("}");
        coder.println("");
        coder.println("public java.util.List<StorageHolder> getStorage() {");
        coder.println("java.util.List<StorageHolder> ret = new java.util.ArrayList<StorageHolder>();");
        for (Map.Entry<String, Item> e : chunks.entrySet()) {
            String section = e.getValue().getSectionId();
            // Section ids L, F and W map to LINKAGE, FILE and WORKING_STORAGE; any other id maps
            // to IMPLICIT.
            String type = section.equals("L") ? "LINKAGE" : section.equals("F") ? "FILE" : section.equals("W") ? "WORKING_STORAGE" : "IMPLICIT";
            coder.println("ret.add(new StorageHolder(\"" + e.getValue().getName() + "\", " + e.getKey() + ", StorageHolder.Type." + type + "));");
        }
        coder.println("return ret;");
        coder.println("}");
        coder.println("");
    }

    /**
     * A USING item BY REFERENCE is the chunk passed; one BY VALUE gets storage of its own holding
     * the value passed (the base address of a value chunk).
     */
    private static void bindUsing(VariableName vn, int i, boolean byValue, Coder coder) {
        WHBytes bytes = new WHOperand(vn).getAsWHBytes();
        if (!byValue) {
            // When fewer parameters are passed than there are USING items, the missing ones leave
            // their chunks null.
            coder.println(bytes.getChunkName() + " = parameters.length > " + i + " ? parameters[" + i + "] : null;");
            return;
        }
        // A BY VALUE item always gets a new chunk of its size. The value is stored into it only
        // when the caller passed that position with a non-null parameter; otherwise the chunk is
        // left as allocated.
        coder.println(bytes.getChunkName() + " = VCobolRuntime.getChunkFactory().getChunk(" + bytes.getSize().getAsString() + ");");
        coder.println("if (parameters.length > " + i + " && parameters[" + i + "] != null) {");
        coder.pushRegisterAllocationGroup();
        new WHOperand(vn).getAsWHNumberStorable().store(new WHNumberCallParameter(i, true));
        coder.popRegisterAllocationGroup();
        coder.println("}");
    }

    /**
     * An ENTRY as a callable of its own: its USING items take the arguments, and the paragraphs
     * run from its method in the entry's paragraph on; it shares the program's storage.
     */
    private static void writeEntryPoint(Entry entry, String className, Paragraph last, boolean isLast, boolean initial, Coder coder) {
        // The entry's method name without its final two characters. The generated code calls it
        // with the last paragraph's id to get the id to start performing from.
        String method = entry.getMethodName().substring(0, entry.getMethodName().length() - 2);
        coder.println("new VCobolCallable() {");
        coder.println("public String getName() {");
        // The name token as written, with single quotes turned into double quotes, so 'ALT'
        // becomes the Java literal "ALT".
        coder.println("return " + entry.getNameToken().getWord().replace('\'', '"') + ";");
        coder.println("}");
        coder.println("public long call(CallParameter[] parameters) {");
        coder.println("Chunk[] chunks = new Chunk[parameters.length];");
        coder.println("for (int i = 0; i < parameters.length; i++) {");
        coder.println("chunks[i] = parameters[i] == null ? null : parameters[i].getChunk();");
        coder.println("}");
        coder.println("return call(chunks);");
        coder.println("}");
        coder.println("public long call(Chunk[] parameters) {");
        if (initial)
            coder.println(className + ".this.initialize();");
        // This is the program's returnCode field, shared by the program and every entry.
        coder.println("returnCode = 0;");
        VariableNameList using = entry.getUsing();
        int i = 0;
        for (VariableName vn = using.getFirst(); vn != null; vn = using.getNext(), i++)
            bindUsing(vn, i, entry.isByValue(), coder);
        coder.println("try {");
        coder.println(AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME + "(" + method + "(" + last.getIdNumber() + "), " + last.getIdNumber() + ");");
        coder.println("} catch (GobackException e) {");
        coder.println("}");
        // An entry returns returnCode even when the program has RETURNING.
        coder.println("return returnCode;");
        coder.println("}");
        coder.println("public void cancel() {");
        // Cancelling an entry cancels the whole program, whose storage the entry shares.
        coder.println(className + ".this.cancel();");
        coder.println("}");
        coder.println("public VCobolCallable getRootCallable() {");
        coder.println("return " + className + ".this;");
        coder.println("}");
        coder.println("public boolean isRecursive() {");
        coder.println("return false;");
        coder.println("}");
        // Each entry but the last ends with a comma; the last also closes the array and the return
        // statement.
        coder.println(isLast ? "}};" : "},");
    }

    /** s as a Java string literal. */
    static String javaString(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            // Quote and backslash get a backslash, line feed and carriage return become \n and \r,
            // and any other character below 32 or above 126 becomes a six-character Unicode
            // escape. So a"b gives "a\"b".
            if (c == '"' || c == '\\')
                sb.append('\\').append(c);
            else if (c == '\n' || c == '\r')
                sb.append(c == '\n' ? "\\n" : "\\r");
            else if (c < 32 || c > 126)
                sb.append(String.format("\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.append('"').toString();
    }
}
