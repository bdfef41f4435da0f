/*
 * Holds the GUI client's named settings as strings and tells the registered listeners of each
 * change, as RemoteComboBox does for the disabled field colour.
 */
package com.veltera.gui.client;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

/**
 * The GUI client's settings, set by the runtime by name; the controls follow their changes.
 */
public class CsProperty {
	public static final String DISABLED_FIELD_COLOR = "veltera.gui.disabled_field_color";

	private final Properties props = new Properties();
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public String get(String key, String def) {
		return props.getProperty(key, def);
	}

	public boolean get(String key, boolean def) {
		String value = props.getProperty(key);
		// Only true, yes or on in any case, or exactly "1", count as true; only a missing key
		// gives def.
		return value == null ? def : value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes")
				|| value.equalsIgnoreCase("on") || value.equals("1");
	}

	public void set(String key, String value) {
		String old = props.getProperty(key);
		props.setProperty(key, value);
		// PropertyChangeSupport fires nothing when the old and new values are equal and non-null.
		changes.firePropertyChange(key, old, value);
	}

	public void addPropertyChangeListener(PropertyChangeListener l) {
		changes.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		changes.removePropertyChangeListener(l);
	}
}
