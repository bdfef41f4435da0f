/*
 * Generates the Java statements for a COBOL ACCEPT by switching on its type code in generateCode
 * and handing off to one of three private generators, all of which write through the Coder found
 * in Lookup. Device reads emit a VCobolRuntime input-device accept call that either has no target,
 * is moved into a numeric item or fills a byte slice in place. The environment form first displays
 * the variable name to the ENVIRONMENT-NAME output device, then reads the value and emits the
 * exception branches. Temporal forms pick a runtime method and width. The nested MyWHNumber and
 * MyWHBytes wrap a runtime call expression so MovementCodeGenerator can treat it as a source
 * operand.
 */
package com.cymevel.vcobol.compiler.java;

import com.veltera.compiler.Accept;
import com.veltera.compiler.Block;
import com.cymevel.vcobol.compiler.Accuracy;
import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.BlockOptimizer;
import com.cymevel.vcobol.compiler.CodeGenerator;
import com.cymevel.vcobol.compiler.CodeGeneratorFactory;
import com.cymevel.vcobol.compiler.Coder;
import com.cymevel.vcobol.compiler.FeatureNotYetSupportedException;
import com.cymevel.vcobol.compiler.MovementCodeGenerator;
import com.cymevel.vcobol.compiler.WHBytes;
import com.cymevel.vcobol.compiler.WHBytesBase;
import com.cymevel.vcobol.compiler.WHNumber;
import com.cymevel.vcobol.compiler.WHNumberBase;
import com.cymevel.vcobol.compiler.WHNumberConstant;
import com.cymevel.vcobol.compiler.WHNumberStorable;
import com.cymevel.vcobol.compiler.WHNumberVariable;
import com.cymevel.vcobol.compiler.WHOperand;
import com.cymevel.vcobol.compiler.WHUnsupportedOperationException;
import com.cymevel.vcobol.compiler.lookup.Lookup;

/**
 * Code generator for {@link Accept}.
 */
public class AcceptCodeGenerator implements CodeGenerator<Accept> {

	/**
	 * Generates code for WHNumberStorable or WHBytes
	 */
	private void generateCodeFromDevice(Accept accept, String device) {
		// With no target variable the emitted call still reads from the device, passing 0 as its
		// first argument and naming no destination.
		if (accept.getVariableName() == null) {
			final Coder coder = Lookup.getDefault().lookup(Coder.class);
			coder.println(
					"VCobolRuntime.getInputDevice(\"" + device + "\").accept(0, decimalPointIsComma);");
		} else {
			final WHOperand op = new WHOperand(accept.getVariableName());
			if (op.availableAsWHNumberStorable()) {
				final WHNumberStorable ns = op.getAsWHNumberStorable();
				final Accuracy acc = ns.getAccuracy();
				final int numberOfBytesToRead;
				// Float targets get Integer.MAX_VALUE as the byte count, so their read length does
				// not come from a picture precision.
				if (acc.equals(Accuracy.FLOAT_BINARY_32) || acc.equals(Accuracy.FLOAT_BINARY_64)) {
					numberOfBytesToRead = Integer.MAX_VALUE;
				} else {
					if (ns instanceof WHNumberVariable) {
						final WHNumberVariable nv = (WHNumberVariable) ns;
						// Signed variables read one byte more than the precision, so precision 5
						// gives 6 bytes; unsigned ones and non-variable storables read exactly the
						// precision.
						if (nv.isSigned()) {
							numberOfBytesToRead = acc.getPrecision() + 1;
						} else {
							numberOfBytesToRead = acc.getPrecision();
						}
					} else {
						numberOfBytesToRead = acc.getPrecision();
					}
				}
				// For CONSOLE and 6 bytes the source renders as
				// VCobolRuntime.getInputDevice("CONSOLE").accept(6,decimalPointIsComma), which the
				// movement generator then converts into ns.
				final WHNumber n = new MyWHNumber("getInputDevice(\"" + device + "\").accept",
						ArgumentType.SFD160, new Accuracy(64, 32),
						Integer.toString(numberOfBytesToRead), "decimalPointIsComma");
				MovementCodeGenerator mcg = new MovementCodeGenerator();
				mcg.generateCodeNumericToNumeric(n, ns);
			} else {
				// Non-numeric targets are filled in place, passing the chunk name, start position
				// and size, so the runtime writes straight into the item's storage.
				final WHBytes bytes = op.getAsWHBytes();
				final Coder coder = Lookup.getDefault().lookup(Coder.class);
				coder.print("VCobolRuntime.getInputDevice(\"" + device + "\").accept(");
				coder.print(bytes.getChunkName());
				coder.print(", ");
				coder.print(bytes.getPosition().getAsString());
				coder.print(", ");
				coder.print(bytes.getSize().getAsString());
				coder.println(");");
			}
		}
	}

