package com.veltera.gui.client.zk;

import org.zkoss.zul.Checkbox;

/**
 * A check box drawn in a grid's cell: the renderer aligns it left when its column sets no
 * alignment.
 */
public class PicobolCheckbox extends Checkbox {
}
