package com.cymevel.vcobol.debug;

/**
 * Thrown when a variable cannot be resolved.
 */
public class UnknownVariableException extends Exception
{

}
