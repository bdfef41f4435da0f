/*
 * Emits Java source for a COBOL WRITE statement through the Coder obtained from Lookup. Any FROM
 * operand is first moved into the record, clipped to the DEPENDING length when the file has one.
 * It then prints a try block and one call on the select's file object: writeAdvancing with
 * positioning or advancing arguments for printer selects, plain write otherwise, followed by the
 * lock flag and the write length. For organization 705 that call can become an if condition
 * guarding the end-of-page blocks. File status, invalid-key and declarative code are appended
 * after it.
 */
package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.FileDescriptor;
import com.veltera.compiler.Select;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.Write;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHBytesManual;
import com.cymevel.vcobol.compiler.WHBytesVariable;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * @see com.cymevel.vcobol.compiler.CodeGenerator
 */
public class WriteCodeGenerator implements CodeGenerator<Write> {

    /**
     * write features
     *
     * @param write writing operation
     * @return options expression corresponding to the selected features
     */
    private String putOpts(Write write) {
        // Each of the two flags maps to one constant, and when both are set the generated
        // expression adds them, so the four flag combinations yield four different strings.
        if (write.isNoCr()) {
            if (write.isNoStrip()) {
                return "CobolFile.OPTS_NO_CR + CobolFile.OPTS_NO_STRIP";
            } else {
                return "CobolFile.OPTS_NO_CR";
            }
        } else {
            if (write.isNoStrip()) {
                return "CobolFile.OPTS_NO_STRIP";
            } else {
                return "CobolFile.OPTS_NONE";
            }
        }
    }

