/*
 * Shows a line set's settings as a two-column panel with two child groups: one for line style and
 * one for 2D axis mapping. setValues binds a line set to both groups, with the tab's listeners
 * detached while the widgets are filled. When either group fires Modify, handleEvent takes the
 * line set back from the style group and, for the axis group, copies the edited axis map onto it.
 * It then fires Modify from the tab itself, so listeners on the tab see one event per change in
 * either group.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.AxisMappingGroup;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.line.NFLinechart;
import branorel.pro.common.NFAxisMap;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The panel is used to contain the the other panels for type specific
 * Line chart settings.  The fields within this tab will be visible 
 * to all deriving line type charts.
 */
public class AbstractLineChartTab extends SetTab 
implements Listener, ColorTableSettableTab 
{
	// These classes are used
	// to set/get various attributes of the line set
  private NFLineSet lineSet = null;
  /**
   * Holds the line set while it is edited; handleEvent reads the current line set back from here
   * after each change.
   */
  private LineSetStyleGroup lineStyleGroup;
  private AxisMappingGroup axisMappingGroup;

  
  public AbstractLineChartTab(Composite parent, int style, int exStyle, 
  		ChartEditorState ces) 
  {
    super(parent, style, exStyle, ces);
    GridLayout layout = new GridLayout();
    layout.numColumns=2;
    setLayout(layout);
    lineStyleGroup = 
    	new LineSetStyleGroup(this, ces);
    Object obj = ces.getChart();
    if (obj instanceof NFLinechart) {
	
    }
    // The TWOD mode gives the axis mapping group a two-dimensional mapping.
    axisMappingGroup = new AxisMappingGroup(this, ces, AxisMappingGroup.TWOD);      
    lineStyleGroup.initWidgets();
    lineStyleGroup.getGroup().setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));	
    axisMappingGroup.initWidgets();
    
    
    // Listeners are attached last, after both groups have run initWidgets, because addListeners
    // reaches each group's widget through getGroup().
    addListeners();
    
  }
  @Override
  public NFVector getSet() {
    return lineSet;
  }
  
  protected void addListeners() {
    lineStyleGroup.getGroup().addListener(SWT.Modify, this);
    axisMappingGroup.getGroup().addListener(SWT.Modify, this);
  }
  
  protected void removeListeners() {
    lineStyleGroup.getGroup().removeListener(SWT.Modify, this);
    axisMappingGroup.getGroup().removeListener(SWT.Modify, this);
  }
  
  @Override
  public void setValues(NFGraph graph, NFVector set) {
  	// Reuses the style group's current color table flag, so calling with a set alone keeps that
  	// setting unchanged.
  	setValues(graph, set, lineStyleGroup.getEnableColorTable());
  	
  }
  
  
  @Override
  public void setValues(NFGraph graph, NFVector set, boolean colorTableSet) {
    // The set must be an NFLineSet, or the cast throws ClassCastException; a null set fails at
    // getAxisMap.
    removeListeners();
    lineSet = (NFLineSet)set;
    lineStyleGroup.setLineSet(lineSet);
    // A set with no axis map gets a new one stored on the set itself, so the axis group is never
    // handed null.
    if (lineSet.getAxisMap() == null) {
    	lineSet.setAxisMap(new NFAxisMap());
    }
    axisMappingGroup.setAxisMap(((NFLineSet)set).getAxisMap());
    
    // If an outside source has already determined this it can be
    // passed in.
    lineStyleGroup.setEnableColorTable(colorTableSet);
    lineStyleGroup.setValues(lineSet);
    
    
    addListeners();
  }
  
	@Override
	public void handleEvent(Event event)
  {
		
    boolean notify = false;
    // Events are matched by comparing widget identity against each group's widget.
    if (event.widget == lineStyleGroup.getGroup()) {
      notify = true;
      lineSet = lineStyleGroup.getLineSet();
      
    } else if (event.widget == axisMappingGroup.getGroup()) {
      notify = true;
      // The line set is read back from the style group first, and the axis map from the mapping
      // group is then stored on it.
      lineSet = lineStyleGroup.getLineSet();
      lineSet.setAxisMap(axisMappingGroup.getAxisMap());
    } 
    
    // Events from any other widget fall through here without being forwarded.
    if (notify) {
      Event notifyEvt = new Event();
      notifyEvt.widget = this;
      notifyListeners(SWT.Modify, notifyEvt);
    }
  }
  @Override
  public NFBaseClass getElement() {
    return null;
  }
  @Override
  public void setValues(NFGraph graph, NFBaseClass element) {
  }
  
  
  @Override
  protected void setToDefaults() {
    // Only the style group is reset; the axis mapping keeps its current values.
    lineStyleGroup.setToDefaults();
  }
}
