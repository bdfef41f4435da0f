/*
 * Generates REWRITE: an optional FROM move into the record, then one rewrite call in
 * IOUtil.statement, followed by the INVALID KEY phrases. That call receives the lock flag and the
 * length from IOUtil.size.
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.FileDescriptor;
import com.veltera.compiler.Rewrite;
import com.veltera.compiler.Select;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHOperand;

/**
 * REWRITE: FROM moves to the record, which then replaces the last one read (sequential access)
 * or that of its key; INVALID KEY.
 */
public class RewriteCodeGenerator implements CodeGenerator<Rewrite> {

    public final void generateCode(final Rewrite rewrite) {
        FileDescriptor fd = rewrite.getFD();
        final Select sel = fd.getSelect();
        // The move is emitted before IOUtil.statement opens its try, so the record chunk that the
        // BridgeFile was built over already holds the new content when rewrite runs, and a failing
        // move is not caught as a file error.
        if (rewrite.getFrom() != null) {
            java.util.List<WHOperand> to = new java.util.ArrayList<WHOperand>();
            to.add(new WHOperand(new VariableName(rewrite.getRecord())));
            new MovementCodeGenerator().generateCode(new WHOperand(rewrite.getFrom()), to);
        }
        IOUtil.statement(rewrite.getPcc(), sel, sel.getName() + ".rewrite(" + rewrite.isLock() + ", "
                + IOUtil.size(fd, rewrite.getRecord()) + ");", () -> IOUtil.putInvalidKey(rewrite.getInvKey(), sel));
    }
}
