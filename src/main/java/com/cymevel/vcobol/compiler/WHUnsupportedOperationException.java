package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Token;

/**
 * An operand used in a way its kind does not allow, such as a number where bytes are needed.
 */
public class WHUnsupportedOperationException extends WHCompilerException {

    public WHUnsupportedOperationException(String message, Token token) {
        super(message, token);
    }

    public WHUnsupportedOperationException(Token token) {
        super(token == null ? "Unsupported operand" : "Unsupported operand " + token.getWord(), token);
    }
}
