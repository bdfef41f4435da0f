package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Move;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;

import java.util.ArrayList;
import java.util.List;

/**
 * MOVE operand TO items: the operand layer moves it to each item in turn.
 */
public class MoveCodeGenerator implements CodeGenerator<Move> {

    public final void generateCode(Move move) {
        if (move.isCorresponding())
            throw new FeatureNotYetSupportedException("MOVE CORRESPONDING", move.getKeyWord());
        List<WHOperand> targets = new ArrayList<WHOperand>();
        VariableNameList names = move.getTargets();
        for (VariableName vn = names.getFirst(); vn != null; vn = names.getNext())
            targets.add(new WHOperand(vn));
        new MovementCodeGenerator().generateCode(new WHOperand(move.getSource(), move.getKeyWord()), targets);
    }
}
