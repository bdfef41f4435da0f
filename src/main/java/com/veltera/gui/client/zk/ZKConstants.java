package com.veltera.gui.client.zk;

/**
 * The constants of the ZK client's widgets.
 */
public interface ZKConstants {
}
