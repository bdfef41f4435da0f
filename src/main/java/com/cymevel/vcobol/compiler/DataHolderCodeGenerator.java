package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

/**
 * The data holders "dh_N" through which EXEC SQL statements pass host variables, indicators and
 * the SQLCA to the ESQL runtime: veltera items, declared by the program's class as many as its
 * largest statement uses. A numeric item is held as a number of its digits and decimals, a
 * handle as an ObjectVar, any other item, the SQLCA too, as a copy of its bytes
 * (com.cymevel.vcobol.esql.DataHolder). Load code fills a holder from its item, store code puts
 * the holder's value back.
 */
public class DataHolderCodeGenerator {

    private static final String HANDLE = "com.veltera.rts.Factory.getVarObject(new byte[4], 0, 4, false, null, null, null, "
            + "\"dh\", false, 9, 0, true, false, false)";

    public DataHolderCodeGenerator() {
        this(CompilerSettings.ESQLType.JDBC);
    }

    /** The holders are the same in both kinds of code. */
    public DataHolderCodeGenerator(CompilerSettings.ESQLType type) {
    }

    public String generateLoadCode(WHOperand operand, int holderIndex, boolean handle) {
        return generateLoadCode(Lookup.getDefault().lookup(Coder.class), operand, holderIndex, handle);
    }

    /**
     * Returns the Java type of the value held (String, BigDecimal or Integer for a handle); with
     * coder null it writes nothing. An operand that is neither a literal nor an item, the SQLCA
     * of a program that declares none, gets an area of its own.
     */
    public String generateLoadCode(Coder coder, WHOperand operand, int holderIndex, boolean handle) {
        String dh = "dh_" + holderIndex;
        StringBuilder code = new StringBuilder(dh + " = ");
        String type;
        if (operand.availableAsWHNumber() && (handle || operand.getToken().getToknum() == com.veltera.compiler.CobolToken.T_NUMERIC
                || operand.availableAsWHNumberStorable())) {
            WHNumber n = operand.getAsWHNumber();
            Accuracy a = n.getAccuracy();
            int digits = Math.max(a.getPrecision(), 1);
            code.append(handle ? HANDLE : "com.veltera.rts.Factory.getVarDisplayAcu(new byte[" + digits + "], 0, " + digits
                    + ", false, null, null, null, \"dh\", false, " + digits + ", " + a.getScale() + ", true, false, false)");
            code.append(";\n").append(dh).append(".set(new com.veltera.types.CobolNum(").append(WHNumberBase.asBigDecimal(n)).append("))");
            type = handle ? "Integer" : "BigDecimal";
        } else if (operand.availableAsWHBytes()) {
            WHBytes b = operand.getAsWHBytes();
            code.append("new com.cymevel.vcobol.esql.DataHolder(").append(b.getChunkName()).append(", ").append(b.getPosition().getAsString())
                    .append(", ").append(b.getSize().getAsString()).append(")");
            type = "String";
        } else {
            code.append("new com.veltera.types.PicX(new byte[320])");
            type = "String";
        }
        if (coder != null) {
            coder.println(code.append(";").toString());
        }
        return type;
    }

    /**
     * A VARYING group (a level 49 length, then the text) is held as its text, with the length as
     * the holder's len: the text goes to the database cut to it, and a value read sets both.
     */
    public void generateVaryingLoadCode(VariableDeclaration group, int holderIndex) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        VariableName length = new VariableName(group.getChildren().getFirst());
        generateLoadCode(coder, new WHOperand(new VariableName(group.getChildren().getNext())), holderIndex, false);
        coder.println("((com.cymevel.vcobol.esql.DataHolder) dh_" + holderIndex + ").varying("
                + WHNumberBase.asBigDecimal(new WHOperand(length).getAsWHNumber()) + ");");
    }

    /** A new handle holder, 0, for a statement that makes its cursor. */
    public void generateSetTypeCode(Object item, int holderIndex) {
        Lookup.getDefault().lookup(Coder.class).println("dh_" + holderIndex + " = " + HANDLE + ";");
    }

    /** Puts the holder's value back into item; nothing when there is no item. */
    public void generateStoreCode(Object item, int holderIndex) {
        if (item instanceof VariableName && ((VariableName) item).getVarDecl().isVarying()) {
            VariableDeclaration group = ((VariableName) item).getVarDecl();
            VariableName length = new VariableName(group.getChildren().getFirst());
            generateStoreCode(new VariableName(group.getChildren().getNext()), holderIndex);
            generateStoreIntCode(length, "((com.cymevel.vcobol.esql.DataHolder) dh_" + holderIndex + ").len.toint()");
        } else if (item != null) {
            store(new WHOperand(item), "dh_" + holderIndex + ".num().bigDecimalValue()", "dh_" + holderIndex + ".getBytes()");
        }
    }

    /** Stores the int that value gives into item. */
    public void generateStoreIntCode(Object item, String value) {
        store(new WHOperand(item), "BigDecimal.valueOf(" + value + ")", null);
    }

    private void store(WHOperand operand, String number, String bytes) {
        if (operand.availableAsWHNumberStorable()) {
            WHNumberStorable to = operand.getAsWHNumberStorable();
            Accuracy a = to.getAccuracy();
            new MovementCodeGenerator().generateCodeNumericToNumeric(
                    new WHNumberBase.Text(number, ArgumentType.SFD160, new Accuracy(Math.max(a.getPrecision(), 1), a.getScale())), to);
        } else {
            WHBytesVariable b = operand.getAsWHBytesVariable();
            Lookup.getDefault().lookup(Coder.class).println(b.getChunkName() + ".putByteArray(" + b.getPosition().getAsString() + ", "
                    + b.getSize().getAsString() + ", " + bytes + ");");
        }
    }
}
