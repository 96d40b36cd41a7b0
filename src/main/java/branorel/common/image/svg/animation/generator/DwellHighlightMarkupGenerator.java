package branorel.common.image.svg.animation.generator;

import java.util.HashMap;
import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.MarkupData;

import org.w3c.dom.Element;

/**
 * Animation dwell markup generator for highlighting shapes
 * in certain chart types.
 */
public class DwellHighlightMarkupGenerator extends PopupMarkupGenerator {

	/**
	 * The shape is hidden with zero opacity rather than display none. It then still takes mouse
	 * events and can call the highlighter with its own id.
	 */
	protected void processPopupElement(Element shape) {
		shape.setAttribute("opacity", "0");
		updateEvent("onmouseover", "Highlighter.highlight('" + shape.getAttributeNS(null, "id") + "');", shape);
		updateEvent("onmouseout", "Highlighter.unhighlight('" + shape.getAttributeNS(null, "id") + "');", shape);
	}

	/**
	 * Returns a empty map.
	 *
	 * @param id			data id
	 * @param unused 		markup data
	 * @return empty map
	 */
	protected Map<String, String> getEvents(String id, MarkupData unused) {
		// An empty map means processDwellTarget adds no handlers to a dwell target. The shape
		// carries its own.
		return new HashMap<String, String>();
	}

	/**
	 * Return the js files required for this markup.
	 *
	 * @param markupContext
	 *            context for markup
	 * @return the files required for this markup
	 */
	public String[] getScriptPaths(MarkupContext markupContext) {
		return new String [] { "js/highlight.js" };
	}
}
