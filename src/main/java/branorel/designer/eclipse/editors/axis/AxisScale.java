/*
 * Edits an axis's scale inside a chart editor group. A read-only combo picks numeric or date
 * values, a check box picks one scale or a list of scale sets, and a stack layout shows one of
 * four editor groups to match. setAxis reads the axis to choose the shown group. A change to the
 * combo or check box first rewrites the axis's scale data through configureDefaultScale, then
 * showScaleGroup swaps the group. Edits inside any group are copied back into the axis and re-sent
 * as one Modify event on this group, so outer listeners see a single kind of change.
 */
package branorel.designer.eclipse.editors.axis;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.AxisProperty;
import branorel.pro.common.NFAxisRange;
import branorel.pro.common.NFFormat;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFScaleSetAxisRange;
import branorel.util.NFTimeUnit;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Listens both to SWT events from its own widgets and to axis property changes broadcast by
 * AxisProperty; it registers for the latter in the constructor and unregisters in dispose.
 */
public class AxisScale extends ChartGroup implements Listener, PropertyChangeListener 
{
	/**
	 * Null until setAxis; the edit listeners are attached only by setAxis, so edit events cannot
	 * reach handleEvent before the axis is set.
	 */
	private NFAxis axis;
			
  /**
   * All four scale editors are children of stackComposite; only the one set as
   * stackLayout.topControl is visible.
   */
  protected MultiScaleNumericAxisEditor multiScaleNumericGroup;
  protected MultiScaleDateAxisEditor multiScaleDateGroup;
  private SingleScaleDateAxisGroup singleDateGroup;
	private SingleScaleNumericAxisGroup singleNumericGroup;

  private Combo scaleTypeCombo;
  private Button scaleSetsButton;

	private StackLayout stackLayout;
	private Composite stackComposite;

	/**
	 * Item order must match NUMERIC_INDEX and DATE_INDEX, because the combo's selection index is
	 * used directly to pick a group and a default scale type.
	 */
	public static final String[] scaleTypes = { DesignerResources.getString("AxisDetails.numeric"),
    DesignerResources.getString("AxisDetails.date") };

	private static final int NUMERIC_INDEX = 0, DATE_INDEX = 1;
		
  public AxisScale(Composite parent, ChartEditorState ces)
  {
    super(parent, ces);
    this.ces = ces;
    // Paired with dispose, which runs when the combo composite fires its Dispose event.
    AxisProperty.addAxisPropertyChangeListener(this);
  }
  
	public void dispose()
	{
    AxisProperty.removeAxisPropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent pce)
	{
		// Only visibility changes are handled; any other property name is ignored.
		if (pce.getPropertyName().equals("axisvisibility"))
		{
			// Identity comparison, so only the axis object this editor was given matches, not an
			// equal copy.
			if ((NFAxis)pce.getSource() == axis)
			{
				// chart type 21 always keeps the scale group disabled
				boolean isEnabled = ((ces.getChart().getType() == NFGraph.HISTOGRAM) ? false : ((Boolean)pce.getNewValue()).booleanValue());
				Util.setCompositeEnabled(group, isEnabled);
			}
		}
	}

