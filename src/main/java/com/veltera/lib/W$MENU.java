package com.veltera.lib;

import com.veltera.gui.GuiFactory;
import com.veltera.gui.RemoteContainer;
import com.veltera.gui.ScreenUtility;
import com.veltera.gui.server.ScrFactory;
import com.veltera.rts.Factory;
import com.veltera.rts.VelteraCall;
import com.veltera.rts.VelteraSystem;
import com.veltera.types.CobolVar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CALL "W$MENU" USING op, ...: the menus of the run unit on its GUI client.
 * 1 (a menu bar) and 26 (a pop-up menu) make a menu and give its handle; 3 adds to menu handle
 * an item (handle, position, flags, text, id [, submenu]; flags 256 a separator); 28 puts bitmap
 * (handle, id, bitmap, number, width) on the items of id; 10 shows menu handle as the menu bar of
 * the current window; 8 enables and 9 disables the items of id. The items of a menu's submenus
 * count as its own. The result is 1 when done, 0 when there is no such menu or item (or no GUI
 * client).
 */
public class W$MENU implements VelteraCall {
	/** The menus of a run unit: the items of each menu handle, as {control id, item id, submenu}. */
	private static class Menus {
		final Map<Integer, List<int[]>> items = new HashMap<>();
		int lastId;
	}

	public Object call(Object[] argv) {
		Menus m = (Menus) VelteraSystem.get(Menus.class);
		if (m == null) {
			VelteraSystem.set(Menus.class, m = new Menus());
		}
		GuiFactory gf = ScreenUtility.getGuiFactory();
		long result = 0;
		if (gf == null) {
			return Factory.getNumLiteral(result, 9, 0, true);
		}
		try {
			RemoteContainer mm = gf.getMenuManager();
			int op = arg(argv, 0);
			int handle = arg(argv, 1);
			switch (op) {
			case 1:
			case 26:
				result = ++m.lastId;
				m.items.put((int) result, new ArrayList<>());
				mm.addControl((int) result, 0, "menu", 0);
				break;
			case 3:
				if (m.items.containsKey(handle)) {
					int id = ++m.lastId, item = arg(argv, 5), sub = arg(argv, 6);
					mm.addControl(id, handle, "menu-item", arg(argv, 3));
					if (argv.length > 4) {
						mm.setTitle(id, argv[4].toString());
					}
					mm.setProp(id, 15, String.valueOf(item), 0);
					if (sub != 0) {
						mm.setProp(id, 22, String.valueOf(sub), 0);
					}
					m.items.get(handle).add(new int[] {id, item, sub});
					result = 1;
				}
				break;
			case 28:
				for (int id : items(m, handle, arg(argv, 2))) {
					mm.setProp(id, 14, String.valueOf(arg(argv, 3)), 0);
					result = 1;
				}
				break;
			case 10:
				if (m.items.containsKey(handle)) {
					ScrFactory.getGUIEnviroment().showMenu(handle);
					result = 1;
				}
				break;
			case 8:
			case 9:
				for (int id : items(m, handle, arg(argv, 2))) {
					mm.setEnabled(id, op == 8);
					result = 1;
				}
				break;
			}
		} catch (IOException e) {
			result = 0;
		}
		return Factory.getNumLiteral(result, 9, 0, true);
	}

	private static int arg(Object[] argv, int i) {
		return i < argv.length && argv[i] != null ? ((CobolVar) argv[i]).toint() : 0;
	}

	/**
	 * The control ids of the items of item id in menu handle and its submenus.
	 */
	private static List<Integer> items(Menus m, int handle, int item) {
		List<Integer> found = new ArrayList<>();
		for (int[] i : m.items.getOrDefault(handle, new ArrayList<>())) {
			if (i[1] == item) {
				found.add(i[0]);
			}
			if (i[2] != 0) {
				found.addAll(items(m, i[2], item));
			}
		}
		return found;
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
