/*
 * Edits the raw column and row filter strings of the shared data state through two text fields and
 * a check box. Typing reaches handleEvent through two DelayedModifyListener objects, which store
 * the text in the state and then notify modify listeners. Toggling the check box rewrites the
 * column filter between column indices and header names. It uses the column names of data fetched
 * from the embedded server. initializeControls detaches all listeners while it fills the fields
 * from the state, so loading is not treated as an edit.
 */
package branorel.designer.eclipse.editors.data;

import chartworks.es.resources.DataFilter;

import java.util.Hashtable;

import branorel.designer.eclipse.EmbeddedServer;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class FilterGroup extends AbstractDataGroup implements Listener {
  protected Text columnFilterText, rowFilterText;
  protected Button useTextDataFilter;
  /**
   * columnListener starts with the default delay and is set to 1000 in initializeControls and
   * useTextDataFilterTouched. That matches the value rowListener gets at construction.
   */
  protected DelayedModifyListener columnListener, rowListener;
  
  public FilterGroup(Composite parent, int style, DataEditorState e) {
    super(parent, style, e);
    makePanel();
  }
  
  protected void makePanel() {
    GridLayout gridLayout = new GridLayout();
    gridLayout.marginWidth = 0;
    gridLayout.marginHeight = 0;
    setLayout(gridLayout);
    Group filterGroup = new Group(this, SWT.NONE);
    filterGroup.setText(DesignerResources.getString("FunctionsPage.groups.filter.label")); 
    filterGroup.setLayout(new GridLayout(2,false));
    filterGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
    
    Label columnLabel = new Label(filterGroup, SWT.NONE);
    columnLabel.setText(DesignerResources.getString("FunctionsPage.columnFilterLabel.label")); 
    columnLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

    columnFilterText = new Text(filterGroup, SWT.BORDER);
    columnFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));    
    

    Label rowLabel = new Label(filterGroup, SWT.NONE);
    rowLabel.setText(DesignerResources.getString("FunctionsPage.rowFilterLabel.label")); 
    rowLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

    rowFilterText = new Text(filterGroup, SWT.BORDER);
    rowFilterText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));    
    
    // The group has two columns, so the check box sits in the first column and its caption label
    // in the second.
    useTextDataFilter = new Button(filterGroup, SWT.CHECK);
    useTextDataFilter.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));    
    
    Label dataLabel = new Label(filterGroup, SWT.NONE);
    dataLabel.setText(DesignerResources.getString("FunctionsPage.useTextDataFilter.label"));
    
    columnListener = new DelayedModifyListener();
    columnListener.addListener(this);

    rowListener = new DelayedModifyListener(1000);
    rowListener.addListener(this);
  }
  
  protected void initializeControls() {

    //Remove the listeners since we are not initializing by user action.
    removeListeners();

    columnFilterText.setText(super.state.getRawColumnFilter());
    rowFilterText.setText(super.state.getRawRowFilter());
    // The box starts checked when DataFilter.hasLiterals reports literals in the stored column
    // filter.
    useTextDataFilter.setSelection(DataFilter.hasLiterals(super.state.getRawColumnFilter()));


    columnListener.setDelay(1000);

    //Add the listeners back
    addListeners();
  }
	public void refreshControls() {
		initializeControls();
	}
  
  protected void addListeners() {
    columnFilterText.addListener(SWT.Modify, columnListener);
    rowFilterText.addListener(SWT.Modify, rowListener);
    useTextDataFilter.addListener(SWT.Selection, this);
  }

  protected void removeListeners() {
    columnFilterText.removeListener(SWT.Modify, columnListener);
    rowFilterText.removeListener(SWT.Modify, rowListener);
    useTextDataFilter.removeListener(SWT.Selection, this);
    
  }

  @Override
  public void handleEvent(Event e) {
    Widget w = e.widget;

    if (w==columnFilterText) {
      state.setRawColumnFilter(columnFilterText.getText());
    } else if (w==rowFilterText) {
      state.setRawRowFilter(rowFilterText.getText());
    } else if (w == useTextDataFilter) {
    	useTextDataFilterTouched();
    } else {
      // Events from any other widget return here without a modify notification.
      return;
    }

    notifyOfModify(e);
  }
  /**
   * Fetches raw data with column names and takes its first row as the header list. If nothing
   * comes back, the field is left unchanged. A checked box converts the current column filter from
   * indices to header names; an unchecked box converts it back.
   */
  protected void useTextDataFilterTouched(){
	  columnListener.setDelay(1000);
	  Hashtable parms = new Hashtable();
	  parms.put("output", "rawdata");
      parms.put("includeColumnNames", "true");
      parms.put("rawRowFilter", "0");
      parms.put("rawColumnFilter", "");
      Object[][] data = EmbeddedServer.getNDSData("/" + super.state.getProjectName()+ super.state.getCurrentPath().makeAbsolute(), parms);
      if ((data==null)||(data.length==0)||(data[0]==null)){
          return;
      }
      Object colnames[] = data[0];
      DataFilter columnFilter = new DataFilter(rowFilterText.getText(),columnFilterText.getText());

      if(useTextDataFilter.getSelection()) {
     	  // setText fires a Modify event that columnListener picks up, so the converted filter
     	  // reaches the state through handleEvent.
     	  columnFilterText.setText(columnFilter.indicesToHeader(colnames));
      } else {
 	      columnFilterText.setText(columnFilter.headerToIndices(colnames));
      }

  }
}
