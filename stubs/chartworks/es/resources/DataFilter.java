/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.resources;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the chart server's data filter (outside code that can't be had). A filter is a comma
 * list of indices (0-based), ranges "a-b", "n*" (n to the end) or header names (literals); it
 * picks rows or columns in the order it lists them. Blank or "undefined" picks all.
 */
public class DataFilter {

	private final String rowFilter;
	private final String columnFilter;


	public DataFilter(String rowFilter, String columnFilter) {
		this.rowFilter = rowFilter;
		this.columnFilter = columnFilter;
	}

	private int[] picked;

	/** One filter over size indices; its header names are matched against headerRow. */
	public DataFilter(String filter, int size, Object[] headerRow) {
		this(filter, filter);
		picked = indices(filter, size, headerRow);
	}

	/** True when the one filter (see the three-argument constructor) picks index i. */
	public boolean testFilter(int i) {
		for (int p : picked) {
			if (p == i) return true;
		}
		return false;
	}

	/** True when a part of the filter is a header name rather than an index. */
	public static boolean hasLiterals(String filter) {
		if (isAll(filter)) {
			return false;
		}
		StringTokenizer st = new StringTokenizer(filter, ",");
		while (st.hasMoreTokens()) {
			if (!st.nextToken().trim().matches("\\d+|\\d+\\s*-\\s*\\d+|\\d+\\*")) {
				return true;
			}
		}
		return false;
	}

	/** The column filter with each index written as the header name it picks. */
	public String indicesToHeader(Object[] header) {
		int[] picked = indices(columnFilter, header.length, header);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < picked.length; i++) {
			sb.append(i > 0 ? "," : "").append(header[picked[i]]);
		}
		return sb.toString();
	}

	/** The column filter with each header name written as its index. */
	public String headerToIndices(Object[] header) {
		int[] picked = indices(columnFilter, header.length, header);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < picked.length; i++) {
			sb.append(i > 0 ? "," : "").append(picked[i]);
		}
		return sb.toString();
	}

	/**
	 * The rows, then the columns of data that the filters pick; literals are matched against the
	 * first row of data.
	 */
	public Object[][] apply(Object[][] data) {
		if (data == null || data.length == 0) {
			return data;
		}
		Object[] header = data[0];
		int[] rows = indices(rowFilter, data.length, null);
		int width = 0;
		for (int i = 0; i < data.length; i++) {
			width = Math.max(width, data[i] == null ? 0 : data[i].length);
		}
		int[] cols = indices(columnFilter, width, header);
		Object[][] out = new Object[rows.length][cols.length];
		for (int r = 0; r < rows.length; r++) {
			Object[] row = data[rows[r]];
			for (int c = 0; c < cols.length; c++) {
				out[r][c] = (row != null && cols[c] < row.length) ? row[cols[c]] : null;
			}
		}
		return out;
	}

	private static boolean isAll(String filter) {
		return filter == null || filter.trim().length() == 0 || filter.trim().equalsIgnoreCase("undefined");
	}

	/** The indices below size that filter picks, in its order. */
	static int[] indices(String filter, int size, Object[] header) {
		Vector<Integer> v = new Vector<Integer>();
		if (isAll(filter)) {
			filter = "0*";
		}
		StringTokenizer st = new StringTokenizer(filter, ",");
		while (st.hasMoreTokens()) {
			String t = st.nextToken().trim();
			int from, to;
			if (t.matches("\\d+\\*")) {
				from = Integer.parseInt(t.substring(0, t.length() - 1));
				to = size - 1;
			} else if (t.matches("\\d+\\s*-\\s*\\d+")) {
				from = Integer.parseInt(t.substring(0, t.indexOf('-')).trim());
				to = Integer.parseInt(t.substring(t.indexOf('-') + 1).trim());
			} else if (t.matches("\\d+")) {
				from = to = Integer.parseInt(t);
			} else {
				from = to = -1;
				for (int i = 0; header != null && i < header.length; i++) {
					if (header[i] != null && t.equals(String.valueOf(header[i]).trim())) {
						from = to = i;
						break;
					}
				}
			}
			for (int i = Math.max(from, 0); from >= 0 && i <= to && i < size; i++) {
				v.addElement(i);
			}
		}
		int[] out = new int[v.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = v.elementAt(i);
		}
		return out;
	}
}
