/*
 * Translates one parsed CALL statement into generated source text, written through the Coder found
 * by Lookup. generateCode wraps the statement in a DefaultCallInfo, allocates a 64-bit return
 * register, and passes the call info down the handler list in constructor order. Each handler
 * either emits code and returns null, which ends the chain, or returns a call info for the next
 * handler; that may be the one it got or a rewritten synthetic one. BaseHandler is last and
 * consumes whatever reaches it: it fills numbered call chunks with the parameters and emits the
 * invocation through the subclass hooks. Afterwards the return register is copied into RETURNING,
 * the RETURN-CODE item or returnCode, and the NOT ON EXCEPTION and ON EXCEPTION blocks are
 * generated.
 */
package com.cymevel.vcobol.compiler;

import com.veltera.compiler.Call;
import com.veltera.compiler.Token;
import com.veltera.compiler.Using;
import com.veltera.compiler.VariableName;
import com.veltera.compiler.Verb;
import com.veltera.compiler.VerbList;
import com.cymevel.vcobol.compiler.datamodel.DataModelUtilities;
import com.cymevel.vcobol.compiler.lookup.Lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Generates code for CALL statements. Handlers for some library routines
 * (CBL_ALLOC_MEM, CBL_FREE_MEM, CBL_EXIT_PROC, CBL_ERROR_PROC) are tried
 * before the generic chunk based call.
 */
public abstract class AbstractCallCodeGenerator implements CodeGenerator<Call> {
	/**
	 * Wrapper type for abstracting away the property of a call parameter.
	 *
	 */
	private interface UsingWrapper {
		/**
		 * @see Using#isByValue()
		 * @return
		 */
		public boolean isByValue();
		/**
		 * @see Using#isByContent()
		 * @return
		 */
		public boolean isByContent();

		/**
		 * True when the parameter's name token has token number 589; BaseHandler tests this before
		 * any passing mode, so such a parameter becomes a null chunk whatever its other flags say.
		 */
		public boolean isOmitted();

		/**
		 * BaseHandler uses this variable only when getNameToken is null; a parameter with a
		 * non-null name token is built from the token instead.
		 */
		public VariableName getVariableName();
		public Token getNameToken();
	}

	/** default implementation of {@link UsingWrapper} */
	public static class DefaultUsingWrapper implements UsingWrapper {
		/**
		 * The parser parameter that every answer is derived from; nothing is cached, so each query
		 * re-evaluates it.
		 */
		private final Using using;

		public DefaultUsingWrapper(Using using) {
			this.using = using;
		}

		/**
		 * True only for a BY VALUE parameter whose operand cannot be read as a WHNumber; such a
		 * parameter then answers false to isByValue and true to isByContent, so BaseHandler copies
		 * it into a content buffer.
		 */
		private boolean byValueMeaningByContent() {
			if (!using.isByValue()) {
				return false;
			}
			WHOperand op = new WHOperand(getVariableName(), using.getNameToken());
			return !op.availableAsWHNumber();
		}

		/**
		 * A parameter not marked BY VALUE whose name token has token number 10001 is also treated
		 * as by content; a null name token gives false here.
		 */
		private boolean notByValueMeaningByContent() {
			if (using.isByValue()) {
				return false;
			}
			if (using.getNameToken() == null) {
				return false;
			}
			return using.getNameToken().getToknum() == 10001;
		}

		@Override
		public boolean isByValue() {
			//BY VALUE of a non-numeric operand is passed by content
			return using.isByValue() && !byValueMeaningByContent(); 
		}

		/**
		 * A parameter without a name token is never reported as omitted.
		 */
		@Override
		public boolean isOmitted() {
			return using.getNameToken() != null && using.getNameToken().getToknum() == 589;
		}

		/**
		 * BaseHandler tests by content before by value, so any wrapper answering true to both is
		 * passed by content.
		 */
		@Override
		public boolean isByContent() {
			return using.isByContent() || byValueMeaningByContent() || notByValueMeaningByContent(); 
		}

		/**
		 * The cast throws ClassCastException if the parser's name object is of another type.
		 */
		@Override
		public VariableName getVariableName() {
			return (VariableName) using.getNameObj();
		}

		@Override
		public Token getNameToken() {
			return using.getNameToken();
		}
	}

	/** force by value a using */
	private static class ForceByValueUsingWrapper implements UsingWrapper {
		/**
		 * Supplies the omission flag and the operand unchanged; only the passing mode is
		 * overridden.
		 */
		private final UsingWrapper delegate;

		public ForceByValueUsingWrapper(UsingWrapper delegate) {
			this.delegate = delegate;
		}

