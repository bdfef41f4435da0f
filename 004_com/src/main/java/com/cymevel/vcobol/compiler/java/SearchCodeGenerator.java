package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Block;
import com.veltera.compiler.Condition;
import com.veltera.compiler.Search;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.AddCodeGenerator;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.ConditionCodeGenerator;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.Vector;

/**
 * SEARCH: from the occurrence the table's first index (or the VARYING index of the table) holds,
 * the WHEN conditions are tested in turn at each occurrence up to the last (the OCCURS DEPENDING
 * ON value); the first that holds stops the search with the index on it and its statements run,
 * and AT END runs when none held. A VARYING item that is no index of the table is stepped with
 * the index. SEARCH ALL starts at the first occurrence; on a table ordered by its keys, where at
 * most one occurrence meets the conditions, this finds the occurrence a binary search finds.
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
        if (statement.isAll()) {
            coder.println(i + " = 1;");
        }
        coder.println("while (" + i + " <= " + max + ") {");
        Vector whens = statement.getWhens();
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
}
