/*
 * Adapts ZKEntryField to the PicobolWidget interface through constructors for edited, numeric,
 * password, read-only and proposal-list fields. Each constructor passes a base variant to the
 * superclass and then applies the length, read-only, numeric or secure settings. Active accept is
 * delegated to the superclass. Self-act is fixed at false. Visibility and style class are read
 * from or applied to the inner textComponent.
 */
package com.veltera.gui.client.zk;

import java.util.Vector;

import org.zkoss.zk.ui.Component;

public class PicobolEntryField extends ZKEntryField implements PicobolWidget {
	public PicobolEntryField(GuiFactoryImpl glf, int len, String edt,
			char nonFillValue, boolean convNumeric) {
		// The superclass receives a length of 0; the real limit is applied through setMaxText
		// right after.
		super(glf, 0, edt, nonFillValue);
		setMaxText(len);
		setNumeric(convNumeric);
	}

	public PicobolEntryField(GuiFactoryImpl glf, boolean isReadOnly,
			String fillValue, int totalLen, int decimalPart, boolean isSigned) {
		super(glf, false, true);
		setReadOnly(isReadOnly);
		// Only read-only state and the total length are applied here.
		setMaxText(totalLen);
	}

	public PicobolEntryField(GuiFactoryImpl glf, boolean isPassword) {
		super(glf, false);
		setSecure(isPassword);
	}

	public PicobolEntryField(GuiFactoryImpl glf, Vector arrayElements,
			boolean deeptrim, int xPosition, int yPosition, boolean readOnly) {
		super(glf, true, arrayElements, false, 0, 0);
		setReadOnly(readOnly);
		// Marks the field as a proposal list exactly when an element vector was given.
		isProposal = arrayElements != null;
	}

	public PicobolEntryField(GuiFactoryImpl glf, boolean isReadOnly,
			boolean isPassword) {
		super(glf, false);
		setReadOnly(isReadOnly);
		setSecure(isPassword);
	}

    public boolean isProposal = false;

	public void setActiveAccept(boolean flg) {
		super.setActiveAccept(flg);
	}	

	public boolean getActiveAccept() {
		return super.getActiveAccept();
	}
	
	/**
	 * Self-act is not kept for entry fields; getSelfAct always returns false.
	 */
	public void setSelfAct(boolean flg) {		
	}	

	public boolean getSelfAct() {
		return false;
	}
	
	public boolean isVisible() {
		// Visibility reflects the wrapped text component, not this wrapper.
		return textComponent.isVisible();
	}

	public void setFontCmp(LocalFontCmp font) {
		
	}

	public Component getImageComponent() {
		return null;
	}

	public void destroy() {

	}
	
	public void setZclass(String zc) {
		// The style class is applied to the wrapped text component.
		textComponent.setZclass(zc);
	}
	
}
