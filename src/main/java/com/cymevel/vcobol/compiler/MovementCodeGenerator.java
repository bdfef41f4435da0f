package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;

/**
 * MOVE: numeric to numeric (decimals cut, high digits cut, the receiver's format and editing),
 * alphanumeric to alphanumeric (left aligned and padded with spaces, or right aligned when the
 * receiver is JUSTIFIED, alphanumeric editing inserting B, 0 and /), numeric to alphanumeric as
 * its unsigned digits, alphanumeric to numeric as an unsigned integer, figurative constants and
 * ALL literals repeated over the receiver, and group moves as plain byte moves.
 */
public class MovementCodeGenerator {

    private final Coder coder = Lookup.getDefault().lookup(Coder.class);
    private final CachingFillCodeGenerator fill;

    public MovementCodeGenerator() {
        this(new CachingFillCodeGenerator());
    }

    public MovementCodeGenerator(CachingFillCodeGenerator fill) {
        this.fill = fill;
    }

    public void generateCode(WHOperand from, List<WHOperand> to) {
        for (WHOperand target : to) {
            move(from, target);
        }
    }

    private void move(WHOperand from, WHOperand to) {
        boolean group = from.isGroup() || to.isGroup();
        if (from.isRepeated() && !(from.availableAsWHNumber() && to.availableAsWHNumberStorable())) {
            fill.generateCode(to.getAsWHBytesVariable(), (WHBytesConstant) from.getAsWHBytes());
        } else if (group) {
            generateCodeAlphaToAlpha(from.getAsWHBytes(), to.getAsWHBytesVariable());
        } else if (to.availableAsWHNumberStorable()) {
            WHNumber n;
            if (from.availableAsWHNumber()) {
                n = from.getAsWHNumber();
            } else {
                WHBytes b = from.getAsWHBytes();
                n = new WHNumberBase.Text("VCobolRuntime.alphanumericToNumber(" + b.getChunkName() + ", " + b.getPosition().getAsString() + ", "
                        + b.getSize().getAsString() + ")", ArgumentType.SFD160, new Accuracy(64, 0));
            }
            generateCodeNumericToNumeric(n, to.getAsWHNumberStorable());
        } else if (from.availableAsWHNumber() && !(from.availableAsWHNumberVariable() && from.getAsWHNumberVariable().isEdited())) {
            generateCode(from.getAsWHNumber(), to.getAsWHBytesVariable());
        } else {
            generateCodeAlphaToAlpha(from.getAsWHBytes(), to.getAsWHBytesVariable());
        }
    }

    /** Stores n into to as MOVE does: decimals beyond the receiver's cut, then its high digits. */
    public void generateCodeNumericToNumeric(WHNumber n, WHNumberStorable to) {
        Accuracy a = to.getStoreAccuracy();
        WHNumber r = n.round(a, false);
        // an unsigned receiver that is not edited takes the absolute value
        if (to instanceof WHNumberVariable && !((WHNumberVariable) to).isSigned() && !((WHNumberVariable) to).isEdited())
            r = r.abs();
        if (to.needsTruncation(false)) {
            r = r.truncate(a);
        }
        to.store(r.convert(to.getArgumentType(), a));
    }

    /** Moves a number to an alphanumeric receiver as its digits, without sign or point. */
    public void generateCode(WHNumber n, WHBytesVariable to) {
        Accuracy a = n.getAccuracy();
        coder.println("VCobolRuntime.moveDigits(" + WHNumberBase.asBigDecimal(n) + ", " + a.getPrecision() + ", " + a.getScale() + ", " + to.getChunkName()
                + ", " + to.getPosition().getAsString() + ", " + to.getSize().getAsString() + ", " + isJustified(to) + ");");
    }

    public void generateCodeAlphaToAlpha(WHBytes from, WHBytes to) {
        String source = from.getChunkName() + ", " + from.getPosition().getAsString() + ", " + from.getSize().getAsString() + ", ";
        String target = to.getChunkName() + ", " + to.getPosition().getAsString() + ", " + to.getSize().getAsString();
        if (to instanceof WHBytesVariable && ((WHBytesVariable) to).getVariableDeclaration().isEdited()) {
            String picture = ((WHBytesVariable) to).getVariableDeclaration().getPicture().toUpperCase();
            coder.println("VCobolRuntime.moveAlphanumericEdited(" + source + target + ", \"" + picture + "\");");
        } else {
            coder.println("VCobolRuntime.moveAlphanumeric(" + source + target + ", " + isJustified(to) + ");");
        }
    }

    private static boolean isJustified(WHBytes to) {
        return to instanceof WHBytesVariable && ((WHBytesVariable) to).getVariableDeclaration().isJustified();
    }
}
