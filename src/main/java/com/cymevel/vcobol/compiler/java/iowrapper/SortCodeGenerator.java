/*
 * Generates SORT and MERGE as a single chain of calls on the sort file's BridgeFile: sortBegin,
 * then the USING files or the INPUT PROCEDURE, then sort with the key layout, then the GIVING
 * files or the OUTPUT PROCEDURE, then close. The order matters because sort needs every record
 * first and the outputs need its result. The whole chain sits in one IOUtil.runtimeError try, so
 * any file error stops the run.
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ParagraphRef;
import com.veltera.compiler.Select;
import com.veltera.compiler.Sort;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.AbstractProcedureDivisionCodeGenerator;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * SORT and MERGE of a file: the records of the USING files or those the INPUT PROCEDURE
 * releases are sorted on the keys (numeric ones by value, the others byte by byte, equal ones kept
 * in the order they came) and go to the GIVING files or to the OUTPUT PROCEDURE's RETURN.
 */
public class SortCodeGenerator implements CodeGenerator<Sort> {

    public final void generateCode(Sort sort) {
        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        Select sd = sort.getSelect();
        // With no sort file, the statement sorts a table, which is rejected here.
        if (sd == null)
            throw new FeatureNotYetSupportedException("SORT of a table", sort.getKeyWord());
        String f = sd.getName();
        StringBuilder offs = new StringBuilder(), lens = new StringBuilder(), desc = new StringBuilder(), nums = new StringBuilder();
        int i = 0;
        // Builds four parallel arrays with one entry per key, in key order. i indexes
        // isDescending, so the key order and the flag order must agree.
        for (VariableName vn = sort.getKeys().getFirst(); vn != null; vn = sort.getKeys().getNext(), i++) {
            WHBytes b = new WHOperand(vn).getAsWHBytes();
            String sep = i == 0 ? "" : ", ";
            offs.append(sep).append(b.getPosition().getAsString());
            lens.append(sep).append(b.getSize().getAsString());
            desc.append(sep).append(sort.isDescending(i));
            VariableDeclaration vd = vn.getVarDecl();
            // A numeric, unedited key gets a LongSupplier that scales its value to whole units of
            // its last decimal, so 12.34 with 2 decimals gives 1234. Any other key gets null,
            // which means a byte-by-byte comparison.
            nums.append(sep).append(!vd.isNumeric() || vd.isEdited() ? "null" : "() -> " + new WHOperand(vn).getAsWHNumber()
                    .convert(ArgumentType.SFD160, new Accuracy(18, vd.getDecimals())).getAsString() + ".movePointRight(" + vd.getDecimals() + ").longValue()");
        }
        StringBuilder code = new StringBuilder(f + ".sortBegin();\n");
        for (Object o : sort.getUsing()) {
            Select u = (Select) o;
            // Each USING file is opened in mode 1 (INPUT), passed to sortUsing and then closed.
            code.append(u.getName() + ".open(" + IOUtil.fileName(u) + ", 1);\n" + f + ".sortUsing(" + u.getName() + ");\n"
                    + u.getName() + ".close();\n");
        }
        // The INPUT PROCEDURE runs after any USING files, and its RELEASE statements add records
        // to the sort file.
        if (sort.getInputProcedure() != null)
            code.append(perform(sort, sort.getInputProcedure()));
        code.append(f + ".sort(new int[] {" + offs + "}, new int[] {" + lens + "}, new boolean[] {" + desc
                + "}, new java.util.function.LongSupplier[] {" + nums + "});\n");
        for (Object o : sort.getGiving()) {
            Select g = (Select) o;
            // Each GIVING file is opened in mode 2 (OUTPUT), filled by sortGiving and then closed.
            code.append(g.getName() + ".open(" + IOUtil.fileName(g) + ", 2);\n" + f + ".sortGiving(" + g.getName() + ");\n"
                    + g.getName() + ".close();\n");
        }
        // The OUTPUT PROCEDURE runs after sort, so its RETURN statements read sorted records.
        if (sort.getOutputProcedure() != null)
            code.append(perform(sort, sort.getOutputProcedure()));
        code.append(f + ".close();");
        IOUtil.runtimeError(code.toString());
    }

    /** PERFORM of the procedure p THRU q. */
    private static String perform(Sort sort, ParagraphRef[] proc) {
        // A missing THRU makes the range a single procedure. A section named as the end is
        // replaced by a paragraph whose section it is, so the perform method receives a paragraph
        // id as the last bound.
        Paragraph first = proc[0].getParagraph();
        Paragraph last = proc[1] == null ? first : proc[1].getParagraph();
        if (last.isSection)
            for (Paragraph q : sort.getPcc().getProcedureDivision().getParagraphs())
                if (q.getSection() == last)
                    last = q;
        return AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME + "(" + first.getIdNumber() + ", " + last.getIdNumber() + ");\n";
    }
}
