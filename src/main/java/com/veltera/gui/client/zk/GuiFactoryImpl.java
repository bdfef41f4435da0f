/*
 * Puts a program's GUI requests onto ZK components of one page and desktop. Window-like requests
 * create display windows, toolbars, message boxes or open/save boxes bound to this factory. Fonts
 * and images are registered with the client to get an object id before they are returned. Colors,
 * messages and settings go to stores inherited from the base factory. Console output goes to
 * standard out and input comes from standard in. Many requests have no ZK counterpart here and
 * return null or false, or do nothing.
 */
package com.veltera.gui.client.zk;

import com.veltera.gui.Events;
import com.veltera.gui.MouseInfo;
import com.veltera.gui.RemoteContainer;
import com.veltera.gui.RemoteFile;
import com.veltera.gui.RemoteFileDialog;
import com.veltera.gui.RemoteFontComponent;
import com.veltera.gui.RemoteImage;
import com.veltera.gui.SerializableImage;
import com.veltera.gui.client.AbstractGuiFactoryImpl;
import com.veltera.rts.print.RemoteSpoolPrinter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.attribute.PrintRequestAttributeSet;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Page;
import org.zkoss.zul.Messagebox;

/**
 * The GUI client of a program that runs in a ZK page: its windows and controls are components of
 * the page. The program thread calls it while it holds the page's desktop.
 */
public class GuiFactoryImpl extends AbstractGuiFactoryImpl {
	/**
	 * Fixed at construction and exposed through the getters, so windows created with this factory
	 * work on the same desktop and page.
	 */
	private final Desktop desktop;
	private final Page page;
	/**
	 * Created on the first read and then reused, so lines the reader has buffered beyond the
	 * current one are not lost between calls.
	 */
	private BufferedReader sysin;

	public GuiFactoryImpl(Desktop desktop, Page page) {
		this.desktop = desktop;
		this.page = page;
	}

	public Desktop getDesktop() {
		return desktop;
	}

	public Page getPage() {
		return page;
	}

	/**
	 * The ZK mold of the controls, the setting "veltera.zk.mold".
	 */
	public String getCurrentMold() {
		// Falls back to "default" when the setting is absent, so isDefaultMold is true until
		// "veltera.zk.mold" is set to something else.
		return getCsProperty().get("veltera.zk.mold", "default");
	}

	public boolean isDefaultMold() {
		return "default".equals(getCurrentMold());
	}

	public RemoteContainer getMenuManager() throws IOException {
		return RemoteMenuManager.get(this);
	}

	public RemoteContainer getDisplayWindow(Events ev, int objid) throws IOException {
		// A plain display window is the three-argument form with pflag 0.
		return getDisplayWindow(ev, objid, 0);
	}

	public RemoteContainer getDisplayWindow(Events ev, int objid, int pflag) throws IOException {
		return new RemoteDisplayWindow(this, ev, objid, pflag);
	}

	public RemoteContainer getSubWindow(int objid) throws IOException {
		return null;
	}

	public RemoteContainer getDisplayToolbar(Events ev, int objid) throws IOException {
		// A toolbar is a display window flagged with TOOLBAR, so it is built by the same class.
		return new RemoteDisplayWindow(this, ev, objid, RemoteDisplayWindow.TOOLBAR);
	}

	public RemoteContainer getMessageBox(Events ev, int type, int buttons, String title, String msg, int x, int y,
			int labels) throws IOException {
		// Only type, buttons, title and message reach the box; the events, position and labels
		// arguments are not used.
		return new RemoteMessageBox(this, type, buttons, title, msg);
	}

	public void exit() throws IOException {
		exitGUI();
	}

	public void exit(String msg) throws IOException {
		// The message is printed before the GUI exits.
		displayUponSysOut(false, msg);
		exitGUI();
	}

	public RemoteFontComponent getFont(Hashtable map, boolean fixedPitch) throws IOException {
		// The fixedPitch argument is not passed on; the font is always built with false.
		return newFont(new LocalFontCmp(this, map, false));
	}

	public RemoteFontComponent getFont(Hashtable map, int objid, int screenRes, boolean fixedPitch) throws IOException {
		// Object id and screen resolution are ignored; the call is the same as the two-argument
		// form.
		return getFont(map, fixedPitch);
	}

	public RemoteFontComponent getFont(String family, int style, float size, boolean fixedPitch) throws IOException {
		return newFont(new LocalFontCmp(this, family, style, size, false, 0, 0));
	}

	public RemoteFontComponent getFont(String family, int style, float size, int objid, int screenRes,
			boolean fixedPitch) throws IOException {
		return getFont(family, style, size, fixedPitch);
	}

	private LocalFontCmp newFont(LocalFontCmp f) {
		// The font is built first and then registered, because the client assigns the id only to
		// an existing object; the font keeps that id so later calls can refer to it.
		f.setTheObjectId(getClient().setId(f));
		return f;
	}

