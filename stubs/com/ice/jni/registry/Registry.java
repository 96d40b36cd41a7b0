/*
 * Stand-in for the JNI Windows registry library (com.ice.jni.registry), which needs Windows. The
 * designer reads only the ODBC data sources from the registry; on this system they are in
 * unixODBC's odbc.ini, so the keys under HKEY_LOCAL_MACHINE\SOFTWARE\ODBC\ODBC.INI are read from
 * the sections of that file ($ODBCSYSINI/odbc.ini, else /etc/odbc.ini). Only the members the
 * designer calls are here.
 */
package com.ice.jni.registry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registry roots and the opening of keys.
 */
public class Registry {
    public static final RegistryKey HKEY_LOCAL_MACHINE = new RegistryKey("HKEY_LOCAL_MACHINE", null);

    private static final String ODBC_INI = "SOFTWARE\\ODBC\\ODBC.INI\\";

    /**
     * Opens the subkey of the given key; returns null when it does not exist. The access mode is
     * not used: keys are read only.
     */
    public static RegistryKey openSubkey(RegistryKey topKey, String keyName, int access) {
        // In this stub, only HKEY_LOCAL_MACHINE keys below SOFTWARE\ODBC\ODBC.INI\ can be opened,
        // each backed by an odbc.ini section. The ODBC.INI key itself and every other key give
        // null, whereas the JNI library opens any existing key of the Windows registry.
        if (topKey != HKEY_LOCAL_MACHINE || !keyName.toUpperCase().startsWith(ODBC_INI))
            return null;
        String section = keyName.substring(ODBC_INI.length());
        Map<String, String> values = readSection(odbcIni(), section);
        return values == null ? null : new RegistryKey(keyName, values);
    }

    static File odbcIni() {
        String dir = System.getenv("ODBCSYSINI");
        return new File(dir != null ? dir : "/etc", "odbc.ini");
    }

    /**
     * Returns the "name = value" lines of the [section] of an ini file, or null when the file or
     * the section is missing.
     */
    static Map<String, String> readSection(File file, String section) {
        if (!file.isFile()) return null;
        Map<String, String> values = null;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            boolean inSection = false;
            for (String line; (line = in.readLine()) != null;) {
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    inSection = line.substring(1, line.length() - 1).trim().equalsIgnoreCase(section);
                    if (inSection && values == null) values = new LinkedHashMap<String, String>();
                } else if (inSection && line.length() > 0 && !line.startsWith("#") && !line.startsWith(";")) {
                    int eq = line.indexOf('=');
                    if (eq > 0) values.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        } catch (IOException e) {
            return null;
        }
        return values;
    }
}