		/**
		 * BaseHandler therefore emits a value slice of the operand cast to SINT64, unless the
		 * delegate is omitted, since omission is checked first.
		 */
		@Override
		public boolean isByValue() {
			return true;
		}

		@Override
		public boolean isByContent() {
			return false;
		}

		@Override
		public boolean isOmitted() {
			return delegate.isOmitted();
		}

		@Override
		public VariableName getVariableName() {
			return delegate.getVariableName();
		}

		@Override
		public Token getNameToken() {
			return delegate.getNameToken();
		}
		
	}

	/**
	 * base wrapper for abstracting away the call statement
	 * holding the requested parameter for the call.
	 *
	 */
	private interface CallInfo {
		/**
		 * @return if the call has the PROPAGATE clause
		 */
		public boolean isPropagate();
		/**
		 * returns a list of wrapped parameters. Omitted parameters carry the OMITTED token
		 * @return
		 */
		public List<UsingWrapper> getUsings();
		/**
		 * If the callname is a string literal then returns it, else
		 * returns null and {@link #getCallNameAsWHBytes()} gives the bytes
		 * holding the dynamic program name
		 * 
		 * @return
		 */
		public String getCallNameAsString();
		/**
		 * get the bytes used for calling the program dynamically
		 * @return
		 */
		public WHBytes getCallNameAsWHBytes();
		/**
		 * if false, code resolving the callable when it is still null must be added
		 * @return
		 */
		public boolean isDefinitelyCalled();
		/** mark a program as definitely called */
		public void setDefinitelyCalled();
		/** whenever is possible to cache the program */
		public boolean isCallCachePossible();
		/** point to the KEYWORD token (CALL) of the statement */
		public Token getKeywordToken();
	}

	/**
	 * Base program invocation handler
	 * 
	 *
	 */
	private interface CallHandler {
		/**
		 * 
		 * @param callInfo info wrapper about the actual call info 
		 * @param returnRegister register to be used for storing the return value
		 * @return null if this handler can do the job else the child call info for chaining
		 */
		public CallInfo handle(CallInfo callInfo, WHNumberRegister returnRegister);
	}

	/**
	 * The order matters: the library routine handlers come before BaseHandler, which never passes
	 * anything on. A synthetic call info returned by one handler reaches only the handlers after
	 * it, so a rerouted CBL_EXIT_PROC call goes through the CBL_ERROR_PROC handler, which does not
	 * match it, and then reaches BaseHandler.
	 */
	private final List<CallHandler> handlers = new ArrayList<AbstractCallCodeGenerator.CallHandler>();

	/**
	 * default call info implementation working with the {@link Call} object from the parser
	 *
	 */
	private static class DefaultCallInfo implements CallInfo {
		private final Call call;
		/**
		 * Set by generateCode, true when the statement has ON EXCEPTION or PROPAGATE.
		 */
		private final boolean propagate;

		public DefaultCallInfo(Call call, boolean propagate) {
			this.call = call;
			this.propagate = propagate;
		}

		@Override
		public boolean isPropagate() {
			return propagate;
		}

		/**
		 * Each call builds a fresh list of new wrappers in parser order, so a handler calling it
		 * twice gets equal but distinct lists.
		 */
		@Override
		public List<UsingWrapper> getUsings() {
			List<UsingWrapper> ret = new ArrayList<AbstractCallCodeGenerator.UsingWrapper>();
			VerbList usings = call.getUsings();
			for (Verb verb = usings.getFirst(); verb != null; verb = usings.getNext()) {
				Using using = (Using) verb;
				ret.add(new DefaultUsingWrapper(using));
			}
			return Collections.unmodifiableList(ret);
		}

		/**
		 * The literal keeps its surrounding quotes, which is why handlers compare against quoted
		 * names and createCallableVariableName strips them; a literal whose text starts with new
		 * byte[ returns null and takes the dynamic-name path.
		 */
		@Override
		public String getCallNameAsString() {
			//only a plain string literal program name is returned
			if (call.getNameToken() != null && call.getNameToken().getToknum() == 10001 && !call.getNameToken().getLitArg().startsWith("new byte[")) {
				return call.getNameToken().getLitArg();
			}
			return null;
		}

		@Override
		public WHBytes getCallNameAsWHBytes() {
			// BaseHandler reads this only when getCallNameAsString is null, placing these bytes in
			// chunk 0.
			return new WHOperand(call.getNameVar(), call.getNameToken()).getAsWHBytes();
		}

