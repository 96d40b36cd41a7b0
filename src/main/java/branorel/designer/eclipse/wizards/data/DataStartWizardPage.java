/*
 * Acts as the first page of the new-data wizard. It collects a data set name and an optional
 * description, lets the user pick a data source type from a table, and writes each choice into the
 * wizard's Properties model. Name edits set the wizard's file name plus cacheKey and
 * cacheLifeSpan, and a table selection sets _type. Every change reruns checkValues, which decides
 * isGood and the error message and refreshes the wizard buttons. getNextPage maps _type to one of
 * the wizard's type-specific pages, gives database pages the model, and adds the page to the
 * wizard before returning it.
 */
package branorel.designer.eclipse.wizards.data;

import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Properties;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.wizards.AbstractDesignerWizardPage;
import branorel.designer.eclipse.wizards.FileNameVerifier;

import org.eclipse.jface.resource.StringConverter;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * The "Data" page of the new data wizard.
 */

public class DataStartWizardPage extends AbstractDesignerWizardPage
        implements ModifyListener, KeyListener {
    /**
     * Target project. It appears in the page prompt and is used for the cache key and the
     * file-exists check.
     */
    private String projectName;
    Hashtable settings = new Hashtable();
    /**
     * Built with the name label and attached as the name field's verify listener. checkValues
     * reads its isValid result.
     */
    private FileNameVerifier fileNameVerifier = null;
    private Text nameText = null;
    private Text descriptionText = null;

    private Table dataSourceTable = null;
    private Label sourceLabel = null;
    
    /**
     * Type keys parsed from a resource list. Position i matches table row i, and listSelected and
     * getNextPage depend on that.
     */
    private String ndsTypes[] = null;

    public DataStartWizardPage(String projectName) {
        super("Start Page");
        this.projectName = projectName;
        // The page starts incomplete; only checkValues can set isGood to true.
        isGood = false;
        setTitle(DesignerResources.getString("DataStartWizardPage.title"));
        setDescription(DesignerResources.format("DataStartWizardPage.prompt", projectName == null ? "current" : projectName));
        setImageDescriptor(DesignerResources.getImageRegistry().getImageDescriptor("datawiz49x49.png"));
    }

    public void createControl(Composite parent) {
        Composite cmp = new Composite(parent, SWT.NONE);
        GridLayout gl = new GridLayout();
        gl.numColumns = 1;
        cmp.setLayout(gl);

        Composite detailKeyPanel = new Composite(cmp, SWT.NONE);
        Composite namePanel = new Composite(cmp, SWT.NONE);
        Composite sourcePanel = new Composite(cmp, SWT.NONE);

        GridLayout keyLayout = new GridLayout();
        GridData gridData = new GridData();
        gridData.widthHint = 500;
        detailKeyPanel.setLayout(keyLayout);
        keyLayout.numColumns = 1;
        Composite temp = detailKeyPanel;

        Label text = new Label (temp, SWT.WRAP | SWT.SHADOW_OUT);
        text.setLayoutData(gridData);
        text.setText(DesignerResources.format("DataStartWizardPage.detail", new String[] {this.projectName}));
        Label instruction = new Label(temp, SWT.SHADOW_OUT);
        instruction.setText(DesignerResources.getString("DataStartWizardPage.instruction"));

        //============ Label and Text Widget for Name ====================//
        // Display label and text widget
        namePanel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout nameGridLayout = new GridLayout();
        nameGridLayout.numColumns = 2;
        nameGridLayout.verticalSpacing = 9;
        namePanel.setLayout(nameGridLayout);
        Composite nameComp = namePanel;

        Label nameLabel = new Label(nameComp, SWT.NONE);
        nameLabel.setText(DesignerResources.getString("DataStartWizardPage.DataSet.Name"));
        nameLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));

        nameText = new Text(nameComp, SWT.SINGLE | SWT.BORDER);
        // The resource value sets the name length limit. An unparsable value or one below 1 leaves
        // 64, so both "0" and "abc" give 64.
        int limit = 64;
        try {
            limit = Integer.parseInt(DesignerResources.getString("DataStartWizard.DataSet.Name.length").trim());
            if (limit < 1) limit = 64;
        }
        catch (Exception e) {
            // ignore
        }
        nameText.setTextLimit(limit);
        gridData = new GridData();
        gridData.widthHint = 150;

        nameText.setLayoutData(gridData);
        fileNameVerifier = new FileNameVerifier(nameLabel);
        nameText.addVerifyListener(fileNameVerifier);
        // The modify listener updates the model and revalidates; the key listener blocks periods.
        nameText.addModifyListener(this);
        nameText.addKeyListener(this);

        //Create a label and text widget for data set description
        Label descLabel = new Label(nameComp, SWT.NONE);
        descLabel.setText(DesignerResources.getString("DataStartWizardPage.DataSet.Description"));

        descriptionText = new Text(nameComp, SWT.BORDER);
        gridData = new GridData();
        gridData.widthHint = 350;
        descriptionText.setLayoutData(gridData);
        descriptionText.addModifyListener(this);

        GridLayout sourceGridLayout = new GridLayout();
        sourceGridLayout.numColumns = 1;
        sourcePanel.setLayout(sourceGridLayout);

        // Create a label for Data Source table
        sourceLabel = new Label(sourcePanel, SWT.NONE);
        sourceLabel.setText(DesignerResources.getString("DataStartWizardPage.DataSet.DataSources"));
        sourceLabel.setForeground(DesignerResources.getColor("wizard.incomplete"));

        sourcePanel.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // The order of this list sets the order of the table rows.
        ndsTypes = StringConverter.asArray(DesignerResources.getString("DataStartWizardPage.ndsTypeList"));

        // Create a table containing different data types
        dataSourceTable = new Table(sourcePanel, SWT.BORDER | SWT.FULL_SELECTION);
        dataSourceTable.setLinesVisible(false);
        dataSourceTable.setHeaderVisible(true);
        dataSourceTable.getHorizontalBar().setVisible(true);
        dataSourceTable.getVerticalBar().setVisible(true);
        dataSourceTable.setLayoutData(new GridData(GridData.FILL_BOTH));

        // Create two columns for the table
        TableColumn column1 = new TableColumn(dataSourceTable, SWT.NONE);
        column1.setResizable(false);
        column1.setText(DesignerResources.getString("DataStartWizard.TableColumn.DataSource"));
        column1.setWidth(195);
        TableColumn column2 = new TableColumn(dataSourceTable, SWT.NONE);
        column2.setResizable(false);
        column2.setText(DesignerResources.getString("DataStartWizard.TableColumn.Description"));
       
        TableItem item[] = new TableItem[ndsTypes.length];

        // Fill in the table with items
        for (int i = 0; i < ndsTypes.length; i++) {
            // Row text comes from keys built from the type: type hsql reads
            // DataStartWizardPage.ndsType.hsql.label and DataStartWizardPage.ndsType.hsql.desc.
            item[i] = new TableItem(dataSourceTable, SWT.NONE);
            item[i].setText(0, DesignerResources.getString("DataStartWizardPage.ndsType." + ndsTypes[i] + ".label"));
            item[i].setText(1, DesignerResources.getString("DataStartWizardPage.ndsType." + ndsTypes[i] + ".desc"));
        }

        // A plain selection and a default selection such as Enter both store the type and
        // revalidate.
        SelectionListener selectionListener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                listSelected();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                listSelected();
            }
        };
        dataSourceTable.addSelectionListener(selectionListener);

        dataSourceTable.addMouseListener(new MouseAdapter() {
            public void mouseDoubleClick(MouseEvent e) {
                // A double-click advances only when the page is already complete, using
                // getNextPage to find the target.
                if (isPageComplete()) {
                    getWizard().getContainer().showPage(getNextPage());
                }
            }
        });
        // Packing after the rows are added sizes the description column to its longest text; the
        // first column keeps its fixed width of 195.
        column2.pack();
        setControl(cmp);
    }

    @Override
    public void modifyText(ModifyEvent e) {
        DataNewWizard wizard = (DataNewWizard) getWizard();
        Properties dsModel = (Properties)wizard.getModel();
        if (e.getSource() == nameText) {
            wizard.setFileName(nameText.getText());
            // The cache key joins project and name, so project Demo and name Sales give
            // Demo-Sales. The life span is set to 3 on every name edit.
            dsModel.put("cacheKey", projectName + "-" + nameText.getText());
            dsModel.put("cacheLifeSpan", "3");
        }
        else if (e.getSource() == descriptionText) {
            // Only non-empty text is written; emptying the field does not remove a stored
            // _description.
            if (descriptionText.getText().length() > 0) {
                dsModel.put("_description", descriptionText.getText());
            }
        }
        checkValues();
    }

    protected void listSelected() {
        sourceLabel.setForeground(DesignerResources.getColor("wizard.ok"));
        DataNewWizard wizard = (DataNewWizard) getWizard();
        Properties dsModel = (Properties)wizard.getModel();
        // The selected row index picks the key, so the table rows and ndsTypes must stay in the
        // same order.
        String type = ndsTypes[dataSourceTable.getSelectionIndex()];
        dsModel.remove("_type");
        try {
            dsModel.put("_type", type);
        }
        catch (NullPointerException e) {
        }

        checkValues();
    }

    @Override
    protected void checkValues () {
        String message = null;
        DataNewWizard wizard = (DataNewWizard) this.getWizard();

        // The checks run in order and stop at the first failure: a non-empty name, a valid name
        // according to fileNameVerifier, no existing file at the built path, a stored _type, and a
        // selected row. Only the invalid-name and file-exists cases set a message.
        isGood = wizard.getFileName () != null && wizard.getFileName ().length () > 0;
        
        String fileName = null;
        if (isGood) {
            // The name Sales is checked as Sales.ndx.
            fileName = wizard.getFileName() + ".ndx";
            isGood = fileNameVerifier.isValid();
            if (!isGood) {
                message = DesignerResources.format("FileInvalid", fileName);
            }
        }
        if (isGood) {
            String path = wizard.buildPath(fileName);
            if (Util.doesFileExistInProject(projectName, path)) {
                message = DesignerResources.format("FileExists", new String[] {"data resource", fileName});
                isGood = false;
            }
        }
        if (isGood) {
            isGood = ((Properties)wizard.getModel()).getProperty("_type") != null;
        }
        if (isGood) {
            isGood = dataSourceTable.getSelectionIndex() >= 0;
        }

        // A null message clears any earlier error. updateButtons lets Next reflect the new isGood.
        setErrorMessage (message);
        getWizard().getContainer ().updateButtons();
    }

    @Override
    public IWizardPage getNextPage () {
        DataNewWizard wizard = (DataNewWizard) this.getWizard();
        Properties dsModel = (Properties) wizard.getModel();
        String type = (String)dsModel.get("_type");
        IWizardPage p;
        // Types are compared ignoring case, so SQLServer2005 and sqlserver2005 both open the 2005
        // page.
        if (type.equalsIgnoreCase("excel")) {
            p = wizard.getODBCExcelPage();
        } else if (type.equalsIgnoreCase("manual")) {
            p = wizard.getDataEntryPage();
        } else if (type.equalsIgnoreCase("hsql")) {
            p = wizard.getHSQLPage();            
        } else if (type.equalsIgnoreCase("sqlserver2k")) {
            p = wizard.getSQLServerPage();
        } else if (type.equalsIgnoreCase("sqlserver2005")) {
            p = wizard.getSQLServer2005Page();
        } else if (type.equalsIgnoreCase("sqlserverodbc")) {
            p = wizard.getSQLServerODBCPage();
        }  else if (type.equalsIgnoreCase("odbc")) {
            p = wizard.getGeneralODBCPage();
        } else if (type.equalsIgnoreCase("sybase")) {
            p = wizard.getSybasePage();
        } else if (type.equalsIgnoreCase("oracle")) {
            p = wizard.getOracleServerPage();
        } else if (type.equalsIgnoreCase("cache")) {
            p = wizard.getCacheEntryPage();
        } else if (type.equalsIgnoreCase("jdbc")) {
            p = wizard.getGeneralJDBCPage();
                        
        } else if (type.equalsIgnoreCase("csv")) {
            p = wizard.getFlatFilePage();
        } else if (type.equalsIgnoreCase("ncxml")) {
            p = wizard.getNCXMLFilePage();            
        } else if (type.equalsIgnoreCase("xml")) {
            p = wizard.getXMLFilePage();
        } else if (type.equalsIgnoreCase("poly")) {
            p = wizard.getPolygonFilePage();            
        } else if (type.equalsIgnoreCase("db2")) {
            p = wizard.getDB2Page();
        } else if (type.equalsIgnoreCase("odbcoracle")) {
            p = wizard.getODBCOraclePage();
        }
        else if(type.equalsIgnoreCase("mysql")){
        	p= wizard.getMySQLPage();
        }
        else if(type.equalsIgnoreCase("postgre")){
        	p= wizard.getPostgreSQLPage();
        }
         else {
            // A type with no match has no next page.
            return null;
        }
        // Only DatabaseWizardPage instances receive the model. Other pages throw a
        // ClassCastException here, which is ignored.
        try {
            ((DatabaseWizardPage)p).setDBProps(dsModel);
        }
        catch (ClassCastException e) {
            // the template page isn't a database page
        }
        // The chosen page is added to the wizard on every call that returns it.
        wizard.addPage(p);
        return p;
    }

    @Override
    public void saveDataToModel() {
    }

    @Override
    public boolean canFlipToNextPage() {
        // Next is enabled exactly when the page is complete.
        return isPageComplete();
    }

    public void keyPressed(KeyEvent e) {
        switch ( e.keyCode ) {
            // suppress the '.' key
            case 46:
                // Setting doit to false keeps the period out of the field and the beep signals the
                // rejection, so typed names reach checkValues without a dot before .ndx is
                // appended.
                e.doit = false;
                Toolkit.getDefaultToolkit().beep();
        }

    }

    public void keyReleased(KeyEvent e) {
    }
}
