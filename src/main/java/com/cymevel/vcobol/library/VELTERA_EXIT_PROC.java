package com.cymevel.vcobol.library;

/**
 * The same as VCOBOL_EXIT_PROC.
 */
public class VELTERA_EXIT_PROC extends VCOBOL_EXIT_PROC {
}
