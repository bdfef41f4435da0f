package com.veltera.lib;

import com.veltera.gui.GuiFactory;
import com.veltera.gui.RemoteImage;
import com.veltera.gui.ScreenUtility;
import com.veltera.rts.Factory;
import com.veltera.rts.VelteraCall;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * CALL "W$BITMAP" USING 3 (load), file name GIVING handle: loads the image file (a path, else a
 * resource of the class path) on the GUI client; the handle names it in BITMAP-HANDLE. A file that
 * cannot be loaded gives -1; another operation gives -2.
 */
public class W$BITMAP implements VelteraCall {
	public Object call(Object[] argv) {
		long result = -2;
		if (argv.length > 1 && ((com.veltera.types.CobolVar) argv[0]).toint() == 3) {
			result = load(argv[1].toString().trim());
		}
		return Factory.getNumLiteral(result, 9, 0, true);
	}

	private static long load(String name) {
		GuiFactory gf = ScreenUtility.getGuiFactory();
		try {
			byte[] data;
			if (Files.isRegularFile(Paths.get(name))) {
				data = Files.readAllBytes(Paths.get(name));
			} else {
				try (InputStream in = W$BITMAP.class.getClassLoader().getResourceAsStream(name)) {
					if (in == null || gf == null) {
						return -1;
					}
					data = in.readAllBytes();
				}
			}
			RemoteImage img = gf == null ? null : gf.loadImage(data);
			return img == null ? -1 : img.getTheObjectId();
		} catch (IOException e) {
			return -1;
		}
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
