package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.Spinner;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * CellPage is a page of the Table Editor. It displays the
 * cell definitions of the specified TextTableDescriptor object.
 * It contains several CellGroup components, one for each cell. 
 */
public class CellPage extends AbstractComponent
                          implements Listener, DisposeListener
{
  /**
   * Group holding the controls for adding cells and the folder of cell tabs.
   */
  protected Group group = null;
  
  /**
   * Folder for holding Cells.
   */
  protected CTabFolder folder = null;
  
  /**
   * Button to add a new cell tab.
   */
  protected Button addCellButton = null;
  
  /**
   * The CellGroup components, one for each cell tab.
   */
  protected Vector cellGroups = null;
  
  /**
   * Composite to hold the controls necessary for adding a new cell definition.
   */
  protected Composite buttonComposite = null;
  
  /**
   * Name of the project being currently edited.
   */
  protected String projectName = null;
  /**
   * These spinners pick the row and column of a new cell definition. Neither goes below 0.
   */
  protected Spinner colNumberSpinner = null;
  protected Spinner rowNumberSpinner = null;

  public CellPage(Composite parent, int style, TextTableDescriptor state, String projectName, IFile currentFile) 
  {
    // initializeControls creates the folder, and it must run before addListeners, which attaches
    // the close listener to that folder.
    super(parent, style, state, currentFile);
    this.projectName = projectName;
    this.createPartControl();
    this.initializeControls();
    this.addListeners();
  }
  
  /**
   * Creates the container composite by setting the layout manager with the
   * specification it needs to display it contents.
   * Components created:
   * <ol>
   * <li>1 group</li>
   * <li>row and column spinners with their labels</li>
   * <li>1 pushbutton</li>
   * </ol>
   */
  protected void createPartControl()
  {
    Group  buttonGroup = null;
    Group  cellPageGroup = null;
    
    // create groups & pushbuttons
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    this.setLayout(layout);
    GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
    gridData.grabExcessVerticalSpace = true;
    gridData.grabExcessHorizontalSpace = true;
    this.setLayoutData(gridData);
    
    //    cellPageGroup
    group = new Group(this, SWT.NONE);
    group.setText(DesignerResources.getString("CellPage.group.label"));
    GridLayout cellPageLayout = new GridLayout();
    group.setLayout(cellPageLayout);
    GridData cellPageLayoutData  = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    cellPageLayoutData.grabExcessHorizontalSpace = true;
    cellPageLayoutData.grabExcessVerticalSpace = true;
    group.setLayoutData(cellPageLayoutData);    

//  buttonGroup
    buttonComposite = new Composite(group, SWT.NONE);
    GridLayout buttonGroupLayout = new GridLayout();
    // Five columns keep the row label, row spinner, column label, column spinner and Add button on
    // one line.
    buttonGroupLayout.numColumns = 5;
    buttonComposite.setLayout(buttonGroupLayout);
    
    Label label = new Label(buttonComposite, SWT.NONE);
//  TODO i18n
    label.setText("Add Definition For Cell At Row:");
    
    rowNumberSpinner = new Spinner (buttonComposite, SWT.BORDER);
    rowNumberSpinner.setIncrement(1.0);
    rowNumberSpinner.setMinimum(new Integer(0));
    rowNumberSpinner.setValue(0,false);
    
    Label label2 = new Label (buttonComposite, SWT.NONE);
//  TODO i18n
    label2.setText ("Column:");
    
    colNumberSpinner = new Spinner (buttonComposite, SWT.BORDER);
    colNumberSpinner.setIncrement(1.0);
    colNumberSpinner.setMinimum(new Integer(0));
    colNumberSpinner.setValue(0,false);
    
    addCellButton = new Button(buttonComposite, SWT.PUSH);
    addCellButton.setText("Add");
  }
  
  /**
   * Initialize the controls of this page. A CellGroup component is created
   * in its own tab for every cell defined in the TextTableDescriptor object.
   */
  protected void initializeControls()
  {
    // The folder is built here, not in createPartControl, so refreshControls can dispose and
    // rebuild it along with every tab. It is created after buttonComposite, so it sits below the
    // add controls.
    folder = new CTabFolder(this.group, SWT.BORDER|SWT.TOP);
    folder.marginWidth       = 10;
    folder.marginHeight      = 10;
    folder.setLayoutData(new GridData(GridData.FILL_BOTH));
    folder.setSimple(false);
    
    // Set the initial tab color.
    Display display     = folder.getDisplay();
    // The selected tab's background is a gradient from white to the given RGB, running across the
    // full tab height (100%) vertically.
    folder.setSelectionBackground(new Color[] 
                                { display.getSystemColor(SWT.COLOR_WHITE), 
                                  new Color(display, 128,148,178) },
                                new int[] { 100 }, true);
    folder.setBorderVisible(true);
    
    int numOfCells = super.state.getNumCells();
    if (numOfCells > 0)
    {
      folder.setBorderVisible(true);
    }
    
    // Groups are appended in tab order, so index i matches the i-th cell of the descriptor.
    cellGroups  = new Vector(numOfCells);
    
    TextTableDescriptor.Cell cell = null;
    
    String cellName = null;
    for (int i = 0; i < numOfCells; i++)
    {
      cell     = super.state.getCellByIndex(i);
      cellName = super.state.getCellName(i);
      // SWT.CLOSE gives the tab a close button; the folder's close listener handles that button.
      CTabItem item = new CTabItem(folder, SWT.CLOSE);
      // Disposing a tab runs widgetDisposed, which sends a Modify event from this page.
      item.addDisposeListener(this);
      item.setText(cellName);
      item.setToolTipText(cellName);

      CellGroup cellGroup = new CellGroup(folder, SWT.NONE, super.state, cell, projectName, 
                                          super.currentFile);
      GridData cellGroupLayout = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
      cellGroupLayout.grabExcessHorizontalSpace = true;
      cellGroup.setLayoutData(cellGroupLayout);
      item.setControl(cellGroup);
      cellGroups.add(cellGroup);
      // add modify listener on CellGroup(s).
      cellGroup.addListener(SWT.Modify, this);
    }
    
    // The first tab is selected so a cell group is visible; with no cells nothing is selected.
    if (cellGroups.size() > 0)
      folder.setSelection(0);
    
    this.group.layout();
  }
  
  /**
   *  Refresh the controls.
   */
  public void refreshControls()
  {
    // Disposing the folder also disposes its tabs and their CellGroups. Each tab disposal sends
    // Modify unless notify is false. The new folder needs its close listener attached again.
    folder.dispose();
    initializeControls();
    addFolderListener();
  }
  
  /**
   * Create the listener that the folder needs to handle the events
   * that it is interested upon.
   *
   */
  protected void addFolderListener()
  {
    CTabFolder2Listener listener = new CTabFolder2Listener() 
    {
      /* Event generated when you hit the "X" to 
       * close a tab item
       */
      public void close(CTabFolderEvent event)
      {
        // The tab text is the cell name and serves as the key for removeCell.
        String columnName = ((CTabItem)event.item).getText();
        String message    = DesignerResources.format("ColumnPage.confirmdelete", columnName);
        String yesno      = Util.askYesNo(CellPage.this.getShell(), message);
        if (yesno == "YES")
        {
          // The group list is updated before the descriptor, which keeps the two in step. With
          // doit true, the folder then disposes the tab itself.
          cellGroups.remove((CellGroup)((CTabItem)event.item).getControl());
          state.removeCell(columnName);
          if (cellGroups.size() > 0)
            folder.setBorderVisible(true);
          // doit false keeps the tab open when the user declines.
          event.doit = true; 
        } 
        else
          event.doit = false;
      }
      public void maximize(CTabFolderEvent event)
      {
      }
      public void minimize(CTabFolderEvent event)
      {}
      public void restore(CTabFolderEvent event)
      {}
      public void showList(CTabFolderEvent event)
      {}
    };        
    folder.addCTabFolder2Listener(listener);
  }
  
  /**
   * Add the appropriate listeners for the components.
   */
  protected void addListeners()
  {
    this.addFolderListener();
    addCellButton.addListener(SWT.Selection, this);
    this.addListener(SWT.Dispose, this);
  }
  
  public void widgetDisposed(DisposeEvent event)
  {
    if (super.notify)
    {
      Event modifyEvent    = new Event();
      modifyEvent.time     = event.time;
      modifyEvent.widget   = this;
      this.notifyListeners(SWT.Modify, modifyEvent);
    }
  }
  
  /**
   * Do something when an event occurs.
   * @param event Event
   */
  public void handleEvent(Event event)
  {
    Widget source = event.widget;
    // This is not an else-if with the next test. A CellGroup event also reaches the CTabItem
    // check, but fails it.
    if (source instanceof CellGroup)
    {
      // if there is an event raised from this CellGroup, then let's notify the editor
      // which will be listening to the event generated by the CellPage (its parent).
      notifyOfModify(event);
    }
    if (source instanceof CTabItem)
    {
      if(event.type == SWT.Dispose) 
      {
        ((CTabItem)source).dispose();
        event.doit = true;
        // this event was raised by a removal of a tab in this page, 
        // let's notify the editor so it can notify the other parts of the system.
        notifyOfModify(event);
      }
    }
    else if (source == this.addCellButton)
    {
      // Both texts go into the name and are parsed as row and column. parseInt throws
      // NumberFormatException if a text is not an integer.
      String colNumber = colNumberSpinner.getText();
      String rowNumber = rowNumberSpinner.getText();
      // For example, row 2 and column 3 give "CELL_2_3".
      String cellName = "CELL_" + rowNumber + "_" + colNumber;
      
      // A row/column pair that already has a cell shows an error, and nothing is added or
      // announced.
      if(super.state != null && super.state.getCell(
              Integer.parseInt(rowNumber), Integer.parseInt(colNumber)) != null)
      {
        String title = "Cell Already Defined";
        IStatus status = new Status(IStatus.ERROR, 
                "branorel.designer",
                100, 
                "This cell has already been defined. Please select another row/column index.", 
                null);
        ErrorDialog.openError(this.getShell(), 
                title, title, 
                status);
        return;
      }
      
      createNewCell(cellName);
      // this event was raised by the addition of a tab in this page, 
      // let's notify the editor so it can notify the other parts of the system.
      notifyOfModify(event);
    }
    else if (source == this)
    {
        if (event.type == SWT.Dispose)
        {
            disposeEvent(event);
            return;
        }
    }
  }
  
  protected void createNewCell(String cellName)
  {
    if (cellGroups == null)
      cellGroups  = new Vector();

    // add the cell to state, then create a tab with a CellGroup to display it.
    TextTableDescriptor.Cell tuple = super.state.addNewCell(cellName);
    CTabItem item = new CTabItem(folder, SWT.CLOSE);
    item.addDisposeListener(this);
    item.setText(cellName);
    item.setToolTipText(cellName);
    CellGroup cellGroup = new CellGroup(folder, SWT.NONE, super.state, tuple, projectName,
                                        super.currentFile);
    cellGroup.addListener(SWT.Modify, this);
    item.setControl(cellGroup);
    // The new tab is selected so the user sees the cell just added.
    folder.setSelection(item);
    cellGroups.add(cellGroup);
    // Laying out again with changed set to true makes the new tab show up at once.
    this.layout(true);    
  }
  
} // end of class
