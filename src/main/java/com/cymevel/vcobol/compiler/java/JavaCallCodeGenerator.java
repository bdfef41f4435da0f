/*
 * Supplies the Java-specific pieces AbstractCallCodeGenerator uses to emit a CALL. These are a
 * try/catch on CallException, the VCobolRuntime method names, chunk allocation through the runtime
 * chunk factory, and call chunks named "cc_" plus an index. writeBaseCallProgram assembles the
 * final call and stores its result in the return register.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Call;
import com.cymevel.vcobol.compiler.AbstractCallCodeGenerator;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.Register;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.List;

public class JavaCallCodeGenerator extends AbstractCallCodeGenerator {
	private final static String GET_CHUNK_FACTORY = "VCobolRuntime.getChunkFactory()";
	/**
	 * Prefix shared by callChunk and writeBaseCallProgram, so index 2 becomes cc_2 in both.
	 */
	private final static String CALL_CHUNKS = "cc_";

	@Override
	protected void exceptionHandlingTry(Call call) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
        ctx.println("try {");
	}

	@Override
	protected void exceptionHandlingCatch(Call call) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
        // Leaves the catch block open and exceptionHandlingEnd closes it, so try, catch and end
        // must be emitted in that order for the braces to balance.
        ctx.println("} catch (CallException e) {");
	}

	@Override
	protected void exceptionHandlingEnd(Call call) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
        ctx.println("}");
	}

	@Override
	protected String getCallProgramMethodName() {
		return "VCobolRuntime.callProgram";
	}

	@Override
	protected String getGetCallableMethodName() {
		return "VCobolRuntime.getCallable";
	}

	@Override
	protected void allocateChunk(Register register, WHNumber size) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
        ctx.println(register.getName() + " = " + GET_CHUNK_FACTORY + ".getChunk(" + size.getAsString() + ");");
	}

	@Override
	protected void freeChunk(Register reg) {
	}

	@Override
	protected String nullPointer() {
		return "null";
	}

	@Override
	protected void setCallChunkToSlice(int chunkIndex, WHBytes b) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
        // Emits "cc_i.slice(chunk, pos, size);", pointing call chunk i at the bytes described by
        // b.
        ctx.println(CALL_CHUNKS + chunkIndex + ".slice(" + b.getChunkName() + ", " +
						b.getPosition().getAsString() + ", " + b.getSize().getAsString() + ");");
	}

	@Override
	protected void writeBaseCallProgram(Register returnRegister, int numParameters, List<String> parameterStrings, boolean firstChunkIsProgramName) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
		ctx.print(returnRegister.getName() + " = " + getCallProgramMethodName() + "(");
        boolean commaRequired = false;
        int startIndex = 0;
        if (firstChunkIsProgramName) {
        	// The call chunk holding the program name goes first,
        	// before the parameter strings.
            ctx.print(CALL_CHUNKS + 0);
            commaRequired = true;
            startIndex++;
        }
		for (String parameterString : parameterStrings) {
			if (commaRequired)
				ctx.print(", ");
			else
				commaRequired = true;
            ctx.print(parameterString);
		}
		// Starting at startIndex keeps cc_0 from being printed twice when it already carries the
		// program name.
		for (int i = startIndex; i < numParameters; i += 1) {
            if (commaRequired)
            	ctx.print(", ");
            else
                commaRequired = true;
            ctx.print(CALL_CHUNKS + i);
		}
        ctx.println(");");
	}

	@Override
	protected String callChunk(int index) {
		return CALL_CHUNKS + index;
	}

}
