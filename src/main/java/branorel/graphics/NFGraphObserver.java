/*
 * Callbacks a chart makes after it is drawn, or when its size is too small to draw into.
 */
package branorel.graphics;

import java.awt.Dimension;
import java.awt.Graphics;

/**
 * Told when a chart has been drawn, or was too small to draw.
 */
public interface NFGraphObserver {

    public void graphDrawn(Graphics g);

    public void graphTooSmall(Dimension size);
}
