package com.veltera.lib;

import com.veltera.gui.GuiFactory;
import com.veltera.gui.RemoteFileDialog;
import com.veltera.gui.ScreenUtility;
import com.veltera.rts.Factory;
import com.veltera.rts.VelteraCall;
import com.veltera.types.CobolVar;

import java.io.File;
import java.io.IOException;

/**
 * CALL "C$OPENSAVEBOX" USING 2, data: the file dialog of the GUI client, to open a file. data
 * holds the file name (256 bytes, also the answer), flags (2), default extension (12), title (80),
 * filters (512, "description|pattern|..."), default filter (2), default folder (128) and base
 * name (128, the answer's file name). The result is 1 when a file was chosen, 0 when the dialog
 * was cancelled, -1 for another operation or with no GUI client.
 */
public class C$OPENSAVEBOX implements VelteraCall {
	public Object call(Object[] argv) {
		long result = -1;
		GuiFactory gf = ScreenUtility.getGuiFactory();
		CobolVar data = (CobolVar) argv[1];
		if (((CobolVar) argv[0]).toint() == 2 && gf != null) {
			try {
				RemoteFileDialog d = gf.getRemoteFileDialog();
				String chosen = d.show(false, field(data, 270, 80), field(data, 350, 512), field(data, 864, 128), field(data, 0, 256));
				result = 0;
				if (chosen != null) {
					data.sub(1, 256).set(chosen);
					data.sub(993, 128).set(new File(chosen).getName());
					result = 1;
				}
			} catch (IOException e) {
				result = -1;
			}
		}
		return Factory.getNumLiteral(result, 9, 0, true);
	}

	private static String field(CobolVar data, int offset, int length) {
		return data.sub(offset + 1, length).toString().replace('\0', ' ').trim();
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
