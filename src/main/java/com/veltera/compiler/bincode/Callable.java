package com.veltera.compiler.bincode;

/**
 * One compilation to binary code, run when called; its result is the compiler's exit code.
 */
public interface Callable extends java.util.concurrent.Callable<Object> {
}
