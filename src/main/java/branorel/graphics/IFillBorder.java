/*
 * Pairs a fill colour with the ILine that outlines the filled area.
 */
package branorel.graphics;

import java.awt.Color;

/**
 * A fill colour with a border line.
 */
public interface IFillBorder {

    public Color getFillColor();

    public ILine getBorder();
}
