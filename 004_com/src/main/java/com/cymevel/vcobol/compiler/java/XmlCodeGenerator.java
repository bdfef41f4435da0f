package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.Xml;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * XML GENERATE document FROM group [COUNT IN item]: the group as an element named after it, each
 * subordinate group an element within it and each elementary item an element holding its value
 * (FILLER left out); the document goes to the start of the receiver and its length to the COUNT
 * item, and ON EXCEPTION runs when it does not fit. XML PARSE needs the XML-EVENT and XML-TEXT
 * registers, which the programs do not declare.
 */
public class XmlCodeGenerator implements CodeGenerator<Xml> {

    public final void generateCode(Xml statement) {
        if (statement.isParse()) {
            throw new FeatureNotYetSupportedException("XML PARSE", statement.getKeyWord());
        }
        if (statement.getSource().hasSubValue()) {
            throw new FeatureNotYetSupportedException("XML GENERATE of a table element", statement.getKeyWord());
        }
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        String doc = coder.createUniqueVariableName();
        coder.println("final StringBuilder " + doc + " = new StringBuilder();");
        element(statement, statement.getSource().getVarDecl(), doc, coder);
        String n = coder.createUniqueVariableName();
        coder.println("final int " + n + " = VCobolRuntime.xmlDocument("
                + StringCodeGenerator.area(new WHOperand(statement.getTarget()).getAsWHBytesVariable()) + ", " + doc + ".toString());");
        if (statement.getCount() != null) {
            coder.println("if (" + n + " >= 0) {");
            StringCodeGenerator.storeInt(n, statement.getCount());
            coder.println("}");
        }
        StringCodeGenerator.generateCondition(n + " < 0", statement.getException());
    }

    private static void element(Xml statement, VariableDeclaration vd, String doc, Coder coder) {
        if (vd.getOccurs() > 0) {
            throw new FeatureNotYetSupportedException("XML GENERATE of a table", statement.getKeyWord());
        }
        coder.println(doc + ".append(\"<" + vd.getName() + ">\");");
        VariableDeclarationList children = vd.getChildren();
        if (children.getItemNum() > 0) {
            for (VariableDeclaration child = children.getFirst(); child != null; child = children.getNext()) {
                if (!child.getName().equals("FILLER") && child.getLevel() != 88 && child.getLevel() != 66 && child.getRedefinesVar() == null) {
                    element(statement, child, doc, coder);
                }
            }
        } else {
            WHOperand op = new WHOperand(new VariableName(vd));
            if (op.availableAsWHNumber() && !(op.availableAsWHNumberVariable() && op.getAsWHNumberVariable().isEdited())) {
                WHNumber n = op.getAsWHNumber();
                coder.println(doc + ".append(VCobolRuntime.xmlText(" + n.convert(ArgumentType.SFD160, n.getAccuracy()).getAsString()
                        + ".toPlainString(), true));");
            } else {
                coder.println(doc + ".append(VCobolRuntime.xmlText(" + op.getAsWHBytes().getAsString() + ", false));");
            }
        }
        coder.println(doc + ".append(\"</" + vd.getName() + ">\");");
    }
}
