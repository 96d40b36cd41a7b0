package branorel.common.image.svg.animation.generator;

import java.util.List;
import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;
import branorel.util.NFUtil;

import org.w3c.dom.Element;

public class ActiveLabelMarkupGenerator extends PopupMarkupGenerator {

	/**
	 * Popup elements are handled in this subclass
	 */
	@Override
	protected void processPopupElement(Element e) {
		// The parent's processing runs before the move, while the element is still in its original
		// group.
		super.processPopupElement(e);

		// move the active label up into the grandparent group
		Element g1 = (Element) e.getParentNode();
		// This expects both parent and grandparent to be Elements. appendChild detaches the label
		// and makes it the last child, so it paints above its former siblings.
		Element g2 = (Element) g1.getParentNode();
		g2.appendChild(e);
	}

	@Override
	protected void processDwellTarget(MarkupData md, MarkupContext mc) {
		Map groups = mc.getGroups();
		String targetId = md.getParams().get("targetId");
		// When dwell-highlight groups exist, the events go on the highlight path. Its id is
		// targetId with the DWELLTARGET name replaced by the DWELLHIGHLIGHT name. A targetId param
		// is required.
		List <MarkupData> lMd = (List<MarkupData>) groups.get(GroupType.DWELLHIGHLIGHT);
		if ( lMd != null && lMd.size() > 0) {
			// look for dwell highlight svg path to attach attributes to
			Map<String, String> events = getEvents( md.getElement().getAttributeNS(null, "id"), md);
			Element svgDwellTarget = findDwellTarget( lMd, targetId.replace(GroupType.DWELLTARGET.toString(), GroupType.DWELLHIGHLIGHT.toString()) );
			if ( svgDwellTarget != null) {
				// updateEvent appends, so any handlers already on the path run first.
				updateEvent("onmousemove", events.get("onmousemove"), svgDwellTarget);
				updateEvent("onmouseout", events.get("onmouseout"), svgDwellTarget);
				updateEvent("onclick", events.get("onclick"), svgDwellTarget);
				updateEvent("onmouseover", events.get("onmouseover"), svgDwellTarget);
			}
		} else {
			super.processDwellTarget(md, mc);
		}
	}

	/**
	 * This method returns the js events that are used to control the active
	 * label
	 * 
	 * @param dwellTargetId
	 * @return
	 */
	@Override
	protected Map<String, String> getEvents(String dwellTargetId, MarkupData md) {

		Map<String, String> events = super.getEvents(dwellTargetId, null);

		// active label related
		events.put("onmousemove", "ALController.moveActiveLabel(evt, '"
				+ dwellTargetId + "');");
		events.put("onmouseover", "ALController.moveActiveLabel(evt, '"
				+ dwellTargetId + "');Element.show('" + dwellTargetId + "');");
		Map<String, String> params = md.getParams();
		// suffix is escaped and double-quoted. url and target go through handleNull, for example
		// url a.html gives "a.html" and a missing url gives null.
		events.put(
				"onclick",
				"ALController.onClick(evt"
						+ ", \""
						+ NFUtil.escapeJavascriptStringLiteral(params
								.get("suffix"), '\"') + "\""
						+ "," + handleNull(params.get("url")) + ","
						+ handleNull(params.get("target")) + ");");

		return events;
	}

	/**
	 * Return svg active labeling javascript
	 */
	@Override
	public String[] getScriptPaths(MarkupContext mc) {
		return new String[] { "js/activeLabelSVG.js" };
	}

	/**
	 * Return string param for javascript function call
	 * 
	 * @param param
	 * @return
	 */
	protected String handleNull(String param) {
		// Returning Java null makes the concatenation write the bare word null, which JavaScript
		// reads as a null argument.
		if (param == null) {
			return param;
		} else {
			return "\"" + NFUtil.escapeJavascriptStringLiteral(param, '\"')
					+ "\"";
		}
	}

	/**
	 * Return true if active labeling is enabled
	 * 
	 * @param mc
	 * @return
	 */
	@Override
	public boolean markupEnabled(MarkupContext mc) {
		// Always enabled, unlike the base class, which checks the group style.
		return true;
	}

}
