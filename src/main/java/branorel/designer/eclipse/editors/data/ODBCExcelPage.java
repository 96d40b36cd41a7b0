/*
 * Builds and drives the editor page for an Excel source reached through an ODBC data source name.
 * createPartControl lays out a DSN combo, loaded from DesignerCommunications, with date-format and
 * null-replacement controls beside the SQL, cache and variable groups. handleEvent stores edits in
 * the shared DataEditorState and notifies listeners. setSQLGroupInfo builds the connection URL
 * from the state's URL base plus the resolved DSN, and enables the SQL details button only for a
 * known DSN.
 */
package branorel.designer.eclipse.editors.data;

import java.util.Properties;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.sqlbuilder.generator.ODBCSQLGenerator;
import branorel.server.designercomm.DesignerCommunications;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class ODBCExcelPage extends AbstractSQLPage {

    /**
     * Constructor for ODBCExcelPage.
     * 
     * @param parent
     * @param style
     */
    public ODBCExcelPage(Composite parent, int style, DataEditorState dataState) {
        super(parent, style, dataState);
    }
    
    protected Group group ;
    protected Label dsnLabel ;
    protected Combo dsnCombo ;
    /**
     * DSN names reported by the server. This is never null after createPartControl, because a
     * failed lookup leaves it as an empty Vector, and setSQLGroupInfo calls contains on it.
     */
    protected Vector knownDSNs ;

    protected void createPartControl() {
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
            this.setLayout(layout);
        
        
        group = new Group(this, SWT.NONE);
        group.setText(DesignerResources.getString("ODBCExcelPage.group.label"));
        
        GridLayout subGridLayout = new GridLayout();
        subGridLayout.numColumns = 2;
        subGridLayout.marginWidth = 3;
        subGridLayout.marginHeight = 3;
        subGridLayout.horizontalSpacing = 10;
        group.setLayout(subGridLayout);
        GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        group.setLayoutData(gd);
        
        typeLabel = new Label(group, SWT.NONE);
        typeLabel.setText(DesignerResources.getString("ODBCExcelPage.typeLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(gd);
        
        typeValueLabel = new Label(group, SWT.NONE);
        typeValueLabel.setText(DesignerResources.getString("ODBCExcelPage.typeValueLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        typeValueLabel.setLayoutData(gd);
        
        createNDXIncludeCombo( group ) ;
        
        dsnLabel = new Label(group, SWT.NONE);
        dsnLabel.setText(DesignerResources.getString("ODBCExcelPage.dsnLabel.label" ));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dsnLabel.setLayoutData(gd);
        
        dsnCombo = new Combo(group, SWT.DROP_DOWN | SWT.BORDER) ;
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING) ;
        dsnCombo.setLayoutData(gd);
        
        try {
            // Any exception from the lookup, including a non-String element, is caught. The combo
            // then keeps no items, and the user can still type a DSN.
            knownDSNs = DesignerCommunications.getODBCList() ;
            String items[] = new String[ knownDSNs.size() ] ;
            for( int i = 0 ; i < knownDSNs.size() ; i++ ) {
                items[i] = (String)knownDSNs.elementAt( i ) ;
            }
            dsnCombo.setItems( items ) ;
        } catch( Exception e ) {
            knownDSNs = new Vector() ;
        }
        
        dateFormatLabel = new Label(group, SWT.NONE);
        dateFormatLabel.setText(DesignerResources.getString("ODBCExcelPage.dateFormatLabel.label" ));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dateFormatLabel.setLayoutData(gd);
        
        dateFormatCombo = new Combo(group, SWT.DROP_DOWN | SWT.BORDER) ;
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        dateFormatCombo.setLayoutData(gd);
        dateFormatCombo.setItems(dateFormats);

        createReplaceNulls( group ) ;
        
        // build the sql group
        sqlGroup = new SQLGroup(this, SWT.NONE, this.dataState);
        gd = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        gd.verticalSpan = 3;
        gd.grabExcessVerticalSpace=true ;
        sqlGroup.setLayoutData(gd);
        // Relabels the SQL group's contents button with this page's resource text.
        this.sqlGroup.setContentsButtonText( DesignerResources.getString( "ODBCExcelPage.sqlGroup.button.label" ) ) ;
        
        // build cache options
        dataCacheGroup = new DataCacheGroup(this, SWT.NONE, this.dataState) ;
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING) ;
        gd.grabExcessHorizontalSpace = true ;
        dataCacheGroup.setLayoutData(gd);

        // build variable substitution options
        dataVariablesGroup = new DataVariablesGroup(this, SWT.NONE, this.dataState ) ;
        gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING) ;
        gd.grabExcessHorizontalSpace = true ;
        dataVariablesGroup.setLayoutData(gd);
    }
    
    protected void initializeControls() {
        super.initializeControls() ;
        
        // Sets the ODBC SQL generator each time the controls are initialized.
        sqlGroup.setSQLGenerator( new ODBCSQLGenerator() ) ;
        
        // Shows the raw DSN text from the state. Variable resolution only happens later, in
        // getDataBaseForConnection.
        dsnCombo.setText( this.dataState.getDatabase() ) ;
        dateFormatCombo.setText( getDateFormatForCombo( this.dataState.getSimpleDateFormat() ) ) ;
        setSQLGroupInfo() ;
        
    }
    
    protected void addListeners() {
        super.addListeners() ;
        dsnCombo.addListener( SWT.Modify, this ) ;
        // Both typing (Modify) and choosing from the list (Selection) go to the same dsnCombo
        // branch in handleEvent.
        dsnCombo.addListener( SWT.Selection, this ) ;
        dateFormatCombo.addListener( SWT.Modify, this ) ;
        sqlGroup.addListener( SWT.Modify, this ) ;
        dataCacheGroup.addListener( SWT.Modify, this );
        dataVariablesGroup.addListener( SWT.Modify, this );
        this.addListener( SWT.Dispose, this ) ;
    }

    protected void removeListeners() {
        super.removeListeners();
        dsnCombo.removeListener( SWT.Modify, this ) ;
        dsnCombo.removeListener( SWT.Selection, this ) ;
        dateFormatCombo.removeListener( SWT.Modify, this ) ;
        sqlGroup.removeListener( SWT.Modify, this ) ;
        dataCacheGroup.removeListener( SWT.Modify, this );
        dataVariablesGroup.removeListener( SWT.Modify, this );
        this.removeListener( SWT.Dispose, (org.eclipse.swt.widgets.Listener) this ) ;
    }

    public void handleEvent(Event event) {
        Object o = event.widget;
        // The DSN feeds the URL and the button state, so setSQLGroupInfo is rerun after the state
        // is updated.
        if( o ==  dsnCombo ) {
            this.dataState.setDatabase(dsnCombo.getText()) ;
            setSQLGroupInfo() ;
        } else if( o == dateFormatCombo ) {
            this.dataState.setSimpleDateFormat( stripExampleDate( dateFormatCombo.getText() ) ) ;
        } else if( handleReplaceNullsEvent( event ) ) {
            notifyOfModify( event ) ;
        } else if( o == sqlGroup ) {
            
        } else if( handleVariableOrCacheEvent( event ) ) {
        	
        }else if( o == this ) {
            // Disposal returns early so that no modify notification is sent during teardown.
            if( event.type == SWT.Dispose ) {
            	disposeEvent( event ) ;
                return;
            }
        } else {
            // Events from widgets this page does not handle return without notifying.
            return ;
        }
        this.notifyOfModify( event ) ;
    }
    
    protected void setSQLGroupInfo() {
        // No extra connection properties are passed; the DSN in the URL identifies the source.
        Properties props = new Properties() ;
        
        String title = DesignerResources.format("ODBCExcelPage.sqlGroup.dialogTitle", getDataBaseForConnection() ) ;
        String driver = this.dataState.getDriver() ;
        String baseUrl = this.dataState.getURLBase() ;
        // For example, URL base "jdbc:odbc:" with DSN "Sales" gives "jdbc:odbc:Sales".
        String url = baseUrl + getDataBaseForConnection() ;
        
        sqlGroup.setDetailsProperties( driver, url, props, title ) ;
        // The details button is enabled only when the resolved name is non-empty and appears in
        // knownDSNs. A typed name the server did not list keeps it disabled.
        if( getDataBaseForConnection().length() == 0 ) {
            sqlGroup.enableDetailsButton( false ) ;
        } else if( knownDSNs.contains( getDataBaseForConnection() ) ) {
            sqlGroup.enableDetailsButton( true ) ;
        } else {
            sqlGroup.enableDetailsButton( false ) ;
        }
    }
    
    protected String getDataBaseForConnection() {
        // If the combo text is a key in the variables map, its mapped value is used. For example,
        // text "dsn" with variables {dsn=Sales} gives "Sales"; otherwise the text itself is
        // returned.
        if( this.dataState.getVariables() != null && this.dataState.getVariables().containsKey( this.dsnCombo.getText() ) ) {
            return (String)this.dataState.getVariables().get( this.dsnCombo.getText() ) ;
        }
        return dsnCombo.getText() ;
    } 

    protected boolean canPreview() {
        // Preview checks the raw combo text, not the resolved name, and also needs the SQL group
        // to report that it can preview.
        if( dsnCombo.getText().length() > 0 && sqlGroup.canPreview() ) {
            return true ;
        }
        return false ;
    }
    
    protected String getResourcePrefix() {
        return "Excel" ;
    }

}
