package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.veltera.compiler.Block;

/**
 * ON SIZE ERROR and NOT ON SIZE ERROR of an arithmetic statement. A flag records a result too
 * large for its receiver (which is then left unchanged) or a division by zero; after all the
 * stores one of the two blocks runs.
 */
public class SizeErrorCodeGenerator {

    private final Block onSizeError;
    private final Block notOnSizeError;
    private final Coder coder = Lookup.getDefault().lookup(Coder.class);
    private String flag;

    private SizeErrorCodeGenerator(Block onSizeError, Block notOnSizeError) {
        this.onSizeError = onSizeError;
        this.notOnSizeError = notOnSizeError;
    }

    /** The generator for the blocks {ON SIZE ERROR, NOT ON SIZE ERROR}, or null when neither is given. */
    public static SizeErrorCodeGenerator get(Block[] blocks) {
        if (blocks == null || (blocks[0] == null && blocks[1] == null)) {
            return null;
        }
        return new SizeErrorCodeGenerator(blocks[0], blocks[1]);
    }

    public void generateStartCode() {
        flag = coder.createUniqueVariableName();
        coder.println("boolean " + flag + " = false;");
    }

    public void generateStartEvaluateCode() {
        coder.println("try {");
    }

    public void generateRecordSizeErrorCode() {
        coder.println(flag + " = true;");
    }

    public void generateEndEvaluateCode() {
        coder.println("} catch (ArithmeticException " + flag + "_e) {");
        generateRecordSizeErrorCode();
        coder.println("}");
    }

    public void generateEndCode() {
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        if (onSizeError != null) {
            coder.println("if (" + flag + ") {");
            factory.invokeGenerator(onSizeError);
            coder.println(notOnSizeError != null ? "} else {" : "}");
        } else {
            coder.println("if (!" + flag + ") {");
        }
        if (notOnSizeError != null) {
            factory.invokeGenerator(notOnSizeError);
            coder.println("}");
        }
    }
}
