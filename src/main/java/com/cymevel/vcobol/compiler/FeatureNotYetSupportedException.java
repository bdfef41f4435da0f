package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Token;

/**
 * A construct that the code generators do not handle yet.
 */
public class FeatureNotYetSupportedException extends RuntimeException {

    private final Token token;

    public FeatureNotYetSupportedException(String message, Token token) {
        super(message);
        this.token = token;
    }

    public Token getToken() {
        return token;
    }
}
