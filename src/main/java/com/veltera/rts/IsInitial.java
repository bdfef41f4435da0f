package com.veltera.rts;

/**
 * A program with the INITIAL attribute: it is in its initial state each time it is called.
 */
public interface IsInitial {
}
