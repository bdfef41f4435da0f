/*
 * Generates Java code for an INSPECT statement as calls to VCobolRuntime.inspect and
 * VCobolRuntime.convert. generateCode first emits a counting call, whose int[] result holds one
 * count per TALLYING phrase, and adds each count to that phrase's counter. It then emits either a
 * convert call, when the first REPLACING phrase is CONVERTING, or a replacing inspect call. The
 * inspect helper turns a phrase list into parallel arrays, so slot i of each array describes
 * phrase i.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Inspect;
import com.cymevel.vcobol.compiler.AddCodeGenerator;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * INSPECT: the runtime counts (TALLYING), then replaces (REPLACING) or converts (CONVERTING), each
 * phrase within its BEFORE/AFTER INITIAL region; each TALLYING counter is increased by its
 * phrases' counts.
 */
public class InspectCodeGenerator implements CodeGenerator<Inspect> {

    /** The phrase kinds in the runtime's numbering. */
    private static final List<String> KINDS = Arrays.asList("CHARACTERS", "ALL", "LEADING", "FIRST");

    public final void generateCode(Inspect statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        WHBytes item = new WHOperand(statement.getItem()).getAsWHBytesVariable();
        Vector tallying = statement.getTallying();
        if (!tallying.isEmpty()) {
            String counts = coder.createUniqueVariableName();
            // counts[i] belongs to tallying phrase i, because inspect keeps phrase order; false
            // asks the runtime to count rather than replace.
            coder.println("final int[] " + counts + " = " + inspect(item, tallying, false) + ";");
            for (int i = 0; i < tallying.size(); i++) {
                Inspect.Phrase ph = (Inspect.Phrase) tallying.get(i);
                // Each counter is read as a number, increased by its count and stored back, so two
                // phrases naming the same counter both add to it, one after the other.
                AddCodeGenerator.store(AddCodeGenerator.operate(new WHOperand(ph.getCounter()).getAsWHNumber(), '+',
                        StringCodeGenerator.intValue(counts + "[" + i + "]")), ph.getCounter(), null);
            }
        }
        Vector replacing = statement.getReplacing();
        if (replacing.isEmpty()) {
            return;
        }
        Inspect.Phrase first = (Inspect.Phrase) replacing.get(0);
        // Only the first phrase is checked: when it is CONVERTING, only its operand, BY value,
        // delimiter and AFTER flag reach the convert call, and later phrases are not emitted.
        if (first.getMode().getWord().equals("CONVERTING")) {
            coder.println("VCobolRuntime.convert(" + StringCodeGenerator.area(item) + ", " + StringCodeGenerator.bytes(first.getOperand()) + ", "
                    + StringCodeGenerator.bytes(first.getBy()) + ", " + StringCodeGenerator.bytes(first.getDelimiter()) + ", " + isAfter(first) + ");");
        } else {
            coder.println(inspect(item, replacing, true) + ";");
        }
    }

    private static String inspect(WHBytes item, Vector phrases, boolean replacing) {
        StringBuilder kinds = new StringBuilder();
        StringBuilder after = new StringBuilder();
        Vector operands = new Vector();
        Vector bys = new Vector();
        Vector delimiters = new Vector();
        for (int i = 0; i < phrases.size(); i++) {
            Inspect.Phrase ph = (Inspect.Phrase) phrases.get(i);
            // The kind is the word's position in KINDS, for example LEADING gives 2; a word not in
            // the list gives -1.
            kinds.append(i == 0 ? "" : ", ").append(KINDS.indexOf(ph.getMode().getWord()));
            after.append(i == 0 ? "" : ", ").append(isAfter(ph));
            operands.add(ph.getOperand());
            bys.add(ph.getBy());
            delimiters.add(ph.getDelimiter());
        }
        return "VCobolRuntime.inspect(" + StringCodeGenerator.area(item) + ", " + replacing + ", new int[] {" + kinds + "}, "
                + StringCodeGenerator.bytes(operands) + ", " + StringCodeGenerator.bytes(bys) + ", " + StringCodeGenerator.bytes(delimiters)
                + ", new boolean[] {" + after + "})";
    }

    private static boolean isAfter(Inspect.Phrase ph) {
        // Both a missing BEFORE/AFTER word and BEFORE give false.
        return ph.getBeforeAfter() != null && ph.getBeforeAfter().getWord().equals("AFTER");
    }
}
