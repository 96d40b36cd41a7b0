/*
 * Stand-in for the JNI Windows registry library (com.ice.jni.registry), which needs Windows. The
 * designer reads only the ODBC data sources from the registry; on this system they are in
 * unixODBC's odbc.ini, so the keys under HKEY_LOCAL_MACHINE\SOFTWARE\ODBC\ODBC.INI are read from
 * the sections of that file ($ODBCSYSINI/odbc.ini, else /etc/odbc.ini). Only the members the
 * designer calls are here.
 */
package com.ice.jni.registry;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;

/**
 * An open registry key with its named string values.
 */
public class RegistryKey {
    private String name;
    private Map<String, String> values;

    RegistryKey(String name, Map<String, String> values) {
        this.name = name;
        this.values = values;
    }

    /**
     * Enumerates the names of the key's values.
     */
    public Enumeration valueElements() {
        return Collections.enumeration(values.keySet());
    }

    /**
     * Returns the value of the given name, or null when the key has no such value.
     */
    public String getStringValue(String valueName) {
        // A missing value gives null in this stub, unlike the JNI registry library, which throws
        // NoSuchValueException.
        return values.get(valueName);
    }
}
