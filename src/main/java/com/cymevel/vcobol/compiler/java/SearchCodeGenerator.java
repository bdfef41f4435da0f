package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.Condition;
import com.veltera.compiler.Expression;
import com.veltera.compiler.Search;
import com.veltera.compiler.SimpleCondition;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.AddCodeGenerator;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.ConditionCodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.SimpleConditionCodeGenerator;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.Vector;

/**
 * SEARCH: from the occurrence the table's first index (or the VARYING index of the table) holds,
 * the WHEN conditions are tested in turn at each occurrence up to the last (the OCCURS DEPENDING
 * ON value); the first that holds stops the search with the index on it and its statements run,
 * and AT END runs when none held. A VARYING item that is no index of the table is stepped with
 * the index. SEARCH ALL is a binary search over the table's ASCENDING/DESCENDING KEY items that
 * its WHEN tests for equality (key = value [AND ...]): at each occurrence the first key that
 * differs from its value tells in which half to go on; where all are equal the whole condition
 * decides. A SEARCH ALL whose condition names no first key searches as SEARCH does, from the first
 * occurrence.
 */
public class SearchCodeGenerator implements CodeGenerator<Search> {

    public final void generateCode(Search statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        CodeGeneratorFactory factory = Lookup.getDefault().lookup(CodeGeneratorFactory.class);
        BlockOptimizer optimizer = Lookup.getDefault().lookup(BlockOptimizer.class);
        VariableDeclaration table = statement.getTable().getVarDecl();
        VariableName varying = statement.getVarying();
        VariableName index = varying != null && varying.getOther() == table ? varying : table.getIndexes().getFirst();
        if (index == null) {
            throw new FeatureNotYetSupportedException("SEARCH of a table without INDEXED BY", statement.getKeyWord());
        }
        String i = new WHOperand(index).getAsWHNumber().getAsString();
        String max = table.getDepending() != null ? new WHOperand(table.getDepending()).getAsWHNumber().cast(ArgumentType.SINT32).getAsString()
                : String.valueOf(table.getOccurs());
        String found = coder.createUniqueVariableName();
        coder.println("int " + found + " = 0;");
        Vector whens = statement.getWhens();
        Expression[] values = new Expression[table.getKeys().getItemNum()];
        if (statement.isAll() && whens.size() == 1 && values.length > 0 && keyValues((Condition) whens.get(0), table, values) && values[0] != null) {
            binarySearch((Condition) whens.get(0), table, values, i, max, found);
        } else {
            if (statement.isAll()) {
                coder.println(i + " = 1;");
            }
            coder.println("while (" + i + " <= " + max + ") {");
            for (int w = 0; w < whens.size(); w++) {
                coder.pushRegisterAllocationGroup();
                coder.println("if (" + new ConditionCodeGenerator().evaluate((Condition) whens.get(w)).getAsString() + ") {");
                coder.popRegisterAllocationGroup();
                coder.println(found + " = " + (w + 1) + ";");
                coder.println("break;");
                coder.println("}");
            }
            coder.println(i + "++;");
            if (varying != null && varying != index) {
                WHOperand v = new WHOperand(varying);
                if (varying.getVarDecl() == null) {
                    coder.println(v.getAsWHNumber().getAsString() + "++;");
                } else {
                    new MovementCodeGenerator().generateCodeNumericToNumeric(AddCodeGenerator.operate(v.getAsWHNumber(), '+', new WHNumberConstant(1)),
                            v.getAsWHNumberStorable());
                }
            }
            coder.println("}");
        }
        Block atEnd = statement.getAtEnd();
        coder.println("if (" + found + " == 0) {");
        if (atEnd != null) {
            optimizer.optimizeBlock(atEnd);
            factory.invokeGenerator(atEnd);
        }
        Vector blocks = statement.getBlocks();
        for (int w = 0; w < blocks.size(); w++) {
            coder.println("} else if (" + found + " == " + (w + 1) + ") {");
            optimizer.optimizeBlock((Block) blocks.get(w));
            factory.invokeGenerator((Block) blocks.get(w));
        }
        coder.println("}");
    }

