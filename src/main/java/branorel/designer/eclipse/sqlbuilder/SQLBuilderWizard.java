package branorel.designer.eclipse.sqlbuilder;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.SQLGenerator;
import branorel.designer.eclipse.wizards.DataSourceDetailRunnable;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 *  SQLBuilder wizard.  The SQLBuilder wizard provides a simple GUI to allow
 *  users to build SQL statements.
 */
public class SQLBuilderWizard extends Wizard
    {
    protected String className = null;
    protected String dbURL = null;
    protected String holdTable = null;
    protected Properties dbProps = null;
    protected String sql = null;

    protected Hashtable tableContents = null;
    protected Vector tableVector = null;

    /**
     * Starts true, which matches the hide box being unchecked when the page is created.
     */
    protected boolean includeSystemTables = true;
    protected String wildcardChar = "*";

    /**
     *  The generator used to create the SQL statement.  A different
     *  generator may be installed via the setGenerator method.
     */
    protected SQLGenerator generator = new SQLGenerator();

    protected SQLBuilderStartPage startPage = null;
    protected SQLBuilderConditionsPage conditionsPage = null;
    protected SQLBuilderOrderByPage orderByPage = null;

    /**
     *  Constructor for the <code>SQLBuilderWizard</code> object.
     *
     *  @param  sql  an initial SQL <CODE>String</CODE> object to be edited
     */
    public SQLBuilderWizard(String className, String dbURL, Properties dbProps, String sql)
	{
	this.className = className;
	this.dbURL = dbURL;
	this.dbProps = dbProps;
	this.sql = sql;

	// Metadata is loaded before any page exists, so the start page can fill its combo in
	// createControl.
	populateContents();

        setWindowTitle( DesignerResources.getString("SQLBuilderWizard.dialogTitle"));
	}
  
    /**
     *  Enable the progress monitor.
     */
    protected void initializeWizard()
	{
	setNeedsProgressMonitor(true);

	}

    /**
     * @see org.eclipse.jface.wizard.Wizard#canFinish()
     */
    public boolean canFinish()
	{
	// The start page never reports complete, so Finish needs the conditions page. On the order-by
	// page it is always allowed.
	if(getContainer().getCurrentPage() == startPage)
	    {
	    return (startPage.isPageComplete());
	    }

	if(getContainer().getCurrentPage() == conditionsPage)
	    {
	    return (conditionsPage.isPageComplete());
	    }
        if(getContainer().getCurrentPage() == orderByPage)
	    {
	    return (true);
	    }

	return (false);
	}

    /**
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    public void addPages()
	{
	//Add start page
	startPage = new SQLBuilderStartPage("Start Page");
	startPage.setImageDescriptor(DesignerResources.getImageDescriptor("datawiz49x49.png"));
	addPage(startPage);

	//Add conditions page
	conditionsPage = new SQLBuilderConditionsPage("Conditions Page");
	conditionsPage.setImageDescriptor(DesignerResources.getImageDescriptor("datawiz49x49.png"));
	addPage(conditionsPage);

	orderByPage = new SQLBuilderOrderByPage("Order By Page");
	orderByPage.setImageDescriptor(DesignerResources.getImageDescriptor("datawiz49x49.png"));
	addPage(orderByPage);
	}

    /**
     * @see org.eclipse.jface.wizard.Wizard#getNextPage(IWizardPage)
     */
    public IWizardPage getNextPage(IWizardPage page)
	{
	if(page == startPage)
	    {
	    // Each following page is refreshed from the choices made on the page before it.
	    conditionsPage.initFields();
	    }
	else if(page == conditionsPage)
	    {
	    orderByPage.initCombo();
	    }
	return (super.getNextPage(page));
	}

    /**
     * @see org.eclipse.jface.wizard.Wizard#performFinish()
     */
    public boolean performFinish()
	{
	//Check to see if the user chose to terminate early
	if(getContainer().getCurrentPage() == null)
	    {
	    // With no current page, the result is an empty statement rather than a generated one.
	    sql	= "";
	    }
	//They did not, so they have selected finish from one of the last page
	else
	    {
	    determineSQL();
	    }
	return (true);
        }

    /**
     *  Determine the SQL String to return to the calling dialog.
     *
     *  @return  <I>true</I> if we succeeded, <I>false</I> otherwise
     */
    protected boolean determineSQL()
	{
	//Retireve key pieces of SQL from wizard pages and build SQL
	String table = startPage.getTable();
	String[] cols = startPage.getColumns();
	Vector vConds = null;
	// Conditions are read only if the user reached the conditions page, and the order-by column
	// only on the order-by page. Otherwise null is passed for them.
	if(getContainer().getCurrentPage() == conditionsPage || getContainer().getCurrentPage() == orderByPage)
	    {
	    vConds = conditionsPage.getConditions();
	    }
	String orderByCol = null;
	// descending is read whatever page is current, even when no order-by column is passed.
	boolean descending = orderByPage.getDescending();
	if(getContainer().getCurrentPage() == orderByPage)
	    {
	    orderByCol = orderByPage.getOrderByColumn();
	    }

	// The generator receives the current metadata before each generation, so it sees any reload
	// made by the hide-system-tables box.
	generator.setTableContents( tableContents );
	sql = generator.generateSQL(table, cols, vConds, orderByCol, descending);

	return (true);
	}

    /**
     *  Set the generator used to build the SQL statement.  The generator
     *  controls the specifics of the generated SQL.  Passing <CODE>null</CODE>
     *  restores the default generator.
     *
     *  @param  g  the new SQL Generator object
     */
     public void setGenerator(SQLGenerator g)
	{
	if(g == null)
	    {
	    generator = new SQLGenerator();
	    }
	else
	    {
	    generator = g;
	    }
	} 

    /**
     *  Get the current SQL Generator object.
     *
     *  @return  the current <CODE>SQLGenerator</CODE> object
     */
    protected SQLGenerator getGenerator()
	{
	return (generator);
	}

    /**
     *  Get the SQL statement.
     *
     *  @return  the SQL <CODE>String</CODE> object
     */
    public String getSQL()
	{
        return (sql);
	}

    /**
     *  Load table metaData.
     */
    protected void populateContents()
	{
        DataSourceDetailRunnable ddr = new DataSourceDetailRunnable();
        // Only table and column names are requested, not column types.
        ddr.setIncludeTypes(false);
        ddr.setIncludeSystemTables(includeSystemTables);
        ddr.populateContents(className, dbURL, dbProps, getShell());

        // Both collections are replaced on every call. Anything holding the old ones has to fetch
        // them again, as the start page does through initCombo.
        tableVector = ddr.getTableVector();
        tableContents = ddr.getTableContents();
    }
    
    protected void setIncludeSystemTables(boolean includeSystemTables)
    {
        this.includeSystemTables = includeSystemTables;
    }

    /**
     *  Get the list of tables.
     *
     *  @return  a <CODE>Vector</CODE> object containing all tables available
     */
    protected Vector getTableVector()
	{
	return (tableVector);
	}

    /**
     *  Get the <CODE>Hashtable</CODE> object containing table contents.
     *
     *  @return  a <CODE>Hashtable</CODE> object containing table contents
     */
    protected Hashtable getTableContents()
	{
        return (tableContents);
	}

    /**
     *  Get the startPage object.
     *
     *  @return  the startPage <CODE>SQLBuilderStartPage</CODE> object
     */
    protected SQLBuilderStartPage getStartPage()
	{
	return (startPage);
	}

    /**
     *  Get the conditionsPage object.
     *
     *  @return  the conditionsPage <CODE>SQLBuilderConditionsPage</CODE> object
     */
    protected SQLBuilderConditionsPage getConditionsPage()
	{
	return (conditionsPage);
	}

    /**
     *  Get the orderByPage object.
     *
     *  @return  the orderByPage <CODE>SQLBuilerOrderByPage</CODE> object
     */
    protected SQLBuilderOrderByPage getOrderByPage()
	{
        return (orderByPage);
	}	

    public void setWildcardChar(String wc)
	{
	// The value is stored as given, with no check for null or empty.
	this.wildcardChar = wc;
	}	

    protected String getWildcardChar()
	{
	return wildcardChar;
	}
    }
