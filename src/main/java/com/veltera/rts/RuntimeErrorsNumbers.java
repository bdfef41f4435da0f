package com.veltera.rts;

/**
 * Runtime error numbers raised through VelteraRuntimeException.
 */
public interface RuntimeErrorsNumbers {
}
