package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Block;
import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.FileDescriptor;
import com.veltera.compiler.FileDescriptorList;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ReportDescriptor;
import com.veltera.compiler.ReportGroup;
import com.veltera.compiler.ReportVariable;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.Select;
import com.veltera.compiler.Token;
import com.veltera.compiler.Use;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.veltera.compiler.Verb;
import com.cymevel.vcobol.compiler.AbstractProcedureDivisionCodeGenerator;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.Register;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberRegister;
import com.cymevel.vcobol.compiler.WHNumberStorable;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.datamodel.Item;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;
import java.util.Vector;

/**
 * What every file statement writes after its operation: the FILE STATUS item, the INVALID KEY
 * and AT END phrases and the USE declaratives; and the file object (a BridgeFile) the program
 * holds for each SELECT. A statement's code is "try { op; status; phrases; check } catch
 * (CobolIOException) { status; declarative }": the operation throws only for an error, and
 * check for an AT END or INVALID KEY condition that no phrase of the statement handles.
 */
public class IOUtil {

    /** Whether the statement being generated has an AT END or INVALID KEY phrase. */
    private static boolean handled;

    private IOUtil() {
    }

    /** The fields of the program's file objects. */
    public static void declareFiles(CobolProgram program) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        for (FileDescriptor fd : files(program))
            ctx.println("private BridgeFile " + fd.getSelect().getName() + ";");
        for (ReportDescriptor rd : reports(program)) {
            ctx.println("private BridgeReport " + rd.getName() + ";");
            for (Object o : rd.getReportGroups())
                ctx.println("private BridgeReport.Group " + ((ReportGroup) o).getUnivoqueName() + ";");
        }
    }

    private static List<ReportDescriptor> reports(CobolProgram program) {
        if (program.getDataDivision() == null || program.getDataDivision().getReportSection() == null)
            return new Vector<ReportDescriptor>();
        return program.getDataDivision().getReportSection().getRdList();
    }

    /**
     * Creates the report objects: the page regions, record area and CONTROL items of each RD, and
     * for each group its TYPE, level, lines, line areas and the moves of its SOURCE and VALUE
     * entries, the USE BEFORE REPORTING section that runs before it is printed, then its SUM
     * counters, with the operands to add when the group of an index prints (-1 at a GENERATE).
     */
    private static void initializeReports(CobolProgram program) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        for (ReportDescriptor rd : reports(program)) {
            Item record = (Item) rd.getVirtualParent().getMetaData();
            Vector<String> controls = new Vector<String>();
            StringBuilder ctl = new StringBuilder();
            for (Object o : rd.getControls()) {
                Token tk = (Token) o;
                if (!tk.getWord().equals("FINAL")) {
                    controls.add(tk.getWord());
                    ctl.append(", ").append(bridge(new WHOperand(rd.getControlVariable(tk))));
                }
            }
            ctx.println(rd.getName() + " = new BridgeReport(" + rd.getPage() + ", " + rd.getHeading() + ", " + rd.getFirstDetail() + ", "
                    + rd.getLastDetail() + ", " + rd.getFooting() + ", new BridgeICobolVar(" + record.getChunkDescriptor().getName()
                    + ", 0, " + record.getMaximumSize() + ")" + ctl + ");");
            for (Object o : rd.getReportGroups()) {
                ReportGroup rg = (ReportGroup) o;
                Vector type = rg.getType();
                String w = ((Token) type.get(0)).getWord();
                String code = w.length() == 2 ? w : w.equals("DETAIL") ? "DE"
                        : "" + w.charAt(0) + ((Token) type.get(1)).getWord().charAt(0);
                String last = ((Token) type.get(type.size() - 1)).getWord();
                int level = controls.indexOf(last) + 1;
                StringBuilder lines = new StringBuilder(), plus = new StringBuilder(), areas = new StringBuilder();
                for (Object l : rg.getChildren()) {
                    ReportVariable rv = (ReportVariable) l;
                    String sep = lines.length() == 0 ? "" : ", ";
                    lines.append(sep).append(rv.getLine());
                    plus.append(sep).append(rv.isLinePlus());
                    areas.append(sep).append(bridge(new WHOperand(new VariableName(rv.getMemoryVar()))));
                }
                ctx.println(rg.getUnivoqueName() + " = " + rd.getName() + ".group(\"" + code + "\", " + level + ", new int[] {" + lines
                        + "}, new boolean[] {" + plus + "}, new com.veltera.rts.ICobolVar[] {" + areas + "}, () -> {");
                Vector<ReportVariable> sums = new Vector<ReportVariable>();
                fill(rd, rg, sums);
                ctx.println("});");
                for (Paragraph p : program.getProcedureDivision().getParagraphs())
                    if (use(p) != null && use(p).getReportGroup() == rg)
                        ctx.println(rg.getUnivoqueName() + ".before(() -> {" + perform(program, p) + "});");
                for (ReportVariable rv : sums) {
                    // the counter is a whole number of the sum entry's smallest decimal unit
                    WHNumberStorable to = new WHOperand(new VariableName(rv.getCobVar())).getAsWHNumberStorable();
                    int d = to.getStoreAccuracy().getScale();
                    Accuracy acc = new Accuracy(18, d);
                    VariableNameList l = rv.getSum();
                    StringBuilder add = new StringBuilder();
                    for (VariableName vn = l.getFirst(); vn != null; vn = l.getNext()) {
                        String n = new WHOperand(vn).getAsWHNumber().cast(ArgumentType.SFD160).getAsString();
                        int of = -1;
                        for (int g = 0; g < rd.getReportGroups().size(); g++)
                            if (holds((ReportVariable) rd.getReportGroups().get(g), vn.getVarDecl()))
                                of = g;
                        // each operand is added at its own time: a sum entry when its group prints, a plain item at each GENERATE
                        n = "(at == " + of + " ? " + n + " : BigDecimal.ZERO)";
                        add.append(add.length() == 0 ? n : ".add(" + n + ")");
                    }
                    ctx.println(rg.getUnivoqueName() + ".sum(at -> " + add + ".movePointRight(" + d + ").longValue(), v -> {");
                    new MovementCodeGenerator().generateCodeNumericToNumeric(new WHNumberRegister(new Register("BigDecimal.valueOf(v, " + d + ")",
                            ArgumentType.SFD160), acc), to);
                    ctx.println("});");
                }
            }
        }
    }

    /** Whether vd is the item of the report entry rv or of an entry under it. */
    private static boolean holds(ReportVariable rv, VariableDeclaration vd) {
        boolean ret = vd != null && rv.getCobVar() == vd;
        for (Object o : rv.getChildren())
            ret |= holds((ReportVariable) o, vd);
        return ret;
    }

    /**
     * The moves of the SOURCE and VALUE entries under the report entry, those of GROUP INDICATE
     * only when the report shows them, else spaces; its SUM entries are gathered.
     */
    private static void fill(ReportDescriptor rd, ReportVariable rv, Vector<ReportVariable> sums) {
        if (rv.getCobVar() != null) {
            List<WHOperand> to = new Vector<WHOperand>();
            to.add(new WHOperand(new VariableName(rv.getCobVar())));
            if (rv.isGroupIndicate()) {
                WHBytes b = to.get(0).getAsWHBytes();
                Lookup.getDefault().lookup(Coder.class).println(b.getChunkName() + ".fillLarge(" + b.getPosition().getAsString() + ", "
                        + b.getSize().getAsString() + ", (byte) ' ');\nif (" + rd.getName() + ".isGroupIndicated()) {");
            }
            if (rv.getSource() != null)
                new MovementCodeGenerator().generateCode(new WHOperand(rv.getSource()), to);
            else if (rv.getValue() != null)
                new MovementCodeGenerator().generateCode(new WHOperand(rv.getValue()), to);
            else if (rv.getSum() != null)
                sums.add(rv);
            if (rv.isGroupIndicate())
                Lookup.getDefault().lookup(Coder.class).println("}");
        }
        for (Object o : rv.getChildren())
            fill(rd, (ReportVariable) o, sums);
    }

    /** Creates the file objects over their record chunks, in initialize(). */
    public static void initializeFiles(CobolProgram program) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        for (FileDescriptor fd : files(program)) {
            Select sel = fd.getSelect();
            Item record = (Item) fd.getVirtualParent().getMetaData();
            int org = sel.getOrganization() == 665 ? 2 : sel.getOrganization() == 521 ? 3 : sel.isLineSequential() || sel.isPrinter() ? 0 : 1;
            Token access = sel.getAccess();
            int acc = access == null ? 0 : access.getWord().equals("RANDOM") ? 1 : access.getWord().equals("DYNAMIC") ? 2 : 0;
            Vector keys = new Vector();
            if (sel.getRecordKey() != null)
                keys.add(sel.getRecordKey());
            keys.addAll(sel.getAlternateKeys());
            StringBuilder offs = new StringBuilder(), lens = new StringBuilder(), dups = new StringBuilder();
            for (Object o : keys) {
                Token tk = (Token) o;
                WHBytes b = new WHOperand(sel.getVariable(tk)).getAsWHBytes();
                String sep = offs.length() == 0 ? "" : ", ";
                offs.append(sep).append(b.getPosition().getAsString());
                lens.append(sep).append(b.getSize().getAsString());
                dups.append(sep).append(sel.isDuplicates(tk));
            }
            ctx.println(sel.getName() + " = new BridgeFile(\"" + sel.getNameToken().getWord() + "\", " + org + ", " + acc + ", "
                    + sel.isOptional() + ", " + record.getChunkDescriptor().getName() + ", " + record.getMaximumSize()
                    + ", new int[] {" + offs + "}, new int[] {" + lens + "}, new boolean[] {" + dups + "});");
            VariableName rel = sel.getVariable(sel.getRelativeKey());
            if (rel != null) {
                ctx.println(sel.getName() + ".setRelativeKey(() -> "
                        + new WHOperand(rel).getAsWHNumber().cast(ArgumentType.SINT64).getAsString() + ", v -> {");
                new MovementCodeGenerator().generateCodeNumericToNumeric(number("v", ArgumentType.SINT64),
                        new WHOperand(rel).getAsWHNumberStorable());
                ctx.println("});");
            }
            Token[] linage = fd.getLinage();
            if (linage[0] != null) {
                StringBuilder values = new StringBuilder();
                for (Token tk : linage)
                    values.append(values.length() == 0 ? "" : ", ").append("() -> ").append(tk == null ? "0"
                            : new WHOperand(sel.getVariable(tk), tk).getAsWHNumber().cast(ArgumentType.SINT32).getAsString());
                ctx.println(sel.getName() + ".setLinage(" + values + ");");
            }
        }
        initializeReports(program);
    }

    private static Vector<FileDescriptor> files(CobolProgram program) {
        Vector<FileDescriptor> ret = new Vector<FileDescriptor>();
        if (program.getDataDivision() != null && program.getDataDivision().getFileSection() != null) {
            FileDescriptorList fdl = program.getDataDivision().getFileSection().getFileDescriptorList();
            for (FileDescriptor fd = fdl.getFirst(); fd != null; fd = fdl.getNext())
                ret.add(fd);
        }
        return ret;
    }

    /** A number the Java expression text gives. */
    static WHNumber number(String text, ArgumentType type) {
        return new WHNumberRegister(new Register(text, type), new Accuracy(18, 0));
    }

    /** The file's name for OPEN: ASSIGN's literal, or its data item's or the file's name. */
    static String fileName(Select sel) {
        if (sel.getOpSysNameVar() != null)
            return new WHOperand(sel.getOpSysNameVar()).getAsWHBytes().getAsString();
        Token tk = sel.getOpSysName() != null ? sel.getOpSysName() : sel.getNameToken();
        String w = tk.getWord();
        if (w.length() > 1 && (w.charAt(0) == '"' || w.charAt(0) == '\''))
            w = w.substring(1, w.length() - 1);
        return "\"" + w.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * A file statement: the call, the FILE STATUS item, what more adds (the moves and phrases that
     * follow a read), then the check and the declaratives.
     */
    static void statement(Pcc pcc, Select sel, String call, Runnable more) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        handled = false;
        ctx.println("try {");
        ctx.println(call);
        putFileStatus(sel);
        if (more != null)
            more.run();
        putDeclaratives(pcc, sel, false);
    }

    /** The record's length for WRITE and REWRITE: the DEPENDING ON item's value, else the record's. */
    static String size(FileDescriptor fd, VariableDeclaration record) {
        if (fd.getDepending() != null && fd.getSelect().getOrganization() != 665)
            return new WHOperand(fd.getDepending()).getAsWHNumber().cast(ArgumentType.SINT32).getAsString();
        return String.valueOf(record.globalLen());
    }

    /** After a READ or RETURN: the DEPENDING ON item takes the record's length, INTO the record. */
    static void putRead(Select sel, VariableName into) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        FileDescriptor fd = sel.getFileDescriptor();
        ctx.println("if (!" + sel.getName() + ".isAtEnd() && !" + sel.getName() + ".isInvalidKey()) {");
        if (fd.getDepending() != null)
            new MovementCodeGenerator().generateCodeNumericToNumeric(number(sel.getName() + ".getRecordLength()", ArgumentType.SINT32),
                    new WHOperand(fd.getDepending()).getAsWHNumberStorable());
        if (into != null) {
            java.util.List<WHOperand> to = new java.util.ArrayList<WHOperand>();
            to.add(new WHOperand(into));
            new MovementCodeGenerator().generateCode(new WHOperand(new VariableName(fd.getRecordDescription().getFirst())), to);
        }
        ctx.println("}");
    }

    /** Throws a file operation's error as a run-time error, for the statements without declaratives. */
    static void runtimeError(String code) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        String e = ctx.createUniqueVariableName();
        ctx.println("try {");
        ctx.println(code);
        ctx.println("} catch (com.veltera.io.CobolIOException " + e + ") {");
        ctx.println("throw new VCobolRuntimeException(" + e + ".getMessage(), " + e + ");");
        ctx.println("}");
    }

    public static void putFileStatus(Select sel) {
        VariableName vn = sel.getVariable(sel.getFileStatus());
        if (vn != null) {
            WHBytes b = new WHOperand(vn).getAsWHBytes();
            Lookup.getDefault().lookup(Coder.class).println(b.getChunkName() + ".putByteArray(" + b.getPosition().getAsString()
                    + ", 2, " + sel.getName() + ".getFileStatusBytes());");
        }
    }

    public static void putInvalidKey(Block[] invalidKey, Select sel) {
        putPhrases(invalidKey, sel.getName() + ".isInvalidKey()");
    }

    static void putAtEnd(Block[] atEnd, Select sel) {
        putPhrases(atEnd, sel.getName() + ".isAtEnd()");
    }

    /** The phrase's block when the condition holds, else the NOT phrase's. */
    private static void putPhrases(Block[] blocks, String condition) {
        if (blocks == null || blocks[0] == null && blocks[1] == null)
            return;
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        handled |= blocks[0] != null;
        ctx.println("if (" + (blocks[0] == null ? "!" : "") + condition + ") {");
        for (int i = 0; i < 2; i++) {
            if (blocks[i] == null)
                continue;
            if (i == 1 && blocks[0] != null)
                ctx.println("} else {");
            Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(blocks[i]);
            Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(blocks[i]);
        }
        ctx.println("}");
    }

    /** The operand as a veltera item, for the report writer's file calls. */
    public static String bridge(WHOperand operand) {
        WHBytes b = operand.getAsWHBytes();
        return "new BridgeICobolVar(" + b.getChunkName() + ", " + b.getPosition().getAsString() + ", "
                + b.getSize().getAsString() + ")";
    }

    /**
     * Ends the statement's try: an unhandled condition or an error runs the USE declarative of
     * the file, else that of the mode it was opened in; without one, a file without FILE STATUS
     * stops the run.
     */
    public static void putDeclaratives(Pcc pcc, Select sel, boolean hasDeclaratives) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        String e = ctx.createUniqueVariableName();
        ctx.println(sel.getName() + ".check(" + handled + ");");
        ctx.println("} catch (com.veltera.io.CobolIOException " + e + ") {");
        putFileStatus(sel);
        Paragraph own = pcc.getDeclarative(sel);
        String fallback = sel.getFileStatus() != null ? "" : "throw new VCobolRuntimeException(" + e + ".getMessage(), " + e + ");";
        if (own != null) {
            ctx.println(perform(pcc, own));
        } else {
            String[] modes = {"INPUT", "OUTPUT", "I-O", "EXTEND"};
            String prefix = "";
            for (int m = 0; m < modes.length; m++) {
                Paragraph p = modeDeclarative(pcc, modes[m]);
                if (p != null) {
                    ctx.println(prefix + "if (" + sel.getName() + ".getUseMode() == " + (m < 3 ? m + 1 : 4) + ") {");
                    ctx.println(perform(pcc, p));
                    prefix = "} else ";
                }
            }
            if (prefix.length() > 0)
                ctx.println(fallback.length() > 0 ? "} else {" + fallback + "}" : "}");
            else
                ctx.println(fallback);
        }
        ctx.println("}");
        handled = false;
    }

    /** The declaratives section of USE ... ON mode, or null. */
    private static Paragraph modeDeclarative(Pcc pcc, String mode) {
        for (Paragraph p : pcc.getProcedureDivision().getParagraphs())
            if (use(p) != null && use(p).getMode() != null && use(p).getMode().getWord().equals(mode))
                return p;
        return null;
    }

    /** The USE statement that heads the declaratives section, or null. */
    public static Use use(Paragraph section) {
        Verb v = section.isSection && section.isDeclaratives() && section.getBlock() != null ? section.getBlock().getVerbs().getFirst() : null;
        return v instanceof Use ? (Use) v : null;
    }

    /** A PERFORM of the section. */
    private static String perform(Pcc pcc, Paragraph section) {
        Paragraph last = section;
        for (Paragraph q : pcc.getProcedureDivision().getParagraphs())
            if (q.getSection() == section)
                last = q;
        return AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME + "(" + section.getIdNumber() + ", " + last.getIdNumber() + ");";
    }
}
