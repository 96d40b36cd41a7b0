package branorel.common.image.svg.animation.generator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;

import org.w3c.dom.Element;

/**
 * Animation markup generator for displaying popup elements on mouse
 * dwell over and out events.
 */
public class PopupMarkupGenerator extends BaseMarkupGenerator {

    /**
     * The popup is hidden first, then the dwell target is wired to show and hide it.
     */
    protected void markup(MarkupContext markupContext, MarkupData markup)
            throws Exception {

        processPopupElement(markup.getElement());
        processDwellTarget(markup, markupContext);
    }

    /**
     * Returns the first target whose id equals targetId. Returns null for a null list or when
     * nothing matches. A null targetId never matches.
     */
    protected Element findDwellTarget(List<MarkupData> dwellTargets, String targetId) {
        // find popup element target
        Element dwellTarget = null;
        if (dwellTargets != null) {
            Iterator iter = dwellTargets.iterator();

            while (iter.hasNext()) {
                MarkupData target = (MarkupData) iter.next();
                Element element = target.getElement();

                if (element.getAttributeNS(null, "id").equals(targetId)) {
                    dwellTarget = element;
                    break;
                }
            }
        }

        return dwellTarget;
    }

    /**
     * Sets the element as not viewable.
     *
     * @param popup         popup element
     */
    protected void processPopupElement(Element popup) {
        // The popup starts hidden. The dwell target's mouseover handler reveals it.
        popup.setAttribute("display", "none");
    }

    /**
     * Handlers go on the DWELLTARGET element whose id matches the markup's targetId param. The
     * scripts refer to the popup by its own id. With no match, nothing is added.
     */
    protected void processDwellTarget(MarkupData markup, MarkupContext markupContext) {
        // find popup element target
        Element dwellTarget = findDwellTarget(markupContext.getGroups().get(
                GroupType.DWELLTARGET),
                getTargetId(markup));

        Element dataPoint = markup.getElement();
        String id = dataPoint.getAttributeNS(null, "id");

        if (dwellTarget != null) {
            Map events = getEvents(id, markup);
            Iterator iter = events.entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                updateEvent((String) entry.getKey(),
                        (String) entry.getValue(),
                        dwellTarget);
            }
        }
    }

    /**
     * Returns event map.
     *
     * @param id            data id
     * @param unused        target markup data
     *
     * @return event map
     */
    protected Map<String, String> getEvents(String id, MarkupData unused) {
        Map<String, String> events = new HashMap<String, String>();

        // Example: id p1 gives Element.show('p1'); on mouseover and Element.hide('p1'); on
        // mouseout.
        events.put("onmouseover", "Element.show('" + id + "');");
        events.put("onmouseout", "Element.hide('" + id + "');");

        return events;
    }

    /**
     * Gets data popup's target id.
     *
     * @param data          popup data
     *
     * @return target id
     */
    protected String getTargetId(MarkupData data) {
        // Null when the params lack targetId, and then no dwell target matches.
        return data.getParams().get("targetId");
    }

    /**
     * Override since no animation should be done here.
     */
    protected boolean isBuildAnimation() {
        return false;
    }
}
