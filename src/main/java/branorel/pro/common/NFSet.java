/*
 * Adds an optional axis map to an NFBaseSet, which picks the pair of axes the set is drawn
 * against. clone copies that map, so changing the copy's map leaves the original set unchanged.
 */
package branorel.pro.common;

/**
 * A named set of chart data with active labels (NFBaseSet) that is drawn against a pair of
 * axes, chosen by its axis map.
 */
public abstract class NFSet extends NFBaseSet
{
    private NFAxisMap axisMap = null;

    /** Clones the axis map with the set */
    public synchronized Object clone() throws CloneNotSupportedException
    {
        NFSet s = (NFSet)super.clone();
        // Without this copy, the clone and the original would share one map object.
        if (axisMap != null)
            s.axisMap = (NFAxisMap)axisMap.clone();
        return s;
    }

    /** @return the axis map, or null for the default axes */
    public NFAxisMap getAxisMap()
    {
        return axisMap;
    }

    public void setAxisMap(NFAxisMap axisMap)
    {
        this.axisMap = axisMap;
        // Marks the new map as changed, so NFBarSeries.getCDLVector sees it and writes the axis
        // map parameter.
        if (axisMap != null)
            axisMap.setModified(true);
    }
}
