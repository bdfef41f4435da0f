/*
 * Turns a simple condition into a WHBoolean holding Java condition text. The NOT bit is cleared
 * before the operator is switched on and applied again at the end. Relations compare reduced
 * numbers when both sides are numeric and byte areas otherwise. The NUMERIC test picks its runtime
 * check by how the item is stored.
 */
package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.cymevel.vcobol.compiler.peer.WHBooleanNumberUnaryPeer;
import com.veltera.compiler.Expression;
import com.veltera.compiler.SimpleCondition;
import com.veltera.compiler.Token;

import java.math.RoundingMode;

/**
 * Simple conditions: relations, sign and class tests and condition names.
 */
public class SimpleConditionCodeGenerator {

    /**
     * Indexed by the relation code op; entry 0 is null.
     */
    private static final String[] OPERATORS = { null, "==", "!=", ">=", "<=", ">", "<" };
    /** The operator with its operands swapped. */
    private static final String[] MIRRORED = { null, "==", "!=", "<=", ">=", "<", ">" };
    private static final Accuracy ACCURACY = new Accuracy(64, 32);

    public WHBoolean evaluate(SimpleCondition sc) {
        // Cleared so the switch sees the bare test.
        int op = sc.getOperator() & ~SimpleCondition.OP_NOT;
        Expression left = sc.getLeft();
        WHBoolean b;
        if (left.getType() == 1) {
            b = ExpressionCodeGenerator.evaluateBooleanElement(WHBooleanConst.FALSE, null, left.getAsVar(), ACCURACY, RoundingMode.DOWN);
        } else {
            switch (op) {
                case SimpleCondition.OP_C_POSITIVE:
                case SimpleCondition.OP_C_NEGATIVE:
                case SimpleCondition.OP_C_ZERO:
                    // Sign tests compare the reduced number with 0: POSITIVE as "> 0", NEGATIVE as
                    // "< 0", ZERO as "== 0".
                    String rel = op == SimpleCondition.OP_C_POSITIVE ? ">" : op == SimpleCondition.OP_C_NEGATIVE ? "<" : "==";
                    b = WHNumberExpression.reduce(left, ACCURACY, RoundingMode.DOWN).compare(rel, new WHNumberConstant(0));
                    break;
                case SimpleCondition.OP_C_NUMERIC:
                    b = isNumeric(new WHOperand(left.getAsVar()));
                    break;
                case SimpleCondition.OP_C_ALPHABETIC:
                case SimpleCondition.OP_C_ALPHABETIC_UPPER:
                case SimpleCondition.OP_C_ALPHABETIC_LOWER:
                    WHBytes bytes = new WHOperand(left.getAsVar()).getAsWHBytes();
                    // The last argument, op minus OP_C_ALPHABETIC (0 for ALPHABETIC), tells the
                    // runtime which of the three tests to make.
                    b = new WHBoolean("VCobolRuntime.isAlphabetic(" + bytes.getChunkName() + ", " + bytes.getPosition().getAsString() + ", "
                            + bytes.getSize().getAsString() + ", " + (op - SimpleCondition.OP_C_ALPHABETIC) + ")");
                    break;
                case SimpleCondition.OP_C_CLASS:
                    throw new FeatureNotYetSupportedException("class condition", sc.getKeyWord());
                default:
                    b = evaluate(left, sc.getRight(), op);
            }
        }
        // On TRUE or FALSE, NOT folds to the other constant.
        return (sc.getOperator() & SimpleCondition.OP_NOT) != 0 ? b.not() : b;
    }

