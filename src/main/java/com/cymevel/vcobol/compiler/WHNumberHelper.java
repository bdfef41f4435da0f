package com.cymevel.vcobol.compiler;

/**
 * The text DISPLAY shows for a number.
 */
public class WHNumberHelper {

    /**
     * Java text giving the String of a number: a data item shows all its digits, the decimal
     * point where its PICTURE has V and, when signed, its sign before them (e.g. -012.50 for
     * S9(3)V99); floats and other numbers show their value as written.
     */
    public static String convertToString(WHNumber n) {
        if (n.getArgumentType() == ArgumentType.SFB32 || n.getArgumentType() == ArgumentType.SFB64) {
            return "String.valueOf(" + n.getAsString() + ")";
        }
        if (n instanceof WHNumberVariable) {
            Accuracy a = n.getAccuracy();
            return "VCobolRuntime.toDisplayString(" + WHNumberBase.asBigDecimal(n) + ", " + a.getIntegerDigits() + ", " + a.getScale() + ", "
                    + ((WHNumberVariable) n).isSigned() + ", decimalPointIsComma)";
        }
        return WHNumberBase.asBigDecimal(n) + ".toPlainString()";
    }

    public static String convertToString(WHNumberDebug n) {
        return convertToString((WHNumber) n);
    }
}
