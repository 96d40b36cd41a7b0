/*
 * Checks that mouse input on a Swing chart reaches the chart action listeners and changes what the
 * chart shows. Two tests post synthetic moves straight to the chart component and read its
 * tooltip. The main test shows the chart in a real window and drives it with java.awt.Robot: dwell
 * and press on each bar, a drag that zooms into the bar's lower half, then one wheel step. All of
 * these are read back from the Recorder's ordered log. Between passes the chart is zoomed back to
 * its full view, and a refused scroll is checked last.
 */
package branorel.pro.event;

import static org.junit.Assert.*;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.graphics.JDataChart;
import branorel.pro.common.NFActiveLabel;
import branorel.pro.common.NFGraph;
import branorel.pro.common.zoomable.NFZoomableChart;

/**
 * The mouse on a chart shown in a Swing panel reaches its chart action listeners (dwell,
 * press, drag, scroll by zooming and by the wheel, drawing), and a listener may refuse a scroll.
 */
public class ChartEventsTest
{
    /** Writes down each call; refuses scrolls while allowScroll is false. */
    static class Recorder implements NFChartDwellListener, NFChartDragListener, NFChartScrollListener, NFChartGraphListener
    {
        /**
         * Filled in call order by every listener method, and cleared by the test before each
         * gesture.
         */
        List<String> log = new ArrayList<String>();
        boolean allowScroll = true;

        public void chartActionPerformed(NFChartActionEvent e) { log.add("action " + e.getType()); }
        /**
         * Answering false leaves the chart's own dwell label shown; the second test shows that
         * true hides it.
         */
        public boolean dwellDisplay(boolean onOff, NFActiveLabel al) { log.add("dwell " + onOff + " " + al.getLabel()); return false; }
        public boolean dwellPress(Event evt, int x, int y, NFActiveLabel al) { log.add("press " + x + "," + y + " " + al.getLabel()); return false; }
        public boolean preDrag(Object source, double cx, double cy, double nx, double ny) { log.add("predrag " + (int) cx + "," + (int) cy + " " + (int) nx + "," + (int) ny); return true; }
        public void postDrag(Object source, double nx, double ny) { log.add("postdrag " + (int) nx + "," + (int) ny); }
        /**
         * The answer decides whether the scroll is applied; the end of theMouseReachesTheListeners
         * sets it to false and finds the axis unchanged.
         */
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
        // dispatchEvent delivers the event synchronously on the calling thread, so the tooltip can
        // be read right afterwards without a visible window.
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
        // With no listener, dwelling over the bar centre sets the component's tooltip to the
        // active label text.
        assertEquals("S1, 1: 100", g.getToolTipText());
    }

