/*
 * Generates, through the looked-up Coder, Java source that carries debug metadata and item
 * accessors for one COBOL program. Callers first record statement lines, paragraphs and the
 * PROCEDURE DIVISION and PROGRAM-ID locations, then call generateCode once. That call writes a
 * chain of classes DebugInfo0, DebugInfo1 and so on, each implementing DebugInfo. Together they
 * hold a timestamp, file and copy-file tables, line and paragraph tables, and per-item get and set
 * methods that read or write the item's bytes in its chunk. A counter shared by every table and
 * accessor closes the current class and opens the next after each LIMIT entries, and a final array
 * holds one instance of every generated class.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.CobolProgram;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.Pcc;
import com.veltera.compiler.PreProcessor;
import com.veltera.compiler.ProcedureDivision;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.DebugLabel;
import com.cymevel.vcobol.compiler.DebugStatement;
import com.cymevel.vcobol.compiler.ExpressionCodeGenerator;
import com.cymevel.vcobol.compiler.InitializationInfo;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.SubrangeHelper;
import com.cymevel.vcobol.compiler.WHBoolean;
import com.cymevel.vcobol.compiler.WHBooleanConst;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHBytesDebug;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberBase;
import com.cymevel.vcobol.compiler.WHNumberDebug;
import com.cymevel.vcobol.compiler.WHNumberHelper;
import com.cymevel.vcobol.compiler.WHNumberStorable;
import com.cymevel.vcobol.compiler.WHNumberVariable;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.datamodel.DataModel;
import com.cymevel.vcobol.compiler.datamodel.GroupItem;
import com.cymevel.vcobol.compiler.datamodel.Item;
import com.cymevel.vcobol.compiler.datamodel.PictureItem;
import com.cymevel.vcobol.compiler.datamodel.ReportLineGroupItem;
import com.cymevel.vcobol.compiler.datamodel.UnionItem;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantStringFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Instance state builds up across calls and nothing is reset by generateCode, so a second call
 * would continue class numbering from the current classIndex and itemCount and emit the recorded
 * lines and paragraphs again.
 */
public class DebugCobolProgramCodeGenerator {

    /**
     * Set by generateCode and read while item and index accessors are emitted.
     */
    private DataModel dataModel;

    private CobolProgram cobolProgram;
    /**
     * Suffix of the DebugInfo class now being written; after generation it is the highest suffix,
     * which emitGetDebugInfo uses to list every class.
     */
    private int classIndex = 0;
    /**
     * Entries emitted so far across all sections (file names, copy files, lines, paragraphs,
     * items, indexes); every split test reads it, so one section can start in one class and finish
     * in the next.
     */
    private int itemCount = 0;
    /**
     * Read once when the class loads and used as a modulus, so it must be positive or every split
     * test throws ArithmeticException; with LIMIT 3 a split follows itemCount 2, 5, 8 and so on,
     * putting three entries in each class.
     */
    private static final int LIMIT = Lookup.getDefault().lookup(CompilerSettings.class).getDebugCodeLimit();
    /**
     * Filled by statement() before generation and sorted in place by emitLineInfo.
     */
    private ArrayList<DebugStatement> debugStatements = new ArrayList<>();
    /**
     * Filled by recordParagraphs and written out in recording order by emitParagraphInfo.
     */
    private ArrayList<DebugLabel> debugLabels = new ArrayList<>();

    private int pdFileNumber = 0;
    private int pdLineNumber = 1;
    private int programIDFileNumber = 0;
    private int programIDLineNumber = 1;

    /**
     * emitGetDebugInfo must run after emitInnerClasses, because it lists classes 0 through
     * classIndex and that index is final only once every split has happened.
     */
    public void generateCode(DataModel dataModel, CobolProgram cobolProgram) {
        this.dataModel = dataModel;

        this.cobolProgram = cobolProgram;

        Coder coder = Lookup.getDefault().lookup(Coder.class);

        emitInnerClasses();
        emitGetDebugInfo();
        emitGetTraceLog();
    }

    /**
     * Emission order decides which DebugInfo class each entry lands in: the header methods come
     * first, then the tables, then the item accessors, all counting against the same itemCount.
     */
    private void emitInnerClasses() {
        emitInnerClassStart();

        emitTimeStamp();
        emitProgramIDLocation();
        emitFileNameInfo();
        emitCopyFileInfo();

        // Extended mode adds paragraph ids and declaratives flags to line and paragraph entries.
        boolean generateExtendedDebugCode =
                Lookup.getDefault().lookup(CompilerSettings.class).getDebugModeExt() == CompilerSettings.DebugModeExt.ON;

        emitLineInfo(generateExtendedDebugCode);
        emitParagraphInfo(generateExtendedDebugCode);
        emitDataModelDescription();

        emitInnerClassEnd();
    }