	public Font getFont(Hashtable map) throws IOException {
		return new Font(map);
	}

	public RemoteFontComponent chooseFont(int objid) throws IOException {
		return null;
	}

	public String createFont(int count, byte[] ftdata) throws IOException {
		return null;
	}

	public RemoteSpoolPrinter getSpoolPrinter() throws IOException {
		return null;
	}

	public RemoteSpoolPrinter getSpoolPrinter(boolean duplex, boolean tumble, boolean reverse, String printerName,
			boolean disableStdOut) throws IOException {
		return null;
	}

	public PrintService serverPrintDialog(GraphicsConfiguration graphicsConfiguration, int posx, int posy,
			PrintService[] services, PrintService defaultService, DocFlavor flavor,
			PrintRequestAttributeSet attributes) {
		return null;
	}

	public void displayUponSysOut(boolean nashellcaller, String msg) throws IOException {
		System.out.println(msg);
	}

	public void displayUponSysOut(boolean nashellcaller, String msg, boolean beisc) throws IOException {
		System.out.println(msg);
	}

	/**
	 * Synchronized so that two threads reading at once create only one reader and do not
	 * interleave within a line; readLine returns null at end of input.
	 */
	public synchronized String acceptFromSysIn() throws IOException {
		if (sysin == null) {
			sysin = new BufferedReader(new InputStreamReader(System.in));
		}
		return sysin.readLine();
	}

	public void acceptOmitted() throws IOException {
	}

	public void showError(String title, String msg, int errorcode) throws IOException {
		// The error code is not shown; only the message and title reach the dialog.
		Messagebox.show(msg, title, Messagebox.OK, Messagebox.ERROR);
	}

	public Color getColor(int id) throws IOException {
		return getRemotePalette().getDefaultColor(id);
	}

	public boolean setColor(int id, int red, int green, int blue) throws IOException {
		// java.awt.Color throws IllegalArgumentException when a component lies outside 0 to 255,
		// so such values fail before the palette is touched.
		return getRemotePalette().setColor(id, new Color(red, green, blue));
	}

	public boolean setUserColor(int usercolor, int color) throws IOException {
		return false;
	}

	public Color chooseColor(int x, int y, int initColor, int flags) throws IOException {
		return null;
	}

	public void setUserGray(boolean usergray) throws IOException {
	}

	public void setUserWhite(boolean userwhite) throws IOException {
	}

	public void modifyMessage(String key, String value) throws IOException {
		getMessages().setProperty(key, value);
	}

	/**
	 * The image of the bytes (PNG, GIF, JPEG, BMP), held by the client under its id; null when
	 * they are no image.
	 */
	public RemoteImage loadImage(byte[] data) throws IOException {
		// ImageIO.read returns null when no installed reader recognizes the bytes, which becomes
		// the null result below; a read failure throws IOException instead.
		Image img = ImageIO.read(new ByteArrayInputStream(data));
		if (img == null) {
			return null;
		}
		// The raw bytes are kept next to the decoded image, and the image is registered like a
		// font.
		LocalImage li = new LocalImage(img, 0, data);
		li.setTheObjectId(getClient().setId(li));
		return li;
	}

	public RemoteImage loadImage(SerializableImage si) throws IOException {
		return null;
	}

	public byte[] videoCapture(int size, String xpmName, String defext) throws IOException {
		return null;
	}

	public RemoteFile getRemoteFile(String filename) throws IOException {
		return null;
	}

	public RemoteFileDialog getRemoteFileDialog() throws IOException {
		return new RemoteOpenSaveBox(this);
	}

	public boolean setCursor(int cursorByte, int context, SerializableImage cursorImage) throws IOException {
		return false;
	}

	public boolean playSound(byte[] soundData, int context) throws IOException {
		return false;
	}

	public void setHintsOn(int hintObj) throws IOException {
	}

	public void setHintsOff(int hintObj) throws IOException {
	}

	public void setMenubarDefaultKeyboardActionsEnabled(boolean b) throws IOException {
		// The menubar setting and the general default keyboard setting are one and the same.
		setDefaultKeyboardActionsEnabled(b);
	}

	public void setDefaultLightWeightPopupEnabled(boolean b) throws IOException {
	}

	public void enableKeyboard(int status) throws IOException {
	}

	public int getNumColors() throws IOException {
		return getRemotePalette().getNumColors();
	}

	public boolean getInputStatus() throws IOException {
		return false;
	}

	public MouseInfo getMouseStatus(int p) throws IOException {
		return null;
	}

	public void setProperty(String key, String value) throws IOException {
		// Writes to the store that getCurrentMold reads, so setting "veltera.zk.mold" here changes
		// the mold reported afterwards.
		getCsProperty().set(key, value);
	}
}
