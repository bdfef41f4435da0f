/*
 * Wraps a ZKEntryField as a control: setStyle records the multiline, numeric and right-alignment
 * bits, and initialize then builds the field from them, so setStyle must run first. Later calls
 * for value, bounds, visibility and MAX-TEXT act on that field.
 */
package com.veltera.gui.client.zk;

/**
 * An entry field (a ZKEntryField: a text area with the MULTILINE style), its value the text.
 * MAX-TEXT (property 16) limits what may be typed.
 */
public class RemoteEntryField extends RemoteBaseGUIControl {
	private ZKEntryField field;
	private boolean multiline, numeric, right;

	public RemoteEntryField(GuiFactoryImpl gf) {
		super(gf);
	}

	public void initialize() {
		field = multiline ? new ZKEntryField(gf, true, "", 1, 1) : new ZKEntryField(gf, -1, null, '\0');
		field.setNumeric(numeric);
		field.setFont(parentWindow.getFont().getFont());
		guiComponent = field.getTextComponent();
		if (right) {
			field.setHorizontalAlignment("right");
		}
		intInitialize();
	}

	public void setStyle(int style, boolean unset) {
		// Style bits are 512 for multiline, 128 for numeric and 256 for right-aligned, so style
		// 640 gives a numeric text area.
		multiline = (style & 512) != 0;
		numeric = (style & 128) != 0;
		right = (style & 256) != 0;
	}

	public String getValue() {
		return field.getText();
	}

	public String setValue(String value) {
		// Trailing spaces are dropped, so "ab  " shows as "ab", and null shows as empty. The
		// argument is returned unchanged.
		field.setText(value == null ? "" : value.replaceAll(" +$", ""));
		return value;
	}

	public String setProp(Integer K, String value, int flags) {
		if (K.intValue() == 16) { // max text
			field.setMaxText(Integer.parseInt(value.trim()));
			return "1";
		}
		return super.setProp(K, value, flags);
	}

	public void setBounds(int x, int y, int w, int h) {
		width = w;
		height = h;
		field.setLocation(x, y);
		field.setSize(w, h);
		field.modifyBF();
	}

	public void setVisible(boolean b) {
		field.setVisible(b);
	}

	public String getType() {
		return multiline ? "text-area" : "entry-field";
	}
}
