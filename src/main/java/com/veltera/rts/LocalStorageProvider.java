/*
 * Supplies a local storage object, typed only as Object, through newLocalStorage.
 */
package com.veltera.rts;

public interface LocalStorageProvider {
	Object newLocalStorage();
}
