package branorel.common.image.svg.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.batik.svggen.SVGStylingAttributes;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Moves attributes from the SVG markup to the style attribute for the same
 * element.
 */
public class SVGCSSStyler implements SVGSyntax {
	/**
	 * Separators used to build each "name:value; " pair of the style attribute.
	 */
	private static final char COLON = ':';

	private static final char SEMICOLON = ';';

	private static final char SPACE = ' ';

	/**
	 * Elements to exclude. Map is keyed by the element name and has a set of
	 * excludes.
	 */
	protected final static HashMap<String, Set<String>> excludes = new HashMap<String, Set<String>>();

	static {
		// One set is shared by all five animation tags, so changing it changes them all. On
		// animation elements fill sets the end-of-animation behaviour rather than a paint, so it
		// must stay an attribute.
		HashSet<String> set = new HashSet<String>();
		set.add(SVG_FILL_ATTRIBUTE);

		excludes.put(SVG_ANIMATE_COLOR_TAG, set);
		excludes.put(SVG_ANIMATE_TRANSFORM_TAG, set);
		excludes.put(SVG_ANIMATE_TAG, set);
		excludes.put(SVG_ANIMATE_MOTION_TAG, set);
		excludes.put(SVG_SET_TAG, set);
	}

	/**
	 * Moves attributes from the SVG markup to the style attribute for the same
	 * element.
	 * 
	 * @param elem
	 *            Starting DOM element
	 */
	public static void style(Node elem) {
		NamedNodeMap attrs = elem.getAttributes();
		if (null != attrs) {
			Element element = (Element) elem;
			StringBuffer sb = new StringBuffer();
			int ncompval = attrs.getLength();
			// move matching attributes to the style attribute
			List<String> removes = new ArrayList<String>();
			for (int i = 0; i < ncompval; i++) {
				Attr attr = (Attr) attrs.item(i);
				String name = attr.getName();
				if (SVGStylingAttributes.set.contains(name)
						&& (!excludes.containsKey(element.getNodeName()) || !excludes
								.get(element.getNodeName()).contains(name))) {
					// Each moved attribute becomes "name:value; ". For example fill red and stroke
					// blue give "fill:red; stroke:blue;" once trimmed.
					sb.append(name).append(COLON);
					sb.append(attr.getValue()).append(SEMICOLON);
					sb.append(SPACE);

					removes.add(name);
				}

			}
			// update attributes on the element
			if (sb.length() > 0) {
				// This replaces any style attribute already on the element.
				element.setAttributeNS(null, SVG_STYLE_ATTRIBUTE, sb.toString()
						.trim());

				// Removal waits until after the scan because the NamedNodeMap is live, and
				// removing inside the index loop would shift later attributes and skip them.
				int len = removes.size();
				for (int i = 0; i < len; i++) {
					element.removeAttribute(removes.get(i));
				}
			}
		}
		// Recursion visits every child node, including text nodes, whose null attributes skip the
		// styling step.
		NodeList children = elem.getChildNodes();
		int nchildren = children.getLength();
		for (int i = 0; i < nchildren; i++) {
			style(children.item(i));
		}
	}

}
