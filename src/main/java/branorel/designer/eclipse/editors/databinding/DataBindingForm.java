package branorel.designer.eclipse.editors.databinding;

import java.util.Hashtable;
import java.util.regex.Pattern;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.widgets.CTable;
import branorel.designer.eclipse.widgets.NDXCombo;
import branorel.designer.eclipse.wizards.AbstractDesignerWizard;
import branorel.designer.eclipse.wizards.data.DataNewWizard;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * This is the component that allows the user to
 * enter all the datasource-related information
 * for formcharts.
 * NDX file to be used.
 * 
 * @see AbstractDataBindingComponent
 */
public class DataBindingForm extends AbstractUIComponent 
	implements 	Listener { 
	
	/**
	 * Text shown in the source combo when no data source is bound. handleEvent compares the combo
	 * text against it to detect the unbound state.
	 */
	public static final String OFF = DesignerResources.getString("DataBindingForm.nondx"); 

	/**
	 * Compiled once from a resource string array. It is null when the resource is absent, and then
	 * addInformNoData never adds anything.
	 */
	public static Pattern[] informNoDataParameters;
	static{
		String[] re = DesignerResources.getStringArray("DataBindingForm.informNoDataParameters");
		if(null == re)
			informNoDataParameters = null; 
		else{
			informNoDataParameters = new Pattern[re.length];
			for(int i=0;i<re.length;i++){
				// An invalid expression throws here inside the static initializer, so the class
				// itself fails to load.
				informNoDataParameters[i] = Pattern.compile(re[i]);
			}
		}
	}
	
	protected NFNDSBean dataBean = null;  

	protected NDXCombo sourceCombo = null;  

	protected Button newSourceButton = null; 

	protected CTable cTable = null;  

	protected String projectName = null;  

	protected String[] columnOptions = null;
	
	public static final int MODE_DEFAULT = -1; // default btn at bottom of table
	public static final int MODE_ORDERED = 0;  // one spreadsheet/one update tag
	public static final int MODE_REPEAT_NOT_SPECIFIED = 1; // multiple spreadsheets/one update tag
	public static final int MODE_REPEAT_SET = 2; // multiple spreadsheets/multiple update tags
	
	/**
	 * Only these two values of setFilter load filter labels in createPartControl. Any other value
	 * leaves the table's filter labels unset.
	 */
	public static final int TABLE_FILTERS = 1;
	public static final int CHARTS_FILTERS = 0;

	/**
	 * -1 means no index was given. The value is passed to CTable unchanged.
	 */
	protected int repeatedComboValuesStart = -1; 

	protected String labelName = null;  

	protected int mode = MODE_DEFAULT; 

	protected boolean showRowMajorCheck = true; 
	
	protected IPath currentPath = null; 
	
	protected boolean includeOffOption = true;
	
	protected boolean informEvenIfNoData = false;
	
	protected boolean refreshDataOnChange = true;
	
	/**
	 * Set when a data-change notice arrives while refreshDataOnChange is false. Cleared by
	 * refreshData, by a later reload, or by resetting to off.
	 */
	protected boolean dataHasChanged = false;

	protected int modeSwitchIndex = -1; 
	
	protected int setFilter = TABLE_FILTERS;

	/**
	 * Whether or not to refresh the data when the source combo reports a data change
	 * @param flag true or false
	 */
	public void setRefreshDataOnChange(boolean flag){
		this.refreshDataOnChange = flag;
	}
	
	/**
	 * Constructor that handles default mode.
	 * 
	 * @param parent Composite
	 * @param style style
	 * @param projectName String
	 * @param dataBean NFNDSBean
	 * @param columnOptions String[]
	 * @param currentPath the path to the current chart file
	 * @param setFilter 0 for chart data filters, 1 for table data filters
	 */
	public DataBindingForm( Composite parent, 
		 int style,
		  String projectName, 
		  NFNDSBean dataBean,  
		  String[] columnOptions, 
		  IPath currentPath,
		  int setFilter){
		 this(parent, style, projectName, dataBean, columnOptions, MODE_DEFAULT, currentPath,setFilter);
	}
	
	/**
	 * Constructor with specified mode.
	 * 
	 * @param parent Composite
	 * @param style style
	 * @param projectName String
	 * @param dataBean NFNDSBean
	 * @param columnOptions String[]
	 * @param mode int
	 * @param currentPath the path to the current chart file
	 * @param setFilter 0 for chart data filters, 1 for table data filters
	 */
	public  DataBindingForm(  Composite parent, 
			 int style,
			  String projectName, 
			  NFNDSBean dataBean,  
			  String[] columnOptions, 
			  int mode,
			  IPath currentPath,
			  int setFilter){
		 // -1 fills repeatedComboValuesStart, and both the row-major check and the off option
		 // default to true.
		 this(parent, style, projectName, dataBean, columnOptions, mode, -1, true, true, currentPath, setFilter);
	}

	/**
	 * Constructor that sets "mode" and "modeSwitchIndex".
	 * 
	 * @param parent Composite
	 * @param style style
	 * @param projectName String
	 * @param dataBean NFNDSBean
	 * @param columnOptions String[]
	 * @param mode int
	 * @param modeSwitchIndex index into String[] columnOptions that designates when to switch from multiple to unique value
	 * @param currentPath the path to the current chart file
	 * @param setFilter 0 for chart data filters, 1 for table data filters
	 */
	 public DataBindingForm(  Composite parent, 
			 int style,
			  String projectName, 
			  NFNDSBean dataBean,  
			  String[] columnOptions, 
			  int mode,
			  int modeSwitchIndex,
			  IPath currentPath,
			  int setFilter){
		 // -1 fills repeatedComboValuesStart.
		 this(parent, style, projectName, dataBean, columnOptions, mode, modeSwitchIndex, -1, true, true, currentPath, setFilter);
	}

	 /**
	  * Constructor that sets "mode", "ByRowcheckbox", and "optional OFF feature".
	  * 
	  * @param parent Composite
	  * @param style style
	  * @param projectName String
	  * @param dataBean NFNDSBean
	  * @param columnOptions String[]
	  * @param mode int
	  * @param showRowMajorCheck boolean
	  * @param includeOffOption boolean
	  * @param currentPath the path to the chart file
	  * @param setFilter 0 for chart data filters, 1 for table data filters
	  */
	  public DataBindingForm( Composite parent, 
			  int style,
			   String projectName, 
			   NFNDSBean dataBean,  
			   String[] columnOptions, 
			   int mode,
			   boolean showRowMajorCheck,
			   boolean includeOffOption,
			   IPath currentPath,
			   int setFilter){
		  // -1 fills repeatedComboValuesStart, not modeSwitchIndex. Overload resolution picks the
		  // constructor taking (int, int, boolean, boolean).
		  this(parent, style, projectName, dataBean, columnOptions, mode, -1, showRowMajorCheck, includeOffOption, currentPath, setFilter);
	 }

	/**
	 * Constructor that allow passing in specified "repeat mode" repeatedComboValuesStart
	 * 
	 * @param parent Composite
	 * @param style style
	 * @param projectName String
	 * @param dataBean NFNDSBean
	 * @param columnOptions String[]
	 * @param mode int
	 * @param repeatedComboValuesStart the index in 'columnOptions' where
	 * the mode switches to unique or fixed.
	 * @param showRowMajorCheck boolean
	 * @param includeOffOption boolean
	 * @param currentPath the path to the chart file
	 * @param setFilter 0 for chart data filters, 1 for table data filters
	 */
	 public DataBindingForm(  Composite parent, 
			 int style,
			  String projectName, 
			  NFNDSBean dataBean,  
			  String[] columnOptions, 
			  int mode,
			  int repeatedComboValuesStart,
			  boolean showRowMajorCheck,
			  boolean includeOffOption,
			  IPath currentPath,
			  int setFilter){
		 // modeSwitchIndex defaults to -1.
		 this(parent, style, projectName, dataBean, columnOptions, mode, -1, repeatedComboValuesStart, showRowMajorCheck, includeOffOption, currentPath, setFilter);
	 }

	/**
	 * Constructor that allows passing in spefied combo switch values.
	 * 
	 * @param parent Composite
	 * @param style style
	 * @param projectName String
	 * @param dataBean NFNDSBean
	 * @param columnOptions String[]
	 * @param mode int
	 * @param modeSwitchIndex index into String[] columnOptions that designates when to switch from multiple to unique value
	 * @param repeatedComboValuesStart the index in 'columnOptions' where
	 * the mode switches to unique or fixed.
	 * @param showRowMajorCheck boolean
	 * @param includeOffOption boolean
	 * @param currentPath the path to the chart file
	 * @param setFilter 0 for chart data filters, 1 for table data filters
	 */
	public DataBindingForm(  Composite parent, 
			 int style,
			  String projectName, 
			  NFNDSBean dataBean,  
			  String[] columnOptions, 
			  int mode,
			  int modeSwitchIndex,
			  int repeatedComboValuesStart,
			  boolean showRowMajorCheck,
			  boolean includeOffOption,
			  IPath currentPath,
			  int setFilter){
		super(parent, style);
		this.dataBean = dataBean;
		this.projectName = projectName;
		this.columnOptions = columnOptions;
		this.mode = mode;
		this.showRowMajorCheck = showRowMajorCheck;
		this.currentPath = currentPath;
		this.includeOffOption = includeOffOption;
		this.repeatedComboValuesStart = repeatedComboValuesStart;
		this.modeSwitchIndex = modeSwitchIndex;
		this.setFilter = setFilter;
	
		// Order matters. initializeControls reads the sourceCombo and cTable built by
		// createPartControl, and listeners are attached last so the initial setup fires no
		// handler.
		createPartControl();
		initializeControls();
		addListeners();
	}

	/** 
	 * Create the part's controls.  
	 * The class structure contains:
	 * <pre>   
	 * DataBindingForm
	 * combo (default) // latest in combo hist. & selected
	 * newSourceButton // opens DataNewWizard
	 * cTable   // CTable, works directly on ndx file for  
	 *             columns,rows,sort order, etc.)
	 * </pre>                   
	 */
	protected void createPartControl()
	{
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;	
		layout.marginWidth  = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 6; 
		setLayout( layout );

		GridData griddata = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
		setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL ) );

		Composite top = new Composite( this, SWT.NONE );
		GridLayout gridLayout = new GridLayout( 3, false );
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.horizontalSpacing = 12; 
		top.setLayout( gridLayout );
		// The source row asks for a preferred width of 400 pixels.
		griddata.widthHint = 400;
		top.setLayoutData( griddata );
		
		Composite firstPart = new Composite( top, SWT.NONE );
		GridLayout layout0 = new GridLayout();
		layout0.numColumns = 2;	
		layout0.marginWidth  = 0;
		layout0.marginHeight = 0;
		layout0.horizontalSpacing = 3;
		firstPart.setLayout( layout0 );
		GridData griddata0 = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER );
		griddata0.grabExcessHorizontalSpace = true; 
		firstPart.setLayoutData( griddata0 );

		Label label = new Label( firstPart, SWT.NONE );
		label.setText(DesignerResources.getString( "DataBindingForm.sourceLabel.label" ));
		GridData gdata = new GridData( GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER );
		label.setLayoutData( gdata );

		sourceCombo = new NDXCombo( firstPart, SWT.CENTER, projectName, includeOffOption, currentPath );
		GridData combogdata = new GridData( GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER );
		combogdata.grabExcessHorizontalSpace = true;
		sourceCombo.setLayoutData( combogdata );

		newSourceButton = new Button( top, SWT.PUSH );
		newSourceButton.setText(DesignerResources.getString( "DataBindingForm.newSourceButton.label" ));
		  GridData bgdata  = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER );
		  newSourceButton.setLayoutData( bgdata );
		// The table is a child of this form, not of top, so the one-column layout places it below
		// the source row. It starts from the bean's path, which is null when no bean was given.
		cTable = new CTable( this, SWT.CENTER, projectName, getNDXFile(), true, 
		columnOptions, mode, repeatedComboValuesStart, showRowMajorCheck,currentPath);
		
		if(setFilter == CHARTS_FILTERS){
			cTable.setFilterParameters(
					DesignerResources.getString("AbstractDataBindingComponent.ChartDataFilterReset"),
					DesignerResources.getString("AbstractDataBindingComponent.ChartDataFilterSelectRows"),
					DesignerResources.getString("AbstractDataBindingComponent.ChartDataFilterDeselectRows"),
					DesignerResources.getString("AbstractDataBindingComponent.ChartDataFilterSelectColumns") ,
					DesignerResources.getString("AbstractDataBindingComponent.ChartDataFilterDeselectColumns") ,
					DesignerResources.getString("AbstractDataBindingComponent.ChartDataFilterDefault"));
			}

		if(setFilter == TABLE_FILTERS){
			cTable.setFilterParameters(
					DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterReset"),					
					DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterSelectRows"),
					DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterDeselectRows"),
					DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterSelectColumns") ,
					DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterDeselectColumns") ,
					DesignerResources.getString("AbstractDataBindingComponent.TableDataFilterDefault"));
		}
			
		griddata = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
		griddata.grabExcessHorizontalSpace = true; 
		griddata.grabExcessVerticalSpace = true; 

		cTable.setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL ) );
	
		// Set after construction, since the CTable constructor does not take this index.
		cTable.setModeSwitchIndex(modeSwitchIndex);
	}
	
	/**
	 * Initialize the controls for the DataBindingForm   
	 */
	protected void initializeControls(){
		// Suppresses this form's own event handling while the combo text and table filters are set
		// here. It is re-enabled at the end.
		setNotify( false ); 
		// With no bean, or a bean without a path, the combo shows the off entry and the table is
		// disabled.
		if( getNDXFile() == null ){
			sourceCombo.setText( NDXCombo.OFF );
			cTable.setEnabled( false ); 
		}
		else{
			sourceCombo.setText( getNDXFile() );
			cTable.setEnabled( true );
		}
		if( dataBean != null ) { 
			Hashtable ndsParams = dataBean.getNdsParams();
			if( ndsParams.get( "columnFilter" ) != null )
				cTable.setColumnFilter( (String)ndsParams.get( "columnFilter" ), false );
			if( ndsParams.get( "rowFilter" ) != null )
				cTable.setRowFilter( (String)ndsParams.get( "rowFilter" ), false );
			if ( ndsParams.get( "orderBy" )  != null )
				cTable.setRowMajor  ( ((String)ndsParams.get( "orderBy"  )).equals( "ROW" ));  
			cTable.setNDXFile( getNDXFile(), false );
			cTable.refreshControls();
		}
		// Runs whether or not a bean is present.
		cTable.verifyAllAreChecked();
		setNotify( true ); 
	}

	/**
	 * 
	 * @param bool
	 */
	protected void setRowMajor( boolean bool ){
	  cTable.setRowMajor( bool );
	}

	public void refreshControls(){
		initializeControls();
	}

	/**
	 * Replaces the bean and re-runs the full initialization, including the notify suppression.
	 */
	public void refreshControls( NFNDSBean dataBean){
		this.dataBean = dataBean;
		initializeControls();
	}

	/**
	 * Add the listeners.
	 * If subclasses override, they must call super.
	 */		
	protected void addListeners()
	{ 
		cTable.addListener(       SWT.Modify, this);
		sourceCombo.addListener(  SWT.Modify, this );
		newSourceButton.addListener( SWT.Selection, this );
		addListener(    SWT.Dispose, this );
	}
	
	/**
	 * Get the ndxfile name that is currently selected...
	 * 
	 * @return String ndxFile
	 */
	public String getNDXFile(){
       if (dataBean == null)
         return null;
       return dataBean.getNdsPath();	
	}

	/**
	 * 
	 * @param labelName
	 */
	public void setLabelName( String labelName ){
		this.labelName = labelName;
	}

	/**
	 * 
	 * @return String labelName
	 */
	public String getLabelName(){
		return labelName ;
	}

	/**
	 * Handle the event...
	 * 
	 * @param event Event
	 */
	public void handleEvent( Event event ){ 
		// While notify is off, events from the combo, the table, the button and the dispose event
		// are all ignored.
		if( !notify ) return;
		Widget w = event.widget; 
		 if( w == sourceCombo ){
			 boolean sendEvent = true;
			 // Prevents re-entry while this handler changes the combo and table itself.
			 setNotify( false );
			 // Codes 1001 and 1003 change nothing here and are not forwarded.
			 if (event.detail == NDXCombo.NDX_CHANGED) {
				 sendEvent = false;
			 }
			 else  if (event.detail == NDXCombo.NDX_ADDED) {
				 sendEvent = false;
			 }				 
			 else if (event.detail == NDXCombo.NDX_REMOVED) {
				 // Code 1002 resets to the unbound state: the off text, an empty disabled table
				 // and no bean.
				 sendEvent = false;
				 sourceCombo.setText(OFF);
				 cTable.clear();
				 dataBean = null;
				 cTable.setEnabled( false );
				 dataHasChanged = false;
			 }
			 else if (event.detail == NDXCombo.NDX_CHANGED_CURRENT) {
				 // Code 1004 either reloads the table now or only records that data changed,
				 // leaving the reload to refreshData. It is never forwarded.
				 if(this.refreshDataOnChange){
					 dataHasChanged = false;
					 cTable.refreshData();
				 }
				 else{
					 dataHasChanged = true;
				 }
				 sendEvent = false;
			 }
			 else{
	   		 	// Any other code is treated as a source selection.
	   		 	if(sourceCombo.getText().equals(OFF)){
	             cTable.setNDXFile( sourceCombo.getText(), false );
	             cTable.clear();
	             dataBean = null;
	             cTable.setEnabled( false );
	   		 	}
	   		 	else{
	   		 		cTable.setNDXFile( sourceCombo.getText(), true );
	   		 		// Blank filters are stored as "undefined", which dataIsSelected treats as no
	   		 		// selection. A freshly chosen source is therefore not reported until filters
	   		 		// are chosen.
	   		 		if (getRowFilter().trim().length() == 0)
	   		 			setRowFilter("undefined");
	   		 		if (getColumnFilter().trim().length() == 0)
	   		 			setColumnFilter("undefined");
	   		 		// A bean is created on the first selection so the path and filters have
	   		 		// somewhere to be stored.
	   		 		if (dataBean == null)
	   		 			dataBean = new NFNDSBean();
	   		 		dataBean.setNdsPath( sourceCombo.getText() );
	   		 		cTable.setEnabled( true );
	   		 	}
	   		 	
			 }
		   	 // Does nothing when there is no bean, as after switching to off.
		   	 setInfoFromTable(); 
			 setNotify( true );
			 // A disabled (unbound) table forwards the change unconditionally, so listeners learn
			 // the source was removed. A bound table forwards only once a full selection exists.
			 // Codes 1001 to 1004 are never forwarded.
			 if (!cTable.getEnabled() && sendEvent)
			 	notifyOfModify( event );
			 else if( dataIsSelected() )
			 	if(sendEvent)
			 		notifyOfModify( event );
		 }
		 else if( w == cTable ){
		    // Table edits are always copied into the bean but forwarded only when a full selection
		    // exists.
		    setInfoFromTable();
			if( dataIsSelected() )
			 notifyOfModify( event );
		 }
		 else if( w == newSourceButton ){ 
		 		AbstractDesignerWizard wi = new DataNewWizard( projectName );  
		 		wi.init( null, null );   
		 		WizardDialog dialog = new WizardDialog( getShell(), wi );
		 		dialog.setPageSize( 540, 460 );  
		 		dialog.open();
	    		// Any return code other than cancel is treated as a finished wizard.
	    		if( dialog.getReturnCode() != Window.CANCEL ){
	    			// The new source name is the file name, a dot and the extension; "sales" and
	    			// "ndx" give "sales.ndx".
	    			String s = wi.getFileName() + "."+ wi.getExtension(); 
	    			sourceCombo.setText( s );  
					cTable.setNDXFile( s );  
					if (dataBean == null)
    		 			dataBean = new NFNDSBean();
					dataBean.setNdsPath( sourceCombo.getText() );
					cTable.setEnabled( true );
	    		}
		 }
		 else if( w == this ) disposeEvent( event );
	} 
	/**
	 * 
	 * @return true or false
	 */
	protected boolean dataIsSelected(){
		// Checks run in order: no table, then the override flag, then null, placeholder and blank
		// filters.
		if(cTable == null)
			return false;
		// informEvenIfNoData skips every filter check, so any state counts as selected.
		if(informEvenIfNoData)
			return true;
		String rowFilter = cTable.getRowFilter();
		String colFilter  = cTable.getColumnFilter();
		if(rowFilter == null || colFilter == null)
			return false;
		// "undefined" is the placeholder written by setRowFilter and setColumnFilter for blank
		// filters.
		if(rowFilter.equals("undefined")||colFilter.equals("undefined"))
			return false;
		if( rowFilter.trim().length() < 1 ) return false; 
		if( colFilter.trim().length() < 1 ) return false;   
		return true;
	}
	/**
	 * Set the info from the Table to the DataBeans.
	 */
	protected void setInfoFromTable(){
		// Without a bound source there is nothing to write to.
		if (dataBean == null)
			return;
		Hashtable ndsParams = dataBean.getNdsParams();
		ndsParams.put( "columnFilter", cTable.getColumnFilter() );
		ndsParams.put( "rowFilter",    cTable.getRowFilter() ); 
		// orderBy is always written as "ROW" or "COLUMN", the value initializeControls reads back.
		if( !cTable.getRowMajor() )
		   ndsParams.put( "orderBy", "COLUMN" );
		else
			ndsParams.put( "orderBy", "ROW" ); 
		// Runs after the filters are stored. It only adds a key and never removes one.
		addInformNoData(dataBean.getExprParam(),ndsParams);
		dataBean.setNdsParams( ndsParams ); 
	}

	/**
	 * Adds an indication to inform the user when no data matches
	 * a filter.
	 * @param exprParam String dpWherever || attributevalue(sys.colIdx...
	 * @param ndsParams Hashtable
	 */
	protected void addInformNoData(String exprParam, Hashtable ndsParams){
		// A null expression never adds the flag.
		if( exprParam == null ){
			return;
		}
		if( informNoDataParameters == null ){
			return;
		}
		// keep an existing informNoData value
		if(ndsParams.containsKey("informNoData")){
			return;
		}
		// The first pattern that matches the whole expression (matches, not find) sets the flag to
		// "true". Nothing here ever writes "false".
		for( int i = 0;i < informNoDataParameters.length;i++ ){
			// true if any of informNoDataParameters[i] match param, false implies match with none
			if(informNoDataParameters[i].matcher(exprParam).matches()){
				ndsParams.put("informNoData","true");
				break;
			}
		}		
	}

	/**
	 * 
	 * @return NFNDSBean dataBean;
	 */
	public NFNDSBean getDataBean(){
		return dataBean ;
	}
	
	/**
	 * 
	 * @param informEvenIfNoData boolean
	 */
	public void setInformEvenIfNotData(boolean informEvenIfNoData){
		this.informEvenIfNoData = informEvenIfNoData;
	}

	/**
	 * 
	 * @return dataHasChanged true or false
	 */
	public boolean getDataHasChanged(){
		return dataHasChanged;
	}
	
	/**
	 * Reloads the table and clears the pending-change flag set in handleEvent.
	 */
	public void refreshData(){
		cTable.refreshData();
		dataHasChanged = false;
	}

	/**
	 * @see branorel.designer.eclipse.widgets.CTable#getMode
	 * @return int CTable mode encoding
	 */
	public int getMode(){
		return cTable.getMode();
	}
	
	/**
	 * Sets the row filter; a null or blank filter becomes "undefined".
	 * 
	 * @param filter
	 */
	public void setRowFilter(String filter){
		if(filter == null || filter.trim().length() == 0)
			filter = "undefined";
		cTable.setRowFilter(filter,true);
	}
	
	/** 
	 * @return String rowFilter
	 */
	public String getRowFilter(){
		return cTable.getRowFilter();
	}
	
	/**
	 * Sets the column filter; a null or blank filter becomes "undefined".
	 * 
	 * @param filter
	 */
	public void setColumnFilter(String filter){
		if(filter == null || filter.trim().length() == 0)
			filter = "undefined";
		cTable.setColumnFilter(filter,true);
	}

	/**
	 * 
	 * @return String colFilter
	 */
	public String getColumnFilter(){
		return cTable.getColumnFilter();
	}
	
}
