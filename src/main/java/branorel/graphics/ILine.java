/*
 * Declares the three properties that a line is drawn with.
 */
package branorel.graphics;

import java.awt.Color;

/**
 * A line style: thickness, style (a line style code) and colour.
 */
public interface ILine {

    public int getThickness();

    public int getStyle();

    public Color getColor();
}
