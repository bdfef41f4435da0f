package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.CobolToken;
import com.veltera.compiler.Set;
import com.veltera.compiler.Switch;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableDeclaration;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.AddCodeGenerator;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.CachingFillCodeGenerator;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHBytesConstant;
import com.cymevel.vcobol.compiler.WHBytesVariable;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberVariable;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * SET: an index name TO a value, or UP or DOWN BY one (it holds an occurrence number); a numeric
 * item likewise; a condition name TO TRUE (its conditional variable takes its first value, a
 * switch's status name turns the switch on or off) or TO FALSE (the value of its WHEN SET TO
 * FALSE); a switch's mnemonic name TO ON or OFF; ADDRESS OF a LINKAGE item TO ADDRESS OF another
 * item, TO a pointer or TO NULL; a POINTER item TO ADDRESS OF an item, another pointer or NULL,
 * or UP or DOWN BY a number of bytes.
 */
public class SetCodeGenerator implements CodeGenerator<Set> {

    public final void generateCode(Set statement) {
        Coder coder = Lookup.getDefault().lookup(Coder.class);
        String operation = statement.getOperation().getWord();
        Object value = statement.getValue();
        VariableNameList targets = statement.getTargets();
        for (VariableName vn = targets.getFirst(); vn != null; vn = targets.getNext()) {
            Object other = vn.getOther();
            if (other instanceof Switch) {
                Switch sw = (Switch) other;
                boolean on = isWord(value, "ON") || isWord(value, "TRUE") && (sw.getOnName() != null && sw.getOnName().getWord().equals(vn.getNameToken().getWord()));
                coder.println("c_$SWITCH" + sw.getNum() + ".put_Long_C4U(0, 4, " + (on ? 1 : 0) + "L);");
            } else if (vn.getVarDecl() != null && vn.getVarDecl().getLevel() == 88) {
                Token literal = isWord(value, "TRUE") ? vn.getVarDecl().getLowValue(0) : vn.getVarDecl().getFalseValue();
                if (literal == null) {
                    throw new FeatureNotYetSupportedException("SET condition name TO FALSE without WHEN SET TO FALSE", statement.getKeyWord());
                }
                set(vn, literal);
            } else if (vn.getPrefix() == null && vn.getVarDecl() != null && vn.getVarDecl().isPointer()) {
                // a pointer holds an address: that of an item, of another pointer, or null; UP or DOWN moves it
                WHBytesVariable to = new WHBytesVariable(vn);
                String address = isWord(value, "NULL") || isWord(value, "NULLS") ? "0L" : address(value, statement.getKeyWord());
                if (!operation.equals("TO")) {
                    address = address(vn, statement.getKeyWord()) + (operation.equals("UP") ? " + " : " - ") + "(" + address + ")";
                }
                coder.println(to.getChunkName() + ".put_Long_C5S(" + to.getPosition().getAsString() + ", " + to.getSize().getAsString() + ", "
                        + address + ");");
            } else if (vn.getPrefix() != null && value instanceof VariableName && ((VariableName) value).getPrefix() == null) {
                // ADDRESS OF a LINKAGE item TO a pointer: the item's storage is the memory at that address
                WHBytesVariable to = new WHBytesVariable(vn);
                coder.println(to.getChunkName() + " = VCobolRuntime.getChunkFactory().getChunk(" + address(value, statement.getKeyWord()) + ", "
                        + to.getSize().getAsString() + ");");
            } else if (vn.getPrefix() != null && (isWord(value, "NULL") || isWord(value, "NULLS"))) {
                coder.println(new WHBytesVariable(vn).getChunkName() + " = null;");
            } else if (vn.getPrefix() != null && value instanceof VariableName && ((VariableName) value).getPrefix() != null) {
                // ADDRESS OF a LINKAGE item TO ADDRESS OF an item: the item's storage is seen through it
                WHBytesVariable to = new WHBytesVariable(vn);
                WHBytesVariable from = new WHBytesVariable((VariableName) value);
                coder.println(to.getChunkName() + " = " + from.getChunkName() + ".slice(" + from.getPosition().getAsString() + ", "
                        + to.getSize().getAsString() + ");");
            } else if (vn.getPrefix() != null || isWord(value, "NULL") || isWord(value, "NULLS")) {
                throw new FeatureNotYetSupportedException("SET of pointers", statement.getKeyWord());
            } else {
                WHNumber v = new WHOperand(value, statement.getKeyWord()).getAsWHNumber();
                WHNumber current = new WHOperand(vn).getAsWHNumber();
                if (operation.equals("UP")) {
                    v = AddCodeGenerator.operate(current, '+', v);
                } else if (operation.equals("DOWN")) {
                    v = AddCodeGenerator.operate(current, '-', v);
                }
                if (vn.getVarDecl() == null && other instanceof VariableDeclaration) {
                    coder.println(current.getAsString() + " = " + v.cast(ArgumentType.SINT32).getAsString() + ";");
                } else {
                    new MovementCodeGenerator().generateCodeNumericToNumeric(v, new WHOperand(vn).getAsWHNumberStorable());
                }
            }
        }
    }

    /** The address ADDRESS OF an item gives, or that a pointer item holds; else the value as a long. */
    private static String address(Object value, Token keyWord) {
        if (value instanceof VariableName && (((VariableName) value).getPrefix() != null || ((VariableName) value).getVarDecl().isPointer())) {
            WHBytesVariable v = new WHBytesVariable((VariableName) value);
            if (((VariableName) value).getPrefix() != null) {
                return v.getChunkName() + ".getBaseAddress() + " + v.getPosition().getAsString();
            }
            return v.getChunkName() + ".get_C5S_Long(" + v.getPosition().getAsString() + ", " + v.getSize().getAsString() + ")";
        }
        return new WHOperand(value, keyWord).getAsWHNumber().cast(ArgumentType.SINT64).getAsString();
    }

    private static boolean isWord(Object value, String word) {
        return value instanceof Token && ((Token) value).getToknum() != CobolToken.T_ALPHANUMERIC && ((Token) value).getWord().equals(word);
    }

    /** Moves low, the first value of the condition name vn or its FALSE value, into its conditional variable, with vn's subscripts. */
    private static void set(VariableName vn, Token low) {
        VariableDeclaration vd = vn.getVarDecl();
        VariableDeclaration parent = vd.getParent();
        WHOperand from = new WHOperand(low);
        MovementCodeGenerator mcg = new MovementCodeGenerator();
        if (low.getToknum() == CobolToken.T_NUMERIC && (parent.isNumeric() && parent.getPicture() != null)) {
            mcg.generateCodeNumericToNumeric(from.getAsWHNumber(), new WHNumberVariable(parent, vn));
        } else if (from.isRepeated()) {
            new CachingFillCodeGenerator().generateCode(new WHBytesVariable(parent, vn), (WHBytesConstant) from.getAsWHBytes());
        } else {
            mcg.generateCodeAlphaToAlpha(from.getAsWHBytes(), new WHBytesVariable(parent, vn));
        }
    }
}
