/*
 * Writes an edited field by walking formatString one character per byte: B, / and 0 store space,
 * slash and zero, while X, A and 9 take the next source byte, or a space once the source runs out.
 * For example, format "XX/XX" with "1234" gives "12/34".
 */
package com.cymevel.vcobol.bridge;

import com.cymevel.vcobol.memory.Chunk;

/**
 * Exposes an alphanumeric edited region of a Chunk as an ICobolVar
 */
public class BridgeICobolVarAlphaEdited extends BridgeICobolVar {

	public final byte C_SPACE = 0x20;
    public final byte C_SLASH = 0x2f;
	public final byte C_0 = 0x30;
	
	private final String formatString;

	public BridgeICobolVarAlphaEdited(Chunk ch, int off, int len, String pformatString) {
		super(ch, off, len);
		this.formatString = pformatString;
	}
	
	@Override
	public int getType() {
		return 20;
	}
	
	@Override
	public boolean set(byte[] bytes, int ofs, int len, boolean filling) {
		int vIdx = 0;
		int i = offset;
		for (int j = 0; j < length; j++) {
			// formatString needs at least length chars; any other character leaves its byte
			// unchanged.
			switch(formatString.charAt(j)) {
				case 'B':
					chunk.putByte(i, C_SPACE);
					break;
				case '/':
					chunk.putByte(i, C_SLASH);
					break;
                case '0':
                    chunk.putByte(i, C_0);
                    break;
				case 'X':
				case 'A':
				case '9':
					if (vIdx < len) {
						chunk.putByte(i, bytes[ofs + vIdx]);
						vIdx++;
					} else {
						chunk.putByte(i, C_SPACE);
					}
					break;
			}
			i++;
		}

		// True when source bytes were left over, as with "12345" into "XX/XX".
		return vIdx < len;
	}
}
