package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;
import com.veltera.compiler.CobolToken;
import com.veltera.compiler.Select;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;

/**
 * An operand of a statement, a literal (Token) or a reference to data (VariableName), and the
 * forms it can be used in: a number, a number to store into, bytes.
 */
public class WHOperand {

    private final Object operand;
    private final Token token;

    public WHOperand(Object operand) {
        this(operand, operand instanceof VariableName ? ((VariableName) operand).getNameToken() : (Token) operand);
    }

    public WHOperand(VariableName vn) {
        this((Object) vn);
    }

    public WHOperand(Token token) {
        this((Object) token);
    }

    /** The data name, or the literal token where it is null. */
    public WHOperand(VariableName vn, Token token) {
        this((Object) vn, token);
    }

    public WHOperand(Object operand, Token token) {
        VariableDeclaration vd = operand instanceof VariableName ? ((VariableName) operand).getVarDecl() : null;
        // a level-78 constant stands for the literal of its VALUE
        if (vd != null && vd.getLevel() == 78 && ((VariableName) operand).getPrefix() == null)
            operand = vd.getValueToken();
        this.operand = operand != null ? operand : token;
        this.token = token;
    }

    public Token getToken() {
        return token;
    }

    private VariableName getVariableName() {
        if (!(operand instanceof VariableName) || isIndexName() || isReturnCode() || isLinageCounter()) {
            return null;
        }
        VariableName vn = (VariableName) operand;
        if (vn.getVarDecl() == null || vn.getPrefix() != null && !vn.getPrefix().getWord().equals("LENGTH")) {
            throw new FeatureNotYetSupportedException(vn.getNameToken().getWord(), vn.getNameToken());
        }
        return vn;
    }

    private boolean isLength() {
        return operand instanceof VariableName && ((VariableName) operand).getPrefix() != null;
    }

    /** A data item that holds a number: numeric or numeric-edited, not reference-modified. */
    private boolean isNumericItem() {
        VariableName vn = getVariableName();
        if (vn == null || isLength() || vn.getRefStart() != null) {
            return false;
        }
        VariableDeclaration vd = vn.getVarDecl();
        return vd.getLevel() != 88 && (vd.isNumeric() || WHNumberVariable.isNumericEdited(vd));
    }

    /** Whether the operand is a figurative constant or ALL literal, which stands for its value repeated. */
    public boolean isRepeated() {
        return operand instanceof Token && ((Token) operand).isFigurative();
    }

    /** Whether the operand is a group item, moved and compared as bytes. */
    public boolean isGroup() {
        VariableName vn = getVariableName();
        return vn != null && !isLength() && vn.getVarDecl().getPicture() == null && !vn.getVarDecl().isNumeric();
    }

    /** An index name of OCCURS ... INDEXED BY: the occurrence number in the program's field i_<name>. */
    private boolean isIndexName() {
        return operand instanceof VariableName && ((VariableName) operand).getVarDecl() == null
                && ((VariableName) operand).getOther() instanceof VariableDeclaration;
    }

    /** The RETURN-CODE special register: the program's field returnCode, which its call returns. */
    private boolean isReturnCode() {
        return operand instanceof VariableName && ((VariableName) operand).getVarDecl() == null && ((VariableName) operand).getPrefix() == null
                && ((VariableName) operand).getNameToken().getWord().equals("RETURN-CODE");
    }

    /** LINAGE-COUNTER: its file's line in the page, which only the file sets. */
    private boolean isLinageCounter() {
        return operand instanceof VariableName && ((VariableName) operand).getOther() instanceof Select;
    }

    public boolean availableAsWHNumber() {
        if (isIndexName() || isReturnCode() || isLinageCounter()) {
            return true;
        }
        if (operand instanceof Token) {
            return ((Token) operand).getToknum() == CobolToken.T_NUMERIC;
        }
        return isLength() || isNumericItem();
    }

    public boolean availableAsWHNumberStorable() {
        if (isReturnCode()) {
            return true;
        }
        return !isLength() && isNumericItem();
    }

    public boolean availableAsWHNumberVariable() {
        return !isReturnCode() && availableAsWHNumberStorable();
    }

    public boolean availableAsWHBytes() {
        return operand instanceof Token || availableAsWHBytesVariable();
    }

    public boolean availableAsWHBytesVariable() {
        VariableName vn = getVariableName();
        return vn != null && !isLength() && vn.getVarDecl().getLevel() != 88;
    }

    public WHNumber getAsWHNumber() {
        if (isReturnCode()) {
            return getAsWHNumberStorable();
        }
        if (isIndexName()) {
            return new WHNumberBase.Text("i_" + ((VariableName) operand).getNameToken().getCode(), ArgumentType.SINT32, new Accuracy(9, 0));
        }
        if (isLinageCounter()) {
            return new WHNumberBase.Text(((Select) ((VariableName) operand).getOther()).getName() + ".getLinageCounter()", ArgumentType.SINT32,
                    new Accuracy(9, 0));
        }
        if (operand instanceof Token) {
            Token tk = (Token) operand;
            if (tk.getToknum() != CobolToken.T_NUMERIC) {
                throw new WHUnsupportedOperationException(tk);
            }
            return new WHNumberConstant(new java.math.BigDecimal(tk.getWord().replace(',', '.')));
        }
        if (isLength()) {
            return SubrangeHelper.toWHNumber(getAsWHBytesVariable().getSizeFormula());
        }
        return getAsWHNumberVariable();
    }

    public WHNumberStorable getAsWHNumberStorable() {
        if (isReturnCode()) {
            return new ReturnCode();
        }
        return getAsWHNumberVariable();
    }

    public WHNumberVariable getAsWHNumberVariable() {
        if (!availableAsWHNumberStorable()) {
            throw new WHUnsupportedOperationException(token);
        }
        return new WHNumberVariable(getVariableName());
    }

    public WHBytes getAsWHBytes() {
        if (operand instanceof Token) {
            return new WHBytesConstant(WHBytesConstant.literalValue((Token) operand));
        }
        return getAsWHBytesVariable();
    }

    public WHBytesVariable getAsWHBytesVariable() {
        VariableName vn = getVariableName();
        if (vn == null || vn.getVarDecl().getLevel() == 88) {
            throw new WHUnsupportedOperationException(token);
        }
        return new WHBytesVariable(vn);
    }

    /** RETURN-CODE: a native binary of nine digits, kept in the long returnCode. */
    private static class ReturnCode extends WHNumberBase implements WHNumberStorable {

        public ArgumentType getArgumentType() {
            return ArgumentType.SINT64;
        }

        public Accuracy getAccuracy() {
            return new Accuracy(9, 0);
        }

        public String getAsString() {
            return "returnCode";
        }

        public void store(WHNumber whn) {
            store(whn, "");
        }

        public void store(WHNumber whn, String prefix) {
            Lookup.getDefault().lookup(Coder.class).println(prefix + "returnCode = " + whn.cast(ArgumentType.SINT64).getAsString() + ";");
        }

        public Accuracy getStoreAccuracy() {
            return new Accuracy(18, 0);
        }

        public boolean needsTruncation(boolean arithmeticOp) {
            return false;
        }
    }
}
