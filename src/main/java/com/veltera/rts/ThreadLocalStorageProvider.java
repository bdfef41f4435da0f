/*
 * Supplies a thread-local storage object together with a name for that storage.
 */
package com.veltera.rts;

public interface ThreadLocalStorageProvider {
	Object newThreadLocalStorage();
	String threadLocalStorageName();
}
