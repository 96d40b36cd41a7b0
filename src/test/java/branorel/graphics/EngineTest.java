/*
 * Tests of the chart engine through whole charts: CDL parsing and its error list, setters by text,
 * by index and by batch with Update, zoom by call, by mouse drag and by wheel, axis settings, tic
 * locations and formats, font styles, and the licence check. Each test builds its chart through
 * Charts.build or Charts.template, which set the static licence state first, then draws it and
 * reads the engine's axes, active labels or pixels. withoutALicenceNoChartIsMade clears that
 * static state, and the next build sets it again.
 */
package branorel.graphics;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import branorel.pro.charts.stock.NFStockSet;
import branorel.pro.charts.stock.NFStockchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFRange;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.zoomable.NFZoomableChart;
import branorel.util.NFCategorizedDebugObserver;
import branorel.util.NFDebug;
import branorel.util.NFKeyValue;
import branorel.util.NFParamException;

/**
 * The rules that charts rest on: reading CDL (errors, setters by text and by object, Update),
 * zooming the axes, and the licence check in front of it all.
 */
public class EngineTest
{
    /**
     * One set, S1 in red, with values 100, 200 and 300 over categories A, B and C. Its active
     * labels read like "S1, C: 300".
     */
    private static final String BARS = "ChartType = BARCHART;\n"
        + "DataSets = (\"S1\", red);\n"
        + "DataSet1 = 100, 200, 300;\n"
        + "BarLabels = \"A\", \"B\", \"C\";\n";

    @Test
    public void badStatementsAreReportedAndTheRestIsLoaded() throws Exception
    {
        // A Header with an unclosed string and an unknown parameter come before a valid LeftScale,
        // to show that the errors are collected and the later statement still takes effect.
        NFGraph chart = Charts.build(BARS + "Header = (\"unclosed, black);\nNoSuchThing = 3;\nLeftScale = (0, 400, 100);\n");
        String errors = chart.getErrors().toString();
        assertTrue(errors, errors.contains("Unknown parameter NoSuchThing"));
        assertTrue(errors, errors.contains("Unclosed"));
        // The axes are read only after a draw.
        Charts.draw(chart);
        JDataChart engine = (JDataChart) chart.getGraph();
        assertEquals(400, engine.leftAxis.getMax(), 0);
        // The bar label is there, so the data statements before the bad ones were loaded too.
        assertNotNull(Charts.label(chart, "S1, C: 300"));
    }

