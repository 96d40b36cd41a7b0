/*
 * Converts a java.awt RadialGradientPaint into an SVG radialGradient definition with one stop
 * child per gradient stop. toSVG(GraphicContext) takes the context's current paint and hands it to
 * toSVG(RadialGradientPaint), which does all the work. The finished descriptor is cached in the
 * inherited descMap, keyed by the paint, so converting the same paint again returns the same
 * element and url reference. Each newly built element is also added to the inherited defSet.
 */
package branorel.common.image.svg.animation;

import java.awt.Color;
import java.awt.MultipleGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.apache.batik.ext.awt.g2d.GraphicContext;
import org.apache.batik.ext.awt.g2d.TransformStackElement;
import org.apache.batik.svggen.AbstractSVGConverter;
import org.apache.batik.svggen.SVGColor;
import org.apache.batik.svggen.SVGDescriptor;
import org.apache.batik.svggen.SVGGeneratorContext;
import org.apache.batik.svggen.SVGPaintDescriptor;
import org.apache.batik.svggen.SVGTransform;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 * Converts a Java <code>RadialGradientPaint</code> into an SVG 
 * &lt;radialGradient&gt; element. That &lt;radialGradient&gt; element is 
 * represented by an <code>SVGPaintDescriptor</code> composed of the newly 
 * built &lt;radialGradient&gt; element and its URL reference.
 * <p>
 * In addition, instances of this class add the &lt;radialGradient&gt; 
 * elements to the definition set of the converter.
 * 
 * 
 * @see org.apache.batik.svggen.SVGGeneratorContext
 * @see org.apache.batik.svggen.SVGGraphics2D
 */
public class SVGRadialGradient extends AbstractSVGConverter {
    
    /**
     * Constructor
     * @param generatorContext the context for this converter
     */
    public SVGRadialGradient(SVGGeneratorContext generatorContext) {
        super(generatorContext);
    }
    
    /**
     * Converts a RadialGradientPaint into an SVG RadialGradient.
     * @param gc The GraphicContext where the <code>RadialGradientPaint</code>
     *           is referenced 
     *
     * @return An SVGDescriptor representing the &lt;radialGradient&gt; element.
     */
    public SVGDescriptor toSVG(GraphicContext gc) {
        // The cast throws ClassCastException when the current paint is not a RadialGradientPaint,
        // so callers must pick this converter by paint type first.
        return toSVG((RadialGradientPaint)gc.getPaint());
    }
    
