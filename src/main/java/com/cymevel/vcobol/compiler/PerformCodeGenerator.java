package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;
import com.veltera.compiler.Condition;
import com.veltera.compiler.Expression;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.Perform;
import com.veltera.compiler.Token;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.math.RoundingMode;
import java.util.Collections;
import java.util.Vector;

/**
 * PERFORM. A procedure is run by the dispatcher, "perform(first, last)", from the paragraph or
 * section named to the last paragraph of the THRU procedure; inline statements are generated in
 * place. Either is the body of a Java loop for TIMES, UNTIL and VARYING: the loop is labelled, and
 * the label is the paragraph's ActPerf while inline statements are generated, for EXIT PERFORM
 * [CYCLE]. Conditions and increments may need statements of their own, so each test is an "if ...
 * break" inside "while (true)".
 */
public class PerformCodeGenerator implements CodeGenerator<Perform> {

    public final void generateCode(Perform perform) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Paragraph paragraph = perform.getParent().getParent();
        String label = null;
        String savedLabel = paragraph.getActPerf();
        Vector varyings = perform.getVaryings();
        if (perform.getTimes() != null || perform.getUntil() != null || !varyings.isEmpty()) {
            label = "perf_" + coder.createUniqueVariableName();
            if (perform.getTimes() != null) {
                String counter = coder.createUniqueVariableName();
                coder.pushRegisterAllocationGroup();
                WHNumber times = new WHOperand(perform.getTimes(), perform.getKeyWord()).getAsWHNumber().cast(ArgumentType.SINT64);
                coder.println("long " + counter + " = " + times.getAsString() + ";");
                coder.popRegisterAllocationGroup();
                coder.println(label + ": while (" + counter + "-- > 0) {");
                body(perform, label);
                coder.println("}");
            } else if (varyings.isEmpty()) {
                coder.println(label + ": while (true) {");
                if (!perform.isTestAfter())
                    breakIf(perform.getUntil(), null);
                body(perform, label);
                if (perform.isTestAfter())
                    breakIf(perform.getUntil(), null);
                coder.println("}");
            } else {
                varying(perform, label, 0);
            }
        } else if (perform.getBlock() != null) {
            label = "perf_" + coder.createUniqueVariableName();
            coder.println(label + ": do {");
            body(perform, label);
            coder.println("} while (false);");
        } else {
            body(perform, null);
        }
        paragraph.setActPerf(savedLabel);
    }

    /**
     * One VARYING or AFTER phrase: its item starts at FROM, is tested, then the next phrase (or
     * the body) runs and the item goes up by BY; WITH TEST AFTER, the test comes after the body,
     * before BY. An inner phrase starts again at FROM for each value of the outer one.
     */
    private void varying(Perform perform, String label, int index) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Perform.Varying v = (Perform.Varying) perform.getVaryings().get(index);
        move(v.getFrom(), v.getVariable(), perform.getKeyWord());
        String again = coder.createUniqueVariableName();
        coder.println("boolean " + again + " = false;");
        coder.println((index == 0 ? label + ": " : "") + "while (true) {");
        coder.println("if (" + again + ") {");
        if (perform.isTestAfter())
            breakIf(v.getUntil(), null);
        increment(v, perform.getKeyWord());
        coder.println("}");
        coder.println(again + " = true;");
        if (!perform.isTestAfter())
            breakIf(v.getUntil(), null);
        if (index + 1 < perform.getVaryings().size())
            varying(perform, label, index + 1);
        else
            body(perform, label);
        coder.println("}");
    }

    private void body(Perform perform, String label) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Block block = perform.getBlock();
        if (block != null) {
            perform.getParent().getParent().setActPerf(label);
            Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(block);
            Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(block);
            return;
        }
        Paragraph first = perform.getProcedure().getParagraph();
        Paragraph last = perform.getThru() == null ? first : perform.getThru().getParagraph();
        coder.println(AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME + "(" + first.getIdNumber() + ", "
                + lastParagraph(perform, last).getIdNumber() + ");");
    }

    /** The paragraph itself, or the last paragraph of a section. */
    public static Paragraph lastParagraph(Verb perform, Paragraph p) {
        if (!p.isSection)
            return p;
        Paragraph ret = p;
        for (Paragraph q : perform.getPcc().getProcedureDivision().getParagraphs())
            if (q.getSection() == p)
                ret = q;
        return ret;
    }

    private static void breakIf(Condition condition, String label) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.pushRegisterAllocationGroup();
        WHBoolean b = new ConditionCodeGenerator().evaluate(condition);
        coder.println("if (" + b.getAsString() + ") {");
        coder.println("break" + (label == null ? "" : " " + label) + ";");
        coder.println("}");
        coder.popRegisterAllocationGroup();
    }

    private static void move(Object from, VariableName to, Token keyWord) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.pushRegisterAllocationGroup();
        new MovementCodeGenerator().generateCode(new WHOperand(from, keyWord), Collections.singletonList(new WHOperand(to)));
        coder.popRegisterAllocationGroup();
    }

    private static void increment(Perform.Varying v, Token keyWord) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        coder.pushRegisterAllocationGroup();
        WHNumberStorable to = new WHOperand(v.getVariable()).getAsWHNumberStorable();
        Token plus = new Token('+', "+", 1, keyWord.getFLN(), keyWord.getFileName());
        WHNumber sum = WHNumberExpression.reduce(new Expression(v.getVariable(), plus, v.getBy()), to.getAccuracy(), RoundingMode.DOWN);
        new MovementCodeGenerator().generateCodeNumericToNumeric(sum, to);
        coder.popRegisterAllocationGroup();
    }
}
