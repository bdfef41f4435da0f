package com.veltera.types;

/**
 * Picture strings of edited items.
 */
public class PictureAnalyzer {
    /**
     * When set, a MOVE to an alphanumeric-edited item stores the value as it is, with no editing.
     */
    public static boolean storeValueWithoutEdit;

    /**
     * Writes each repeat count out, so "X(3)9(2)" gives "XXX99". Symbols are upper-cased.
     */
    public static String expandParenthesis(String pic) {
        StringBuilder result = new StringBuilder();
        String p = pic.toUpperCase();
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            int close;
            if (i + 1 < p.length() && p.charAt(i + 1) == '(' && (close = p.indexOf(')', i)) > 0) {
                for (int n = Integer.parseInt(p.substring(i + 2, close).trim()); n > 0; n--) {
                    result.append(c);
                }
                i = close;
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }
}
