package com.veltera.types;

/**
 * Bytes of the characters that editing inserts.
 */
public interface EncBytes {
    byte C_0 = '0';
    byte C_SLASH = '/';
    byte C_SPACE = ' ';
}