    /**
     * The relation op (OP_EQ to OP_LT) of left to right: numeric when both are numeric, else
     * alphanumeric, the shorter side padded with spaces and a figurative constant or ALL literal
     * repeated to the other's size.
     */
    public WHBoolean evaluate(Expression left, Expression right, int op) {
        if (left.isNumeric() && right.isNumeric()) {
            WHNumber l = WHNumberExpression.reduce(left, ACCURACY, RoundingMode.DOWN);
            WHNumber r = WHNumberExpression.reduce(right, ACCURACY, RoundingMode.DOWN);
            return l.compare(OPERATORS[op], r);
        }
        WHOperand l = operand(left);
        WHOperand r = operand(right);
        // The runtime repeats only the right operand, so a repeated left against a plain right is
        // swapped and its operator mirrored: ZERO < X becomes X > ZERO. If both sides repeat, only
        // the right one is treated as repeated.
        if (isRepeated(left) && !isRepeated(right)) {
            return bytes(r).compare(MIRRORED[op], bytes(l), true, null);
        }
        return bytes(l).compare(OPERATORS[op], bytes(r), isRepeated(right), null);
    }

    private static WHOperand operand(Expression e) {
        // A data item is taken before a token; with neither, the side is an arithmetic expression
        // and has no bytes to compare.
        Object o = e.getAsVar() != null ? e.getAsVar() : e.getAsToken();
        if (o == null) {
            throw new WHUnsupportedOperationException("arithmetic expression compared as alphanumeric", (Token) e.getElements().get(0));
        }
        return new WHOperand(o);
    }

    private static WHBytes bytes(WHOperand op) {
        return op.getAsWHBytes();
    }

    /** A figurative constant, or a literal after ALL. */
    private static boolean isRepeated(Expression e) {
        Token tk = e.getAsToken();
        if (tk == null) {
            return false;
        }
        Object first = e.getElements().get(0);
        // ALL counts only when it is the first element and is not the token itself, that is, when
        // a literal follows it.
        return tk.isFigurative() || first instanceof Token && ((Token) first).getWord().equals("ALL") && first != tk;
    }

    /** The NUMERIC class test: only digits, with a valid sign where the item has one. */
    private static WHBoolean isNumeric(WHOperand op) {
        WHBooleanNumberUnaryPeer peer = Lookup.getDefault().lookup(WHBooleanNumberUnaryPeer.class);
        WHBytesVariable b = op.getAsWHBytesVariable();
        String chunk = b.getChunkName();
        // An item with no numeric view gets the unsigned display check over its bytes.
        if (!op.availableAsWHNumberVariable()) {
            return new WHBoolean(peer.getAsStringUnsignedDisplay(chunk, b.getPositionFormula(), b.getSizeFormula()));
        }
        WHNumberVariable v = op.getAsWHNumberVariable();
        CompilerSettings settings = Lookup.getDefault().lookup(CompilerSettings.class);
        // These items give TRUE at compile time, with no generated check.
        if (v.isBinary() || v.getArgumentType() == ArgumentType.SFB32 || v.getArgumentType() == ArgumentType.SFB64 || v.isEdited()) {
            return WHBooleanConst.TRUE;
        }
        if (v.isPacked()) {
            // Packed: "S" or "U" by sign, with the configured packed decimal symbol only for a
            // signed item.
            return new WHBoolean(peer.getAsStringPacked(chunk, b.getPositionFormula(), b.getSizeFormula(), v.isSigned() ? "S" : "U",
                    v.isSigned() ? settings.getPackedDecimalType().getSymbol() : "", ""));
        }
        if (!v.isSigned()) {
            return new WHBoolean(peer.getAsStringUnsignedDisplay(chunk, b.getPositionFormula(), b.getSizeFormula()));
        }
        boolean separate = v.getVariableDeclaration().isSignSeparate();
        // Signed display: "S" for a separate sign or "I" for an embedded one, "L" or "T" for
        // leading or trailing, and the zoned decimal symbol only when the sign is embedded.
        return new WHBoolean(peer.getAsStringSignedDisplay(chunk, b.getPositionFormula(), b.getSizeFormula(), separate ? "S" : "I",
                v.getVariableDeclaration().isSignLeading() ? "L" : "T", separate ? "" : settings.getZonedDecimalType().getSymbol()));
    }
}
