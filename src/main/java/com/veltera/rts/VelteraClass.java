package com.veltera.rts;

/**
 * A compiled program's version and the runtime build it requires (Version.checkVersion).
 */
public interface VelteraClass {
	int velteraVersion();
	int velteraRequired();
}
