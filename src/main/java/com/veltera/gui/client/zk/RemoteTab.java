/*
 * Wraps a ZK Tabbox whose Tabs and Tabpanels are kept in step: each added tab gets an empty panel,
 * and a deletion removes both at the same index. last remembers the tab added most recently, for
 * the bitmap property.
 */
package com.veltera.gui.client.zk;

import org.zkoss.image.AImage;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Tabpanels;
import org.zkoss.zul.Tabs;

/**
 * A tab control: TAB-TO-ADD (property 11) adds a tab, TAB-TO-DELETE (13) removes tab n (from 1),
 * BITMAP-HANDLE (14) puts an image on the tab added last.
 */
public class RemoteTab extends RemoteBaseGUIControl {
	private Tabbox box;
	private Tab last;

	public RemoteTab(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = box = new Tabbox();
		box.appendChild(new Tabs());
		box.appendChild(new Tabpanels());
		box.setSclass("veltera_tab");
		intInitialize();
	}

	public String setProp(Integer K, String value, int flags) {
		switch (K.intValue()) {
		case 11: // tab to add
			last = new Tab(value.trim());
			box.getTabs().appendChild(last);
			box.getTabpanels().appendChild(new Tabpanel());
			// The first tab added becomes selected, so getValue gives 1 rather than 0 once any tab
			// exists.
			if (box.getSelectedTab() == null) {
				box.setSelectedTab(last);
			}
			// Returns the new tab count, which is also the new tab's 1-based number.
			return String.valueOf(box.getTabs().getChildren().size());
		case 13: // tab to delete
			// Tab numbers start at 1, so value 2 removes the second tab. Out-of-range numbers are
			// ignored but still return "1".
			int n = Integer.parseInt(value.trim()) - 1;
			if (n >= 0 && n < box.getTabs().getChildren().size()) {
				box.getTabs().getChildren().get(n).detach();
				box.getTabpanels().getChildren().get(n).detach();
			}
			return "1";
		case 14: // bitmap handle
			LocalImage img = (LocalImage) gf.getClient().getId(Integer.parseInt(value.trim()));
			AImage a = img != null ? img.getAImage() : null;
			if (last != null && a != null) {
				last.setImageContent(a);
			}
			return "1";
		default:
			return super.setProp(K, value, flags);
		}
	}

	public String getValue() {
		return String.valueOf(box.getSelectedIndex() + 1);
	}

	public String getType() {
		return "tab";
	}
}
