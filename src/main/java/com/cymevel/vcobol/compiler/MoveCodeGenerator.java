package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Move;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * MOVE operand TO items: the operand layer moves it to each item in turn. MOVE CORRESPONDING
 * group TO groups moves each item of the first group to the item of the same name in each other.
 */
public class MoveCodeGenerator implements CodeGenerator<Move> {

    public final void generateCode(Move move) {
        VariableNameList names = move.getTargets();
        if (move.isCorresponding()) {
            for (VariableName to = names.getFirst(); to != null; to = names.getNext())
                for (VariableName[] pair : AddCodeGenerator.correspondingPairs((VariableName) move.getSource(), to, true))
                    new MovementCodeGenerator().generateCode(new WHOperand(pair[0]), Collections.singletonList(new WHOperand(pair[1])));
            return;
        }
        List<WHOperand> targets = new ArrayList<WHOperand>();
        for (VariableName vn = names.getFirst(); vn != null; vn = names.getNext())
            targets.add(new WHOperand(vn));
        new MovementCodeGenerator().generateCode(new WHOperand(move.getSource(), move.getKeyWord()), targets);
    }
}
