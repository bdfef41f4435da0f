package com.cymevel.vcobol.bridge;

/**
 * The constants generated file code hands to a BridgeFile: how WRITE ... ADVANCING moves the
 * printer.
 */
public interface IOConstants {
    int ADVANCING_BEFORE = 0, ADVANCING_AFTER = 1, ADVANCING_BEFORE_PAGE = 2, ADVANCING_AFTER_PAGE = 3;
}
