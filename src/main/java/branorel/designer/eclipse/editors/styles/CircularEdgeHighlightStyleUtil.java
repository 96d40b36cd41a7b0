package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFCircularEdgeHighlight;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * This class is a utility used for saving/loading the properties
 * of a circular edge highlight from a <code>StyleDeclaration</code> object
 */

public class CircularEdgeHighlightStyleUtil 
{

    /**
     *	Creates a NFVector of NFCircularEdgeHighlight objects from the passed
     *  StyleDeclaration.
     *
     *	@param styleDeclaration The StyleDeclaration from which to load
     *         the values from
     *  @return a NFVector of NFCircularEdgeHighlight objects
     */
	public static NFVector loadFromCSS(StyleDeclaration styleDeclaration) {
        // A null declaration yields an empty vector, never null, so callers can iterate the result
        // without checking.
        NFVector circularedgehighlightFigures= new NFVector();
        
        if (styleDeclaration == null) return circularedgehighlightFigures;
        
        //get start and stop colors
        Color[] colors = StylesUtil.getStyleColorValues( styleDeclaration, StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_START_COLOR);
        Color[] stopcolors = StylesUtil.getStyleColorValues( styleDeclaration, StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_STOP_COLOR);
        
        //get opacities
        float[] opacities =  StylesUtil.getStyleFloatValues(styleDeclaration, StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_START_OPACITY );
        float[] opacities2 =  StylesUtil.getStyleFloatValues(styleDeclaration, StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_STOP_OPACITY );
        
        //get size from CSS
        float[] sizes = StylesUtil.getStyleFloatValues( styleDeclaration, StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_SIZE);
        float[] gap = StylesUtil.getStyleFloatValues( styleDeclaration, StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_GAP);
        
        // The start colors decide how many highlights are built. Without start colors nothing is
        // returned, and stop colors, sizes or gaps beyond that count are ignored.
        if (colors != null) {
            for (int i = 0; i < colors.length; i++) {
                NFCircularEdgeHighlight circedge = new NFCircularEdgeHighlight();
                //Add edge colors
                if (colors != null && colors.length > i) {
                    // The start opacity is taken from the same index as its color, so the two
                    // lists must stay aligned by position.
                    circedge.setStart(Util.getAWTColor(colors[i],
                            StylesUtil.getOpacity(opacities, i)));
                    
                }
                // Stop color, size and gap are each optional per index. A shorter list leaves the
                // highlight's own default for the remaining entries.
                if (stopcolors != null  && stopcolors.length > i) {
                    circedge.setStop(Util.getAWTColor(stopcolors[i],
                            StylesUtil.getOpacity(opacities2, i)));
                }
                
                //Add edge sizes
                if (sizes != null && sizes.length > i) {
                    circedge.setSize(sizes[i]);
                }
                
                if (gap != null && gap.length > i) {
                    circedge.setGap(gap[i]);
                }
                
                circularedgehighlightFigures.addElement(circedge);
            }
        }
        
        return circularedgehighlightFigures;
    }
	
    /**
     * This saves the properties of an edge highlight to an CSS StyleDeclaration.
     * 
     * @param edges A NFVector with a list of the edges to put in CSS
     * @param display The display for which the colors are used
     * @param styleDeclaration The StyleDeclaration for which to put the CSS
     *        into.
     */
	public static void saveToCSS(NFVector edges, Display display,
	                             StyleDeclaration styleDeclaration) {

        if (styleDeclaration == null) return;

        // edges must not be null. Every element must be an NFCircularEdgeHighlight, or the cast
        // below throws.
        int size = edges.getSize();

        //Prepare for storing values that are needed for CSS
        Color[] colors = new Color[size];
        Color[] stopcolors = new Color[size];
        int[] opacities = new int[size];
        int[] opacities2 = new int[size];
        float[] sizes = new float[size];
        float[] gap = new float[size];

        // All six arrays are filled at the same index, which is what lets loadFromCSS pair them
        // back up by position.
        for (int i = 0; i < size; i++) {
            NFCircularEdgeHighlight curedge = (NFCircularEdgeHighlight) edges.elementAt(i);

            //set color and opacity
            StylesUtil.setColorAndOpacity(curedge.getStart(), display, colors, opacities, i);
            //set color and opacity
            StylesUtil.setColorAndOpacity(curedge.getStop(), display, stopcolors, opacities2, i);

            // Size and gap are narrowed to float, the type stored in CSS.
            sizes[i] = (float) curedge.getSize();
            gap[i] = (float) curedge.getGap();
        }

        //Edit the CSSStyleDeclaration with the new values
        StylesModifier.modifyColors(styleDeclaration,
                                                            StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_START_COLOR,
                                                            colors);
        // Start and stop are written as separate parallel lists. A highlight's stop entry is only
        // found again through its index.
        StylesModifier.modifyColors(styleDeclaration,
                                                            StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_STOP_COLOR,
                                                            stopcolors);

        StylesModifier.modifyOpacities(styleDeclaration,
                                                                StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_START_OPACITY,
                                                                opacities);
        StylesModifier.modifyOpacities(styleDeclaration,
                                                                StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_STOP_OPACITY,
                                                                opacities2);

        StylesModifier.modifyFloats(styleDeclaration,
                                                        StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_SIZE,
                                                        sizes);
        StylesModifier.modifyFloats(styleDeclaration,
                                                        StylesConstants.CIRCULAR_EDGE_HIGHLIGHT_GAP,
                                                        gap);
	}

}
