package com.veltera.rmi;

/**
 * Marks an object a GUI client serves to the runtime. The ZK client runs in the runtime's own
 * process, so its objects are called directly.
 */
public interface Remote {
}
