/*
 * Drawing callbacks: graphDrawn gets the Graphics just drawn on, and graphTooSmall gets the size
 * that was too small to draw in.
 */
package branorel.pro.event;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Receives the drawing events of a chart: drawn, or too small to draw.
 */
public interface NFChartGraphListener extends NFChartActionListener
{
    public void graphDrawn(Graphics g);

    public void graphTooSmall(Dimension size);
}
