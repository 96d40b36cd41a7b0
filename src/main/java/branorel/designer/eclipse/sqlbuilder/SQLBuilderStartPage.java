/*
 * The first wizard page lets the user choose one database table from a read-only combo and tick
 * which of its columns to use. Table names come from the wizard's table vector and are sorted;
 * column names come from the wizard's table-contents hashtable, keyed by table name. Each user
 * action updates the shared fields table and cols, then verifyInput recomputes ver, which
 * canFlipToNextPage reports so that Next is enabled only once a table and at least one column are
 * chosen. The setting flag makes widgetSelected ignore check changes the page makes itself, and
 * initCombo detaches all listeners while it refills the combo.
 */
package branorel.designer.eclipse.sqlbuilder;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 *  Start (welcome) page for the SQLBuilder wizard.
 */
public class SQLBuilderStartPage extends WizardPage implements Listener, SelectionListener
    {
    protected Combo             tableCombo      = null;
    /**
     * Cached result of the last verifyInput; true only when table is non-empty and cols holds at
     * least one name.
     */
    protected boolean           ver             = false;
    /**
     * Raised while this page changes check states itself, so widgetSelected ignores the selection
     * events that causes.
     */
    protected boolean           setting         = false;
    protected Table             colTable        = null;
    /**
     * Combo text captured on the last Modify event; stays null until the first one.
     */
    protected String            table           = null;
    /**
     * Checked column names in list order, rebuilt by determineCols and reset to null by initList
     * whenever the table changes.
     */
    protected String[]          cols            = null;
    protected Composite         topLevel        = null;
    protected Button            selectAll       = null;
    protected Button            deselectAll     = null;
    protected Button        hideSystemTablesCheck = null;

    /**
     *  Constructor for the <code>SQLBuilderStartPage</code> object.
     *
     *  @param  title  the name of the wizard page.
     */
    public SQLBuilderStartPage(String title)
	{
	// The argument becomes the page name, while the visible title and description are replaced by
	// resource strings.
	super(title);
        setTitle(DesignerResources.getString("SQLBuilderStartPage.title"));
        setDescription(DesignerResources.getString("SQLBuilderStartPage.description"));
	}

    /**
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(Composite)
     */
    public void createControl(Composite parent)
	{
	Label		lab;
	GridData	gData;

	topLevel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        topLevel.setLayout(layout);
        gData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL  | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL);
        topLevel.setLayoutData(gData);

        //Create and add a composite to contain the text for the welcome page
        Composite container = new Composite(topLevel, SWT.NONE);

        layout = new GridLayout();
        layout.numColumns = 1;
        layout.verticalSpacing = 9;
        container.setLayout(layout);
        GridData data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        container.setLayoutData(data);
        //Add label with the introductory message
        Label label = new Label(container, SWT.WRAP);
        label.setText(DesignerResources.getString("SQLBuilderStartPage.introduction"));
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        // A 300-DLU width hint gives the wrapping labels a preferred width, so long text wraps
        // instead of widening the page.
        data.widthHint = convertHorizontalDLUsToPixels(
            300);
        label.setLayoutData(data);
        label.setFont(parent.getFont());
        //Add label with the instructional message
        label = new Label(container, SWT.WRAP);
        label.setText(DesignerResources.getString("SQLBuilderStartPage.message"));
        data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        data.widthHint = convertHorizontalDLUsToPixels(
            300);
        label.setLayoutData(data);
        label.setFont(parent.getFont());

        //Begin control setup
	//Create composite to contain combo
	Composite comp = new Composite(topLevel, SWT.NONE);

	layout = new GridLayout();
	layout.numColumns = 3;
	comp.setLayout(layout);
	gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL  | GridData.GRAB_HORIZONTAL);
	gData.grabExcessHorizontalSpace = true;
	gData.widthHint = convertHorizontalDLUsToPixels(
		400);
	comp.setLayoutData(gData);

	lab = new Label(comp, SWT.NONE);
	lab.setText(DesignerResources.getString("SQLBuilderStartPage.tableLabel.label"));
	lab.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_BEGINNING));

	// READ_ONLY means the combo can only hold one of the listed table names.
	tableCombo = new Combo(comp, SWT.READ_ONLY | SWT.DROP_DOWN | SWT.BORDER);
	gData = new GridData(GridData.VERTICAL_ALIGN_CENTER | GridData.HORIZONTAL_ALIGN_FILL  | GridData.GRAB_HORIZONTAL);
	tableCombo.setLayoutData(gData);

        hideSystemTablesCheck = new Button(comp, SWT.CHECK);
        hideSystemTablesCheck.setText(DesignerResources.getString("SQLBuilderStartPage.hideSystemTablesCheck.label"));
        gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER); 
        hideSystemTablesCheck.setLayoutData( gData );

	//Create composite to contain col table and buttons
	comp = new Composite(topLevel, SWT.NULL);
	layout = new GridLayout();
	layout.numColumns = 1;
	layout.verticalSpacing = 1;
	comp.setLayout(layout);
	gData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
	gData.widthHint = convertHorizontalDLUsToPixels(
		400);
	comp.setLayoutData(gData);
	//Create colTable to contain all the table columns
	colTable = new Table(comp, SWT.CHECK | SWT.HIDE_SELECTION | SWT.BORDER);
	gData = new GridData(GridData.VERTICAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
	colTable.setLayoutData(gData);
	colTable.setHeaderVisible(true);
	colTable.setLinesVisible(false);
	//Add colTable column
	TableColumn col = new TableColumn(colTable, SWT.LEFT);
	col.setResizable(true);
	col.setText(DesignerResources.getString("SQLBuilderStartPage.colTable.label"));
	col.setWidth(375);
	//Create composit to contain buttons
	Composite comp2 = new Composite(comp, SWT.NONE);

	layout = new GridLayout();
	layout.numColumns = 2;
	layout.horizontalSpacing = 5;
	comp2.setLayout(layout);
	gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
	comp2.setLayoutData(gData);

	//Create the select all button
	selectAll = new Button(comp2, SWT.PUSH);
	selectAll.setText(DesignerResources.getString("SQLBuilderStartPage.selectAll.label"));
	gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
	selectAll.setLayoutData(gData);
	//Create the de-select all button
	deselectAll = new Button(comp2, SWT.PUSH);
	deselectAll.setText(DesignerResources.getString("SQLBuilderStartPage.deselectAll.label"));
	gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_BEGINNING);
	deselectAll.setLayoutData(gData);

	// addListeners touches every widget, so initCombo can only run after all of them are created.
	initCombo();

	//Set the control and verify the input
	setControl(topLevel);
	// Computes ver from whatever state initCombo left, so Next starts in the right state.
	verifyInput();
	}

    /**
     *  Add listeners for combo box, table and buttons.
     */
    protected void addListeners()
	{
	// The combo uses an untyped Modify listener routed to handleEvent, while the table uses the
	// SelectionListener methods.
	tableCombo.addListener(SWT.Modify, this);
	colTable.addSelectionListener(this);
	selectAll.addListener(SWT.Selection, this);
	deselectAll.addListener(SWT.Selection, this);
	hideSystemTablesCheck.addListener(SWT.Selection, this);
	}

    /**
     *  Remove listeners for combo box, table and buttons.
     */
    protected void removeListeners()
	{
	tableCombo.removeListener(SWT.Modify, this);
	colTable.removeSelectionListener(this);
	selectAll.removeListener(SWT.Selection, this);
	deselectAll.removeListener(SWT.Selection, this);
	hideSystemTablesCheck.removeListener(SWT.Selection, this);
	}

    /**
     *  Return whether or not we can flip the user to the next page.
     *
     *  @return  <I>true</I> to enable next button, <I>false</I> otherwise
     */
    public boolean canFlipToNextPage()
	{
	// Returns the cached flag without rechecking, so every path that changes table or cols must
	// call verifyInput afterwards.
	return (ver);
	}

    /**
     * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
     */
    public boolean isPageComplete()
	{
        // Always false; the wizard's canFinish returns this while the start page is current, so
        // Finish stays disabled on this page.
        return (false);
        }

    /**
     * @see org.eclipse.swt.widgets.Listener#handleEvent(Event)
     */
    public void handleEvent(Event evt)
	{
	Widget w	= evt.widget;
	if(w == tableCombo)
	    {
	    // The table name must be stored before initList runs; initList clears cols and lists the
	    // new columns unchecked, so verifyInput then yields false until a column is ticked.
	    table	= tableCombo.getText();
	    initList();
	    verifyInput();
	    }
	if(w == selectAll)
	    {
	    selectAll();
	    // selectAll and deselectAll change checks with setting raised, so widgetSelected never
	    // sees them and cols must be rebuilt here.
	    determineCols();
	    verifyInput();
	    }
	if(w == deselectAll)
	    {
	    deselectAll();
	    determineCols();
	    verifyInput();
	    }
        if ( w == hideSystemTablesCheck )
          {
          SQLBuilderWizard wizard = (SQLBuilderWizard) getWizard();
          // The wizard's flag is the inverse of the checkbox: a ticked box means system tables are
          // excluded.
          wizard.setIncludeSystemTables( !hideSystemTablesCheck.getSelection() );
          // Reloads table metadata with the new flag before initCombo refills the combo from it.
          wizard.populateContents();
          initCombo();
          // Rebuilds cols from whatever rows are still checked after the combo was refilled.
          determineCols();
	  verifyInput();
          }
	}

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(SelectionEvent)
     */
    public void widgetSelected(SelectionEvent evt)
	{
	// Re-entrant events raised by the setChecked call below, or by selectAll/deselectAll, stop
	// here.
	if(setting)
	    {
	    return;
	    }
	TableItem item	= (TableItem)evt.item;
	// A click on the row text rather than its box toggles the check by hand, so clicking anywhere
	// on a row flips it; setting blocks the event that toggle raises.
	if(evt.detail != SWT.CHECK)
	    {
	    setting	= true;
	    item.setChecked(!item.getChecked());
	    setting	= false;
	    }
	determineCols();
	verifyInput();
	}

    /**
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent evt)
	{
	// A double-click or Enter is handled exactly like a single selection.
	widgetSelected(evt);
	}

    /**
     *  Select all columns.
     */
    public void selectAll()
	{
	setting = true;
	// Clears the row highlight only; the check states are set in the loop that follows.
	colTable.deselectAll();
	TableItem[] items = colTable.getItems();
	for(int i=0; i<items.length; i++)
	    {
            items[i].setChecked(true);
	    }
	setting = false;
	}

    /**
     *  Deselect all columns.
     */
    public void deselectAll()
	{
	setting = true;
	colTable.deselectAll();
	TableItem[] items = colTable.getItems();
	for(int i=0; i<items.length; i++)
	    {
	    items[i].setChecked(false);
	    }
	setting	= false;
	}

    /**
     *  Verify that the user has inputed appropriate information.
     */
    public void verifyInput()
	{
	// Example: table "T" with cols empty gives false; table null gives false without looking at
	// cols.
	ver = true;

	if(table == null || table.length() == 0)
	    {
	    ver	= false;
	    }
	if(ver && (cols == null || cols.length == 0))
	    {
	    ver = false;
	    }

	// Clears any error message so the title area shows no error.
	setErrorMessage(null);
	try
	    {
	    // Asks the container to re-query canFlipToNextPage; any exception, such as when the page
	    // has no container yet, is ignored.
	    getWizard().getContainer().updateButtons();
	    }catch(Exception ex) {}
	}

    /**
     *  Initialize the table combo box.
     */
    protected void initCombo()
	{
	// Removing listeners first keeps removeAll, setItems and setText from firing handleEvent
	// midway through the rebuild.
	removeListeners();

	SQLBuilderWizard wizard = (SQLBuilderWizard)getWizard();
	Vector vTables = wizard.getTableVector();
	// The previous choice is saved before removeAll clears the combo text.
	String sCurr = tableCombo.getText();
	tableCombo.removeAll();
	
	if (vTables != null)
	    {
	    String[] items = new String[vTables.size()];
	    for (int i = 0; i < vTables.size(); i++)
		{
		// Each vector element must be a String, or the cast throws ClassCastException.
		items[i] = (String) vTables.elementAt(i);
		}
	    // Sorted in natural String order, which is case-sensitive.
	    Arrays.sort(items);
	    tableCombo.setItems(items);
	    
	    if(items.length > 0)
		{
		if(sCurr.length() > 0)
		    {
		    tableCombo.setText(sCurr);
		    }
		addListeners();
		// With no earlier choice the first table is selected; otherwise the existing column rows
		// get their checks restored from cols.
		if(tableCombo.getText().length() == 0)
		    {
		    tableCombo.select(0);
		    }
		else
		    {
		    // The column list is not rebuilt here, so only rows already shown can be re-ticked.
		    resetChecks();
		    }
		}
	    else
		{
		addListeners();
		}
	    }
	else
	    {
	    addListeners();
            }
	}

    /**
     *  Reset checks for col Table.
     */
    protected void resetChecks()
	{
	// Only ever sets checks, never clears them; a name matching several rows checks all of them.
	if(cols != null)
	    {
	    TableItem[] items = colTable.getItems();
	    for(int i=0; i<cols.length; i++)
		{
		for(int j=0; j<items.length; j++)
		    {
		    if(items[j].getText().equals(cols[i]))
			{
			items[j].setChecked(true);
			}
		    }
		}
	    }
	}

    /**
     *  Initialize the checkbox listing.
     */
    protected void initList()
	{
	// cols is cleared along with the rows so names from the previous table cannot carry over.
	cols = null;
	colTable.removeAll();

	SQLBuilderWizard wizard			= (SQLBuilderWizard)getWizard();
	Hashtable tableContents = wizard.getTableContents();
	// With no metadata loaded the list is left empty and cols stays null.
	if (tableContents == null)
	    {
	    return;
	    }

	// Looks up columns by the combo text; a name missing from the hashtable yields no rows.
	Vector vTableContents = (Vector)tableContents.get(tableCombo.getText());

	if (vTableContents != null)
	    {
	    for (int i = 0; i < vTableContents.size(); i++)
		{
		TableItem item = new TableItem(colTable, SWT.NONE);
		item.setText((String) vTableContents.elementAt(i));
		}
	    }
        }

    /**
     *  Get the name of the selected table.
     *
     *  @return  an SQL <CODE>String</CODE> object representing a table name
     */
    protected String getTable()
	{
	// May be null before any table has been chosen.
	return (table);
	}

    /**
     *  Determine the columns that the user has selected from the checkbox
     *  listing.
     */
    protected void determineCols()
	{
	// Example: rows A, B, C with A and C checked give cols {"A","C"}; with none checked cols
	// becomes an empty array, which verifyInput still rejects.
	TableItem[] items = colTable.getItems();
	Vector vSelected = new Vector();
	for(int i=0; i<items.length; i++)
	    {
	    if(items[i].getChecked())
		{
		vSelected.add(items[i]);
		}
	    }
	cols = new String[vSelected.size()];
	for(int i=0; i<vSelected.size(); i++)
	    {
	    cols[i] = ((TableItem)vSelected.elementAt(i)).getText();
	    }
	}

    /**
     *  Get the columns that the user has selected from the checkbox listing.
     *
     *  @return  an SQL <CODE>String[]</CODE> object containing user-selected
     *           columns
     */
    protected String[] getColumns()
	{
	// Returns the page's own array, so callers that change it also change the page's state.
	return (cols);
	}
    }
