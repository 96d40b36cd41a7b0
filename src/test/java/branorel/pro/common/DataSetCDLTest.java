/*
 * Reads bar series, edge series, titles and legends from CDL parameters, writes them back, and
 * checks that what is written reads back the same. Parameters are held as a Hashtable from key to
 * text. getCDLVector returns key-value pairs that toTable turns back into such a table, so a
 * written series can be fed straight to a new reader and compared with equals. The last test reads
 * a data-bean reference after setting the cached licence state by reflection, and clears it at the
 * end.
 */
package branorel.pro.common;

import static org.junit.Assert.*;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

import branorel.common.license.License;

import branorel.pro.charts.diagram.NFNodeEdge;
import branorel.pro.charts.diagram.NFNodeEdgeSeries;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.barset.NFBarSymbol;
import branorel.pro.util.NFProUtil;
import branorel.util.NFKeyValue;

/**
 * Data sets read from a chart's CDL parameters and written back as CDL.
 */
public class DataSetCDLTest
{
    /**
     * Turns the NFKeyValue pairs from getCDLVector into a table; a repeated key keeps its last
     * value.
     */
    private static Hashtable<String, Object> toTable(Vector kv)
    {
        Hashtable<String, Object> t = new Hashtable<String, Object>();
        for (int i = 0; i < kv.size(); i++) {
            NFKeyValue p = (NFKeyValue)kv.elementAt(i);
            t.put(p.key, p.value);
        }
        return t;
    }

    @Test
    public void barSeriesWrittenBack()
    {
        Hashtable<String, Object> state = new Hashtable<String, Object>();
        state.put("DataSets", "(\"Server 1\", dodgerblue), (\"Server 2\", xa76100)");
        state.put("DataSet1", "100, 125, 245.78");
        // A null value keeps its place and is written back as null.
        state.put("DataSet2", "1, null, 3");
        NFBarSeries series = new NFBarSeries(state, null);
        assertEquals(2, series.size());
        NFBarSet second = (NFBarSet)series.elementAt(1);
        assertEquals("Server 2", second.getLegendName());
        assertEquals(new Color(0xa7, 0x61, 0x00), second.getColor());

        second.setBarStyle(NFBarSymbol.CYLINDER);
        second.setBarValueLabelStyle(NFBarSet.VALUE_LABEL_TOP);
        // Written back, numbers gain a decimal and spaces are dropped; per-set style keys list one
        // entry per set, with unset styles written as empty or NONE.
        Hashtable<String, Object> cdl = toTable(series.getCDLVector());
        assertEquals("(\"Server 1\",dodgerblue),(\"Server 2\",xa76100)", cdl.get("DataSets"));
        assertEquals("100.0,125.0,245.78", cdl.get("DataSet1"));
        assertEquals("1.0,null,3.0", cdl.get("DataSet2"));
        assertEquals("(,dodgerblue),(CYLINDER,xa76100)", cdl.get("BarSymbol"));
        assertEquals("NONE,TOP", cdl.get("BarValueLabelStyle"));

        // what is written reads back the same
        NFBarSeries again = new NFBarSeries(cdl, null);
        assertEquals(NFBarSymbol.CYLINDER, ((NFBarSet)again.elementAt(1)).getBarStyle());
        assertEquals(NFBarSet.VALUE_LABEL_TOP, ((NFBarSet)again.elementAt(1)).getBarValueLabelStyle());
        // The written table, read again, must write the identical table.
        assertEquals(cdl, toTable(again.getCDLVector()));

        // grouped stacks write one key a component of the points
        NFBarSet points = new NFBarSet();
        points.addElement(new Object[] {new Double(1), new Double(2)});
        points.addElement(new Object[] {new Double(3), new Double(4)});
        NFBarSeries pointSeries = new NFBarSeries();
        pointSeries.addElement(points);
        // With point-based saving, each component of the two-value points gets its own key: first
        // components 1 and 3 go to DataSet1P1, second components 2 and 4 to DataSet1P2.
        pointSeries.setSaveAsPointBasedCDL(true);
        cdl = toTable(pointSeries.getCDLVector());
        assertEquals("1.0,3.0", cdl.get("DataSet1P1"));
        assertEquals("2.0,4.0", cdl.get("DataSet1P2"));

        // an empty series clears the sets
        assertEquals("", toTable(new NFBarSeries().getCDLVector()).get("DataSets"));
    }

