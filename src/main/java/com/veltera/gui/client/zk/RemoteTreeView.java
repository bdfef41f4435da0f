package com.veltera.gui.client.zk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zkoss.image.AImage;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Tree;
import org.zkoss.zul.Treecell;
import org.zkoss.zul.Treechildren;
import org.zkoss.zul.Treeitem;
import org.zkoss.zul.Treerow;

/**
 * A tree view. Its items are named by handles (from 1); its value is the handle of the item
 * selected. Properties: PARENT (3) and ITEM-TO-ADD (1, giving the new handle), then BITMAP-HANDLE
 * (14), HIDDEN-DATA (4) and HAS-CHILDREN (5) of the item added last or of the item named;
 * ITEM-TO-DELETE (2), NEXT-ITEM (7: 8 the first item, 3 the next, 6 the previous one of the item
 * named, giving its handle or 0), MASS-UPDATE (6), ACTION (10: 30 edits the label of the item
 * selected), MENU (21: its pop-up menu), ITEM-TEXT (8).
 * Events: 16411 before the selection changes and 16412 after; 16392 when a label edit begins,
 * 16393 with the new label, 16394 when it ends; 16428 on a double click. The program's answer
 * (property 23, its event action for the event type given) of 4 refuses the change.
 */
public class RemoteTreeView extends RemoteBaseGUIControl {
	private Tree tree;
	private final Map<Integer, Treeitem> items = new HashMap<>();
	private final Map<Integer, String> hidden = new HashMap<>();
	private int lastHandle, parentHandle, lastAdded;
	private Treeitem selected, editing;
	private String oldLabel;

	public RemoteTreeView(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		component = tree = new Tree();
		tree.setSclass("veltera_tree");
		tree.appendChild(new Treechildren());
		// the Delete key raises what the setting key.delete names (-2 asks the runtime)
		tree.setCtrlKeys("#del");
		tree.addEventListener(Events.ON_CTRL_KEY, e -> sendEvent(-2, (short) 0, 0));
		tree.addEventListener(Events.ON_SELECT, e -> {
			Treeitem i = tree.getSelectedItem();
			if (i != null && i != selected && editing == null) {
				sendEvent(0, (short) 16411, handle(i));
			}
		});
		intInitialize();
	}

	private static int handle(Treeitem i) {
		return i == null ? 0 : (Integer) i.getValue();
	}

	private Treeitem item(int flags) {
		return flags != 0 ? items.get(flags) : items.get(lastAdded);
	}

	private Treecell cell(Treeitem i) {
		return (Treecell) i.getTreerow().getFirstChild();
	}

	private String next(Treeitem i, int how) {
		List<?> siblings = i == null ? tree.getTreechildren().getChildren() : i.getParent().getChildren();
		int n = i == null ? -1 : siblings.indexOf(i);
		switch (how) {
		case 8:
			n = 0;
			break;
		case 3:
			n++;
			break;
		case 6:
			n--;
			break;
		default:
			return "0";
		}
		return n >= 0 && n < siblings.size() ? String.valueOf(handle((Treeitem) siblings.get(n))) : "0";
	}

	public String setProp(Integer K, String value, int flags) {
		Treeitem i;
		switch (K.intValue()) {
		case 3: // parent
			parentHandle = Integer.parseInt(value.trim());
			return "1";
		case 1: // item to add
			Treeitem p = items.get(parentHandle);
			Treechildren under = p == null ? tree.getTreechildren() : p.getTreechildren();
			if (under == null) {
				p.appendChild(under = new Treechildren());
			}
			i = new Treeitem();
			i.setValue(lastAdded = ++lastHandle);
			Treerow row = new Treerow();
			row.appendChild(new Treecell(value.trim()));
			i.appendChild(row);
			under.appendChild(i);
			items.put(lastAdded, i);
			i.addEventListener(Events.ON_DOUBLE_CLICK, e -> sendEvent(0, (short) 16428, handle((Treeitem) e.getTarget())));
			return String.valueOf(lastAdded);
		case 2: // item to delete
			i = items.remove(Integer.parseInt(value.trim()));
			if (i != null) {
				Treeitem gone = i;
				items.values().removeIf(x -> Components.isAncestor(gone, x));
				if (selected != null && Components.isAncestor(i, selected)) {
					selected = null;
				}
				i.detach();
			}
			return "1";
		case 4: // hidden data
			hidden.put(handle(item(flags)), value.trim());
			return "1";
		case 5: // has children
		case 6: // mass update
			return "1";
		case 7: // next item
			return next(flags != 0 ? items.get(flags) : null, Integer.parseInt(value.trim()));
		case 14: // bitmap handle
			LocalImage img = (LocalImage) gf.getClient().getId(Integer.parseInt(value.trim()));
			AImage a = img != null ? img.getAImage() : null;
			if (a != null && item(flags) != null) {
				cell(item(flags)).setImageContent(a);
			}
			return "1";
		case 10: // action
			if (Integer.parseInt(value.trim()) == 30 && selected != null) {
				editLabel(selected);
			}
			return "1";
		case 21: // pop-up menu
			tree.setContext(RemoteMenuManager.get(gf).getPopup(Integer.parseInt(value.trim())));
			return "1";
		case 23: // the program's answer to an event
			answer(Integer.parseInt(value.trim()), flags);
			return "1";
		default:
			return super.setProp(K, value, flags);
		}
	}

	public String getProp(int K, int item) {
		Treeitem i = items.get(item);
		switch (K) {
		case 4:
			return hidden.getOrDefault(item, "0");
		case 8:
			return i == null ? "" : cell(i).getLabel();
		default:
			return null;
		}
	}

	private void answer(int action, int eventType) {
		Treeitem now = tree.getSelectedItem();
		if (eventType == 16411) {
			if (action == 4) {
				tree.setSelectedItem(selected);
			} else {
				selected = now;
				sendEvent(0, (short) 16412, handle(now));
			}
		} else if (eventType == 16393 && editing != null) {
			Treeitem i = editing;
			editing = null;
			if (action == 4) {
				cell(i).setLabel(oldLabel);
			}
			sendEvent(0, (short) 16394, handle(i));
		}
	}

	/**
	 * Edits the label of item i in place: Enter ends the edit with the new label, Escape keeps the
	 * old one.
	 */
	private void editLabel(Treeitem i) {
		editing = i;
		Treecell c = cell(i);
		oldLabel = c.getLabel();
		Textbox t = new Textbox(oldLabel.trim());
		t.setSclass("veltera_tree_edit");
		c.appendChild(t);
		c.setLabel("");
		t.setFocus(true);
		t.addEventListener(Events.ON_OK, e -> {
			c.setLabel(t.getValue());
			t.detach();
			sendEvent(0, (short) 16393, handle(i));
		});
		t.addEventListener(Events.ON_CANCEL, e -> {
			c.setLabel(oldLabel);
			t.detach();
			editing = null;
			sendEvent(0, (short) 16394, handle(i));
		});
		sendEvent(0, (short) 16392, handle(i));
	}

	public String getValue() {
		return String.valueOf(handle(selected));
	}

	public String setValue(String value) {
		selected = items.get(Integer.parseInt(value.trim()));
		tree.setSelectedItem(selected);
		return value;
	}

	public String getType() {
		return "tree-view";
	}
}
