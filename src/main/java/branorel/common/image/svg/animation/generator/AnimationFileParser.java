/*
 * Reads an animation text file into one map per line, in file order. Each line holds
 * comma-separated key:value fields. Keys and values are trimmed, and double quotes are removed
 * from values. Errors are logged and rethrown.
 */
package branorel.common.image.svg.animation.generator;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import branorel.util.NFDebug;

/**
 * Utility which converts an animation file into a list of maps
 */
public class AnimationFileParser {

	public static List<Map<String, String>> parse(InputStream input)
			throws Exception {
		Scanner scanner = null;
		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		Map<String, Map<String, String>> attrKeyMap = new HashMap<String, Map<String, String>>();

		try {
			scanner = new Scanner(input);
			while (scanner.hasNextLine()) {
				Map<String, String> map = new HashMap<String, String>();
				// The map is added before the line is parsed, so a blank line still produces an
				// empty map in the results.
				results.add(map);
				parseLine(scanner.nextLine(), map, null);
			}

		} catch (Exception e) {
			NFDebug.print("Error parsing animation file");
			throw e;
		} finally {
			if (scanner != null) {
				// Closing the Scanner also closes the input stream passed in.
				scanner.close();
			}
		}
		return results;
	}

	/**
	 * Parse a line of text data from the animation file
	 * 
	 * @param input
	 */
	private static void parseLine(String input, Map<String, String> map,
			Map<String, String> keyOverrides) throws Exception {
		Scanner scanner = null;
		try {
			scanner = new Scanner(input);
			scanner.useDelimiter(",");
			while (scanner.hasNext()) {
				String field = scanner.next();
				// For example, `x: "10"` gives key x and value 10. Text after a second colon is
				// dropped. A field with no colon throws ArrayIndexOutOfBoundsException, which is
				// logged and rethrown.
				String ar[] = field.split(":");
				putField(ar[0], ar[1], map, keyOverrides);
			}
		} catch (Exception e) {
			NFDebug.print("Error parsing animation file");
			throw e;
		} finally {
			scanner.close();
		}
	}

	private static void putField(String key, String value,
			Map<String, String> map, Map<String, String> keyOverrides) {
		// When a key repeats within a line, the later value replaces the earlier one.
		map.put(key.trim(), value.replace("\"", "").trim());
	}

}
