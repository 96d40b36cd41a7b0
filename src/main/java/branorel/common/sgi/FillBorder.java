/*
 * Holds the plain settings of a highlight's fill and border as a serializable value object, with
 * no checks on the values that are set.
 */
package branorel.common.sgi;

import java.awt.Color;
import java.io.Serializable;

/**
 * The fill colour and border line (colour, thickness, style) of a highlight drawn on a page over
 * a server generated image: the dwell and legend highlights and the zoom rubber band.
 * The style takes the line style codes of the charts (1 solid, 2 dotted, 3 dashed, 4 dash-dotted).
 */
public class FillBorder implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Color fillColor = null;
    private Color color = null;
    /**
     * A new instance starts with no colours, a thickness of 1 and style 1, which is a solid line.
     */
    private int thickness = 1;
    private int style = 1;

    public Color getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(Color fillColor)
    {
        this.fillColor = fillColor;
    }

    /** @return the border colour; null for no border */
    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public int getThickness()
    {
        return thickness;
    }

    public void setThickness(int thickness)
    {
        this.thickness = thickness;
    }

    public int getStyle()
    {
        return style;
    }

    public void setStyle(int style)
    {
        this.style = style;
    }
}
