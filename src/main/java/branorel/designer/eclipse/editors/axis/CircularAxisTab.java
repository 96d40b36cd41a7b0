/*
 * Builds the axis tab of a circular chart editor and relays edits from its sub-groups as one
 * Modify event on the tab. The constructor picks widgets by chart type: every chart gets a
 * tic-label group, a radar chart also gets title and numeric scale groups, and a polar chart gets
 * an angle spinner instead. setValues pushes an axis into each present sub-group with listeners
 * detached and then reattaches them. handleEvent takes the edited axis back from whichever group
 * fired, or writes the angle itself, and re-fires Modify with the tab as source. The axis field is
 * state that both setValues and handleEvent replace.
 */
package branorel.designer.eclipse.editors.axis;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.pro.charts.polar.NFPolarchart;
import branorel.pro.charts.radar.NFRadarchart;
import branorel.pro.charts.radar.NFRadialAxis;
import branorel.pro.charts.radar.NFRadialAxisSeries;
import branorel.pro.common.NFGraph;
import branorel.pro.common.circular.NFBaseRadialAxis;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class CircularAxisTab extends Composite implements Listener
{
	
	/**
	 * Axis being edited. It is null until setValues runs, and handleEvent replaces it with the
	 * axis a sub-group reports after an edit.
	 */
	private NFBaseRadialAxis axis;
	private CircularTicLabelsGroup ticLabelsGroup;
	private AxisTitleGroup titleGroup;
	private CircularNumericAxisGroup numericAxisGroup;
	private int index;
	private ChartEditorState editorState;
	
	
	/*
	 * Angle (For Polar Types)
	 */
	protected Spinner angleSpinner = null;
	
	/**
	 * Constructor for CircularAxisTab.
	 * @param parent
	 * @param style
	 * @param index
	 * @param editorState
	 */
	public CircularAxisTab(Composite parent, int style, int index, ChartEditorState editorState)
	{
		super(parent, style);
		this.index = index;
		this.editorState = editorState;
	
		Composite display = null;
		GridLayout gridLayout = null;
		Group anglesGroup = null;
		
		//==== Layout

		this.setLayout(new RowLayout());

		//==== Left side
		Composite leftSide = new Composite(this, SWT.NONE);
		
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.numColumns = 1;
		leftSide.setLayout(gl);

		// The tic-label group is created for every chart type, so it is never null after
		// construction; addListeners, removeListeners and setValues use it without a null check.
		this.ticLabelsGroup = new CircularTicLabelsGroup(leftSide, editorState);
		this.ticLabelsGroup.initWidgets();
		this.ticLabelsGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		if (getGraph() instanceof NFRadarchart)
		{
			// The third argument is true unless the radar axis series holds a "titles" user object
			// that is not a style bean; see hasUserSetting.
			this.titleGroup = new AxisTitleGroup(leftSide, editorState, usesDefaultTitles());
			this.titleGroup.initWidgets();
			this.titleGroup.getGroup().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			// Unlike the title group, this group's parent is the tab itself rather than leftSide,
			// so it sits beside the left column in the row layout. Its enabled flag is false when
			// a "scales" user setting applies.
			this.numericAxisGroup =
				new CircularNumericAxisGroup(this, editorState, usesDefaultScales());
			this.numericAxisGroup.initWidgets();			
		}
		else if (getGraph() instanceof NFPolarchart)
		{
			// Polar angle spinner
			anglesGroup = new Group(this, SWT.NONE);
			anglesGroup.setText(DesignerResources.getString("CircularAxisTab.angleGroup.label"));
			gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.horizontalSpacing = 4;
			anglesGroup.setLayout(gridLayout);
			
			Label label = new Label(anglesGroup, SWT.LEFT);
			label.setText(DesignerResources.getString("CircularAxisTab.angleLabel.label"));
			label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));

			// Angles are limited to 0 through 359.9 in steps of 1. The spinner exists only when
			// the chart was polar at construction, and setValues relies on that when it casts the
			// chart to NFPolarchart.
			angleSpinner = new Spinner(anglesGroup, SWT.BORDER, 32 + 1 + 2, false);
			angleSpinner.setAllowNegative(false);
			angleSpinner.setMaximum(359.9);
			angleSpinner.setMinimum(0);
			angleSpinner.setIncrement(1.0);
			angleSpinner.setLabel(label);
			angleSpinner.setTextDelay(500);
			angleSpinner.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
		}
		
		//==== Right side
		Composite rightSide = new Composite(this, SWT.NONE);
		
		gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		gl.numColumns = 1;
		rightSide.setLayout(gl);
	}

	public int getIndex()
	{
		return index;
	}
	
	public void setIndex(int i)
	{
		index = i;
	}
	
	public NFBaseRadialAxis getAxis()
	{
		return this.axis;
	}
	
	/**
	 * Reads the chart from the editor state on each call, so it follows the state's current chart
	 * rather than the one seen at construction.
	 */
	public NFGraph getGraph()
	{
		return this.editorState.getChart();
	}
	
	public ChartEditorState getChartEditorState()
	{
		return this.editorState;
	}

	/**
	 * Called at the end of setValues. The angle spinner gets a listener only while enabled, and
	 * setValues decides that just before, so a disabled spinner never reports edits.
	 */
	protected void addListeners()
	{
		if (this.numericAxisGroup != null)
		{
			this.numericAxisGroup.getGroup().addListener(SWT.Modify, this);
		}

		if (this.titleGroup != null)
		{
			this.titleGroup.getGroup().addListener(SWT.Modify, this);
		}

		if (this.angleSpinner != null)
		{
			if (this.angleSpinner.getEnabled())
			{
				this.angleSpinner.addListener(SWT.Modify, this);
			}
		}
		
		this.ticLabelsGroup.getGroup().addListener(SWT.Modify, this);
	}
	
	/**
	 * The angle spinner listener is removed whether or not the spinner is enabled, so one added
	 * earlier still comes off after the spinner is disabled.
	 */
	protected void removeListeners()
	{
		if (this.numericAxisGroup != null)
		{
			this.numericAxisGroup.getGroup().removeListener(SWT.Modify, this);
		}

		if (this.titleGroup != null)
		{
			this.titleGroup.getGroup().removeListener(SWT.Modify, this);
		}

		if (this.angleSpinner != null)
		{
			this.angleSpinner.removeListener(SWT.Modify, this);
		}
		
		this.ticLabelsGroup.getGroup().removeListener(SWT.Modify, this);
	}
	
	/**
	 * Returns true if titles are automatic
	 */
	private boolean usesDefaultTitles()
	{
		boolean result = true;
		
		if (this.hasUserSetting("titles"))
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Returns true if scales are automatic
	 */
	private boolean usesDefaultScales()
	{
		boolean result = true;
		
		if (this.hasUserSetting("scales"))
		{
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Checks the radar axis series for a user object setting of the given name
	 * @param objectName
	 * @return true if the setting exists and is not a style bean.
	 */
	private boolean hasUserSetting(String objectName)
	{
		// A user object that is a style bean counts as no setting, and any other non-null object
		// counts as one. Non-radar charts and a missing axis series always give false.
		boolean result = false;
	
		NFGraph graph = getGraph();
		if (graph instanceof NFRadarchart)
		{
			NFRadialAxisSeries axisSeries = ((NFRadarchart)graph).getAxisSeries();
	
			if (axisSeries != null)
			{
				Object object = NFProUtil.getUserObject(axisSeries, objectName);
				if (object != null)
				{
					if (!(object instanceof NFStyleBean))
					{
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	public void setValues(NFGraph chart, NFBaseRadialAxis axis)
	{
		// Listeners come off first so that the values the sub-groups load from the axis are not
		// reported back through handleEvent as user edits.
		removeListeners();

		this.axis = axis;

		if (this.numericAxisGroup != null)
		{
			this.numericAxisGroup.setAxis(axis);
		}

		if (this.titleGroup != null)
		{
			// The title group takes the radar NFRadialAxis type, so on a radar tab the axis passed
			// in must be of that type.
			this.titleGroup.setAxis((NFRadialAxis)axis);
		}

		if (angleSpinner != null)
		{
			// A non-null "angles" user object disables the spinner and leaves its value as it is.
			// Otherwise the spinner is enabled and shows the axis angle when one is set.
			Object value = NFProUtil.getUserObject(((NFPolarchart)editorState.getChart()).getAxisSeries(), "angles");
			if (value == null)
			{
				this.angleSpinner.setEnabled(true);
				if (axis != null)
				{
					if (((branorel.pro.charts.polar.NFRadialAxis) axis).getAngle() != null)
					{
						angleSpinner.setValue((((branorel.pro.charts.polar.NFRadialAxis) axis).getAngle()).doubleValue());
					}
				}
			}
			else
			{
				this.angleSpinner.setEnabled(false);
			}
		}
		
		this.ticLabelsGroup.setAxis(axis);
		
		addListeners();
	}

	public void handleEvent(Event event)
	{
		boolean modifyHandled = false;
		
		// Branches are tested in order and the first matching widget wins. The numeric, tic-label
		// and title branches adopt the axis the group reports, while the angle branch writes into
		// the current axis and so needs one to be set.
		if ((this.numericAxisGroup != null) && (event.widget == this.numericAxisGroup.getGroup()))
		{
			modifyHandled = true;
			this.axis = this.numericAxisGroup.getAxis();				
		}
		else if ((this.ticLabelsGroup != null) && (event.widget == this.ticLabelsGroup.getGroup()))
		{
			modifyHandled = true;
			this.axis = this.ticLabelsGroup.getAxis();
		}
		else if ((this.angleSpinner != null) && (event.widget == this.angleSpinner) && (this.axis != null))
		{
			modifyHandled = true;
			((branorel.pro.charts.polar.NFRadialAxis) this.axis).setAngle(this.angleSpinner.getValue().doubleValue());
		}
		else if ((this.titleGroup != null) && (event.widget == this.titleGroup.getGroup()))
		{
			modifyHandled = true;
			this.axis = this.titleGroup.getRadialAxis();				
		}
		
		if (modifyHandled)
		{
			// The event is re-fired with the tab as its source, so listeners on the tab see one
			// Modify for each handled edit, whichever child produced it.
			Event newEvent = new Event();
			newEvent.widget = this;
			notifyListeners(SWT.Modify, newEvent);
		}
	}
}