		/**
		 * The set belongs to the block two levels up the parent chain and is shared by every call
		 * in that block.
		 */
		private Set<String> getParagraphCalledNames () {
			Set<String> s = call.getParent ().getParent ().
					getBlock ().getCalledNames ();
			return s;
		}
		/**
		 * The immediate parent's set; setDefinitelyCalled adds to this returned set in place.
		 */
		private Set<String> getCalledNames () {
			Set<String> s = call.getParent ().getCalledNames ();
			return s;
		}
		/**
		 * True when an earlier generated call recorded the same quoted name in either set;
		 * BaseHandler then omits the lazy lookup code for this call.
		 */
		@Override
		public boolean isDefinitelyCalled() {
			return getCalledNames ().contains(getCallNameAsString()) ||
				getParagraphCalledNames ().contains(getCallNameAsString());
		}

		/**
		 * Records only into the parent's set, never into the block set read by
		 * getParagraphCalledNames.
		 */
		@Override
		public void setDefinitelyCalled() {
			getCalledNames ().add(getCallNameAsString());
		}

		public boolean hasAnyExceptionHandling() {
			return call.getOnException() != null;
		}

		private boolean hasNextSentence() {
			return call.getParent ().getParent ().hasNextSentence();
		}

		/**
		 * Caching is allowed only when the call has no ON EXCEPTION and the grandparent reports no
		 * next sentence; when refused, later calls with the same name emit the null-check lookup
		 * again.
		 */
		@Override
		public boolean isCallCachePossible() {
			return !hasAnyExceptionHandling() && !hasNextSentence();
		}

		@Override
		public Token getKeywordToken() {
			return call.getKeyWord();
		}
	}

	/**
	 * Inlines the allocation only for a literal name, exactly three parameters and constant flags;
	 * in every other case the call info is passed on unchanged and the generic call is made.
	 */
	private static class CBL_ALLOC_MEM_Handler implements CallHandler {
		public CBL_ALLOC_MEM_Handler() {
		}

		@Override
		public CallInfo handle(CallInfo callInfo, WHNumberRegister returnRegister) {
			String callNameString = callInfo.getCallNameAsString();
			if (callNameString == null) {
				return callInfo;
			}
			// Hyphens become underscores before the comparison, so the quoted literal
			// CBL-ALLOC-MEM matches the same as CBL_ALLOC_MEM.
			if (!callNameString.replace('-', '_').equals("\"CBL_ALLOC_MEM\"")) {
				return callInfo;
			}
			if (callInfo.getUsings().size() != 3) {
				return callInfo;
			}

			Coder coder = Lookup.getDefault().lookup(Coder.class);
			List<UsingWrapper> usings = callInfo.getUsings();
			UsingWrapper u1 = usings.get(0);
			UsingWrapper u2 = usings.get(1);
			UsingWrapper u3 = usings.get(2);
			// The first operand receives the address, the second gives the size and the third the
			// flags.
			WHOperand op1 = new WHOperand(u1.getVariableName(), u1.getNameToken());
			WHOperand op2 = new WHOperand(u2.getVariableName(), u2.getNameToken());
			WHOperand op3 = new WHOperand(u3.getVariableName(), u3.getNameToken());
			WHNumber amountOfMemory = op2.getAsWHNumber().cast(ArgumentType.SINT32);	// size argument of allocateMemory
			WHNumber flags = op3.getAsWHNumber();

			// The flags must be known at compile time because the shared bit is emitted as a
			// constant; with a variable flags operand the call goes to the generic path.
			if (flags instanceof WHNumberConstant) {
				int n = ((WHNumberConstant)flags).getValue().intValue();
				// For example, flags 3 give 3 & 1 = 1, so shared is true; flags 2 give 0, so
				// shared is false.
				WHBoolean shared = new WHBooleanConst((n & 0x01) == 1);				// bit 0 of the flags selects shared memory
				
				coder.print(returnRegister.getRegister().getName() + " = VCobolRuntime.allocateMemory(");
				coder.print(amountOfMemory.getAsString());
				coder.print(", ");
				coder.print(shared.getAsString());
				coder.println(");");
				// The emitted code maps a zero address to status 1; otherwise it stores the
				// address and sets status 0, so the register ends up holding a status rather than
				// the address.
				coder.println("if (" + returnRegister.getAsString() + " == 0L) {");
				coder.println(returnRegister.getAsString() + " = 1L;");
				coder.println("} else {");

				MovementCodeGenerator msg = new MovementCodeGenerator();			
				// The address must be moved into the first parameter here, before the next emitted
				// line overwrites the register with 0.
				msg.generateCodeNumericToNumeric(returnRegister, op1.getAsWHNumberStorable());

				coder.println(returnRegister.getAsString() + " = 0L;");
				coder.println("}");
				return null;
			} else {
				return callInfo;
			}
		}
	}
	
