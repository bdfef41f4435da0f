/*
 * Emits runtime calls for a COBOL CANCEL: one call cancelling all programs for CANCEL ALL,
 * otherwise one cancelProgram call per literal name token followed by one per name variable.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Cancel;
import com.veltera.compiler.Token;
import com.veltera.compiler.TokenList;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.VariableNameList;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHBytesVariable;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 *  Code generator for {@link Cancel}.
 */

public class CancelCodeGenerator implements CodeGenerator<Cancel> {
    
    @Override
    public final void generateCode(final Cancel cancel) {
    	
    	final Coder ctx = Lookup.getDefault().lookup(Coder.class);
		
		if(cancel.isAll()) {
			ctx.println("VCobolRuntime.cancelAllPrograms();");
		} else {
			final TokenList tokenList = cancel.getNameTokens();
			for(Token tk = tokenList.getFirst(); tk != null; tk = tokenList.getNext()) {
				// Arguments not starting with new byte[ are emitted exactly as written; byte-array
				// literals are rendered through WHOperand as a byte expression.
				if(tk.getLitArg().startsWith("new byte[") == false) {
					ctx.println("VCobolRuntime.cancelProgram(" + tk.getLitArg() + ");");
				} else {
					final WHOperand op = new WHOperand(tk);
					final WHBytes bytes = op.getAsWHBytes();
					ctx.println("VCobolRuntime.cancelProgram(" + bytes.getAsString() + ");");
				}
			}

			final VariableNameList varNames = cancel.getNameVars();
			for(VariableName vn = varNames.getFirst(); vn != null; vn = varNames.getNext()) {						
				// Variable names are passed as their byte contents through WHBytesVariable.
				final WHBytes bytes = new WHBytesVariable(vn);				
				ctx.println("VCobolRuntime.cancelProgram(" + bytes.getAsString() + ");");
			}			
		}
	}
}
