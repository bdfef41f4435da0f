package com.cymevel.vcobol.compiler;

import java.util.Collection;

/**
 * Allocates the registers of one generated program and declares them.
 */
public interface Registers {

    Register allocate(ArgumentType type);

    void free(Register register);

    void free(Collection<Register> registers);

    void pushAllocationGroup();

    void popAllocationGroup();

    /** Called for each line that opens a block of the generated source. */
    void pushBrace();

    /** Called for each line that closes a block of the generated source. */
    void popBrace();

    /** Declares every register allocated so far as a field of the generated class. */
    void declareRegisters();
}
