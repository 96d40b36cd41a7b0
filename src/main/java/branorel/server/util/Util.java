/*
 * Small text helpers: two delegate to the common Util and LayoutEditorState, one URL-encodes a
 * path segment by segment, and one flattens a table into a single vector.
 */
package branorel.server.util;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;

/**
 * Text helpers of the server side.
 */
public class Util {

	/** Replaces find by repl in s, every time or the first time only (branorel.common.util.Util). */
	public static String replaceVar(String s, String find, String repl, boolean all) {
		return branorel.common.util.Util.replaceVar(s, find, repl, all);
	}

	/** Escapes text for an XML attribute value (as LayoutEditorState.encode does); null stays null. */
	public static String formatForXML(String s) {
		return s == null ? null : LayoutEditorState.encode(s);
	}

	/** URL-encodes each part of a path ("/P/a b.cdx" gives "/P/a%20b.cdx"). */
	public static String encode(String path) {
		StringBuffer sb = new StringBuffer();
		// The -1 limit keeps empty parts, so leading, trailing and doubled slashes survive the
		// round through the encoder.
		String[] parts = path.split("/", -1);
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) sb.append('/');
			// Any + the encoder writes is turned into %20, the form a space takes inside a path.
			sb.append(branorel.common.util.Util.urlEncode(parts[i]).replace("+", "%20"));
		}
		return sb.toString();
	}

	/** The cells of data, row after row. */
	public static Vector convertToVector(Object[][] data) {
		Vector v = new Vector();
		// A null table or null row is skipped; rows of differing length are added cell by cell as
		// they stand.
		for (int r = 0; data != null && r < data.length; r++) {
			for (int c = 0; data[r] != null && c < data[r].length; c++) {
				v.addElement(data[r][c]);
			}
		}
		return v;
	}
}
