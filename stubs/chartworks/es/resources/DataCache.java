/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.resources;

import java.util.Hashtable;

/**
 * Stand-in for the chart server's data cache (outside code that can't be had): data kept under a
 * key for the life span (ms) of its entry.
 */
public class DataCache {

	private static final Hashtable<String, CacheElement> cache = new Hashtable<String, CacheElement>();

	/** One cached result; data is null while nothing (live) is cached. */
	public static class CacheElement {
		public Object[][] data;
		/** Life span in milliseconds; 0 or less keeps the data until it is replaced. */
		public long lifeSpan;
		long stored;
	}

	/**
	 * The live entry under key, or a new empty one (never null). The other arguments are not used
	 * by this replacement.
	 */
	public static CacheElement getCache(String key, Object unused1, Object unused2) {
		CacheElement e = cache.get(key);
		if (e == null || (e.lifeSpan > 0 && System.currentTimeMillis() - e.stored > e.lifeSpan)) {
			return new CacheElement();
		}
		return e;
	}

	public static void putCache(String key, CacheElement element) {
		element.stored = System.currentTimeMillis();
		cache.put(key, element);
	}
}
