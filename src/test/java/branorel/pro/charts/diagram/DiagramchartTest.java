/*
 * Builds a diagram from inline CDL with three nodes, two edges and one polygon, draws it, and
 * checks through the active labels three things: each node lands at its given pixel point, the
 * polygon covers its corner points in green, and the red edge joins Alpha to Beta.
 */
package branorel.pro.charts.diagram;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.NFActiveLabel;
import branorel.pro.charts.pie.Inside;
import branorel.pro.common.NFGraph;

/**
 * Diagrams: nodes stand at their points, the chart's own pixels, joined by their edges,
 * over their coloured polygons, each with its active label.
 */
public class DiagramchartTest
{
    @Test
    public void nodesEdgesAndPolygonsAreDrawnWhereTheirDataSays() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = DIAGRAM;Background = (white, NONE, 0);"
            + "Nodes = (\"a\", \"Alpha\", 60, 60), (\"b\", \"Beta\", 200, 60), (\"c\", \"Gamma\", 130, 180);"
            + "NodeActiveLabels = (\"Alpha node\", \"http://localhost/a\");"
            + "Edges = (\"a\", \"b\", red, FROMTO, SOLID, 2), (\"b\", \"c\", black, NONE, DASHED, 1);"
            + "PolygonData = (\"Zone\", 40, 40, 160, 40, 160, 100, 40, 100, NULL, NULL);PolygonColors = (\"Zone\", green);");
        assertTrue(chart instanceof NFDiagramchart);
        BufferedImage img = Charts.draw(chart);
        NFActiveLabel zone = Charts.label(chart, "Zone");
        assertEquals(0x008000, Inside.colour(img, zone));
        // The four corners (40,40), (160,40), (160,100) and (40,100) give bounds at 40, 40 that
        // are 120 wide and 60 high.
        assertEquals(new Rectangle(40, 40, 120, 60), zone.getBounds().getBounds());
        // Alpha lies in the zone, and its label says so
        NFActiveLabel alpha = Charts.label(chart, "Alpha node (Zone)");
        assertEquals("http://localhost/a", alpha.url.toString());
        Rectangle a = alpha.getBounds().getBounds();
        Rectangle b = Charts.label(chart, "Beta").getBounds().getBounds();
        Rectangle c = Charts.label(chart, "Gamma").getBounds().getBounds();
        assertEquals(60, a.getCenterX(), 1);
        assertEquals(60, a.getCenterY(), 1);
        assertEquals(a.getCenterY(), b.getCenterY(), 1);
        // Beta at (200, 60) shares Alpha's row and lies right of it; Gamma at (130, 180) lies
        // below.
        assertTrue(b.x > a.getMaxX() && c.y > a.getMaxY());
        // the red edge runs from Alpha to Beta
        int x = (int) ((a.getMaxX() + b.x) / 2) - 20;
        assertEquals(0xff0000, img.getRGB(x, (int) a.getCenterY()) & 0xffffff);
    }
}
