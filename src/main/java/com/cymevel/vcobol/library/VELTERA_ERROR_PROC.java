package com.cymevel.vcobol.library;

/**
 * The same as VCOBOL_ERROR_PROC.
 */
public class VELTERA_ERROR_PROC extends VCOBOL_ERROR_PROC {
}
