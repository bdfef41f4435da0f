/*
 * GOBACK generator for the Java target that uses AbstractGobackCodeGenerator unchanged.
 */
package com.cymevel.vcobol.compiler.java;

import com.cymevel.vcobol.compiler.AbstractGobackCodeGenerator;

public class GobackCodeGenerator extends AbstractGobackCodeGenerator {

}
