package com.veltera.gui.server;

import com.veltera.gui.GuiFactory;
import com.veltera.gui.RemoteContainer;
import com.veltera.gui.ScreenUtility;
import com.veltera.rts.VelteraRuntimeException;
import com.veltera.types.CobolVar;

import java.io.IOException;

/**
 * DISPLAY MESSAGE BOX: its text, title (when none, that of the current window, else the
 * program's name), icon (1 information, 2
 * warning, 3 error) and buttons (TYPE 1 OK, 2 Yes No, 3 OK Cancel, 4 Yes No Cancel). show waits
 * for the answer on the GUI client and stores it (1 Yes or OK, 2 No, 3 Cancel); a run with no GUI
 * client writes the text to SYSERR.
 */
public class GUIMessageBox {
	private String text, title;
	private int type = 1, icon;

	public GUIMessageBox setText(String text) {
		this.text = text;
		return this;
	}

	public GUIMessageBox setType(CobolVar type) {
		this.type = type.toint();
		return this;
	}

	public GUIMessageBox setIcon(CobolVar icon) {
		this.icon = icon.toint();
		return this;
	}

	public GUIMessageBox setTitle(CobolVar title) {
		this.title = title.toString().trim();
		return this;
	}

	public void show(CobolVar response) {
		GuiFactory gf = ScreenUtility.getGuiFactory();
		if (gf == null) {
			System.err.println(text);
			return;
		}
		if (title == null) {
			title = ScrFactory.getGUIEnviroment().getTitle();
		}
		try {
			RemoteContainer box = gf.getMessageBox(null, icon, type, title, text, 0, 0, 0);
			box.show();
			int answer = box.accept().exceptionValue;
			if (response != null) {
				response.set((long) answer);
			}
		} catch (IOException e) {
			throw new VelteraRuntimeException(3, "GUI client: " + e);
		}
	}
}
