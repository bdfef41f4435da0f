/*
 * Builds Java statements that copy bytes from one chunk to another. There are three forms: copyN
 * with the size in the method name, and copyMedium or copyLarge with the size as a final argument.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.peer.CopyCodeGeneratorPeer;

public class JavaCopyCodeGeneratorPeer implements CopyCodeGeneratorPeer {
	
	/**
	 * The size becomes part of the method name, so size 4 gives "to.copy4(p,from,q);".
	 */
	public String getCopyNString(String toChunkName, String toPos, String fromChunkName, String fromPos, int size) {
		return toChunkName + ".copy" + size + "(" + toPos + "," + fromChunkName + "," + fromPos + ");";
	}

	public String getCopyMediumString(String toChunkName, String toPos, String fromChunkName, String fromPos, int size) {
		return toChunkName + ".copyMedium(" + toPos + "," + fromChunkName + "," + fromPos + "," + size + ");";
	}
	
	public String getCopyLargeString(String toChunkName, String toPos, String fromChunkName, String fromPos, int size) {
		return toChunkName + ".copyLarge(" + toPos + "," + fromChunkName + "," + fromPos + "," + size + ");";
	}
	
	/**
	 * This overload takes the size as source text, so the length can be an expression in the
	 * emitted code rather than a constant.
	 */
	public String getCopyLargeString(String toChunkName, String toPos, String fromChunkName, String fromPos, String size) {
		return toChunkName + ".copyLarge(" + toPos + "," + fromChunkName + "," + fromPos + "," + size + ");";
	}

}
