/*
 * Converts bar highlight settings between an NFVector of NFBarHighlight objects and a Batik
 * StyleDeclaration, and maps highlight gradient type codes to localized labels, icons and CSS
 * keywords. saveCSS flattens the highlights into parallel per-property arrays, where index i
 * always belongs to the i-th highlight, and writes each array into the declaration through
 * StylesModifier. loadFromCSS reads the same properties back as arrays and rebuilds one highlight
 * per entry of the type list. getTypeCss and getTypeFromStyleCss form a round trip over the eight
 * NFHighlight codes, as do getTypeStyle and getStyle; unknown input falls back to NONE. The label
 * and icon arrays are filled once, when the class is loaded.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFCorners;
import branorel.pro.common.NFHighlight;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarHighlight;

import org.apache.batik.css.engine.StyleDeclaration;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class BarHighlightsUtil {
	/**
	 * Localized labels in a fixed order: none, vertical, horizontal, forward diagonal, back
	 * diagonal, radial, center horizontal, center vertical. typeImages uses the same order, so a
	 * label and its icon share an index.
	 */
	public static final String types[] = {
		DesignerResources.getString("LineListStyleEditor.lineStyle.none"),
		DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical"),
        DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal"),
        DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag"),
        DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag"),
        DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial"),
        DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal"),
        DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical")		
	};

	/**
	 * Icons listed in the same order as the types labels; getTypeImage picks them by hard-coded
	 * index, so reordering either array breaks the pairing.
	 */
	public static final Image typeImages[] = {	
		DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
		DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientVertical"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientHorizontal"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientFDiag"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientBDiag"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientRadial"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterHorizontal"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.fillType.gradientCenterVertical")	
	};

	/**
	 * Looks up the label afresh from the resource bundle for each call, using the same keys as the
	 * types array, so the result equals the matching types entry.
	 */
	public static String getTypeStyle(int i) {
		switch(i) {
		    case NFHighlight.GRADIENTCENTERVERTICAL:
		    	return DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical");
		    case NFHighlight.GRADIENTCENTERHORIZONTAL:
		        return DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal");
		    case NFHighlight.GRADIENTRADIAL:
		    	return DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial");
		    case NFHighlight.GRADIENTBDIAG:   
		    	return DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag");
		    case NFHighlight.GRADIENTFDIAG:		  
		    	return DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag");
		    case NFHighlight.GRADIENTHORIZONTAL:
		    	return DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal");
            case NFHighlight.GRADIENTVERTICAL:
            	return DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical");
            case NFHighlight.NONE:
            	return DesignerResources.getString("LineListStyleEditor.lineStyle.none"); 				    	
		}
		
		// Any code other than the eight NFHighlight constants gets null here, not a NONE label, so
		// callers must check for null.
		return null;
	}
	
	/**
	 * Maps each constant to its slot in typeImages, e.g. GRADIENTRADIAL returns typeImages[5], the
	 * slot whose label in types is the radial one; unknown codes return null.
	 */
	public static Image getTypeImage(int i) {
		switch(i) {
		    case NFHighlight.GRADIENTCENTERVERTICAL:
		    	return typeImages[7];
		    case NFHighlight.GRADIENTCENTERHORIZONTAL:
		        return typeImages[6];
		    case NFHighlight.GRADIENTRADIAL:
		    	return typeImages[5];
		    case NFHighlight.GRADIENTBDIAG:   
		    	return typeImages[4];
		    case NFHighlight.GRADIENTFDIAG:		  
		    	return typeImages[3];
		    case NFHighlight.GRADIENTHORIZONTAL:
		    	return typeImages[2];
            case NFHighlight.GRADIENTVERTICAL:
            	return typeImages[1];
            case NFHighlight.NONE:
            	return typeImages[0]; 				    	
		}
		
		return null;
	}

	/**
	 * Reverses getTypeStyle by comparing against the current localized labels, so only a label
	 * from the same resource bundle matches; any other text maps to NONE. A null argument throws
	 * NullPointerException from s.equals.
	 */
	public static int getStyle(String s) {
		if(s.equals(
		    DesignerResources.getString("LineListStyleEditor.lineStyle.none")))
		    return NFHighlight.NONE;
		else if(s.equals(
		    DesignerResources.getString("LineListStyleEditor.fillType.gradientBDiag")))
		    return NFHighlight.GRADIENTBDIAG;
		else if(s.equals(
			DesignerResources.getString("LineListStyleEditor.fillType.gradientFDiag")))
			return NFHighlight.GRADIENTFDIAG;  
		else if(s.equals(
			DesignerResources.getString("LineListStyleEditor.fillType.gradientHorizontal")))
			return NFHighlight.GRADIENTHORIZONTAL;  
		else if(s.equals(
			DesignerResources.getString("LineListStyleEditor.fillType.gradientVertical")))
			return NFHighlight.GRADIENTVERTICAL;  
		else if(s.equals(
			DesignerResources.getString("LineListStyleEditor.fillType.gradientRadial")))
			return NFHighlight.GRADIENTRADIAL;  
		else if(s.equals(
			DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterHorizontal")))
			return NFHighlight.GRADIENTCENTERHORIZONTAL;  
		else if(s.equals(
			DesignerResources.getString("LineListStyleEditor.fillType.gradientCenterVertical")))
			return NFHighlight.GRADIENTCENTERVERTICAL;  
		else 
		    return NFHighlight.NONE;
	}

	/**
	 * Parses a CSS keyword without regard to case, so "GradientRadial" and "gradientradial" both
	 * give GRADIENTRADIAL; unrecognized keywords give NONE, and a null argument throws.
	 */
	public static int getTypeFromStyleCss(String s) {
		if(s.equalsIgnoreCase("none")) return NFHighlight.NONE;
		else if(s.equalsIgnoreCase("gradientbdiag"))
			    return NFHighlight.GRADIENTBDIAG;  
		else if(s.equalsIgnoreCase("gradientfdiag"))    
								    return NFHighlight.GRADIENTFDIAG;  
		else if(s.equalsIgnoreCase("gradienthorizontal"))    
								    return NFHighlight.GRADIENTHORIZONTAL;  
		else if(s.equalsIgnoreCase("gradientvertical"))							    
								    return NFHighlight.GRADIENTVERTICAL;	
        else if(s.equalsIgnoreCase("gradientradial"))							    
								    return NFHighlight.GRADIENTRADIAL;
		else if(s.equalsIgnoreCase("gradientcenterhorizontal"))							    
								    return NFHighlight.GRADIENTCENTERHORIZONTAL;				  
		else if(s.equalsIgnoreCase("gradientcentervertical"))							    
								    return NFHighlight.GRADIENTCENTERVERTICAL;
		else 
		    return NFHighlight.NONE;
		
	}
	
	/**
	 * Produces the lowercase keywords that getTypeFromStyleCss accepts; an unknown code is written
	 * as "none" and therefore reloads as NONE.
	 */
	public static String getTypeCss(int type) {
		if(type == NFHighlight.NONE) return "none";
		else if(type == NFHighlight.GRADIENTBDIAG)
			    return "gradientbdiag";  
		else if(type == NFHighlight.GRADIENTFDIAG)    
			    return "gradientfdiag";  
		else if(type == NFHighlight.GRADIENTHORIZONTAL)    
			    return "gradienthorizontal";  
		else if(type == NFHighlight.GRADIENTVERTICAL)							    
			    return "gradientvertical";
        else if(type == NFHighlight.GRADIENTRADIAL)							    
			    return "gradientradial";				  
		else if(type == NFHighlight.GRADIENTCENTERHORIZONTAL)							    
			    return "gradientcenterhorizontal";				  
		else if(type == NFHighlight.GRADIENTCENTERVERTICAL)							    
			    return "gradientcentervertical";
		else 
		    return "none";
	}
	
	
	/**
	 * Each element of vector must be an NFBarHighlight, or the cast below throws
	 * ClassCastException. A null declaration writes nothing; an empty vector hands zero-length
	 * arrays to every modifier.
	 */
	public static void saveCSS(NFVector vector, Display display, StyleDeclaration sd) {
		if(sd == null) return;
		
		// Every array has one slot per highlight, so entry i of each property list describes the
		// same highlight when loadFromCSS reads the lists back.
		Color colorsStart[] = new Color[vector.size()];
		Color colorsStop[] = new Color[vector.size()];
		int opacitysStart[] = new int[vector.size()];
		int opacitysStop[] = new int[vector.size()];
		
		String types[] = new String[vector.size()];
		
		float topGaps[] = new float[vector.size()];
		float rightGaps[] = new float[vector.size()];
		float bottomGaps[] = new float[vector.size()];
		float leftGaps[] = new float[vector.size()];
		
		float widths[] = new float[vector.size()];
		float heights[] = new float[vector.size()];
		
		String topLeftCornerTypes[] = new String[vector.size()];
		String topRightCornerTypes[] = new String[vector.size()];
		String bottomLeftCornerTypes[] = new String[vector.size()];
		String bottomRightCornerTypes[] = new String[vector.size()];
		
		float topLeftCornerSizes[] = new float[vector.size()];
		float topRightCornerSizes[] = new float[vector.size()];
		float bottomLeftCornerSizes[] = new float[vector.size()];
		float bottomRightCornerSizes[] = new float[vector.size()];
		
		for(int i = 0; i < vector.size(); i++) {
			NFBarHighlight highlight = (NFBarHighlight)vector.elementAt(i);
			
			// Fills slot i of both the colour array and the opacity array from the highlight's
			// start colour; the stop colour is handled the same way on the next line.
			StylesUtil.setColorAndOpacity(highlight.getStart(), display, colorsStart, opacitysStart, i);
			StylesUtil.setColorAndOpacity(highlight.getStop(), display, colorsStop, opacitysStop, i);
			
			// Stores the CSS keyword rather than the numeric code, matching what
			// getTypeFromStyleCss parses on load.
			types[i] = getTypeCss(highlight.getType());
			
			// Converts the double to float through its decimal text, so 2.5 becomes "2.5" and then
			// 2.5f; a magnitude beyond the float range parses to infinity.
			topGaps[i] = Float.parseFloat(Double.toString(highlight.getTopGap()));
			rightGaps[i] = Float.parseFloat(Double.toString(highlight.getRightGap()));
			bottomGaps[i] = Float.parseFloat(Double.toString(highlight.getBottomGap()));
			leftGaps[i] = Float.parseFloat(Double.toString(highlight.getLeftGap()));
			widths[i] = Float.parseFloat(Double.toString(highlight.getWidth()));
			heights[i] = Float.parseFloat(Double.toString(highlight.getHeight()));
			
			// Corner types are stored as the strings CornersStyleEditorGroup.getCornerStyle
			// returns, the names that getCornerTypeFromCssName reads back on load.
			topLeftCornerTypes[i] = CornersStyleEditorGroup.getCornerStyle(highlight.getCorners().getTopLeftCornerType());
			topRightCornerTypes[i] = CornersStyleEditorGroup.getCornerStyle(highlight.getCorners().getTopRightCornerType());
			bottomLeftCornerTypes[i] = CornersStyleEditorGroup.getCornerStyle(highlight.getCorners().getBottomLeftCornerType());
			bottomRightCornerTypes[i] = CornersStyleEditorGroup.getCornerStyle(highlight.getCorners().getBottomRightCornerType());
			
			// The size written is the value CornerEditor.checkCornerSize returns for this corner's
			// type and size, not the raw size held by the corners object.
			topLeftCornerSizes[i] = Float.parseFloat(Double.toString(
		        CornerEditor.checkCornerSize(highlight.getCorners().getTopLeftCornerType(),
		        highlight.getCorners().getTopLeftCornerSize())));
			topRightCornerSizes[i] = Float.parseFloat(Double.toString(
				CornerEditor.checkCornerSize(highlight.getCorners().getTopRightCornerType(),
				highlight.getCorners().getTopRightCornerSize())));
			bottomLeftCornerSizes[i] = Float.parseFloat(Double.toString(
				CornerEditor.checkCornerSize(highlight.getCorners().getBottomLeftCornerType(),
				highlight.getCorners().getBottomLeftCornerSize())));
			bottomRightCornerSizes[i] = Float.parseFloat(Double.toString(
				CornerEditor.checkCornerSize(highlight.getCorners().getBottomRightCornerType(),
				highlight.getCorners().getBottomRightCornerSize())));
			
		}
		
		// The type list is written first and is the list loadFromCSS uses to decide how many
		// highlights exist, so a highlight's other properties are only read back through its type
		// entry.
		StylesModifier.modifyBarHighlightTypes(sd, types);
		
		// Start and stop colours are split into separate colour and opacity properties;
		// loadFromCSS recombines each pair with Util.getAWTColor.
		StylesModifier.modifyColors(sd, StylesConstants.BAR_HIGHLIGHT_START_COLOR, colorsStart);
		StylesModifier.modifyOpacities(sd, StylesConstants.BAR_HIGHLIGHT_START_OPACITY, opacitysStart);
		StylesModifier.modifyColors(sd, StylesConstants.BAR_HIGHLIGHT_STOP_COLOR, colorsStop);
		StylesModifier.modifyOpacities(sd, StylesConstants.BAR_HIGHLIGHT_STOP_OPACITY, opacitysStop);
		
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_TOP, topGaps);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_RIGHT, rightGaps);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_BOTTOM, bottomGaps);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_LEFT, leftGaps);
		
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_WIDTH, widths);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_HEIGHT, heights);
		
		StylesModifier.modifyBarHighlightCornerTypes(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_LEFT_TYPE, topLeftCornerTypes);
		StylesModifier.modifyBarHighlightCornerTypes(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_RIGHT_TYPE, topRightCornerTypes);
		StylesModifier.modifyBarHighlightCornerTypes(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_LEFT_TYPE, bottomLeftCornerTypes);
		StylesModifier.modifyBarHighlightCornerTypes(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_RIGHT_TYPE, bottomRightCornerTypes);
		
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_LEFT_SIZE, topLeftCornerSizes);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_RIGHT_SIZE, topRightCornerSizes);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_LEFT_SIZE, bottomLeftCornerSizes);
		StylesModifier.modifyFloats(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_RIGHT_SIZE, bottomRightCornerSizes);
		
	}
	
	
	/**
	 * The number of highlights returned equals the length of the type list. The gap, width, height
	 * and corner lists are indexed without length checks, so each must be present and at least as
	 * long as the type list, or an exception is thrown.
	 */
	public static NFVector loadFromCSS(StyleDeclaration sd) {
		String[] types = StylesUtil.getStyleStringValues(sd, StylesConstants.BAR_HIGHLIGHT_TYPE);
		
		Color[] startColors = StylesUtil.getStyleColorValues(sd, StylesConstants.BAR_HIGHLIGHT_START_COLOR);
		Color[] stopColors = StylesUtil.getStyleColorValues(sd, StylesConstants.BAR_HIGHLIGHT_STOP_COLOR);
		
		float[] startOps = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_START_OPACITY);
		float[] stopOps = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_STOP_OPACITY);
		
		float topGaps[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_TOP);
		float rightGaps[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_RIGHT);
		float bottomGaps[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_BOTTOM);
		float leftGaps[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_LEFT);
		
		float widths[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_WIDTH);
		float heights[] = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_HEIGHT);
		
		String[] topLeftCornerTypes = StylesUtil.getStyleStringValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_LEFT_TYPE);  
		String[] topRightCornerTypes = StylesUtil.getStyleStringValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_RIGHT_TYPE);
		String[] bottomLeftCornerTypes = StylesUtil.getStyleStringValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_LEFT_TYPE);
		String[] bottomRightCornerTypes = StylesUtil.getStyleStringValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_RIGHT_TYPE);
		
		float[] topLeftCornerSizes = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_LEFT_SIZE);
		float[] topRightCornerSizes = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_TOP_RIGHT_SIZE);
		float[] bottomLeftCornerSizes = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_LEFT_SIZE);
		float[] bottomRightCornerSizes = StylesUtil.getStyleFloatValues(sd, StylesConstants.BAR_HIGHLIGHT_CORNER_BOTTOM_RIGHT_SIZE);
		
		NFVector vector = new NFVector();
		
		// With no type property the result is an empty vector, even when other highlight
		// properties are present.
		if(types == null) return vector;
		
		for(int i = 0; i < types.length; i++) {
			NFBarHighlight highlight = new NFBarHighlight();
			
			// Each highlight gets its own corners object before any corner setter below writes
			// into it through getCorners.
			highlight.setCorners(new NFCorners());
			
			// An unrecognized or differently spelled keyword becomes NONE rather than failing.
			highlight.setType(getTypeFromStyleCss(types[i]));
			
			// The start colour is set only when the colour list reaches index i; otherwise the
			// highlight keeps whatever start colour NFBarHighlight has by default.
			// StylesUtil.getOpacity reads the matching opacity entry for the same index.
			if(startColors != null && startColors.length > i) {
				highlight.setStart(Util.getAWTColor(startColors[i],
						StylesUtil.getOpacity(startOps, i)));
			}
	    	
			// Same rule as for the start colour: a missing or short stop colour list leaves the
			// default stop colour in place.
			if(stopColors != null &&  stopColors.length > i) {
		    	highlight.setStop(Util.getAWTColor(stopColors[i],
		    			StylesUtil.getOpacity(stopOps, i)));
			}
		    	
		    // Goes through the float's decimal text so 0.1f becomes 0.1, whereas a widening cast
		    // would give 0.10000000149011612; this mirrors the double-to-float conversion in
		    // saveCSS.
		    highlight.setTopGap(Double.parseDouble(Float.toString(topGaps[i])));
		    highlight.setRightGap(Double.parseDouble(Float.toString(rightGaps[i])));
		    highlight.setBottomGap(Double.parseDouble(Float.toString(bottomGaps[i])));
		    highlight.setLeftGap(Double.parseDouble(Float.toString(leftGaps[i])));
		    
		    highlight.setWidth(Double.parseDouble(Float.toString(widths[i])));
		    highlight.setHeight(Double.parseDouble(Float.toString(heights[i])));


		    // Sizes are taken as stored; checkCornerSize is applied only when saving, so a size
		    // the file holds is not adjusted on load.
		    highlight.getCorners().setTopLeftCornerSize(
		    		Double.parseDouble(Float.toString(topLeftCornerSizes[i])));
			
			// The corner type is resolved from its CSS name by CornersStyleEditorGroup, the
			// reverse of getCornerStyle used in saveCSS.
			highlight.getCorners().setTopLeftCornerType(
					CornersStyleEditorGroup.getCornerTypeFromCssName(topLeftCornerTypes[i]));
			    	
			highlight.getCorners().setTopRightCornerSize(
					Double.parseDouble(Float.toString(topRightCornerSizes[i])));
			    	
			highlight.getCorners().setTopRightCornerType(
					CornersStyleEditorGroup.getCornerTypeFromCssName(topRightCornerTypes[i]));
		    	
			highlight.getCorners().setBottomLeftCornerSize(
					Double.parseDouble(Float.toString(bottomLeftCornerSizes[i])));
			    	
			highlight.getCorners().setBottomLeftCornerType(
					CornersStyleEditorGroup.getCornerTypeFromCssName(bottomLeftCornerTypes[i]));
			    	
			highlight.getCorners().setBottomRightCornerSize(
					Double.parseDouble(Float.toString(bottomRightCornerSizes[i])));
			    	
			highlight.getCorners().setBottomRightCornerType(
					CornersStyleEditorGroup.getCornerTypeFromCssName(bottomRightCornerTypes[i]));
				
			// Highlights are appended in list order, so saving this vector again writes each
			// property list back in the same order.
			vector.addElement(highlight);
			
		}
		
		return vector;
	}

}