    @Test
    public void oneValueTuplesWrittenBack()
    {
        Hashtable<String, Object> state = new Hashtable<String, Object>();
        state.put("DataSets", "(\"S1\", red)");
        state.put("DataSet1", "(100), (125)");
        NFBarSeries series = new NFBarSeries(state, null);
        // Each one-value tuple is read as its plain value.
        assertEquals("100.0,125.0", toTable(series.getCDLVector()).get("DataSet1"));
    }

    @Test
    public void titleStylesAndLegendSymbolsReadBackAsWritten() throws Exception
    {
        NFGraph chart = branorel.graphics.Charts.build("ChartType = BARCHART;\nHeader = (\"Sales\",red,,,,LEFT);\n"
            + "Footer = (\"Note\",black);\nLegendItems = (\"Pies\",red,PIEHORIZONTAL,,,,,,,,,,1);\n"
            + "DataSets = (\"S1\", red);\nDataSet1 = 100;\n");
        // as the designer's title and legend pages save them back
        chart.setHeader(chart.getHeader());
        NFTitle footer = chart.getFooter();
        footer.setTextDecoration(NFTextStyle.UNDERLINE_DECORATION);
        footer.setTextAngle(90);
        chart.setFooter(footer);
        chart.setLegend(chart.getLegend());

        // The edited chart's CDL is built into a new chart, so each setting is checked as it reads
        // back.
        NFGraph again = branorel.graphics.Charts.build(chart.getCDL());
        assertEquals(NFTextStyle.LEFT, again.getHeader().getLabel().getAlignment());
        assertEquals(90, again.getFooter().getTextAngle());
        // The footer's font stays null through the round trip.
        assertNull(again.getFooter().getFont());
        NFLegendItem item = (NFLegendItem)again.getLegend().getLegendItems().elementAt(0);
        // PIEHORIZONTAL is given as the third field of the legend item.
        assertEquals(NFLegendItemSymbol.PIEHORIZONTAL, item.getSymbolType());
    }

    @Test
    public void edgesWrittenBack()
    {
        Hashtable<String, Object> state = new Hashtable<String, Object>();
        // The second edge leaves its style fields empty and its colour null; it must still be
        // read, and its end node kept.
        state.put("Edges", "(\"A\",\"B\",red,BOTH,DASHED,2,SHARP,8,4),(\"B\",\"C\",null,,,,,,)");
        NFNodeEdgeSeries edges = new NFNodeEdgeSeries(state);
        NFNodeEdge first = (NFNodeEdge)edges.elementAt(0);
        assertEquals("B", first.getEndNodeName());
        Hashtable<String, Object> cdl = toTable(edges.getCDLVector());
        NFNodeEdgeSeries again = new NFNodeEdgeSeries(cdl);
        NFNodeEdge copy = (NFNodeEdge)again.elementAt(0);
        assertEquals("A", copy.getStartNodeName());
        assertEquals(Color.red, copy.getColor());
        // End point style, arrow shape and arrow size are compared with the first reading, not
        // with fixed values.
        assertEquals(first.getEndPointStyle(), copy.getEndPointStyle());
        assertEquals(NFLine.DASHED, copy.getStyle());
        assertEquals(2, copy.getThickness());
        assertEquals(first.getArrowShape(), copy.getArrowShape());
        assertEquals(first.getArrowSize(), copy.getArrowSize());
        assertEquals("C", ((NFNodeEdge)again.elementAt(1)).getEndNodeName());
        assertEquals(cdl, toTable(again.getCDLVector()));
    }

    @Test
    public void dataBeanOfTemplateWrittenBack() throws Exception
    {
        // behind the licence check: the cached licence state is set as a valid check would leave it
        Constructor<License.Info> c = License.Info.class.getDeclaredConstructor(Properties.class, String.class);
        c.setAccessible(true);
        Field f = NFGraph.class.getDeclaredField("licenseInfo");
        f.setAccessible(true);
        f.set(null, c.newInstance(new Properties(), "set by the test"));

        NFGraph chart = NFGraph.getGraphFromTemplate("ChartType = BARCHART;\n"
            + "DataSets = (\"Sales\", red);\nDataSet1 = NDS \"data/sales.nds\";\n");
        NFBarSet set = (NFBarSet)((branorel.pro.common.barset.NFAbstractBarchart)chart).getBarSeries().elementAt(0);
        assertTrue(NFProUtil.getDataObject(set) instanceof branorel.util.NFDataBean);
        String cdl = chart.getCDL();
        // Whitespace is removed before comparing, so only the written key and the file reference
        // matter.
        assertTrue(cdl, cdl.replaceAll("\\s", "").contains("DataSet1=NDS\"data/sales.nds\""));
        // The static field is cleared so that later tests start without the cached licence state.
        f.set(null, null);
    }
}