	/**
	 * Generates code for ACCEPT {envVar} ... {stringVar}
	 */
	private void generateCodeFromEnvironment(Accept accept) {
		final WHOperand varOp = new WHOperand(accept.getEnvironmentVariableName(),
				accept.getEnvironmentVariableToken());
		final WHBytes varBytes = varOp.getAsWHBytes();
		final WHOperand valueOp = new WHOperand(accept.getVariableName());
		final Coder coder = Lookup.getDefault().lookup(Coder.class);

		// The variable name is written to ENVIRONMENT-NAME and the line advanced before the value
		// is read, so the value read through ENVIRONMENT-VALUE belongs to that name.
		coder.print("VCobolRuntime.getOutputDevice(\"ENVIRONMENT-NAME\").display(");
		coder.print(varBytes.getChunkName());
		coder.print(", ");
		coder.print(varBytes.getPosition().getAsString());
		coder.print(", ");
		coder.print(varBytes.getSize().getAsString());
		coder.println(");");
		coder.println("VCobolRuntime.getOutputDevice(\"ENVIRONMENT-NAME\").advance();");
		// Reuses the device path with the same Accept, so the value lands in getVariableName's
		// target with the same numeric or byte handling.
		generateCodeFromDevice(accept, "ENVIRONMENT-VALUE");

		// Each branch block goes through BlockOptimizer before its code is generated through
		// CodeGeneratorFactory.
		if (accept.getOnException() != null) {
			coder.println("if (VCobolRuntime.getOnExceptionDevice(\"ENVIRONMENT-VALUE\")) {");
			boolean needReturnStatement;
			{
				final Block block = accept.getOnException();
				needReturnStatement = !Lookup.getDefault().lookup(BlockOptimizer.class)
						.optimizeBlock(block);
				Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(block);
			}
			coder.println("}");
		}
		if (accept.getNotOnException() != null) {
			// When both branches exist, the emitted else chains them into one if/else if, so at
			// most one of the two blocks runs.
			if (accept.getOnException() != null)
				coder.println("else");
			coder.println("if (VCobolRuntime.getNotOnExceptionDevice(\"ENVIRONMENT-VALUE\")) {");
			boolean needReturnStatement;
			{
				final Block block = accept.getNotOnException();
				needReturnStatement = !Lookup.getDefault().lookup(BlockOptimizer.class)
						.optimizeBlock(block);
				Lookup.getDefault().lookup(CodeGeneratorFactory.class).invokeGenerator(block);
			}
			coder.println("}");
		}
	}

