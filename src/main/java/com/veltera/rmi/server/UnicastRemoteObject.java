package com.veltera.rmi.server;

/**
 * Base of an object a GUI client serves to the runtime; in the runtime's own process (the ZK
 * client) it is called directly and needs no export.
 */
public class UnicastRemoteObject {
}
