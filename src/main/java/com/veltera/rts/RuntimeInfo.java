package com.veltera.rts;

/**
 * How the runtime was started; kept in VelteraSystem by the launcher. A run with none is
 * stand-alone.
 */
public class RuntimeInfo {
	public enum RuntimeEnvironmentType { STANDALONE, STANDALONE_CHARVA, MOBILE }

	private final RuntimeEnvironmentType type;

	public RuntimeInfo(RuntimeEnvironmentType type) {
		this.type = type;
	}

	public RuntimeEnvironmentType getRuntimeEnvironmentType() {
		return type;
	}
}
