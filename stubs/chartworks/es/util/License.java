/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

/**
 * Stand-in for the chart server's licence check (outside code that can't be had). It always
 * refuses: no licence is valid for this replacement.
 */
public class License {

	private static boolean valid = false;

	/** Checks licence bytes handed on by the designer; always refuses. */
	public static boolean check(byte[] license, Object keyData, boolean embedded) {
		valid = false;
		return valid;
	}

	public static boolean isValid() {
		return valid;
	}
}