    @Test
    public void aLastStatementBeforeACommentAndThePairsAfterABadOneAreLoaded() throws Exception
    {
        // the last semicolon left out, the line ending in a comment and no line break
        NFGraph chart = Charts.build(BARS + "LeftScale = (0, 400, 100) // the scale");
        // The maximum of 400 shows the final statement was read even with no semicolon and a
        // trailing comment.
        Charts.draw(chart);
        assertEquals(400, ((JDataChart) chart.getGraph()).leftAxis.getMax(), 0);
        // a batch of pairs: the bad first one is reported after the rest is loaded
        chart = Charts.build(BARS);
        Vector<NFKeyValue> batch = new Vector<NFKeyValue>();
        batch.addElement(new NFKeyValue("NoSuchThing", "3"));
        batch.addElement(new NFKeyValue("LeftScale", "(0, 500, 100)"));
        // set throws an NFParamException naming the bad pair, and the LeftScale pair after it is
        // still stored, as the 500 read after Update shows.
        try {
            chart.set(batch);
            fail("a bad pair was not reported");
        } catch (NFParamException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("NoSuchThing"));
        }
        // The Update statement applies the stored settings, so the next draw shows the scale at
        // 500.
        chart.set("Update;");
        Charts.draw(chart);
        assertEquals(500, ((JDataChart) chart.getGraph()).leftAxis.getMax(), 0);
    }

    @Test
    public void settersChangeTheDrawnData() throws Exception
    {
        NFGraph chart = Charts.build(BARS + "LeftScale = (0, 400, 100);\n");
        Charts.draw(chart);
        // The height of bar A at value 100, taken as the reference for the doubling below.
        int before = Charts.label(chart, "S1, A: 100").getBounds().getBounds().height;
        // text setter, then an object setter (by index) through the parser, each with an update
        chart.sendData("DataSets", "(\"S1\", blue)");
        // Index 0 of DataSet1 becomes 200, so with the scale fixed at 400 bar A should be about
        // twice as tall, within 5%.
        chart.set("DataSet1", 0, Integer.valueOf(200));
        BufferedImage img = Charts.draw(chart);
        Rectangle a = Charts.label(chart, "S1, A: 200").getBounds().getBounds();
        assertEquals(2.0, (double) a.height / before, 0.05);
        // The centre pixel must be pure blue, which shows the DataSets text setter changed the
        // colour.
        assertEquals(0x0000ff, img.getRGB(a.x + a.width / 2, a.y + a.height / 2) & 0xffffff);
        try {
            // An unknown name must be refused with NFParamException rather than ignored.
            chart.set("NoSuchThing", "1");
            fail("an unknown parameter was set");
        } catch (NFParamException e) {
            // refused
        }
    }

    @Test
    public void zoomNarrowsTheAxes() throws Exception
    {
        // The cast works because a BARCHART template yields a zoomable chart, and the draw before
        // zoom lays out the axes.
        NFZoomableChart chart = (NFZoomableChart) Charts.build(BARS);
        Charts.draw(chart);
        JDataChart engine = (JDataChart) chart.getGraph();
        assertTrue(engine.isAxesSet());
        double max = engine.leftAxis.getMax();
        Rectangle c = Charts.label(chart, "S1, C: 300").getBounds().getBounds();
        // zoom into the lower half of the bar of C
        chart.zoom(c.x, c.y + c.height / 2, c.width, c.height / 2);
        // The auto-scale range of the bar chart's left axis after the zoom: the lower half of a
        // bar that reaches 300 spans about 0 to 150.
        NFRange range = ((branorel.pro.charts.bar.NFBarchart) chart).getLeftAxis().getAutoScaleRange(chart);
        assertEquals(0, range.getMin(), 5);
        assertEquals(150, range.getMax(), 5);
        assertTrue(range.getMax() < max);
        // the bar of C spans 2.125 to 2.875 of the categories
        assertEquals(2.125, engine.bottomAxis.getMin(), 0.02);
        assertEquals(2.875, engine.bottomAxis.getMax(), 0.02);
    }

    /**
     * Sends press, drag and release with button 1 through dispatchEvent, which delivers them to
     * the component's listeners at once.
     */
    private static void drag(JGraph g, int x0, int y0, int x1, int y1) {
        long t = System.currentTimeMillis();
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_PRESSED, t, 0, x0, y0, 1, false, MouseEvent.BUTTON1));
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_DRAGGED, t, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
        g.dispatchEvent(new MouseEvent(g, MouseEvent.MOUSE_RELEASED, t, 0, x1, y1, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    public void draggingTheMouseZoomsUnlessDisabled() throws Exception
    {
        NFGraph chart = Charts.build(BARS + "DisableZoom = ON;\n");
        Charts.draw(chart);
        JDataChart engine = (JDataChart) chart.getGraph();
        double max = engine.leftAxis.getMax();
        Rectangle c = Charts.label(chart, "S1, C: 300").getBounds().getBounds();
        // With DisableZoom ON, the same drag that zooms later leaves the axis maximum unchanged.
        drag(engine, c.x, c.y + c.height / 2, c.x + c.width, c.y + c.height);
        assertEquals(max, engine.leftAxis.getMax(), 0);
        chart.sendData("DisableZoom", "OFF");
        drag(engine, c.x, c.y + c.height / 2, c.x + c.width, c.y + c.height);
        // After DisableZoom is set OFF, the drag over the lower half of bar C zooms the left axis
        // to about 150.
        assertEquals(150, engine.leftAxis.getMax(), 5);
    }

    @Test
    public void theWheelScrollsAScaleWithinItsScrollRange() throws Exception
    {
        // two of the four categories shown, scrolled within the data's range, as the designer's Auto scroll writes it
        NFGraph chart = Charts.build(BARS + "DataSet1 = 100, 200, 300, 400;\nBottomScale1 = (0, 2);\nBottomScroll1 = (0.0, 0.0);\n");
        // The first draw lays out the axes the wheel events act on.
        Charts.draw(chart);
        JDataChart engine = (JDataChart) chart.getGraph();
        // Three notches of one unit at the centre. With two categories shown out of four, the view
        // goes 0..2 to 1..3 to 2..4, and the third notch is stopped at the end of the range.
        for (int n = 0; n < 3; n++)
            engine.dispatchEvent(new java.awt.event.MouseWheelEvent(engine, MouseEvent.MOUSE_WHEEL, 0, 0, 200, 150, 0, false,
                java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, 1));
        // the left axis has no room, so the bottom one moves, a category a notch, up to the range's end
        assertEquals(2, engine.bottomAxis.getMin(), 0);
        assertEquals(4, engine.bottomAxis.getMax(), 0);
        assertEquals(400, engine.leftAxis.getMax(), 0);
        // the bar of C is drawn first
        Charts.draw(chart);
        Rectangle c = Charts.label(chart, "S1, C: 300").getBounds().getBounds();
        // After scrolling, C is the first category shown, so its bar lies inside the left half of
        // the 400-pixel chart.
        assertTrue(c.toString(), c.x > 0 && c.x + c.width < 200);
    }

    @Test
    public void theAxisSettingsTheLibraryWritesAreDrawn() throws Exception
    {
        // as the designer's axis pages edit a chart: through its axis series, whose axes write their number on each setting
        NFStockchart model = (NFStockchart) Charts.template("stock.cdx", "");
        // The first axis of the bottom and right axis series, edited as objects rather than
        // through CDL text.
        NFAxis bottom = (NFAxis) model.getBottomAxisSeries().elementAt(0), right = (NFAxis) model.getRightAxisSeries().elementAt(0);
        bottom.setTicLabels(new NFVector(new java.util.Vector<Object>(java.util.Arrays.asList("Mar 3", "Mar 4", "Mar 5", "Mar 6"))));
        bottom.setTitleLabel(new NFLabel("Days", java.awt.Color.blue, new java.awt.Font("SansSerif", java.awt.Font.BOLD, 20)));
        right.setScale(0, 100, 10);
        ((NFStockSet) model.getStockSeries().elementAt(0)).getAxisMap().setYAxis(right);
        String cdl = model.getCDL();
        // getCDL must write the bottom labels and map the stock set to the bottom and first right
        // axis.
        assertTrue(cdl, cdl.contains("BottomLabels1") && cdl.contains("StockAxis\t= (BOTTOM,RIGHT1)"));

        NFGraph chart = Charts.build(cdl);
        BufferedImage img = Charts.draw(chart);
        JDataChart engine = (JDataChart) chart.getGraph();
        assertNotNull(Charts.label(chart, "Stock #1, Mar 3: "));
        // the set on the right axis, scaled as set
        assertEquals(100, engine.rightAxis.getMax(), 0);
        assertFalse(engine.leftAxis.isUsed());
        int blue = 0;
        // Counts pixels near pure blue in the lower 100 rows, where the bottom axis's blue title
        // is drawn; more than 30 counts as drawn.
        for (int y = 200; y < 300; y++)
            for (int x = 0; x < 400; x++)
                blue += Charts.near(img.getRGB(x, y) & 0xffffff, 0x0000ff) ? 1 : 0;
        assertTrue("the axis title is drawn", blue > 30);
    }

    @Test
    public void ticLocationsPlaceTheTicsWithinTheScale() throws Exception
    {
        // as the variable bindings page's Axis tic locations write them; 40 is outside the scale
        assertArrayEquals(new String[] {"5", "12", "20"},
            ticLabels("line.cdx", "LeftScale1 = (0, 30, 10);\nLeftTicLocations1 = 5,12,20,40;\n", true));
        // a variable the request leaves unset keeps the scale's steps
        assertArrayEquals(new String[] {"0", "10", "20", "30"},
            ticLabels("line.cdx", "LeftScale1 = (0, 30, 10);\nLeftTicLocations1 = CDX \"LEFTAxisTicLocations1\";\n", true));
    }

    /**
     * Class names relative to branorel.pro.charts, one per chart type the test builds and
     * round-trips through its CDL.
     */
    private static final String[] CHARTS = {"bar.NFBarchart", "bar3d.NFBarchart3d", "box.NFBoxchart", "bubble.NFBubblechart",
        "combo.NFCombochart", "diagram.NFDiagramchart", "dial.NFDialchart", "heatmap.NFHeatmapchart",
        "histogram.NFHistogramchart", "line.NFLinechart", "multipie.NFMultiPiechart", "pareto.NFParetochart",
        "pie.NFPiechart", "polar.NFPolarchart", "radar.NFRadarchart", "stock.NFStockchart", "strip.NFStripchart",
        "time.NFTimechart", "xy.NFXYchart"};

    @Test
    public void everyNameTheChartModelsSendIsKnown() throws Exception
    {
        // The licence state is set once here for all the constructions and template reads in this
        // test.
        Charts.licensed();
        for (String name : CHARTS) {
            NFGraph chart = (NFGraph) Class.forName("branorel.pro.charts." + name).getConstructor().newInstance();
            // each typed setter given what its getter reads from the default CDL sends it again
            for (java.lang.reflect.Method set : chart.getClass().getMethods()) {
                // Only one-argument setters that have a matching no-argument getter are tried.
                if (!set.getName().startsWith("set") || set.getParameterCount() != 1)
                    continue;
                java.lang.reflect.Method get;
                try {
                    get = chart.getClass().getMethod("get" + set.getName().substring(3));
                } catch (NoSuchMethodException e) {
                    continue;
                }
                // Skips a pair whose getter's type does not fit the setter's parameter, except
                // primitive parameters, which Method.invoke unboxes from the wrapper the getter
                // returns.
                if (!set.getParameterTypes()[0].isAssignableFrom(get.getReturnType()) && !set.getParameterTypes()[0].isPrimitive())
                    continue;
                try {
                    // Null values are skipped, so only values the chart actually holds are sent
                    // again.
                    Object v = get.invoke(chart);
                    if (v != null)
                        set.invoke(chart, v);
                } catch (Exception e) {
                    // a setter that refuses its own getter's value sends nothing
                }
            }
            // The CDL the model writes is parsed again, and "[]" means the error list is empty.
            String errors = NFGraph.getGraphFromTemplate(chart.getCDL()).getErrors().toString();
            assertEquals(name, "[]", errors);
        }
        // the shipped templates, whose names the CDL reads ignoring case (pareto's rightTics)
        for (java.io.File f : new java.io.File("src/main/plugin/templates").listFiles())
            if (f.getName().endsWith(".cdx"))
                assertEquals(f.getName(), "[]", NFGraph.getGraphFromTemplate(f).getErrors().toString());
    }

    /** The tic labels of an axis of the chart of the template with the settings, as drawn. */
    private static String[] ticLabels(String template, String settings, boolean left) throws Exception
    {
        // The settings are appended to the template, so they override its own statements of the
        // same name.
        NFGraph chart = Charts.template(template, settings);
        Charts.draw(chart);
        JDataChart engine = (JDataChart) chart.getGraph();
        // ticLabels returns the label strings of the chosen axis as the last draw laid them out.
        return engine.ticLabels(left ? engine.leftAxis : engine.bottomAxis);
    }

    @Test
    public void axisFormatsWriteTheTicLabelsByTheirPattern() throws Exception
    {
        // the designer's empty format, without a pattern, leaves the labels as they are without it
        assertArrayEquals(new String[] {"0", "0.25", "0.50", "0.75", "1"},
            ticLabels("line.cdx", "LeftScale1 = (0, 1, 0.25);LeftFormat1 = (INTEGER,);", true));
        // A 0 to 1 scale in steps of 0.2 gives six tics, each written with two decimals by the
        // "0.00" pattern.
        assertArrayEquals(new String[] {"0.00", "0.20", "0.40", "0.60", "0.80", "1.00"},
            ticLabels("line.cdx", "LeftScale1 = (0, 1, 0.2);LeftFormat1 = (FLOAT, \"0.00\");", true));
        // the time chart's dates by a date pattern
        String[] dates = ticLabels("time.cdx", "DataSets = (\"Design\", blue);DataSet1 = (\"2024-01-01\", \"2024-01-11\");"
            + "BottomFormat1 = (DATE, \"dd.MM.yyyy\");", false);
        // At least five date tics over the ten days of data; the year may read 2023 or 2024 where
        // the axis starts before the first date.
        assertTrue(dates.length >= 5);
        for (String date : dates)
            assertTrue(date, date.matches("\\d\\d\\.\\d\\d\\.202[34]"));
    }

    @Test
    public void theStyleWordsOfACDLFontNameAreRead() throws Exception
    {
        // The header's font name has style words after the family, and the footer's has none.
        NFGraph chart = Charts.build(BARS + "Header = (\"Sales\", black, \"Serif Italic Plain\", 12);\n"
            + "Footer = (\"Note\", black, \"Serif\", 12);\n");
        // Font is the AWT font the parsed header holds.
        java.awt.Font header = chart.getHeader().getFont();
        assertEquals("Serif", header.getName());
        assertTrue(header.isItalic() && !header.isBold());
        // a font without Plain is bold, as the CDL writes Plain for every font that is not
        assertTrue(chart.getFooter().getFont().isBold());
        // The written CDL keeps the font name with its style words as given.
        assertTrue(chart.getCDL().contains("\"Serif Italic Plain\""));
    }

    @Test
    public void aNullImageIsNoImage() throws Exception
    {
        // the line template as the designer saves it: its Background's image written as "null", which is no image
        List<String> warnings = new ArrayList<String>();
        // A proxy observer that records each debugWarning message. equals answers by identity so
        // that removeObserver can find it, and other methods return null.
        NFCategorizedDebugObserver o = (NFCategorizedDebugObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { NFCategorizedDebugObserver.class }, (p, m, a) -> {
                if (m.getName().equals("debugWarning")) warnings.add((String) a[0]);
                return m.getName().equals("equals") ? p == a[0] : null;
            });
        NFDebug.addObserver(o);
        try {
            // The template's CDL is written back out and parsed again, which is the designer's
            // saved form.
            Charts.draw(Charts.build(Charts.template("line.cdx", "").getCDL()));
        } finally {
            // Removed in finally, so later tests are not observed even when the draw throws.
            NFDebug.removeObserver(o);
        }
        assertEquals("[]", warnings.toString());
    }

    @Test
    public void withoutALicenceNoChartIsMade() throws Exception
    {
        Field f = NFGraph.class.getDeclaredField("licenseInfo");
        f.setAccessible(true);
        // Clears the static licence state; the next Charts.build or licensed call sets it again.
        f.set(null, null);
        try {
            NFGraph.getGraphFromTemplate(BARS);
            fail("a chart was made without a licence");
        } catch (Exception e) {
            // The licence failure may arrive wrapped in another exception, so the cause's message
            // is checked when there is one.
            Throwable cause = (e.getCause() != null) ? e.getCause() : e;
            assertTrue(cause.getMessage(), cause.getMessage().contains("not properly licensed"));
        }
    }
}