    /**
     * Puts into values, at the place of each key of the table, the value the condition compares
     * it with for equality; false when the condition has an OR or a NOT.
     */
    private static boolean keyValues(Condition c, VariableDeclaration table, Expression[] values) {
        if (c.getType() == Condition.AND) {
            return keyValues(c.getLeft(), table, values) && keyValues(c.getRight(), table, values);
        }
        if (c.getType() != Condition.SIMPLE) {
            return false;
        }
        VariableNameList keys = table.getKeys();
        int k = 0;
        for (VariableName key = keys.getFirst(); key != null; key = keys.getNext(), k++) {
            Expression e = keyExpression(c, key.getVarDecl());
            if (e != null) {
                SimpleCondition sc = c.getSimpleCondition();
                values[k] = e == sc.getLeft() ? sc.getRight() : sc.getLeft();
            }
        }
        return true;
    }

    /**
     * Sets found to 1 with the index on the occurrence whose keys, from the first up to the first
     * without a value, equal their values and which meets the condition; found stays 0 when the
     * halves close on none.
     */
    private static void binarySearch(Condition when, VariableDeclaration table, Expression[] values, String i, String max, String found) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        SimpleConditionCodeGenerator relation = new SimpleConditionCodeGenerator();
        String low = coder.createUniqueVariableName();
        String high = coder.createUniqueVariableName();
        String order = coder.createUniqueVariableName();
        coder.println("int " + low + " = 1, " + high + " = " + max + ";");
        coder.println("while (" + low + " <= " + high + ") {");
        coder.println(i + " = (" + low + " + " + high + ") / 2;");
        coder.println("int " + order + " = 0;");
        VariableNameList keys = table.getKeys();
        VariableName key = keys.getFirst();
        for (int k = 0; k < values.length && values[k] != null; k++, key = keys.getNext()) {
            // the occurrence's key against its value, in the table's order: -1 before, 1 after
            Expression subscripted = keyExpression(when, key.getVarDecl());
            int before = table.isDescendingKey(k) ? SimpleCondition.OP_GT : SimpleCondition.OP_LT;
            coder.pushRegisterAllocationGroup();
            coder.println("if (" + order + " == 0 && " + relation.evaluate(subscripted, values[k], before).getAsString() + ") {");
            coder.popRegisterAllocationGroup();
            coder.println(order + " = -1;");
            coder.pushRegisterAllocationGroup();
            coder.println("} else if (" + order + " == 0 && " + relation.evaluate(subscripted, values[k], SimpleCondition.OP_NE).getAsString() + ") {");
            coder.popRegisterAllocationGroup();
            coder.println(order + " = 1;");
            coder.println("}");
        }
        coder.println("if (" + order + " < 0) {");
        coder.println(low + " = " + i + " + 1;");
        coder.println("} else if (" + order + " > 0) {");
        coder.println(high + " = " + i + " - 1;");
        coder.println("} else {");
        coder.pushRegisterAllocationGroup();
        coder.println("if (" + new ConditionCodeGenerator().evaluate(when).getAsString() + ") {");
        coder.popRegisterAllocationGroup();
        coder.println(found + " = 1;");
        coder.println("}");
        coder.println("break;");
        coder.println("}");
        coder.println("}");
    }

    /**
     * The side of an equality in the condition (over AND) that names the key item, subscripted as
     * the condition has it; null for none.
     */
    private static Expression keyExpression(Condition c, VariableDeclaration key) {
        if (c.getType() == Condition.AND) {
            Expression e = keyExpression(c.getLeft(), key);
            return e != null ? e : keyExpression(c.getRight(), key);
        }
        SimpleCondition sc = c.getSimpleCondition();
        if (key == null || c.getType() != Condition.SIMPLE || sc.getOperator() != SimpleCondition.OP_EQ || sc.getLeft().getType() == 1) {
            return null;
        }
        if (sc.getLeft().getAsVar() != null && sc.getLeft().getAsVar().getVarDecl() == key) {
            return sc.getLeft();
        }
        return sc.getRight().getAsVar() != null && sc.getRight().getAsVar().getVarDecl() == key ? sc.getRight() : null;
    }
}
