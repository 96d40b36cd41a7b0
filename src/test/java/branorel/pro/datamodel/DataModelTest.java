/*
 * Replaces the data of built charts with custom data models passed to NFVector.loadDataModel, then
 * checks the drawn result. It covers a bar series read from an iterator of unknown length, with
 * day names from an axis-label model. It also covers two XY points from a flat array of pairs and
 * two timechart tasks from a flat array of five fields each. Each case reads labels back with
 * Charts.label after Charts.draw and compares their bounds and pixel colours.
 */
package branorel.pro.datamodel;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.charts.bar.NFBarchart;
import branorel.pro.charts.time.NFTimeSeries;
import branorel.pro.charts.time.NFTimeSet;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.charts.xy.NFXYchart;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.lineset.NFLineSeries;

/**
 * Data models loaded into a chart's data sets (NFVector.loadDataModel) are drawn.
 */
public class DataModelTest
{
    @Test
    public void loadedModelsAreDrawn() throws Exception
    {
        // bars: values read from a source of unknown length until it runs out, names from an axis label model
        NFBarchart bars = (NFBarchart) Charts.build("ChartType = BARCHART;\nDataSets = (\"S1\", red);\nDataSet1 = 1, 1, 1, 1;\n");
        NFBarSeries series = bars.getBarSeries();
        ((NFVector) series.elementAt(0)).loadDataModel(new NFDataModelAdapter(Arrays.asList(300, 100, 200).iterator()) {
            public Object elementAt(int row) {
                Object v = ((Iterator) dataObject).next();
                hasMoreData = ((Iterator) dataObject).hasNext();
                return v;
            }
            public Object elementAt(int row, int column) { return elementAt(row); }
            public int getNRows() { return Integer.MAX_VALUE; }
            public int getDataDimensions() { return 1; }
        });
        NFVector names = new NFVector();
        // getAxisLabel(i) splits the text on newlines on each call and returns part i, giving Mon,
        // Tue and Wed for i from 0 to 2.
        names.loadDataModel(new NFDataModelAxisLabel("Mon\nTue\nWed") {
            public Object getAxisLabel(int i) { return ((String) dataObject).split("\n")[i]; }
            public int getNumPoints() { return 3; }
        });
        bars.setDataLabels(names);
        bars.setBarSeries(series);
        BufferedImage img = Charts.draw(bars);
        Rectangle mon = Charts.label(bars, "S1, Mon: 300").getBounds().getBounds();
        Rectangle tue = Charts.label(bars, "S1, Tue: 100").getBounds().getBounds();
        // The bar centre must be the series colour red; masking with 0xffffff drops the alpha byte
        // of the ARGB value.
        assertEquals(0xff0000, img.getRGB(mon.x + mon.width / 2, mon.y + mon.height / 2) & 0xffffff);
        // Heights follow the values: 300 over 100 gives 3.0, allowed to be off by 0.05 for pixel
        // rounding.
        assertEquals(3.0, (double) mon.height / tue.height, 0.05);
        // The three loaded values replace the four given in DataSet1.
        assertEquals(3, ((NFVector) series.elementAt(0)).size());

        // xy points from a 2-D model
        NFXYchart xy = (NFXYchart) Charts.build("ChartType = XYCHART;\nLineSets = (\"P\", blue);\nLineSet1 = (0, 0);\n");
        NFLineSeries lines = xy.getLineSeries();
        ((NFVector) lines.elementAt(0)).loadDataModel(new NFDataModel2D(new double[] {10, 50, 40, 20}) {
            public Object getX(int i) { return Double.valueOf(((double[]) dataObject)[2 * i]); }
            public Object getY(int i) { return Double.valueOf(((double[]) dataObject)[2 * i + 1]); }
            public int getNumPoints() { return 2; }
        });
        xy.setLineSeries(lines);
        Charts.draw(xy);
        Rectangle p1 = Charts.label(xy, "P, 10: 50").getBounds().getBounds();
        Rectangle p2 = Charts.label(xy, "P, 40: 20").getBounds().getBounds();
        // Screen y grows downward, so the point with y 50 sits above the one with y 20, and to its
        // left with x 10 against 40.
        assertTrue(p1.x < p2.x && p1.y < p2.y);

        // tasks from a time model: start, stop, text and colour by their getters
        NFTimechart time = (NFTimechart) Charts.build("ChartType = TIMECHART;\nDataSets = (\"Plan\", blue);\n");
        // Five fields per task in getter order: start, stop, text, colour and a null text style.
        final Object[] tasks = {new Date(124, 0, 1), new Date(124, 0, 11), "Draft", Color.green, null,
            new Date(124, 0, 11), new Date(124, 0, 31), "Build", Color.red, null};
        NFTimeSeries ts = time.getTimeSeries();
        NFTimeSet set = (NFTimeSet) ts.elementAt(0);
        set.loadDataModel(new NFDataModelTime(tasks) {
            public Object getStartDateTime(int i) { return tasks[5 * i]; }
            public Object getStopDateTime(int i) { return tasks[5 * i + 1]; }
            public Object getTaskText(int i) { return tasks[5 * i + 2]; }
            public Object getTaskColor(int i) { return tasks[5 * i + 3]; }
            public Object getTaskTextStyle(int i) { return tasks[5 * i + 4]; }
            public int getNumTasks() { return 2; }
        });
        time.setTimeSeries(ts);
        img = Charts.draw(time);
        Rectangle draft = Charts.label(time, "Plan, Draft: 2024-01-01 - 2024-01-11").getBounds().getBounds();
        Rectangle build = Charts.label(time, "Plan, Build: 2024-01-11 - 2024-01-31").getBounds().getBounds();
        // Two pixels in from the corner the fill colour shows rather than any border: green for
        // Draft, red for Build.
        assertEquals(0x00ff00, img.getRGB(draft.x + 2, draft.y + 2) & 0xffffff);
        assertEquals(0xff0000, img.getRGB(build.x + 2, build.y + 2) & 0xffffff);
        // Build spans twice as many days as Draft, so its bar is twice as wide, within 0.1.
        assertEquals(2.0, (double) build.width / draft.width, 0.1);
    }
}
