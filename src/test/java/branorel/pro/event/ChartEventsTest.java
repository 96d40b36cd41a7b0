package branorel.pro.event;

import static org.junit.Assert.*;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.JDataChart;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFGraph;
import branorel.pro.common.zoomable.NFZoomableChart;

/**
 * Job L5: the mouse on a chart shown in a Swing panel reaches its chart action listeners (dwell,
 * press, drag, scroll by zooming, drawing), and a listener may refuse a scroll.
 */
public class ChartEventsTest
{
    /** Writes down each call; refuses scrolls while allowScroll is false. */
    static class Recorder implements NFChartDwellListener, NFChartDragListener, NFChartScrollListener, NFChartGraphListener
    {
        List<String> log = new ArrayList<String>();
        boolean allowScroll = true;

        public void chartActionPerformed(NFChartActionEvent e) { log.add("action " + e.getType()); }
        public boolean dwellDisplay(boolean onOff, NFActiveLabel al) { log.add("dwell " + onOff + " " + al.getLabel()); return false; }
        public boolean dwellPress(Event evt, int x, int y, NFActiveLabel al) { log.add("press " + x + "," + y + " " + al.getLabel()); return false; }
        public boolean preDrag(Object source, double cx, double cy, double nx, double ny) { log.add("predrag " + (int) cx + "," + (int) cy + " " + (int) nx + "," + (int) ny); return true; }
        public void postDrag(Object source, double nx, double ny) { log.add("postdrag " + (int) nx + "," + (int) ny); }
        public boolean preScroll(Object source, double smin, double smax, double cmin, double cmax, double nmin, double nmax) {
            log.add("prescroll " + Math.round(cmin) + "-" + Math.round(cmax) + " " + Math.round(nmin) + "-" + Math.round(nmax));
            return allowScroll;
        }
        public void postScroll(Object source, double smin, double smax, double min, double max) { log.add("postscroll " + Math.round(min) + "-" + Math.round(max)); }
        public void graphDrawn(Graphics g) { log.add("drawn"); }
        public void graphTooSmall(Dimension size) { log.add("too small"); }
    }

    private static void mouse(JDataChart g, int id, int x, int y)
    {
        g.dispatchEvent(new MouseEvent(g, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void withoutListenersTheChartShowsItsOwnDwellLabel() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = BARCHART;\nDataSets = (\"S1\", red);\nDataSet1 = 100;\n");
        Charts.draw(chart);
        JDataChart g = (JDataChart) chart.getGraph();
        Rectangle b = Charts.label(chart, "S1, 1: 100").getBounds().getBounds();
        mouse(g, MouseEvent.MOUSE_MOVED, b.x + b.width / 2, b.y + b.height / 2);
        assertEquals("S1, 1: 100", g.getToolTipText());
    }

    @Test
    public void theMouseReachesTheListeners() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = BARCHART;\nDataSets = (\"S1\", red);\nDataSet1 = 100, 200, 300;\n"
            + "BarLabels = \"A\", \"B\", \"C\";\n");
        new JPanel(new BorderLayout()).add(chart.getPanel());
        Recorder r = new Recorder();
        chart.addChartActionListener(r);
        Charts.draw(chart);
        assertEquals("drawn", r.log.remove(0));
        JDataChart g = (JDataChart) chart.getGraph();
        Rectangle c = Charts.label(chart, "S1, C: 300").getBounds().getBounds();
        int x = c.x + c.width / 2, y = c.y + c.height / 2;

        // dwelling shows the label (the listener only watches), leaving hides it, a press reports where
        mouse(g, MouseEvent.MOUSE_MOVED, x, y);
        assertEquals("S1, C: 300", g.getToolTipText());
        mouse(g, MouseEvent.MOUSE_MOVED, 1, 1);
        assertNull(g.getToolTipText());
        mouse(g, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(g, MouseEvent.MOUSE_RELEASED, x, y);
        assertEquals("[dwell true S1, C: 300, dwell false S1, C: 300, press " + x + "," + y + " S1, C: 300]", r.log.toString());

        // dragging out the lower half of C: the drag, then the zoom of the value axis as a scroll
        r.log.clear();
        mouse(g, MouseEvent.MOUSE_PRESSED, c.x, y);
        mouse(g, MouseEvent.MOUSE_DRAGGED, c.x + c.width, c.y + c.height);
        mouse(g, MouseEvent.MOUSE_RELEASED, c.x + c.width, c.y + c.height);
        assertEquals("predrag " + c.x + "," + y + " " + (c.x + c.width) + "," + (c.y + c.height), r.log.get(0));
        assertEquals("postdrag " + (c.x + c.width) + "," + (c.y + c.height), r.log.get(1));
        // left axis, then the bottom (category) axis
        assertTrue(r.log.toString(), r.log.get(2).startsWith("prescroll 0-300 0-15") && r.log.get(3).startsWith("postscroll 0-15"));
        assertEquals("prescroll 0-3 2-3", r.log.get(4));
        assertEquals(150, g.leftAxis.getMax(), 5);

        // a refused scroll leaves the axis as it is
        Charts.draw(chart);
        r.allowScroll = false;
        ((NFZoomableChart) chart).zoom(x, y, c.width, 10);
        assertEquals(150, g.leftAxis.getMax(), 5);
    }
}
