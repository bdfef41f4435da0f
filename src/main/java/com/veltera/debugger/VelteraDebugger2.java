/*
 * Extends the debugger member contract with one int-returning query method.
 */
package com.veltera.debugger;

public interface VelteraDebugger2 extends VelteraDebuggerMember {

    /**
     * Implementers must supply this alongside every VelteraDebuggerMember method.
     */
    public int velteraDebugRequired  ();

}
