package com.cymevel.vcobol.compiler;

/**
 * Sets the compiler up for the vCOBOL product before its first use. The product's name and
 * version come from its bundle through CompilerProperties; nothing else needs setting.
 */
public class VCobolProduct {

	public static void configure() {
	}
}
