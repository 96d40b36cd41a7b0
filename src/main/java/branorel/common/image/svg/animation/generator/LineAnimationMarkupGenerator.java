package branorel.common.image.svg.animation.generator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import branorel.common.image.svg.animation.LookupValuesUtil;
import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;

import org.w3c.dom.Element;

/**
 * Animation markup generator for highlighting line shapes.
 */
public class LineAnimationMarkupGenerator extends ShadowAnimationMarkupGenerator {

    private static final String FILL = "fill";
    private static final String FILL_DATA = "fillData";

    /**
     * Adds shadow and fill data to animation.
     *
     * @param markupContext     markup context
     * @param dataName          the shadow data key
     * @param groupType         the shadow group type
     * @throws Exception
     */
    protected void markupRest(MarkupContext markupContext, String dataName, GroupType groupType)
            throws Exception {

        // add shadow animation
        super.markupRest(markupContext, dataName, groupType);

        // Fills are handled after the shadow pass. The first fill element decides for the whole
        // group: if it already has an SVG-namespaced opacity attribute, no fill animation is added
        // to any of them.
        ArrayList fillDataArray = markupContext.getGroups().get(GroupType.ANIMATEFILL);

        if (fillDataArray != null && !fillDataArray.isEmpty()) {
            Element markupElement = ((MarkupData) fillDataArray.get(0)).getElement();

            if (markupElement.getAttributeNodeNS("http://www.w3.org/2000/svg", "opacity") == null) {
                Iterator iter = fillDataArray.iterator();

                while (iter.hasNext()) {
                    MarkupData temp = (MarkupData) iter.next();
                    // super.addChildNodes bypasses this class's override, so fill data goes onto
                    // the fill element itself rather than onto its first line child.
                    super.addChildNodes(temp.getElement(),
                            (List) markupContext.getContextParam(FILL_DATA),
                            null);
                }
            }
        }
    }

    /**
     * Adds shape data to existing animation shape.
     *
     * @param element           animation shape element
     * @param data              shape data
     * @param params
     */
    protected void addChildNodes(Element element,
                                 List<Map<String, String>> data,
                                 Map<String, String> params) {

        // Shape data goes onto the first line descendant. An element without one gets nothing and
        // raises no error.
        Element lineElement = getLineElement(element, params);
        if (lineElement != null) {
            super.addChildNodes(lineElement, data, params);
        }
    }

    /**
     * Subclasses override this to choose a different child and may use params to do so.
     */
    protected Element getLineElement(Element element, Map<String, String> params) {
        return (Element) element.getElementsByTagName("line").item(0);
    }

    /**
     * Override verification to add shadows and fills.
     *
     * @param context           markup context
     * @param elements          elements
     *
     * @throws Exception
     */
    protected void verifyElements(MarkupContext context, List<Map<String, String>> elements)
            throws Exception {

        // add shadow element check
        super.verifyElements(context, elements);

        List lookupValues = LookupValuesUtil.getBaseLookupValues(context);
        // Appending fill to the base lookup values selects the fill animation data. This adds to
        // whatever list getBaseLookupValues returns.
        lookupValues.add(FILL);

        List data = AnimationDataManager.getData(lookupValues);

        List animationFillData = context.getGroups().get(
                context.getGroupData().getGroupType());

        verifyElements(data, context, GroupType.ANIMATEFILL);

        // markupRest reads this back under FILL_DATA, so it must run after verification.
        context.addContextParam(FILL_DATA, data);
    }

    /**
     * Uses the multi-style pace lookup instead of the parent's pace.
     */
    protected AnimationPace findAnimationPace(MarkupContext markupContext,
                                            GroupType groupType) {
        return findAnimationPaceForMultipleAnimationStyles(markupContext);
    }

}
