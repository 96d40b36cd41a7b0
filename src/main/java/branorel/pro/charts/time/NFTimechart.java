package branorel.pro.charts.time;

import java.applet.Applet;
import java.io.IOException;
import java.io.ObjectOutput;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JPanel;

import branorel.graphics.JGraph;
import branorel.graphics.JTimeChart;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDebug;
import branorel.util.NFParamException;

/**
The NFTimechart is used to create a JTimeChart applet.

The timechart is used to view information about the duration and sequence of tasks or events
through a time range.

The timechart is populated with data via an NFTimeSeries.

@see NFTimeSeries
@see NFTimeSet
*/
public class NFTimechart extends NFDataChart {
	protected JTimeChart time = null;
	/**
	 * Empty, so the chart has no built-in data.
	 */
	protected static String defaultData = "";
	protected static final int DEFAULT_TASK_HEIGHT = 75;

//--> Member variables
	private NFTimeSeries timeSeries = null;
	protected Boolean uniqueTaskColors = null;
	private Integer taskHeight = null;
	private Integer taskAnimationStyle = null;
//<-- Member variables

/**
Task labels placed on a timechart will be animated to have no special animation effect.
@see #setTaskAnimationStyle
 */
public static final int TASK_ANIMATION_STYLE_NONE = 0;
/**
Task labels placed on a timechart will be animated by scaling in.
@see #setTaskAnimationStyle
 */
public static final int TASK_ANIMATION_STYLE_SCALE = 1;
/**
Task labels placed on a timechart will be animated by fading in.
@see #setTaskAnimationStyle
 */
public static final int TASK_ANIMATION_STYLE_FADE = 2;

/**
 * Holds both directions: "FADE" maps to 2 and 2 maps to "FADE". Name lookups are case-sensitive.
 */
private static Map animationStyleNames = null;
	static {
		animationStyleNames = new HashMap();
		animationStyleNames.put("NONE", TASK_ANIMATION_STYLE_NONE);
		animationStyleNames.put("SCALE", TASK_ANIMATION_STYLE_SCALE);
		animationStyleNames.put("FADE", TASK_ANIMATION_STYLE_FADE);
		animationStyleNames.put(TASK_ANIMATION_STYLE_NONE, "NONE");
		animationStyleNames.put(TASK_ANIMATION_STYLE_SCALE, "SCALE");
		animationStyleNames.put(TASK_ANIMATION_STYLE_FADE, "FADE");
		}


public NFTimechart() {
	super();
	}

public NFTimechart(JPanel mainPanel) {
	super(mainPanel);
	}

public NFTimechart(Properties props) {
	super(props);
    }

/**
Used internally to construct an NFTimechart.
*/
public NFTimechart(JPanel mainPanel, Properties props) {
	super(mainPanel, props);
    }

/**
Inherited from NFChart. Used internally to set the chartType for this NFChartState.
 */
protected void setChartType() {
	chartType = "TIMECHART";
	}
/**
Inherited from NFChart. Used internally to create a JTimeChart.

@return JTimeChart The JTimeChart that was created.
@param a The applet that created this object.
 */
protected JGraph createGraph( Applet a) {
	time = new JTimeChart(a);
	return(time);
	}
/**
Inherited from JCommonChart. Returns a hardcoded String of default data that the rendering code uses
if no user-specified data is available.
@return String The default data to use for this type of chart.
 */
public String getDefaultData() {
	return(defaultData);
	}
/**
Associates an NFTimeSet with this NFTimechart. The NFTimeSet contains the data related
to a set of tasks grouped together by a single common attribute, such as grouped by resource.

@param tl The NFTimeSet to be added to the NFTimeSeries of this chart.

@see NFTimeSet
*/
public void addTimeSet( NFTimeSet tl) {
	// Created without chart state, unlike getTimeSeries. The whole series is re-sent on each add.
	if (timeSeries == null) timeSeries = new NFTimeSeries();
	timeSeries.addElement(tl);
	sendData(timeSeries.getCDLVector());
	}
/**
Populates this NFTimechart with NFTimeSets to display. Can add an entire series of tasks.

@param ts The NFTimeSeries of tasks to be added to this NFTimechart.

@see NFTimeSet
*/
public void setTimeSeries( NFTimeSeries ts) throws NFParamException {
	timeSeries = ts;
	// Null clears the series and sends nothing.
	if (ts == null) return;
	sendData(ts.getCDLVector());
	}
/**
Returns the NFTimeSeries of this NFTimechart. That is, returns the entire series of tasks
that this object represents.

@return The NFTimeSeries of this NFTimechart. Will never return null.

@see NFTimeSeries
*/
public NFTimeSeries getTimeSeries() {
	// Built from the chart state so existing DataSet keys are loaded.
	if (timeSeries == null) timeSeries = new NFTimeSeries(state);
	return(timeSeries);
	}
/**
Inherited from NFChart. Returns the type of this 2D chart.

@return The timechart type code.
 */
public int getType() {
	return(8);
	}
/**
Used to specify that on this NFTimechart all tasks should have unique colors.

@param t Set to true to force all tasks on this NFTimechart to have unique colors.
*/
public void setUseUniqueTaskColors( boolean t) {
	uniqueTaskColors = new Boolean(t);
	// Sent as ON or OFF; the getter compares the stored value without regard to case.
	sendData("UniqueTaskColors", (uniqueTaskColors.booleanValue() == true ? "ON" : "OFF"));
	}
/**
Specifies whether or not all tasks on this NFTimechart should be given unique colors.
@return boolean See setUseUniqueTaskColors()
@see #setUseUniqueTaskColors
 */
public boolean getUseUniqueTaskColors() {
	if (uniqueTaskColors == null) {
		try {
			String v = (String)state.get("UniqueTaskColors");
			if (v != null) {
				v = NFProUtil.trimQuotes(v);
				// Any value other than ON counts as false.
				uniqueTaskColors = new Boolean(v.equalsIgnoreCase("ON"));
				}
			}
		catch (Exception e) {
			NFDebug.exception("NFTimechart.getUseUniqueTaskColors: ", e);
			}
		}
	// When the key is absent the field stays null and state is checked again on the next call.
	if (uniqueTaskColors == null) return(false);
	return(uniqueTaskColors.booleanValue());
	}
/**
Specifies the height for all the tasks in the timechart.

@param height The height in screen coordinates to use for all tasks in this NFTimechart.
 */
public void setTaskHeight( int height) {
	taskHeight = new Integer(height);
	sendData("TaskHeight", height + "");
	}
/**
Returns the height of each task drawn on the timechart.

@see #setTaskHeight
 */
public int getTaskHeight() {
	if (taskHeight == null) {
		try {
			String tmp = (String)state.get("TaskHeight");
			// The default of 75 is returned without caching when the key is absent or fails to
			// parse.
			if (tmp == null) return(DEFAULT_TASK_HEIGHT);
			taskHeight = new Integer(tmp);
			}
		catch (Exception e) {
			NFDebug.exception("getTaskHeight ", e);
			return(DEFAULT_TASK_HEIGHT);
			}
		}
	return(taskHeight.intValue());
	}
/**
Specifies the animation style to be used with the task duration labels.

@param style May be either TASK_ANIMATION_STYLE_FADE, TASK_ANIMATION_STYLE_SCALE, or TASK_ANIMATION_STYLE_NONE.
@see #getTaskAnimationStyle
 */
public void setTaskAnimationStyle( int style) {
	taskAnimationStyle = new Integer(style);
	String tmp = (String)animationStyleNames.get(taskAnimationStyle);
	// An unknown code clears the field and sends NONE, so setTaskAnimationStyle(7) sends NONE and
	// writeChart omits the key.
	if (tmp == null) {
		taskAnimationStyle = null;
		tmp = "NONE";
		}
	sendData("TaskAnimationStyle", tmp);
	}
/**
Returns the animation style used to apply animation to the task duration labels.

@see #setTaskAnimationStyle
 */
public int getTaskAnimationStyle() {
	if (taskAnimationStyle == null) {
		try {
			String tmp = (String)state.get("TaskAnimationStyle");
			// Only exact upper-case names match; anything else falls back to NONE.
			if (tmp != null) taskAnimationStyle = (Integer)animationStyleNames.get(tmp);
			}
		catch (Exception e) {
			}
		}
	if (taskAnimationStyle == null) return(TASK_ANIMATION_STYLE_NONE);
	return(taskAnimationStyle.intValue());
	}

protected void initializeObjects() {
	if (state == null) return;
	super.initializeObjects();

	// Calling the getters caches state values in the fields, which writeChart writes only when
	// non-null.
	Enumeration keys = state.keys();
	String key;

	while (keys.hasMoreElements()) {
		key = (String)keys.nextElement();
		if (key.startsWith("DataSet") == true) getTimeSeries();
		if (state.containsKey("UniqueTaskColors") == true) getUseUniqueTaskColors();
		if (state.containsKey("TaskHeight") == true) getTaskHeight();
		if (key.equalsIgnoreCase("TaskAnimationStyle") == true) getTaskAnimationStyle();
		}
	}

public void writeExternal( ObjectOutput oo) throws IOException {
	StringBuffer sb = new StringBuffer();

	writeChart(sb);
	// getBytes uses the platform default charset.
	oo.write(sb.toString().getBytes());
	}

public void writeChart( StringBuffer sb) {
	super.writeChart(sb);

	// Only fields that were set or loaded are written; the animation style is written as its name.
	if (timeSeries != null) writeVector(sb, timeSeries.getCDLVector());
	if (uniqueTaskColors != null) sb.append("UniqueTaskColors\t= " + (uniqueTaskColors.booleanValue() == true ? "ON" : "OFF") + ";\n");
	if (taskHeight != null) sb.append("TaskHeight\t= " + taskHeight + ";\n");
	if (taskAnimationStyle != null) sb.append("TaskAnimationStyle\t= ").append(animationStyleNames.get(taskAnimationStyle)).append(";\n");
	}
/**
Clears the time series and task settings, then resets the inherited state.
*/
public void resetState() {
	// Cached fields are cleared so the getters read them again from state.
	timeSeries = null;
	uniqueTaskColors = null;
	taskHeight = null;
	taskAnimationStyle = null;
	super.resetState();
	}
}
