package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.Strings;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.Register;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberRegister;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;

/**
 * STRING: the runtime puts the sources, each up to its delimiter, into the receiver from the
 * pointer on; the pointer item gets the place after the last byte put, and ON OVERFLOW runs when
 * the pointer was outside the receiver or a source did not fit.
 */
public class StringCodeGenerator implements CodeGenerator<Strings> {

    public final void generateCode(Strings statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        WHBytes into = new WHOperand(statement.getInto()).getAsWHBytesVariable();
        String r = coder.createUniqueVariableName();
        coder.println("final int[] " + r + " = VCobolRuntime.string(" + area(into) + ", " + pointer(statement.getPointer()) + ", "
                + bytes(statement.getSources()) + ", " + bytes(statement.getDelimiters()) + ");");
        storeInt(r + "[0]", statement.getPointer());
        generateCondition(r + "[1] != 0", statement.getOverflow());
    }

    /** Chunk, position and size of b, as the runtime's string routines take them. */
    static String area(WHBytes b) {
        return b.getChunkName() + ", " + b.getPosition().getAsString() + ", " + b.getSize().getAsString();
    }

    /** The bytes of an operand (literal or data name) as a Java byte[], or null for null. */
    static String bytes(Object operand) {
        if (operand == null) {
            return "null";
        }
        WHBytes b = new WHOperand(operand).getAsWHBytes();
        return b.getChunkName() + ".getAsByteArray(" + b.getPosition().getAsString() + ", " + b.getSize().getAsString() + ")";
    }

    /** The bytes of the operands as a Java byte[][]. */
    static String bytes(List operands) {
        StringBuilder sb = new StringBuilder("new byte[][] {");
        for (int i = 0; i < operands.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(bytes(operands.get(i)));
        }
        return sb.append("}").toString();
    }

    /** The value of the POINTER item as an int, 1 when there is none. */
    static String pointer(VariableName pointer) {
        return pointer == null ? "1" : new WHOperand(pointer).getAsWHNumber().cast(ArgumentType.SINT32).getAsString();
    }

    /** An int of the generated code, such as an element of a result array, as a number. */
    static WHNumber intValue(String javaInt) {
        return new WHNumberRegister(new Register(javaInt, ArgumentType.SINT32), new Accuracy(9, 0));
    }

    /** A BigDecimal of the generated code, an unsigned integer of up to 64 digits, as a number. */
    static WHNumber number(String javaBigDecimal) {
        return new WHNumberRegister(new Register(javaBigDecimal, ArgumentType.SFD160), new Accuracy(64, 0));
    }

    /** Moves the int into the numeric item, when there is one. */
    static void storeInt(String javaInt, VariableName item) {
        if (item != null) {
            new MovementCodeGenerator().generateCodeNumericToNumeric(intValue(javaInt), new WHOperand(item).getAsWHNumberStorable());
        }
    }

    /** blocks[0] when the condition holds, else blocks[1] (ON OVERFLOW and NOT ON OVERFLOW, ON EXCEPTION...). */
    static void generateCondition(String condition, Block[] blocks) {
        if (blocks == null || blocks[0] == null && blocks[1] == null) {
            return;
        }
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        BlockOptimizer optimizer = Lookup.getDefault().lookup(BlockOptimizer.class);
        coder.println("if (" + (blocks[0] != null ? condition : "!(" + condition + ")") + ") {");
        for (int i = blocks[0] != null ? 0 : 1; i < 2; i++) {
            if (blocks[i] != null) {
                if (i == 1 && blocks[0] != null) {
                    coder.println("} else {");
                }
                optimizer.optimizeBlock(blocks[i]);
                factory.invokeGenerator(blocks[i]);
            }
        }
        coder.println("}");
    }
}
