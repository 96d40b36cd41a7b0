package branorel.common.image.svg.animation.generator;

import java.util.Map;

import branorel.common.image.svg.animation.MarkupContext;
import branorel.graphics.animation.MarkupData;

import org.w3c.dom.Element;

/**
 * Adds a click handler that toggles data visibility, on top of the parent's group attributes.
 */
public class LegendItemMarkupGenerator extends DataVisibilityMarkupGenerator {

    /**
     * Updates legend items/data structure with id used in data visibility
     * script functions.
     * 
     * @param context markup context
     * @param data markup data
     * @throws Exception 
     */
    protected void markup(MarkupContext context, MarkupData data) throws Exception {
        // The parent copies all params onto the group, vm:legendHighlightId included.
        super.markup(context, data);

        // create legend item click event
        Element legendItemElement = data.getElement();
        String legendItemId = legendItemElement.getAttributeNS(null, "id");

        Map params = data.getParams();
        // This may be null. It is then concatenated into the script as the text null.
        String legendHighlightName = (String) params.get("vm:legendHighlightId");

        // dataVisibilityBaseName is passed as a literal string. Example: ids a1 and h1 give
        // onToggleDataVisibility('a1','h1','dataVisibilityBaseName');
        String toggleScript = "onToggleDataVisibility('" +
                legendItemId + "','" +
                legendHighlightName + "','" + "dataVisibilityBaseName" + "');";

        // create onclick event to toggle on/off data items
        legendItemElement.setAttributeNS(null, "onclick", toggleScript);

    }

    /**
     * Return the js files required for this markup.
     *
     * @param markupContext
     *            context for markup
     * @return the files required for this markup
     */
    public String[] getScriptPaths(MarkupContext markupContext) {
        return null;
    }
}
