/*
 * Keeps one menu model per GuiFactoryImpl: addControl registers each menu as a list of Items keyed
 * by id, and setTitle, setProp and setEnabled fill in an Item by its id. getMenubar and getPopup
 * build fresh ZK components from a menu's list on each call, descending into submenus by their
 * menu id. Every Menuitem built is remembered in its Item, so later bitmap and enabled changes
 * reach menus already on screen.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.RemoteContainer;
import com.veltera.gui.RemoteRecordAccept;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.image.AImage;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Menubar;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Menuseparator;

/**
 * The menus of a client (W$MENU): a menu is a control of type "menu", its items controls of type
 * "menu-item" under it (style 256 a separator) with their title, exception value (property 15),
 * submenu (property 22), bitmap (property 14) and enabled state. A menu is shown as the menu bar
 * of a window or as the pop-up menu of a control; choosing an item raises its exception value in
 * the window opened last.
 */
public class RemoteMenuManager implements RemoteContainer {
	/**
	 * Shared across threads; get is synchronized, so each factory gets exactly one manager.
	 */
	private static final Map<GuiFactoryImpl, RemoteMenuManager> managers = new HashMap<>();
	private final GuiFactoryImpl gf;
	private final Map<Integer, List<Item>> menus = new HashMap<>();
	private final Map<Integer, Item> items = new HashMap<>();

	private static class Item {
		String title = "";
		int exception, submenu;
		boolean separator, enabled = true;
		AImage image;
		/**
		 * Every Menuitem built for this item, across all bars and pop-ups, so that property 14 and
		 * setEnabled can update them in place.
		 */
		final List<Menuitem> shown = new ArrayList<>();
	}

	private RemoteMenuManager(GuiFactoryImpl gf) {
		this.gf = gf;
	}

	public static synchronized RemoteMenuManager get(GuiFactoryImpl gf) {
		return managers.computeIfAbsent(gf, RemoteMenuManager::new);
	}

	public int getTheObjectId() {
		return 0;
	}

	public void addControl(int id, int parentId, String type, int style) {
		if (type.equals("menu")) {
			menus.put(id, new ArrayList<>());
		} else {
			Item i = new Item();
			i.separator = (style & 256) != 0;
			items.put(id, i);
			// An item must follow its menu: parentId has to be a menu id already added, or
			// menus.get returns null here.
			menus.get(parentId).add(i);
		}
	}

	public Menubar getMenubar(int menu) {
		Menubar bar = new Menubar();
		for (Item i : menus.get(menu)) {
			// An item with a submenu becomes a PicobolMenu whose pop-up is built recursively from
			// that submenu's items.
			if (i.submenu != 0) {
				PicobolMenu m = new PicobolMenu(i.title);
				m.appendChild(getPopup(i.submenu));
				bar.appendChild(m);
			} else {
				bar.appendChild(menuitem(i));
			}
		}
		return bar;
	}

	public Menupopup getPopup(int menu) {
		Menupopup popup = new Menupopup();
		for (Item i : menus.get(menu)) {
			if (i.separator) {
				popup.appendChild(new Menuseparator());
			} else if (i.submenu != 0) {
				PicobolMenu m = new PicobolMenu(i.title);
				m.appendChild(getPopup(i.submenu));
				popup.appendChild(m);
			} else {
				popup.appendChild(menuitem(i));
			}
		}
		// A pop-up that is not yet on a page is attached to the current window's container, if a
		// window is open.
		if (popup.getPage() == null && RemoteDisplayWindow.getCurrent(gf) != null) {
			popup.setParent(RemoteDisplayWindow.getCurrent(gf).getContainer());
		}
		return popup;
	}

	private Component menuitem(Item i) {
		Menuitem mi = new Menuitem(i.title);
		mi.setDisabled(!i.enabled);
		if (i.image != null) {
			mi.setImageContent(i.image);
		}
		// The current window is looked up when the item is clicked, not when the menu is built,
		// and it receives the item's exception value.
		mi.addEventListener(Events.ON_CLICK, e -> RemoteDisplayWindow.getCurrent(gf).sendEvent(new RemoteRecordAccept(0, i.exception, (short) 0)));
		i.shown.add(mi);
		return mi;
	}

	public void setBounds(int id, float line, float col, float lines, float size, boolean cells) {
	}

	/**
	 * The title without its mnemonic marker "&".
	 */
	public void setTitle(int id, String title) {
		// Only the first "&" followed by a character is removed: "&File" becomes "File", and
		// "A&&B" becomes "A&B".
		items.get(id).title = title.trim().replaceFirst("&(.)", "$1");
	}

	public String setProp(int id, int key, String value, int item) {
		Item i = items.get(id);
		switch (key) {
		case 15:
			i.exception = Integer.parseInt(value.trim());
			return "1";
		case 22:
			i.submenu = Integer.parseInt(value.trim());
			return "1";
		case 14:
			// The value is a client object id. If it names no image, the image is cleared,
			// including on items already shown.
			LocalImage img = (LocalImage) gf.getClient().getId(Integer.parseInt(value.trim()));
			i.image = img != null ? img.getAImage() : null;
			for (Menuitem mi : i.shown) {
				mi.setImageContent(i.image);
			}
			return "1";
		// Other keys are not handled and return "0".
		default:
			return "0";
		}
	}

	public String getProp(int id, int key, int item) {
		return null;
	}

	public void setValue(int id, String value) {
	}

	public String getValue(int id) {
		return null;
	}

	public void setEnabled(int id, boolean enabled) {
		Item i = items.get(id);
		i.enabled = enabled;
		for (Menuitem mi : i.shown) {
			mi.setDisabled(!enabled);
		}
	}

	public void show() {
	}

	public RemoteRecordAccept accept() {
		return null;
	}
}
