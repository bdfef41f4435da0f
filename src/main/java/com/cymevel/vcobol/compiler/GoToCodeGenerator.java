package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Alter;
import com.veltera.compiler.Block;
import com.veltera.compiler.GoTo;
import com.veltera.compiler.Paragraph;
import com.veltera.compiler.ParagraphRef;
import com.veltera.compiler.ProcedureDivision;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * GO TO returns the id of the paragraph to go to, which the dispatcher runs next. GO TO ...
 * DEPENDING ON returns the id its value chooses and goes on when the value is out of range. The
 * GO TO of a paragraph that ALTER changes returns the paragraph's "av_" variable.
 */
public class GoToCodeGenerator implements CodeGenerator<GoTo> {

    public final void generateCode(GoTo statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        Vector targets = statement.getTargets();
        Paragraph paragraph = statement.getParent().getParent();
        if (statement.getDepending() != null) {
            coder.pushRegisterAllocationGroup();
            WHNumber n = new WHOperand(statement.getDepending()).getAsWHNumber().cast(ArgumentType.SINT32);
            coder.println("switch (" + n.getAsString() + ") {");
            coder.popRegisterAllocationGroup();
            for (int i = 0; i < targets.size(); i++)
                coder.println("case " + (i + 1) + ": return " + ((ParagraphRef) targets.get(i)).getParagraph().getIdNumber() + ";");
            coder.println("}");
            return;
        }
        boolean guard = isJumpGuarded();
        if (guard)
            coder.println("if (true) {");
        if (targets.isEmpty() || getAlteredParagraphs(statement.getPcc().getProcedureDivision()).containsKey(paragraph))
            coder.println("return av_" + paragraph.getJavaName() + ";");
        else
            coder.println("return " + ((ParagraphRef) targets.get(0)).getParagraph().getIdNumber() + ";");
        if (guard)
            coder.println("}");
    }

    /** Whether a jump must sit in "if (true)" for the code after it to compile. */
    static boolean isJumpGuarded() {
        CompilerSettings cs = Lookup.getDefault().lookup(CompilerSettings.class);
        return !cs.getOptimizations().contains(Optimization.UNREACHABLE_CODE) || cs.getParagraphCodeLimit() > 0;
    }

    /**
     * The paragraphs of the program that ALTER names, each with the paragraph its GO TO goes to
     * before any ALTER (null when its GO TO names none).
     */
    public static Map<Paragraph, Paragraph> getAlteredParagraphs(ProcedureDivision pd) {
        Map<Paragraph, Paragraph> ret = new LinkedHashMap<Paragraph, Paragraph>();
        Paragraph[] paragraphs = pd.getParagraphs();
        for (Paragraph p : paragraphs)
            findAlters(p.getBlock(), ret);
        for (Map.Entry<Paragraph, Paragraph> e : ret.entrySet()) {
            Verb first = e.getKey().getBlock().getVerbs().getAt(0);
            if (first instanceof GoTo && !((GoTo) first).getTargets().isEmpty())
                e.setValue(((ParagraphRef) ((GoTo) first).getTargets().get(0)).getParagraph());
        }
        return ret;
    }

    private static void findAlters(Block block, Map<Paragraph, Paragraph> found) {
        VerbList verbs = block.getVerbs();
        for (int i = 0; i < verbs.getItemNum(); i++) {
            Verb v = verbs.getAt(i);
            if (v instanceof Alter)
                for (Alter.AlterElement ae : ((Alter) v).getAlterElements())
                    found.put(ae.getThingToAlter().getParagraph(), null);
            for (Object b : v.getBlocks())
                findAlters((Block) b, found);
        }
    }
}
