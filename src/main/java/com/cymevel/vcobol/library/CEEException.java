package com.cymevel.vcobol.library;

/**
 * A condition of a CEE routine, given back in its feedback code.
 */
public class CEEException extends Exception {

    private final int severity;
    private final int messageNumber;

    public CEEException(int severity, int messageNumber) {
        super("CEE severity " + severity + " message " + messageNumber);
        this.severity = severity;
        this.messageNumber = messageNumber;
    }

    public int getSeverity() {
        return severity;
    }

    public int getMessageNumber() {
        return messageNumber;
    }
}
