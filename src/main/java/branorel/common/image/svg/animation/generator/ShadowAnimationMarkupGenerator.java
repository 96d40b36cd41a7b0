/*
 * Adds drop-shadow data to the base animation markup. verifyElements fetches shadow animation data
 * for the chart's base lookup values plus "shadow", checks it against the DROPSHADOW group and
 * stores it as a context parameter. markupRest then reads that parameter back under the given key
 * and attaches it as child nodes to every element in the shadow group.
 */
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
 * Animation markup generator that adds drop shadow markup.
 */
public class ShadowAnimationMarkupGenerator extends AnimationMarkupGenerator {

    private static final String SHADOW = "shadow";
    /**
     * Equals "shadowData", the context parameter key written by verifyElements and read by
     * markupRest.
     */
    protected static final String SHADOW_DATA = SHADOW + "Data";

    public void markup(MarkupContext markupContext) throws Exception {
        super.markup(markupContext);
        markupRest(markupContext, SHADOW_DATA, GroupType.DROPSHADOW);
    }

    /**
     * Adds shadow data to animation.
     *
     * @param markupContext     markup context
     * @param dataName          the shadow data key
     * @param groupType         the shadow group type
     * @throws Exception
     */
    protected void markupRest(MarkupContext markupContext, String dataName, GroupType groupType)
            throws Exception {
        ArrayList shadowDataArray = markupContext.getGroups().get(groupType);

        if (shadowDataArray != null && !shadowDataArray.isEmpty()) {
            Element markupElement = ((MarkupData) shadowDataArray.get(0)).getElement();

            // Only the first shadow element is checked: if it carries an SVG-namespace opacity
            // attribute, no shadow element gets animation children.
            if (markupElement.getAttributeNodeNS("http://www.w3.org/2000/svg", "opacity") == null) {
                Iterator iter = shadowDataArray.iterator();

                while (iter.hasNext()) {
                    MarkupData temp = (MarkupData) iter.next();
                    // Calls the superclass version directly, so subclass overrides of
                    // addChildNodes, such as the line generator's, do not apply to shadows.
                    super.addChildNodes(temp.getElement(),
                            (List) markupContext.getContextParam(dataName),
                            null);
                }
            }
        }
    }

    /**
     * Override verification to add shadows.
     *
     * @param context           markup context
     * @param elements          elements
     *
     * @throws Exception
     */
    protected void verifyElements(MarkupContext context, List<Map<String, String>> elements)
			throws Exception {

        List lookupValues = LookupValuesUtil.getBaseLookupValues(context);
        // Adding "shadow" makes the data manager return shadow-specific animation data instead of
        // the base data.
        lookupValues.add(SHADOW);

        List data = AnimationDataManager.getData(lookupValues);

		List animationShadowData = context.getGroups().get(
				context.getGroupData().getGroupType());

		verifyElements(data, context, GroupType.DROPSHADOW);

        context.addContextParam(SHADOW_DATA, data);
    }
}
