/*
 * Blur primitive with separate x and y standard deviations, on top of the shared input, result and
 * region.
 */
package branorel.graphics.animation;

import java.awt.geom.Rectangle2D;

/**
 * A Gaussian blur primitive (feGaussianBlur), as used for drop shadows.
 */
public class GaussianBlurFilterElement extends FilterElement {

    private double stdDeviationX;
    private double stdDeviationY;

    public GaussianBlurFilterElement(double stdDeviation, String in) {
        // The one deviation is used for both axes, with no result name and no subregion.
        this(stdDeviation, stdDeviation, in, null, null);
    }

    public GaussianBlurFilterElement(double stdDeviationX, double stdDeviationY, String in, String result, Rectangle2D bounds) {
        super(in, result, bounds);
        this.stdDeviationX = stdDeviationX;
        this.stdDeviationY = stdDeviationY;
    }

    public double getStdDeviationX() {
        return stdDeviationX;
    }

    public double getStdDeviationY() {
        return stdDeviationY;
    }

    public String toString() {
        // The result name and subregion are left out of this text.
        return "feGaussianBlur[" + stdDeviationX + " " + stdDeviationY + ", in=" + getIn() + "]";
    }
}
