/*
 * Supplies the Java pieces of the procedure-division dispatcher built by
 * AbstractProcedureDivisionCodeGenerator. writeMethodStart and writeMethodEnd frame a method that
 * runs while (true) over switch (startIndex). The four flavor classes emit each paragraph's case,
 * the default case, the method preamble and the calls to split methods. In the generated code a
 * non-negative paragraph result is the next case to run: break leaves the switch and the loop
 * dispatches again. A negative result -n marks paragraph n as finished and is compared with
 * endIndex to decide whether to return. The Acu and OSVS flavors also keep per-method counters,
 * indexed by paragraph id, in an array named after the method.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ProcedureDivision;
import com.cymevel.vcobol.compiler.AbstractProcedureDivisionCodeGenerator;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.ResourceBundle;

public class ProcedureDivisionCodeGenerator
        extends AbstractProcedureDivisionCodeGenerator implements CodeGenerator<ProcedureDivision> {

    /**
     * Supplies the javadoc text for each perform type and the drop-through comment; a missing key
     * makes getString throw MissingResourceException.
     */
    private static final ResourceBundle BUNDLE
            = ResourceBundle.getBundle("com.cymevel.vcobol.compiler.java.resources");

    /**
     * Appended to a method name to form the counter array that the generated code indexes by
     * paragraph id, for example m__paragraphs[12] for method m and paragraph 12.
     */
    private static final String PARA_COUNTERS_VAR_SUFFIX = "__paragraphs";

    /**
     * Default-case returns: a whole method hands back endIndex, and a split method hands back its
     * negation.
     */
    private static final String RETURN_STATEMENT_IN_DEFAULT_CASE = "return endIndex;";
    private static final String RETURN_STATEMENT_IN_DEFAULT_CASE_SPLIT = "return -endIndex;";

    @Override
    protected void writeMethodStart(ProcedureDivision pd,
                                    Flavor flavor,
                                    String methodName) {

        Coder coder = Lookup.getDefault().lookup(Coder.class);

        // startIndex is reassigned as the dispatcher moves between paragraphs, while endIndex
        // stays final for the whole call.
        coder.println("private int " + methodName + "(int startIndex, final int endIndex) {");

        // A null flavor emits no preamble.
        if (flavor != null) {
            flavor.generateMethodPreamble(methodName);
        }

        coder.println("while (true) {");
        coder.println("switch (startIndex) {");
        // A start index of 0 returns 0 at once, without running any paragraph.
        coder.println("case 0:  ");

        coder.incrementIndent();
        coder.println("return 0;");
        coder.decrementIndent();
    }

    @Override
    protected void writeMethodEnd() {

        Coder coder = Lookup.getDefault().lookup(Coder.class);

        // Closes, in order, the switch, the while loop and the method opened in writeMethodStart,
        // so each start must be paired with exactly one end.
        coder.println("}");
        coder.println("}");
        coder.println("}");
    }

    /**
     * Counts entries per endIndex in the preamble. A negative paragraph result returns only when
     * the counter for that paragraph is positive, and reaching the end paragraph resets that
     * paragraph's counter to zero.
     */
    private class AcuFlavor extends AbstractFlavor {

        public AcuFlavor(ProcedureDivision procedureDivision) {
            super(procedureDivision);
        }

        @Override
        public void generateParagraphCase(String methodName,
                                          Paragraph paragraph,
                                          boolean split) {

            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            ctx.println("case " + paragraph.getIdNumber() + ':');
            ctx.incrementIndent();
            // The paragraph method receives endIndex as its mostRecentSectionParagraphId argument.
            ctx.println("startIndex = " + paragraph.getJavaName() + "(endIndex);");
            // A non-negative result is a jump target. The whole method breaks out of the switch so
            // the loop dispatches it, while a split method returns it to its caller.
            ctx.println("if (startIndex >= 0) {");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("break;");
            }
            ctx.println("}");

            // a negative paragraph id was returned: check the paragraph counter
            ctx.println("if (" + methodName + PARA_COUNTERS_VAR_SUFFIX
                    + "[-startIndex] > 0) {");
            // A positive counter at index -startIndex means a perform ending at that paragraph is
            // still active.
            if (split) {
                ctx.println("return startIndex;");
            } else {
                // returns immediately unless this was the terminal paragraph
                ctx.println("if (-startIndex == endIndex) {");
                // Only the end paragraph's counter is cleared before endIndex is returned. With
                // endIndex 9, a result of -9 zeroes counter 9 and returns 9, while a counted
                // result of -4 returns -4.
                ctx.println(methodName + PARA_COUNTERS_VAR_SUFFIX + "[endIndex] = 0;");
                ctx.println("return endIndex;");
                ctx.println("} else {");
                ctx.println("return startIndex;");
                ctx.println("}");
            }

            // With a zero counter, control runs past this brace and falls into whatever case the
            // base class emits next.
            ctx.println("}");
            ctx.decrementIndent();
        }

        @Override
        public void generateMethodPreamble(String methodName) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            // Each entry into the method with a given endIndex adds one to that end paragraph's
            // counter.
            ctx.println(methodName + PARA_COUNTERS_VAR_SUFFIX
                    + "[endIndex]++;");
        }

        @Override
        public void generateDefaultCase(boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            if (split) {
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE_SPLIT);
            } else {
                // Clears the counter in the array named from PERFORM_METHOD_NAME, then returns
                // endIndex.
                ctx.println(PERFORM_METHOD_NAME + PARA_COUNTERS_VAR_SUFFIX + "[endIndex] = 0;");
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE);
            }
        }

        @Override
        public void generateSplitPerform(Paragraph paragraph,
                                         String methodName,
                                         boolean split) {

            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            ctx.incrementIndent();
            // Calls the split method named methodName$id, for example m$40 for paragraph 40,
            // passing on the current start and end indices.
            ctx.println("startIndex = "
                    + methodName + '$' + paragraph.getIdNumber()
                    + "(startIndex, endIndex);");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("if (startIndex >= 0) {");
                ctx.println("break;");
                ctx.println("}");

                ctx.println("if (" + methodName + PARA_COUNTERS_VAR_SUFFIX
                        + "[-startIndex] > 0) {");
                // returns immediately unless this was the terminal paragraph
                ctx.println("if (-startIndex == endIndex) {");
                ctx.println(methodName + PARA_COUNTERS_VAR_SUFFIX + "[endIndex] = 0;");
                ctx.println("return endIndex;");
                ctx.println("} else {");
                ctx.println("return startIndex;");
                ctx.println("}");

                ctx.println("} else {");
                // When no perform is counted at that paragraph, the negative result is negated and
                // returned, so -12 becomes 12.
                ctx.println("return -startIndex;");
                ctx.println("}");
            }
            ctx.decrementIndent();
        }

        /**
         * {@inheritDoc }
         *
         * @return one thousand
         */
        @Override
        public int getMaxLabelsInPerform() {
            return 1000;
        }
    }

    /**
     * Keeps no counters; a negative paragraph result is judged only by comparing it with endIndex
     * and with the paragraph's own id.
     */
    private class RecursiveFlavor extends AbstractFlavor {

        public RecursiveFlavor(ProcedureDivision procedureDivision) {
            super(procedureDivision);
        }

        @Override
        public void generateParagraphCase(String methodName,
                                          Paragraph paragraph,
                                          boolean split) {

            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            ctx.println("case " + paragraph.getIdNumber() + ':');
            ctx.incrementIndent();
            ctx.println("startIndex = " + paragraph.getJavaName() + "(endIndex);");
            ctx.println("if (startIndex >= 0) {");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("break;");
            }
            ctx.println("}");

            // A value of -startIndex equal to endIndex means the performed range has ended. The
            // whole method then returns endIndex, and a split method returns the negative value to
            // its caller.
            ctx.println("if (-startIndex == endIndex) {");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("return endIndex;");
            }
            ctx.println("}");

            // Any other paragraph's end is passed straight back, and only the paragraph's own -id
            // falls through to the next case. For endIndex 9 and paragraph 5 returning -5, neither
            // test fires and the next case runs.
            ctx.println("if (startIndex != -" + paragraph.getIdNumber() + ") {");
            ctx.println("return startIndex;");
            ctx.println("}");
            ctx.decrementIndent();
        }

        @Override
        public void generateMethodPreamble(String methodName) {
            // nothing to do
        }

        @Override
        public void generateDefaultCase(boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            if (split) {
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE_SPLIT);
            } else {
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE);
            }
        }

        @Override
        public void generateSplitPerform(Paragraph paragraph,
                                         String methodName,
                                         boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            ctx.incrementIndent();
            ctx.println("startIndex = "
                    + methodName + '$' + paragraph.getIdNumber()
                    + "(startIndex, endIndex);");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("if (startIndex >= 0) {");
                ctx.println("break;");
                ctx.println("}");

                // These are the same tests as the paragraph case, applied after the split method
                // has run. Reaching the range end returns endIndex, and any result other than this
                // paragraph's own -id is returned unchanged.
                ctx.println("if (endIndex == -startIndex) {");
                ctx.println("return endIndex;");
                ctx.println("}");

                ctx.println("if (startIndex != -" + paragraph.getIdNumber() + ") {");
                ctx.println("return startIndex;");
                ctx.println("}");
            }
            ctx.decrementIndent();
        }

        /**
         * {@inheritDoc }
         *
         * @return one thousand
         */
        @Override
        public int getMaxLabelsInPerform() {
            return 1000;
        }

    }

    /**
     * Tests for a positive jump target only when needed, and always tests for reaching endIndex.
     * Any other result falls through to the next case, with no test against the paragraph's own
     * id.
     */
    private class RecursiveWithGobackExceptionFlavor extends AbstractFlavor {

        public RecursiveWithGobackExceptionFlavor(ProcedureDivision procedureDivision) {
            super(procedureDivision);
        }

        @Override
        public void generateParagraphCase(String methodName,
                                          Paragraph paragraph,
                                          boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            ctx.println("case " + paragraph.getIdNumber() + ':');
            ctx.incrementIndent();
            ctx.println("startIndex = " + paragraph.getJavaName() + "(endIndex);");

            // The test emitted here is greater than zero rather than the non-negative test used by
            // the other flavors, so a result of 0 passes it by.
            if (paragraph.hasGoto() || Lookup.getDefault().lookup(CompilerSettings.class).getDebugModeExt()
                    == CompilerSettings.DebugModeExt.ON) {
                // a paragraph with a GO TO statement (or under extended debug) may
                // return a positive paragraph ID
                ctx.println("if (startIndex > 0) {");
                if (split) {
                    ctx.println("return startIndex;");
                } else {
                    ctx.println("break;");
                }
                ctx.println("}");
            }

            // Reaching the end paragraph is tested whatever the GO TO and debug settings.
            ctx.println("if (endIndex == -startIndex) {");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("return endIndex;");
            }
            ctx.println("}");
            ctx.decrementIndent();
        }

        @Override
        public void generateMethodPreamble(String methodName) {
            // nothing
        }

        @Override
        public void generateDefaultCase(boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            if (split) {
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE_SPLIT);
            } else {
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE);
            }
        }

        @Override
        public void generateSplitPerform(Paragraph paragraph,
                                         String methodName,
                                         boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);
            ctx.incrementIndent();
            ctx.println("startIndex = "
                    + methodName + '$' + paragraph.getIdNumber()
                    + "(startIndex, endIndex);");

            if (split) {
                ctx.println("return startIndex;");
            } else {
                // Without splitting, only the range end is checked after the split call. Any other
                // result continues into the code that follows this default label, with no break
                // and no own-id test.
                ctx.println("if (endIndex == -startIndex) {");
                ctx.println("return endIndex;");
                ctx.println("}");
            }
            ctx.decrementIndent();
        }

        /**
         * {@inheritDoc }
         *
         * @return one thousand five hundred
         */
        @Override
        public int getMaxLabelsInPerform() {
            return 1500;
        }

    }

    /**
     * Counts entries per endIndex like AcuFlavor, but on return it decrements the counter by one
     * instead of zeroing it, so repeated entries with the same end paragraph unwind one at a time.
     */
    private class OSVSFlavor extends AbstractFlavor {

        public OSVSFlavor(ProcedureDivision procedureDivision) {
            super(procedureDivision);
        }

        @Override
        public void generateParagraphCase(String methodName,
                                          Paragraph paragraph,
                                          boolean split) {

            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            ctx.println("case " + paragraph.getIdNumber() + ':');
            ctx.incrementIndent();
            ctx.println("startIndex = " + paragraph.getJavaName() + "(endIndex);");

            ctx.println("if (startIndex >= 0) {");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("break;");
            }
            ctx.println("}");

            ctx.println("if (" + methodName + PARA_COUNTERS_VAR_SUFFIX
                    + "[-startIndex] > 0) {");
            if (split) {
                ctx.println("return startIndex;");
            } else {
                // The decrement undoes one increment made by this method's preamble for the same
                // endIndex.
                ctx.println(methodName + PARA_COUNTERS_VAR_SUFFIX + "[endIndex]--;");
                // returns immediately unless this was the terminal paragraph
                ctx.println("if (-startIndex == endIndex) {");
                ctx.println("return endIndex;");
                ctx.println("} else {");
                ctx.println("return startIndex;");
                ctx.println("}");
            }

            ctx.println("}");
            ctx.decrementIndent();
        }

        @Override
        public void generateMethodPreamble(String methodName) {

            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            ctx.println(methodName + PARA_COUNTERS_VAR_SUFFIX + "[endIndex]++;");
        }

        @Override
        public void generateDefaultCase(boolean split) {

            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            if (split) {
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE_SPLIT);
            } else {
                // Unlike AcuFlavor, the default case returns without touching any counter.
                ctx.println(RETURN_STATEMENT_IN_DEFAULT_CASE);
            }
        }

        @Override
        public void generateSplitPerform(Paragraph paragraph,
                                         String methodName,
                                         boolean split) {
            Coder ctx = Lookup.getDefault().lookup(Coder.class);

            ctx.incrementIndent();
            ctx.println("startIndex = "
                    + methodName + '$' + paragraph.getIdNumber()
                    + "(startIndex, endIndex);");

            if (split) {
                ctx.println("return startIndex;");
            } else {
                ctx.println("if (startIndex >= 0) {");
                ctx.println("break;");
                ctx.println("}");

                ctx.println("if (" + methodName + PARA_COUNTERS_VAR_SUFFIX
                        + "[-startIndex] > 0) {");
                // Mirrors the paragraph case: decrement, then return endIndex at the range end or
                // the negative id otherwise. An uncounted paragraph's result comes back negated,
                // so -12 becomes 12.
                ctx.println(methodName + PARA_COUNTERS_VAR_SUFFIX + "[endIndex]--;");
                // returns immediately unless this was the terminal paragraph
                ctx.println("if (-startIndex == endIndex) {");
                ctx.println("return endIndex;");
                ctx.println("} else {");
                ctx.println("return startIndex;");
                ctx.println("}");

                ctx.println("} else {");
                ctx.println("return -startIndex;");
                ctx.println("}");
            }

            ctx.decrementIndent();
        }

        /**
         * {@inheritDoc }
         *
         * @return one thousand
         */
        @Override
        public int getMaxLabelsInPerform() {
            return 1000;
        }

    }

    /**
     * Each factory builds a new flavor bound to the given procedure division; nothing is cached
     * between calls.
     */
    @Override
    protected Flavor getAcuFlavor(ProcedureDivision pd) {
        return new AcuFlavor(pd);
    }

    @Override
    protected Flavor getOSVSFlavor(ProcedureDivision pd) {
        return new OSVSFlavor(pd);
    }

    @Override
    protected Flavor getRecursiveFlavor(ProcedureDivision pd) {
        return new RecursiveFlavor(pd);
    }

    @Override
    protected Flavor getRecursiveWithGobackExceptionFlavor(ProcedureDivision pd) {
        return new RecursiveWithGobackExceptionFlavor(pd);
    }

    @Override
    protected void emitPerformTypeJavaDoc() {

        CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
        CompilerSettings.PerformType performType = cs.getPerformType();
        // The key is javadoc.perform. followed by the perform type's string form, and the text
        // found is printed as a comment in the generated source.
        String javadoc = BUNDLE.getString("javadoc.perform." + performType);

        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.printComment(javadoc);
    }

    @Override
    protected void emitSplitPerform(Flavor flavor,
                                    Paragraph paragraph,
                                    String methodName,
                                    boolean split) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.incrementIndent();
        // Printed inside the preceding case, so falling into it sets startIndex to this
        // paragraph's id, for example 40, before the default label. A start index that matches no
        // case also lands at that label but keeps its own value.
        coder.println("startIndex = " + paragraph.getIdNumber() + ';');
        coder.decrementIndent();
        coder.println("default:  ");
        flavor.generateSplitPerform(paragraph, methodName, split);
    }

    @Override
    protected void emitDropThrough(Flavor flavor,
                                   boolean split) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        // The drop-through path gets a default label, the bundle's comment and the flavor's
        // default-case return, all indented one level.
        coder.println("default:  ");
        coder.incrementIndent();
        String message = BUNDLE.getString("proceduredivision.dropthrough.comment");
        coder.printComment(message);

        flavor.generateDefaultCase(split);
        coder.decrementIndent();
    }
}
