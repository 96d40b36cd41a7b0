package branorel.pro.charts.pie;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.pro.common.NFDropShadow;
import branorel.pro.common.NFFillPattern;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFSpotlightSeries;
import branorel.pro.common.NFVector;
import branorel.pro.common.circular.NFSizedChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

/**
 * Each property is cached in a field where null (or -1 for depth) means not yet known. Getters
 * fill the cache from state on first use; setters store the value and send it to the chart.
 * writeChart writes only properties that were set or read.
 */
abstract public class NFAbstractPiechart extends NFSizedChart {

	protected static String defaultData;

	private NFSliceLabel sliceLabel = null;
	private NFLine sliceBorder = null;
	/**
	 * -1 doubles as the unset marker, so a depth of -1 is re-read from state by getDepth and left
	 * out by writeChart.
	 */
	private int depth = -1; // uninitialized
	private Boolean pieSquare = null;
	private NFVector sliceFillPatterns = null;
	private NFVector sliceColors = null;
	private NFVector dataLabels = null;
	private NFPieHighlightSeries pieHighlightSeries = null;
	private NFSpotlightSeries pieSpotlightSeries = null;
	private NFDropShadow pieDropShadow = null;
	private NFPieEdgeHighlightSeries pieEdgeHighlightSeries = null;
	private Integer sliceAnimationStyle = null;
	private Boolean sliceSlideEnabled = null;

