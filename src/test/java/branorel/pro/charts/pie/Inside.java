/*
 * Gives the chart tests two measures of an active label's shape, both found by scanning the
 * shape's bounding rectangle. One is the colour of a pixel well inside it, so outlines and texts
 * on its edges are not read. The other is its area in whole pixels.
 */
package branorel.pro.charts.pie;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import branorel.graphics.NFActiveLabel;

/**
 * Reads the colour drawn inside an active label's area, away from its edges (outlines, texts), and
 * its size.
 */
public class Inside
{
    /** The RGB (no alpha) of the first pixel of the area whose neighbours 3 pixels round are inside too. */
    public static int colour(BufferedImage img, NFActiveLabel al)
    {
        Shape s = al.getBounds();
        Rectangle r = s.getBounds();
        // Scans row by row from the top left; a pixel counts only when it and the four diagonal
        // points 3 pixels away all lie in the shape.
        for (int y = r.y; y < r.y + r.height; y++)
            for (int x = r.x; x < r.x + r.width; x++)
                if (s.contains(x - 3, y - 3) && s.contains(x + 3, y + 3) && s.contains(x - 3, y + 3) && s.contains(x + 3, y - 3)
                    && s.contains(x, y))
                    return img.getRGB(x, y) & 0xffffff;
        // Reached when the shape is too thin to hold such a pixel, which fails the calling test.
        throw new AssertionError("no inner pixel in " + al.label);
    }

    /** The number of pixels of an active label's area. */
    public static int area(NFActiveLabel al)
    {
        Rectangle r = al.getBounds().getBounds();
        int n = 0;
        for (int y = r.y; y < r.y + r.height; y++)
            for (int x = r.x; x < r.x + r.width; x++)
                if (al.getBounds().contains(x, y))
                    n++;
        return n;
    }
}
