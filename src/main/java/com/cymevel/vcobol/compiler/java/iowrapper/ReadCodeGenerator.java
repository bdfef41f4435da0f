package com.cymevel.vcobol.compiler.java.iowrapper;

import com.veltera.compiler.Read;
import com.veltera.compiler.Select;
import com.veltera.compiler.Token;
import com.veltera.compiler.VariableName;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.WHOperand;

/**
 * READ: the next record in sequential access or with NEXT, the one before with PREVIOUS, else
 * the record of the key (KEY IS names the record key or an alternate key; RELATIVE KEY for a
 * relative file); then the DEPENDING ON item, INTO, and the AT END or INVALID KEY phrases.
 */
public class ReadCodeGenerator implements CodeGenerator<Read> {

    public final void generateCode(final Read read) {
        final Select sel = read.getSelect();
        Token direction = read.getDirection();
        String access = sel.getAccess() == null ? "SEQUENTIAL" : sel.getAccess().getWord();
        String call;
        if (direction != null && direction.getWord().equals("PREVIOUS"))
            call = sel.getName() + ".readPrevious();";
        else if (direction != null || access.equals("SEQUENTIAL") || sel.getOrganization() == 705)
            call = sel.getName() + ".readNext();";
        else
            call = sel.getName() + ".read(" + (read.getKey() == null ? 0 : keyIndex(sel, read.getKey())) + ");";
        IOUtil.statement(read.getPcc(), sel, call, () -> {
            IOUtil.putRead(sel, read.getInto());
            IOUtil.putAtEnd(read.getAtEnd(), sel);
            IOUtil.putInvalidKey(read.getInvKey(), sel);
        });
    }

    /** The number of the record key (0) or of the alternate key that the key item is, or begins. */
    static int keyIndex(Select sel, VariableName key) {
        String pos = new WHOperand(key).getAsWHBytes().getPosition().getAsString();
        for (int i = 0; i < sel.getAlternateKeys().size(); i++) {
            VariableName alt = sel.getVariable((Token) sel.getAlternateKeys().get(i));
            if (alt.getVarDecl() == key.getVarDecl() || new WHOperand(alt).getAsWHBytes().getPosition().getAsString().equals(pos))
                return i + 1;
        }
        return 0;
    }
}
