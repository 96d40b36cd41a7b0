/*
 * Declares what an output needs from a chart: a size, a background and a paint method to draw it
 * onto any Graphics, plus access to its parameter table and loader. It also exposes the chart's
 * animation groups, its build animation flag and its ChartType name, so an output can describe the
 * drawing as well as show it.
 */
package branorel.graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;

import branorel.graphics.animation.GroupData;
import branorel.util.NFLoadParams;
import branorel.util.NFParam;

/**
 * A chart as the image and page outputs see it: a size, a background and a paint method, with its
 * parameters and the animation groups it draws.
 */
public interface IGraph {

    public Dimension getSize();

    public void setSize(Dimension d);

    public void setBackground(Color c);

    public void paint(Graphics g);

    /** The chart's parameter table. */
    public NFParam getParam();

    /** The loader of the chart's parameters. */
    public NFLoadParams getLoadParams();

    /** Tells whether the chart's data is drawn with a build animation (BuildAnimationEnabled). */
    public boolean isBuildAnimationEnabled();

    /** The chart's CDL ChartType name, e.g. BARCHART. */
    public String getClassSymbol();

    /** The animation groups the chart draws. */
    public List<GroupData> getGroupData();
}
