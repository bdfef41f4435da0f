package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;
import com.veltera.compiler.Exit;
import com.veltera.compiler.Goback;
import com.veltera.compiler.GoTo;
import com.veltera.compiler.If;
import com.veltera.compiler.NextSentenceBlock;
import com.veltera.compiler.Stop;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;

/**
 * Drops the statements that follow a jump (GO TO, STOP RUN, GOBACK, EXIT PARAGRAPH or SECTION, an
 * IF whose branches both jump) up to the end of the sentence a NEXT SENTENCE may leave to, since
 * the generated jumps are not guarded and Java refuses code no path reaches.
 */
public class OptimizingBlockOptimizer implements BlockOptimizer {

    public boolean optimizeBlock(Block block) {
        if (block == null)
            return false;
        VerbList verbs = block.getVerbs();
        boolean jumped = false;
        for (int i = 0; i < verbs.getItemNum(); i++) {
            Verb v = verbs.getAt(i);
            if (jumped && !(v instanceof NextSentenceBlock.End)) {
                verbs.removeItem(i--);
                continue;
            }
            jumped = !(v instanceof NextSentenceBlock.End) && jumps(v);
        }
        return jumped;
    }

    private boolean jumps(Verb v) {
        if (v instanceof GoTo)
            return ((GoTo) v).getDepending() == null;
        if (v instanceof Stop)
            return ((Stop) v).isRun();
        if (v instanceof Goback)
            return true;
        if (v instanceof Exit)
            return ((Exit) v).isExitParagraph() || ((Exit) v).isExitSection();
        if (v instanceof If) {
            boolean thenJumps = optimizeBlock(((If) v).getThenBlock());
            boolean elseJumps = optimizeBlock(((If) v).getElseBlock());
            return thenJumps && elseJumps;
        }
        return false;
    }
}
