/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.net.URL;
import java.util.Hashtable;

import chartworks.es.resources.DataCache;
import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's cache plug-in (outside code that can't be had): gives the data
 * cached under cacheKey, or else its defaultData (the designer's escaped CSV, one row a line).
 */
public class CachePlugIn extends NDSPlugInAdapter {

	public CachePlugIn(String name) {
		super(name);
	}

	public Object[][] loadData(URL base, Hashtable parameters, Hashtable attributes) {
		String key = get(attributes, "cacheKey");
		if (key != null) {
			DataCache.CacheElement e = DataCache.getCache(key, null, null);
			if (e.data != null) {
				return e.data;
			}
		}
		String data = get(attributes, "defaultData");
		return StringUtil.splitData(data == null ? "" : data, "\r\n|\n\r|\n", null);
	}
}
