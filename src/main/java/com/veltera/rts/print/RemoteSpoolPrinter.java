package com.veltera.rts.print;

import com.veltera.rmi.Remote;

/**
 * The spool printer of the GUI client's side.
 */
public interface RemoteSpoolPrinter extends Remote {
}
