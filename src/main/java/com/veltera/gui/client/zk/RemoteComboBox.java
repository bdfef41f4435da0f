package com.veltera.gui.client.zk;

import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;

/**
 * A combo box: ITEM-TO-ADD (property 1) adds an item; its value is the text of the item chosen.
 * Given a value, it shows the item of that text, else the first item the value begins (so "0"
 * shows "0:Default"). DROP-LIST lets only an item be chosen.
 */
public class RemoteComboBox extends RemoteBaseGUIControl {
	private Combobox combo;
	private boolean dropList;

	public RemoteComboBox(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = combo = new Combobox();
		combo.setReadonly(dropList);
		combo.setSclass("veltera_combobox");
		intInitialize();
	}

	public void setStyle(int style, boolean unset) {
		dropList = (style & 1024) != 0;
	}

	public String setProp(Integer K, String value, int flags) {
		if (K.intValue() == 1) { // item to add
			combo.appendItem(value.trim());
			return String.valueOf(combo.getItemCount());
		}
		return super.setProp(K, value, flags);
	}

	public String getValue() {
		return combo.getValue();
	}

	public String setValue(String value) {
		String v = value == null ? "" : value.trim();
		Comboitem found = null;
		for (Comboitem i : combo.getItems()) {
			if (i.getLabel().equals(v)) {
				found = i;
				break;
			}
			if (found == null && !v.isEmpty() && i.getLabel().startsWith(v)) {
				found = i;
			}
		}
		combo.setSelectedItem(found);
		if (found == null) {
			combo.setValue(dropList ? "" : v);
		}
		return value;
	}

	public String getType() {
		return "combo-box";
	}
}
