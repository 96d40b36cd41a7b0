/*
 * Shared helpers for the chart tests. licensed stores a License.Info in NFGraph's static
 * licenseInfo field, and build calls it before every parse, so each chart is made with that state
 * in place. build and template turn CDL text into a 400 x 300 NFGraph. draw paints a chart into a
 * 400 x 300 image, and label and colourAt find a drawn element by its active label's text and read
 * the pixel at its centre.
 */
package branorel.graphics;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;

import branorel.common.license.License;
import branorel.pro.common.NFGraph;

/**
 * Builds charts from CDL templates behind the licence check (the test sets NFGraph's cached
 * licence state to a valid licence; no key or licence is made) and draws them.
 */
public class Charts
{
    /**
     * Uses the private (Properties, String) constructor of License.Info with Type=Standard. The
     * static field keeps this value for all later code in the same JVM until something overwrites
     * it.
     */
    public static void licensed() throws Exception
    {
        Properties p = new Properties();
        p.setProperty("Type", "Standard");
        Constructor<License.Info> c = License.Info.class.getDeclaredConstructor(Properties.class, String.class);
        c.setAccessible(true);
        Field f = NFGraph.class.getDeclaredField("licenseInfo");
        f.setAccessible(true);
        f.set(null, c.newInstance(p, "set by the test"));
    }

    /** A chart of the template, 400 x 300. */
    public static NFGraph build(String cdl) throws Exception
    {
        licensed();
        // Parses the CDL text into the chart class it names; statements that fail are collected in
        // the chart's error list (see getErrors in the tests).
        NFGraph chart = NFGraph.getGraphFromTemplate(cdl);
        chart.setSize(400, 300);
        return chart;
    }

    /** A chart of a shipped template (src/main/plugin/templates) with more CDL after it, 400 x 300. */
    public static NFGraph template(String name, String moreCDL) throws Exception
    {
        // The path is relative to the working directory. ISO-8859-1 maps each byte to one char, so
        // no byte of the template is lost while decoding.
        String cdl = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("src/main/plugin/templates", name)), "ISO-8859-1");
        // The newline puts the added CDL on its own line even when the template does not end with
        // one.
        return build(cdl + "\n" + moreCDL);
    }

    /** Tells whether two RGB colours are within 40 of each other in each component. */
    public static boolean near(int rgb, int expected)
    {
        // Shifts 0, 8 and 16 check blue, green and red, and any alpha is ignored. Example:
        // 0x1010e0 against 0x0000ff differs by 31 in blue and 16 in green and red, so the colours
        // count as near.
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs(((rgb >> shift) & 255) - ((expected >> shift) & 255)) > 40)
                return false;
        return true;
    }

    /** Paints the chart into an image of its size. */
    public static BufferedImage draw(NFGraph chart)
    {
        // The image is always 400 x 300, matching the size build sets, so label bounds line up
        // with pixels.
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The engine's size is set again before painting, so its layout uses the same 400 x 300
        // area as the image.
        chart.getGraph().setSize(400, 300);
        chart.paint(g);
        g.dispose();
        return img;
    }

    /** The active label whose text starts with the prefix, or null. */
    public static NFActiveLabel label(NFGraph chart, String prefix)
    {
        // The active labels are in a raw Vector, and the first match in its order is returned.
        Vector labels = chart.getGraph().getActiveRegion().getActiveLabels();
        for (int i = 0; i < labels.size(); i++) {
            NFActiveLabel al = (NFActiveLabel) labels.elementAt(i);
            if (al.label != null && al.label.startsWith(prefix))
                return al;
        }
        return null;
    }

    /** The RGB (no alpha) at the centre of an active label's bounds. */
    public static int colourAt(BufferedImage img, NFActiveLabel al)
    {
        // The label's bounding rectangle; its centre pixel is read and the mask drops alpha.
        // Example: a rectangle at (10, 20) sized 30 x 40 is sampled at (25, 40).
        java.awt.Rectangle r = al.getBounds().getBounds();
        return img.getRGB(r.x + r.width / 2, r.y + r.height / 2) & 0xffffff;
    }
}
