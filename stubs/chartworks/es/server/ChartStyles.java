/*
 * Part of a small working replacement of the chart server chartworks.es (outside code that can't be
 * had), written from the project's calls; only the members the project uses are here.
 */
package chartworks.es.server;

import java.awt.Color;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.batik.css.engine.StyleMap;
import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.engine.value.ListValue;
import org.apache.batik.css.engine.value.Value;

import branorel.css.engine.CSSEngine;
import branorel.css.engine.value.cdl.ManagerFactory;
import branorel.databean.NFStyleBean;
import branorel.util.NFColor;

/**
 * Stand-in for the chart server's style resolution (outside code that can't be had): each
 * STYLE ("sheet.css","class",data...) of a chart's CDL (an NFStyleBean) becomes the CDL its
 * classes give, cascaded by the project's CSS engine for the CDL setting as element (e.g.
 * DataSets) and the class. One bean may style a whole list: classes "a,b" with data "x","y" give
 * one entry a class. The class's first type says the entry's form (a title's box, HeaderBox and the
 * like, takes its region when the class is one too): text ("data", color, "font", size, angle: the
 * font " Italic" and " Plain" as its font-style and font-weight say, the angle its font-rotation),
 * symbol ("data", color), region (background color, border, border width, "image": its data, found
 * as the server finds a chart's other files), line (type, width, color), grid (a Grid's line, background
 * and border colors; a GridLine's direction, type and width) and textformat (an NFFormat's type and
 * "pattern", from format-type and format-pattern). A class that gives none
 * of these (Undefined, or none of the sheet) leaves its data unstyled: the Background region's as
 * its image, another setting's as ("data"); a setting with no such data keeps its default (the
 * setting is left out), but a bean of neither class nor data, an NFModalLabel turned off with no
 * style, and a tic or polar label's bean with no data (turned off, whatever its class) give ("") as
 * its state.
 */
class ChartStyles {

	private static final String Q = "\"(?:[^\"\\\\]|\\\\.)*\"";
	private static final Pattern STYLE = Pattern.compile("STYLE\\s*\\(\\s*" + Q + "(?:\\s*,\\s*" + Q + ")*\\s*\\)");
	private static final String UNRESOLVED = "STYLE_UNRESOLVED";
	private static final Pattern LABEL = Pattern.compile("(Left|Right|Top|Bottom)Tics\\d*|PolarLabel");

