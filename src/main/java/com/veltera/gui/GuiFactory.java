/*
 * Declares the operations callers reach through this remote interface: windows, toolbars, message
 * boxes and menus, fonts, printing, console input and output, colors, images, files, cursor,
 * sound, keyboard and mouse state, screen metrics and running commands. Every method except
 * serverPrintDialog declares IOException, so each call can fail in transport. The two string
 * constants are the operation tags that setProperties dispatches on in AbstractGuiFactoryImpl.
 */
package com.veltera.gui;

import com.veltera.rmi.Remote;
import com.veltera.rts.print.RemoteSpoolPrinter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.io.IOException;
import java.util.Hashtable;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

public interface GuiFactory extends Remote {
	public final String rcsid = "$Id: GuiFactory.java,v 1.31 2008/09/05 13:50:09 devone Exp $";
	/**
	 * Type tag for a modifyKey entry in the null-character-separated type, key and value triples
	 * that setProperties reads.
	 */
	String METH_MODIFY_KEY = "K";
	/**
	 * Type tag for a setProperty entry in the same triples; AbstractGuiFactoryImpl reports any
	 * other tag on standard error and skips it.
	 */
	String METH_SET_PROPERTY = "P";
	
	RemoteContainer getMenuManager() throws java.io.IOException;
	RemoteContainer getDisplayWindow(Events ev, int objid) throws java.io.IOException;
	RemoteContainer getDisplayWindow(Events ev, int objid, int pflag) throws java.io.IOException;
	RemoteContainer getSubWindow(int objid) throws java.io.IOException;
	RemoteContainer getDisplayToolbar(Events ev, int objid) throws java.io.IOException;
	RemoteContainer getMessageBox(Events ev, int type, int buttons, String title, String msg, int x, int y, int labels) throws java.io.IOException;
	void exit() throws java.io.IOException;
	void exit(String msg) throws java.io.IOException;
	void exitGUI() throws java.io.IOException;
	/**
	 * Font lookup takes either an attribute table or a family, style and size. Each form can also
	 * take an object id and a screen resolution, and the result is a handle that answers metrics
	 * remotely.
	 */
	RemoteFontComponent getFont(Hashtable map, boolean fixedPitch) throws java.io.IOException;
	RemoteFontComponent getFont(Hashtable map, int objid, int screenRes, boolean fixedPitch) throws java.io.IOException;
	RemoteFontComponent getFont(String family, int style, float size, boolean fixedPitch) throws java.io.IOException;
	RemoteFontComponent getFont(String family, int style, float size, int objid, int screenRes, boolean fixedPitch)  throws java.io.IOException;
	RemoteFontComponent chooseFont(int objid) throws java.io.IOException;
	String createFont(int count, byte[] ftdata) throws IOException;
	RemoteSpoolPrinter getSpoolPrinter() throws IOException;
	public RemoteSpoolPrinter getSpoolPrinter(boolean duplex, boolean tumble, boolean reverse, String printerName, boolean disableStdOut) throws IOException;
	PrintService serverPrintDialog(GraphicsConfiguration graphicsConfiguration,int posx,int posy,
			PrintService[] services, PrintService defaultService,
			DocFlavor flavor, PrintRequestAttributeSet attributes); 
	void displayUponSysOut(boolean nashellcaller, String msg) throws IOException;
	void displayUponSysOut(boolean nashellcaller, String msg, boolean beisc) throws IOException;
	String acceptFromSysIn() throws IOException;
	void acceptOmitted() throws IOException;
	void showError(String title, String msg, int errorcode) throws IOException;
	Color getColor(int id) throws IOException;
	boolean setColor(int id, int red, int green, int blue) throws IOException;
	boolean setUserColor(int usercolor, int color) throws IOException;
	Color chooseColor(int x, int y, int initColor, int flags) throws IOException;
	void setUserGray(boolean usergray) throws IOException;
	void setUserWhite(boolean userwhite) throws IOException;
	/**
	 * In AbstractGuiFactoryImpl, kbd_case with upper, lower or both sets the keyboard case flags,
	 * and any other value returns false; all other keys go to the virtual keyboard.
	 */
	boolean modifyKey(String key, String value) throws IOException;
	void modifyMessage(String key, String value) throws IOException;
	/**
	 * Value is a null-separated run of type, key and value triples tagged with the constants
	 * above.
	 */
	void setProperties(String value) throws IOException;
	Font getFont(Hashtable map) throws IOException;
	Dimension getScreenSize() throws IOException;
	Insets getScreenInsets() throws IOException;
	RemoteImage loadImage(byte[] data) throws IOException;
	RemoteImage loadImage(SerializableImage si) throws IOException;
	byte[] videoCapture(int size, String xpmName, String defext) throws IOException;
	RemoteFile getRemoteFile(String filename) throws IOException;
	RemoteFileDialog getRemoteFileDialog() throws IOException;
	boolean setCursor(int cursorByte, int context, SerializableImage cursorImage) throws IOException;
	boolean playSound(byte[] soundData, int context) throws IOException;
	ClientCall getClientCall() throws IOException;
	void setHintsOn(int hintObj) throws IOException;
	void setHintsOff(int hintObj) throws IOException;
	void setFieldsUnboxed(boolean fieldsUnboxed) throws IOException;
	void setColumnSeparation(int columnSeparation) throws IOException;
	void setMenubarDefaultKeyboardActionsEnabled(boolean b) throws IOException;
	void setDefaultLightWeightPopupEnabled(boolean b) throws IOException;
	void enableKeyboard(int status) throws IOException;
	int getNumColors() throws IOException;
	boolean getInputStatus() throws IOException;
	/**
	 * Returns mouse position and button state in a MouseInfo, which writes its own fields on
	 * serialization.
	 */
	public MouseInfo getMouseStatus(int p) throws IOException;
	void setDefaultIcon(boolean set) throws IOException;
	void setProperty(String key, String value) throws IOException;
	/**
	 * environ is a table of name and value pairs; in AbstractGuiFactoryImpl a null name ends it.
	 * The result is the command's status: 0 when not waiting, or 255 when writing to the shell
	 * fails.
	 */
	int execCmdFromServer(String cmd, String[] argv, String environ[][], boolean wait) throws IOException;
}