    /**
     * Generates code for COBOL writing
     *
     * @param write writing operation
     */
    @Override
    public final void generateCode(final Write write) {
        final Coder ctx = Lookup.getDefault().lookup(Coder.class);

        final FileDescriptor fd = write.getFD();
        final Select sel = fd.getSelect();

        // Computed before any code is emitted so the closing putDeclaratives call knows whether
        // the select has its own declarative or the statement carries a global one.
        boolean hasDeclaratives = null != write.getPcc().getDeclarative(sel) || write.hasGlobalDecl();

        // Only used for organization 705, where it decides whether the write call is wrapped in an
        // if.
        boolean hasEopBlocks = null != write.getEopBlock() || null != write.getNotEopBlock();

        // move fromVar or fromToken to the record
        if ((null != write.getFromVar()) || (null != write.getFromToken())) {
            WHOperand fromOp = new WHOperand(write.getFromVar(), write.getFromToken());

            WHOperand toOp = new WHOperand(new VariableName(write.getRecord()));

            WHBytes fromBytes;
            WHBytes toBytes;

            // With a DEPENDING item the destination is narrowed to the smaller of the record size
            // and the current DEPENDING value, e.g. a 100-byte record with DEPENDING 40 receives
            // only 40 bytes.
            if (null != fd.getDepending()) {
                WHNumber depNum = new WHOperand(fd.getDepending()).getAsWHNumber();
                WHBytes tmpTo = toOp.getAsWHBytes();
                WHNumber len = tmpTo.getSize().min(depNum).cast(ArgumentType.SINT32);
                toBytes = new WHBytesManual(tmpTo.getChunkName(), tmpTo.getPosition(), len);

                fromBytes = fromOp.getAsWHBytes();
            } else {
                fromBytes = fromOp.getAsWHBytes();
                toBytes = toOp.getAsWHBytes();
            }
            MovementCodeGenerator mcg = new MovementCodeGenerator();

            mcg.generateCodeAlphaToAlpha(fromBytes, toBytes);
        }

        // For organization 705 the advancing clause is dropped unless the select is a printer; for
        // every other organization it is kept as written.
        Token advancing = (sel.getOrganization() != 705 || sel.isPrinter()) ? write.getAdvancing() : null;

        ctx.println("try {");

        WHNumber advancingAmount = null;
        // A positioning variable takes precedence, so the amount is only computed without one;
        // PAGE uses a constant 0, otherwise the line-count operand is cast to SINT32.
        if ((null != advancing) && (null == write.getPositioningVar())) {
            if (write.isPage()) {
                advancingAmount = new WHNumberConstant(0);
            } else {
                WHOperand op = new WHOperand(write.getNLinesVar(), write.getNLinesToken());
                advancingAmount = op.getAsWHNumber().cast(ArgumentType.SINT32);
            }
        }

        // Opens the condition before the file name is printed: with an end-of-page block the
        // call's result is tested directly, with only a not-end-of-page block it is negated.
        if ((sel.getOrganization() == 705) && hasEopBlocks) {
            if (null != write.getEopBlock()) {
                ctx.print("if (");
            } else {
                ctx.print("if (!");
            }
        }

        ctx.print(sel.getName());

        if (sel.isPrinter()) {
            ctx.print(".writeAdvancing(");

            // The same positioning variable feeds two runtime helpers, one yielding the
            // positioning type and one the line count, which fill the first two writeAdvancing
            // arguments.
            if (null != write.getPositioningVar()) {
                WHBytesVariable positioningVar = new WHBytesVariable(write.getPositioningVar());

                ctx.print("BridgeRuntime.vsPositioningType (");
                ctx.print(positioningVar.getAsString());
                ctx.print("),");

                ctx.print("BridgeRuntime.vsPositioningLines (");
                ctx.print(positioningVar.getAsString());
                ctx.print("),");
            } else if (null != advancing) {
                // Token number 261 selects the AFTER constants and any other advancing token the
                // BEFORE constants; the PAGE flag picks the page variant of each.
                if (advancing.getToknum() == 261) {
                    if (write.isPage()) {
                        ctx.print("IOConstants.ADVANCING_AFTER_PAGE, ");
                    } else {
                        ctx.print("IOConstants.ADVANCING_AFTER, ");
                    }
                } else {
                    if (write.isPage()) {
                        ctx.print("IOConstants.ADVANCING_BEFORE_PAGE, ");
                    } else {
                        ctx.print("IOConstants.ADVANCING_BEFORE, ");
                    }
                }

                // Non-null here, since this branch has advancing set and no positioning variable,
                // the same condition under which the amount was assigned.
                ctx.print(advancingAmount.getAsString());
                ctx.print(", ");
            } else if (write.isNoCr()) {
                ctx.print("IOConstants.ADVANCING_AFTER, 0, ");
            } else {
                // default: simple advancing
                ctx.print("IOConstants.ADVANCING_AFTER, 1, ");
            }
        } else {
            ctx.print(".write(");
        }

        ctx.print(write.isLock() + ", ");

        // get the write length
        WHNumber size = null;
        // For organization 665 the length is always the record's global length capped at its byte
        // size; otherwise an explicit size operand wins, then the DEPENDING item, then that same
        // capped record length.
        if (sel.getOrganization() != 665) {
            if ((null == write.getSizeVar()) && (null == write.getSizeToken())) {
                if (null != fd.getDepending()) {
                    WHOperand op = new WHOperand(fd.getDepending());
                    size = op.getAsWHNumber().cast(ArgumentType.SINT32);
                } else {
                    VariableName vn = new VariableName(write.getRecord());
                    WHOperand op = new WHOperand(vn);
                    // The min keeps the length within the record operand's bytes, e.g. globalLen
                    // 120 with an operand size of 80 passes 80.
                    size = new WHNumberConstant(write.getRecord().globalLen())
                            .min(op.getAsWHBytes().getSize(), ArgumentType.SINT32);
                }
            } else {
                WHOperand op = new WHOperand(write.getSizeVar(), write.getSizeToken());
                size = op.getAsWHNumber().cast(ArgumentType.SINT32);
            }
        } else {
            VariableName vn = new VariableName(write.getRecord());
            WHOperand op = new WHOperand(vn);
            size = new WHNumberConstant(write.getRecord().globalLen())
                    .min(op.getAsWHBytes().getSize(), ArgumentType.SINT32);
        }

        ctx.print(size.getAsString());

        // Options are appended only for printer selects, matching the extra writeAdvancing
        // parameter.
        if (sel.isPrinter()) {
            ctx.print(", " + putOpts(write));
        }

        ctx.print(")");

        // Organization 705 ends the statement with either the if body or a semicolon and emits
        // only file status; other organizations also get invalid-key handling after the status.
        if (sel.getOrganization() == 705) {
            if (hasEopBlocks) {
                ctx.println(") {");

                if (null != write.getEopBlock()) {
                    // Each block is passed through BlockOptimizer before CodeGeneratorFactory
                    // generates its statements inside the braces.
                    boolean needReturnStatement = !Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(write.getEopBlock());
                    Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(write.getEopBlock());

                    if (null != write.getNotEopBlock()) {
                        // With both blocks present the not-end-of-page block becomes the else
                        // branch of the same if.
                        ctx.println("} else {");

                        Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(write.getNotEopBlock());

                        Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(write.getNotEopBlock());
                    }
                } else if (null != write.getNotEopBlock()) {
                    boolean needReturnStatement = !Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(write.getNotEopBlock());

                    Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(write.getNotEopBlock());
                }

                ctx.println("}");

            } else {
                ctx.println(";");
            }
            IOUtil.putFileStatus(sel);

        } else {
            ctx.println(";");
            IOUtil.putFileStatus(sel);
            IOUtil.putInvalidKey(write.getInvKey(), sel);
        }

        IOUtil.putDeclaratives(write.getPcc(), sel, hasDeclaratives);
    }
}
