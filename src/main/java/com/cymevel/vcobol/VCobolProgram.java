/*
 * Callable program that also exposes its entry points and its storage holders.
 */
package com.cymevel.vcobol;

import java.util.List;

public interface VCobolProgram extends VCobolCallable
{
	public VCobolCallable[] getEntryPoints();
	public List<StorageHolder> getStorage();
}
