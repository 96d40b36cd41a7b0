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
 * Animation dwell markup generator for highlighting elments in the legend
 * using generated legend items highlight elements.
 */
public class LegendHighlightMarkupGenerator extends PopupMarkupGenerator {

    /**
     * Handlers go on the legend item whose id matches targetId, not on a DWELLTARGET element. The
     * remaining params are then copied onto the data point.
     */
    protected void processDwellTarget(MarkupData markup, MarkupContext markupContext) {
        List shapes = markupContext.getGroups().get(GroupType.LEGENDITEM);

        // With no legend item group, or no id match, no handlers are added. The params are still
        // copied.
        if (shapes != null) {
            Element dwellTarget = findDwellTarget(shapes, getTargetId(markup));
            if (dwellTarget != null) {
                Element dataPoint = markup.getElement();
                String id = dataPoint.getAttributeNS(null, "id");
                Map events = getEvents(id, markup);
                Iterator iter = events.entrySet().iterator();

                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    updateEvent((String) entry.getKey(), (String) entry.getValue(), dwellTarget);
                }
            }
        }

        Element shape = markup.getElement();
        Iterator iter = markup.getParams().entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();

            // targetId only selects the legend item, so it is not written as an attribute.
            if ("targetId".equals(entry.getKey())) {
                continue;
            }

            shape.setAttributeNS("http://www.vendor.example", (String) entry.getKey(), (String) entry.getValue());
        }
    }

    /**
     * Returns event map.
     *
     * @param id            data id
     * @param target        target markup data
     *
     * @return event map
     */
    protected Map<String, String> getEvents(String id, MarkupData target) {
        Map<String, String> events = new HashMap<String, String>();

        String targetId = getTargetId(target);

        // Each handler acts only while isLegendItemVisible reports the legend item visible, so
        // hovering a hidden item shows nothing.
        events.put("onmouseover", "if(isLegendItemVisible('" + targetId + "')) Element.show('" + id + "');");
        events.put("onmouseout", "if(isLegendItemVisible('" + targetId + "')) Element.hide('" + id + "');");

        return events;
    }

    /**
     * Return the js files required for this markup.
     *
     * @param markupContext
     *            context for markup
     * @return the files required for this markup
     */
    public String[] getScriptPaths(MarkupContext markupContext) {
        return new String [] { "js/dataVisibility.js" };
    }
}