	/**
	 * Needs a literal name and exactly one parameter; unlike allocation, the argument may be any
	 * numeric operand.
	 */
	private static class CBL_FREE_MEM_Handler implements CallHandler {
		public CBL_FREE_MEM_Handler() {
		}	

		@Override
		public CallInfo handle(CallInfo callInfo, WHNumberRegister returnRegister) {
			String callNameString = callInfo.getCallNameAsString();
			if (callNameString == null) {
				return callInfo;
			}
			if (!callNameString.replace('-', '_').equals("\"CBL_FREE_MEM\"")) {
				return callInfo;
			}
			if (callInfo.getUsings().size() != 1) {
				return callInfo;
			}
	
			Coder coder = Lookup.getDefault().lookup(Coder.class);
			List<UsingWrapper> usings = callInfo.getUsings();
			coder.print("if ( VCobolRuntime.freeMemory(");
			UsingWrapper u1 = usings.get(0);
			WHOperand op1 = new WHOperand(u1.getVariableName(), u1.getNameToken());
			// The parameter's numeric value is passed as the address; a true result from
			// freeMemory gives status 0 and a false one gives 1.
			WHNumber num = op1.getAsWHNumber();
			coder.print(num.getAsString());  
			coder.println(") ) {");
			coder.println(returnRegister.getAsString() + " = 0L;");
			coder.println("} else {");
			coder.println(returnRegister.getAsString() + " = 1L;");
			coder.println("} ");
			return null;
		}
	}

	/**
	 * Emits no call itself for two or four arguments: it returns a synthetic call info, and
	 * BaseHandler later emits the call to the renamed routine.
	 */
	private static class CBL_EXIT_PROC_Handler implements CallHandler {
		@Override
		public CallInfo handle(CallInfo callInfo, WHNumberRegister returnRegister) {
			String callNameString = callInfo.getCallNameAsString();
			if (callNameString == null) {
				return callInfo;
			}
			if (!callNameString.replace('-', '_').equals("\"CBL_EXIT_PROC\"")) {
				return callInfo;
			}

			List<UsingWrapper> usings = callInfo.getUsings();

			// Two arguments are rerouted to VELTERA_EXIT_PROC with the first one forced BY VALUE.
			// Four arguments go to VCOBOL_EXIT_PROC unchanged. Any other count calls nothing and
			// returns 1.
			if (usings.size() == 2) {
				// A new list is built because getUsings returns an unmodifiable list; only the
				// first wrapper is replaced and the second is kept as is.
				List<UsingWrapper> newUsings = new ArrayList<AbstractCallCodeGenerator.UsingWrapper>();
				newUsings.add(new ForceByValueUsingWrapper(usings.get(0)));
				newUsings.add(usings.get(1));
				CallInfo newCallInfo = new SyntheticCallInfo("\"VELTERA_EXIT_PROC\"", callInfo.isPropagate(), newUsings,
						callInfo.getKeywordToken());
				return newCallInfo;
			} else if (usings.size() == 4) {
				CallInfo newCallInfo = new SyntheticCallInfo("\"VCOBOL_EXIT_PROC\"", callInfo.isPropagate(), usings,
						callInfo.getKeywordToken());
				return newCallInfo;
			} else {
				// Status 1 is left in the return register, and generateCode still copies it into
				// RETURNING or RETURN-CODE.
				Coder coder = Lookup.getDefault().lookup(Coder.class);
				coder.println(returnRegister.getAsString() + " = 1L;");
				return null;
			}
		}
	}

	/**
	 * Follows the same scheme as CBL_EXIT_PROC_Handler; only the accepted argument counts and the
	 * target names differ.
	 */
	private static class CBL_ERROR_PROC_Handler implements CallHandler {
		@Override
		public CallInfo handle(CallInfo callInfo, WHNumberRegister returnRegister) {
			String callNameString = callInfo.getCallNameAsString();
			if (callNameString == null) {
				return callInfo;
			}
			if (!callNameString.replace('-', '_').equals("\"CBL_ERROR_PROC\"")) {
				return callInfo;
			}

			List<UsingWrapper> usings = callInfo.getUsings();
			// Two arguments are rerouted to VELTERA_ERROR_PROC with the first one forced BY VALUE.
			// Three go to VCOBOL_ERROR_PROC unchanged. Any other count calls nothing and returns
			// 1.
			if (usings.size() == 2) {
				List<UsingWrapper> newUsings = new ArrayList<AbstractCallCodeGenerator.UsingWrapper>();
				newUsings.add(new ForceByValueUsingWrapper(usings.get(0)));
				newUsings.add(usings.get(1));
				CallInfo newCallInfo = new SyntheticCallInfo("\"VELTERA_ERROR_PROC\"", callInfo.isPropagate(), newUsings,
						callInfo.getKeywordToken());
				return newCallInfo;
			} else if (usings.size() == 3) {
				CallInfo newCallInfo = new SyntheticCallInfo("\"VCOBOL_ERROR_PROC\"", callInfo.isPropagate(), usings,
						callInfo.getKeywordToken());
				return newCallInfo;
			} else {
				Coder coder = Lookup.getDefault().lookup(Coder.class);
				coder.println(returnRegister.getAsString() + " = 1L;");
				return null;
			}
		}
	}