    /**
     * Converts a <code>RadialGradientPaint</code> into an SVG RadialGradient.
     *
     * @param radialGradient The <code>RadialGradientPaint</code> to convert.
     * 
     * @return An SVG descriptor representing the &lt;radialGradient&gt; element.
     */
    public SVGPaintDescriptor toSVG(RadialGradientPaint radialGradient) {
        
        // A paint that was already converted returns its cached descriptor, and the whole build
        // below is skipped.
        SVGPaintDescriptor radialGradientDesc = (SVGPaintDescriptor)descMap.get(radialGradient);
        
        Document domFactory = generatorContext.getDOMFactory();
        if (radialGradientDesc == null) {
            Element radialGradientDef = domFactory.createElementNS
                (SVG_NAMESPACE_URI, SVG_RADIAL_GRADIENT_TAG);
            
            // userSpaceOnUse makes cx, cy, r, fx and fy user-space coordinates, the same space
            // Java paints use, rather than fractions of the painted shape's bounding box.
            radialGradientDef.setAttributeNS
                (null, SVG_GRADIENT_UNITS_ATTRIBUTE, SVG_USER_SPACE_ON_USE_VALUE);

            Point2D centerPoint = radialGradient.getCenterPoint();
            radialGradientDef.setAttributeNS(null, SVG_CX_ATTRIBUTE,
                                             doubleString(centerPoint.getX()));
            radialGradientDef.setAttributeNS(null, SVG_CY_ATTRIBUTE,
                                             doubleString(centerPoint.getY()));
            // The focus point is written separately because a RadialGradientPaint's focus can
            // differ from its center.
            Point2D focusPoint = radialGradient.getFocusPoint();
            radialGradientDef.setAttributeNS(null, SVG_FX_ATTRIBUTE,
                                             doubleString(focusPoint.getX()));
            radialGradientDef.setAttributeNS(null, SVG_FY_ATTRIBUTE,
                                             doubleString(focusPoint.getY()));
            radialGradientDef.setAttributeNS(null, SVG_R_ATTRIBUTE,
                                             doubleString(radialGradient.getRadius()));
            
            // REFLECT maps to reflect and REPEAT to repeat; any other cycle method (NO_CYCLE)
            // falls through to pad, which extends the end colors beyond the gradient.
            String spreadMethodValue = null;   
            if ( radialGradient.getCycleMethod().equals(MultipleGradientPaint.CycleMethod.REFLECT) ) {
                spreadMethodValue = SVG_REFLECT_VALUE;
            } else if ( radialGradient.getCycleMethod().equals(MultipleGradientPaint.CycleMethod.REPEAT) ) {
                spreadMethodValue = SVG_REPEAT_VALUE;
            } else {
                spreadMethodValue = SVG_PAD_VALUE;
            }
            radialGradientDef.setAttributeNS
                (null, SVG_SPREAD_METHOD_ATTRIBUTE, spreadMethodValue);
            
            AffineTransform at = radialGradient.getTransform();
            // An identity transform is omitted; any other transform is wrapped as a single general
            // transform element so SVGTransform can write it as gradientTransform.
            if (at != null && !at.isIdentity()) {
                radialGradientDef.setAttributeNS
                    (null, SVG_GRADIENT_TRANSFORM_ATTRIBUTE,
                     new SVGTransform(generatorContext)
                         .toSVGTransform(new TransformStackElement
                             []{TransformStackElement
                         .createGeneralTransformElement(at)}));

            }
            
            // RadialGradientPaint requires fractions and colors of equal length, so indexing
            // stopColors with the fraction index stays in bounds.
            float[] stopFractions = radialGradient.getFractions();
            Color[] stopColors = radialGradient.getColors();
            Element stopElement;
            SVGPaintDescriptor stopDesc;

            for (int i = 0; i < stopFractions.length; i++) {
                stopElement
                    = domFactory.createElementNS(SVG_NAMESPACE_URI,
                                                 SVG_STOP_TAG);
                stopElement.setAttributeNS(null,
                                           SVG_OFFSET_ATTRIBUTE,
                                           doubleString(stopFractions[i]));
		
                // SVGColor splits each color into a paint value and an opacity, so a translucent
                // stop keeps its alpha as stop-opacity.
                stopDesc  = SVGColor.toSVG(stopColors[i],
                                           generatorContext);
                stopElement.setAttributeNS
                    (null,
                     SVG_STOP_COLOR_ATTRIBUTE,
                     stopDesc.getPaintValue());
                stopElement.setAttributeNS
                    (null,
                     SVG_STOP_OPACITY_ATTRIBUTE,
                     stopDesc.getOpacityValue());

                radialGradientDef.appendChild(stopElement);
            }

            // Store it for later reuse
            radialGradientDef.setAttributeNS(null,
                                             SVG_ID_ATTRIBUTE,
                                             generatorContext
                                                 .getIDGenerator()
                                                 .generateID(SVG_RADIAL_GRADIENT_TAG));
            // Builds a reference of the form url(#id) from the id generated just above, using the
            // gradient tag name as the id prefix.
            StringBuffer ref = new StringBuffer(
                    URL_PREFIX);
            ref.append("#");
            ref.append(radialGradientDef.getAttributeNS(null, SVG_ID_ATTRIBUTE));
            ref.append(")");

                    

            // The overall opacity is "1" because each stop already carries its own opacity.
            radialGradientDesc = new SVGPaintDescriptor
                (ref.toString(), 
                 "1",
                 radialGradientDef);
            
            // Caching before returning means later conversions of this paint reuse this element
            // instead of adding a duplicate definition.
            descMap.put(radialGradient, radialGradientDesc);
            defSet.add(radialGradientDef);
        }
        return radialGradientDesc;
    }
}
