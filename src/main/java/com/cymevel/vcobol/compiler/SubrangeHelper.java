package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.Item;
import com.cymevel.vcobol.compiler.datamodel.formula.CompositeFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantIntegerFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.ConstantStringFormula;
import com.cymevel.vcobol.compiler.datamodel.formula.Formula;
import com.cymevel.vcobol.compiler.datamodel.formula.FormulaOperation;
import com.veltera.compiler.Expression;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

import java.math.RoundingMode;
import java.util.Vector;

/**
 * Where a reference is in its chunk: the item's position with its subscripts put in, and a
 * reference modification (start:length) applied to position and size.
 */
public class SubrangeHelper {

    private static final Formula ONE = new ConstantIntegerFormula(1);

    /**
     * The position of the part that starts at subrange[0] (from 1) of an area at position.
     */
    public static Formula adjustPositionFormulaForSubrange(Formula position, Formula size, Formula[] subrange) {
        return CompositeFormula.reduce(position, FormulaOperation.ADD, CompositeFormula.reduce(subrange[0], FormulaOperation.SUBTRACT, ONE));
    }

    /**
     * The size of that part: subrange[1], or the rest of the area when it is null.
     */
    public static Formula adjustSizeFormulaForSubrange(Formula size, Formula[] subrange) {
        if (subrange[1] != null) {
            return subrange[1];
        }
        return CompositeFormula.reduce(size, FormulaOperation.SUBTRACT, CompositeFormula.reduce(subrange[0], FormulaOperation.SUBTRACT, ONE));
    }

    /**
     * Position and size of item vd as reference vn gives them: vn's subscripts (from 1) replace
     * the zero-based indexes i1, i2... of the item's position, outermost first, and vn's reference
     * modification is applied.
     */
    static Formula[] locate(VariableDeclaration vd, VariableName vn) {
        Item item = WHVariable.getItem(vd);
        Formula position = item.getPositionFormula();
        Formula size = vd.getOccurs() > 0 ? item.getElementSizeFormula() : item.getSizeFormula();
        Vector subscripts = vn.getSubscripts();
        for (int i = 0; i < subscripts.size(); i++) {
            Formula index = CompositeFormula.reduce(toFormula((Expression) subscripts.get(i)), FormulaOperation.SUBTRACT, ONE);
            position = position.replaceIndex("i" + (i + 1), index);
        }
        if (vn.getRefStart() != null) {
            Formula[] subrange = { toFormula(vn.getRefStart()), vn.getRefLength() == null ? null : toFormula(vn.getRefLength()) };
            position = adjustPositionFormulaForSubrange(position, size, subrange);
            size = adjustSizeFormulaForSubrange(size, subrange);
        }
        return new Formula[] { position, size };
    }

    private static Formula toFormula(Expression e) {
        WHNumber n = WHNumberExpression.reduce(e, new Accuracy(9, 0), RoundingMode.DOWN);
        if (n instanceof WHNumberConstant) {
            return new ConstantIntegerFormula(((WHNumberConstant) n).getValue().intValue());
        }
        return new ConstantStringFormula(n.cast(ArgumentType.SINT32).getAsString());
    }

    static WHNumber toWHNumber(Formula f) {
        if (f instanceof ConstantIntegerFormula) {
            return new WHNumberConstant(((ConstantIntegerFormula) f).getValue());
        }
        return new WHNumberBase.Text(f.toString(), ArgumentType.SINT32, new Accuracy(9, 0));
    }
}