	/**
	 * Describes a rerouted call. Its name is a quoted literal, so BaseHandler takes the
	 * static-name path; it never reports itself as definitely called or cacheable, so every
	 * rerouted call emits the lazy lookup and records nothing.
	 */
	private static class SyntheticCallInfo implements CallInfo {
		private final boolean propagate;
		private final String programName;
		private final List<UsingWrapper> usings;
		private final Token keywordToken;

		public SyntheticCallInfo(String programName, boolean propagate, List<UsingWrapper> usings, Token keywordToken) {
			this.programName = programName;
			this.propagate = propagate;
			// The list is stored by reference and getUsings only wraps it, so a handler must not
			// change its list after building this object.
			this.usings = usings;
			this.keywordToken = keywordToken;
		}

		@Override
		public boolean isPropagate() {
			return propagate;
		}

		@Override
		public List<UsingWrapper> getUsings() {
			return Collections.unmodifiableList(usings);
		}

		@Override
		public String getCallNameAsString() {
			return programName;
		}

		@Override
		public WHBytes getCallNameAsWHBytes() {
			return new WHBytesConstant(programName);
		}

		@Override
		public boolean isDefinitelyCalled() {
			return false;
		}

		@Override
		public void setDefinitelyCalled() {
		}

		@Override
		public boolean isCallCachePossible() {
			return false;
		}

		@Override
		public Token getKeywordToken() {
			return keywordToken;
		}
	}

