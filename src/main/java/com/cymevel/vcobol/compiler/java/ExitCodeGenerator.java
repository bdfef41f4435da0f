/*
 * Emits the Java statement for a COBOL EXIT verb through the Coder found via Lookup, choosing the
 * form by the kind of exit. EXIT PERFORM becomes a (possibly labelled) continue or break when the
 * enclosing Perform's deferred method id equals the exit's own; otherwise it becomes a return of
 * 1000002 or 1000001. EXIT PROGRAM emits the GOBACK body, guarded by
 * VCobolRuntime.isCalledProgram(). EXIT SECTION and EXIT PARAGRAPH return a negated id. Jumps and
 * returns are wrapped in "if (true) { ... }" unless the UNREACHABLE_CODE optimization is on and no
 * paragraph code limit is set.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Exit;
import com.veltera.compiler.Perform;
import com.veltera.compiler.Verb;
import com.cymevel.vcobol.compiler.AbstractGobackCodeGenerator;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.CompilerSettings;
import com.cymevel.vcobol.compiler.Optimization;
import com.cymevel.vcobol.compiler.lookup.Lookup;

public class ExitCodeGenerator implements CodeGenerator<Exit> {

    @Override
    public final void generateCode(final Exit exit) {

        Coder ctx = Lookup.getDefault().lookup(Coder.class);
        final CompilerSettings compilerDirectives = Lookup.getDefault().lookup(CompilerSettings.class);

        if (exit.isExitPerform()) {
            int performDeferredMethodId = 0;

            // The Perform search only runs when a paragraph code limit is set; with a limit of 0
            // or less the id stays 0 for the comparison below.
            if (compilerDirectives.getParagraphCodeLimit() > 0) {
                Verb parentVerb;
                // The loop body is empty: all the work is in the update clause, which climbs from
                // each verb to its parent's parent verb until it reaches a Perform.
                for (parentVerb = exit.getParent().getParentVerb(); parentVerb != null && !(parentVerb instanceof Perform); parentVerb = parentVerb
                        .getParent().getParentVerb());
                performDeferredMethodId = parentVerb.getDeferredMethodId();
            }

            // Java rejects statements that follow a bare break, continue or return as unreachable,
            // and an "if (true)" wrapper avoids that error; the wrapper is dropped only when
            // UNREACHABLE_CODE is on and there is no paragraph limit.
            if (!compilerDirectives.getOptimizations().contains(Optimization.UNREACHABLE_CODE)
                    || compilerDirectives.getParagraphCodeLimit() > 0) {
                ctx.println("if (true) {");
            }

            // break and continue can only reach a loop in the same Java method, so they are used
            // only when the ids match. Otherwise a return code is emitted: 1000002 for a cycle
            // exit and 1000001 for any other.
            if (performDeferredMethodId == exit.getDeferredMethodId()) {
                final String actPerf = exit.getParent().getParent().getActPerf();
                // A null actPerf gives an unlabelled jump, for example "break;" instead of "break
                // L;".
                final String lab = actPerf == null ? "" : " " + actPerf;
                if (exit.isExitPerformCycle()) {
                    ctx.println("continue" + lab + ";");
                } else {
                    ctx.println("break" + lab + ";");
                }
            } else {
                if (exit.isExitPerformCycle()) {
                    ctx.println("return 1000002;");
                } else {
                    ctx.println("return 1000001;");
                }
            }

            if (!compilerDirectives.getOptimizations().contains(Optimization.UNREACHABLE_CODE)
                    || compilerDirectives.getParagraphCodeLimit() > 0) {
                ctx.println("}");
            }

        } else if (exit.isExitProgram()) {
            // The GOBACK code is emitted without a return value and only runs when the runtime
            // reports a called program.
            ctx.println("if (VCobolRuntime.isCalledProgram()) {");

            final AbstractGobackCodeGenerator gcg = new GobackCodeGenerator();
            gcg.generateCodeNoReturnValue();

            ctx.println("}");

        } else {

            if (!compilerDirectives.getOptimizations().contains(Optimization.UNREACHABLE_CODE)
                    || compilerDirectives.getParagraphCodeLimit() > 0) {
                ctx.println("if (true) {");
            }

            // An exit that is neither a section nor a paragraph exit emits no return, only the
            // empty wrapper when one applies.
            if (exit.isExitSection()) {
                ctx.println("return -mostRecentSectionParagraphId;");
            } else if (exit.isExitParagraph()) {
            	ctx.println("return -" + exit.getParent().getParent().getIdNumber() + ";");
            }

            if (!compilerDirectives.getOptimizations().contains(Optimization.UNREACHABLE_CODE)
                    || compilerDirectives.getParagraphCodeLimit() > 0) {
                ctx.println("}");
            }
        }
    }
}
