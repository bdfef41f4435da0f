package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Token;

/**
 * A failure of the operand layer while it generates the code of a statement.
 */
public class WHCompilerException extends RuntimeException {

    private final Token token;

    public WHCompilerException(String message, Token token) {
        super(message);
        this.token = token;
    }

    public WHCompilerException(String message, Token token, Throwable cause) {
        super(message, cause);
        this.token = token;
    }

    public Token getToken() {
        return token;
    }
}