	/**
	 * An inner, non-static class, so it can call the outer class's abstract hooks such as
	 * allocateChunk, callChunk and writeBaseCallProgram.
	 */
	private class BaseHandler implements CallHandler {
		private void generateCodeUsingChunks(CallInfo callInfo, Register returnRegister) {
			// chunkIndex counts every chunk filled, including the program-name chunk on the
			// dynamic path; byContentChunkIndex numbers the cbcp_ buffers whose lengths are
			// recorded in MiscellaneousInformation.
			int chunkIndex = 0;
			int byContentChunkIndex = 0;
			Coder ctx = Lookup.getDefault().lookup(Coder.class);
			MiscellaneousInformation mi = Lookup.getDefault().lookup(MiscellaneousInformation.class);
			List<Register> usedRegisters = new ArrayList<>();
			List<String> parameterStrings = new ArrayList<>();

			//setup the program name
			String callNameString;
			boolean firstChunkIsProgramName;
			// With a literal name, the callable variable name becomes the first extra parameter
			// string and is registered with MiscellaneousInformation. With a dynamic name, chunk 0
			// holds the name bytes and the propagate flag is passed as text instead;
			// firstChunkIsProgramName tells writeBaseCallProgram which case applies.
			if ((callNameString = callInfo.getCallNameAsString()) != null) {
				parameterStrings.add(createCallableVariableName(callNameString));
				mi.addCallableVariableName(createCallableVariableName(callNameString));
				firstChunkIsProgramName = false;
			} else {
				WHBytes b = callInfo.getCallNameAsWHBytes();
				setCallChunkToSlice(chunkIndex, b);
				chunkIndex++;
				parameterStrings.add(Boolean.toString(callInfo.isPropagate()));
				firstChunkIsProgramName = true;
			}

			//setup the arguments
			List<UsingWrapper> usings = callInfo.getUsings();
			// The tests run in a fixed order: omitted, by content, by value, literal name token,
			// then by reference; each branch advances chunkIndex and continues.
			for (UsingWrapper using : usings) {
				//handle omitted
				if (using.isOmitted()) {
					ctx.println(callChunk(chunkIndex) + ".makeNull();");
					chunkIndex++;
					continue;
				}
				//handle by content
				if (using.isByContent()) {
					WHOperand op = new WHOperand(using.getVariableName(), using.getNameToken());
					if (op.availableAsWHBytes()) {
						WHBytes b = op.getAsWHBytes();

						//see if chunk is inline-able
						if (b.getSize() instanceof WHNumberConstant) {
							mi.setByContentParameterLength(byContentChunkIndex, ((WHNumberConstant) b.getSize()).getValue().intValue());
							WHBytes bm = new WHBytesManual("cbcp_" + byContentChunkIndex, new WHNumberConstant(0),
									b.getSize());
							MovementCodeGenerator mcg = new MovementCodeGenerator();
							mcg.generateCodeAlphaToAlpha(b, bm);
							ctx.println(callChunk(chunkIndex) + ".slice(cbcp_" + byContentChunkIndex + ", 0, " + b.getSize().getAsString() + ");");
							byContentChunkIndex++;
						} else {
							// A size known only at run time gets a chunk register allocated to
							// that size; the register is released at the end of the method.
							Register r = ctx.allocateRegister(ArgumentType.CHUNK);
							usedRegisters.add(r);
							allocateChunk(r, b.getSize());

							WHBytes bm = new WHBytesManual(r.getName(), new WHNumberConstant(0), b.getSize());
							MovementCodeGenerator mcg = new MovementCodeGenerator();
							mcg.generateCodeAlphaToAlpha(b, bm);
							ctx.println(callChunk(chunkIndex) + ".slice(" + r.getName() + ", 0, " + b.getSize().getAsString() + ");");
						}
					} else {
						// An operand without bytes is converted into a 4-byte binary buffer, and
						// its length 4 is recorded just as for byte buffers.
						mi.setByContentParameterLength(byContentChunkIndex, 4);
						WHBytes bm = new WHBytesManual("cbcp_" + byContentChunkIndex, new WHNumberConstant(0), new WHNumberConstant(4));
						MovementCodeGenerator mcg = new MovementCodeGenerator();
						WHNumberStorable tempVariable = new WHNumberCoercedBinary(bm, false);
						WHNumber sourceVariable = op.getAsWHNumber();
						mcg.generateCodeNumericToNumeric(sourceVariable, tempVariable);
						ctx.println(callChunk(chunkIndex) + ".slice(cbcp_" + byContentChunkIndex + ", 0, 4);");
						byContentChunkIndex++;

					}
					chunkIndex++;
					continue;
				}
				//by value
				if (using.isByValue()) {
					WHOperand op = new WHOperand(using.getVariableName(), using.getNameToken());
					// Cast to SINT64 and marked Chunk.IS_A_VALUE, so the slice carries the number
					// itself rather than storage.
					WHNumber num = op.getAsWHNumber().cast(ArgumentType.SINT64);
					ctx.println(callChunk(chunkIndex) + ".slice(" + num.getAsString() + ", Chunk.IS_A_VALUE);");
					chunkIndex++;
					continue;
				}

				//we can keep directly into a chunk
				VariableName vn = using.getVariableName();
				// Any non-null name token is handled from the token. Token number 10002 puts the
				// number into a new 4-byte register chunk, and token number 10001 copies the bytes
				// into a new chunk of the same size that the slice points at. Any other token
				// number stops generation with FeatureNotYetSupportedException.
				if (using.getNameToken() != null) {
					if (using.getNameToken().getToknum() == 10002) {
						Register r = ctx.allocateRegister(ArgumentType.CHUNK);
						usedRegisters.add(r);
						allocateChunk(r, new WHNumberConstant(4));
						WHNumberStorable whns = new WHNumberSynthetic(r, 4, false, true);
						WHOperand op = new WHOperand(using.getNameToken());
						MovementCodeGenerator mcg = new MovementCodeGenerator();
						mcg.generateCodeNumericToNumeric(op.getAsWHNumber(), whns);
						ctx.println(callChunk(chunkIndex) + ".slice(" + r.getName() + ", 0, 4);");
						chunkIndex++;
						continue;
					} else if (using.getNameToken().getToknum() == 10001) {
						WHBytes b = new WHOperand(using.getNameToken()).getAsWHBytes();
						Register r = ctx.allocateRegister(ArgumentType.CHUNK);
						usedRegisters.add(r);
						allocateChunk(r, b.getSize());
						ctx.println(r.getName() + ".copyLarge(0, " + b.getChunkName() + ", " + b.getPosition().getAsString() + ", " + b.getSize().getAsString() + ");");
						ctx.println(callChunk(chunkIndex) + ".slice(" + r.getName() + ", 0, " + b.getSize().getAsString() + ");");
						chunkIndex++;
						continue;
					} else {
						throw new FeatureNotYetSupportedException("CALL with non-integer/string literals", callInfo.getKeywordToken());
					}
				}

				// Byte-addressable operands are sliced directly onto their own storage, so the
				// callee's changes reach the caller's item. A numeric-only operand is copied one
				// way into a 4-byte buffer, so changes made by the callee do not flow back.
				WHOperand op = new WHOperand(vn, using.getNameToken());
				if (op.availableAsWHBytes()) {
					WHBytes b = op.getAsWHBytes();
					setCallChunkToSlice(chunkIndex, b);
				} else {
					if (op.availableAsWHNumber()) {
						mi.setByContentParameterLength(byContentChunkIndex, 4);
						WHBytes bm = new WHBytesManual("cbcp_" + byContentChunkIndex, new WHNumberConstant(0), new WHNumberConstant(4));
						MovementCodeGenerator mcg = new MovementCodeGenerator();
						WHNumberStorable tempVariable = new WHNumberCoercedBinary(bm, false);
						WHNumber sourceVariable = op.getAsWHNumber();
						mcg.generateCodeNumericToNumeric(sourceVariable, tempVariable);
						ctx.println(callChunk(chunkIndex) + ".slice(cbcp_" + byContentChunkIndex + ", 0, 4);");
						byContentChunkIndex++;
					} else {
						throw new FeatureNotYetSupportedException("CALL with non-bytes non-number", callInfo.getKeywordToken());
					}
				}
				chunkIndex++;
			}

			// Every chunk register allocated for arguments is released in one step once all
			// argument code has been emitted.
			ctx.freeRegisters (usedRegisters);
			// The emitted code resolves the callable lazily when its variable is still null,
			// throwing ProgramNotFoundException if propagate is set and ProgramNotFoundError
			// otherwise. When caching is possible, the name is recorded so that later calls in the
			// same scope skip this block.
			if (callNameString != null && !callInfo.isDefinitelyCalled()) {
				ctx.println ("if (" + createCallableVariableName(callNameString) + " == " + nullPointer() + ") {");
				ctx.println (createCallableVariableName(callNameString) + " = " + getGetCallableMethodName() + "(" + callNameString + ");");
				ctx.println ("if (" + createCallableVariableName(callNameString) + " == " + nullPointer() + ") {");
				if (callInfo.isPropagate())
					ctx.println ("throw new ProgramNotFoundException(" + callNameString + ");");
				else
					ctx.println ("throw new ProgramNotFoundError(" + callNameString +");");

				ctx.println ("}");
				ctx.println ("}");
				if (callInfo.isCallCachePossible()) {
					callInfo.setDefinitelyCalled();
				}
			}

			// The count includes the name chunk on the dynamic path; for example, a dynamic name
			// with two arguments gives 3 with firstIsSpecial true, and MiscellaneousInformation
			// records the same count.
			writeBaseCallProgram(returnRegister, chunkIndex, parameterStrings, firstChunkIsProgramName);
			mi.setNumberOfParametersOnCall(chunkIndex);
		}

