package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.peer.ArgumentTypePeer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Registers are fields of the generated class, named after their type and number, such as
 * "reg_SINT64_0". A freed register is given out again for the same type.
 */
public class RegistersImpl implements Registers {

    private final Coder coder;
    private final List<Register> declared = new ArrayList<Register>();
    private final List<Register> free = new ArrayList<Register>();
    private final LinkedList<List<Register>> groups = new LinkedList<List<Register>>();

    public RegistersImpl(Coder coder) {
        this.coder = coder;
    }

    public Register allocate(ArgumentType type) {
        Register ret = null;
        for (Register r : free) {
            if (r.getType() == type) {
                ret = r;
                break;
            }
        }
        if (ret != null) {
            free.remove(ret);
        } else {
            ret = new Register("reg_" + type + "_" + declared.size(), type);
            declared.add(ret);
        }
        if (!groups.isEmpty())
            groups.getLast().add(ret);
        return ret;
    }

    public void free(Register register) {
        if (register != null && !free.contains(register))
            free.add(register);
    }

    public void free(Collection<Register> registers) {
        for (Register r : registers)
            free(r);
    }

    public void pushAllocationGroup() {
        groups.addLast(new ArrayList<Register>());
    }

    public void popAllocationGroup() {
        free(groups.removeLast());
    }

    /** Registers are fields, so the blocks of the generated code do not bound them. */
    public void pushBrace() {
    }

    public void popBrace() {
    }

    public void declareRegisters() {
        ArgumentTypePeer peer = coder.getPeer(ArgumentTypePeer.class);
        for (Register r : declared)
            coder.println("private " + peer.getTypeString(r.getType()) + " " + r.getName() + ";");
    }
}
