package com.cymevel.vcobol.compiler;

import java.util.Collection;

/**
 * What the code generators write the generated source with: lines and comments with their
 * indentation, the registers that hold intermediate values, unique local names and the peers
 * that give the target language's form of a construct.
 */
public interface Coder {

    void incrementIndent();

    void decrementIndent();

    /** Prints a whole line; a line ending in "{" opens a block, one starting with "}" closes one. */
    void println(CharSequence line);

    void print(CharSequence text);

    void print(int num);

    void printComment(CharSequence characters);

    Register allocateRegister(ArgumentType type);

    void freeRegister(Register register);

    void freeRegisters(Collection<Register> registers);

    /** The registers allocated after a push are freed by the matching pop. */
    void pushRegisterAllocationGroup();

    void popRegisterAllocationGroup();

    <T> T getPeer(Class<T> peerClass);

    String createUniqueVariableName();
}
