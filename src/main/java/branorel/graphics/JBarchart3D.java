/*
 * Draws a bar chart whose bars carry a lighter top face and a darker right face, shifted up and to
 * the right by a fixed depth. The plot is shrunk by that depth and the clip widened by it, so the
 * faces of the tallest and rightmost bars stay visible.
 */
package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import branorel.graphics.animation.GroupType;

/**
 * A bar chart with 3D bars: each bar has a top and a side face of the depth BarDepth (or
 * Bar3DDepth) pixels, at most 20 and half the bar's width.
 */
public class JBarchart3D extends JBarchart {

    public JBarchart3D(Applet applet) {
        super(applet);
    }

    /** The legend of this chart type neither toggles its data nor is animated. */
    public boolean isToggleDataVisibilityValid() {
        return false;
    }

    public boolean isLegendAnimationValid() {
        return false;
    }

    /** The depth of the bars in pixels. */
    protected int depth() {
        // BarDepth wins over Bar3DDepth, and the result is clamped to 0 to 20 pixels.
        int d = getInt("BarDepth", getInt("Bar3DDepth", 10));
        return Math.max(0, Math.min(d, 20));
    }

    protected Rectangle layoutPlot(Graphics2D g, Rectangle area) {
        Rectangle r = super.layoutPlot(g, area);
        // room for the faces above and right of the highest and last bars
        int d = depth();
        r.y += d;
        r.height -= d;
        r.width -= d;
        plot = r;
        return r;
    }

    protected int clipMargin() {
        return depth() + 1;
    }

    protected void drawBar(Graphics2D g, Rectangle2D r, Color c, int i, String text, int j) {
        // Thin bars get shallower faces, at most half the bar's width; at depth 0 only the flat
        // bar is drawn.
        int d = (int) Math.min(depth(), r.getWidth() / 2);
        int x0 = (int) Math.round(r.getX()), y0 = (int) Math.round(r.getY());
        int x1 = (int) Math.round(r.getMaxX()), y1 = (int) Math.round(r.getMaxY());
        if (d > 0) {
            beginGroup(g);
            // For example, a bar from x 10 to 40 and y 50 to 150 with depth 10 has the top face
            // (10,50), (20,40), (50,40), (40,50).
            Polygon top = new Polygon(new int[] {x0, x0 + d, x1 + d, x1}, new int[] {y0, y0 - d, y0 - d, y0}, 4);
            Polygon side = new Polygon(new int[] {x1, x1 + d, x1 + d, x1}, new int[] {y0, y0 - d, y1 - d, y1}, 4);
            g.setColor(c.brighter());
            g.fill(top);
            g.setColor(c.darker());
            g.fill(side);
            g.setColor(c.darker().darker());
            g.draw(top);
            g.draw(side);
            endGroup(g, GroupType.ANIMATEDATA);
        }
        // The front is drawn last, over the edges where the faces meet it.
        super.drawBar(g, r, c, i, text, j);
    }
}
