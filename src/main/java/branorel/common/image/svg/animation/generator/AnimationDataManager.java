package branorel.common.image.svg.animation.generator;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branorel.common.image.svg.animation.LookupValuesUtil;

public class AnimationDataManager {

	/**
	 * Cache of parsed animation data. The key is the animation lookup key.
	 */
	private static Map<String, List<Map<String, String>>> CACHE = new HashMap<String, List<Map<String, String>>>();

	/**
	 * Get animation data based on list of lookup values
	 * 
	 * @param lookupValues
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, String>> getData(List<String> lookupValues)
			throws Exception {
		// Jump 0 is the first key tried; each miss moves on to the next jump.
		return loadData(0, lookupValues);
	}

	/**
	 * Recursively look for a matching file, then return contents as a list of
	 * maps
	 * 
	 * @param lookupValues
	 * @return
	 * @throws Exception
	 */
	private static List<Map<String, String>> loadData(int jump,
			List<String> lookupValues) throws Exception {
		String lookupKey = LookupValuesUtil.getAnimationLookupKey(
				lookupValues, jump, "_");
		// Check the cache to see if data was already parsed
		List<Map<String, String>> data = null;
		// Only map access is locked. Two threads can both miss and parse the same file, and the
		// later put wins.
		synchronized (CACHE) {
			data = CACHE.get(lookupKey);
		}

		if (data == null) {
			URL url = AnimationDataManager.class.getResource(lookupKey + ".txt");
			// A missing resource moves to the next jump. Once jump reaches the list size the
			// result is null. Misses are never cached, so each call walks them again.
			if (url == null) {
				jump++;
				if (lookupValues.size() > jump) {
					data = loadData(jump, lookupValues);
				}
			} else {
				// Callers receive the cached list itself, so any change they make to it persists
				// for later lookups.
				data = AnimationFileParser.parse(url.openStream());
				// Store parsed data in cache
				synchronized (CACHE) {
					CACHE.put(lookupKey, data);
				}
			}
		}
		return data;
	}
}