    private void emitInnerClassStart() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("public class DebugInfo" + classIndex + " implements DebugInfo {");

    }

    private void emitInnerClassEnd() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("}");
    }

    /**
     * Walks every root item, then every index variable, emitting accessors for each.
     */
    private void emitDataModelDescription() {
        List<Item> rootItems = dataModel.getRootItems();

        for (Item it : rootItems) {
            // The recursion starts here, so an EXCEPTION-OBJECT root gets no accessors and neither
            // do any of its children.
            if (it.getName().equals("EXCEPTION-OBJECT"))
                continue;

            //We are ignoring the Report Line Group Items
            if (it instanceof ReportLineGroupItem) {
                continue;
            }

            emitItemDescription(it);
        }


        // Keys are section ids; each one goes into the name of the generated index getter.
        Map<String, List<VariableName>> indexesTable = dataModel.getIndexesTable();


        for(String key: indexesTable.keySet()){

            List<VariableName> indexes = indexesTable.get(key);
            for ( VariableName vn: indexes ) {
                emitDebugGetIndex(vn, key);
            }

        }

    }

    /**
     * Recursive: accessors come first for the item, then for each descendant, and only then is the
     * item itself counted, so a group with two picture children is counted after both children.
     */
    private void emitItemDescription(Item it) {

        // Union items get no accessors of their own, but since UnionItem is a GroupItem their
        // children are still visited below.
        if (it instanceof PictureItem || (it instanceof GroupItem && !(it instanceof UnionItem))) {
            emitDebugGetItem(it);
            emitDebugSetItem(it);
            emitDebugGetSetItem88(it);
        }

        if (it instanceof GroupItem) {
            GroupItem gi = (GroupItem) it;

            for (Item child : gi.getChildren()) {
                emitItemDescription(child);
            }
        }

        // After the LIMIT-th entry of a class, close it and open the next; later methods go into
        // the new class.
        if (itemCount % LIMIT == LIMIT - 1) {
            emitInnerClassEnd();
            ++classIndex;
            emitInnerClassStart();
        }

        ++itemCount;
    }


    /**
     * Emits guards that throw on a too-large subscript; a non-dimensioned item gets none.
     */
    private void emitArrayIndexOutOfBounds(Item it) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        VariableDeclaration vd = it.getVariableDeclaration();
        final int dim = vd.getDimension();
        if (dim > 0) {
            int i = dim;
            // Walks from the item's own declaration outward, so the innermost OCCURS checks i<dim>
            // and each enclosing OCCURS checks the next lower subscript; for an item that OCCURS 5
            // inside a group that OCCURS 10, the checks are i2 >= 5 then i1 >= 10.
            for (VariableDeclaration v = it.getVariableDeclaration(); v != null;
                 v = v.getParent()) {
                // Declarations without OCCURS are skipped and do not use up a subscript number.
                if (v.getOccursMin() > 0) {
                    coder.print("if (i" + i + " >= ");
                    // A variable OCCURS uses its maximum as the bound, otherwise the fixed count;
                    // the >= test treats subscripts as zero-based.
                    coder.print(v.getOccursMax() > 0 ? v.getOccursMax() : v.getOccursMin());
                    coder.println(") {");
                    coder.println("throw new ArrayIndexOutOfBoundsException(i" + i + ");");
                    coder.println("}");
                    --i;
                }
            }
        }
    }

    /**
     * Emits debugSet<section><name>(hex, sr0, sr1, bytes, i1..iN), which writes user input into
     * the item's bytes unless its chunk is null.
     */
    private void emitDebugSetItem(Item it) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        VariableDeclaration vd = it.getVariableDeclaration();

        // Only used declarations get a setter; getters are emitted regardless.
        if (vd.isUsed()) {
            coder.print("public void debugSet" + it.getSectionId() + it.getMangledFullName()+ "(boolean hex, Integer sr0, Integer sr1, byte[] bytes");

            int dim = vd.getDimension();
            int i = 0;
            for (i = 0; i < dim; ++i) {
                coder.print(", ");
                coder.print("int i" + (i + 1));
            }

            coder.println(") {");

            emitArrayIndexOutOfBounds(it);

            String chunkName = it.getChunkDescriptor().getName();
            coder.println("if (!" + chunkName + ".isNull()) {");

            WHOperand op = new WHOperand(new VariableName(vd));

            WHBytes bytes = op.getAsWHBytes();

            // Numeric items whose storage can be stored into take a conversion path; all others
            // are copied as raw bytes.
            if (op.availableAsWHNumberStorable()) {

                // Character limit handed to the string-to-number parser in the generated code.
                int numberOfBytesToRead;

                InitializationInfo ii = new InitializationInfo("");

                ii.getOperand(vd);
                WHNumberStorable ns = op.getAsWHNumberStorable();
                Accuracy acc = ns.getAccuracy();
                // Floating usages take no limit on input length.
                if (acc.equals(Accuracy.FLOAT_BINARY_32) || acc.equals(Accuracy.FLOAT_BINARY_64)) {
                    numberOfBytesToRead = Integer.MAX_VALUE;
                } else {

                    if (ns instanceof WHNumberVariable) {

                        WHNumberVariable nv = (WHNumberVariable) ns;

                        // A sign needs one more character: a signed item of precision 5 accepts 6
                        // characters, an unsigned one 5.
                        if (nv.isSigned()) {
                            numberOfBytesToRead = acc.getPrecision() + 1;
                        } else {
                            numberOfBytesToRead = acc.getPrecision();
                        }

                    } else {
                        numberOfBytesToRead = acc.getPrecision();
                    }
                }

                coder.println("if ((sr0 == null) && (sr1 == null)) {");
                MovementCodeGenerator mcg = new MovementCodeGenerator();
                coder.println("if (hex) {");
                // In hex mode the raw bytes overwrite the item, capped at the item size; a shorter
                // input leaves the remaining bytes as they were.
                coder.println(bytes.getChunkName() + ".putByteArray(" + bytes.getPosition().getAsString() + ", Math.min(bytes.length, " + bytes.getSize().getAsString() + "), bytes);");

                coder.println("} else {");
                // The DebugUtil parse call, held as expression text, becomes the source operand,
                // and the movement generator emits code that converts it into the item by the
                // item's own numeric rules.
                WHNumber n = new MyWHNumber("DebugUtil.stringToBigDecimal(new String(bytes), " + Integer.toString(numberOfBytesToRead) + ", decimalPointIsComma)", ArgumentType.SFD160, new Accuracy(64, 32), Integer.toString(numberOfBytesToRead), "");
                mcg.generateCodeNumericToNumeric(n, ns);
                coder.println("}");

            } else {

                // Null input clears the whole alphanumeric item to spaces and stops there.
                coder.println("if (bytes == null) {");
                coder.println(bytes.getChunkName() + ".fillLarge(" + bytes.getPosition().getAsString() + ", " + bytes.getSize().getAsString() + ", (byte) ' ');");
                coder.println("return;");
                coder.println("}");

                coder.println("if ((sr0 == null) && (sr1 == null)) {");
                coder.println(bytes.getChunkName() + ".putByteArray(" + bytes.getPosition().getAsString() + ", Math.min(bytes.length, " + bytes.getSize().getAsString() + "), bytes);");
                // A shorter input is padded with spaces up to the item size; for a 10-byte item
                // and 4 input bytes, 4 bytes are copied and 6 spaces written at position + 4.
                coder.println("if (" + bytes.getSize().getAsString() + " > bytes.length) {");
                coder.println(bytes.getChunkName() + ".fillLarge(" + bytes.getPosition().getAsString() + " + bytes.length, " + bytes.getSize().getAsString() + " - bytes.length, (byte)0x20);");
                coder.println("}");
            }



            // sr0 is a 1-based offset into the item, so sr0 = 1 writes at the item's start.
            // Without sr1 the copy is capped at the bytes from sr0 to the item's end; with sr1 it is capped at sr1 bytes.
            // In both cases a shorter input limits the copy.
            coder.println("} else if ((sr0 != null) && (sr1 == null)) {");
            coder.println(bytes.getChunkName() + ".putByteArray((" + bytes.getPosition().getAsString() + "+sr0-1), Math.min(bytes.length, (" + bytes.getSize().getAsString() + ")-sr0+1), bytes);");
            coder.println("} else if ((sr0 != null) && (sr1 != null)) {");
            coder.println(bytes.getChunkName() + ".putByteArray((" + bytes.getPosition().getAsString() + "+sr0-1), Math.min(bytes.length, sr1), bytes);");
            // When sr1 is set but sr0 is null, no branch matches and nothing is written.
            coder.println("}");

            coder.println("}");
            coder.println("}");
        }
    }

    /**
     * Emits a get and set pair for each level-88 condition directly under the item.
     */
    private void emitDebugGetSetItem88(Item it) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        VariableDeclaration vd = it.getVariableDeclaration();
        VariableDeclarationList children = vd.getChildren();
        if (vd.isUsed() && children != null) {
            if (children.getItemNum() > 0 ) {
                VariableDeclaration var = null;

                int idxchild = 0;
                var = children.getFirst();
                // Scans from the first child and stops at the first non-88 child, so level-88
                // entries placed after another child are not reached.
                while (var != null) {
                    if (var.getLevel() != 88)
                        break;
                    generateCode(coder, it, var , idxchild);

                    var = children.getNext();
                    // The position goes into the method name, so two conditions with the same name
                    // under one item still get distinct methods.
                    ++idxchild;
                }

            }
        }
    }

    /**
     * Emits debugGet and debugSet methods for one level-88 condition var of item it; idxchild is
     * the condition's position among the item's children.
     */
    private void generateCode(Coder coder, Item it, VariableDeclaration var, int idxchild) {
        VariableName vn = new VariableName(var);
        String chunkName = it.getChunkDescriptor().getName();
        // Hyphens become underscores so the COBOL condition name is a valid part of a Java
        // identifier.
        coder.print("public Boolean debugGet" + it.getSectionId() + it.getMangledFullName() + "$" + idxchild + "$" + var.getName().replace('-','_') + "(");
        int i;
        int dim = it.getVariableDeclaration().getDimension();
        for (i = 0; i < dim; ++i) {
            // The getter has no parameter before the subscripts, so only later subscripts are
            // preceded by a comma.
            if(i>0) {
                coder.print(", ");
            }
            coder.print(" int i" + (i + 1) );

        }
        coder.println(") {");
        emitArrayIndexOutOfBounds(it);
        coder.println("final Boolean ret;");
        coder.println("if (" + chunkName + ".isNull()) {");
        coder.println("ret = (Boolean)null;");
        coder.println("} else {");
        WHBoolean b = WHBooleanConst.FALSE;
        // Generates the test for the condition name, starting from FALSE; the emitted expression
        // text becomes the Boolean result.
        b = ExpressionCodeGenerator.evaluateBooleanElement(b, cobolProgram, vn, new Accuracy(31, 31), RoundingMode.DOWN);
        coder.println("ret = new Boolean(" + b.getAsString() + ");");
        coder.println("}");
        coder.println("return ret;");
        coder.println("}");


        coder.print("public Boolean debugSet" + it.getSectionId() + it.getMangledFullName() + "$" + idxchild + "$" + var.getName().replace('-','_') +"(byte[] bytes");
        for (i = 0; i < dim; ++i) {
            coder.print(", ");
            coder.print(" int i" + (i + 1));
        }
        coder.println(") {");
        emitArrayIndexOutOfBounds(it);
        coder.println("final Boolean ret;");
        coder.println("if (" + chunkName + ".isNull()) {");
        coder.println("ret = (Boolean)null;");
        // Input equal to TRUE in any letter case sets the condition.
        coder.println("} else if (new String(bytes).equalsIgnoreCase(\"TRUE\")) {");
        // Sets the condition by moving its first listed value into the parent item, using the same
        // movement generator as ordinary moves.
        WHOperand fwhop = new WHOperand(var.getLowValue(0));
        WHOperand twhop = new WHOperand(new VariableName(it.getVariableDeclaration()));
        MovementCodeGenerator mcg = new MovementCodeGenerator();
        mcg.generateCode(fwhop, Collections.singletonList(twhop));
        coder.println("ret = new Boolean(true);");
        // Any other input returns false and leaves the item unchanged.
        coder.println("} else {");
        coder.println("ret = new Boolean(false);");
        coder.println("}");
        coder.println("return ret;");
        coder.println("}");


    }

    /**
     * Emits debugGet<section><name>(hex, sr0, sr1, i1..iN), returning a DebugResult tagged with
     * the item's type, or a null result when its chunk is null.
     */
    private void emitDebugGetItem(Item it) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        int i;

        coder.print("public DebugResult debugGet" + it.getSectionId() + it.getMangledFullName() + "(boolean hex, Integer sr0, Integer sr1");
        int dim = it.getVariableDeclaration().getDimension();
        for (i = 0; i < dim; ++i) {
            coder.print(", ");
            coder.print("int i" + (i + 1));
        }
        coder.println(") {");

        emitArrayIndexOutOfBounds(it);

        String chunkName = it.getChunkDescriptor().getName();

        // getType returns the Java name of a DebugResult constant, which is pasted into the
        // generated source.
        String type = getType(it);

        coder.println("if (" + chunkName + ".isNull()) {");

        coder.println("return DebugResult.getNullResult(" + type + ");");

        coder.println("} else {");

        if (it instanceof PictureItem) {
            PictureItem pi = (PictureItem) it;

            emitDebugGetPictureItem(pi, type);
        } else if (it instanceof GroupItem) {
            GroupItem gi = (GroupItem) it;

            emitDebugGetGroupItem(gi, type);
        } else {
            // Thrown while generating code, not at run time, for an item that is neither a picture
            // nor a group.
            throw new UnsupportedOperationException("Unexpected item type " + it);
        }

        coder.println("}");
        coder.println("}");
    }

    /**
     * Chooses the DebugResult type constant from the item's kind, editing and usage.
     */
    private static String getType(Item it) {
        String type;

        if (it instanceof PictureItem) {
            VariableDeclaration vd = it.getVariableDeclaration();

            // Primitive and object-reference items are checked before numeric ones, so they get
            // OBJECT_REFERENCE_TYPE even when also numeric.
            if (vd.isPrimitive() || vd.isObjectReference()) {
                type = "DebugResult.OBJECT_REFERENCE_TYPE";
            } else if (vd.isNumeric()) {
                if (vd.isEdited()) {
                    type = "DebugResult.NUMERIC_EDITED_TYPE";
                } else {
                    final Token usage = vd.getUsageToken();

                    // No USAGE clause means display storage.
                    if (usage == null) {
                        type = "DebugResult.ASCII_STORAGE_TYPE";
                    } else
                        // the usage as VariableDeclaration gives it: floating, binary, packed
                        switch (vd.getUsage()) {
                            case "COMP-1":
                            case "COMP-2":
                            case "COMPUTATIONAL-1":
                            case "COMPUTATIONAL-2":
                            case "FLOAT":
                            case "DOUBLE":
                                type = "DebugResult.DECIMAL_STORAGE_TYPE";
                                break;
                            case "COMP":
                            case "COMP-4":
                            case "COMP-5":
                            case "COMP-N":
                            case "COMP-X":
                            case "COMPUTATIONAL":
                            case "COMPUTATIONAL-4":
                            case "COMPUTATIONAL-5":
                            case "COMPUTATIONAL-N":
                            case "COMPUTATIONAL-X":
                            case "BINARY":
                            case "HANDLE":
                            case "INDEX":
                            case "POINTER":
                            case "SIGNED-INT":
                            case "SIGNED-LONG":
                            case "SIGNED-SHORT":
                            case "UNSIGNED-INT":
                            case "UNSIGNED-LONG":
                            case "UNSIGNED-SHORT":
                                type = "DebugResult.BINARY_TYPE";
                                break;
                            case "COMP-3":
                            case "COMP-6":
                            case "COMPUTATIONAL-3":
                            case "COMPUTATIONAL-6":
                            case "PACKED-DECIMAL":
                                type = "DebugResult.PACKED_DECIMAL_STORAGE_TYPE";
                                break;
                            // Numeric usages not named above fall back to display storage.
                            default:
                                type = "DebugResult.ASCII_STORAGE_TYPE";
                                break;
                        }
                }
            } else {
                // Any non-numeric picture item is reported as alphanumeric.
                type = "DebugResult.ALPHANUMERIC_TYPE";
            }
        } else if (it instanceof GroupItem) {
            type = "DebugResult.GROUP_TYPE";
        } else {
            throw new UnsupportedOperationException("Unexpected item type " + it);
        }

        return type;
    }

    /**
     * Hex mode returns raw bytes with subrange support; otherwise the item's string form.
     */
    private void emitDebugGetPictureItem(PictureItem pi, String type) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("if (hex) {");

        emitDebugGetItemHex(pi, type);

        coder.println("} else {");

        emitDebugGetPictureItemString(pi, type);

        coder.println("}");
    }

    /**
     * Emits a getter that returns the generated field named i_ plus the index's name code; it
     * counts toward itemCount like any other entry.
     */
    private void emitDebugGetIndex(VariableName vn, String sectionId) {
        final String indexName = "i_" + vn.getNameToken().getCode() ;

        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("public int debugGetIndex" + sectionId +"$" + vn.getNameToken().getCode() + "() {");
        coder.println("return " + indexName + ";");
        coder.println("}");


        if (itemCount % LIMIT == LIMIT - 1) {
            emitInnerClassEnd();
            ++classIndex;
            emitInnerClassStart();
        }
        ++itemCount;
    }

    /**
     * The string form ignores sr0 and sr1 and always covers the whole item.
     */
    private void emitDebugGetPictureItemString(PictureItem pi, String type) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        if (pi.getVariableDeclaration().isNumeric()) {
            VariableDeclaration vd = pi.getVariableDeclaration();
            // Numeric items are shown by their converted numeric value rather than their raw
            // bytes.
            WHNumberDebug whnd = new WHNumberDebug(vd);
            coder.println("return new DebugResult(" + WHNumberHelper.convertToString(whnd) + ", " + type + ");");
        } else {
            // Non-numeric picture items are returned as their raw bytes decoded as text.
            emitDebugGetItemString(pi, type);
        }
    }

    private void emitDebugGetGroupItem(GroupItem gi, String type) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("if (hex) {");

        emitDebugGetItemHex(gi, type);

        coder.println("} else {");

        emitDebugGetItemString(gi, type);

        coder.println("}");
    }

    /**
     * Emits the hex branch: the whole item when sr0 is null, otherwise a byte range whose position
     * and size formulas SubrangeHelper adjusts for sr0 and, if given, sr1.
     */
    private void emitDebugGetItemHex(Item it, String type) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        VariableDeclaration vd = it.getVariableDeclaration();
        WHBytesDebug whbd = new WHBytesDebug(vd);

        // Only sr0 is tested here, so a call with sr0 null returns the whole item even when sr1 is
        // set.
        coder.println("if (sr0 == null) {");

        coder.println("return new DebugResult(" + whbd.getChunkDescriptor().getName() + ".getAsByteArray(" + whbd.getPositionFormula() + ", " + whbd.getSizeFormula() + "), " + type + ");");

        coder.println("} else if (sr1 == null) {");

        Formula pf = whbd.getPositionFormula();
        Formula sf = whbd.getSizeFormula();
        Formula[] svFormulae = new Formula[2];
        svFormulae[0] = new ConstantStringFormula("sr0");
        // An empty second slot passes no length for the subrange.
        svFormulae[1] = null;

        Formula apf = SubrangeHelper.adjustPositionFormulaForSubrange(pf, sf, svFormulae);
        Formula asf = SubrangeHelper.adjustSizeFormulaForSubrange(sf, svFormulae);


        coder.println("return new DebugResult(" + whbd.getChunkDescriptor().getName() + ".getAsByteArray(" + apf + ", " + asf + "), " + type + ");");

        coder.println("} else {");

        pf = whbd.getPositionFormula();
        sf = whbd.getSizeFormula();
        svFormulae = new Formula[2];
        svFormulae[0] = new ConstantStringFormula("sr0");
        svFormulae[1] = new ConstantStringFormula("sr1");

        apf = SubrangeHelper.adjustPositionFormulaForSubrange(pf, sf, svFormulae);
        asf = SubrangeHelper.adjustSizeFormulaForSubrange(sf, svFormulae);

        coder.println("return new DebugResult(" + whbd.getChunkDescriptor().getName() + ".getAsByteArray(" + apf + ", " + asf + "), " + type + ");");

        coder.println("}");
    }

    /**
     * Decodes the whole item's bytes with String(byte[]), which uses the platform default charset.
     */
    private void emitDebugGetItemString(Item it, String type) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        VariableDeclaration vd = it.getVariableDeclaration();
        WHBytesDebug whbd = new WHBytesDebug(vd);
        coder.println("return new DebugResult(new String(" + whbd.getChunkDescriptor().getName() + ".getAsByteArray(" + whbd.getPositionFormula() + ", " + whbd.getSizeFormula() + ")), " + type + ");");
    }

    /**
     * The time at which this generator runs is written in as a constant, in milliseconds since the
     * epoch.
     */
    private void emitTimeStamp() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("public long getDebugTimeStamp() {");
        coder.println("return " + System.currentTimeMillis() + "L;");
        coder.println("}");
    }

    private void emitProgramIDLocation() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("public DebugLine getDebugProgramIDLocation() {");
        coder.println("return new DebugLine(" + programIDFileNumber + ", " + programIDLineNumber + ");");
        coder.println("}");
    }

    /**
     * Emits a private helper that returns the logger for a given type from the runtime
     * LoggerFactory.
     */
    private void emitGetTraceLog() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("private com.veltera.logger.Logger getTraceLog(int type) {");
        coder.println("return com.veltera.logger.LoggerFactory.get(type);");
        coder.println("}");
    }

    /**
     * Emits the array listing one instance of each class, e.g. classIndex 2 gives DebugInfo0,
     * DebugInfo1 and DebugInfo2 in that order.
     */
    private void emitGetDebugInfo() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("private final DebugInfo[] debugInfoArray = {");
        for (int i = 0; i <= classIndex; ++i) {
            if (i > 0) {
                coder.println(",");
            }
            coder.print("new DebugInfo" + i + "()");
        }
        coder.println("");
        coder.println("};");
        coder.println("@Override");
        coder.println("public DebugInfo[] getDebugInfoArray() {");
        coder.println("return debugInfoArray;");
        coder.println("}");
    }

    /**
     * Doubles each backslash so the path survives as a Java string literal: C:\src\a.cbl is
     * written as C:\\src\\a.cbl.
     */
    private static String makeStringValue(String rawValue) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rawValue.length(); ++i) {
            char c = rawValue.charAt(i);
            if (c == '\\') {
                sb.append(c);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Emits the file-name table, with one entry per preprocessor placed at that preprocessor's
     * index.
     */
    private void emitFileNameInfo() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Vector v = cobolProgram.getTokenManager().getAllPreProcessors();
        String[] fileNames = new String[v.size()];

        boolean needsStart;

        needsStart = true;
        int count = 0;
        for (Object o : v) {
            PreProcessor pp = (PreProcessor) o;
            String fn = pp.getFileName();
            // Each index must lie between 0 and the preprocessor count minus 1, or the store
            // throws; a slot no preprocessor fills stays null and fails in makeStringValue.
            int index = pp.index();
            fileNames[index] = fn;
        }
        for (int i = 0; i < fileNames.length; ++i) {
            if (count > 0) {
                coder.println(", ");
            }
            ++count;
            if (needsStart) {
                emitFileNameInfoStart();
                needsStart = false;
            }
            coder.print("\"" + makeStringValue(fileNames[i]) + "\"");

            // On a split the open array is closed with its getter, and count is reset so the first
            // entry of the new array has no leading comma.
            if (itemCount % LIMIT == LIMIT - 1) {
                emitFileNameInfoEnd();
                needsStart = true;
                emitInnerClassEnd();
                ++classIndex;
                count = 0;
                emitInnerClassStart();
            }
            ++itemCount;
        }
        // With no entries, or when the last entry caused a split, no array is open and none is
        // closed here.
        if (!needsStart) {
            emitFileNameInfoEnd();
        }
    }

    private void emitFileNameInfoStart() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("private String[] debugFileNames = {");
    }

    private void emitFileNameInfoEnd() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("");
        coder.println("};");
        coder.println("public String[] getDebugFileNames() {");
        coder.println("return debugFileNames;");
        coder.println("}");
    }

    /**
     * Emits one DebugCopyFile per preprocessor with a parent, holding the including file's name,
     * the line of the copy, and the copied file's name.
     */
    private void emitCopyFileInfo() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Vector v = cobolProgram.getTokenManager().getAllPreProcessors();
        boolean needsStart;

        needsStart = true;
        int count = 0;
        for (int i = 0; i < v.size(); ++i) {
            PreProcessor pp = (PreProcessor) v.get(i);
            PreProcessor ppp = pp.getParent();

            // Preprocessors without a parent produce no entry and are not counted.
            if (ppp != null) {
                if (count > 0) {
                    coder.println(", ");
                }
                ++count;
                if (needsStart) {
                    emitCopyFileInfoStart();
                    needsStart = false;
                }
                coder.print("new DebugCopyFile(\"" + makeStringValue(ppp.getFileName()) + "\", " + pp.getCopyLineNumber() + ", " + "\"" + makeStringValue(pp.getFileName()) + "\"" + ")");

                if (itemCount % LIMIT == LIMIT - 1) {
                    emitCopyFileInfoEnd();
                    needsStart = true;
                    emitInnerClassEnd();
                    ++classIndex;
                    count = 0;
                    emitInnerClassStart();
                }
                ++itemCount;
            }
        }
        if (!needsStart) {
            emitCopyFileInfoEnd();
        }
    }

    private void emitCopyFileInfoStart() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("private DebugCopyFile[] debugCopyFiles = {");
    }

    private void emitCopyFileInfoEnd() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("");
        coder.println("};");
        coder.println("public DebugCopyFile[] getDebugCopyFiles() {");
        coder.println("return debugCopyFiles;");
        coder.println("}");
    }

    /**
     * Emits the statement-line table sorted by DebugStatement's own ordering, splitting across
     * classes like the other tables.
     */
    private void emitLineInfo(boolean extentedCode) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        boolean needsLineInfoStart = true;
        int count = 0;

        Collections.sort(debugStatements);
        for (DebugStatement ds : debugStatements) {

            if (count > 0) {
                coder.println(", ");
            }
            ++count;
            if (needsLineInfoStart) {
                emitLineInfoStart();
                needsLineInfoStart = false;
            }

            // Extended entries add the paragraph id and, only for declaratives, a trailing true; a
            // paragraph id of 0 or less falls back to file and line only.
            if ((extentedCode) && (ds.getParagraphId() > 0)) {
                coder.print("new DebugLine(" + ds.getFileNumber() + " ," + ds.getLineNumber() + " ," + ds.getParagraphId() + (ds.isDeclaratives() ? ", true" : "") + ")");
            } else {
                coder.print("new DebugLine(" + ds.getFileNumber() + " ," + ds.getLineNumber() + ")");
            }

            if (itemCount % LIMIT == LIMIT - 1) {
                emitLineInfoEnd();
                needsLineInfoStart = true;
                emitInnerClassEnd();
                ++classIndex;
                count = 0;
                emitInnerClassStart();
            }
            ++itemCount;
        }
        if (!needsLineInfoStart) {
            emitLineInfoEnd();
        }
    }

    private void emitLineInfoStart() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("private DebugLine[] debugLineArray = {");
    }

    private void emitLineInfoEnd() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("");
        coder.println("};");
        coder.println("public DebugLine[] getDebugLineArray() {");
        coder.println("return debugLineArray;");
        coder.println("}");
    }

    /**
     * Records one executable statement's location for the line table; it has effect only if called
     * before generateCode.
     */
    public void statement(int fileNumber, int lineNumber, int paragraphId, boolean declaratives) {
        debugStatements.add(new DebugStatement(fileNumber, lineNumber, paragraphId, declaratives));
    }

    public void setProcedureDivisionLocation(int fileNumber, int lineNumber) {
        pdFileNumber = fileNumber;
        pdLineNumber = lineNumber;
    }

    public void setProgramIDLocation(int fileNumber, int lineNumber) {
        programIDFileNumber = fileNumber;
        programIDLineNumber = lineNumber;
    }

    /**
     * Records every paragraph of the program for the paragraph table; anything that is not a
     * CobolProgram, or has no procedure division or paragraph list, records nothing.
     */
    public void recordParagraphs(Pcc pcc) {
        if ((pcc == null) || (!(pcc instanceof CobolProgram))) {
            return;
        }

        ProcedureDivision pd = pcc.getProcedureDivision();
        if (pd == null) return;
        Paragraph pa[] = pd.getParagraphs();
        if (pa==null) return;
        Paragraph p;
        for (Paragraph pa1 : pa) {
            p = pa1;
            String labelName = p.getName();
            int fileNumber = p.getPreProcessorIndex();
            // The line comes from the paragraph's name token; the file number is the paragraph's
            // preprocessor index, matching the file-name table.
            int lineNumber = p.getNameToken().getFLN();
            int idNumber = p.getIdNumber();
            boolean declaratives = p.isDeclaratives();

            DebugLabel dl = new DebugLabel(labelName, fileNumber, lineNumber, idNumber, declaratives);
            debugLabels.add(dl);
        }
    }

    /**
     * Emits the paragraph table in recording order; extended mode adds each paragraph's id and
     * declaratives flag.
     */
    private void emitParagraphInfo(boolean extendedCode) {
        boolean needsParagraphInfoStart = true;

        Coder coder = Lookup.getDefault().lookup(Coder.class);

        int count = 0;

        for (DebugLabel dl : debugLabels) {

            if (count > 0) {
                coder.println(", ");
            }
            ++count;
            if (needsParagraphInfoStart) {
                emitParagraphInfoStart();
                needsParagraphInfoStart = false;
            }

            if (extendedCode) {
                // The entry named PROCEDURE takes its place from setProcedureDivisionLocation
                // instead of its own label, and in extended mode gets id 1 and no declaratives
                // flag.
                if (dl.getLabelName().equals("PROCEDURE")) {
                    coder.print("new DebugParagraph(\"" + dl.getLabelName() + "\", " + pdFileNumber + ", " + (pdLineNumber) + ", 1, false" + ")");
                } else {
                    coder.print("new DebugParagraph(\"" + dl.getLabelName() + "\", " + dl.getFileNumber() + ", " + (dl.getLineNumber()) + ", " + dl.getId() + ", " + dl.isDeclaratives() + ")");
                }
            } else {
                if (dl.getLabelName().equals("PROCEDURE")) {
                    coder.print("new DebugParagraph(\"" + dl.getLabelName() + "\", " + pdFileNumber + ", " + pdLineNumber + ")");
                } else {
                    coder.print("new DebugParagraph(\"" + dl.getLabelName() + "\", " + dl.getFileNumber() + ", " + dl.getLineNumber() + ")");
                }
            }

            if (itemCount % LIMIT == LIMIT - 1) {
                emitParagraphInfoEnd();
                needsParagraphInfoStart = true;
                emitInnerClassEnd();
                ++classIndex;
                count = 0;
                emitInnerClassStart();
            }
            ++itemCount;
        }
        if (!needsParagraphInfoStart) {
            emitParagraphInfoEnd();
        }
    }

    private void emitParagraphInfoStart() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.println("private DebugParagraph[] debugParagraphArray = {");
    }

    private void emitParagraphInfoEnd() {
        Coder coder = Lookup.getDefault().lookup(Coder.class);

        coder.println("");
        coder.println("};");
        coder.println("public DebugParagraph[] getDebugParagraphArray() {");
        coder.println("return debugParagraphArray;");
        coder.println("}");
    }

    /**
     * Return the locations stored by the two setters, or their defaults.
     */
    public int getPDFileNumber() {
        return pdFileNumber;
    }

    public int getPDLineNumber() {
        return pdLineNumber;
    }

    public int getProgramIDFileNumber() {
        return programIDFileNumber;
    }

    public int getProgramIDLineNumber() {
        return programIDLineNumber;
    }

    /**
     * Number operand whose text is a fixed Java expression, letting the movement generator treat
     * any emitted expression as a numeric source.
     */
    private static class MyWHNumber extends WHNumberBase {

        private final String methodName;
        private final Accuracy acc;
        private final String[] parameters;
        private final ArgumentType at;
        /**
         * Holds the given expression text, argument type, accuracy and extra arguments unchanged.
         */
        public MyWHNumber(String methodName, ArgumentType at, Accuracy acc, String... args) {
            this.methodName = methodName;
            this.at = at;
            this.acc = acc;
            parameters = args;
        }

        /**
         * Integer form: accuracy of size digits with no decimals, typed as SINT32.
         */
        public MyWHNumber(String methodName, int size) {
            this.methodName = methodName;
            acc = new Accuracy(size, 0);
            parameters = new String[0];
            at = ArgumentType.SINT32;
        }

        @Override
        public ArgumentType getArgumentType() {
            return at;
        }

        @Override
        public Accuracy getAccuracy() {
            return acc;
        }

        /**
         * Returns the stored expression text, which is pasted into the generated source wherever
         * this operand's value is read.
         */
        @Override
        public String getAsString() {

            return methodName;
        }
    }

}
