package com.veltera.lib;

import com.veltera.rts.Factory;
import com.veltera.rts.VelteraCall;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * CALL "C$COPY" USING source, destination: copies the file; the result is 0, or 1 when it fails.
 */
public class C$COPY implements VelteraCall {
	public Object call(Object[] argv) {
		try {
			Files.copy(Paths.get(argv[0].toString().trim()), Paths.get(argv[1].toString().trim()), StandardCopyOption.REPLACE_EXISTING);
			return Factory.getNumLiteral(0, 1, 0, false);
		} catch (IOException | RuntimeException e) {
			return Factory.getNumLiteral(1, 1, 0, false);
		}
	}

	public void finalize() {
	}

	public void perform(int begin, int end) {
	}
}
