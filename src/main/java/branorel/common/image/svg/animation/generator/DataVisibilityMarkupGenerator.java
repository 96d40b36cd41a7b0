package branorel.common.image.svg.animation.generator;

import java.util.Vector;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.MarkupData;
import branorel.util.NFParamException;

/**
 * Updates legend items/data structure with id used in data visibility
 * script functions.
 */
public class DataVisibilityMarkupGenerator extends BaseMarkupGenerator {

    /**
     * Adds the markup parameters as attributes to the element's group.
     *
     * @param context       markup context
     * @param data          markup data
     *
     * @throws Exception
     */
    protected void markup(MarkupContext context, MarkupData data) throws Exception {
        // Every markup param becomes an attribute on the element's group, in the same namespace
        // the other generators use for their attributes.
        addAttributesToGroup("http://www.vendor.example", data.getElement(), data.getParams());
    }

    /**
     * Disables markup when legend items are set or for a 3d pie graph.
     *
     * @param context       markup context
     *
     * @return enabled
     */
    public boolean markupEnabled(MarkupContext context) {
        boolean enabled = super.markupEnabled(context);

        if (enabled) {
            // Only NFParamException is caught. On a lookup error, enabled keeps the parent's
            // result.
            try {
                // A non-empty LegendItems vector turns this markup off. A missing or empty one
                // falls through to the chart type check.
                Vector legendItems = (Vector) context.getChartParams().get("LegendItems");

                if (legendItems != null && legendItems.size() > 0) {
                    enabled = false;
                } else {
                    // disable if 3d pie chart
                    switch (((Integer) context.getChartParams().get("ChartType")).intValue()) {
                        // Only these two chart types consult Pie3DDepth. A null or zero depth, or
                        // any other chart type, leaves markup enabled.
                        case 5:
                        case 20:
                            Number Pie3DDepth = (Number) context.getChartParams().get("Pie3DDepth");

                            if (Pie3DDepth != null && Pie3DDepth.doubleValue() != 0.0) {
                                enabled = false;
                            }
                            break;
                    }
                }
            } catch (NFParamException nf) { /* ignore */ }
        }

        return enabled;
    }

    /**
     * Add required javascript resources.
     *
     * @param context       markup context
     *
     * @return scripts
     */
    public String[] getScriptPaths(MarkupContext context) {
        return new String [] { "js/dataVisibility.js" };
    }

    protected boolean isBuildAnimation() {
        return false;
    }
}
