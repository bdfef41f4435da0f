/*
 * Emits one private int method per paragraph, taking mostRecentSectionParagraphId, whose body
 * comes from the generator for the paragraph's block. With debug mode on, the body is wrapped in
 * trace-log and Debug enter and exit calls inside a try and finally. With a paragraph code limit
 * set, block ids picked by ParagraphCodeAnalyzer are given fresh deferred method names before the
 * block is generated. When a trailing return is needed, the method ends by returning the negated
 * paragraph id, which the procedure-division dispatcher compares with its endIndex.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ParagraphCodeAnalyzer;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilationContext;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class ParagraphCodeGenerator implements CodeGenerator<Paragraph> {

    @Override
    public final void generateCode(Paragraph paragraph) {

        final Coder coder = Lookup.getDefault().lookup(Coder.class);
        final CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);

        // The parameter name is fixed because generated statements refer to it, such as the
        // deferred-method return emitted for NextSentence.
        coder.println("private int " + paragraph.getJavaName()
                + "(final int mostRecentSectionParagraphId) {");

        if (cs.getDebugMode() == CompilerSettings.DebugMode.ON) {
            DebugCobolProgramCodeGenerator dcpcg
                    = Lookup.getDefault().lookup(DebugCobolProgramCodeGenerator.class);

            int fileNumber;
            int lineNumber;
            String pName = paragraph.getName();
            // Assigns the generated class's traceLog variable and logs the entry only when
            // getTraceLog returns non-null.
            coder.println("if ((traceLog = getTraceLog(com.veltera.logger.LoggerFactory.TR_P_STACK)) != null) {");
            coder.println("traceLog.info(\"ENTER PARAGRAPH \'" + pName + "\' (\");");
            coder.println("}");

            // The paragraph named PROCEDURE takes its file and line numbers from the debug program
            // generator instead of from its own name token.
            if (pName.equals("PROCEDURE")) {
                fileNumber = dcpcg.getPDFileNumber();
                lineNumber = dcpcg.getPDLineNumber();
            } else {
                fileNumber = paragraph.getPreProcessorIndex();
                lineNumber = paragraph.getNameToken().getFLN();
            }

            if (cs.getDebugModeExt() == CompilerSettings.DebugModeExt.ON) {
                // In extended mode the try opens before the enter call, so a JumpException from
                // that call is caught by the handler below. In plain mode the enter call precedes
                // the try, so an exception from it skips the finally.
                coder.println("try {");

                coder.print("Debug.enterParagraphExt(\"" + pName + "\""
                        + ", " + fileNumber + ", ");
                // large line numbers are emitted as two arguments
                if (lineNumber < 32768) {
                    coder.print(lineNumber);
                } else {
                    coder.print((lineNumber / 32768) + ", "
                            + (lineNumber % 32768));
                }
                coder.print(", " + paragraph.isDeclaratives());
                coder.println(");");

            } else {
                coder.print("Debug.enterParagraph(\"" + pName + "\""
                        + ", " + fileNumber + ", ");
                if (lineNumber < 32768) {
                    coder.print(lineNumber);
                } else {
                    coder.print((lineNumber / 32768) + ", "
                            + (lineNumber % 32768));
                }
                coder.println(");");
                coder.println("try {");
            }
            // Records that the try opened above still needs its finally. The flag is read again
            // after the block is generated and is cleared once the finally is written.
            paragraph.setFinallyRequired(true);
        }

        final Block block = paragraph.getBlock();
        // The optimizer's result is negated: a false return from optimizeBlock means the block
        // still needs a trailing return.
        boolean needReturnStatement = !Lookup.getDefault().lookup(BlockOptimizer.class)
                .optimizeBlock(block);

        // A limit of zero or less turns off both the analysis and the deferred method names.
        if (cs.getParagraphCodeLimit() > 0) {

            int[] blockIds;
            blockIds = ParagraphCodeAnalyzer.analyze(cs.getParagraphCodeLimit(),
                    cs.getDebugMode() == CompilerSettings.DebugMode.ON, paragraph);

            CompilationContext cc = Lookup.getDefault().lookup(CompilationContext.class);

            for (int i = 0; i < blockIds.length; i++) {
                // Zero entries in the analyzer's result are skipped. Every other id gets a fresh
                // name, registered on the paragraph before the block is generated below.
                if (blockIds[i] != 0) {
                    String newDeferredMethodName;
                    newDeferredMethodName = cc.generateDeferredMethodName();

                    paragraph.putDeferredMethodDesc(blockIds[i], newDeferredMethodName);
                }
            }
        }

        Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(block);

        // ----- finally -----
        if (cs.getDebugMode() == CompilerSettings.DebugMode.ON
                && paragraph.isFinallyRequired()) {

            if (cs.getDebugModeExt() == CompilerSettings.DebugModeExt.ON) {

                coder.println("} catch (JumpException ex) {");
                // The number carried by the exception becomes the paragraph method's result.
                coder.println("return ex.num;");
            }
            coder.println("} finally {");
            String pName = paragraph.getName();
            coder.println("if ((traceLog = getTraceLog(com.veltera.logger.LoggerFactory.TR_P_STACK)) != null) {");
            coder.println("traceLog.info(\"EXIT PARAGRAPH \'" + pName + "\' )\");");
            coder.println("}");
            coder.println("Debug.exitParagraph(\"" + pName + "\");");
            coder.println("}");
            paragraph.setFinallyRequired(false);
        }

        // the trailing return is emitted when the optimizer reports the block needs one,
        // and always when a paragraph code limit is set or with -d, whose statement hooks may
        // skip the last statement
        if (needReturnStatement
                || cs.getParagraphCodeLimit()
                > 0 || cs.getDebugMode() == CompilerSettings.DebugMode.ON) {
            // For paragraph id 7 this emits return -7;, the negative value the dispatcher compares
            // against endIndex.
            coder.println("return -" + paragraph.getIdNumber() + ';');
        }

        coder.println("}");

    }
}
