/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.util.Properties;

/**
 * Stand-in for the chart server's case-insensitive properties (outside code that can't be had):
 * keys are matched without regard to case; the first spelling stored is kept.
 */
public class CaseInsensitiveProperties extends Properties {

	private final java.util.Hashtable<String, Object> names = new java.util.Hashtable<String, Object>();

	@Override
	public synchronized Object put(Object key, Object value) {
		Object stored = (key instanceof String) ? names.get(((String)key).toLowerCase()) : null;
		if (stored == null && key instanceof String) {
			names.put(((String)key).toLowerCase(), key);
		}
		return super.put(stored != null ? stored : key, value);
	}

	@Override
	public synchronized Object get(Object key) {
		Object stored = (key instanceof String) ? names.get(((String)key).toLowerCase()) : null;
		return super.get(stored != null ? stored : key);
	}

	@Override
	public String getProperty(String key) {
		Object v = get(key);
		return (v instanceof String) ? (String)v : null;
	}

	@Override
	public synchronized Object remove(Object key) {
		Object stored = (key instanceof String) ? names.remove(((String)key).toLowerCase()) : null;
		return super.remove(stored != null ? stored : key);
	}
}