	/** The CDL with its STYLE (...) values resolved against their style sheets. */
	static String apply(String cdl, File chart) throws Exception {
		Hashtable sheets = new Hashtable();
		CSSEngine engine = null;
		StringBuffer sb = new StringBuffer();
		Matcher m = STYLE.matcher(cdl);
		while (m.find()) {
			NFStyleBean bean = new NFStyleBean();
			bean.setCDL(m.group());
			File css;
			try {
				css = ServerReplyUtil.relative(chart, bean.getCSSPath());
			} catch (java.io.FileNotFoundException e) {
				css = chart;
			}
			if (engine == null) {
				engine = new CSSEngine(ManagerFactory.getDefaultCDLManagerFactory(), css.toURI().toURL(), css.toURI().toURL());
				engine.setResolveURLs(false);
			}
			StyleSheet sheet = (StyleSheet)sheets.get(css);
			if (sheet == null && css.isFile() && !css.equals(chart)) {
				sheet = engine.parseStyleSheet(css);
				sheets.put(css, sheet);
			}
			String line = cdl.substring(Math.max(cdl.lastIndexOf('\n', m.start()), cdl.lastIndexOf(';', m.start())) + 1, m.start());
			String key = (line.indexOf('=') < 0) ? "chart" : line.substring(0, line.indexOf('=')).trim();
			String value = value(engine, sheet, key, bean, chart);
			m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? UNRESOLVED : value));
		}
		m.appendTail(sb);
		return sb.toString().replaceAll("(?m)^[^;\\n]*=[^;]*" + UNRESOLVED + "[^;]*;[ \\t]*\\n?", "");
	}

	/** The CDL of one bean, or null when a class of it gives no style and has no data. */
	private static String value(CSSEngine engine, StyleSheet sheet, String key, NFStyleBean bean, File chart) {
		String[] classes = bean.getCSSClass().split(",");
		Vector data = bean.getStyleData();
		int each = data.size() / classes.length;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < classes.length; i++) {
			StyleMap map = (sheet == null) ? null : engine.getCascadedStyleMap(null, key, classes[i].trim(), sheet);
			String datum = each > 0 ? String.valueOf(data.elementAt(i * each)) : "";
			String text = quote(datum);
			String type = css(engine, map, "type");
			if ((type == null && each > 0 && key.equals("Background")) || (key.endsWith("Box") && hasType(engine, map, "region"))) {
				type = "region";
			}
			String entry;
			if ("text".equals(type) || "titletext".equals(type)) {
				String family = css(engine, map, "font-family");
				String size = css(engine, map, "font-size");
				String rotation = css(engine, map, "font-rotation");
				entry = "(" + text + ", " + color(engine, map, "color", "black") + ", "
					+ quote((family == null ? "SansSerif" : family.replaceAll("^['\"]|['\"]$", ""))
						+ ("italic".equals(css(engine, map, "font-style")) ? " Italic" : "")
						+ ("normal".equals(css(engine, map, "font-weight")) ? " Plain" : "")) + ", "
					+ (size == null ? "10" : String.valueOf(Math.round(Float.parseFloat(size.replaceAll("[^0-9.].*$", "")))))
					+ (rotation == null ? "" : ", " + number(rotation, "0")) + ")";
			} else if ("symbol".equals(type) && css(engine, map, "color") != null) {
				entry = "(" + text + ", " + color(engine, map, "color", null) + ")";
			} else if ("region".equals(type)) {
				entry = "(" + color(engine, map, "background-color", "null") + ", " + upper(css(engine, map, "background-border-type"), "NONE")
					+ ", " + number(css(engine, map, "background-border-width"), "0")
					+ (each > 0 ? ", " + quote(image(chart, datum)) : "") + ")";
			} else if ("line".equals(type)) {
				entry = "(" + upper(css(engine, map, "line-type"), "SOLID") + ", " + number(css(engine, map, "line-width"), "1")
					+ ", " + color(engine, map, "line-color", "black") + ")";
			} else if ("grid".equals(type) && key.equals("GridLine")) {
				entry = "(" + upper(css(engine, map, "grid-line-direction"), "BOTH") + ", " + upper(css(engine, map, "grid-line-type"), "SOLID")
					+ ", " + number(css(engine, map, "grid-line-width"), "1") + ")";
			} else if ("grid".equals(type)) {
				entry = "(" + color(engine, map, "grid-line-color", "null") + ", " + color(engine, map, "grid-background-color", "null")
					+ ", " + color(engine, map, "grid-border-color", "null") + ")";
			} else if ("textformat".equals(type)) {
				String pattern = css(engine, map, "format-pattern");
				entry = "(" + upper(css(engine, map, "format-type"), "FLOAT") + ", "
					+ quote(pattern == null ? "" : pattern.replaceAll("^['\"]|['\"]$", "")) + ")";
			} else if (each > 0 || bean.getCSSClass().trim().length() == 0 || LABEL.matcher(key).matches()) {
				entry = "(" + text + ")";
			} else {
				return null;
			}
			sb.append(i > 0 ? ", " : "").append(entry);
		}
		return sb.toString();
	}

	/** A cascaded value as CSS text (the first of a list), or null when the class sets none. */
	private static String css(CSSEngine engine, StyleMap map, String property) {
		Value v = (map == null) ? null : map.getValue(engine.getPropertyIndex(property));
		if (v instanceof ListValue) {
			v = (v.getLength() > 0) ? v.item(0) : null;
		}
		return (v == null) ? null : v.getCssText();
	}

	/** Whether the class's types (a text's class may also be a region, for its box) hold the type. */
	private static boolean hasType(CSSEngine engine, StyleMap map, String type) {
		Value v = (map == null) ? null : map.getValue(engine.getPropertyIndex("type"));
		for (int i = 0; v instanceof ListValue && i < v.getLength(); i++) {
			if (type.equals(v.item(i).getCssText())) return true;
		}
		return false;
	}

	private static String color(CSSEngine engine, StyleMap map, String property, String def) {
		String text = css(engine, map, property);
		if (text == null) return def;
		Matcher rgb = Pattern.compile("rgb\\((\\d+),\\s*(\\d+),\\s*(\\d+)\\)").matcher(text);
		Color c = rgb.matches() ? new Color(Integer.parseInt(rgb.group(1)), Integer.parseInt(rgb.group(2)),
			Integer.parseInt(rgb.group(3))) : NFColor.get(text);
		return (c == null) ? def : NFColor.toString(c);
	}

	/** A region's image: from the root ("/Project/map.png") or the chart's folder, as the file's URL. */
	private static String image(File chart, String name) {
		try {
			return ServerReplyUtil.relative(chart, name).toURI().toString();
		} catch (java.io.IOException e) {
			return name;
		}
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static String upper(String s, String def) {
		return (s == null) ? def : s.toUpperCase();
	}

	private static String number(String s, String def) {
		return (s == null) ? def : String.valueOf(Math.round(Float.parseFloat(s.replaceAll("[^0-9.].*$", ""))));
	}
}