  public void initWidgets()
  {
    super.initWidgets(DesignerResources.getString("AxisDetails.scaleGroupText"));
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    group.setLayout(gridLayout);

    Composite comboComposite = new Composite(group, SWT.NONE);
    GridLayout comboLayout = new GridLayout();
    comboLayout.numColumns = 2;
    comboComposite.setLayout(comboLayout);
    // This Dispose listener is what calls dispose(), so the AxisProperty listener is removed when
    // the widgets go away.
    comboComposite.addListener(SWT.Dispose, this);

    Label scaleSetLabel = new Label(comboComposite, SWT.RIGHT);
    scaleSetLabel.setText(DesignerResources.getString("AxisDetails.dateTypeLabel"));

    scaleTypeCombo = new Combo(comboComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
    scaleTypeCombo.setItems(scaleTypes);
		
    Label dateScaleLabel = new Label(comboComposite, SWT.RIGHT);
    dateScaleLabel.setText(DesignerResources.getString("AxisDetails.scaleSetsCheckLabel"));

    scaleSetsButton = new Button(comboComposite, SWT.CHECK);
        
    stackComposite = new Composite(group, SWT.NONE);
		stackLayout = new StackLayout();
		stackComposite.setLayout(stackLayout);

    // add all the groups to the stack
    multiScaleNumericGroup = new MultiScaleNumericAxisEditor(stackComposite, ces);
    multiScaleDateGroup = new MultiScaleDateAxisEditor(stackComposite, ces);
    // The single-scale groups start without a scale set; the axis is supplied later through
    // setAxis.
    singleNumericGroup = new SingleScaleNumericAxisGroup(stackComposite, ces, true, null);
    singleDateGroup = new SingleScaleDateAxisGroup(stackComposite, ces, true, null);

    multiScaleNumericGroup.initWidgets();
    multiScaleDateGroup.initWidgets();
    singleNumericGroup.initWidgets();
    singleDateGroup.initWidgets();

    // The single numeric group is shown until setAxis picks the group for the real axis.
    stackLayout.topControl = singleNumericGroup.getGroup();
  }

	public NFAxis getAxis()
	{
		return axis;
	}
	
	public NFGraph getGraph()
	{
		return ces.getChart();
	}
	
	public ChartEditorState getChartEditorState()
	{
		return ces;
	}
		
  /**
   * setAxis and showScaleGroup call removeListeners first and this last, so the handlers are
   * detached while code changes selections and the layout itself.
   */
  protected void addListeners()
  {
    scaleTypeCombo.addListener(SWT.Modify, this);
    scaleSetsButton.addListener(SWT.Selection, this);
    multiScaleNumericGroup.getGroup().addListener(SWT.Modify, this);
    multiScaleDateGroup.getGroup().addListener(SWT.Modify, this);
    singleDateGroup.getGroup().addListener(SWT.Modify, this);
    singleNumericGroup.getGroup().addListener(SWT.Modify, this);
  }

  protected void removeListeners()
  {
    scaleTypeCombo.removeListener(SWT.Modify, this);
    scaleSetsButton.removeListener(SWT.Selection, this);
    multiScaleNumericGroup.getGroup().removeListener(SWT.Modify, this);
    multiScaleDateGroup.getGroup().removeListener(SWT.Modify, this);
    singleDateGroup.getGroup().removeListener(SWT.Modify, this);
    singleNumericGroup.getGroup().removeListener(SWT.Modify, this);
  }

  /**
   * A non-empty scale-set list checks the box and shows a multi-scale group; otherwise a
   * single-scale group is shown. In both cases isDate picks date or numeric. Example: an axis with
   * two scale sets whose first minimum is a Date shows multiScaleDateGroup with the combo at
   * DATE_INDEX.
   */
  public void setAxis(NFAxis a)
  {
    removeListeners();

		axis = a;
    // The axis must not be null; getScaleSets is called on it unchecked.
    NFVector scaleSets = axis.getScaleSets();

    if ((scaleSets != null) && (scaleSets.size() > 0))
    {
      scaleSetsButton.setSelection(true);
      if (isDate(axis))
      {        
        multiScaleDateGroup.setAxis(axis);
        stackLayout.topControl = multiScaleDateGroup.getGroup();
        stackComposite.layout();
        scaleTypeCombo.select(DATE_INDEX);
      }
      else
      {
        multiScaleNumericGroup.setAxis(axis);
        stackLayout.topControl = multiScaleNumericGroup.getGroup();
        stackComposite.layout();
        scaleTypeCombo.select(NUMERIC_INDEX);
      }
    }

    else 
    {
      scaleSetsButton.setSelection(false);
      // A failure while loading a single-scale group is printed and skipped, so addListeners below
      // still runs.
      try
      {
        if (isDate(axis))
        {
          scaleTypeCombo.select(DATE_INDEX);
          singleDateGroup.setAxis(axis);
          stackLayout.topControl = singleDateGroup.getGroup();
        }

        else
        {
          scaleTypeCombo.select(NUMERIC_INDEX);
          singleNumericGroup.setAxis(axis);
          stackLayout.topControl = singleNumericGroup.getGroup();
        }

        // Without layout the stack keeps drawing the previous top control.
        stackComposite.layout();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    addListeners();
  }
	
	/**
	 * Any one of three signals makes the axis a date axis: a date tic format, a Date minimum or
	 * NFTimeUnit step on the single scale, or the same on the first scale set. Only the first
	 * scale set is inspected. Example: a numeric tic format with a scale step that is an
	 * NFTimeUnit still returns true.
	 */
	protected boolean isDate(NFAxis axis)
	{
		NFAxisRange scale = axis.getScale();
		NFFormat ticFormat = axis.getTicFormat();
		boolean isDate = false;

		// format types 3 and 4 are date and time formats
		if (ticFormat != null)
			isDate = ((ticFormat.getFormatType() == NFFormat.DATE) ||
			          (ticFormat.getFormatType() == NFFormat.SIMPLEDATE));

		if (scale != null)
		{
      isDate |= ((scale.getMinObject() instanceof Date) ||
        (scale.getStepObject() instanceof branorel.util.NFTimeUnit));
		}

		if (axis.getScaleSets() != null && axis.getScaleSets().size() > 0)
		{
				// The first element is cast to NFScaleSetAxisRange, so the list must hold that
				// type.
				NFScaleSetAxisRange range = (NFScaleSetAxisRange)axis.getScaleSets().elementAt(0);
        isDate |= ((range.getMinObject() instanceof Date) ||
	        (range.getStepObject() instanceof branorel.util.NFTimeUnit));
		}
		return isDate;
	} 

  /**
   * The check box state picks single or multi-scale and the combo index picks numeric or date; for
   * example (true, DATE_INDEX) shows multiScaleDateGroup.
   */
  private void showScaleGroup(boolean dateScaleState, int comboIndex)
  {
    removeListeners();
	
    // A missing single scale is filled with an empty NFAxisRange before the group reads the axis,
    // even in multi-scale mode.
    if (axis.getScale() == null)
    {
	    NFAxisRange scale = new NFAxisRange();	
	    axis.setScale(scale);
    }

    AxisScaleGroup axisGroup = null;

    // Any index other than NUMERIC_INDEX, including -1 for no selection, picks a date group.
    if (!dateScaleState)
    {
      if (comboIndex == NUMERIC_INDEX)
        axisGroup = singleNumericGroup;
      else
        axisGroup = singleDateGroup;
    }
    else
    {
      if (comboIndex == NUMERIC_INDEX)
        axisGroup = multiScaleNumericGroup;
      else
        axisGroup = multiScaleDateGroup;
    }

    axisGroup.setAxis(axis);
    stackLayout.topControl = axisGroup.getGroup();
    scaleSetsButton.setSelection(dateScaleState);
    scaleTypeCombo.select(comboIndex);
    stackComposite.layout();

    addListeners();
  }

  /**
   * Reshapes the axis data to the chosen mode. Single mode keeps one scale and clears the scale
   * sets; multi mode clears the single scale and keeps a non-empty scale-set list. Values are
   * converted in place by the other overload, so numbers survive a switch to numeric and dates
   * survive a switch to date.
   */
  public void configureDefaultScale(boolean dateScaleState, int comboIndex)
  {
    if (!dateScaleState)
    {
      NFAxisRange scale = axis.getScale();

      if (scale == null)
        scale = new NFAxisRange();

      scale = configureDefaultScale(scale, comboIndex);
      axis.setScale(scale);
      axis.setScaleSets(null);
    }

    else
    {
      NFVector scaleSets = axis.getScaleSets();

      if (scaleSets == null)
        scaleSets = new NFVector();
      
      if (scaleSets.size() < 1) // must always have at least one scale set
      {
        NFScaleSetAxisRange range = new NFScaleSetAxisRange();
        range = (NFScaleSetAxisRange)configureDefaultScale(range, comboIndex);
        // A lone new scale set is given percent 100.
        range.setPercent(100);
        scaleSets.addElement(range);
      }

      else // for existing scale range(s), set the scale range properties
        for (int i = 0; i < scaleSets.size(); i++)
          configureDefaultScale((NFAxisRange)scaleSets.elementAt(i), comboIndex);

      axis.setScale(null);
      axis.setScaleSets(scaleSets);
    }
  }
  
  /**
   * Only values of the wrong kind for the target type are replaced. Type 0 equals NUMERIC_INDEX:
   * Date bounds become 0 and 100 and an NFTimeUnit step becomes 10, so min Date, max 50.0, step
   * NFTimeUnit gives 0, 50.0, 10, and nulls stay null. Any other type turns null or Double bounds
   * into fixed sample dates and a null or Double step into an NFTimeUnit built from "1d".
   */
  public NFAxisRange configureDefaultScale(NFAxisRange range, int type)
  {
    Object minObj = range.getMinObject();
    Object maxObj = range.getMaxObject();
    Object stepObj = range.getStepObject();

    if (type == 0)
    {
      if (minObj instanceof Date)
        minObj = new Double(0);
		
      if (maxObj instanceof Date)
        maxObj = new Double(100);

      if (stepObj instanceof NFTimeUnit)
        stepObj = new Double(10);
    }

    else
    {
      SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy");
			
      // A parse failure leaves the remaining bounds as they were.
      try
      {
        if ((minObj == null) || (minObj instanceof Double))
          minObj = fmt.parse("2/20/1996");
		
        if ((maxObj == null) || (maxObj instanceof Double))
          maxObj = fmt.parse("6/15/2000");
      }
      catch (ParseException e) {};

      if ((stepObj == null) || (stepObj instanceof Double))
        stepObj = new NFTimeUnit("1d");
    }
		
    // The range is changed in place and also returned, so callers may ignore the result or
    // reassign it.
    range.setMin(minObj);
    range.setMax(maxObj);
    range.setStep(stepObj);

    return range;
  }
    
  /**
   * Mode changes come from the check box or combo, and edits from a group are copied into the
   * axis. Each handled case except dispose ends in one Modify event from this group; events from
   * other widgets return without it.
   */
  public void handleEvent(Event event)
  {
    if (event.type == SWT.Dispose)
    {
      dispose();
      return;
    }

    else if ((event.widget == scaleSetsButton) || (event.widget == scaleTypeCombo))
    {
      boolean dateScaleState = scaleSetsButton.getSelection();
      int comboIndex = scaleTypeCombo.getSelectionIndex();
  
      // In multi-scale mode the axis scale mode is forced to NFAxis.LINEAR.
      if (dateScaleState)
      {
        scaleTypeCombo.select(NUMERIC_INDEX);
			  axis.setAxisScaleMode(NFAxis.LINEAR); // scaleset only
      }
      // The data is reshaped before the group is shown, so the group's setAxis reads values
      // already of the right kind.
      configureDefaultScale(dateScaleState, comboIndex);
      showScaleGroup(dateScaleState, comboIndex);
    }
  
    else if (event.widget == multiScaleNumericGroup.getGroup())
      axis.setScaleSets(multiScaleNumericGroup.getScaleSets());
   
    else if (event.widget == multiScaleDateGroup.getGroup())
      axis.setScaleSets(multiScaleDateGroup.getScaleSets());

    else if (event.widget == singleDateGroup.getGroup()) 
      axis = singleDateGroup.getAxis();

    else if (event.widget == singleNumericGroup.getGroup())
      axis = singleNumericGroup.getAxis();

    else
      return;

    // The forwarded event names this group as its widget, so outer listeners see one source for
    // mode switches and group edits alike.
    Event tempEvent = new Event();
    tempEvent.widget = group; 
    group.notifyListeners(SWT.Modify, tempEvent);
  }


}
