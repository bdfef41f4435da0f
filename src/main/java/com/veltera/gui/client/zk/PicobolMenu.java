/*
 * A ZK Menu with a block flag that stops changing once the menu is released.
 */
package com.veltera.gui.client.zk;

import org.zkoss.zul.Menu;

public class PicobolMenu extends Menu {

	private boolean block;
	private int mnemonic = -1;
	private boolean released;

	public PicobolMenu() {
		super();
	}

	public PicobolMenu(String label) {
		super(label);		
	}

	public void setBlock(boolean flg) {
		if (released)
			return;
		block = flg;
	}

	public boolean getBlock() {
		return block;
	}
	
	public void setReleased(boolean thestatus) {
		// Blocks first, then records the status. For example, setReleased(true) leaves block true
		// and ignores later setBlock(false); setReleased(false) also blocks but allows setBlock
		// again.
		setBlock(true);
		released = thestatus;
	}
}
