/*
 * Wraps a register created elsewhere, for example by registerize, so that later uses of the value
 * read the variable by its name.
 */
package com.cymevel.vcobol.compiler;

/**
 * A number held in a register, a variable of the generated code.
 */
public class WHNumberRegister extends WHNumberBase {

    private final Register register;
    /**
     * The register holds only a type, so the digit count comes from whoever made the register.
     */
    private final Accuracy accuracy;

    public WHNumberRegister(Register register, Accuracy accuracy) {
        this.register = register;
        this.accuracy = accuracy;
    }

    public Register getRegister() {
        return register;
    }

    public ArgumentType getArgumentType() {
        return register.getType();
    }

    public Accuracy getAccuracy() {
        return accuracy;
    }

    public String getAsString() {
        return register.getName();
    }
}
