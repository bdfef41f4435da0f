package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Unstring;
import com.cymevel.vcobol.compiler.AddCodeGenerator;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHBytesManual;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.Vector;

/**
 * UNSTRING: the runtime splits the item from the pointer on; each part is moved to its receiver
 * (as alphanumeric data, a numeric receiver taking its digits), the delimiter that ended it to
 * the DELIMITER item (spaces when none did) and its length to the COUNT item. The pointer item
 * gets the place after the data examined, the TALLYING item is increased by the number of
 * receivers acted on, and ON OVERFLOW runs when the pointer was outside the item or data was
 * left after the last receiver.
 */
public class UnstringCodeGenerator implements CodeGenerator<Unstring> {

    public final void generateCode(Unstring statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        MovementCodeGenerator mcg = new MovementCodeGenerator();
        WHBytes source = new WHOperand(statement.getSource()).getAsWHBytesVariable();
        Vector delimiters = statement.getDelimiters();
        Vector intos = statement.getIntos();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < delimiters.size(); i++) {
            all.append(i == 0 ? "" : ", ").append(statement.isAllDelimiter(i));
        }
        StringBuilder sizes = new StringBuilder();
        for (int i = 0; i < intos.size(); i++) {
            WHBytes b = new WHOperand(((Unstring.Into) intos.get(i)).getItem()).getAsWHBytesVariable();
            sizes.append(i == 0 ? "" : ", ").append(b.getSize().getAsString());
        }
        String r = coder.createUniqueVariableName();
        coder.println("final int[] " + r + " = VCobolRuntime.unstring(" + StringCodeGenerator.area(source) + ", "
                + StringCodeGenerator.pointer(statement.getPointer()) + ", " + StringCodeGenerator.bytes(delimiters) + ", new boolean[] {" + all
                + "}, new int[] {" + sizes + "});");
        String position = source.getPosition().getAsString();
        for (int i = 0; i < intos.size(); i++) {
            Unstring.Into into = (Unstring.Into) intos.get(i);
            String offset = r + "[" + 3 * i + "]";
            String length = r + "[" + (3 * i + 1) + "]";
            coder.println("if (" + length + " >= 0) {");
            WHBytes part = new WHBytesManual(source.getChunkName(), StringCodeGenerator.intValue(position + " + " + offset),
                    StringCodeGenerator.intValue(length));
            WHOperand item = new WHOperand(into.getItem());
            if (item.availableAsWHNumberStorable()) {
                mcg.generateCodeNumericToNumeric(StringCodeGenerator.number("VCobolRuntime.alphanumericToNumber(" + StringCodeGenerator.area(part) + ")"),
                        item.getAsWHNumberStorable());
            } else {
                mcg.generateCodeAlphaToAlpha(part, item.getAsWHBytesVariable());
            }
            if (into.getDelimiter() != null) {
                WHBytes delimiter = new WHBytesManual(source.getChunkName(), StringCodeGenerator.intValue(position + " + " + offset + " + " + length),
                        StringCodeGenerator.intValue(r + "[" + (3 * i + 2) + "]"));
                mcg.generateCodeAlphaToAlpha(delimiter, new WHOperand(into.getDelimiter()).getAsWHBytesVariable());
            }
            StringCodeGenerator.storeInt(length, into.getCount());
            coder.println("}");
        }
        int n = 3 * intos.size();
        StringCodeGenerator.storeInt(r + "[" + n + "]", statement.getPointer());
        if (statement.getTallying() != null) {
            AddCodeGenerator.store(AddCodeGenerator.operate(new WHOperand(statement.getTallying()).getAsWHNumber(), '+',
                    StringCodeGenerator.intValue(r + "[" + (n + 1) + "]")), statement.getTallying(), null);
        }
        StringCodeGenerator.generateCondition(r + "[" + (n + 2) + "] != 0", statement.getOverflow());
    }
}
