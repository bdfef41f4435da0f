package com.cymevel.vcobol.compiler;

/**
 * A variable of the generated program that holds an intermediate value of one argument type.
 */
public class Register {

    private final String name;
    private final ArgumentType type;

    public Register(String name, ArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public ArgumentType getType() {
        return type;
    }
}
