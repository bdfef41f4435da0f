package com.cymevel.vcobol.bridge;

/**
 * Helpers of generated file code: WRITE ... ADVANCING of a positioning item, whose first
 * character is a carriage control ('1' a new page, ' ' one line, '0' two, '-' three, '+' none).
 */
public final class BridgeRuntime {

    private BridgeRuntime() {
    }

    public static int vsPositioningType(String positioning) {
        return positioning.startsWith("1") ? IOConstants.ADVANCING_AFTER_PAGE : IOConstants.ADVANCING_AFTER;
    }

    public static int vsPositioningLines(String positioning) {
        switch (positioning.isEmpty() ? ' ' : positioning.charAt(0)) {
        case '0':
            return 2;
        case '-':
            return 3;
        case '+':
        case '1':
            return 0;
        default:
            return 1;
        }
    }
}
