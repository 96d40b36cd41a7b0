/*
 * Builds the ordered parts used to look up animation generators, and joins them into a property
 * key.
 */
package branorel.common.image.svg.animation;

import java.util.ArrayList;
import java.util.List;

import branorel.graphics.animation.DataType;

public class LookupValuesUtil {

    /**
     * The style, lowercased, goes last, after the base values.
     */
    public static List<String> getAnimationLookupValues(MarkupContext context){
        List<String> values = getBaseLookupValues(context);
        Enum<?> style = context.getGroupData().getStyle();
        if(style != null){
            values.add(style.toString().toLowerCase());
        }
        return values;
    }

    /**
     * The order is chart name, then line type (for line and bubble sets only), then data type. The
     * chart name and data type are lowercased, but the line type is added as is.
     */
    public static List<String> getBaseLookupValues(MarkupContext context){
        List<String> values = new ArrayList<String>();
        values.add(context.getChartName().toLowerCase());

        DataType dataType = context.getGroupData().getDataType();
        String lineType = context.getLineType();
        if(lineType != null){
            if(dataType != null && (dataType.equals(DataType.LINESET) || dataType.equals(DataType.BUBBLESET))){
                values.add(lineType);
            }
        }
        if(dataType != null){
            values.add(dataType.toString().toLowerCase());
        }

        return values;
    }

    /**
     * Joins values from level onward, so [a, b, c] at level 1 with "." gives "b.c". The last
     * character is cut off, which requires a one-character delimiter and at least one value at or
     * after level.
     */
    public static String getAnimationLookupKey(List<String> values, int level, String delimiter){
        String key = "";
        for (int i = level; i < values.size(); i++) {
            key += values.get(i) + delimiter;
        }
        key = key.substring(0, key.length() - 1);
        return key;
    }
}
