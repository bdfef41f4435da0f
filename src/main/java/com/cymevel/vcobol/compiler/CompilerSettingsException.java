package com.cymevel.vcobol.compiler;

/**
 * A settings file (-k=) that cannot be read or holds a setting that is not known.
 */
public class CompilerSettingsException extends Exception {

    private static final long serialVersionUID = 1L;

    public CompilerSettingsException(String message) {
        super(message);
    }
}