		/**
		 * Quotes are stripped and each byte is written as two lowercase hex digits, so "AB"
		 * becomes callable_4142 and byte 0x0a becomes 0a. getBytes uses the platform default
		 * charset, so non-ASCII names depend on it.
		 */
		private String createCallableVariableName (String name) {
			// strip the surrounding quotes, then hex-encode the name bytes
			if (name.length() > 1 && name.charAt(0) == '\"' && name.charAt(name.length()-1) == '\"') {
				name = name.substring(1, name.length()-1);
			}
			StringBuilder sb = new StringBuilder ("callable_");
			byte[] nameBytes = name.getBytes ();
			for (int i=0; i<nameBytes.length; i++) {
				int b = nameBytes[i] & 0xFF;
				if (b<=0xf) {
					sb.append ("0");
				}
				sb.append (Integer.toHexString(b));
			}
			return sb.toString ();
		}
		
		/**
		 * Always returns null, which is why this handler must stay last in the chain.
		 */
		@Override
		public CallInfo handle(CallInfo callInfo, WHNumberRegister returnRegister) {
			generateCodeUsingChunks(callInfo, returnRegister.getRegister());
			return null;
		}		


		
	}

	/**
	 * The order of these additions defines the handler chain.
	 */
	public AbstractCallCodeGenerator() {
		handlers.add(new CBL_ALLOC_MEM_Handler());
		handlers.add(new CBL_FREE_MEM_Handler());	
		handlers.add(new CBL_EXIT_PROC_Handler());
		handlers.add(new CBL_ERROR_PROC_Handler());
		handlers.add(new BaseHandler());
	}

	/**
	 * opens the try block used for ON EXCEPTION handling
	 */
	 protected abstract void exceptionHandlingTry(Call s);

