package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Paragraph;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableDeclarationList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.Xml;
import com.cymevel.vcobol.compiler.AbstractProcedureDivisionCodeGenerator;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.PerformCodeGenerator;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.datamodel.DataModelUtilities;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * XML GENERATE document FROM group [COUNT IN item]: the group as an element named after it, each
 * subordinate group an element within it and each elementary item an element holding its value
 * (FILLER left out), an entry with OCCURS an element for each occurrence (as many as its
 * DEPENDING ON item holds); the group may be a table element, as its subscripts name it. The
 * document goes to the start of the receiver and its length to the COUNT item, and ON EXCEPTION
 * runs when it does not fit. XML PARSE document PROCESSING PROCEDURE p [THRU q]: for each event
 * of the parse the procedure is performed with XML-EVENT, XML-TEXT and XML-CODE (0, 1 for
 * EXCEPTION) set; the parse ends after the procedure leaves XML-CODE other than 0, and ON
 * EXCEPTION runs then.
 */
public class XmlCodeGenerator implements CodeGenerator<Xml> {

    public final void generateCode(Xml statement) {
        if (statement.isParse()) {
            parse(statement);
            return;
        }
        if (statement.getSource().getRefStart() != null) {
            throw new FeatureNotYetSupportedException("XML GENERATE of a reference modification", statement.getKeyWord());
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

    private static void parse(Xml statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        VariableName code = DataModelUtilities.findSpecialVariable(statement, "XML-CODE");
        VariableName text = DataModelUtilities.findSpecialVariable(statement, "XML-TEXT");
        WHBytes t = new WHOperand(text).getAsWHBytes();
        String event = coder.createUniqueVariableName();
        String length = coder.createUniqueVariableName();
        String codeValue = new WHOperand(code).getAsWHNumber().cast(ArgumentType.SINT32).getAsString();
        StringCodeGenerator.storeInt("0", code);
        coder.println("for (final String[] " + event + " : VCobolRuntime.xmlEvents("
                + StringCodeGenerator.area(new WHOperand(statement.getTarget()).getAsWHBytes()) + ")) {");
        coder.println("VCobolRuntime.xmlRegister(" + StringCodeGenerator.area(new WHOperand(DataModelUtilities.findSpecialVariable(statement,
                "XML-EVENT")).getAsWHBytes()) + ", " + event + "[0]);");
        coder.println("final int " + length + " = VCobolRuntime.xmlRegister(" + t.getChunkName() + ", " + t.getPosition().getAsString() + ", "
                + text.getVarDecl().getPhisicLen() + ", " + event + "[1]);");
        StringCodeGenerator.storeInt(length, DataModelUtilities.findSpecialVariable(statement, "XML-TEXT$LENGTH"));
        StringCodeGenerator.storeInt("(" + event + "[0].equals(\"EXCEPTION\") ? 1 : 0)", code);
        Paragraph first = statement.getProcedure().getParagraph();
        Paragraph last = PerformCodeGenerator.lastParagraph(statement, statement.getThru() == null ? first : statement.getThru().getParagraph());
        coder.println(AbstractProcedureDivisionCodeGenerator.PERFORM_METHOD_NAME + "(" + first.getIdNumber() + ", " + last.getIdNumber() + ");");
        coder.println("if (" + codeValue + " != 0) {");
        coder.println("break;");
        coder.println("}");
        coder.println("}");
        StringCodeGenerator.generateCondition(codeValue + " != 0", statement.getException());
    }

    /**
     * The element of vd (an item with level 88 entries is elementary); each occurrence of a table that the source's subscripts leave open is
     * counted by i1, i2... from 0, as the item's place names them.
     */
    private static void element(Xml statement, VariableDeclaration vd, String doc, Coder coder) {
        int dimension = vd.getDimension();
        boolean table = vd.getOccurs() > 0 && dimension > statement.getSource().getSubscripts().size();
        if (table) {
            String count = vd.getDepending() == null ? String.valueOf(vd.getOccurs())
                    : new WHOperand(vd.getDepending()).getAsWHNumber().cast(ArgumentType.SINT32).getAsString();
            coder.println("for (int i" + dimension + " = 0; i" + dimension + " < " + count + "; i" + dimension + "++) {");
        }
        coder.println(doc + ".append(\"<" + vd.getName() + ">\");");
        VariableDeclarationList children = vd.getChildren();
        if (vd.getPicture() == null && !vd.isNumeric() && children.getItemNum() > 0) {
            for (VariableDeclaration child = children.getFirst(); child != null; child = children.getNext()) {
                if (!child.getName().equals("FILLER") && child.getLevel() != 88 && child.getLevel() != 66 && child.getRedefinesVar() == null) {
                    element(statement, child, doc, coder);
                }
            }
        } else {
            WHOperand op = new WHOperand(new VariableName(vd, statement.getSource()));
            if (op.availableAsWHNumber() && !(op.availableAsWHNumberVariable() && op.getAsWHNumberVariable().isEdited())) {
                WHNumber n = op.getAsWHNumber();
                coder.println(doc + ".append(VCobolRuntime.xmlText(" + n.convert(ArgumentType.SFD160, n.getAccuracy()).getAsString()
                        + ".toPlainString(), true));");
            } else {
                coder.println(doc + ".append(VCobolRuntime.xmlText(" + op.getAsWHBytes().getAsString() + ", false));");
            }
        }
        coder.println(doc + ".append(\"</" + vd.getName() + ">\");");
        if (table) {
            coder.println("}");
        }
    }
}
