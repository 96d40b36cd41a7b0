/*
 * Holds a style sheet path, a class name and a list of further arguments, and converts them to and
 * from STYLE text. Writing quotes each argument with quote, and reading splits the text in the
 * parentheses with unquoteList.
 */
package branorel.databean;

import java.util.Vector;

import branorel.util.NFDataBean;

/**
 * Binds a chart property to a class of a CSS style sheet. In CDL it reads
 * <code>STYLE ("path/project.css","class","arg",...)</code>: the style sheet path (relative to the
 * chart), the class name (a comma list when one bean styles a whole vector), then the bean's style
 * data, if any.
 */
public class NFStyleBean extends NFDataBean {

	private String cssPath = null;
	private String cssClass = null;
	private Vector styleData = new Vector();

	public String getCSSPath() {
		return cssPath;
	}

	public void setCSSPath(String cssPath) {
		this.cssPath = cssPath;
	}

	public String getCSSClass() {
		return cssClass;
	}

	public void setCSSClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public Vector getStyleData() {
		return styleData;
	}

	public void setStyleData(Vector styleData) {
		this.styleData = (styleData == null) ? new Vector() : styleData;
	}

	public void getParam(String name, StringBuffer sb) {
		// A null path or class is written as empty quotes.
		sb.append("STYLE (").append(quote(cssPath)).append(',').append(quote(cssClass));
		for (int i = 0; i < styleData.size(); i++) {
			sb.append(',').append(quote(String.valueOf(styleData.elementAt(i))));
		}
		sb.append(')');
	}

	public boolean setCDL(String cdl) {
		String s = cdl.trim();
		// The text is accepted only if it starts with STYLE and ends with ')', and nothing but
		// whitespace lies between STYLE and the first '(', so "STYLEX(...)" is rejected.
		if (!s.startsWith("STYLE") || !s.endsWith(")") || s.indexOf('(') < 0
				|| s.substring(5, s.indexOf('(')).trim().length() > 0) {
			return false;
		}
		Vector args = unquoteList(s.substring(s.indexOf('(') + 1, s.length() - 1));
		// At least the path and the class are required. Any arguments after them become the style
		// data.
		if (args.size() < 2) {
			return false;
		}
		cssPath = (String)args.elementAt(0);
		cssClass = (String)args.elementAt(1);
		styleData = new Vector(args.subList(2, args.size()));
		return true;
	}

	/** "text" with \ and " escaped by \. */
	static String quote(String s) {
		// A backslash is escaped before a quote, so a"b becomes "a\"b" and the new backslash is
		// not escaped a second time.
		return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
	}

	/** The texts of a comma list of quoted strings. */
	static Vector unquoteList(String s) {
		Vector v = new Vector();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c == '"') {
				StringBuffer sb = new StringBuffer();
				// Anything outside quotes, such as commas and spaces, is skipped. Inside quotes, a
				// backslash makes the next character literal, and a string with no closing quote
				// runs to the end. "a","b\"c" gives a and b"c.
				for (i++; i < s.length() && s.charAt(i) != '"'; i++) {
					if (s.charAt(i) == '\\' && i + 1 < s.length()) i++;
					sb.append(s.charAt(i));
				}
				v.addElement(sb.toString());
			}
			i++;
		}
		return v;
	}
}
