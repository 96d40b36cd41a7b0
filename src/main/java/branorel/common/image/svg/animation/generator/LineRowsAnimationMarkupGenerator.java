package branorel.common.image.svg.animation.generator;

import java.text.MessageFormat;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class LineRowsAnimationMarkupGenerator extends LineAnimationMarkupGenerator {

	/**
	 * Matches a command letter followed by two integers, e.g. L50 20. The replacements keep the
	 * letter.
	 */
	private final String rowPattern = "([A-Z])(\\d+)\\s(\\d+)";
	private final String rowReplacement = "$1{0} {1}";
	private final String rowReplacementAlt = "$1$2 {1}";

	private final String quadPattern = "([M]([\\d|\\.]+)\\s([\\d|\\.]+)\\s)?(([Q])([\\d|\\.]+)\\s([\\d|\\.]+)\\s([\\d|\\.]+)\\s([\\d|\\.]+))";
	/**
	 * d1 sets both quad points to the offsets. d2 keeps each x and sets both y values to yOffset.
	 * The leading M group is dropped by both.
	 */
	private final String quadReplacement = "$5{0} {1} {0} {1}";
	private final String quadReplacementAlt = "$5$6 {1} $8 {1}";

	protected Element getLineElement(Element element, Map<String, String> params) {
		// Takes the second path descendant. A missing one, or one with no attributes, means there
		// is nothing to animate.
		Element lineElement = (Element) element.getElementsByTagName(
				"path").item(1);

		if (lineElement != null) {
			if (lineElement.getAttributes().getLength() == 0) {
				lineElement = null;
			}
		}

		// With null params the element is returned without recording path values.
		if (lineElement != null && params != null) {
			// save the path values
			putPathValues(lineElement, params);
		}

		return lineElement;
	}

	// The row animation cannot use the fancy help functions to figure out the
	// animation positions
	// since paths don't allow for ${name} syntax in the str. So we have to
	// precompute the animations.
	private void putPathValues(Element lineElement, Map<String, String> params) {

		Attr pathAttr = lineElement.getAttributeNode("d");
		String linePath = pathAttr.getNodeValue();

		String elementPattern = rowPattern;
		String elementReplacement = rowReplacement;
		String elementReplacementAlt = rowReplacementAlt;

		// Assumes d is space-separated and its first token carries the command letter. Example:
		// M10 40 L50 20 gives xOffset 10 and yOffset (20+40)/2 = 30.0, so d1 is M10 30.0 L10 30.0
		// and d2 is M10 30.0 L50 30.0.
		String[] coordinates = linePath.split(" ");

		String xOffset = coordinates[0].substring(1);
		// the middle value of a quad is the average of the first & last
		// coordinates' y value
		String yOffset = new Double((Double
				.parseDouble(coordinates[coordinates.length - 1]) + Double
				.parseDouble(coordinates[1])) / 2).toString();

		Object[] values = { xOffset, yOffset };

		String d0 = "";
		if (linePath.contains("Q")) {
			elementPattern = quadPattern;
			elementReplacement = quadReplacement;
			elementReplacementAlt = quadReplacementAlt;

			// The quad pattern drops the original M, so d0 supplies it at the offsets.
			d0 = "M" + xOffset + " " + yOffset + " ";
		}

		// MessageFormat fills {0} and {1} and leaves the $n group references for replaceAll.
		String d1Replacement = MessageFormat
				.format(elementReplacement, values);
		String d2Replacement = MessageFormat.format(elementReplacementAlt,
				values);

		String d1 = d0 + linePath.replaceAll(elementPattern, d1Replacement);
		String d2 = d0 + linePath.replaceAll(elementPattern, d2Replacement);

		params.put("d", linePath);
		params.put("d1", d1);
		params.put("d2", d2);
	}
}