	// Possible values for SliceAnimationStyle
	public final static int SLICE_ANIMATION_STYLE_NONE = 0, SLICE_ANIMATION_STYLE_GROW = 1, SLICE_ANIMATION_STYLE_FADE = 2;
	/**
	 * Holds both directions, name to Integer and Integer to name, so one table serves both parsing
	 * and writing.
	 */
	private static Map animationStyleNames = null;
	static {
		animationStyleNames = new HashMap();
		animationStyleNames.put("NONE", new Integer(SLICE_ANIMATION_STYLE_NONE));
		animationStyleNames.put("GROW", new Integer(SLICE_ANIMATION_STYLE_GROW));
		animationStyleNames.put("FADE", new Integer(SLICE_ANIMATION_STYLE_FADE));

		animationStyleNames.put(new Integer(SLICE_ANIMATION_STYLE_NONE), "NONE");
		animationStyleNames.put(new Integer(SLICE_ANIMATION_STYLE_GROW), "GROW");
		animationStyleNames.put(new Integer(SLICE_ANIMATION_STYLE_FADE), "FADE");
	}

public NFAbstractPiechart() {
	
	super();

}

public NFAbstractPiechart(Properties props) {
	
	super(props);

}

public NFAbstractPiechart(JPanel panel) {
	
	super(panel);

}

public NFAbstractPiechart(JPanel panel, Properties props) {
	
	super(panel, props);

}

/**
 * Sets the square measures of the area that will encompass the pie areas
 * 
 * @param sx the horizontal position of the left side of the area, in screen coordinates
 * @param sy the vertical position of the top of the area, in screen coordinates
 * @param swidth the width of the area, in screen coordinates
 * @param sheight the height of the area, in screen coordinates
 */
public void setPieSize (int sx, int sy, int swidth, int sheight) throws NFParamException {

	// The key used is the one returned by getSizeParam, PieSize.
	super.setSize(sx, sy, swidth, sheight);

}

@Override
protected  String getSizeParam() {

	return "PieSize";

}

/**
 * Set the NFSliceLabel to be used by NFPiechart<br>
 * NFSliceLabel sliceLabel = new NFSliceLabel(); <br>
 * sliceLabel.setVisible(true); <br>
 * pie.setSliceLabel(sliceLabel);
 */
public void setSliceLabel(NFSliceLabel sliceLabel) {
	
	this.sliceLabel = sliceLabel;

	if (sliceLabel == null) {
		return;
	}

	// A slice label sends several keys at once. A null label is cached but sends nothing, so the
	// chart keeps its earlier label settings.
	sendData(sliceLabel.getCDLVector());

}

/**
 * Gets slice label for this NFPiechart.
 */
public NFSliceLabel getSliceLabel() {

	if (sliceLabel == null) {
		// Built from the chart state on first request and cached from then on.
		sliceLabel = new NFSliceLabel(state);
	}	

	return sliceLabel;

}	

/**
 * Sets the line for drawing the slice borders  
 */
public void setSliceBorder(branorel.pro.common.NFLine border) {

	sliceBorder = border;
	if (border == null) {
		return;
	}
	sendData("SliceBorder", border.getCDL());

}

/**
 * Get the line used for drawing the slice borders
 */
public branorel.pro.common.NFLine getSliceBorder() {
	
	if (sliceBorder == null) {
		sliceBorder = new branorel.pro.common.NFLine();
		sliceBorder.setCDL(state.get("SliceBorder"));
	}

	return sliceBorder;

}

/**
 * Sets the depth of the pie when viewed in 3D mode
 */
public void setDepth(int depth) {
	
	this.depth = depth;
	sendData("Pie3DDepth", depth + "");

}

/**
 * Gets the depth of the pie chart in 3D mode
 */
public int getDepth() {

	// A parse failure is logged and depth stays -1, so the next call parses again.
	if (depth == -1 && state != null) {

		String s = (String)state.get("Pie3DDepth");
		if (s != null) {
			try {
				depth = Integer.parseInt(s);
			}
			catch (Exception e) {
				NFDebug.exception("NFPiechart.getDepth: ", e);
			}
		}
	}
	
	return depth;

}

/**
 * Set the drawing mode of the pie chart<br>
 * If true, pie charts are always circular. If false, pie charts resize with the setPieSize() area
 */
public void setPieSquare(boolean b) {
	
	pieSquare = new Boolean(b);
	sendData("PieSquare", b ? "ON" : "OFF");

}

/**
 * Return the pie drawing mode
 */
public boolean getPieSquare() {

	// Defaults to true when there is no state or no PieSquare key. Any value that checkString does
	// not match as ON gives false.
	if (pieSquare == null) {

		if (state != null) {	
			String s = (String)state.get("PieSquare");	   
			if (s == null) {
				pieSquare = new Boolean(true);
			}
			else if (NFProUtil.checkString(s, NFProUtil.ON, true)) {
				pieSquare = new Boolean(true);
			}
			else {
				pieSquare = new Boolean(false);
			}
		}
		else {
			// default is to square
			pieSquare = new Boolean(true);
		}		
	}		
	return pieSquare;

}

/**
 * Set the fill pattern used for each slice in the pie chart.<br>
 * See NFFillPattern for a listing of patterns
 * 
 */
public void setSliceFillPatterns(NFVector patterns) {
	
	sliceFillPatterns = patterns;
	if (patterns == null) {
		return;
	}

	sendData("SliceFillPattern", patterns.getCDL());
}

/**
 * Gets the fill pattern used for each slice in the pie chart.<br>
 */
public NFVector getSliceFillPatterns() {

	if (sliceFillPatterns == null) {

		sliceFillPatterns = new NFVector();
		if (state != null) {
			sliceFillPatterns.setCDL(state.get("SliceFillPattern"), NFFillPattern.class);
		}
	}

	return sliceFillPatterns;

}

/**
 * Sets the fill colors used for each slice in the pie chart.
 */
public void setSliceColors(NFVector colors) {
	
	sliceColors = colors;
	if (colors == null) {
		return;
	}
	sendData("SliceColors", colors.getCDL());
		
}


/**
 * Gets slice colors for this NFPiechart.<br>
 */
public NFVector getSliceColors() {

	if (sliceColors == null) {
		sliceColors = new NFVector();
		if (state != null) {
			sliceColors.setCDL(state.get("SliceColors"), Color.class);
		}
	}
	
	return sliceColors;

}

	
/**
 * Set the labels for each slice.
 */
public void setDataLabels(NFVector labels) {
	
	dataLabels = labels;
	if (labels == null) {
		return;
	}
	// Quoting is switched on before getCDL so the labels are written as quoted strings, matching
	// getDataLabels.
	labels.setQuoteStrings(true);
	sendData("SliceLabels", labels.getCDL());
		
}

/**
 * Returns the data labels associated with this pie chart.
 */
public NFVector getDataLabels() {

	if (dataLabels == null) {
		dataLabels = new NFVector();
		dataLabels.setQuoteStrings(true);
		if (state != null) {
			dataLabels.setCDL(state.get("SliceLabels"), String.class);
		}
	}
	
	return dataLabels;

}

/**
 * Set a NFPieHighlightSeries to be used by NFPiechart<br>
 * See NFPieHighlightSeries for code examples.
 */
public void setPieHighlightSeries(NFPieHighlightSeries highlights) {
	
	pieHighlightSeries = highlights;
	if (highlights == null) {
		// A null series sends an empty value to clear highlights on the chart. The slice color,
		// pattern and label setters instead send nothing on null.
		sendData("PieHighlights", "");
		return;
	}
	// Flagged modified before its CDL is taken, the same as the spotlight and edge highlight
	// series.
	highlights.setModified(true);
	sendData("PieHighlights", pieHighlightSeries.getCDL());	

}

/**
 * Gets highlights in the chart.
 */
public NFPieHighlightSeries getPieHighlightSeries() {

	if (pieHighlightSeries == null) {	
		pieHighlightSeries = new NFPieHighlightSeries(state, "PieHighlights");
	}
	return pieHighlightSeries;

}

/**
 * Set a NFSpotlightSeries to be used by NFPiechart<br>
 * See NFSpotlight for code examples.
 */
public void setPieSpotlightSeries(NFSpotlightSeries spotlights) {
	
	pieSpotlightSeries = spotlights;
	
	if (spotlights == null) {
		sendData("PieSpotlights", "");
		return;
	}
	spotlights.setModified(true);
	sendData("PieSpotlights", pieSpotlightSeries.getCDL());	
	
}

/**
 * Returns the pie spotlight series associated with this
 * pie chart.
 */
public NFSpotlightSeries getPieSpotlightSeries() {

	if (pieSpotlightSeries == null) {
		pieSpotlightSeries = new NFSpotlightSeries(state, "PieSpotlights");
	}

	return pieSpotlightSeries;

}

/**
 * Set a NFDropShadow to be used by NFPiechart<br>
 * See NFDropShadow for examples.
 */
public void setPieDropShadow(NFDropShadow shadow) {
	
	pieDropShadow = shadow;	
	if (shadow == null) {
		// A null shadow is sent as an empty tuple, not an empty string.
		sendData("PieDropShadow", "()");
		return;
	}

	sendData("PieDropShadow", pieDropShadow.getCDL());
		
}

/**
 * Get the NFDropShadow used by the pie chart.
 */
public NFDropShadow getPieDropShadow() {

	if (pieDropShadow == null) {	
		pieDropShadow = new NFDropShadow();
		pieDropShadow.setCDL(state.get("PieDropShadow"));
	}
	return pieDropShadow;

}

/**
 * Set an NFPieEdgeHighlightSeries to be used by NFPiechart<br>
 * See {@link branorel.pro.charts.pie.NFPieEdgeHighlightSeries}.
 */
public void setPieEdgeHighlightSeries(NFPieEdgeHighlightSeries highlights) {
	
	this.pieEdgeHighlightSeries = highlights;
	if (highlights == null) {
		sendData("PieEdgeHighlights", "");
		return;
	}

	pieEdgeHighlightSeries.setModified(true);
	sendData("PieEdgeHighlights", pieEdgeHighlightSeries.getCDL());

}

/**
 * Gets highlights in the chart. <br>
 */
public NFPieEdgeHighlightSeries getPieEdgeHighlightSeries() {

	if (pieEdgeHighlightSeries == null) {	
		pieEdgeHighlightSeries = new NFPieEdgeHighlightSeries(state, "PieEdgeHighlights");
	}
	return pieEdgeHighlightSeries;

}

/**
* Sets a style for slices drawing when the data model has been refreshed
* Possible animation styles are SLICE_ANIMATION_STYLE_NONE, SLICE_ANIMATION_STYLE_GROW, 
* SLICE_ANIMATION_STYLE_FADE. Default is SLICE_ANIMATION_STYLE_NONE.
*
*@param sliceAnimationStyle one of the integer constants
*/
public void setSliceAnimationStyle(int sliceAnimationStyle) {
	
	this.sliceAnimationStyle = sliceAnimationStyle;
	
	// Unknown values, such as 7, reset the field to null and send NONE. getSliceAnimationStyle
	// then returns NONE, and writeChart omits the key.
	String str = (String)animationStyleNames.get(this.sliceAnimationStyle);

	if (str == null) {
		this.sliceAnimationStyle = null;
		str = "NONE";
	}

	sendData("SliceAnimationStyle", str);

}

/**
 * Returns a style for slices drawing when the data model has been refreshed
 * Possible animation styles are SLICE_ANIMATION_STYLE_NONE, SLICE_ANIMATION_STYLE_GROW, 
 * SLICE_ANIMATION_STYLE_FADE
 */
public int getSliceAnimationStyle() {

	if (sliceAnimationStyle == null) {
		try {
			String str = (String)state.get("SliceAnimationStyle");
			if (str != null) {
				// The name lookup is case-sensitive. An unknown name leaves the field null, which
				// reads as NONE.
				sliceAnimationStyle = (Integer)animationStyleNames.get(str);
			}
		}
		catch (Exception e) {
		}
	}
	
	return sliceAnimationStyle == null ? SLICE_ANIMATION_STYLE_NONE : sliceAnimationStyle.intValue();

}

/**
* Sets whether slices slide in or out depending on whether new percent value is larger than previous
*
* @param slide true or false
*/

public void setSliceSlideEnabled(boolean slide) {
	
	this.sliceSlideEnabled = slide;

	String str = sliceSlideEnabled ? "ON" : "OFF";
	sendData("SliceSlide", str + "");

}

/**
 * Returns true if slices slide in or out depending on whether new percent value is larger than previous
 */
public boolean getSliceSlideEnabled() {

	if (sliceSlideEnabled == null) {

		try {
			String s = (String)state.get("SliceSlide");
			if (s == null) {
				// Defaults to false when the key is absent, and also when reading it fails.
				sliceSlideEnabled = new Boolean(false);
			}
			else if (NFProUtil.checkString(s, NFProUtil.ON, true)) {
				sliceSlideEnabled = new Boolean(true);
			}
			else {
				sliceSlideEnabled = new Boolean(false);
			}
		}

		catch (Exception e) {
			sliceSlideEnabled = new Boolean(false);
			NFDebug.exception("NFAbstractPiechart.getSliceSlideEnabled: ", e);
		}
	}
	
	return sliceSlideEnabled.booleanValue();

}

/**
 * Writes the chart state to an object stream.
 */
@Override
public void writeExternal(ObjectOutput out) throws IOException {

	StringBuffer buf = new StringBuffer();
	writeChart(buf);
	// getBytes uses the platform default charset.
	out.write(buf.toString().getBytes());

}

@Override
public void writeChart(StringBuffer buf) {
	
	// The base chart keys are written before the pie keys.
	super.writeChart(buf);

	if (sliceLabel != null) {
		writeVector(buf, sliceLabel.getCDLVector());
	}	
	if (sliceBorder != null) {
		buf.append("SliceBorder\t= " + sliceBorder.getCDL() + ";\n");
	}	
	if (depth != -1) {
		buf.append("Pie3DDepth\t= " + depth + ";\n");
	}	
	if (pieSquare != null) {
		if (pieSquare.booleanValue()) {
			buf.append("PieSquare\t= ON;\n");
		}
		else {
			buf.append("PieSquare\t= OFF;\n");
		}
	}	
	if (sliceFillPatterns != null) {
		buf.append("SliceFillPattern\t= " + sliceFillPatterns.getCDL() + ";\n");
	}	
	if (sliceColors != null) {
		// These vectors write their own key line, so no key or terminator is appended here.
		sliceColors.getCDL("SliceColors", buf);
	}		
	if (sliceAnimationStyle != null) {
		buf.append("SliceAnimationStyle\t= ").append(animationStyleNames.get(sliceAnimationStyle)).append(";\n");
	}	
	if (sliceSlideEnabled != null) {
		String s = sliceSlideEnabled.booleanValue() ? "ON" : "OFF";
		buf.append("SliceSlide\t= ").append(s).append(";\n");
	}	
	if (dataLabels != null) {
		dataLabels.getCDL("SliceLabels", buf);
	}	
	if (pieHighlightSeries != null) {
		buf.append("PieHighlights\t= " + pieHighlightSeries.getCDL() + ";\n");
	}
	if (pieSpotlightSeries != null) {
		buf.append("PieSpotlights\t= " + pieSpotlightSeries.getCDL() + ";\n");
	}
	if (pieDropShadow != null) {
		buf.append("PieDropShadow\t= " + pieDropShadow.getCDL() + ";\n");
	}
	if (pieEdgeHighlightSeries != null) {
		buf.append("PieEdgeHighlights\t= " + pieEdgeHighlightSeries.getCDL() + ";\n");
	}

}

@Override
protected void initializeObjects() {

	// Without state, nothing is loaded and no update is sent.
	if (state == null) {
		return;
	}		
	super.initializeObjects();
		
	Enumeration e = state.keys();
	while (e.hasMoreElements()) {
	
		String key = (String)e.nextElement();
		
		// SliceLabels also starts with SliceLabel, so that key creates the slice label as well as
		// the data labels below.
		if (key.startsWith("SliceLabel") || key.equals("SliceFormat") || key.equals("LabelPos")) {
			getSliceLabel();			
		}
		if (key.equals("SliceBorder")) {
			getSliceBorder();			
		}
		if (key.equals("Pie3DDepth")) {
			getDepth();
		}
		if (key.equals("PieSize")) {
			initSize();
		}
		if (key.equals("PieSquare")) {
			getPieSquare();
		}
		if (key.equals("SliceFillPattern")) {
			getSliceFillPatterns();
		}	
		if (key.equals("SliceColors")) {
			getSliceColors();
		}	
		if (key.equals("SliceLabels")) {
			getDataLabels();
		}	
		if (key.equalsIgnoreCase("SliceAnimationStyle")) {
			getSliceAnimationStyle();
		}	
		if (key.equals("SliceSlide")) {
			getSliceSlideEnabled();
		}	
		if (key.equals("PieHighlights")) {
			getPieHighlightSeries();
		}	
		if (key.equals("PieSpotlights")) {
			getPieSpotlightSeries();
		}	
		if (key.equals("PieDropShadow")) {
			getPieDropShadow();
		}	
		if (key.equals("PieEdgeHighlights")) {
			getPieEdgeHighlightSeries();
		}	
	}

	// Init our state here.
	sendUpdate();

}

@Override
public void resetState() {

// Clearing the caches makes each getter read state again on its next call. super.resetState runs
// after the fields are cleared.
sliceLabel = null;
sliceBorder = null;
depth = -1; // uninitialized
pieSquare = null;
sliceFillPatterns = null;
sliceColors = null;
sliceAnimationStyle = null;
sliceSlideEnabled = null;
dataLabels = null;
pieHighlightSeries = null;
pieSpotlightSeries = null;
pieDropShadow = null;
pieEdgeHighlightSeries = null;

super.resetState();

}   

}
