/*
 * Supports the image tests. setValid sets the cached licence state through Charts, and barChart
 * builds the fixed two-set bar chart that NFImageGenerationTest renders in every format.
 */
package branorel.pro.common.image;

import branorel.pro.common.NFGraph;

/**
 * Starts the image and page tests behind the licence check: sets NFGraph's cached licence state
 * to a valid standard licence, as the check would after reading one. Makes no key or licence file.
 */
public class ChartLicence
{
    public static void setValid() throws Exception
    {
        branorel.graphics.Charts.licensed();
    }

    /** A bar chart of two data sets with active labels, 300 x 200. */
    public static NFGraph barChart(String extraCDL) throws Exception
    {
        // setValid runs before the template is read, since each chart here is built behind the
        // licence check.
        setValid();
        NFGraph chart = NFGraph.getGraphFromTemplate(
            "ChartType = BARCHART;\n" +
            "ChartSize = (300, 200);\n" +
            "Background = (white, NONE, 0, null);\n" +
            "DataSets = (\"Server 1\", red), (\"Server 2\", blue);\n" +
            "DataSet1 = 100, 125, 245;\n" +
            "DataSet2 = 80, 150, 200;\n" +
            "BarLabels = \"Mon\", \"Tue\", \"Wed\";\n" +
            "ActiveLabels1 = (\"Mon 1\", \"http://localhost/mon1\"), (\"Tue 1\", \"http://localhost/tue1\"), (\"Wed 1\", \"http://localhost/wed1\");\n" +
            extraCDL);
        // The size is also set in code, since the decoding tests expect exactly 300 by 200.
        chart.setSize(300, 200);
        return chart;
    }
}
