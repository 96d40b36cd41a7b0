/*
 * Eclipse wizard that creates a data source file with extension ndx, collecting its settings in a
 * java.util.Properties model. The pages fill that model, and getFileContents turns it into the
 * file's text. addPages adds the start and general pages, and the protected factory methods each
 * build a new page for one data source kind, such as HSQL, MySQL or an NCXML file. Finish starts
 * disabled, and pages such as DataNCXMLWizardPage enable it through setCanFinish.
 */
package branorel.designer.eclipse.wizards.data;

import chartworks.es.util.StringUtil;

import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;

import org.eclipse.jface.wizard.IWizardPage;

public class DataNewWizard extends AbstractDesignerWizard 
{
    public DataNewWizard() 
    {
        super();
    }
    
    public DataNewWizard(String name)
    {
    	super(name);
    }
    
    
    protected void initializeWizard()
    {
        wizardName = "DataNewWizard";
        // Sets the extension of the created file, without the dot.
        extension = "ndx";
        setNeedsProgressMonitor(true);
        setWindowTitle(DesignerResources.getString("DataNewWizard.dialogTitle"));
        
        setModel(new java.util.Properties());
        // The model starts empty and Finish disabled until a page reports complete input.
        setCanFinish(false);
    }
    
    /**
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    public void addPages()
    {
    	// The start page receives the project name when it is constructed.
    	DataStartWizardPage startPage = new DataStartWizardPage(getProjectName());
        addPage(startPage);

        DataGeneralWizardPage generalPage = new DataGeneralWizardPage();
    	addPage(generalPage);
    }

    /**
     * Returns the model persisted as the file contents.
     */
    protected String getFileContents()
    {
        Properties props = (Properties)getModel();
        // remove the description and type information before persisting
        props.remove("_description");
        props.remove("_type");

        return StringUtil.persistProperties(props, null);
    }

    /**
     * Each factory returns a fresh page on every call, so no page state carries over between
     * calls.
     */
    protected IWizardPage getDataEntryPage()
    {
        return new DataEntryWizardPage();
    }
    
    protected IWizardPage getODBCExcelPage()
    {
        return new DataODBCExcelWizardPage();
    }

    protected IWizardPage getHSQLPage()
    {
        return new DataHSQLWizardPage();
    }

    
    protected IWizardPage getSQLServerPage()
    {
        return new DataSQLServerWizardPage();
    }

    protected IWizardPage getSQLServer2005Page()
    {
        return new DataSQLServer2005WizardPage();
    }

    protected IWizardPage getSQLServerODBCPage()
    {
        return new DataSQLServerODBCWizardPage();
    }

    protected IWizardPage getGeneralODBCPage()
    {
        return new DataGeneralODBCWizardPage();
    }

    protected IWizardPage getSybasePage()
    {
        return new DataSybaseWizardPage();
    }

    protected IWizardPage getOracleServerPage()
    {
        return new DataOracleServerWizardPage();
    }

    protected IWizardPage getCacheEntryPage()
    {
        return new DataCacheWizardPage();
    }

    protected IWizardPage getGeneralJDBCPage()
    {
        return new DataGeneralJDBCWizardPage();
    }

    protected IWizardPage getFlatFilePage()
    {
        return new DataFileWizardPage();
    }

    protected IWizardPage getNCXMLFilePage()
    {
        return new DataNCXMLWizardPage();
    }

    protected IWizardPage getXMLFilePage()
    {
        return new DataXMLWizardPage();
    }

    protected IWizardPage getPolygonFilePage()
    {
        return new DataPolygonWizardPage();
    }

    protected IWizardPage getDB2Page()
    {
        return new DB2WizardPage();
    }

    protected IWizardPage getODBCOraclePage()
    {
        return new DataODBCOracleWizardPage();
    }

    protected IWizardPage getMySQLPage()
    {
        return new DataMySQLWizardPage();
    }

    protected IWizardPage getPostgreSQLPage()
    {
        return new DataPostgreSQLWizardPage();
    }
}
