/*
 * Converts between a vector of spotlight objects and a CSS style declaration, and can create a
 * declaration that holds a default spotlight. Each spotlight property is kept in the CSS as its
 * own list, and entry i of every list belongs to spotlight i. loadFromCSS reads those lists into
 * spotlights, and saveToCSS splits spotlights back into lists. centerMap is shared by all three
 * methods to translate between numeric center ids and the CSS identifiers.
 */
package branorel.designer.eclipse.editors.styles;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesConstants;
import branorel.designer.eclipse.styles.StylesModifier;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.pro.common.NFSpotlight;
import branorel.pro.common.NFVector;

import org.apache.batik.css.engine.StyleDeclaration;
import org.apache.batik.css.engine.StyleSheet;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class SpotlightStyleUtil {
	/**
	 * Pairs each spotlight center constant with the CSS identifier used in style declarations and
	 * a display label from the designer resources; it is built once when the class loads, so the
	 * labels are read then.
	 */
	protected static final Hashtable centerMap = StyleOptionUtil.getMap(new StyleOptionUtil.StyleOption[] {
		new StyleOptionUtil.StyleOption(NFSpotlight.TOP, "top", DesignerResources.getString("SpotlightStyleEditor.center.top")),
		new StyleOptionUtil.StyleOption(NFSpotlight.BOTTOM, "bottom", DesignerResources.getString("SpotlightStyleEditor.center.bottom")),
		new StyleOptionUtil.StyleOption(NFSpotlight.LEFT, "left", DesignerResources.getString("SpotlightStyleEditor.center.left")),
		new StyleOptionUtil.StyleOption(NFSpotlight.RIGHT, "right", DesignerResources.getString("SpotlightStyleEditor.center.right")),
		new StyleOptionUtil.StyleOption(NFSpotlight.CENTER, "center", DesignerResources.getString("SpotlightStyleEditor.center.center")),
		new StyleOptionUtil.StyleOption(NFSpotlight.TOPLEFT, "topleft", DesignerResources.getString("SpotlightStyleEditor.center.topleft")),
		new StyleOptionUtil.StyleOption(NFSpotlight.TOPRIGHT, "topright", DesignerResources.getString("SpotlightStyleEditor.center.topright")),
		new StyleOptionUtil.StyleOption(NFSpotlight.BOTTOMLEFT, "bottomleft", DesignerResources.getString("SpotlightStyleEditor.center.bottomleft")),
		new StyleOptionUtil.StyleOption(NFSpotlight.BOTTOMRIGHT, "bottomright", DesignerResources.getString("SpotlightStyleEditor.center.bottomright"))
	});
	
	/**
	 * 
	 * @return Hashtable  Spotlight CENTERS.
	 */
	public static Hashtable getCenterStyleOptionMap() {
		// Callers get the same table this class uses to read and write centers, so changing it
		// changes how identifiers are translated.
		return centerMap;
	}
	
	/**
	 * Loads data from a css Style declaration into a NFVector of NFSpotlights.
	 * @param style	A CSS StyleDeclaration object containing NFSpotlight data.
	 * @return		An NFVector of NFSpotlights.
	 */
	public static NFVector loadFromCSS(StyleDeclaration style) {
		Color[] startColors = StylesUtil.getStyleColorValues(style, StylesConstants.SPOTLIGHT_START_COLOR);
		float[] startOpacities = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_START_OPACITY);
		Color[] stopColors = StylesUtil.getStyleColorValues(style, StylesConstants.SPOTLIGHT_STOP_COLOR);
		float[] stopOpacities = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_STOP_OPACITY);
		String[] centers = StylesUtil.getStyleStringValues(style, StylesConstants.SPOTLIGHT_CENTER);
		float[] centerOffsetsX = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_CENTER_OFFSET_X);
		float[] centerOffsetsY = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_CENTER_OFFSET_Y);
		float[] focusOffsetsX = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_FOCUS_OFFSET_X);
		float[] focusOffsetsY = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_FOCUS_OFFSET_Y);
		float[] radii = StylesUtil.getStyleFloatValues(style, StylesConstants.SPOTLIGHT_RADIUS);
		NFVector spotlights = new NFVector();
		// The center list alone sets how many spotlights are built; without it the result is empty
		// even if colors or radii are present.
		if(centers == null) return spotlights;
		// Every other list is optional per index, so when a list is shorter than the center list,
		// the later spotlights keep whatever NFSpotlight sets by default for that field.
		for (int i = 0; i < centers.length; i++) {
			NFSpotlight spotlight = new NFSpotlight();
			spotlight.setCenter(StyleOptionUtil.getIdByIdent(centerMap, centers[i]));
			if(startColors != null && startColors.length > i) {
				// With no opacity at this index the color is fully opaque; a stored opacity is
				// truncated to int, so 200.7 becomes 200.
				int alpha = 255;
				if(startOpacities != null && startOpacities.length > i)
					alpha = (new Float(startOpacities[i])).intValue();
				spotlight.setStart(Util.getAWTColor(startColors[i], alpha));
			}
			if(stopColors != null && stopColors.length > i) {
				// Same alpha rule as the start color, applied to the stop color and its own
				// opacity list.
				int alpha = 255;
				if(stopOpacities != null && stopOpacities.length > i)
					alpha = (new Float(stopOpacities[i])).intValue();
				spotlight.setStop(Util.getAWTColor(stopColors[i], alpha));
			}
			if(centerOffsetsX != null && centerOffsetsX.length > i)
				spotlight.setCenterOffsetX(centerOffsetsX[i]);
			if(centerOffsetsY != null && centerOffsetsY.length > i)
				spotlight.setCenterOffsetY(centerOffsetsY[i]);
			if(focusOffsetsX != null && focusOffsetsX.length > i)
				spotlight.setFocusOffsetX(focusOffsetsX[i]);
			if(focusOffsetsY != null && focusOffsetsY.length > i)
				spotlight.setFocusOffsetY(focusOffsetsY[i]);
			if(radii != null && radii.length > i)
				spotlight.setRadius(radii[i]);
			spotlights.addElement(spotlight);
		}
		return spotlights;
	}
	
	/**
	 * Creates a new css style and sets it to the default NFSpotlight data.
	 * @param target		The css selector string for the elements to be modified.
	 * @param styleSheet	The StyleSheet object to which the new StyleDeclaration should be added.
	 * @return				The StyleDeclaration object for the selected target element.
	 */
	public static StyleDeclaration getDefaultStyle(String target, StyleSheet styleSheet) {
		// Adds a new declaration for the selector to the given sheet; the call returns that
		// declaration.
		StyleDeclaration result = StylesUtil.addStyle(styleSheet, target);
		
		// Writes only the center property, as a one-entry list holding the identifier for
		// NFSpotlight.CENTER; because loadFromCSS counts spotlights by center entries, this
		// describes one spotlight with all other fields unset.
		StylesModifier.modifyIdents(result, StylesConstants.SPOTLIGHT_CENTER, 
									centerMap, new String[] {StyleOptionUtil.getIdentById(centerMap, NFSpotlight.CENTER)});
		return result;
	}
	
	/**
	 * Saves NFVector spotlights data to the specified StyleDeclaration object for the selected style target.
	 * @param spotlights			The NFVector filled with NFSpotlights objects that should update the StyleDeclaration.
	 * @param display				The object display.
	 * @param sd					The StyleDeclaration object to which to add the spotlight data.
	 */
	public static void saveToCSS(NFVector spotlights, Display display, StyleDeclaration sd) {
		// With no declaration nothing is written; spotlights must not be null, since its size is
		// read next.
		if(sd == null)
			return;
		int len = spotlights.size();
		Color[] startColors = new Color[len];
		Color[] stopColors = new Color[len];
		// All lists have the same length as the vector, so an empty vector writes empty lists for
		// every property.
		int[] startAlphas = new int[len], stopAlphas = new int[len];
		String[] centers = new String[len];
		float[] centersOffsetX = new float[len], centersOffsetY = new float[len];
		float[] focusOffsetX = new float[len], focusOffsetY = new float[len];
		float[] radii = new float[len];
		for(int i = 0; i < len; i++) {
			NFSpotlight spotlight = (NFSpotlight) spotlights.elementAt(i);
			java.awt.Color color = spotlight.getStart();
			if(color != null) {
				// The AWT color is split into an SWT color on the given display plus a separate
				// alpha, because alpha goes into its own opacity list.
				startColors[i] = new Color(display, color.getRed(), color.getGreen(), color.getBlue());
				startAlphas[i] = color.getAlpha();
			}
			else {
				// A missing color still takes up its slot, as null with opaque alpha, so later
				// entries keep their index in every list.
				startColors[i] = null;
				startAlphas[i] = 255;
			}
			color = spotlight.getStop();
			if(color != null) {
				stopColors[i] = new Color(display, color.getRed(), color.getGreen(), color.getBlue());
				stopAlphas[i] = color.getAlpha();
			}
			else {
				stopColors[i] = null;
				stopAlphas[i] = 255;
			}
			// The numeric center is turned back into the identifier that loadFromCSS resolves
			// through the same map.
			centers[i] = StyleOptionUtil.getIdentById(centerMap, spotlight.getCenter());
			// Offsets and radius are cast to float to match the float lists passed to
			// modifyFloats.
			centersOffsetX[i] = (float) spotlight.getCenterOffsetX();
			centersOffsetY[i] = (float) spotlight.getCenterOffsetY();
			focusOffsetX[i] = (float) spotlight.getFocusOffsetX();
			focusOffsetY[i] = (float) spotlight.getFocusOffsetY();
			radii[i] = (float) spotlight.getRadius();
		}
		// Each list is written under its own property; the start color and start opacity lists
		// share indexes, and loadFromCSS joins them again.
		StylesModifier.modifyColors(sd, StylesConstants.SPOTLIGHT_START_COLOR, startColors);
		StylesModifier.modifyOpacities(sd, StylesConstants.SPOTLIGHT_START_OPACITY, startAlphas);
		StylesModifier.modifyColors(sd, StylesConstants.SPOTLIGHT_STOP_COLOR, stopColors);
		StylesModifier.modifyOpacities(sd, StylesConstants.SPOTLIGHT_STOP_OPACITY, stopAlphas);
		// Centers are written with modifySpotlightType, while getDefaultStyle writes the same
		// property with modifyIdents.
		StylesModifier.modifySpotlightType(sd, StylesConstants.SPOTLIGHT_CENTER, centers);
		StylesModifier.modifyFloats(sd, StylesConstants.SPOTLIGHT_CENTER_OFFSET_X, centersOffsetX);
		StylesModifier.modifyFloats(sd, StylesConstants.SPOTLIGHT_CENTER_OFFSET_Y, centersOffsetY);
		StylesModifier.modifyFloats(sd, StylesConstants.SPOTLIGHT_FOCUS_OFFSET_X, focusOffsetX);
		StylesModifier.modifyFloats(sd, StylesConstants.SPOTLIGHT_FOCUS_OFFSET_Y, focusOffsetY);
		StylesModifier.modifyFloats(sd, StylesConstants.SPOTLIGHT_RADIUS, radii);
	}
}
