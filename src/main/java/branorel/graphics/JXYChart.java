/*
 * Line chart engine for x/y point data; its constructor just passes the applet to JLineChart.
 */
package branorel.graphics;

import java.applet.Applet;

/**
 * An xy chart: a line chart whose line sets hold points (x, y), e.g.
 * LineSet1 = (5,10), (7,221), ...; both axes scale to the data.
 */
public class JXYChart extends JLineChart {

    public JXYChart(Applet applet) {
        super(applet);
    }
}
