package com.cymevel.vcobol.bridge;

/**
 * The constants generated file code hands to a BridgeFile: how WRITE ... ADVANCING moves the
 * printer, and the START conditions.
 */
public interface IOConstants {
    int ADVANCING_BEFORE = 0, ADVANCING_AFTER = 1, ADVANCING_BEFORE_PAGE = 2, ADVANCING_AFTER_PAGE = 3;
    int START_EQ = 0, START_GT = 1, START_GE = 2, START_LT = 3, START_LE = 4;
}
