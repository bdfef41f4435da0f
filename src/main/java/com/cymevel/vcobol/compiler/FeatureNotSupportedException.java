package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Token;

/**
 * A construct that code generation for this target does not handle.
 */
public class FeatureNotSupportedException extends RuntimeException {

    private final Token token;

    public FeatureNotSupportedException(String message, Token token) {
        super(message);
        this.token = token;
    }

    public Token getToken() {
        return token;
    }
}
