package branorel.designer.eclipse.editors.table;

import chartworks.es.resources.TextTableDescriptor;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.StyleCombo;

import org.eclipse.core.resources.IFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * CellGroup is a component of the Table Editor. It displays the
 * settings of a single table cell (style, format, drill-down).
 * CellGroup displays within CellPage.
 */
public class CellGroup extends AbstractComponent
                             implements MouseListener, Listener
{
  /**
   * Label for the style combo.
   */
  protected Label contentsStyleLabel = null;
  
  /**
   * Allow the user to enter/selects a style for the cells.
   */
  protected StyleCombo contentsStyleCombo = null;
    
  /**
   * Label for the format combo.
   */
  protected Label contentsFormatLabel = null;
  
  /**
   * Allow the user to enter/selects a format for the contents.
   */
  protected StyleCombo contentsFormatCombo = null;
  
  /**
   * Contains all the values to be displayed by this component.
   * Initialized and modified by this component.
   */
  protected TextTableDescriptor.Cell cell = null;
  
  /**
   * Container of the header.
   */
  protected Composite headerComposite = null;
  
  /**
   * Container of the contents.
   */
  protected Composite contentsComposite = null;
  
  /**
   * Displays the labels that describe the drill-down condition.
   */
  protected Label ddLabel = null;

  /**
   * Indicate whether or not to drill-down on this cell.
   */
  protected Button ddCheck = null;

  /**
   * Name of the project being currently edited.
   */
  protected String projectName = null;
  
  /**
   * contains the groupings of controls.
   */
  protected Group contentsGroup = null;
  
  /**
   * Constructor for CellGroup. Builds the controls, fills them from the
   * given cell and registers the listeners.
   *
   * @param parent Composite
   * @param style int
   */
  public CellGroup(Composite parent, int style, TextTableDescriptor state, TextTableDescriptor.Cell cell, String projectName, IFile currentFile) 
  {
    // Order matters. The superclass stores state and currentFile before createPartControl hands
    // them to the combos. The controls must exist before initializeControls fills them. Listeners
    // come last, so filling the controls never reaches handleEvent.
    super(parent, style, state, currentFile);
    this.cell          = cell;
    this.projectName   = projectName;
    this.createPartControl();
    this.initializeControls();
    this.addListeners();
  }
  
  /**
   * Creates the container composite by setting the layout manager with the
   * specification it needs to display it contents.
   * Components created:
   * <ol>
   * <li>group: contentsGroup.</li>
   * <li>labels: style, format and drill-down.</li>
   * <li>combos: style and format combo boxes on the contents.</li>
   * <li>check button: drill-down.</li>
   * </ol>
   */
  protected void createPartControl()
  {
    Group  headerGroup = null;
    
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    layout.horizontalSpacing = 10;
    this.setLayout(layout);

    // contents
    contentsGroup = new Group(this, SWT.NONE);
    contentsGroup.setText(DesignerResources.getString("CellGroup.cellGroup.label"));
    GridLayout contentsGroupLayout = new GridLayout();
    contentsGroupLayout.numColumns = 1;
    contentsGroupLayout.marginHeight = 0;
    contentsGroupLayout.marginWidth = 0;
    contentsGroup.setLayout(contentsGroupLayout);

    // contents 1
    // style label, combo
    contentsComposite = new Composite(contentsGroup, SWT.NONE);
    GridLayout contentsLayout = new GridLayout();
    // Two columns pair each label with its control, giving three rows: style, format and
    // drill-down.
    contentsLayout.numColumns = 2;
    contentsComposite.setLayout(contentsLayout);
    GridData contentsCompositeData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
    contentsComposite.setLayoutData(contentsCompositeData);
    contentsStyleLabel = new Label(contentsComposite, SWT.NULL);
    contentsStyleLabel.setText(DesignerResources.getString("ColumnGroup.contentsStyleLabel.label"));
    GridData contentsValueLayout = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    contentsStyleLabel.setLayoutData(contentsValueLayout);
    // The table style sheet is passed only when both state and its sheet are non-null; otherwise
    // the combo gets null.
    contentsStyleCombo = new StyleCombo(contentsComposite, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TABLETEXT, projectName, 
                                        null, 
                                        super.state != null && super.state.getTableStyleSheet() != null ?
                                        super.state.getTableStyleSheet() : null,
                                        super.currentFile);
    GridData combo1Layout        = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
    combo1Layout.grabExcessHorizontalSpace = true;
    contentsStyleCombo.setLayoutData(combo1Layout);
    
    // contents 2
    // format label, combo
    contentsFormatLabel = new Label(contentsComposite, SWT.NULL);
    contentsFormatLabel.setText(DesignerResources.getString("ColumnGroup.contentsFormatLabel.label"));
    GridData contentsValueLayout2 = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    contentsFormatLabel.setLayoutData(contentsValueLayout2);
    contentsFormatCombo = new StyleCombo(contentsComposite, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.DATAFORMAT, projectName, 
                                         null,
                                         super.state != null && super.state.getTableStyleSheet() != null ?
                                         super.state.getTableStyleSheet() : null,
                                         super.currentFile); // combo
    GridData combo2Layout        = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
    combo2Layout.grabExcessHorizontalSpace = true;
    contentsFormatCombo.setLayoutData(combo2Layout);
    
    // contents 3
    // Drill-down label, button check
    ddLabel    = new Label(contentsComposite, SWT.NULL);
    ddLabel.setText(DesignerResources.getString("CellGroup.ddLabel.label"));
    GridData ddLabelLayout        = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
    ddLabel.setLayoutData(ddLabelLayout);
    ddCheck      = new Button(contentsComposite, SWT.CHECK); // check button
    GridData ddCheckLayout        = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.FILL_HORIZONTAL);
    ddCheckLayout.grabExcessHorizontalSpace = true;
    ddCheck.setLayoutData(ddCheckLayout);
  }
  
  /**
   * Initialize the controls that take part in the construction of this page.
   */
  protected void initializeControls()
  {
    String value = null;
    
    // A null style leaves the combo's current text as it is.
    value = cell.getStyleClass();
    if (value != null)
    {
        contentsStyleCombo.setText(value);
    }

    value = cell.getFormatStyle();
    if (value != null)
    {
        contentsFormatCombo.setText(value);
    }

    // Any non-null target URL counts as drill-down enabled.
    ddCheck.setSelection(cell.getTargetURL() != null);
  }
  
  /**
   *  Refresh the controls.
   */
  public void refreshControls()
  {
    initializeControls();
  }
  
  /**
   * Add the appropriate listeners for the components.
   */
  protected void addListeners()
  {
    // The label gets a mouse listener so clicking its text toggles the check box, like clicking
    // the box itself.
    contentsStyleCombo.addListener(SWT.Modify, this);
    contentsFormatCombo.addListener(SWT.Modify, this);
      
    ddLabel.addMouseListener(this);
    ddCheck.addListener(SWT.Selection, this);
      
    // Dispose of this component is routed through handleEvent to disposeEvent.
    this.addListener(SWT.Dispose, this);
  }
  
  /**
   * Do something when an event occurs.
   * @param event Event
   */
  public void handleEvent(Event event)
  {
    // Events are told apart only by their source widget, since all controls share this one
    // listener.
    Widget source = event.widget;
    String formatValue  = null;
    if (source == contentsStyleCombo)
    {
      // A style change also marks the whole descriptor as dirty.
      cell.setStyleClass(contentsStyleCombo.getText());
      super.state.dirty = true;
      notifyOfModify(event);
    }
    else if (source == contentsFormatCombo)
    {
      formatValue = contentsFormatCombo.getText();
      // The "Undefined" entry, in any letter case, clears the format to null instead of storing
      // the word itself.
      if (formatValue.equalsIgnoreCase("Undefined"))
        formatValue = null;
      cell.setFormatStyle(formatValue);
      notifyOfModify(event);
    }
    else if (source == ddCheck)
    {
      // Checked stores a target URL built from the resource template and the cell source string.
      // Unchecked stores null, which initializeControls reads back as unchecked.
      cell.setTargetURL(ddCheck.getSelection() ?
                 DesignerResources.format("CellGroup.targetURL", 
                                          DesignerResources.getString("CellGroup.source.cell")) :
                 null);
      notifyOfModify(event);
    }
    else if (source == this)
    {
        disposeEvent(event);
        return;
    }
  }
  
  /**
   * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(MouseEvent)
   */
  public void mouseDoubleClick(MouseEvent event) 
  {
  }
  /**
   * @see org.eclipse.swt.events.MouseListener#mouseDown(MouseEvent)
   */
  public void mouseDown(MouseEvent event) 
  {
    if (event.widget == ddLabel)
    {
      // In SWT, setSelection called from code sends no Selection event. The URL update from
      // handleEvent is therefore repeated here.
      ddCheck.setSelection(!ddCheck.getSelection());
      cell.setTargetURL(ddCheck.getSelection() ?
                        DesignerResources.format("CellGroup.targetURL", DesignerResources.getString("CellGroup.source.cell")) :
                        null);
      // This fires Modify directly, so unlike notifyOfModify it ignores the notify flag.
      this.notifyListeners(SWT.Modify, new Event());
    }
  }
  /**
   * @see org.eclipse.swt.events.MouseListener#mouseUp(MouseEvent)
   */
  public void mouseUp(MouseEvent event) 
  {
  }
  
} // end of class
