/*
 * Wraps one LineSetStyleGroup for a single NFLineSet inside a SeriesPanel tab. A Modify from the
 * style group makes the tab copy the group's line set and fire its own Modify with itself as the
 * widget, which RadialSeries treats as an update of this set. Loading values detaches that
 * listener first, so it does not echo back as an edit.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.lineset.NFLineSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RadialTab extends SetTab implements Listener, ColorTableSettableTab {

  private NFLineSet lineSet;

  private LineSetStyleGroup styleGroup;

  public RadialTab(Composite parent, int style, int index, ChartEditorState ces) {
    super(parent, style, index, ces);

    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 1;
    this.setLayout(gridLayout);

    styleGroup = new LineSetStyleGroup(this, ces);
    
    styleGroup.initWidgets();
    addListeners();
  }

  public NFVector getSet() {
    return lineSet;
  }

  public NFBaseClass getElement() {
    return null;
  }
  
  protected void addListeners() {
    styleGroup.getGroup().addListener(SWT.Modify, this);
  }

  protected void removeListeners() {
    styleGroup.getGroup().removeListener(SWT.Modify, this);
  }

  /*
   * Listen for the modify event from the StyleGroup.
   */
  public void handleEvent(Event event) {
    boolean existsChange = false;
    if(event.widget == styleGroup.getGroup()){
      existsChange = true;
      // The style group owns the edited line set, so getSet returns the group's current object
      // after each change.
      lineSet = styleGroup.getLineSet();
    }
    if(existsChange){
      //Fire Modify event to inform its parent: RadialSeries 
      Event modifyEvent = new Event();
      modifyEvent.widget = this;
      notifyListeners(SWT.Modify, modifyEvent);
    }
  }

  /**
   * Line-set tabs hold vectors, so this overload has no work to do.
   */
  public void setValues(NFGraph graph, NFBaseClass element) {
  }

  /*
   * Set the values for the StyleGroup.
   */
  public void setValues(NFGraph graph, NFVector set) {
    setValues( graph, set, styleGroup.getEnableColorTable() );
  }
  
  public void setValues(NFGraph graph, NFVector set, boolean enableColorTable) {
    // The flag is set before the line set, and the line set before its values. Listeners stay
    // detached until the group is filled.
    removeListeners();
    
    lineSet = (NFLineSet) set;
    styleGroup.setEnableColorTable(enableColorTable);
    styleGroup.setLineSet(lineSet);
    styleGroup.setValues(lineSet);
    
    addListeners();
  }
}