	private void generateCodeTemporal(Accept accept) {
		final String methodName;
		final int size;

		// Maps each temporal type code to a runtime method name and its width in digits or bytes;
		// for example type 2 gives acceptFromDate with width 6. The default is an internal error,
		// since generateCode routes only these six codes here.
		switch (accept.getType()) {
		case 1:
			methodName = "acceptFromTime";
			size = 8;
			break;
		case 2:
			methodName = "acceptFromDate";
			size = 6;
			break;
		case 3:
			methodName = "acceptFromDay";
			size = 5;
			break;
		case 4:
			methodName = "acceptFromDayOfWeek";
			size = 1;
			break;
		case 14:
			methodName = "acceptFromCenturyDate";
			size = 8;
			break;
		case 15:
			methodName = "acceptFromCenturyDay";
			size = 7;
			break;
		default:
			throw new WHUnsupportedOperationException("Internal Logic Error", accept.getKeyWord());
		}

		WHOperand toOperand = new WHOperand(accept.getVariableName());
		// Numeric targets receive the ...AsInt result as an integer of size digits; any other
		// target receives the ...AsSlice bytes through an alphanumeric move.
		if(toOperand.availableAsWHNumberStorable()){
			MovementCodeGenerator mcg = new MovementCodeGenerator();	
			mcg.generateCodeNumericToNumeric(new MyWHNumber(methodName + "AsInt", size), toOperand.getAsWHNumberStorable());
		}else{
			MovementCodeGenerator mcg = new MovementCodeGenerator();	
			mcg.generateCodeAlphaToAlpha(new MyWHBytes(methodName + "AsSlice",size), toOperand.getAsWHBytesVariable());
		}
	}

	@Override
	public final void generateCode(Accept accept) {
		// Unlisted type codes raise FeatureNotYetSupportedException naming the code, reported at
		// the ACCEPT keyword.
		switch (accept.getType()) {
		case 0:
		case 5:
		case 18:
			generateCodeFromDevice(accept, "CONSOLE");
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 14:
		case 15:
			generateCodeTemporal(accept);
			break;
		case 6:
			generateCodeFromDevice(accept, "SYSTEMINFO");
			break;
		case 8:
			generateCodeFromEnvironment(accept);
			break;
		case 9:
			generateCodeFromDevice(accept, "COMMAND-LINE");
			break;
		case 20:
			generateCodeFromDevice(accept, "ENVIRONMENT-VALUE");
			break;
		case 21:
			generateCodeFromDevice(accept, "ENVIRONMENT-NAME");
			break;
		default:
			throw new FeatureNotYetSupportedException("ACCEPT of type " + accept.getType(), accept.getKeyWord());
		}
	}

	/**
	 * A numeric operand whose value is a VCobolRuntime method call, so movement code can use a
	 * runtime read as its source.
	 */
	private static class MyWHNumber extends WHNumberBase {
		private final String methodName;
		private final Accuracy acc;
		private final String[] parameters;
		private final ArgumentType at;

		public MyWHNumber(String methodName, ArgumentType at, Accuracy acc, String... args) {
			this.methodName = methodName;
			this.at = at;
			this.acc = acc;
			parameters = args;
		}

		/**
		 * Temporal form: SINT32 type, accuracy of size digits with scale 0 and no arguments, so it
		 * renders as VCobolRuntime.name().
		 */
		public MyWHNumber(final String methodName, final int size) {
			this.methodName = methodName;
			acc = new Accuracy(size,0);
			this.parameters = new String[0];
			at=ArgumentType.SINT32;
		}

		@Override
		public ArgumentType getArgumentType() {
			return at;
		}

		@Override
		public Accuracy getAccuracy() {
			return acc;
		}

		@Override
		public String getAsString() {
			// Builds VCobolRuntime.name(a,b), inserting commas only between arguments; an empty
			// argument array yields empty parentheses.
			StringBuilder sb = new StringBuilder("VCobolRuntime.");
			sb.append(methodName);
			sb.append('(');
			for (int i = 0; i < parameters.length; i++) {
				if (i != 0)
					sb.append(',');
				sb.append(parameters[i]);
			}
			sb.append(')');
			return sb.toString();
		}
	}

	/**
	 * A byte operand covering a runtime call's whole result: chunk is the call itself, position
	 * always 0 and size fixed at construction.
	 */
	private static class MyWHBytes extends WHBytesBase {
		private final int size;
		private final String methodName;

		public MyWHBytes(final String methodName, final int size) {
			this.methodName = methodName;
			this.size = size;
		}

		@Override
		public String getChunkName() {
			return "VCobolRuntime." + methodName + "()";
		}

		@Override
		public WHNumber getPosition() {
			return new WHNumberConstant(0);
		}

		@Override
		public WHNumber getSize() {
			return new WHNumberConstant(size);
		}
	}
}
