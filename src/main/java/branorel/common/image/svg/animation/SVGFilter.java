package branorel.common.image.svg.animation;

import java.awt.geom.Rectangle2D;
import java.util.List;

import branorel.graphics.animation.Filter;
import branorel.graphics.animation.FilterElement;
import branorel.graphics.animation.GaussianBlurFilterElement;

import org.apache.batik.svggen.SVGFilterDescriptor;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGSyntax;
import org.w3c.dom.Element;

public class SVGFilter  implements SVGSyntax {

	 /**
     * Prefix prepended to generated filter definition element ids.
     */
    public static final String ID_PREFIX_FILTER = "filter";

	/**
	 * Converts a Filter into an SVG filter descriptor composed of DOM elements
	 * in the SVG grammar.
	 * 
	 * @param gc
	 *            the generator context to use.
	 * @param filter
	 *            the filter to be converted to an SVG DOM subtree.
	 */
	public static SVGFilterDescriptor toSVG(SVGGeneratorContext gc, Filter filter) {
		Element filterElement = gc.getDOMFactory().createElementNS(
				SVG_NAMESPACE_URI, SVG_FILTER_TAG);
		// A new element is created on every call; nothing is cached here.
		return toSVG(gc, filter, filterElement);

	}

	/**
	 * Converts a Filter into an SVG filter descriptor composed of DOM elements
	 * in the SVG grammar.
	 * 
	 * @param gc
	 *            the generator context to use.
	 * @param filter
	 *            the filter to be converted to an SVG DOM subtree.
	 * @param filterElement
	 *            the filter element to use (could be re-use for instance)
	 */
	public static SVGFilterDescriptor toSVG(SVGGeneratorContext gc,
			Filter filter, Element filterElement) {

		// userSpaceOnUse makes the bounds below absolute user coordinates rather than fractions of
		// the filtered shape's bounding box.
		filterElement.setAttributeNS(null, SVG_FILTER_UNITS_ATTRIBUTE, SVG_USER_SPACE_ON_USE_VALUE);

		// x, y, width , height
		Rectangle2D bounds = filter.getBounds();
		if (bounds != null) {
			filterElement.setAttributeNS(null, SVG_X_ATTRIBUTE, gc.doubleString(bounds.getX()));
			filterElement.setAttributeNS(null, SVG_Y_ATTRIBUTE, gc.doubleString(bounds.getY()));
			filterElement.setAttributeNS(null, SVG_WIDTH_ATTRIBUTE, gc.doubleString(bounds.getWidth()));
			filterElement.setAttributeNS(null, SVG_HEIGHT_ATTRIBUTE, gc.doubleString(bounds.getHeight()));
		}	

		List<FilterElement> elements = filter.getElements();
		if (elements != null) {
			// Only Gaussian blur elements are converted. Any other element type is skipped, so a
			// filter can end up with no primitives.
			for(FilterElement fe : elements){
				Element feElement = null;
				if ( fe instanceof GaussianBlurFilterElement) {
					feElement = SVGFeGaussianBlur.toSVG(gc, (GaussianBlurFilterElement)fe);
				}
				if (feElement != null ){
					filterElement.appendChild(feElement);
				}
			}
		}
	
		// An id already on a reused element is kept, so references to it stay valid.
		if (!filterElement.hasAttributeNS(null, SVG_ID_ATTRIBUTE)) {
            // No ID yet on this filter element.  So we
            // generate a brand new one for it.
			filterElement.setAttributeNS(null, SVG_ID_ATTRIBUTE,
                                gc.getIDGenerator()
                                    .generateID(ID_PREFIX_FILTER));
		}
		
		// The reference has the form url(#id). For example id filter3 gives "url(#filter3)".
		StringBuffer ref = new StringBuffer(
                URL_PREFIX);
        ref.append("#");
        ref.append(filterElement.getAttributeNS(null, SVG_ID_ATTRIBUTE));
        ref.append(")");
		
       // The element is not added to any definition set here; the caller must place it in the
       // document.
       return  new SVGFilterDescriptor(ref.toString(), filterElement);
	}

}
