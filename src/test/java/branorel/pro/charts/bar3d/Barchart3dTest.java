/*
 * Checks 3D bar charts. One test samples the front and side face colours of a bar found by its
 * active label; the other reloads a chart after resetState and reads back both the view point and
 * the CDL text the chart writes.
 */
package branorel.pro.charts.bar3d;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;

/**
 * 3D bar charts: the shipped template draws each bar's front where its active label is,
 * with its darker side face right of it.
 */
public class Barchart3dTest
{
    @Test
    public void barsHaveFrontAndSideFaces() throws Exception
    {
        NFGraph chart = Charts.template("bar3d.cdx", "");
        assertTrue(chart instanceof NFBarchart3d);
        BufferedImage img = Charts.draw(chart);
        Rectangle wed = Charts.label(chart, "Server 1, Wed: 245.78").getBounds().getBounds();
        // The centre of the label's bounds must show the front face in the set's colour.
        assertEquals(0x1e90ff, img.getRGB(wed.x + wed.width / 2, wed.y + wed.height / 2) & 0xffffff);
        // Four pixels right of the front's right edge lies the side face, expected in
        // Color.darker() of the same blue.
        assertEquals(new Color(0x1e90ff).darker().getRGB() & 0xffffff, img.getRGB(wed.x + wed.width + 4, wed.y + wed.height / 2) & 0xffffff);
    }

    @Test
    public void aReloadAfterResetStateWritesTheNewViewPoint() throws Exception
    {
        // as the Designer refreshes a chart whose text was edited: reset, then load the new text
        NFBarchart3d chart = (NFBarchart3d) Charts.template("bar3d.cdx", "ViewPoint = (SPHERICAL, 600, 80, 80);");
        chart.resetState();
        // Loading after resetState must replace the 80-degree angles with 70, both in the getter
        // and in getCDL, which writes the values as doubles after a tab.
        chart.loadFromTemplate("ChartType = BARCHART3D;ViewPoint = (SPHERICAL, 600, 70, 70);");
        assertEquals(70, chart.getViewPoint().getYOrPhi(), 0);
        assertTrue(chart.getCDL().contains("ViewPoint\t= (SPHERICAL,600.0,70.0,"));
    }
}
