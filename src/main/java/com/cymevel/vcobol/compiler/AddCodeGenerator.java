package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Add;
import com.veltera.compiler.Arithmetic;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.java.NumericStoreCodeGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * ADD operands TO items: the sum of the operands is added to each item. ADD operands [TO operand]
 * GIVING items: the sum is stored into each item. ADD CORRESPONDING group TO group adds each
 * elementary item of the first group to the item of the same name in the second. Each store
 * rounds where ROUNDED is written and, with ON SIZE ERROR, leaves an item unchanged that cannot
 * hold its result.
 */
public class AddCodeGenerator implements CodeGenerator<Add> {

    public final void generateCode(Add add) {
        if (add.isCorresponding()) {
            generateCorresponding(add, '+');
            return;
        }
        SizeErrorCodeGenerator secg = start(add);
        Vector operands = new Vector(add.getOperands());
        if (add.getGiving() != null) {
            operands.addAll(add.getTargets());
            storeGiving(add, sum(operands), secg);
        } else {
            WHNumber sum = sum(operands).registerize();
            for (Object target : add.getTargets()) {
                VariableName vn = (VariableName) target;
                store(operate(new WHOperand(vn).getAsWHNumber(), '+', sum), vn, secg);
            }
        }
        end(secg);
    }

    /** The sum of the operands (literals or data names), left to right. */
    static WHNumber sum(List operands) {
        WHNumber n = new WHOperand(operands.get(0)).getAsWHNumber();
        for (int i = 1; i < operands.size(); i++) {
            n = operate(n, '+', new WHOperand(operands.get(i)).getAsWHNumber());
        }
        return n;
    }

    /**
     * a op b in BigDecimal; a quotient keeps ten more decimals than either operand, so that
     * ROUNDED sees the next digit of each receiver.
     */
    public static WHNumber operate(WHNumber a, char op, WHNumber b) {
        Accuracy aa = a.getAccuracy();
        Accuracy ba = b.getAccuracy();
        int scale = Math.max(aa.getScale(), ba.getScale());
        String x = WHNumberBase.asBigDecimal(a);
        String y = WHNumberBase.asBigDecimal(b);
        switch (op) {
            case '+':
            case '-':
                return new WHNumberBase.Text(x + (op == '+' ? ".add(" : ".subtract(") + y + ")", ArgumentType.SFD160,
                        new Accuracy(Math.max(aa.getIntegerDigits(), ba.getIntegerDigits()) + 1 + scale, scale));
            case '*':
                return new WHNumberBase.Text(x + ".multiply(" + y + ")", ArgumentType.SFD160,
                        new Accuracy(aa.getPrecision() + ba.getPrecision(), aa.getScale() + ba.getScale()));
            default:
                int quotientScale = Math.max(scale, 8) + 10;
                return new WHNumberBase.Text(x + ".divide(" + y + ", " + quotientScale + ", RoundingMode.DOWN)", ArgumentType.SFD160,
                        new Accuracy(aa.getIntegerDigits() + ba.getScale() + quotientScale, quotientScale));
        }
    }

    /** Opens the size error test of the statement, or returns null when it has no SIZE ERROR phrase. */
    static SizeErrorCodeGenerator start(Arithmetic statement) {
        SizeErrorCodeGenerator secg = SizeErrorCodeGenerator.get(statement.getOnSizeError().getBlocks());
        if (secg != null) {
            secg.generateStartCode();
            secg.generateStartEvaluateCode();
        }
        return secg;
    }

    static void end(SizeErrorCodeGenerator secg) {
        if (secg != null) {
            secg.generateEndEvaluateCode();
            secg.generateEndCode();
        }
    }

    public static void store(WHNumber result, VariableName target, SizeErrorCodeGenerator secg) {
        store(result, target, target.isRounded(), secg);
    }

    static void store(WHNumber result, VariableName target, boolean rounded, SizeErrorCodeGenerator secg) {
        new NumericStoreCodeGenerator().generateCode(result, new WHOperand(target).getAsWHNumberStorable(), true, rounded, secg);
    }

    /** Stores result into each GIVING item; the value is computed once when there are several. */
    static void storeGiving(Arithmetic statement, WHNumber result, SizeErrorCodeGenerator secg) {
        VariableNameList giving = statement.getGiving();
        if (giving.getItemNum() > 1) {
            result = result.registerize();
        }
        for (VariableName vn = giving.getFirst(); vn != null; vn = giving.getNext()) {
            store(result, vn, secg);
        }
    }

    /**
     * The CORRESPONDING form: the pairs of elementary numeric items, combined by op and stored
     * into the second group's item.
     */
    static void generateCorresponding(Arithmetic statement, char op) {
        VariableName to = (VariableName) statement.getTargets().get(0);
        List<VariableName[]> pairs = correspondingPairs((VariableName) statement.getOperands().get(0), to, false);
        SizeErrorCodeGenerator secg = start(statement);
        for (VariableName[] pair : pairs) {
            store(operate(new WHOperand(pair[1]).getAsWHNumber(), op, new WHOperand(pair[0]).getAsWHNumber()), pair[1], to.isRounded(), secg);
        }
        end(secg);
    }

    /**
     * The pairs of items of the same name under the two groups (through subordinate groups of the
     * same name) that CORRESPONDING combines: both elementary and numeric for arithmetic, one of
     * them at least elementary for MOVE (an item with level 88 entries is elementary); each item
     * takes the subscripts of its group's reference.
     */
    static List<VariableName[]> correspondingPairs(VariableName from, VariableName to, boolean move) {
        List<VariableName[]> pairs = new ArrayList<VariableName[]>();
        corresponding(from, to, from.getVarDecl(), to.getVarDecl(), move, pairs);
        return pairs;
    }

    private static void corresponding(VariableName fromName, VariableName toName, VariableDeclaration from, VariableDeclaration to,
            boolean move, List<VariableName[]> pairs) {
        VariableDeclarationList fl = from.getChildren();
        for (VariableDeclaration f = fl.getFirst(); f != null; f = fl.getNext()) {
            if (f.getName() == null || f.getName().equals("FILLER") || f.getLevel() == 66 || f.getLevel() == 88 || f.getRedefinesVar() != null
                    || f.getOccurs() > 0) {
                continue;
            }
            VariableDeclarationList tl = to.getChildren();
            for (VariableDeclaration t = tl.getFirst(); t != null; t = tl.getNext()) {
                if (!f.getName().equals(t.getName()) || t.getRedefinesVar() != null || t.getOccurs() > 0) {
                    continue;
                }
                boolean fGroup = f.getPicture() == null && !f.isNumeric();
                boolean tGroup = t.getPicture() == null && !t.isNumeric();
                if (fGroup && tGroup) {
                    corresponding(fromName, toName, f, t, move, pairs);
                } else if (move || !fGroup && !tGroup && f.isNumeric() && t.isNumeric()) {
                    pairs.add(new VariableName[] { new VariableName(f, fromName), new VariableName(t, toName) });
                }
            }
        }
    }
}
