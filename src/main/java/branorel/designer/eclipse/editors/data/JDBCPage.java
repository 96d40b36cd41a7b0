/*
 * Builds and drives the editor page for a JDBC data source. createPartControl lays out the
 * connection controls beside the SQL, cache and variable groups, and initializeControls fills them
 * from the shared DataEditorState. handleEvent writes each edit back to that state and then
 * notifies listeners. Connection properties are held in the state as one string under
 * "properties"; handleEvent writes that string and getDBProps parses it. After each connection
 * change, setSQLGroupInfo passes the driver, URL base and parsed properties to the SQL group and
 * recolors the required-field labels.
 */
package branorel.designer.eclipse.editors.data;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.EditableList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class JDBCPage extends AbstractSQLPage {

    /**
     * Constructor for JDBCPage.
     * 
     * @param parent
     * @param style
     */
    public JDBCPage(Composite parent, int style, DataEditorState dataState) {
        super(parent, style,  dataState);
        // setSQLGroupInfo reads sqlGroup, urlBaseText and driverText, so those widgets must
        // already exist when this line runs.
        setSQLGroupInfo() ;
    }

    /**
     * Widgets built in createPartControl. addListeners and removeListeners attach and detach the
     * page as listener on the editable ones, as matching pairs.
     */
    protected Label urlBaseLabel ;
    protected Text urlBaseText  ;
    protected Label driverLabel ;
    protected Text driverText ;
    protected Label stayAliveLabel ;
    protected Button stayAliveCheck ;
    protected Label propLabel ;
    protected EditableList propList ;

    protected void createPartControl() {
        Group mainGroupp = null;

        // The page grid has two columns: mainGroupp takes the first and sqlGroup the second.
        // Because sqlGroup spans three rows, the cache and variables groups stack below mainGroupp
        // in the first column.
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        layout.marginWidth = 0 ;
        layout.marginHeight = 0 ;
        this.setLayout(layout);


        mainGroupp = new Group(this, SWT.NONE);
        mainGroupp.setText(DesignerResources.getString("JDBCPage.group.label"));

        GridLayout subGridLayout = new GridLayout();
        // Inside the group, each label sits right-aligned in column one and its input spans the
        // remaining two columns.
        subGridLayout.numColumns = 3;
        subGridLayout.marginWidth = 3;
        subGridLayout.marginHeight = 3;
        subGridLayout.horizontalSpacing = 10;
        mainGroupp.setLayout(subGridLayout);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gd.grabExcessHorizontalSpace = true;
        mainGroupp.setLayoutData(gd);

        typeLabel = new Label(mainGroupp, SWT.NONE);
        typeLabel.setText(DesignerResources.getString("JDBCPage.typeLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        typeLabel.setLayoutData(gd);

        typeValueLabel = new Label(mainGroupp, SWT.NONE);
        typeValueLabel.setText(DesignerResources.getString("JDBCPage.typeValueLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gd.horizontalSpan = 2;
        typeValueLabel.setLayoutData(gd);

        createNDXIncludeCombo(mainGroupp) ;

        // Empty label that only fills one grid cell.
        new Label(mainGroupp, SWT.NONE) ;

        urlBaseLabel = new Label(mainGroupp, SWT.NONE);
        urlBaseLabel.setText(DesignerResources.getString("JDBCPage.urlBaseLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        urlBaseLabel.setLayoutData(gd);

        urlBaseText = new Text( mainGroupp, SWT.BORDER ) ;
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING) ;
        gd.horizontalSpan = 2 ;
        urlBaseText.setLayoutData( gd ) ;

        driverLabel = new Label(mainGroupp, SWT.NONE);
        driverLabel.setText(DesignerResources.getString("JDBCPage.driverLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        driverLabel.setLayoutData(gd);

        driverText = new Text( mainGroupp, SWT.BORDER ) ;
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING) ;
        gd.horizontalSpan = 2 ;
        driverText.setLayoutData( gd ) ;

        propLabel = new Label( mainGroupp, SWT.NONE ) ;
        propLabel.setText( "JDBC Properties" ) ;

        propList = new EditableList( mainGroupp, SWT.SINGLE | SWT.BORDER, 4, 4 ) ;
        gd = new GridData( GridData.FILL_HORIZONTAL ) ;
        gd.horizontalSpan = 2 ;
        propList.setLayoutData( gd ) ;
        // The list accepts repeated names, but getDBProps keeps only the last value for a name, so
        // duplicates collapse when the page is reloaded.
        propList.setAllowDuplicates( true ) ;
        String columnNames[] = { "Name", "Value" } ;
        propList.setColumns( columnNames );

        dateFormatLabel = new Label(mainGroupp, SWT.NONE);
        dateFormatLabel.setText(DesignerResources.getString("JDBCPage.dateFormatLabel.label" ));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END);
        dateFormatLabel.setLayoutData(gd);

        dateFormatCombo = new Combo(mainGroupp, SWT.DROP_DOWN | SWT.BORDER) ;
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        gd.horizontalSpan = 2 ;
        dateFormatCombo.setLayoutData(gd);
        dateFormatCombo.setItems(dateFormats);

        createReplaceNulls(mainGroupp, 2) ;

        stayAliveLabel = new Label(mainGroupp, SWT.NONE) ;
        stayAliveLabel.setText(DesignerResources.getString("JDBCPage.stayAliveLabel.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_END) ;
        stayAliveLabel.setLayoutData(gd);

        stayAliveCheck = new Button(mainGroupp, SWT.CHECK);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
        gd.horizontalSpan = 2 ;
        stayAliveCheck.setLayoutData(gd);


        // build the sql group
        sqlGroup = new SQLGroup(this, SWT.NONE, this.dataState);
        // verticalSpan 3 makes the SQL group run beside all three left-hand groups, and
        // FILL_VERTICAL stretches it to their combined height.
        gd = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
        gd.verticalSpan = 3;
        gd.grabExcessVerticalSpace = true;
        sqlGroup.setLayoutData(gd);
        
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

        // The field shows the URL base alone. An edit stores the whole text as the URL base.
        urlBaseText.setText( this.dataState.getURLBase() ) ;
        driverText.setText( this.dataState.getDriver() ) ;

        // The list is cleared first so that reinitializing replaces the rows instead of appending
        // to them.
        propList.removeAll() ;

        String props = dataState.props.getProperty( "properties" );
        Properties dbProps = getDBProps(props);
        // Properties enumerates keys in hash order, so rows can come back in a different order
        // than they were entered.
        String[][] ep = new String[dbProps.size()][2];

        int index = 0;
        // index advances once per key and fills the array, which is sized from dbProps.size().
        for( Enumeration e = dbProps.keys(); e.hasMoreElements(); index++ ) {
            String key = ( String )e.nextElement();
            String value = dbProps.getProperty( key );
            ep[index][0] = key;
            ep[index][1] = value;
        }
        propList.setValue( ep ) ;

        dateFormatCombo.setText( getDateFormatForCombo( this.dataState.getSimpleDateFormat() ) ) ;

        stayAliveCheck.setSelection( this.dataState.getStayAlive() ) ;

        setSQLGroupInfo() ;
    }

    protected void addListeners() {
        super.addListeners() ;
        urlBaseText.addListener( SWT.Modify, this ) ;
        driverText.addListener( SWT.Modify, this ) ;
        propList.addListener( SWT.Modify, this ) ;
        dateFormatCombo.addListener( SWT.Modify, this );
        stayAliveCheck.addListener( SWT.Selection, this ) ;
        sqlGroup.addListener( SWT.Modify, this ) ;
        dataCacheGroup.addListener( SWT.Modify, this );
        dataVariablesGroup.addListener( SWT.Modify, this );
        // The page listens to its own Dispose event, which handleEvent sends to disposeEvent.
        this.addListener( SWT.Dispose, this ) ;
    }

    protected void removeListeners() {
        super.removeListeners();
        urlBaseText.removeListener( SWT.Modify, this ) ;
        driverText.removeListener( SWT.Modify, this ) ;
        propList.removeListener( SWT.Modify, this ) ;
        dateFormatCombo.removeListener( SWT.Modify, this );
        stayAliveCheck.removeListener( SWT.Selection, this ) ;
        sqlGroup.removeListener( SWT.Modify, this ) ;
        dataCacheGroup.removeListener( SWT.Modify, this );
        dataVariablesGroup.removeListener( SWT.Modify, this );
        this.removeListener( SWT.Dispose, (org.eclipse.swt.widgets.Listener) this ) ;
    }


    /**
     * Edits to connection fields update dataState and then call setSQLGroupInfo so the details
     * dialog uses the new values. Inherited handlers get a chance in order. Every handled branch
     * except Dispose ends in notifyOfModify, while unknown widgets return silently.
     */
    public void handleEvent( Event event ) {
        Object o = event.widget;
        if( o == urlBaseText ) {
            this.dataState.setURLBase(urlBaseText.getText()) ;
            setSQLGroupInfo() ;
        } else if( o == driverText ) {
            this.dataState.setDriver(driverText.getText()) ;
            setSQLGroupInfo() ;
        } else if( o == stayAliveCheck ) {
            this.dataState.setStayAlive( stayAliveCheck.getSelection() ) ;
            setSQLGroupInfo() ;
        } else if( o == propList ) {
            Vector v = propList.getValues() ;
            StringBuffer buff = new StringBuffer() ;
            // Rows are joined as name:value pairs separated by "&&". For example, rows (user, a)
            // and (ssl, true) become "user:a&&ssl:true", which is the format getDBProps parses.
            for( int i = 0 ; i < v.size() ; i++ ) {
                if( i > 0 ) {
                    buff.append( "&&" ) ;
                }
                String avPair[] = ( String [] )v.elementAt( i ) ;
                buff.append( avPair[0] ).append( ":" ).append( avPair[1] ) ;
            }
            this.dataState.props.put( "properties", buff.toString() ) ;
            setSQLGroupInfo() ;
        } else if( o == dateFormatCombo ) {
            // The date format does not affect the connection, so the SQL group is not refreshed
            // here.
            this.dataState.setSimpleDateFormat( stripExampleDate( dateFormatCombo.getText() ) ) ;
        } else if( handleReplaceNullsEvent( event ) ) {

        } else if( o == sqlGroup ) {

        } else if( handleVariableOrCacheEvent( event ) ) {
        	
        } else if( o == this ) {
            // Disposal returns early so that no modify notification is sent for a page being torn
            // down.
            if( event.type == SWT.Dispose ) {
                disposeEvent( event ) ;
                return;
            }
        } else {
            return ;
        }
        this.notifyOfModify( event ) ;
    }

    /**
     * Called if an error is detected on a page.
     */
    protected void setErrors() {
        int errCnt = 0;
        // Each required field's label is colored with the error color when the field is empty and
        // the ok color otherwise.
        if( urlBaseText.getText().length() == 0 ) {
            urlBaseLabel.setForeground( DesignerResources.getColor("wizard.error" ) ) ;
        } else {
            urlBaseLabel.setForeground( DesignerResources.getColor("wizard.ok" ) ) ;
        }

        if( driverText.getText().length() == 0 ) {
            driverLabel.setForeground( DesignerResources.getColor("wizard.error" ) ) ;
        } else {
            driverLabel.setForeground( DesignerResources.getColor("wizard.ok" ) ) ;
        }
        sqlGroup.enableDetailsButton( errCnt == 0 ) ;
    }

    public Properties getDBProps( String props ) {
        Properties p = new Properties() ;
        // A null or empty string gives an empty Properties.
        if( props != null && props.length() > 0 ) {
            try {
                // StringTokenizer treats "&&" as a set of delimiter characters, so a single '&'
                // also splits and empty pieces are skipped. For example, "a:1&&b:2" gives a=1 and
                // b=2.
                StringTokenizer tok = new StringTokenizer( props, "&&" ) ;
                while( tok.hasMoreTokens() ) {
                    String sub = tok.nextToken() ;
                    StringTokenizer nv = new StringTokenizer( sub, ":" ) ;
                    // Only the text up to the second ':' is kept as the value, so "u:x:y" gives
                    // u=x. An entry with no ':' or no value is kept with an empty value, and an
                    // entry with no name is skipped.
                    if( nv.hasMoreTokens() ) {
                        String name = nv.nextToken() ;
                        p.put( name, nv.hasMoreTokens() ? nv.nextToken() : "" ) ;
                    }
                }
            } catch( RuntimeException e ) {
                e.printStackTrace() ;
            }
        }
        return p ;
    }


    protected void setSQLGroupInfo() {
        // The properties are re-parsed from dataState on every call, so the SQL group always sees
        // what handleEvent last stored.
        Properties p = getDBProps( this.dataState.props.getProperty( "properties" ) ) ;

        String driver = this.dataState.getDriver() ;
        String baseUrl = this.dataState.getURLBase() ;

        sqlGroup.setDetailsProperties( driver, baseUrl, p, "DataBase" ) ;
        setErrors() ;
    }

    protected boolean canPreview() {
        // Preview needs both the URL base and the driver to be non-empty, and the SQL group must
        // also report that it can preview.
        if( urlBaseText.getText().length() > 0 && driverText.getText().length() > 0 &&
                sqlGroup.canPreview() ) {
            return true ;
        }
        return false ;
	}
	
	protected String getResourcePrefix() {
		return "JDBC" ;
	}

    protected void checkControlsForOverride() {
        super.checkControlsForOverride() ;
        // Values that come from the include for "driverName" and "serverURLBase" are shown in gray
        // italics; locally set values use black normal text.
        driverText.setFont( this.dataState.isFromInclude( "driverName" ) ? italics : normal ) ;
        driverText.setForeground( this.dataState.isFromInclude( "driverName" ) ? gray : black ) ;
        urlBaseText.setFont( this.dataState.isFromInclude( "serverURLBase" ) ? italics : normal ) ;
        urlBaseText.setForeground( this.dataState.isFromInclude( "serverURLBase" ) ? gray : black ) ;
    }
}
