/*
 * Builds the Java statement text "to.add_DU_DU(toPos, toLen, from, fromPos, fromLen);" by
 * inserting each argument exactly as given.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.peer.AdditionCodeGeneratorPeer;

public class JavaAdditionCodeGeneratorPeer implements AdditionCodeGeneratorPeer {
	
	public String getAddDUDUString(String toChunkName, String toChunkPosition, String toChunkLength, String fromChunkName, String fromChunkPosition, String fromChunkLength) {
		return toChunkName + ".add_DU_DU(" + toChunkPosition + ", " + toChunkLength + ", " + fromChunkName + ", " + fromChunkPosition + ", " + fromChunkLength + ");";
	}

}
