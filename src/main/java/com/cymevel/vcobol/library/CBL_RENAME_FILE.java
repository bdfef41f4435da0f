package com.cymevel.vcobol.library;

import com.cymevel.vcobol.memory.Chunk;

import java.io.File;

public class CBL_RENAME_FILE extends CBLFileBase {

	@Override
	final long doWork(Chunk srcName) {
		// A null destination only checks that the source exists and is not a directory. It then
		// reports 0 without renaming anything.
		return doWork(srcName, null);
	}

	@Override
	final long doWork(Chunk srcName, Chunk dstName) {
		long Return;
		String src = getString(srcName);
		String dst = dstName != null ? getString(dstName) : null;

		File srcFile = com.veltera.rts.File.get(src);
		if (srcFile.exists()) {
			if (srcFile.isDirectory()) {
				Return = 14613L; /* Cannot perform operation because of a logical error */
			}
			else {
				if (dst == null) {
					Return = 0L; /* File successfully renamed */
				}
				else {
					File dstFile = com.veltera.rts.File.get(dst);
					if (dstFile.isDirectory()) {
						Return = 14613L; /* Cannot perform operation because of a logical error */
					}
					else {
						// Renaming a file to itself counts as success without calling renameTo.
						if (srcFile.equals(dstFile)) {
							Return = 0L; /* File successfully renamed */
						}
						else {
							if (srcFile.renameTo(dstFile)) {
								Return = 0L; /* File successfully renamed */
							}
							else {
								// A failed renameTo returns the same code as a missing source.
								Return = 14605L; /* File does not exist */
							}
						}
					}
				} //dst==null
			} //srcFile.isDirectory()
		} //srcFile.exists()
		else {
			Return = 14605L; /* File does not exist */
		} //Not srcFile.exists()

		return Return;
	}//doWork

	@Override
	public final String getName() {
		return "CBL_RENAME_FILE";
	}
}
