package branorel.common.image.svg.animation.generator;

import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.MarkupData;
import branorel.util.NFParamException;

import org.w3c.dom.Element;

/**
 * Animation markup generator for sliding pie slices.
 */
public class SliceSlideMarkupGenerator extends BaseMarkupGenerator {

    /**
     * Updates the slice to have onclick event to animate the slide.
     *
     * @param markupContext     markup context
     * @param markup            markup data
     *
     * @throws Exception
     */
    protected void markup(MarkupContext markupContext, MarkupData markup) throws Exception {
        Element slice = markup.getElement();
        String id = slice.getAttributeNS(null, "id");
        Map params = markup.getParams();
        // angle may be null. It is then written into the script as the text null.
        String angle = (String) params.get("angle");

        // onclick="SliceSlider.animate(evt,'id','angle')"
        slice.setAttributeNS(null,
                "onclick",
                "SliceSlider.animate(evt,'" + id + "','" + angle + "')");

        // Marks the slice's starting slide state as in, in the same namespace as the other markup
        // attributes.
        slice.setAttributeNS("http://www.vendor.example",
                "vm:slide", "in");
    }

    /**
     * Sliding is disabled for 3d pie charts.
     */
    public boolean markupEnabled(MarkupContext markupContext) {
        // A non-null, non-zero Pie3DDepth disables sliding. An NFParamException keeps the parent's
        // result.
        boolean enabled = super.markupEnabled(markupContext);

        if (enabled) {
            try {
                // disable if 3d pie chart
                Number pie3dDepth = (Number) markupContext.getChartParams().get("Pie3DDepth");
                if (pie3dDepth != null && pie3dDepth.doubleValue() != 0.0) {
                    enabled = false;
                }
            } catch (NFParamException nf) { /* ignore */ }
        }

        return enabled;
    }

    /**
     * Return the js files required for this markup.
     *
     * @param markupContext
     *            context for markup
     * @return the files required for this markup
     */
    public String[] getScriptPaths(MarkupContext markupContext) {
        return new String [] { "js/pieSliceSlide.js" };
    }

    /**
     * Override since no animation should be done here.
     */
    protected boolean isBuildAnimation() {
        return false;
    }
}
