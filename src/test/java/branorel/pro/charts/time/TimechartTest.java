/*
 * Draws time charts whose data sets are tasks with a start and a stop date. It checks bar colour,
 * relative bar length and row order. The second test checks how getCDL writes a set that has no
 * legend name.
 */
package branorel.pro.charts.time;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

import branorel.graphics.Charts;
import branorel.pro.common.NFGraph;

/**
 * Time charts: the shipped template with tasks draws each task as a bar from its start
 * to its stop date, in its set's row.
 */
public class TimechartTest
{
    @Test
    public void tasksSpanTheirDates() throws Exception
    {
        NFGraph chart = Charts.template("time.cdx", "DataSets = (\"Design\", blue), (\"Build\", red);\n"
            + "DataSet1 = (\"2024-01-01\", \"2024-01-11\", null, \"Draft\");\n"
            + "DataSet2 = (\"2024-01-06\", \"2024-01-26\");\n");
        assertTrue(chart instanceof NFTimechart);
        BufferedImage img = Charts.draw(chart);
        // A task with a fourth field shows it in its label after the set name; a task without one
        // shows only its dates.
        Rectangle draft = Charts.label(chart, "Design, Draft: 2024-01-01 - 2024-01-11").getBounds().getBounds();
        Rectangle build = Charts.label(chart, "Build, 2024-01-06 - 2024-01-26").getBounds().getBounds();
        assertEquals(0x0000ff, img.getRGB(draft.x + 2, draft.y + 2) & 0xffffff);
        assertEquals(0xff0000, img.getRGB(build.x + 2, build.y + 2) & 0xffffff);
        // The Build task spans 20 days and the Design task 10, so its bar must be twice as wide,
        // within 0.1.
        assertEquals(2.0, (double) build.width / draft.width, 0.1);
        assertTrue(draft.y < build.y);
    }

    @Test
    public void aSetWithoutLegendNameKeepsItsDefaultNameAfterASave() throws Exception
    {
        NFGraph chart = Charts.template("time.cdx", "DataSets = (null, blue);\n"
            + "DataSet1 = (\"2024-01-01\", \"2024-01-11\");\n");
        // The null legend name is written back as the word null, before the colour.
        assertTrue(chart.getCDL().contains("DataSets\t= (null,blue"));
    }
}
