package branorel.common.image.svg.animation;

import java.awt.geom.Rectangle2D;

import branorel.graphics.animation.GaussianBlurFilterElement;

import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Element;

public class SVGFeGaussianBlur implements SVGSyntax {

	/**
	 * Converts a <code>GaussianBlurFilterElement</code> into a DOM subtree
	 * composed of DOM elements in the SVG grammar.
	 * 
	 * @param gc
	 *            the generator context to use.
	 * @param fe
	 *            the GaussianBlurFilterElement to be converted to an SVG DOM
	 *            subtree.
	 */
	public static Element toSVG(SVGGeneratorContext gc, GaussianBlurFilterElement fe) {
		Element r = gc.getDOMFactory().createElementNS(SVG_NAMESPACE_URI,
				SVG_FE_GAUSSIAN_BLUR_TAG);

		// A single number is written when both deviations are equal, otherwise "x y". For example
		// 2 and 3 give "2 3".
		r.setAttributeNS(null, SVG_STD_DEVIATION_ATTRIBUTE,
				(fe.getStdDeviationX() == fe.getStdDeviationY()) ? gc
						.doubleString(fe.getStdDeviationX())
						: new StringBuffer(gc.doubleString(fe
								.getStdDeviationX())).append(" ").append(
								gc.doubleString(fe.getStdDeviationY()))
								.toString());

		// in and result are written only when set, so SVG's default input chaining applies
		// otherwise.
		if (fe.getIn() != null) {
			r.setAttributeNS(null, SVG_IN_ATTRIBUTE, fe.getIn());
		}

		if (fe.getResult() != null) {
			r.setAttributeNS(null, SVG_RESULT_ATTRIBUTE, fe.getResult());
		}
		Rectangle2D bounds = fe.getBounds();
		// Without bounds the primitive subregion keeps SVG's defaults.
		if (bounds != null) {
			r.setAttributeNS(null, SVG_X_ATTRIBUTE, gc.doubleString(bounds.getX()));
			r.setAttributeNS(null, SVG_Y_ATTRIBUTE, gc.doubleString(bounds.getY()));
			r.setAttributeNS(null, SVG_WIDTH_ATTRIBUTE, gc.doubleString(bounds.getWidth()));
			r.setAttributeNS(null, SVG_HEIGHT_ATTRIBUTE, gc.doubleString(bounds.getHeight()));
		}
		
		return r;
	}
}
