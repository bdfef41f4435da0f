package com.veltera.gui.client.zk;

import com.veltera.gui.ParamElementSize;
import com.veltera.gui.RemoteRecordAccept;

import java.awt.Rectangle;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.impl.XulElement;

/**
 * One control of a window on the ZK client. A subclass makes its ZK component in initialize():
 * guiComponent when a Picobol widget draws it, else component; the window places it, passes it
 * the server's properties by number (setProp) and reads back its value. Events go to the window,
 * which sends them to the server.
 */
public abstract class RemoteBaseGUIControl {
	protected GuiFactoryImpl gf;
	protected PicobolWidget guiComponent;
	protected HtmlBasedComponent component;
	protected RemoteDisplayWindow parentWindow;
	protected RemoteBaseGUIControl parent;
	protected int id;
	protected int width, height;
	protected boolean overlap;
	protected boolean enabled = true;
	protected int exceptionValue;
	private boolean renderer, editor;
	private String editValue;

	public RemoteBaseGUIControl(GuiFactoryImpl gf) {
		this.gf = gf;
	}

	/**
	 * The component that holds this control's children (a frame's, a tab's), else null.
	 */
	public Component getContainer() {
		return null;
	}

	/**
	 * The ZK component placed in the window.
	 */
	public HtmlBasedComponent getZKComponent() {
		return guiComponent != null ? (HtmlBasedComponent) guiComponent : component;
	}

	/**
	 * Puts the new component in the parent's container and gives it the bounds already set.
	 */
	protected void intInitialize() {
		HtmlBasedComponent c = getZKComponent();
		Component where = parent != null && parent.getContainer() != null ? parent.getContainer() : parentWindow.getContainer();
		c.setParent(where);
		if (width > 0 || height > 0) {
			setSize(width, height, false);
		}
		setEnabled(enabled);
	}

	public abstract void initialize();

	/**
	 * Tells the layout manager that the size changed: the window lays out again on its next resize.
	 */
	protected void updateLayoutManager() {
		if (parentWindow != null) {
			parentWindow.controlResized(this);
		}
	}

	public void displayProp() {
	}

	public float getDefaultHeight() {
		return 1;
	}

	public float getDefaultWidth() {
		return 10;
	}

	public int getGUIControlHeight(float v) {
		return Math.round(v * RemoteDisplayWindow.CELL_HEIGHT);
	}

	public int getGUIControlWidth(float v) {
		return Math.round(v * RemoteDisplayWindow.CELL_WIDTH);
	}

	public String getTitle() {
		return null;
	}

	public String getValue() {
		return null;
	}

	public String setValue(String value) {
		return value;
	}

	public void setTitle(String title) {
	}

	protected void intFocusGained(boolean tmpLostFocus) {
	}

	public boolean isSelfAct() {
		return false;
	}

	public boolean isInputField() {
		return false;
	}

	public void setBorder(boolean border) {
	}

	public void setElementAt(int[] values) {
	}

	/**
	 * Shows image repositoryID of the client (W$BITMAP's handle), frame x of width y.
	 */
	public void setImage(int x, int y, int repositoryID, int flags) {
	}

	/**
	 * Property K of the server: 15 is the exception value a control raises. "1" when handled, "0"
	 * when not.
	 */
	public String setProp(Integer K, String value, int flags) {
		if (K.intValue() == 15) {
			exceptionValue = Integer.parseInt(value.trim());
			return "1";
		}
		return "0";
	}

	/**
	 * Property K as text, item being a tree item or 0; null when the control has no such property.
	 */
	public String getProp(int K, int item) {
		return null;
	}

	public void setRowsCols(float rows, float cols) {
	}

	public void setRows(float v) {
	}

	public void setCols(float v) {
	}

	public void setStyle(int style, boolean unset) {
	}

	public void handleResponse(int aResponseId, RemoteRecordAccept rr) {
	}

	protected float paramgetDefaultWidth(ParamElementSize ps, int forCount) {
		return getDefaultWidth();
	}

	public abstract String getType();

	public void setSize(int w, int h, boolean keepRC) {
		width = w;
		height = h;
		HtmlBasedComponent c = getZKComponent();
		if (guiComponent != null) {
			guiComponent.setSize(w, h);
		} else if (c != null) {
			c.setWidth(w + "px");
			c.setHeight(h + "px");
		}
	}

	public void setBounds(int x, int y, int w, int h) {
		width = w;
		height = h;
		HtmlBasedComponent c = getZKComponent();
		if (guiComponent != null) {
			guiComponent.setBounds(x, y, w, h);
		} else if (c != null) {
			c.setStyle("position:absolute;" + (c.getStyle() != null ? c.getStyle().replaceAll("position:absolute;", "") : ""));
			c.setLeft(x + "px");
			c.setTop(y + "px");
			c.setWidth(w + "px");
			c.setHeight(h + "px");
		}
	}

	public Rectangle getBounds() {
		if (guiComponent != null) {
			return guiComponent.getBounds();
		}
		return new Rectangle(px(component.getLeft()), px(component.getTop()), width, height);
	}

	private static int px(String s) {
		return s == null ? 0 : (int) Float.parseFloat(s.replace("px", ""));
	}

	public void setEnabled(boolean b) {
		enabled = b;
		if (guiComponent != null) {
			guiComponent.setEnabled(b);
		} else if (component instanceof org.zkoss.zk.ui.ext.Disable) {
			((org.zkoss.zk.ui.ext.Disable) component).setDisabled(!b);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisible(boolean b) {
		if (getZKComponent() != null) {
			getZKComponent().setVisible(b);
		}
	}

	public PicobolWidget getComponent() {
		return guiComponent;
	}

	public XulElement getImageComponent() {
		return guiComponent != null ? (XulElement) guiComponent.getImageComponent() : null;
	}

	public boolean getEnabledRBGC() {
		return enabled;
	}

	public boolean usedToRender() {
		return renderer;
	}

	public boolean usedToEdit() {
		return editor;
	}

	/**
	 * Keeps the value an edit of a cell starts from, so that restoreCellEditing can put it back.
	 */
	public void startCellEditing() {
		editValue = getValue();
	}

	public void restoreCellEditing() {
		if (editValue != null) {
			setValue(editValue);
		}
	}

	/**
	 * Sends an event of the control to the server.
	 */
	protected void sendEvent(int exception, short type, int data) {
		parentWindow.sendEvent(new RemoteRecordAccept(id, exception, type, data));
	}

	public void destroy() {
		HtmlBasedComponent c = getZKComponent();
		if (guiComponent != null) {
			guiComponent.destroy();
		}
		if (c != null) {
			c.detach();
		}
		guiComponent = null;
		component = null;
	}
}
