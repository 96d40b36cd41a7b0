/*
 * Carries chart-wide settings taken from an IGraph, together with per-pass state filled in during
 * markup: the recorded groups map and the group currently being processed, which
 * AnimSVGGraphics2D.markup sets before each generator runs. LookupValuesUtil reads its chart name,
 * line type and current group to build lookup keys. A lazily created key-value map lets callers
 * attach extra objects to the context.
 */
package branorel.common.image.svg.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import branorel.graphics.IDataChart;
import branorel.graphics.IGraph;
import branorel.graphics.animation.AnimationStyle;
import branorel.graphics.animation.GroupData;
import branorel.graphics.animation.GroupType;
import branorel.graphics.animation.MarkupData;
import branorel.util.NFParam;

/**
 * General information about the Group being animated.
 */
public class MarkupContext {

    private String chartName;
    private String lineType;
    private NFParam chartParams;

    /**
     * The group the current generator works on, reassigned for each entry of groupList during
     * markup.
     */
    private GroupData groupData;
    /**
     * Groups recorded by endGroup, keyed by type; set by markup, not by the constructors.
     */
    private Map<GroupType, ArrayList<MarkupData>> groups;
    private Map<String, Object> contextParams;

    private List<GroupData> groupList;

    private boolean buildAnimationEnabled;

    private List<AnimationStyle.ChartStyle> animationStyleList;

    /**
     * The group list must be set before buildAnimationStyleList, which iterates it. The line type
     * is set only for IDataChart graphs and stays null otherwise.
     */
    public MarkupContext(IGraph graph){
        setBuildAnimationEnabled(graph.isBuildAnimationEnabled());
        setChartParams(graph.getParam());
        setChartName(graph.getClassSymbol());
        setGroupList(graph.getGroupData());
        buildAnimationStyleList();
        if(graph instanceof IDataChart){
            setLineType(((IDataChart) graph).getLineType());
        }
    }

    /**
     * Leaves every field at its default and builds no style list.
     */
    public MarkupContext(){
    }

    public Map<GroupType, ArrayList<MarkupData>> getGroups() {
        return groups;
    }

    public boolean isBuildAnimationEnabled() {
        return buildAnimationEnabled;
    }

    public void setBuildAnimationEnabled(boolean buildAnimationEnabled) {
        this.buildAnimationEnabled = buildAnimationEnabled;
    }

    public void setGroups(Map<GroupType, ArrayList<MarkupData>> groups) {
        this.groups = groups;
    }

    public List<GroupData> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupData> groupList) {
        this.groupList = groupList;
    }

    public GroupData getGroupData() {
        return groupData;
    }

    public void setGroupData(GroupData groupData) {
        this.groupData = groupData;
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public NFParam getChartParams() {
        return chartParams;
    }

    public void setChartParams(NFParam chartParams) {
        this.chartParams = chartParams;
    }

    /**
     * The map is created on the first add or get; a key that was never added returns null.
     */
    private Map<String, Object> contextParams(){
        if (contextParams==null) {
            contextParams = new HashMap<String, Object>();
        }
        return contextParams;
    }
    public void addContextParam(String key, Object param) { contextParams().put(key, param); }
    public Object getContextParam(String key) { return contextParams().get(key); }

    public List<AnimationStyle.ChartStyle> getAnimationStyleList() {
        return animationStyleList;
    }

    public void setAnimationStyleList(List<AnimationStyle.ChartStyle> animationStyleList) {
        this.animationStyleList = animationStyleList;
    }

    /**
     * Collects the style of each ANIMATEDATA and ANIMATESYMBOL group in group-list order; the cast
     * requires those groups to carry a ChartStyle. Other group types add nothing.
     */
    private void buildAnimationStyleList() {
        List<AnimationStyle.ChartStyle> styles = new ArrayList<AnimationStyle.ChartStyle>();
        for (GroupData data : getGroupList()) {
            switch (data.getGroupType()) {
                case ANIMATEDATA:
                case ANIMATESYMBOL:
                    styles.add((AnimationStyle.ChartStyle)data.getStyle());
            }
        }
        setAnimationStyleList(styles);
    }
}
