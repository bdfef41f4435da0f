/*
 * Turns a condition tree into a WHBoolean by recursion, combining the operands' results with and,
 * or and not, and leaves each simple condition to SimpleConditionCodeGenerator.
 */
package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Condition;

/**
 * A condition, its NOT, AND and OR kept as Java's.
 */
public class ConditionCodeGenerator {

    public WHBoolean evaluate(Condition condition) {
        switch (condition.getType()) {
            case Condition.AND:
                return evaluate(condition.getLeft()).and(evaluate(condition.getRight()));
            case Condition.OR:
                return evaluate(condition.getLeft()).or(evaluate(condition.getRight()));
            case Condition.NOT:
                // NOT keeps its one operand on the left.
                return evaluate(condition.getLeft()).not();
            default:
                return new SimpleConditionCodeGenerator().evaluate(condition.getSimpleCondition());
        }
    }
}
