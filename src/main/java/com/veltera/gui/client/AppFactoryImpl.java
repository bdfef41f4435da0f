package com.veltera.gui.client;

import com.veltera.gui.AppFactory;
import com.veltera.gui.GuiFactory;
import com.veltera.rts.Config;
import com.veltera.rts.VelteraRuntimeException;

/**
 * The GUI client the settings name: the class of setting vcobol.gui.factory (a GuiFactory with a public
 * no-argument constructor), made once; none when the setting is not there. The web client needs a page, so a program with a screen
 * runs there through JettyLauncher (PROGRAM=name), which gives the thread its page's client.
 */
public class AppFactoryImpl implements AppFactory {
	private GuiFactory gf;

	public synchronized GuiFactory newGuiFactory() {
		if (gf == null) {
			String name = Config.getProperty(".gui.factory", (String) null);
			if (name == null) {
				return null;
			}
			try {
				gf = (GuiFactory) Class.forName(name).getConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new VelteraRuntimeException(3, "GUI client " + name + ": " + e);
			}
		}
		return gf;
	}
}
