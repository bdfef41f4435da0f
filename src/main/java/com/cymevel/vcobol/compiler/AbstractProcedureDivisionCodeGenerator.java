package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ProcedureDivision;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Writes the procedure division: one method per paragraph, then the dispatcher "perform(startIndex,
 * endIndex)" that runs the paragraphs from one id to another, as the flavor of PERFORM chosen by
 * the options does. A dispatcher holds at most the flavor's number of paragraphs; the others go to
 * continuation methods "perform$id" that the one before hands on to.
 */
public abstract class AbstractProcedureDivisionCodeGenerator {

    /** The name of the dispatcher the generated code calls. */
    public static final String PERFORM_METHOD_NAME = "perform";

    /** How one style of PERFORM ends a performed range. */
    public interface Flavor {

        void generateParagraphCase(String methodName, Paragraph paragraph, boolean split);

        void generateMethodPreamble(String methodName);

        void generateDefaultCase(boolean split);

        void generateSplitPerform(Paragraph paragraph, String methodName, boolean split);

        /** The most paragraphs one dispatcher method holds. */
        int getMaxLabelsInPerform();
    }

    public abstract static class AbstractFlavor implements Flavor {

        public AbstractFlavor(ProcedureDivision procedureDivision) {
        }
    }

    protected abstract void writeMethodStart(ProcedureDivision pd, Flavor flavor, String methodName);

    protected abstract void writeMethodEnd();

    protected abstract Flavor getAcuFlavor(ProcedureDivision pd);

    protected abstract Flavor getOSVSFlavor(ProcedureDivision pd);

    protected abstract Flavor getRecursiveFlavor(ProcedureDivision pd);

    protected abstract Flavor getRecursiveWithGobackExceptionFlavor(ProcedureDivision pd);

    protected abstract void emitPerformTypeJavaDoc();

    protected abstract void emitSplitPerform(Flavor flavor, Paragraph paragraph, String methodName, boolean split);

    protected abstract void emitDropThrough(Flavor flavor, boolean split);

    public void generateCode(ProcedureDivision pd) {
        Flavor flavor;
        switch (Lookup.getDefault().lookup(CompilerSettings.class).getPerformType()) {
            case PSEUDO_NON_RECURSIVE_ACU_STYLE:
                flavor = getAcuFlavor(pd);
                break;
            case PSEUDO_NON_RECURSIVE_OSVS_STYLE:
                flavor = getOSVSFlavor(pd);
                break;
            case RECURSIVE:
                flavor = getRecursiveFlavor(pd);
                break;
            default:
                flavor = getRecursiveWithGobackExceptionFlavor(pd);
        }

        Paragraph[] paragraphs = pd.getParagraphs();
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        for (Paragraph p : paragraphs)
            factory.invokeGenerator(p);

        emitPerformTypeJavaDoc();
        int max = flavor.getMaxLabelsInPerform();
        int start = 0;
        do {
            boolean split = start > 0;
            writeMethodStart(pd, split ? null : flavor,
                    split ? PERFORM_METHOD_NAME + '$' + paragraphs[start].getIdNumber() : PERFORM_METHOD_NAME);
            int end = Math.min(paragraphs.length, start + max);
            for (int i = start; i < end; i++)
                flavor.generateParagraphCase(PERFORM_METHOD_NAME, paragraphs[i], split);
            if (end < paragraphs.length)
                emitSplitPerform(flavor, paragraphs[end], PERFORM_METHOD_NAME, split);
            else
                emitDropThrough(flavor, split);
            writeMethodEnd();
            start = end;
        } while (start < paragraphs.length);
    }
}