    @Test
    public void aDwellListenerThatAnswersTrueHidesTheChartsDwellLabel() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = BARCHART;\nDataSets = (\"S1\", red);\nDataSet1 = 100;\n");
        chart.addChartActionListener(new Recorder() {
            public boolean dwellDisplay(boolean onOff, NFActiveLabel al) { return true; }
        });
        Charts.draw(chart);
        JDataChart g = (JDataChart) chart.getGraph();
        Rectangle b = Charts.label(chart, "S1, 1: 100").getBounds().getBounds();
        mouse(g, MouseEvent.MOUSE_MOVED, b.x + b.width / 2, b.y + b.height / 2);
        assertNull(g.getToolTipText());
    }

    @Test
    public void theMouseReachesTheListeners() throws Exception
    {
        NFGraph chart = Charts.build("ChartType = BARCHART;\nDataSets = (\"S1\", red);\nDataSet1 = 100, 200, 300, 400;\n"
            + "BarLabels = \"A\", \"B\", \"C\", \"D\";\n");
        Recorder r = new Recorder();
        chart.addChartActionListener(r);
        // the real mouse on the chart shown in a window
        JFrame frame = new JFrame();
        // The chart must really be on screen for getLocationOnScreen and the Robot to reach it.
        frame.getContentPane().add(chart.getPanel());
        frame.setBounds(0, 0, 500, 400);
        frame.setVisible(true);
        // a Robot that loads no GTK of its own, which would keep SWT (the designer's tests) from starting in this JVM
        System.setProperty("awt.robot.gtk", "false");
        Robot robot = new Robot();
        // autoDelay waits 20 ms after each Robot event, so the toolkit sees separate moves,
        // presses and releases.
        robot.setAutoDelay(20);
        robot.waitForIdle();
        JDataChart g = (JDataChart) chart.getGraph();
        try {
            // graphDrawn must already have been called once the window has painted.
            assertTrue(r.log.toString(), r.log.contains("drawn"));
            String[] bars = {"A: 100", "B: 200", "C: 300", "D: 400"};
            for (int i = 0; i < bars.length; i++) {
                robot.waitForIdle();
                // Label bounds are in component coordinates; adding the component's screen origin
                // o turns them into Robot coordinates.
                Rectangle c = Charts.label(chart, "S1, " + bars[i]).getBounds().getBounds();
                Point o = g.getLocationOnScreen();
                int x = c.x + c.width / 2, y = c.y + c.height / 2;
                r.log.clear();

                // dwelling shows the label (the listener only watches), a press reports where, leaving hides it
                robot.mouseMove(o.x + x, o.y + y);
                robot.waitForIdle();
                assertEquals("S1, " + bars[i], g.getToolTipText());
                robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
                // Moving to the component's corner, away from every bar, ends the dwell.
                robot.mouseMove(o.x + 1, o.y + 1);
                robot.waitForIdle();
                assertNull(g.getToolTipText());
                // Repaints may log drawn at any point, so those entries are dropped before the
                // order is compared.
                r.log.removeAll(Arrays.asList("drawn"));
                // The press is reported in component coordinates, and no release or click entry
                // appears.
                assertEquals("[dwell true S1, " + bars[i] + ", press " + x + "," + y + " S1, " + bars[i] + ", dwell false S1, "
                    + bars[i] + "]", r.log.toString());

                // dragging out the lower half of the bar: the drag, then the zoom of each axis as a scroll
                r.log.clear();
                // The drag runs from the bar's left edge at its middle height to its bottom-right
                // corner, which covers the lower half of the bar.
                robot.mouseMove(o.x + c.x, o.y + y);
                robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
                robot.mouseMove(o.x + c.x + c.width, o.y + c.y + c.height);
                robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
                robot.waitForIdle();
                r.log.removeAll(Arrays.asList("drawn"));
                assertEquals("predrag " + c.x + "," + y + " " + (c.x + c.width) + "," + (c.y + c.height), r.log.get(0));
                assertEquals("postdrag " + (c.x + c.width) + "," + (c.y + c.height), r.log.get(1));
                // left axis, then the bottom (category) axis: the bar's half and the bar's category
                assertTrue(r.log.toString(), r.log.get(2).startsWith("prescroll 0-400 0-") && r.log.get(3).startsWith("postscroll 0-"));
                // Bar i sits in category i of a 0 to 4 bottom axis, so the zoom narrows that axis
                // to i to i+1.
                assertEquals("prescroll 0-4 " + i + "-" + (i + 1), r.log.get(4));
                // The new value maximum is half of bar i's value, which is 50 times i+1: for C,
                // 300 halved is 150, within 5.
                assertEquals(50 * (i + 1), g.leftAxis.getMax(), 5);

                // the wheel turned up over the zoomed bar scrolls the value axis a tic step up within its full range
                robot.waitForIdle();
                // The zoomed bar can reach beyond the component, so its bounds are clipped to the
                // component before their centre is taken.
                Rectangle z = Charts.label(chart, "S1, " + bars[i]).getBounds().getBounds().intersection(new Rectangle(g.getSize()));
                robot.mouseMove(o.x + z.x + z.width / 2, o.y + z.y + z.height / 2);
                robot.waitForIdle();
                r.log.clear();
                long top = Math.round(g.leftAxis.getMax()), step = Math.round(g.leftAxis.getStep());
                robot.mouseWheel(-1);
                robot.waitForIdle();
                r.log.removeIf(s -> !s.contains("scroll"));
                // One wheel step up moves both ends by one tic step; with a top of 150 and a step
                // of 25 the log would read prescroll 0-150 25-175, then postscroll 25-175.
                assertEquals("[prescroll 0-" + top + " " + step + "-" + (top + step) + ", postscroll " + step + "-" + (top + step) + "]", r.log.toString());
                // The next pass expects the left axis back at 0-400, so the zoom that follows must
                // restore the full view.
                robot.mouseMove(o.x + 1, o.y + 1);
                ((NFZoomableChart) chart).zoom(0, 0, 0, 0);
            }

            // a refused scroll leaves the axis as it is
            robot.waitForIdle();
            // With the listener refusing, the zoom below reaches preScroll, but the left axis
            // keeps its full maximum of 400.
            r.allowScroll = false;
            ((NFZoomableChart) chart).zoom(0, 0, 100, 10);
            assertEquals(400, g.leftAxis.getMax(), 5);
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            frame.dispose();
        }
    }
}
