package com.veltera.gui.client.zk;

import org.zkoss.zul.Listitem;

/**
 * A list box (a PicobolListBox): ITEM-TO-ADD (property 1) adds an item; its value is the text of
 * the item selected.
 */
public class RemoteListBox extends RemoteBaseGUIControl {
	private PicobolListBox list;

	public RemoteListBox(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		guiComponent = list = new PicobolListBox(gf, this, false, false, false);
		intInitialize();
	}

	public String setProp(Integer K, String value, int flags) {
		if (K.intValue() == 1) { // item to add
			return String.valueOf(list.addItem(value.trim()));
		}
		return super.setProp(K, value, flags);
	}

	public String getValue() {
		Listitem item = list.getSelectedItem();
		return item != null ? item.getLabel() : "";
	}

	public String setValue(String value) {
		String v = value == null ? "" : value.trim();
		list.clearSelection();
		for (Listitem item : list.getItems()) {
			if (item.getLabel().equals(v)) {
				list.setSelectedItem(item);
				break;
			}
		}
		return value;
	}

	public String getType() {
		return "list-box";
	}
}
