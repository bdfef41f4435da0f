package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.datamodel.DataModel;
import com.cymevel.vcobol.compiler.datamodel.Item;
import com.veltera.compiler.CobolToken;
import com.veltera.compiler.Token;

/**
 * Constant bytes, held once in the program's literal pool.
 */
public class WHBytesConstant extends WHBytesBase {

    private final String value;
    private final Item item;

    /** value: the bytes, one char each (ISO-8859-1). */
    public WHBytesConstant(String value) {
        this.value = value;
        this.item = DataModel.getDataModel().getAlphaNumLiteralItem(value);
    }

    public String getValue() {
        return value;
    }

    public String getChunkName() {
        return item.getChunkDescriptor().getName();
    }

    public WHNumber getPosition() {
        return SubrangeHelper.toWHNumber(item.getPositionFormula());
    }

    public WHNumber getSize() {
        return new WHNumberConstant(value.length());
    }

    /**
     * The bytes a literal token stands for: the text between its quotes (doubled quotes made
     * single), X"..." decoded, a NUL after Z"..."; a numeric literal or a bare word as written.
     */
    static String literalValue(Token tk) {
        String w = tk.getWord();
        if (tk.getToknum() != CobolToken.T_ALPHANUMERIC || w.length() < 2) {
            return w;
        }
        boolean quoted = w.charAt(0) == '"' || w.charAt(0) == '\'';
        if (!quoted && w.charAt(1) != '"' && w.charAt(1) != '\'') {
            return w;
        }
        String q = String.valueOf(w.charAt(quoted ? 0 : 1));
        String text = w.substring(quoted ? 1 : 2, w.length() - 1).replace(q + q, q);
        char prefix = Character.toUpperCase(w.charAt(0));
        if (!quoted && prefix == 'X') {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i + 1 < text.length(); i += 2) {
                sb.append((char) Integer.parseInt(text.substring(i, i + 2), 16));
            }
            return sb.toString();
        }
        return !quoted && prefix == 'Z' ? text + '\0' : text;
    }
}
