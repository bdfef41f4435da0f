package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Block;
import com.veltera.compiler.Entry;
import com.veltera.compiler.Exit;
import com.veltera.compiler.Goback;
import com.veltera.compiler.GoTo;
import com.veltera.compiler.If;
import com.veltera.compiler.NextSentenceBlock;
import com.veltera.compiler.Stop;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;

/**
 * Drops the statements that follow a jump (GO TO, STOP RUN, GOBACK, EXIT PARAGRAPH, SECTION or
 * PERFORM, an IF whose branches both jump), in the blocks the statements hold too, up to the end
 * of the sentence a NEXT SENTENCE may leave to, since the generated jumps are not guarded and
 * Java refuses code no path reaches.
 */
public class OptimizingBlockOptimizer implements BlockOptimizer {

    public boolean optimizeBlock(Block block) {
        if (block == null)
            return false;
        VerbList verbs = block.getVerbs();
        boolean jumped = false;
        for (int i = 0; i < verbs.getItemNum(); i++) {
            Verb v = verbs.getAt(i);
            if (jumped && !(v instanceof NextSentenceBlock.End) && !(v instanceof Entry)) {
                verbs.removeItem(i--);
                continue;
            }
            boolean allJump = !v.getBlocks().isEmpty();
            for (Object b : v.getBlocks())
                allJump &= optimizeBlock((Block) b);
            jumped = !(v instanceof NextSentenceBlock.End) && jumps(v, allJump);
        }
        return jumped;
    }

    /** Whether no path goes on after v; allBlocksJump tells whether each block v holds ends in a jump. */
    private boolean jumps(Verb v, boolean allBlocksJump) {
        if (v instanceof GoTo)
            return ((GoTo) v).getDepending() == null;
        if (v instanceof Stop)
            return ((Stop) v).isRun();
        if (v instanceof Goback)
            return true;
        if (v instanceof Exit)
            return ((Exit) v).isExitParagraph() || ((Exit) v).isExitSection() || ((Exit) v).isExitPerform();
        if (v instanceof If)
            return ((If) v).getElseBlock() != null && allBlocksJump;
        return false;
    }
}