	 /**
	  * Source text that emitted code compares a callable variable against to see whether it is
	  * still unresolved.
	  */
	 protected abstract String nullPointer ();
	/**
	 * starts the catch block running the ON EXCEPTION statements
	 */

	 protected abstract void exceptionHandlingCatch (Call s);
	/**
	 * ends the exception handling started by {@link #exceptionHandlingTry(Call)}
	 */
	 protected abstract void exceptionHandlingEnd (Call s);

	 protected abstract String getCallProgramMethodName ();
	 /**
	  * The name of the method that emitted code calls with the quoted program name to resolve a
	  * callable.
	  */
	 protected abstract String getGetCallableMethodName ();

	@Override
	public final void generateCode(Call s) {
		Coder ctx = Lookup.getDefault().lookup(Coder.class);
		boolean propagate;

		if (s.getOnException() != null) {
			exceptionHandlingTry (s);
			propagate = true;
		} else if (s.isPropagate()) {
			propagate = true;
		} else {
			propagate = false;
		}
		CallInfo callInfo = new DefaultCallInfo(s, propagate);

		// One register is shared by all handlers; they see it with Accuracy.NULL, and it is
		// wrapped again with Accuracy(10, 0) below for the copy back.
		Register returnRegister = ctx.allocateRegister(ArgumentType.SINT64);
		WHNumberRegister returnRegisterNumber = new WHNumberRegister(returnRegister, Accuracy.NULL);
		for (CallHandler handler : handlers) {
			callInfo = handler.handle(callInfo, returnRegisterNumber);
			if (callInfo == null) {
				break;
			}
		}

		//see if RETURNING is present
		VariableName returning = s.getReturning();
		// Without RETURNING, the special RETURN-CODE item is looked up; if that also gives null,
		// the register goes to returnCode.
		if (returning == null) {
			returning = DataModelUtilities.findSpecialVariable(s, "RETURN-CODE");
		}
		//do the actual copy
		WHNumber returningNum = new WHNumberRegister(returnRegister, new Accuracy(10, 0));
		WHOperand returningOp = returning == null ? null : new WHOperand(returning);
		// A numeric storable target gets a cast store. Any other target is filled through a byte
		// move. A program that declares no RETURN-CODE item keeps the special register in its
		// returnCode.
		if (returning == null) {
			ctx.println("returnCode = " + returnRegister.getName() + ";");
		} else if (returningOp.availableAsWHNumberStorable()) {
			WHNumberStorable returningVar = returningOp.getAsWHNumberStorable();
			returningVar.store (returningNum.cast(returningVar.getArgumentType()));
		} else {
			CachingFillCodeGenerator cfcg = new CachingFillCodeGenerator();
			MovementCodeGenerator mcg = new MovementCodeGenerator(cfcg);
			WHBytesVariable returningVar = returningOp.getAsWHBytesVariable();
			mcg.generateCode(returningNum, returningVar);
		}
		
		// Released only after the value has been copied to its target.
		ctx.freeRegister(returnRegister);

		// NOT ON EXCEPTION code follows the normal call path directly, and when ON EXCEPTION
		// exists it also lies inside the try block; each block is optimized before its code is
		// generated.
		if (s.getNotOnException() != null) {
			Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(s.getNotOnException());
			Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(s.getNotOnException());			
		}

		// Opening the catch, generating the handler statements and closing the construct must
		// happen in this order.
		if (s.getOnException() != null) {
			exceptionHandlingCatch (s);
			
			Lookup.getDefault().lookup(BlockOptimizer.class).optimizeBlock(s.getOnException());
			Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(s.getOnException());
			
			exceptionHandlingEnd(s);
		}
	}

	/**
	 * Emits allocation of a chunk of the given size into the register; it is used for by-content
	 * copies and literal arguments.
	 */
	protected abstract void allocateChunk (Register r, WHNumber size);
	protected abstract void freeChunk (Register r);
	/**
	 * Points call chunk chunkIndex at the given bytes, without copying, for a dynamic program name
	 * or a by-reference operand.
	 */
	protected abstract void setCallChunkToSlice (int chunkIndex, WHBytes src);
	/**
	 * Receives the total chunk count, the extra parameter strings and whether chunk 0 holds the
	 * program name.
	 */
	protected abstract void writeBaseCallProgram (Register returnRegister, int byReferenceParameters, List<String> otherParameters, boolean firstIsSpecial);
	/**
	 * Source text naming call chunk chunkIndex, used in emitted statements such as makeNull and
	 * slice.
	 */
	protected abstract String callChunk(int chunkIndex);
}
