package com.cymevel.vcobol.compiler;

/**
 * The data holders "dh_N" through which EXEC SQL statements pass host variables, indicators and
 * the SQLCA to the ESQL runtime. Their code comes with the embedded SQL part of the compiler;
 * until then a program with EXEC SQL fails to build with error 19.
 */
public class DataHolderCodeGenerator {

    public DataHolderCodeGenerator() {
        this(CompilerSettings.ESQLType.JDBC);
    }

    public DataHolderCodeGenerator(CompilerSettings.ESQLType type) {
        throw new FeatureNotYetSupportedException("EXEC SQL", null);
    }

    public String generateLoadCode(WHOperand operand, int holderIndex, boolean handle) {
        throw new FeatureNotYetSupportedException("EXEC SQL", operand.getToken());
    }

    public String generateLoadCode(Coder coder, WHOperand operand, int holderIndex, boolean handle) {
        throw new FeatureNotYetSupportedException("EXEC SQL", operand.getToken());
    }

    public void generateSetTypeCode(Object item, int holderIndex) {
        throw new FeatureNotYetSupportedException("EXEC SQL", null);
    }

    public void generateStoreCode(Object item, int holderIndex) {
        throw new FeatureNotYetSupportedException("EXEC SQL", null);
    }

    public void generateStoreIntCode(Object item, String value) {
        throw new FeatureNotYetSupportedException("EXEC SQL", null);
    }
}
