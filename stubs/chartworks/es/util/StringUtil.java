/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the chart server's string helpers (outside code that can't be had), written from the
 * project's calls: replacing, the server's current text encoding, properties text and the escaped
 * comma lists that the designer writes into data files.
 */
public class StringUtil {

	private static String encoding = Charset.defaultCharset().name();

	/**
	 * Replaces every occurrence of find in src. Note the order: find, replacement, source.
	 */
	public static String replace(String find, String repl, String src) {
		if (src == null || find == null || find.length() == 0 || repl == null) {
			return src;
		}
		StringBuffer sb = new StringBuffer();
		int from = 0;
		int at;
		while ((at = src.indexOf(find, from)) != -1) {
			sb.append(src, from, at).append(repl);
			from = at + find.length();
		}
		return sb.append(src.substring(from)).toString();
	}

	public static void setEncoding(String enc) {
		if (enc != null && Charset.isSupported(enc)) {
			encoding = enc;
		}
	}

	public static String getEncoding() {
		return encoding;
	}

	/** The IANA name of the current encoding, for XML headers. */
	public static String getIANAEncoding() {
		return Charset.forName(encoding).name();
	}

	public static String newString(byte[] data) {
		if (data == null) {
			return null;
		}
		try {
			return new String(data, encoding);
		} catch (UnsupportedEncodingException e) {
			return new String(data);
		}
	}

	public static byte[] getBytes(String s) {
		if (s == null) {
			return null;
		}
		try {
			return s.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/**
	 * Properties text of props, headed by "#header" when a header is given. Non-ASCII characters are
	 * written as \\uXXXX escapes, as Properties.store(OutputStream) writes them: the designer reads these
	 * files with Properties.load(InputStream), which is ISO 8859-1, and the server with a Reader.
	 */
	public static String persistProperties(Properties props, String header) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			props.store(out, null);
		} catch (IOException e) {
			return "";
		}
		String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
		// store() begins with a date comment line
		text = text.substring(text.indexOf('\n') + 1);
		return (header == null) ? text : "#" + header + "\n" + text;
	}

	public static Vector parseVector(String s) {
		return parseVector(s, ",");
	}

	/**
	 * Splits s into a Vector. delims is the separator alone (","), or escape, separator and quote
	 * ("\\,\""): an escaped character is taken literally, and quoted text keeps its separators.
	 */
	public static Vector parseVector(String s, String delims) {
		Vector v = new Vector();
		if (s == null) {
			return v;
		}
		char esc = 0, sep, quote = 0;
		if (delims.length() >= 3) {
			esc = delims.charAt(0);
			sep = delims.charAt(1);
			quote = delims.charAt(2);
		} else {
			sep = delims.charAt(0);
		}
		StringBuffer item = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (esc != 0 && c == esc && i + 1 < s.length()) {
				item.append(s.charAt(++i));
			} else if (quote != 0 && c == quote) {
				quoted = !quoted;
			} else if (c == sep && !quoted) {
				v.addElement(item.toString());
				item.setLength(0);
			} else {
				item.append(c);
			}
		}
		v.addElement(item.toString());
		return v;
	}

	/** name with its extension (after the last '.') replaced by ext. */
	public static String replaceFileExtension(String name, String ext) {
		int dot = name.lastIndexOf('.');
		if (dot > name.lastIndexOf('/')) {
			name = name.substring(0, dot);
		}
		return name + (ext.startsWith(".") ? "" : ".") + ext;
	}

	/**
	 * Rows split by the regular expression rowRegex, each row an escaped comma list (or split by
	 * colDelims in parseVector's form when given).
	 */
	public static Object[][] splitData(String data, String rowRegex, String colDelims) {
		if (data == null || data.length() == 0) {
			return new Object[0][];
		}
		String[] rows = data.split(rowRegex);
		Object[][] out = new Object[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			out[i] = parseVector(rows[i], colDelims == null ? "\\,\"" : colDelims).toArray();
		}
		return out;
	}

	/** Rows split by rowSep and columns by colSep, both plain text; short rows are padded with "". */
	public static Object[][] convertData(String data, String rowSep, String colSep) {
		Vector rows = new Vector();
		int width = 0;
		for (int from = 0; from < data.length();) {
			int end = data.indexOf(rowSep, from);
			String line = data.substring(from, end == -1 ? data.length() : end);
			from = (end == -1) ? data.length() : end + rowSep.length();
			String[] cells = line.split(java.util.regex.Pattern.quote(colSep), -1);
			width = Math.max(width, cells.length);
			rows.addElement(cells);
		}
		Object[][] out = new Object[rows.size()][width];
		for (int i = 0; i < out.length; i++) {
			String[] cells = (String[])rows.elementAt(i);
			for (int j = 0; j < width; j++) {
				out[i][j] = (j < cells.length) ? cells[j] : "";
			}
		}
		return out;
	}
}
