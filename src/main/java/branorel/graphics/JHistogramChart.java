/*
 * Turns the values of a bar chart into histogram counts. bins scans every data set for one shared
 * range and bin count and keeps them in fields. barValues counts each set into those bins and
 * optionally scales them, while barLabels recomputes the same bins from the inherited raw values
 * so its ranges match the bars. barFraction makes bars touch unless a width is set.
 */
package branorel.graphics;

import java.applet.Applet;
import java.util.Vector;

/**
 * A histogram: the values of each data set are counted into bins of equal width between the
 * smallest and largest value, and each bin drawn as a bar labelled "low-high". HistogramBin =
 * (AUTO, n) sets the number of bins (AUTO alone: the square root of the number of values);
 * HistogramType is BYNUMBER (counts), PERCENTAGE or PROBABILITY (fractions). Bars touch unless
 * BarWidth is set.
 */
public class JHistogramChart extends JBarchart {

    public JHistogramChart(Applet applet) {
        super(applet);
    }

    /**
     * Shared range and bin count, valid only after bins has run; barValues and barLabels both run
     * it first.
     */
    private double lo, hi;
    private int bins;

    private void bins(double[][] raw) {
        lo = Double.POSITIVE_INFINITY;
        hi = Double.NEGATIVE_INFINITY;
        int count = 0;
        for (int i = 0; i < raw.length; i++)
            for (int j = 0; j < raw[i].length; j++)
                if (!Double.isNaN(raw[i][j])) {
                    lo = Math.min(lo, raw[i][j]);
                    hi = Math.max(hi, raw[i][j]);
                    count++;
                }
        if (count == 0) {
            lo = 0;
            hi = 1;
        }
        // A single distinct value, or no value at all, still gets a range of width 1, so the
        // divisions below never divide by zero.
        if (hi == lo)
            hi = lo + 1;
        Vector t = getTuple("HistogramBin", 0);
        // The count comes from entry 1, else from entry 0, with 0 as default.
        bins = intAt(t, 1, intAt(t, 0, 0));
        if (bins <= 0)
            bins = Math.max(1, (int) Math.ceil(Math.sqrt(Math.max(count / Math.max(raw.length, 1), 1))));
    }

    protected double[][] barValues() {
        double[][] raw = super.barValues();
        bins(raw);
        String type = getString("HistogramType", "BYNUMBER").toUpperCase();
        double[][] v = new double[raw.length][bins];
        for (int i = 0; i < raw.length; i++) {
            int n = 0;
            for (int j = 0; j < raw[i].length; j++) {
                if (Double.isNaN(raw[i][j]))
                    continue;
                // With lo 0, hi 10 and 4 bins, the value 5 falls in bin 2; the maximum 10 gives 4
                // and is clamped into the last bin.
                int b = (int) Math.floor((raw[i][j] - lo) / (hi - lo) * bins);
                v[i][Math.min(b, bins - 1)]++;
                n++;
            }
            // Percentages and probabilities divide by this set's own count of non-NaN values; a
            // set with none keeps its zero counts.
            if (n > 0 && !type.equals("BYNUMBER"))
                for (int b = 0; b < bins; b++)
                    v[i][b] = type.equals("PERCENTAGE") ? v[i][b] * 100 / n : v[i][b] / n;
        }
        return v;
    }

    protected Vector barLabels() {
        bins(super.barValues());
        Vector l = new Vector();
        double w = (hi - lo) / bins;
        for (int b = 0; b < bins; b++)
            l.addElement(fmt(round(lo + b * w)) + "-" + fmt(round(lo + (b + 1) * w)));
        return l;
    }

    private static double round(double v) {
        // Rounds to two decimals for the bin labels.
        return Math.rint(v * 100) / 100;
    }

    protected double barFraction() {
        return getParam().isSet("BarWidth") ? super.barFraction() : 1.0;
    }
}
