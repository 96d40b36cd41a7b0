package branorel.designer.eclipse.editors;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.CButton;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * This ChartGroup makes UI available to change spacing on charts
 *
 */
public class ChartElementSpacingGroup extends ChartGroup implements Listener
{
  /**
   * SWT widgets for the spacing value and for turning spacing on or off
   */
  protected Spinner spacingSpinner;
  protected CButton checkBox;

  protected SelectionListener checkBoxListener = new CheckBoxListener();
  protected Listener spinnerListener = new SpinnerListener();
  /**
   * Graph writes go through this saver rather than happening on every change. It reports back
   * through handleEvent.
   */
  protected final DelayedModifyListener editorStateSaver = new DelayedModifyListener(
      2000);

  /**
   * a List containing all the Composites and Labels for user input in this group
   */
  protected List edComps = new LinkedList();

  /**
   * Constructor. Doesn't call initWidgets().
   * @param parentGroup the parent Composite for this Group
   * @param ces the ChartEditorState that is the context for this Group
   */
  public ChartElementSpacingGroup(Composite parentGroup, ChartEditorState ces)
  {
    super(parentGroup, ces);
    // Registering this group is the only path from the saver to writeGraph.
    editorStateSaver.addListener(this);
  }

  /**
   * Get the name of the group.
   *
   * @return a String that represents the group's name displayed on the UI
   */
  protected String getGroupNameLabel()
  {
    return DesignerResources.getString("ChartElementSpacingDetails.chartElementSpacingGroupNameLabel"); //$NON-NLS-1$
  }

  /**
   * Gets the label text shown next to the spacing spinner
   * @return String
   */

  protected String getLabel()
  {
    return DesignerResources.getString("ChartElementSpacingGroup.spacingLabel"); //$NON-NLS-1$
  }

  /**
   * Gets a String that is used by the checkbox to turn on/off
   * @return String
   */

  protected String getSpecifyLabel()
  {
    return DesignerResources.getString("ChartElementSpacing.Specify.label"); //$NON-NLS-1$
  }

  /**
   * Initializes all SWT widgets in this object
   */
  public void initWidgets()
  {
    group = new Group(parentGroup, SWT.NONE);
    group.setText(getGroupNameLabel());
    GridLayout layout = new GridLayout(3, false);
    layout.marginWidth = 10;
    layout.numColumns = 3;
    group.setLayout(layout);

    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);

    group.setLayoutData(gd);

    checkBox = new CButton(group, SWT.CHECK);
    checkBox.setText(getSpecifyLabel());
    edComps.add(checkBox);

    gd = new GridData();
    // Spanning all three columns puts the checkbox on its own row above the label, spinner and
    // unit label.
    gd.horizontalSpan = 3;
    checkBox.setLayoutData(gd);

    Label spacingLabel = new Label(group, SWT.NULL);
    spacingLabel.setText(getLabel());
    edComps.add(spacingLabel);

    spacingSpinner = new Spinner(group, SWT.BORDER, 50);
    spacingSpinner.setIncrement(1.0);
    spacingSpinner.setMinimum(0);
    spacingSpinner.setAllowNegative(false);

    edComps.add(spacingSpinner);

    Label px = new Label(group, SWT.NULL);
    px.setText(DesignerResources.getString("TextStyleEditor.label.px")); //$NON-NLS-1$
    edComps.add(px);

    addListeners();
  }

  protected void addListeners()
  {
    spacingSpinner.addListener(SWT.Modify, spinnerListener);
    checkBox.addSelectionListener(checkBoxListener);
  }

  protected void removeListeners()
  {
    spacingSpinner.removeListener(SWT.Modify, spinnerListener);
    checkBox.removeSelectionListener(checkBoxListener);
  }

  public void setValues(NFGraph graph)
  {
    super.setValues(graph);
    // The remembered spinner value belongs to the previous graph, so start over for this one.
    if (spinnerListener instanceof SpinnerListener)
    {
      ((SpinnerListener) spinnerListener).lastValue = Integer.MAX_VALUE;
    }
    updateFromGraph();
  }

  /**
   * The graph is updated at once, but saving is left to editorStateSaver. A value of -1 means
   * spacing is off.
   */
  protected void valueChanged(int newValue)
  {
    // set the value in the graph
    getGraph().setChartElementSpacing(newValue);
    // A synthetic Modify event is handed to the saver so the graph is written later instead of
    // now.
    Event event = new Event();
    event.display = Display.getCurrent();
    event.type = SWT.Modify;
    editorStateSaver.handleEvent(event);
  }

  protected void updateFromGraph()
  {
    // Listeners are removed so that setting the widgets from the graph does not feed the values
    // back through valueChanged. The finally block re-adds them even if reading the graph throws.
    removeListeners();
    try
    {
      // get the value in the graph
      int value = graph.getChartElementSpacing();

      // if the value is -1 then the spacing should be off.
      boolean spacing = value > -1;
      checkBox.setSelection(spacing);

      // UI should be disabled if we have negative value.
      setUIEnabled(spacing);

      // if the value is < 0, set to default 0 just for UI. Not in graph!
      spacingSpinner.setValue(spacing ? value : 0);
    }
    finally
    {
      addListeners();
    }
  }

  /**
   * Sets flag that indicates whether the widgets should be enabled or not
   * based upon the value of the flag
   * @param enabled boolean used to determine whether the widgets need to be
   * enabled
   *
   */
  protected void setUIEnabled(boolean enabled)
  {
    Iterator it = edComps.iterator();
    while (it.hasNext())
    {
      Object comp = it.next();
      if (comp instanceof Composite)
      {
        ((Composite) comp).setEnabled(enabled);
      }
      else if (comp instanceof Label)
      {
        ((Label) comp).setEnabled(enabled);
      }
    }
  }

  public void handleEvent(Event event)
  {
    // event detail 15825 is sent by the delayed state saver
    if (event.detail == DelayedModifyListener.DELAYED_DETAIL)
    {
      writeGraph();
    }
  }

  /**
   * Handles events for Spinner
   */
  private class SpinnerListener implements Listener
  {
    /**
     * Starting at MAX_VALUE makes the first real spinner value differ, so it is always forwarded.
     */
    private int lastValue = Integer.MAX_VALUE;

    public void handleEvent(Event event)
    {
      int value = spacingSpinner.getValue().intValue();
      // Negative spinner input is clamped to 0, because -1 is reserved to mean spacing is off.
      if (value < 0)
      {
        value = 0;
        spacingSpinner.setValue(value);
      }

      // Repeated Modify events with an unchanged value do not touch the graph again.
      if (lastValue != value)
      {
        lastValue = value;
        valueChanged(value);

      }
    }
  }

  protected class CheckBoxListener implements SelectionListener
  {
    public void widgetDefaultSelected(SelectionEvent e)
    {
      widgetSelected(e);
    }

    /**
     * Checking the box always writes 0, whatever the spinner shows. Unchecking writes -1.
     */
    public void widgetSelected(SelectionEvent e)
    {
      boolean selected = checkBox.getSelection();
      setUIEnabled(selected);

      // need to send the spacing value to the model.
      valueChanged(selected ? 0 : -1);
    }
  }

}
