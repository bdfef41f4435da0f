/*
 * Loads a properties file and passes each known key's trimmed value to the matching
 * CompilerSettings setter. A file that cannot be read, an unknown key, or a value the enum rejects
 * ends parsing with a CompilerSettingsException naming the file.
 */
package com.cymevel.vcobol.compiler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings file that -k= names: a properties file whose keys are the names
 * CompilerSettings.toString prints for the settings that can be changed (ODO-TYPE, PERFORM-TYPE,
 * FORCE-ODO-MAX, NOT-ON-SIZE-ERROR-IMPLIES-ON-SIZE-ERROR), with the values it prints.
 */
public class CompilerSettingsFile {

    public static void parse(String fileName, CompilerSettings settings) throws CompilerSettingsException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(fileName)) {
            p.load(in);
        } catch (IOException e) {
            throw new CompilerSettingsException(fileName + ": " + e.getMessage());
        }
        // Properties gives its keys in no set order, so with two bad entries which one is reported
        // can vary; settings applied before the failure stay set.
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key).trim();
            try {
                switch (key) {
                case "ODO-TYPE":
                    settings.setODOType(CompilerSettings.ODOType.valueOf(value));
                    break;
                case "PERFORM-TYPE":
                    settings.setPerformType(CompilerSettings.PerformType.valueOf(value));
                    break;
                case "FORCE-ODO-MAX":
                    settings.setForceODOMax(CompilerSettings.ForceODOMax.valueOf(value));
                    break;
                case "NOT-ON-SIZE-ERROR-IMPLIES-ON-SIZE-ERROR":
                    // parseBoolean never fails: any text other than true, in any case, gives
                    // false.
                    settings.setNotOnSizeErrorImpliesOnSizeError(Boolean.parseBoolean(value));
                    break;
                default:
                    throw new CompilerSettingsException(fileName + ": unknown setting " + key);
                }
            } catch (IllegalArgumentException e) {
                throw new CompilerSettingsException(fileName + ": " + key + "=" + value);
            }
        }
    }
}
