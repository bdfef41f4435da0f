/*
 * Generates RELEASE: an optional FROM move into the sort record, then a write of that record to
 * the sort file's BridgeFile. The write is wrapped by IOUtil.runtimeError, so a CobolIOException
 * becomes a VCobolRuntimeException with no FILE STATUS store and no declarative.
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.FileDescriptor;
import com.veltera.compiler.Release;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHOperand;

/**
 * RELEASE: FROM moves to the sort record, which goes to the sort file.
 */
public class ReleaseCodeGenerator implements CodeGenerator<Release> {

    public final void generateCode(Release release) {
        FileDescriptor fd = release.getFD();
        if (release.getFrom() != null) {
            java.util.List<WHOperand> to = new java.util.ArrayList<WHOperand>();
            to.add(new WHOperand(new VariableName(release.getRecord())));
            new MovementCodeGenerator().generateCode(new WHOperand(release.getFrom()), to);
        }
        // The length comes from IOUtil.size: the DEPENDING ON item's value, unless the
        // organization is 665, or else the record's globalLen.
        IOUtil.runtimeError(fd.getSelect().getName() + ".write(false, " + IOUtil.size(fd, release.getRecord()) + ");");
    }
}
