/*
 * Pairs a group type with the data type and animation style the markup uses to pick and set up its
 * generator; all three are fixed at construction.
 */
package branorel.graphics.animation;

/**
 * One kind of group a chart draws, with its data type and style. The engine lists these
 * (IGraph.getGroupData) and the markup runs one generator for each.
 */
public class GroupData {

    private GroupType groupType;
    private DataType dataType;
    /**
     * Held as any enum, so a caller must check its class before casting it to
     * AnimationStyle.ChartStyle.
     */
    private Enum<?> style;

    /**
     * @param groupType the group type
     * @param dataType the data type, or null
     * @param style the style (an AnimationStyle.ChartStyle for the generators that check it), or null
     */
    public GroupData(GroupType groupType, DataType dataType, Enum<?> style) {
        this.groupType = groupType;
        this.dataType = dataType;
        this.style = style;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Enum<?> getStyle() {
        return style;
    }
}
