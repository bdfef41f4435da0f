/*
 * Parses the elements of an expression by recursive descent. sum calls product, product calls
 * power, power calls unary, and unary reads a signed term, a parenthesised sum or an operand. Each
 * operator is applied by operate, which folds two constants at compile time or else builds
 * BigDecimal text typed SFD160 with a derived accuracy. The cursor next is shared state, so each
 * parse method leaves it on the first element it did not use.
 */
package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Expression;
import com.veltera.compiler.Token;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

/**
 * An arithmetic expression as one number: unary signs, ** (right to left), then * and /, then
 * + and -, parentheses first. Constants are combined at compile time, the rest is BigDecimal
 * arithmetic; a quotient keeps ten more decimals than the result needs, so that ROUNDED sees
 * its next digit.
 */
public class WHNumberExpression {

    private final Vector elements;
    private final Accuracy accuracy;
    /**
     * Index of the next unread element; reduce builds a new instance for each expression, so the
     * cursor starts at 0.
     */
    private int next;

    private WHNumberExpression(Vector elements, Accuracy accuracy) {
        this.elements = elements;
        this.accuracy = accuracy;
    }

    /**
     * The value of e; accuracy is that of the result's receiver. Rounding is left to the store,
     * so roundingMode is not needed here.
     */
    public static WHNumber reduce(Expression e, Accuracy accuracy, RoundingMode roundingMode) {
        return new WHNumberExpression(e.getElements(), accuracy).sum();
    }

    private String peek() {
        // Only tokens numbered below 256, plus **, count as operator symbols; the end of the
        // elements, any other token or an operand reads as empty, which stops every loop.
        if (next >= elements.size() || !(elements.get(next) instanceof Token)) {
            return "";
        }
        Token tk = (Token) elements.get(next);
        return tk.getToknum() < 256 || tk.getWord().equals("**") ? tk.getWord() : "";
    }

    private WHNumber sum() {
        WHNumber n = product();
        // The loop makes + and - left-associative: a - b - c is (a - b) - c.
        for (String op = peek(); op.equals("+") || op.equals("-"); op = peek()) {
            next++;
            n = operate(n, op, product());
        }
        return n;
    }

    private WHNumber product() {
        WHNumber n = power();
        for (String op = peek(); op.equals("*") || op.equals("/"); op = peek()) {
            next++;
            n = operate(n, op, power());
        }
        return n;
    }

    private WHNumber power() {
        WHNumber n = unary();
        if (peek().equals("**")) {
            next++;
            // Recursing on the right makes ** right-associative: 2 ** 3 ** 2 is 2 ** 9, which is
            // 512.
            n = operate(n, "**", power());
        }
        return n;
    }

    private WHNumber unary() {
        String op = peek();
        if (op.equals("-") || op.equals("+")) {
            next++;
            WHNumber n = unary();
            // Negation is written as 0 - n, so a negated constant is folded into a constant.
            return op.equals("+") ? n : operate(new WHNumberConstant(0), "-", n);
        }
        if (op.equals("(")) {
            next++;
            WHNumber n = sum();
            // Steps over the closing parenthesis.
            next++;
            return n;
        }
        return new WHOperand(elements.get(next++)).getAsWHNumber();
    }

    private WHNumber operate(WHNumber a, String op, WHNumber b) {
        Accuracy aa = a.getAccuracy();
        Accuracy ba = b.getAccuracy();
        // For example, a receiver of scale 2 with operands of scale 0 and 1 gives quotients with
        // 12 decimals.
        int quotientScale = Math.max(accuracy.getScale(), Math.max(aa.getScale(), ba.getScale())) + 10;
        if (a instanceof WHNumberConstant && b instanceof WHNumberConstant) {
            BigDecimal x = ((WHNumberConstant) a).getValue();
            BigDecimal y = ((WHNumberConstant) b).getValue();
            switch (op) {
                case "+": return new WHNumberConstant(x.add(y));
                case "-": return new WHNumberConstant(x.subtract(y));
                case "*": return new WHNumberConstant(x.multiply(y));
                case "/":
                    if (y.signum() != 0) {
                        // The quotient is cut and then stripped of trailing zeros: 1 / 4 at scale
                        // 12 gives 0.25.
                        return new WHNumberConstant(x.divide(y, quotientScale, RoundingMode.DOWN).stripTrailingZeros());
                    }
                    break;
                default:
                    // Only a whole, non-negative exponent is folded; other exponents, and division
                    // by zero, fall through to generated code.
                    if (y.scale() <= 0 && y.signum() >= 0) {
                        return new WHNumberConstant(x.pow(y.intValue()));
                    }
            }
        }
        String x = WHNumberBase.asBigDecimal(a);
        String y = WHNumberBase.asBigDecimal(b);
        int integers = Math.max(aa.getIntegerDigits(), ba.getIntegerDigits());
        int scale = Math.max(aa.getScale(), ba.getScale());
        String text;
        Accuracy ra;
        switch (op) {
            case "+":
            case "-":
                text = x + (op.equals("+") ? ".add(" : ".subtract(") + y + ")";
                // One more integer digit holds a carry: 999.9 + 99.99 gives Accuracy(3 + 1 + 2,
                // 2), which is enough for 1099.89.
                ra = new Accuracy(integers + 1 + scale, scale);
                break;
            case "*":
                text = x + ".multiply(" + y + ")";
                ra = new Accuracy(aa.getPrecision() + ba.getPrecision(), aa.getScale() + ba.getScale());
                break;
            case "/":
                text = x + ".divide(" + y + ", " + quotientScale + ", RoundingMode.DOWN)";
                // A divisor with decimals can grow the integer part (dividing by 0.01 multiplies
                // by 100), so the divisor's scale is added to the integer digits.
                ra = new Accuracy(aa.getIntegerDigits() + ba.getScale() + quotientScale, quotientScale);
                break;
            default:
                text = "VCobolRuntime.power(" + x + ", " + y + ")";
                ra = new Accuracy(64, 32);
        }
        return new WHNumberBase.Text(text, ArgumentType.SFD160, ra);
    }
}
