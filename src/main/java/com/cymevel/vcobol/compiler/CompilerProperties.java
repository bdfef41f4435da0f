package com.cymevel.vcobol.compiler;

import com.cymevel.vcobol.RuntimeProperties;

/**
 * The compiler's product name, version and copyright: those of the product bundle the runtime
 * reads (com/cymevel/vcobol/runtime.properties).
 */
public class CompilerProperties {

	public static String getProductDisplayName() {
		return RuntimeProperties.getProductDisplayName();
	}

	public static String getFullVersionNumber() {
		return RuntimeProperties.getFullVersionNumber();
	}

	public static String getProductCopyright() {
		return RuntimeProperties.getProductCopyright();
	}
}
