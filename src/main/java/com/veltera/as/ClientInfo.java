package com.veltera.as;

/**
 * The client of a thread run for a remote (application server) session; a stand-alone run has
 * none. CallRun hands it on to the threads it starts.
 */
public class ClientInfo {
}
