package com.cymevel.vcobol.library;

/**
 * The same as CEEGMT.
 */
public class CEEUTC extends CEEGMT {
}
