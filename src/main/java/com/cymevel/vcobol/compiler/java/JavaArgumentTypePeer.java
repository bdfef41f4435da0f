/*
 * Maps each ArgumentType to the Java type name used in generated code, and to a capitalised
 * "unscaled" name. ALPHA in both methods, and BOOLEAN and CHUNK in the unscaled mapping, yield the
 * text "UNKNOWN_REGISTER_TYPE". Any enum value not listed throws UnsupportedOperationException.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.ArgumentType;
import com.cymevel.vcobol.compiler.peer.ArgumentTypePeer;

public class JavaArgumentTypePeer implements ArgumentTypePeer {

	public String getTypeString(ArgumentType argumentType) {
		String ret;

		switch(argumentType) {
			case SINT32:
				ret = "int";
				break;
			case SINT64:
				ret = "long";
				break;
			case SINT128:
				ret = "BigInteger";
				break;
			// SFD568 shares "long" with SINT64, while SFD160 maps to BigDecimal.
			case SFD568:
				ret = "long";
				break;
			case SFD160:
				ret = "BigDecimal";
				break;
			case SFB32:
				ret = "float";
				break;
			case SFB64:
				ret = "double";
				break;
			case BOOLEAN:
				ret = "boolean";
				break;
			case CHUNK:
				ret = "Chunk";
				break;
			case ALPHA:
				ret = "UNKNOWN_REGISTER_TYPE";
				break;
			default:
				throw new UnsupportedOperationException();
		}

		return ret;
	}

	@Override
	public String getUnscaledType(ArgumentType argumentType) {
		String ret;

		switch(argumentType) {
			case SINT32:
				ret = "Int";
				break;
			case SINT64:
				ret = "Long";
				break;
			case SINT128:
				ret = "BigInteger";
				break;
			case SFD568:
				ret = "Long";
				break;
			case SFD160:
				ret = "BigInteger";
				break;
			case SFB32:
				ret = "Float";
				break;
			case SFB64:
				ret = "Double";
				break;
			case BOOLEAN:
				ret = "UNKNOWN_REGISTER_TYPE";
				break;
			case CHUNK:
				ret = "UNKNOWN_REGISTER_TYPE";
				break;
			case ALPHA:
				ret = "UNKNOWN_REGISTER_TYPE";
				break;
			default:
				throw new UnsupportedOperationException();
		}

		return ret;
	}

}
