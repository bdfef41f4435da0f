package com.veltera.debugger;

import java.io.Serializable;

/**
 * A monitored item or environment property, with the condition that stops the program when it
 * changes.
 */
public class Watch implements Serializable {

	private final String envProperty;
	private final String fullName;
	private final boolean hexadecimal;
	private final String propName;
	private final Condition condition;
	private final boolean enabled;

	public Watch(String envProperty, String fullName, boolean hexadecimal, String propName,
			Condition condition, boolean enabled) {
		this.envProperty = envProperty;
		this.fullName = fullName;
		this.hexadecimal = hexadecimal;
		this.propName = propName;
		this.condition = condition;
		this.enabled = enabled;
	}

	public String getEnvProperty() {
		return envProperty;
	}

	public String getFullName() {
		return fullName;
	}

	public boolean isHexadecimal() {
		return hexadecimal;
	}

	public String getPropName() {
		return propName;
	}

	public Condition getCondition() {
		return condition;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * The command that sets this monitor again.
	 */
	public String getDebugCommand() {
		StringBuffer sb = new StringBuffer("monitor");
		if (!enabled)
			sb.append(" -d");
		sb.append(' ').append(getItem());
		if (condition != null && condition.getType() != Condition.ALWAYS)
			sb.append(" when ").append(when());
		return sb.toString();
	}

	/** The condition as it is typed: a value with a blank or a quote goes in quotes, so that it reads back whole. */
	String when() {
		String v = condition.getValueStr();
		return condition.getType() > Condition.NEVER && (v.indexOf(' ') >= 0 || v.indexOf('"') >= 0)
				? condition.getTypeStr() + " \"" + v + "\"" : condition.toString();
	}

	/** The item watched as the monitor and break ... when commands name it. */
	String getItem() {
		if (envProperty != null)
			return "-env " + envProperty;
		return (hexadecimal ? "-x " : "") + fullName + (propName != null ? " property " + propName : "");
	}

	public String toString() {
		return getDebugCommand().substring("monitor ".length());
	}
}
