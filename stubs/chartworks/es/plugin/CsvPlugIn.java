/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.plugin;

import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import chartworks.es.util.StringUtil;

/**
 * Stand-in for the chart server's CSV plug-in (outside code that can't be had): reads the text file
 * fileName (relative to the data file, or absolute, or a URL), rows split by endOfLineDelim
 * (default a line break), fields by fieldDelim (default ","); text between the strings character
 * (") keeps its delimiters.
 */
public class CsvPlugIn extends NDSPlugInAdapter {

	public CsvPlugIn(String name) {
		super(name);
	}

	public Object[][] loadData(URL base, Hashtable parameters, Hashtable attributes) throws Exception {
		String fileName = get(attributes, "fileName");
		if (fileName == null) {
			debug("no fileName");
			return null;
		}
		String text;
		try (InputStream in = open(base, fileName)) {
			text = StringUtil.newString(in.readAllBytes());
		}
		String field = get(attributes, "fieldDelim");
		String eol = get(attributes, "endOfLineDelim");
		String strings = get(attributes, "strings");
		return split(text, field == null ? "," : field, eol, strings == null ? 0 : strings.charAt(0));
	}

	static InputStream open(URL base, String fileName) throws Exception {
		if (fileName.indexOf(":/") > 1) {
			return new URL(fileName).openStream();
		}
		java.io.File f = new java.io.File(fileName);
		if (f.isAbsolute() && f.exists()) {
			return new java.io.FileInputStream(f);
		}
		return new URL(base, fileName).openStream();
	}

	/** Rows by eol (null: any line break), fields by field; quote keeps delimiters. */
	static Object[][] split(String text, String field, String eol, char quote) {
		Vector<Object[]> rows = new Vector<Object[]>();
		Vector<String> row = new Vector<String>();
		StringBuffer cell = new StringBuffer();
		boolean quoted = false;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (quote != 0 && c == quote) {
				if (quoted && i + 1 < text.length() && text.charAt(i + 1) == quote) {
					cell.append(quote);
					i += 2;
					continue;
				}
				quoted = !quoted;
				i++;
			} else if (!quoted && text.startsWith(field, i)) {
				row.addElement(cell.toString());
				cell.setLength(0);
				i += field.length();
			} else if (!quoted && (eol == null ? (c == '\n' || c == '\r') : text.startsWith(eol, i))) {
				row.addElement(cell.toString());
				cell.setLength(0);
				rows.addElement(row.toArray());
				row.clear();
				i += (eol == null) ? ((c == '\r' && text.startsWith("\r\n", i)) ? 2 : 1) : eol.length();
			} else {
				cell.append(c);
				i++;
			}
		}
		if (cell.length() > 0 || row.size() > 0) {
			row.addElement(cell.toString());
			rows.addElement(row.toArray());
		}
		for (int r = rows.size() - 1; r >= 0; r--) {
			Object[] cells = rows.elementAt(r);
			if (cells.length == 1 && ((String)cells[0]).trim().length() == 0) {
				rows.removeElementAt(r);
			}
		}
		return rows.toArray(new Object[rows.size()][]);
	}
}
