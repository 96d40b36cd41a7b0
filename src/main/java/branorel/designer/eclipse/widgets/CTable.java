package branorel.designer.eclipse.widgets;

import chartworks.es.resources.DataFilter;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;

import org.apache.regexp.RE;
import org.eclipse.core.runtime.IPath;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Registered as the Listener for its own header widgets, scroll bars, buttons and filter fields,
 * and as the canvas PaintListener, so handleEvent dispatches on event.widget and paintControl
 * repaints the visible cells.
 */
public class CTable extends AbstractUIComponent implements Listener, PaintListener {

	/**
	 * Filter text written when no header is selected; verifyAllAreChecked treats it like an empty
	 * filter and clears every header of that kind.
	 */
	public static final String UNDEFINED = "undefined";		
	/**
	 * Values put into event.detail before notifyOfModify, so listeners can tell which part of the
	 * table changed.
	 */
	public static final int ORDER_CHANGE 			= 100;
	public static final int COLUMN_FILTER_CHANGE 	= 101;
	public static final int ROW_FILTER_CHANGE 		= 102;
	public static final int SINGLE_SELECT_CHANGE 	= 103;
	
	/**
	 * Column modes choose how determineColumnFilter encodes combo choices and how
	 * verifyAllAreChecked turns a filter back into combo settings; the single-select constructor
	 * sets MODE_SINGLE_SELECT, which removes the toolbar and filter fields.
	 */
	public static final int MODE_DEFAULT = -1;
	public static final int MODE_ORDERED = 0;
	public static final int MODE_REPEAT_NOT_SPECIFIED = 1;	
	public static final int MODE_REPEAT_SET = 2;	
	protected static final int MODE_SINGLE_SELECT = -2;

	protected static final int MIN_TEXT_WIDTH = 90;
	
	/**
	 * Read once at class load from the resources; a value that is not an integer makes
	 * Integer.parseInt throw during class initialization. Constructors that take no maxRows pass
	 * it as the row cap.
	 */
	protected static int MAX_ROWS =
		Integer.parseInt(DesignerResources.getString("CTable.ABS_MAX_ROWS"));
	
	/**
	 * Colors are static, shared by every instance, and passed to each new CellRenderer for normal
	 * and selected cells.
	 */
	protected static Color backgroundColor = 
		DesignerResources.getColor(
			"branorel.designer.eclipse.widgets.CTable.background");	

	protected static Color foregroundColor = 
		DesignerResources.getColor(
			"branorel.designer.eclipse.widgets.CTable.foreground");	

	protected static Color selectedBackgroundColor = 
		DesignerResources.getColor(
			"branorel.designer.eclipse.widgets.CTable.selectedBackground");	

	protected static Color selectedForegroundColor = 
		DesignerResources.getColor(
			"branorel.designer.eclipse.widgets.CTable.selectedForeground");	

    /**
     * Items for every column combo. The ordered and repeat-not-specified encodings skip index 0
     * and map combo index k, from 1 up, to a filter position.
     */
    protected String[] comboValues = new String[0];
    /**
     * Single-select state as parallel arrays: entry k of selectedValues is the text chosen in
     * column selectedColumns[k], a decimal index string, and replaceValues[k] is "true" or "false"
     * for that column's replace check.
     */
    protected String[] selectedValues = null;
    protected String[] selectedColumns = null;
    protected String[] replaceValues = null;
	/**
	 * First combo index whose values repeat in MODE_REPEAT_SET; -1 when not set.
	 */
	protected int repeatedComboValuesStart = -1;
	
	
	/**
	 * The first row is also passed to DataFilter as the label row. Null when no ndx file is set or
	 * after clear.
	 */
	protected Object[][] data = null; //raw data from the ndx file
	/**
	 * Number of rows actually shown: data.length capped at maxRows.
	 */
	protected int numRows = 0;
	protected int maxRows = MAX_ROWS;  //for situations where the number of rows is known and limited
	protected CTableColumn[] columns = null;
	protected CTableRowHeader[] rowHeaders = null;
	protected Button[] replaceChecks = null;
	protected String projectName = null;
	protected String currentNDXFile = null;	
	/**
	 * Passed to each CTableRowHeader; the single-select constructor sets it to false.
	 */
	protected boolean useRowHeaderChecks = true;
	/**
	 * Style from the last createPartControl call, reused when refreshData and clear rebuild the
	 * table.
	 */
	protected int holdStyle = 0;
	protected int mode = MODE_DEFAULT;
	/**
	 * Raised just before determineColumnFilter or determineRowFilter writes the filter text, so
	 * handleEvent swallows the resulting Modify instead of running verifyAllAreChecked on a filter
	 * that was built from the headers.
	 */
	protected boolean determinedCol = false;
	protected boolean determinedRow = false;
	/**
	 * True while this class changes header selections itself; handleEvent then ignores header
	 * Modify events, so they don't regenerate the filters being applied.
	 */
	protected boolean inVerify = false;
	
	//ui items
	protected boolean showRowMajorCheck = true;
	/**
	 * Receive filter Modify events and report them back with DelayedModifyListener.DELAYED_DETAIL;
	 * only those delayed events are passed on to outside listeners.
	 */
	protected DelayedModifyListener colListener = null;
	protected DelayedModifyListener rowListener = null;
	protected IPath currentPath = null;
	/**
	 * Combo index that setMode uses to switch between MODE_DEFAULT and MODE_REPEAT_NOT_SPECIFIED;
	 * -1 turns switching off.
	 */
	protected int modeSwitchIndex = -1;
	protected Composite tableComposite = null;
	protected Composite topComposite = null;
	protected Composite bottomComposite = null;
	protected Composite leftFilterComposite = null;
	protected Composite rightFilterComposite = null;
	protected Composite rightGridComposite = null;
	protected Composite leftGridComposite = null;
	protected Composite columnsComposite = null;
	protected Composite checksComposite = null;
	/**
	 * Canvas that paints all cells, sized to theColsSize by theRowsSize.
	 */
	protected Canvas tableGuts = null;
	protected ScrolledComposite scrollComp = null;
	protected Button rowMajorCheck = null;
	protected Button selectAllRowsButton = null;
	protected Button selectAllColumnsButton = null;
	protected Button deselectColumnsButton = null;
	protected Button deselectRowsButton = null;
	protected Button resetButton = null;
	protected Group filterGroup = null;
	protected Text colFilterText = null; 
	protected Text rowFilterText = null;
	protected Label blankItem = null;
	/**
	 * When checked, the column filter text holds header labels from the first data row instead of
	 * column indices.
	 */
	protected Button useTextDataFilter;
	
	//paint stuff
	protected int[] colSizes = null;
	protected int[] rowSizes = null;
	/**
	 * Sums of rowSizes and colSizes, giving the canvas size.
	 */
	protected int theRowsSize = 0;
	protected int theColsSize = 0;
	protected CellRenderer rend = null;
	protected final Point origin = new Point(0, 0);
	/**
	 * Extra pixels on each side of the viewport that drawTable also covers.
	 */
	protected static final int DRAW_BUFFER = 10;

	/**
	 * Filter strings written into the filter fields. The default is used by setNDXFile, clear and
	 * a null set*Filter argument; the others are used by the matching toolbar buttons.
	 * setFilterParameters replaces all six.
	 */
	public String dataFilterDefault = "0*";
	public String dataFilterSelectRows = "1*";
	public String dataFilterSelectColumns = "1*";
	public String dataFilterDeselectRows = "0";
	public String dataFilterDeselectColumns = "0";
	public String dataFilterReset = "0*";
	
	
	/**
	 * Passes the caller's style through Util.checkBits with the three alignment bits, then always
	 * adds SWT.BORDER.
	 */
	static int buildStyle(int style) {
		int newStyle = Util.checkBits(style, 
								SWT.CENTER,
								SWT.RIGHT,
								SWT.LEFT,
								0,
								0,
								0);
		return newStyle | SWT.BORDER;
	}
	
	/**
	 * Single-select constructor: no toolbar, filter fields, row-major check or row header checks,
	 * and no SWT.READ_ONLY in the header style. The saved selection arrays are written back into
	 * the combos and replace checks by initializeControls.
	 */
	public CTable(Composite parent, 
				  int style, 
				  String projectName, 
				  String currentNDXFile,
				  String[] comboValues,
				  String[] selectedValues,
				  String[] selectColumns,
				  String[] replaceValues,
				  IPath currentPath,
				  int maxRows) {		
		super(parent, SWT.NONE);
		this.comboValues = comboValues;
		this.showRowMajorCheck = false; //for single select
		this.currentNDXFile = currentNDXFile;
		this.projectName = projectName;
		this.useRowHeaderChecks = false;
		this.mode = MODE_SINGLE_SELECT;
		this.currentPath = currentPath;
		this.selectedValues = selectedValues;
		this.selectedColumns = selectColumns;
		this.replaceValues = replaceValues;
		this.maxRows = maxRows;
		
		// Data must be loaded before createPartControl, because createTableElements builds and
		// sizes the grid from it.
		this.data = getNDSData();
		createPartControl(buildStyle(style));
		this.colListener = new DelayedModifyListener(1000);
		this.rowListener = new DelayedModifyListener(1000);
		initializeControls();
		addListeners();
	}
	
	/**
	 * Defaults showRowMajorCheck to true.
	 */
	public CTable(Composite parent, 
				  int style, 
				  String projectName, 
				  String currentNDXFile, 
				  boolean useRowHeaderChecks,
				  String[] comboValues,
				  int mode,
				  IPath currentPath) {
		this(parent, style, projectName, currentNDXFile, 
			useRowHeaderChecks, comboValues, mode, true, currentPath);
	}
	/**
	 * Uses MAX_ROWS as the row cap.
	 */
	public CTable(Composite parent, 
				  int style, 
				  String projectName, 
				  String currentNDXFile, 
				  boolean useRowHeaderChecks,
				  String[] comboValues,
				  int mode,
				  boolean showRowMajorCheck,
				  IPath currentPath) {
		this(parent, style, projectName, currentNDXFile, 
			useRowHeaderChecks, comboValues, mode, showRowMajorCheck, currentPath, 
			MAX_ROWS);
	}
	/**
	 * Same as the full constructor, with MAX_ROWS as the row cap.
	 */
	public CTable(Composite parent, 
			  int style, 
			  String projectName, 
			  String currentNDXFile, 
			  boolean useRowHeaderChecks,
			  String[] comboValues,
			  int mode,
			  int repeatedValuesStart,
			  boolean showRowMajorCheck,
			  IPath currentPath) {
		this(parent, style, projectName, currentNDXFile, 
		useRowHeaderChecks, comboValues, mode, repeatedValuesStart,
		showRowMajorCheck, currentPath, MAX_ROWS);	
	}	
	
	/**
	 * Passes -1 as repeatedValuesStart, so no repeat start is set.
	 */
	public CTable(Composite parent, 
				  int style, 
				  String projectName, 
				  String currentNDXFile, 
				  boolean useRowHeaderChecks,
				  String[] comboValues,
				  int mode,
				  boolean showRowMajorCheck,
				  IPath currentPath,
				  int maxRows) {
		this(parent, style, projectName, currentNDXFile, 
		useRowHeaderChecks, comboValues, mode, -1,
		showRowMajorCheck, currentPath, maxRows);	
	}		
	
	/**
	 * Full constructor reached by every constructor except the single-select one. mode and
	 * repeatedValuesStart are used only when comboValues is not null; otherwise they stay
	 * MODE_DEFAULT and -1. The delayed listeners exist before initializeControls, which calls
	 * setDelay on colListener. SWT.READ_ONLY is added to the style passed to the header widgets.
	 */
	public CTable(Composite parent, 
				  int style, 
				  String projectName, 
				  String currentNDXFile, 
				  boolean useRowHeaderChecks,
				  String[] comboValues,
				  int mode,
				  int repeatedValuesStart,
				  boolean showRowMajorCheck,
				  IPath currentPath,
				  int maxRows) {		
		super(parent, SWT.NONE);
		this.comboValues = comboValues;
		if (comboValues != null) {
			this.mode = mode;
			this.repeatedComboValuesStart = repeatedValuesStart;
		}
		this.showRowMajorCheck = showRowMajorCheck;
		this.currentNDXFile = currentNDXFile;
		this.projectName = projectName;
		this.useRowHeaderChecks = useRowHeaderChecks;
		this.currentPath = currentPath;
		this.maxRows = maxRows;
		this.data = getNDSData();
		this.colListener = new DelayedModifyListener(1000);
		this.rowListener = new DelayedModifyListener(1000);			
		createPartControl(buildStyle(style) | SWT.READ_ONLY);
		initializeControls();
		addListeners();
	}
	
	@Override
	protected void createPartControl() {
		int style = SWT.CENTER | SWT.READ_ONLY;
		createPartControl(style);
	}

	/**
	 * Builds the widget tree top to bottom in a one-column layout: the button toolbar, the
	 * scrolled table, then the filter group. In single-select mode the toolbar and filter group
	 * are not built, so their fields stay null.
	 */
	protected void createPartControl(int style) {
		
		this.holdStyle = style;
		
		GridData data = null;
		GridLayout layout = null;
		
		//MAIN LAYOUT
		layout = new GridLayout();
		layout.numColumns = 1;
		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		if (mode != MODE_SINGLE_SELECT) {
			
			//ROW TOOLBAR AT TOP
			topComposite = new Composite(this,SWT.NONE);
			data = new GridData();
			topComposite.setLayoutData(data);
	
			layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			// One grid column per control keeps the toolbar on a single row; the sixth column
			// holds the optional row-major check.
			layout.numColumns = showRowMajorCheck ? 6 : 5;
			topComposite.setLayout(layout);
			
			deselectColumnsButton = new Button(topComposite, SWT.FLAT);
			deselectColumnsButton.setText(
				DesignerResources.getString("CTable.deselectColumnsButton.label"));
			data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			deselectColumnsButton.setLayoutData((data));		
					
			deselectRowsButton = new Button(topComposite, SWT.FLAT);
			deselectRowsButton.setText(
				DesignerResources.getString("CTable.deselectRowsButton.label"));
			data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			deselectRowsButton.setLayoutData((data));		
					
			selectAllRowsButton = new Button(topComposite, SWT.FLAT);
			selectAllRowsButton.setText(
				DesignerResources.getString("CTable.selectAllRowsButton.label"));
			data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			selectAllRowsButton.setLayoutData((data));		
			
			selectAllColumnsButton = new Button(topComposite, SWT.FLAT);
			selectAllColumnsButton.setText(
				DesignerResources.getString("CTable.selectAllColumnsButton.label"));
			data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			selectAllColumnsButton.setLayoutData((data));		
		
			resetButton = new Button(topComposite, SWT.FLAT);
			resetButton.setText(
				DesignerResources.getString("CTable.resetButton.label"));
			data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
			resetButton.setLayoutData((data));		
			
			if (showRowMajorCheck) {
				rowMajorCheck = new Button(topComposite, SWT.CHECK);
				rowMajorCheck.setText(
					DesignerResources.getString("CTable.rowMajorCheck.label"));
				rowMajorCheck.setSelection(false);
			}
		}
		
		//MAIN TABLE
		scrollComp = new ScrolledComposite(this, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		scrollComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrollComp.setLayout(new GridLayout());
		
		this.tableComposite = new Composite(this.scrollComp, SWT.NONE);		
		createTableElements(style);
		this.scrollComp.setContent(this.tableComposite);
		
		if (mode != MODE_SINGLE_SELECT) {
			//FILTER AT BOTTOM
			this.bottomComposite = new Composite(this, SWT.NONE);
			layout = new GridLayout();
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			this.bottomComposite.setLayout(new GridLayout());
			this.bottomComposite.setLayoutData(
				new GridData(GridData.FILL_HORIZONTAL));
						
			this.filterGroup = new Group(bottomComposite, SWT.NONE);
			this.filterGroup.setText(
				DesignerResources.getString("CTable.filterGroup.label"));
			
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginWidth = 0;
			layout.marginHeight = 0;
			this.filterGroup.setLayout(layout);
			data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
			data.grabExcessHorizontalSpace = true;
			this.filterGroup.setLayoutData(data);
	
			
			//LEFT FILTER
			leftFilterComposite = new Composite(this.filterGroup, SWT.NONE);
			
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginHeight = 0;
			this.leftFilterComposite.setLayout(layout);
			
			data = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_CENTER);
			data.grabExcessHorizontalSpace = true;
			leftFilterComposite.setLayoutData(data);
			
			Label l1 = new Label(this.leftFilterComposite, SWT.NONE);
			l1.setText(
				DesignerResources.getString("CTable.colFilterLabel.label"));
			l1.setLayoutData(
				new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
				
			this.colFilterText = 
				new Text(this.leftFilterComposite, SWT.BORDER | SWT.SINGLE);
			data = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_CENTER);
			data.grabExcessHorizontalSpace = true;
			data.minimumWidth = MIN_TEXT_WIDTH;
			this.colFilterText.setLayoutData(data);
			
			//RIGHT FILTER
			rightFilterComposite = new Composite(this.filterGroup, SWT.NONE);
			layout = new GridLayout();
			layout.numColumns = 2;
			layout.marginHeight = 0;
			this.rightFilterComposite.setLayout(layout);
			data = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_CENTER);
			data.grabExcessHorizontalSpace = true;
			this.rightFilterComposite.setLayoutData(data);
	
			Label l2 = new Label(this.rightFilterComposite, SWT.NONE);
			l2.setText(
				DesignerResources.getString("CTable.rowFilterLabel.label"));
			l2.setLayoutData(
				new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_CENTER));
				
			this.rowFilterText = 
				new Text(this.rightFilterComposite, SWT.BORDER | SWT.SINGLE);
			data = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_BEGINNING
				| GridData.VERTICAL_ALIGN_CENTER);
			data.grabExcessHorizontalSpace = true;
			data.minimumWidth = MIN_TEXT_WIDTH;
			this.rowFilterText.setLayoutData(data);

			// Third child of the two-column filter group, so the label-mode check sits on a second
			// row below the column filter.
			Composite cmp = new Composite(this.filterGroup, SWT.NONE);
			GridLayout layout1 = new GridLayout(2,false);
			layout1.marginHeight = 0;
			cmp.setLayout(layout1);
			
			this.useTextDataFilter = new Button(cmp,SWT.CHECK);
			this.useTextDataFilter.setText(
				DesignerResources.getString("FunctionsPage.useTextDataFilter.label"));
		
		}		
		this.layout(true);
	}
	
	@Override
	protected void initializeControls() {
		
		// Every row header is selected, so a cell is drawn selected wherever its column is
		// selected. Then the saved selectedColumns/selectedValues pairs are written back into the
		// combos and replace checks.
		if (mode == MODE_SINGLE_SELECT) {
			if (this.rowHeaders != null) {
				for (int i = 0;i < rowHeaders.length;i++) {
					rowHeaders[i].setSelection(true);	
				}
			}
			if (selectedColumns != null) {
				if (selectedValues != null) {
					for (int i = 0;i < selectedValues.length;i++) {
						// selectedColumns holds indices as strings. An index at or beyond the
						// current column count is skipped, as when the file now has fewer columns.
						int column = Integer.parseInt(selectedColumns[i]);						
						if (columns.length > column) {
							columns[column].setText(selectedValues[i]);
							// A missing replaceValues array leaves the check cleared.
							replaceChecks[column].setSelection(
								replaceValues != null 
								&& Boolean.valueOf(replaceValues[i]));
						}
					}
					//should be in sync - compute the remaining values for the other combos
					this.updateSingleSelectCombos(null);
				}
			}
		}
		
		if (mode != MODE_SINGLE_SELECT) {
			// The label-mode box is checked exactly when DataFilter finds literals in the current
			// column filter text.
			if (!DataFilter.hasLiterals(this.colFilterText.getText())) {
				this.useTextDataFilter.setSelection(false);
			} else {
				this.useTextDataFilter.setSelection(true);
			}
			this.colListener.setDelay(1000);
		}
	}
	
	@Override
	public void refreshControls() {
		this.initializeControls();
	}
	
	/**
	 * Optionally reloads data, then re-initializes with regular listeners detached, so the setText
	 * and setSelection calls in initializeControls don't reach handleEvent.
	 */
	public void refreshControls(boolean refreshData) {
		if (refreshData) {
			refreshData();
		}
		removeRegularListeners();
		refreshControls();
		addRegularListeners();
	}
	
	public void refreshData() {
		// Listeners come off before clearTableElements, because removeTableListeners walks the
		// header arrays that clearing disposes and sets to null.
		removeRegularListeners();
		clearTableElements();
		this.data = getNDSData();		
		createTableElements(holdStyle);
		// The rebuilt headers are matched to the current filter text while listeners are still
		// detached, then the canvas is painted once through a temporary GC that is disposed right
		// after.
		verifyAllAreChecked();
		addRegularListeners();
		if (tableGuts != null) {
			GC gc = new GC(tableGuts);
			drawTable(gc);
			gc.dispose();
		}
	}

	@Override
	protected void addListeners() {
		addRegularListeners();
		// The Dispose listener is added only here, not in addRegularListeners, so it survives
		// every remove/add cycle and lets handleEvent call disposeEvent.
		this.addListener(SWT.Dispose, this);
	}
	
	/**
	 * Redraws the visible cells through a new GC, disposed after use. Filter and header changes
	 * call it too, not just scroll bars.
	 */
	protected void handleScrollEvent(Event e) {
		if (tableGuts != null) {
			GC gc = new GC(tableGuts);
			drawTable(gc);
			gc.dispose();
		}
	}
	
	/**
	 * Attaches this to the header and replace-check widgets. It is kept separate so the async
	 * combo updates in updateSingleSelectCombos can detach only these while they rewrite items.
	 */
	protected void addTableListeners() {
		if (rowHeaders != null) {
			for (int i = 0; i < rowHeaders.length; i++) {
				rowHeaders[i].addListener(SWT.Modify, this);
			}
		}

		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				columns[i].addListener(SWT.Modify, this);
				columns[i].addListeners();
			}
		}
		
		if (replaceChecks != null) {
			for (int i = 0; i < replaceChecks.length; i++) {
				replaceChecks[i].addListener(SWT.Selection, this);
			}
		}
	}
	
	protected void removeTableListeners() {
		if (rowHeaders != null) {
			for (int i = 0; i < rowHeaders.length; i++) {
				rowHeaders[i].removeListener(SWT.Modify, this);
			}
		}

		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				columns[i].removeListener(SWT.Modify, this);
				columns[i].removeListeners();
			}
		}
		
		if (replaceChecks != null) {
			for (int i = 0; i < replaceChecks.length; i++) {
				replaceChecks[i].removeListener(SWT.Selection, this);
			}
		}
	}	
	
	/**
	 * Must mirror removeRegularListeners, because the two run in pairs around programmatic
	 * updates.
	 */
	protected void addRegularListeners() {
		
		if (tableGuts != null) {
			this.tableGuts.addPaintListener(this);
		}
		
		this.scrollComp.getHorizontalBar().addListener(SWT.Selection, this);
		this.scrollComp.getVerticalBar().addListener(SWT.Selection, this);
		
		addTableListeners();
		
		if (mode != MODE_SINGLE_SELECT) {
			
			//FILTERS
			this.colFilterText.addListener(SWT.Modify, this.colListener);
			this.colFilterText.addListener(SWT.Dispose, this.colListener);
			this.colFilterText.addListener(SWT.Modify, this);
			this.colListener.addListener(this);
	
			this.rowFilterText.addListener(SWT.Modify, this.rowListener);
			this.rowFilterText.addListener(SWT.Dispose, this.rowListener);
			this.rowFilterText.addListener(SWT.Modify, this);
			this.rowListener.addListener(this);
				
			//BUTTONS
			if (this.rowMajorCheck != null) {
				this.rowMajorCheck.addListener(SWT.Selection, this); 
			}
			
			this.resetButton.addListener(SWT.Selection, this); 		
			this.deselectColumnsButton.addListener(SWT.Selection, this); 
			this.deselectRowsButton.addListener(SWT.Selection, this); 
			this.selectAllRowsButton.addListener(SWT.Selection, this); 	
			this.selectAllColumnsButton.addListener(SWT.Selection, this); 		

			//DELAYED
			this.registerDelayedListener(this.rowFilterText, this.rowListener);
			this.registerDelayedListener(this.colFilterText, this.colListener);
			this.useTextDataFilter.addListener(SWT.Selection,this);
		}
	}	
	
	protected void removeRegularListeners() {
		
		if (tableGuts != null) {
			this.tableGuts.removePaintListener(this);
		}
		
		this.scrollComp.getHorizontalBar().removeListener(SWT.Selection, this);
		this.scrollComp.getVerticalBar().removeListener(SWT.Selection, this);

		removeTableListeners();

		if (mode != MODE_SINGLE_SELECT) {

			//FILTERS - remove delayed
			this.unRegisterDelayedListener(this.rowFilterText);
			this.unRegisterDelayedListener(this.colFilterText);			
			this.colFilterText.removeListener(SWT.Modify, this.colListener);	
			this.colFilterText.removeListener(SWT.Dispose, this.colListener);
			this.colFilterText.removeListener(SWT.Modify, this);		
			this.colListener.removeListener(this);
				
			this.rowFilterText.removeListener(SWT.Modify, this.rowListener);	
			this.rowFilterText.removeListener(SWT.Dispose, this.rowListener);
			this.rowFilterText.removeListener(SWT.Modify, this);
			this.rowListener.removeListener(this);
		
			//BUTTONS
			if (this.rowMajorCheck != null) {
				this.rowMajorCheck.removeListener(SWT.Selection, this); 
			}
			this.resetButton.removeListener(SWT.Selection, this); 
			this.deselectColumnsButton.removeListener(SWT.Selection, this); 
			this.deselectRowsButton.removeListener(SWT.Selection, this); 
			this.selectAllRowsButton.removeListener(SWT.Selection, this); 	
			this.selectAllColumnsButton.removeListener(SWT.Selection, this);
			this.useTextDataFilter.removeListener(SWT.Selection,this);
		}
	}		
	
	/**
	 * Returns null without an ndx file, which createTableElements treats as an empty table.
	 * Otherwise it asks DataRetrievalRunnable for the file's raw data, with output set to rawdata.
	 */
	protected Object[][] getNDSData() {
		if (this.currentNDXFile == null) {
			return null;
		} else {
			Hashtable params = new Hashtable();
			params.put("output", "rawdata");
			Object[][] data = 
				(new DataRetrievalRunnable(this.projectName, 
					createFileURL(), params, this.getShell())).retrieveData();
			return data;
		}
	}

	/**
	 * Builds a project-relative path from the folder of currentPath and the ndx name. If
	 * currentPath has a file extension its last segment is dropped. E.g. currentPath
	 * proj/dir/page.x and ndx data.ndx give /proj/dir/data.ndx, and an empty path gives /data.ndx.
	 * Callers only reach it with a non-null ndx name.
	 */
	protected String createFileURL() {
		String tempPath = "";
		if (this.currentPath.segmentCount() > 0) {
			if (this.currentPath.getFileExtension() != null) {
				tempPath = this.currentPath.removeLastSegments(1).toString();
			} else {
				tempPath = this.currentPath.toString();			
			}
		}
	
		//IPath doesn't put the "/" prefix on the path
		if (tempPath.length() > 0 && !tempPath.startsWith("/")) {
			tempPath = "/" + tempPath;
		}
	
		String theFile =
			(!this.currentNDXFile.startsWith("/") ? "/" : "") +
			this.currentNDXFile; 
		theFile = tempPath + theFile;
	
		return theFile;
	}
	
	/**
	 * Disposes the widgets built by createTableElements and sets their fields to null, so a
	 * rebuild starts from an empty tableComposite. Columns and row headers are disposed before the
	 * composites that hold them.
	 */
	protected void clearTableElements() {		
		if (this.columns != null) {
			for (int i = 0; i < columns.length; i++) {
				columns[i].dispose();
			}
			columns = null;
		}
		if (this.rowHeaders != null) {
			for (int i = 0; i < rowHeaders.length; i++) {
				rowHeaders[i].dispose();
			}
			rowHeaders = null;
		}
		if (this.columnsComposite != null) {
			this.columnsComposite.dispose();
			this.columnsComposite = null;
		}
		if (this.tableGuts != null) {
			this.tableGuts.dispose();
			this.tableGuts = null;
		}
		if (this.blankItem != null) {
			this.blankItem.dispose();
			this.blankItem = null;
		}
		if (this.leftGridComposite != null) {
			this.leftGridComposite.dispose();
			this.leftGridComposite = null;
		}
		if (this.rightGridComposite != null) {
			this.rightGridComposite.dispose();
			this.rightGridComposite = null;
		}
	}		
	
	/**
	 * Builds a two-column grid inside tableComposite. The left side holds a blank label as tall as
	 * the column header row, above the row headers. The right side holds the column combos, the
	 * painting canvas and, in single-select mode, a row of replace checks below the canvas. Every
	 * shown cell is measured with a GC on the canvas to size rows and columns, the sizes and their
	 * sums are stored, and the CellRenderer is created from them. With null data, tableComposite
	 * is only collapsed to zero size.
	 */
	protected void createTableElements(int parentStyle) {
		
		GridLayout tempLayout = null;
		GridData data = null;
		int rowHeight = 0;
		int rowSize = 0;
		boolean truncatedData = false;
		int numCols = 0;
		theRowsSize = 0;
		theColsSize = 0;
		
		Point tableSize = null;
		Point currentPoint = null;
		
		if (this.data != null) {
			
			//MAIN GRID LAYOUT
			tempLayout = new GridLayout();
			tempLayout.numColumns = 2;
			tempLayout.marginWidth = 0;
			tempLayout.marginHeight = 0;
			tempLayout.horizontalSpacing = 0;
			tempLayout.verticalSpacing = 0;
			this.tableComposite.setLayout(tempLayout);

			this.leftGridComposite = new Composite(this.tableComposite, SWT.NONE);
			tempLayout = new GridLayout();
			tempLayout.numColumns = 1;
			tempLayout.marginWidth = 0;
			tempLayout.marginHeight = 0;
			tempLayout.horizontalSpacing = 0;
			tempLayout.verticalSpacing = 0;
			this.leftGridComposite.setLayout(tempLayout);
			data = new GridData(GridData.FILL_VERTICAL | GridData.HORIZONTAL_ALIGN_BEGINNING);
			this.leftGridComposite.setLayoutData(data);
				
			this.rightGridComposite = new Composite(this.tableComposite, SWT.NONE);
			tempLayout = new GridLayout();
			tempLayout.numColumns = 1;
			tempLayout.marginWidth = 0;
			tempLayout.marginHeight = 0;
			tempLayout.horizontalSpacing = 0;
			tempLayout.verticalSpacing = 0;
			this.rightGridComposite.setLayout(tempLayout);
			data = new GridData(GridData.FILL_BOTH);
			this.rightGridComposite.setLayoutData(data);	
			
			//columns as header
			if (this.data != null && this.data.length != 0) {
				if (this.data[0] != null) {
					numCols = this.data[0].length;
				}
			}
			this.columnsComposite = new Composite(this.rightGridComposite, SWT.NONE);
			tempLayout = new GridLayout();
			tempLayout.numColumns = numCols;
			tempLayout.marginWidth = 0;
			tempLayout.marginHeight = 0;
			tempLayout.horizontalSpacing = 0;
			tempLayout.verticalSpacing = 0;
			this.columnsComposite.setLayout(tempLayout);
			data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);  
			this.columnsComposite.setLayoutData(data);  
			
			this.tableGuts = 
				new Canvas(this.rightGridComposite, 
						SWT.NO_REDRAW_RESIZE | SWT.NO_BACKGROUND | SWT.BORDER);
			
			// All text extents are measured with this canvas GC, which is disposed once sizing is
			// done.
			GC gc = new GC(this.tableGuts);								
				
			//the checkbox's row header for selection mode
			if (this.mode == MODE_SINGLE_SELECT) {
				this.checksComposite = new Composite(this.rightGridComposite, SWT.NONE);
				tempLayout = new GridLayout();
				tempLayout.numColumns = numCols;
				tempLayout.marginWidth = 0;
				tempLayout.marginHeight = 1;
				tempLayout.horizontalSpacing = 0;
				tempLayout.verticalSpacing = 0;
				this.checksComposite.setLayout(tempLayout);
				data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);  
				this.checksComposite.setLayoutData(data);  
			}		
			
			// Rows beyond maxRows are dropped; truncatedData triggers the status message further
			// down.
			this.numRows = this.data.length;
			this.numRows = Math.min(this.maxRows,this.numRows);
			truncatedData = this.numRows != this.data.length;
			
			rowHeaders = new CTableRowHeader[numRows];
			rowSizes = new int[numRows];		
			columns = new CTableColumn[numCols];
			colSizes = new int[numCols];
			if (this.mode == MODE_SINGLE_SELECT) {
				replaceChecks = new Button[numCols];	
			}
			
			//AUTO SIZE ROWS	
			blankItem = new Label(this.leftGridComposite, SWT.NONE);
			blankItem.setBackground(this.getBackground());
			
			// Each row height is the larger of the header's preferred height and the tallest cell
			// text plus vertical padding on both sides.
			for (int i = 0; i < numRows; i++) {
				CTableRowHeader item = 
					new CTableRowHeader(leftGridComposite, parentStyle, this.useRowHeaderChecks, i);
				rowHeight = item.computeSize(-1, -1, true).y;
				for (int j = 0; j < numCols; j++) {	
					if (this.data[i].length > j) {
						if (this.data[i][j] != null) { 
							rowHeight = 
								Math.max(rowHeight, 
									gc.textExtent(String.valueOf(this.data[i][j])).y + CellRenderer.CELL_PADDING_Y * 2);
						}
					}
				}
				data = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);		
				data.heightHint = rowHeight;
				// The header keeps that height as its hint, but the painted row size adds 2 pixels
				// for middle rows, 1 for the last row and none for the first, plus CELL_PADDING_Y.
				// E.g. a middle row measured at 20 gets heightHint 20 and a rowSizes entry of 22 +
				// CELL_PADDING_Y.
				if (i != 0) {
					if  (i == numRows - 1) {
						rowHeight++;
					} else {
						rowHeight +=2;
					}
				}
				rowSize = rowHeight + CellRenderer.CELL_PADDING_Y;
				item.setLayoutData(data);
				rowSizes[i] = rowSize;
				theRowsSize += rowSize; 
				rowHeaders[i] = item;
			}

			//columns as header
			if (this.data.length > 0) {
				if (this.data[0] != null) {
					for (int i = 0; i < numCols; i++) {
						CTableColumn item = 
							new CTableColumn(columnsComposite, parentStyle, comboValues, i);
						Button button = null;
						GridData checkData = null;
						if (this.mode == MODE_SINGLE_SELECT) {
							button = new Button(this.checksComposite, SWT.CHECK);
							button.setText("URL Replace");	
							checkData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);						
						}
						// Width is the widest of the combo, the replace check in single-select
						// mode, and each shown cell's text plus horizontal padding on both sides.
						int cellWidth = item.computeSize(-1, -1, true).x;						
						if (button != null) {
							cellWidth = 
								Math.max(cellWidth, 
										button.computeSize(-1, -1, true).x);
						}
						GridData colData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
						for (int j = 0; j < numRows; j++) {
							if (this.data[j].length > i) {
								if (this.data[j][i] != null) {
									cellWidth = 
										Math.max(cellWidth, 
												gc.textExtent(String.valueOf(this.data[j][i])).x + CellRenderer.CELL_PADDING_X * 2);
								}
							}
						}
						colData.widthHint = cellWidth;
						if (checkData != null) {
							checkData.widthHint = cellWidth;
						}
						// For the first column, the painted width gets +1 and the header hint gets
						// +3 over the measured width, with a 1 pixel indent. For the last column,
						// only the hint gets +1. E.g. a measured 50 paints 51 with hint 53 as the
						// first column, and paints 50 with hint 51 as the last. A single column
						// takes only the first-column case.
						if (i == 0) {
							cellWidth++;
							colData.horizontalIndent = 1;
							colData.widthHint = cellWidth + 2;	
							if (button != null) {
								checkData.horizontalIndent = 1;
								checkData.widthHint = cellWidth + 2;
							}						
						} else if (i == numCols - 1){
							colData.widthHint++;
							if (button != null) {
								checkData.widthHint = colData.widthHint + 1;
							}
						}
						item.setLayoutData(colData);

						colSizes[i] = cellWidth;
						theColsSize += cellWidth;
						columns[i] = item;	
						
						if (button != null) {
							button.setLayoutData(checkData);
							replaceChecks[i] = button;
						}
				}
			}	
		}  //end null check
			
			gc.dispose();
			
			// The blank label takes the header row's height, so each row header lines up with its
			// painted row.
			Point headerSize = columnsComposite.computeSize(-1, -1, true);

			data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			data.heightHint = headerSize.y;
			blankItem.setLayoutData(data);

			// The canvas gets both an explicit size and matching layout hints from the summed row
			// and column sizes.
			tableSize = new Point(theColsSize, theRowsSize);
			tableGuts.setSize(tableSize);
			data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			data.heightHint = theRowsSize;
			data.widthHint = theColsSize;
			tableGuts.setLayoutData(data);
	
			currentPoint = this.leftGridComposite.computeSize(-1, -1, true);

			//ENSURE SCROLLABILITY
			currentPoint = 
				new Point(currentPoint.x + tableSize.x,
					tableSize.y + headerSize.y);
		} else {
			currentPoint = new Point(0, 0);
		}
			
		this.tableComposite.layout(true);
		this.tableComposite.setSize(currentPoint);
		this.tableComposite.pack();
		
		// The truncation notice is shown only outside single-select mode.
		if (truncatedData && mode != MODE_SINGLE_SELECT) {
			EclipsePlugin.setStatusMessage(
				DesignerResources.format("CTable.limitedData",
					String.valueOf(this.maxRows)));
		}
		
		// Created from the size arrays this call just filled and the normalized style, so each
		// rebuild produces a new renderer.
		this.rend = 
			new CellRenderer(CTable.backgroundColor, CTable.foregroundColor, 
						CTable.selectedBackgroundColor, CTable.selectedForegroundColor,
						this.rowSizes, this.colSizes, CTable.buildStyle(parentStyle));
	}

	/**
	 * Dispatches on event.widget. Scroll-bar events only repaint. The if/else chain then handles
	 * the filter fields, label-mode box, toolbar buttons, column combos and replace checks, and
	 * row headers and the self-dispose are tested separately afterwards.
	 */
	@Override
	public void handleEvent(Event event) {
		
		Widget source = event.widget;
		if (source instanceof ScrollBar) {		
			this.handleScrollEvent(event);
		}
		
		if (source == this.colFilterText) {
			if (event.detail == DelayedModifyListener.DELAYED_DETAIL) {				
				//remember-- this change is coming from the listener, notify the
				//doc listeners
				event.detail = COLUMN_FILTER_CHANGE;
				this.notifyOfModify(event);
			} else if (this.determinedCol) {
				this.determinedCol = false;
			} else {
				//graphic handling
				this.verifyAllAreChecked();
				this.handleScrollEvent(event);
			}	
		} else if (source == this.useTextDataFilter) {
			useTextDataFilterTouched();
		} else 	if (source == this.rowFilterText) {
			if (event.detail == DelayedModifyListener.DELAYED_DETAIL) {				
				//remember-- this change is coming from the listener, notify the
				//doc listeners
				event.detail = ROW_FILTER_CHANGE;
				this.notifyOfModify(event);
			} else if (this.determinedRow) {
				this.determinedRow = false;
			} else {
				//graphic handling
				this.verifyAllAreChecked();
				this.handleScrollEvent(event);
			}	
		} else if (source == this.rowMajorCheck) {
			event.detail = ORDER_CHANGE;
			notifyOfModify(event);
		} else if (source == this.resetButton) {
			// The toolbar buttons write preset filters with internal true, so listeners stay
			// attached. The Modify events then sync the headers and, after the delay, notify
			// outside listeners as a typed filter would.
			this.setColumnFilter(
				this.dataFilterReset, true);
			this.setRowFilter(
				this.dataFilterReset, true);
		} else if (source == this.selectAllRowsButton) {
			this.setRowFilter(
				this.dataFilterSelectRows, true);
		} else if (source == this.deselectColumnsButton) {
			this.setColumnFilter(
				this.dataFilterDeselectColumns, true);
		} else if (source == this.deselectRowsButton) {
			this.setRowFilter(
				this.dataFilterDeselectRows, true);
		} else if (source == this.selectAllColumnsButton) {
			this.setColumnFilter(
				this.dataFilterSelectColumns, true);
		} else if (source instanceof CTableColumn 
				   && event.type == SWT.Modify) {				
			// inVerify is raised while verifyAllAreChecked changes combos itself; those events
			// must not rebuild the filter they came from.
			if (!this.inVerify) {
				this.handleScrollEvent(event);
				if (mode == MODE_SINGLE_SELECT) {
					//update the column/value pairs
					this.determineSelectValues();					
					//see if we need to make new selections
					this.updateSingleSelectCombos((CTableColumn) source);
					event.detail = SINGLE_SELECT_CHANGE;					
					this.notifyOfModify(event);
				} else {
					// determineColumnFilter runs before setMode, so the filter is encoded under
					// the mode in force before this change.
					this.determineColumnFilter();
					if (this.modeSwitchIndex > -1
						&& (mode == MODE_DEFAULT || mode == MODE_REPEAT_NOT_SPECIFIED)) {
						this.setMode();
					}
				}
			}
		} else if (source instanceof Button 
				   && event.type == SWT.Selection) {
			this.determineSelectReplaceValues();
			event.detail = SINGLE_SELECT_CHANGE;						
			this.notifyOfModify(event);
		}
		// Outside the chain above: a row header change repaints and rebuilds the row filter unless
		// verifyAllAreChecked caused it.
		if (source instanceof CTableRowHeader) {
			if (!this.inVerify) {
				this.handleScrollEvent(event);
				this.determineRowFilter();
			}
		} 
		if (source == this && event.type == SWT.Dispose) {
			this.disposeEvent(event);
		}
	}
	
	/**
	 * Finds the first row whose cumulative bottom edge reaches offset, then widens by roll (-1 for
	 * a start, +1 for an end) unless that row is the first or last. E.g. rowSizes {20,20,20,20}
	 * and offset 45 hit row 2, returning 1 with roll -1 and 3 with roll +1. An offset past the end
	 * returns the last row; an empty array returns -1.
	 */
	protected int getVisRow(int offset, int roll) {
		int tempInt = 0;		
		int start = this.rowSizes.length - 1;
		for (int i = 0; i < this.rowSizes.length; i++) {
			tempInt += this.rowSizes[i];
			if (tempInt >= offset) {
				start = 
					i == 0 ? 0 
					: (i == this.rowSizes.length - 1 ? i
					: i + roll);
				break;	
			}
		}
		return start;
	}
	
	/**
	 * Same search as getVisRow, over colSizes.
	 */
	protected int getVisColumn(int offset, int roll) {
		int tempInt = 0;		
		int start = this.colSizes.length - 1;
		for (int i = 0; i < this.colSizes.length; i++) {
			tempInt += this.colSizes[i];
			if (tempInt >= offset) {
				start = 
					i == 0 ? 0 
					: (i == this.colSizes.length - 1 ? i
					: i + roll);
				break;	
			}
		}
		return start;
	}
	
	/**
	 * Paints only the cells inside the scrolled viewport, padded by DRAW_BUFFER and one extra row
	 * and column on each side. The horizontal window runs from the scroll selection minus the
	 * buffer to the selection plus the client width plus the buffer: selection 100 and width 300
	 * give offsets 90 and 410. A cell is drawn selected only when both its column and its row
	 * header are selected.
	 */
	protected void drawTable(GC gc) {

		int start_row, end_row, start_col, end_col, end_point;
		ScrollBar sb = null;
		Rectangle rect = null;
		
		if (this.data != null) {
			
			sb = this.scrollComp.getHorizontalBar();
			rect = this.scrollComp.getClientArea();
			end_point = sb.getSelection() + rect.width;
	
			sb = this.scrollComp.getVerticalBar();
			end_row = sb.getSelection() + rect.height;
	
			//widths
			start_col = 
				this.getVisColumn(end_point - rect.width - DRAW_BUFFER, -1);
			end_col = this.getVisColumn(end_point + DRAW_BUFFER, 1);
	
			//row heights
			start_row = getVisRow(end_row - rect.height - DRAW_BUFFER, -1);
			end_row = getVisRow(end_row + DRAW_BUFFER, 1);
	
			// -1 comes from an empty colSizes or rowSizes, leaving nothing to draw.
			if (start_col < 0) {
				return;
			}
			if (start_row < 0) {
				return;
			}
	
			// end_row and end_col are inclusive bounds.
			for (int i = start_row; i < end_row + 1; i++) {
				if (this.data[i] != null) {
					for (int j = start_col; j < (end_col + 1) && j < this.data[i].length; j++) {
						rend.render(gc, String.valueOf(this.data[i][j]), 
								i, j, columns[j].getSelection() 
										&& rowHeaders[i].getSelection());
						
					}
				}
			}
		}
	}
	
	/**
	 * Uses the GC the paint event supplies; SWT owns it, so it is not disposed here.
	 */
	public void paintControl(PaintEvent e) {
		this.drawTable(e.gc);
	}
	
	/**
	 * Maps a column index to a combo index for the repeat modes by cycling, with the last combo
	 * value used wherever the remainder is zero. With 4 combo values outside MODE_REPEAT_SET,
	 * indices 0 to 4 map to 3,1,2,3,1. In MODE_REPEAT_SET with 6 values and
	 * repeatedComboValuesStart 3, indices 3 to 6 map to 5,1,2,5.
	 */
	protected int getRepeatedComboValue(int index) {
		if (mode == MODE_REPEAT_SET) {
			int temp = 
				(index - this.repeatedComboValuesStart) 
				% (this.comboValues.length - this.repeatedComboValuesStart);
			return temp > 0 ? temp : this.comboValues.length - 1; 
		} else {
			int temp = index % (this.comboValues.length - 1);
			return temp > 0 ? temp : this.comboValues.length - 1;
		}
	}
	
	/**
	 * With internal false, all regular listeners are detached around the change, so an outside
	 * caller sets the text without header syncing or notification. With internal true, the Modify
	 * event syncs the headers and reaches listeners. Null means dataFilterDefault, and nothing is
	 * written in single-select mode.
	 */
	public void setRowFilter(String filterStr, boolean internal) {
		if (!internal) {
			this.removeRegularListeners();
		}
		if (mode != MODE_SINGLE_SELECT) {
			if (filterStr == null) {
				this.rowFilterText.setText(this.dataFilterDefault);
			} else {
				this.rowFilterText.setText(filterStr);
			}
		}
		if (!internal) {
			this.addRegularListeners();
		}	
	}
	
	
	/**
	 * Null in single-select mode, which has no filter fields.
	 */
	public String getRowFilter() {
		if (mode == MODE_SINGLE_SELECT) {
			return null;
		} else {
			return this.rowFilterText.getText();
		}
	}
	
	/**
	 * Same contract as setRowFilter, for the column filter field.
	 */
	public void setColumnFilter(String filterStr, boolean internal) {
		if (!internal) {
			this.removeRegularListeners();
		}
		if (mode != MODE_SINGLE_SELECT) {
			if (filterStr == null) {
				this.colFilterText.setText(this.dataFilterDefault);
			} else {
				this.colFilterText.setText(filterStr);
			}
		}
		if (!internal) {
			this.addRegularListeners();
		}	
	}
	
	/**
	 * determineSelectValues and determineSelectReplaceValues replace these arrays instead of
	 * changing them in place.
	 */
	public String[] getSelectedValues() {
		return this.selectedValues;
	}
	
	public String[] getSelectedColumns() {
		return this.selectedColumns;
	}
	
	public String[] getReplaceValues() {
		return this.replaceValues;
	}
	
	
	public String getColumnFilter() {
		if (mode == MODE_SINGLE_SELECT) {
			return null;
		} else {
			return this.colFilterText.getText();
		}
	}
	
	public void setRowMajor(boolean rowMajor) {
		if (mode != MODE_SINGLE_SELECT && this.rowMajorCheck != null) {
			this.rowMajorCheck.setSelection(rowMajor);
		}	
	}
	
	/**
	 * False when no row-major check was built.
	 */
	public boolean getRowMajor() {
		return this.rowMajorCheck != null && this.rowMajorCheck.getSelection();
	}
	
	public String getNDXFile() {
		return this.currentNDXFile;
	}
	
	/**
	 * Reloads only when the name differs from the current one; that is always the case when there
	 * was no file before, and a null name also counts as different. When a file was already set,
	 * both filters are reset to dataFilterDefault with listeners attached, so the headers are
	 * resynced even if the name did not change.
	 */
	public void setNDXFile(String ndxFile) {
		boolean refresh = true;
		boolean oldFile = false;
		if (this.currentNDXFile != null) {
			oldFile = true;
			refresh = !this.currentNDXFile.equals(ndxFile);
		}
		this.setNDXFile(ndxFile, refresh);
		if (oldFile && mode != MODE_SINGLE_SELECT) {
			//set to defaults to avoid possible inconsistencies
			//between the filter and rows/columns
			this.setColumnFilter(this.dataFilterDefault, true);
			this.setRowFilter(this.dataFilterDefault, true);
		}
	}
	
	/**
	 * Stores the name; with refresh false, the table keeps showing the old data until refreshData
	 * runs.
	 */
	public void setNDXFile(String ndxFile, boolean refresh) {
		this.currentNDXFile = ndxFile;
		if (refresh) {
			this.refreshData();
		}
	}
	
	/**
	 * Empties the table with notifications switched off through setNotify. The filters are reset
	 * after the old widgets are cleared and before the empty rebuild; with data null,
	 * createTableElements collapses the grid to zero size.
	 */
	public void clear() {
		this.setNotify(false);
		clearTableElements();
		this.setColumnFilter(this.dataFilterDefault, true);
		this.setRowFilter(this.dataFilterDefault, true);
		this.data = null;
		this.createTableElements(holdStyle);
		this.setRowMajor(false);
		this.setNotify(true);
	}
	
	/**
	 * Encodes the selected row headers as a comma list. A run of rows becomes start-end and a
	 * single row its number, and a run reaching the last row ends with * in place of an end. E.g.
	 * six rows selected as yes,yes,no,yes,yes,yes give "0-1,3*", and two rows both selected give
	 * "0*"; a one-row table gives "0". No selection gives UNDEFINED.
	 */
	protected void determineRowFilter() {
		//make the filter
		String filterStr = "";
		int endval = -1;
		int startval = -2;		
		for (int i = 0; i < this.rowHeaders.length; i++) {
			if (this.rowHeaders[i].getSelection()) {
				if (endval == -1) {
					if (filterStr.length() > 0) {
						filterStr += ",";
					}
					filterStr += i;
					startval = i;
				}
				endval = i;
			} else {
				if (endval > 0) {
					if (startval != endval) {
						filterStr += "-" + endval;
					}
				}
				endval = -1;
			}
		}
		if (endval > 0) {
			filterStr += "*";
		}
		this.determinedRow = true;
		if (filterStr.length() == 0) {
			filterStr = UNDEFINED;
		}
		this.rowFilterText.setText(filterStr);
	}

	/**
	 * Rebuilds the single-select arrays in column order from the combos that report a selection,
	 * keeping all three arrays index-aligned.
	 */
	protected void determineSelectValues() {
		//make the new set
		Vector values = new Vector();
		Vector index = new Vector();
		for (int i = 0; i < this.columns.length; i++) {
			if (this.columns[i].getSelection()) {
				values.add(this.columns[i].getText());
				index.add(String.valueOf(i));
			}
		}

		this.selectedValues = 
			(String[]) values.toArray(
				new String[values.size()]);
		
		this.selectedColumns = 
			(String[]) index.toArray(
				new String[index.size()]);
		
		this.determineSelectReplaceValues();
	}
	
	/**
	 * Adds one "true" or "false" per selected column, in the same order as selectedColumns; it
	 * reads replaceChecks, which only single-select mode builds.
	 */
	protected void determineSelectReplaceValues() {
		//make the new set
		Vector replace = new Vector();
		for (int i = 0; i < this.columns.length; i++) {
			if (this.columns[i].getSelection()) {
				replace.add(String.valueOf(this.replaceChecks[i].getSelection()));
			}
		}

		this.replaceValues = 
			(String[]) replace.toArray(
				new String[replace.size()]);
		
	}
	
	/**
	 * Gives each combo other than source the combo values not chosen in any selected column, plus
	 * its own current value if its selection is non-empty. E.g. values A,B,C,D with column 0 on B,
	 * column 1 on D and column 2 unselected give A,B,C then A,C,D then A,C. Item changes run later
	 * through asyncExec on the current Display, so this must be called on the UI thread; each
	 * change detaches table listeners and restores the text captured now.
	 */
	protected void updateSingleSelectCombos(CTableColumn source) {
		
		this.inVerify = true;

		//get the textual values
		Vector selectedValues = new Vector();
		for (int i = 0; i < this.columns.length; i++) {
			if (this.columns[i].getSelection()) {
				selectedValues.add(this.columns[i].getText());
			}
		}
		
		//available are all the combo values except the selected
		Vector availableValues = new Vector();
		for (int j = 0; j < this.comboValues.length; j++) {
			if (!selectedValues.contains(this.comboValues[j])) {
				availableValues.add(this.comboValues[j]);
			}
		}
		final String[] availableItemsForDefault = (String[]) availableValues.toArray(new String[availableValues.size()]);
		// Sorted in natural String order, so every combo lists its free values the same way.
		Arrays.sort(availableItemsForDefault);
		
		for (int i = 0; i < this.columns.length; i++) {
			if (source == null || i != source.getColumnNumber()) {
				final int columnIndex = i;
				final String valueAtLastSelection = this.columns[i].getText();
				// Columns with no selection or empty text get only the free values.
				if (!this.columns[i].getSelection() || !(this.columns[i].getText().length() > 0)) {
					Display.getCurrent().asyncExec(new Runnable() {
						@Override
						public void run() { 							
							CTable.this.removeTableListeners();
							CTable.this.columns[columnIndex].setItems(availableItemsForDefault);
							CTable.this.columns[columnIndex].setText(valueAtLastSelection);
							CTable.this.addTableListeners();
						}
					});			
				} else {
					//catch the current value-- we need to add it to the list of "take" values
					final String[] itemsWithText = (String[]) availableValues.toArray(new String[availableValues.size() + 1]);
					itemsWithText[itemsWithText.length-1] = valueAtLastSelection;
					Arrays.sort(itemsWithText);
					Display.getCurrent().asyncExec(new Runnable() {
						@Override
						public void run() { 
							CTable.this.removeTableListeners();
							CTable.this.columns[columnIndex].setItems(itemsWithText);
							CTable.this.columns[columnIndex].setText(valueAtLastSelection);
							CTable.this.addTableListeners();
						}
					});					
				}
			}
		}
		// Only covers the synchronous part; the queued runnables rely on detaching listeners
		// instead.
		this.inVerify = false;
	}
	
	/**
	 * Switches to MODE_REPEAT_NOT_SPECIFIED as soon as any combo sits at modeSwitchIndex,
	 * otherwise back to MODE_DEFAULT.
	 */
	protected void setMode() {
		for (int i = 0;i < this.columns.length;i++) {
			if (this.columns[i].getSelectionIndex() == this.modeSwitchIndex) {
				this.mode = MODE_REPEAT_NOT_SPECIFIED;
				return;
			} 
		}
		this.mode = MODE_DEFAULT;
	}
	
	/**
	 * Turns the combo states into column filter text for the current mode, raises determinedCol so
	 * the resulting Modify is not fed back, and writes UNDEFINED for an empty result. When the
	 * label-mode box is checked, the index list is converted to header labels from the first data
	 * row.
	 */
	protected void determineColumnFilter() {

		StringBuffer filterStr = new StringBuffer();
		int startval = -2;
		int endval = -1;		

		switch (mode) {
			// One position per combo index from 1 up, holding the column that chose it, or the
			// last such column if several did. With 4 combo values and combos at indices 2,0,1,3
			// the filter is "2,0,3". An unused middle index leaves an empty field, as in "2,,3",
			// while unused leading indices add nothing.
			case MODE_ORDERED : {
				String value = null;
				for (int i = 1;i < this.comboValues.length; i++) {
					value = null;
					for (int j = 0;j < this.columns.length;j++) {
						if (this.columns[j].getSelectionIndex() == i) {
							value = String.valueOf(j);
						}
					}
					
					if (filterStr.length() > 0) {
						filterStr.append(",");
					}
					if (value != null) {
						filterStr.append(value);
					}
				}				
				break;
			}			
			// Groups columns by combo index, ignoring index 0, and emits round by round one column
			// per group, repeating a group's previous column once that group runs out. With three
			// combo values and combos at indices 1,2,1,0, the groups are {0,2} and {1}, giving
			// "0,1,2,1".
			case MODE_REPEAT_NOT_SPECIFIED : {
				Vector ordered[] = new Vector[this.comboValues.length - 1];
				for (int i = 0;i < ordered.length;i++) {
					ordered[i] = new Vector();	
				}
				for (int i = 0;i < this.columns.length;i++) {					
					if (this.columns[i].getSelectionIndex() > 0) {
						ordered[this.columns[i].getSelectionIndex() - 1].add(String.valueOf(i));
					}
				}
				int max = 0;
				for (int i = 0;i < ordered.length;i++) {
					max = Math.max(max,ordered[i].size());
				}
				String[] last = new String[ordered.length];
				for (int i = 0;i < max;i++) {
					for (int j = 0;j < ordered.length;j++) {
						if (filterStr.length() > 0) {
							filterStr.append(",");
						}
						try {
							if (ordered[j].size() > i
								&& ordered[j].elementAt(i) != null) {
								filterStr.append(ordered[j].elementAt(i));
								//keep the last value around for this column for repeating
								//columns that aren't specified in order
								last[j] = String.valueOf(ordered[j].elementAt(i));
							} else {
								filterStr.append(last[j]);
							}
						} catch (ArrayIndexOutOfBoundsException a) {}
					}
				}			
				break;
			}
			// Combo values before repeatedComboValuesStart are matched by text and emitted once
			// each in combo order; index 0 is skipped when it equals the off label. The rest is
			// encoded as in MODE_REPEAT_NOT_SPECIFIED, with groups counted from
			// repeatedComboValuesStart.
			case MODE_REPEAT_SET : {

				String value = null;
				
				//get the ones that have less than the start for comboValuesRepeatStart
				int comboStart = 
					this.comboValues[0].equals(DesignerResources.getString("CTableColumn.off")) ? 1 : 0;
				for (int i = comboStart;i < this.repeatedComboValuesStart; i++) {
					value = null;
					for (int j = 0;j < this.columns.length;j++) {
						if (this.columns[j].getText().equals(this.comboValues[i])) {
							value = String.valueOf(j);
						}
					}
					
					if (filterStr.length() > 0) {
						filterStr.append(",");
					}
					if (value != null) {
						filterStr.append(value);
					}
				}
				
				Vector ordered[] = new Vector[this.comboValues.length - this.repeatedComboValuesStart];
				for (int i = 0;i < ordered.length;i++) {
					ordered[i] = new Vector();	
				}
				for (int i = 0;i < this.columns.length;i++) {					
					if (this.columns[i].getSelectionIndex() >= this.repeatedComboValuesStart) {
						ordered[this.columns[i].getSelectionIndex() - this.repeatedComboValuesStart].add(String.valueOf(i));
					}
				}
				int max = 0;
				for (int i = 0;i < ordered.length;i++) {
					max = Math.max(max,ordered[i].size());
				}
				String[] last = new String[ordered.length];
				for (int i = 0;i < max;i++) {
					for (int j = 0;j < ordered.length;j++) {
						if (filterStr.length() > 0) {
							filterStr.append(",");
						}
						try {
							if (ordered[j].size() > i
								&& ordered[j].elementAt(i) != null) {
								filterStr.append(ordered[j].elementAt(i));
								//keep the last value around for this column for repeating
								//columns that aren't specified in order
								last[j] = String.valueOf(ordered[j].elementAt(i));
							} else {
								filterStr.append(last[j]);
							}
						} catch (ArrayIndexOutOfBoundsException a) {}
					}
				}			
				break;
			}
			// Same run encoding as determineRowFilter, applied to the combos that report a
			// selection.
			default : {
				for (int i = 0; i < this.columns.length; i++) {
					if (this.columns[i].getSelection()) {
						if (endval == -1) {
							if (filterStr.length() > 0) {
								filterStr.append(",");
							}
							filterStr.append(i);
							startval = i;
						}
						endval = i;
					} else {
						if (endval > 0) {
							if (startval != endval) {
								filterStr.append("-");
								filterStr.append(endval);
							}
						}
						endval = -1;
					}
				}
	
				if (endval > 0) {
					filterStr.append("*");
				}
			}
		}
		
		this.determinedCol = true;
		if (filterStr.length() == 0) {
			filterStr.append(UNDEFINED);
		}
		this.colFilterText.setText(
			this.useTextDataFilter.getSelection() 
			? (new DataFilter("",filterStr.toString())).indicesToHeader(data[0])
			: filterStr.toString());
	}
	
	/**
	 * Outside single-select mode this also toggles the filter fields, row-major check and row
	 * headers; the column combos always follow, then the composite itself.
	 */
	@Override
	public void setEnabled(boolean value) {
		
		if (mode != MODE_SINGLE_SELECT) {
			this.colFilterText.setEnabled(value);
			this.rowFilterText.setEnabled(value);
			if (this.rowMajorCheck != null) {
				this.rowMajorCheck.setEnabled(value);
			}
			if (this.rowHeaders != null) {
				for (int i = 0; i < this.rowHeaders.length; i++) {
					this.rowHeaders[i].setEnabled(value);
				}
			}
		}
		if (this.columns != null) {
			for (int i = 0; i < this.columns.length; i++) {
				this.columns[i].setEnabled(value);
			}
		}
			
		super.setEnabled(value);
	}	
	
	/**
	 * Applies the filter texts to the headers: columns and rows that pass are selected or given
	 * combo values, and the others are cleared. inVerify is raised so handleEvent ignores the
	 * Modify events these changes fire, and it is lowered at the end. Nothing happens without an
	 * ndx file. An empty or UNDEFINED filter, or a file not found in the project, clears every
	 * header of that kind.
	 */
	public void verifyAllAreChecked() {

		this.inVerify = true;
		//this won't perform the filter test if it doesn't have to
		if (this.currentNDXFile == null) {
			return;
		}

		boolean fileExists = 
			Util.doesFileExistInProject(this.projectName, this.createFileURL());

		if (this.columns != null) {
			if (this.colFilterText.getText().length() == 0
				|| this.colFilterText.getText().equals(CTable.UNDEFINED)
				|| !fileExists) {
				for (int i = 0; i < this.columns.length; i++) {
					if (this.columns[i].getSelection()) {
						this.columns[i].setSelection(false);
					}
				}
			} else {
				try {
					// Built before the mode branch, so in MODE_ORDERED too, a filter that
					// DataFilter rejects by throwing goes to the catch. An exception there is
					// printed and ends only the column part; rows are still processed.
					DataFilter filter = 
						new DataFilter(
							this.colFilterText.getText(), 
							this.columns.length,
							this.data[0]);
					boolean fails = false;
					
					// Resets every combo to comboValues[0], then reads the filter from its first
					// non-empty entry. The k-th entry names a column that gets comboValues[k+1];
					// empty or non-numeric entries are skipped but still count. "2,,3" puts
					// comboValues[1] on column 2 and comboValues[3] on column 3, matching the
					// ordered example in determineColumnFilter.
					if (this.mode == MODE_ORDERED) {
						for (int i = 0;i < this.columns.length;i++) {
							columns[i].setText(comboValues[0]);
						}
						String theFilter = this.colFilterText.getText();
						RE regexp = new RE(",");
						String[] columnsAsArray = regexp.split(theFilter);
						//beginning index in the comboValues
						int j = 0;
						for (j = 0;j < columnsAsArray.length;j++) {
							if (columnsAsArray[j].length() > 0) {
								break;
							}
						}
						int val = -1;
						for (int i = j;i < columnsAsArray.length;i++) {
							val = -1;
							try {
								val = Integer.parseInt(columnsAsArray[i]);
							} catch (NumberFormatException n) {}
							if (val != -1) {
								if (!columns[val].getText().equals(comboValues[i - j + 1])) {
									columns[val].setText(comboValues[i - j + 1]);
								}
							}
						}
					} else {
						for (int i = 0;i < this.columns.length;i++) {
							
							//check it
							fails = !filter.testFilter(i);
							if (!fails) {
								// Passing columns in the repeat modes get the combo value their
								// position implies. In MODE_REPEAT_SET, columns before
								// repeatedComboValuesStart take comboValues[i+1]; every other case
								// comes from getRepeatedComboValue.
								if (this.mode == MODE_REPEAT_NOT_SPECIFIED
									|| this.mode == MODE_REPEAT_SET) {
									String tester = null;
									if (this.mode == MODE_REPEAT_NOT_SPECIFIED) {
										tester = this.comboValues[getRepeatedComboValue(i)];
									} else if (this.mode == MODE_REPEAT_SET)  {
										if (i < this.repeatedComboValuesStart) {
											tester = this.comboValues[i + 1];
										} else {
											tester = this.comboValues[getRepeatedComboValue(i)];
										}
									}
									// Only a column whose state differs is touched.
									if (!this.columns[i].getText().equals(tester)) {
										this.columns[i].setText(tester);
									}
								} else {
									if (!this.columns[i].getSelection()) {
										// In the default mode, a passing column is selected, or
										// set to combo index 2 when modeSwitchIndex is 1.
										if (this.modeSwitchIndex == 1) {
											this.columns[i].setSelectionIndex(2);
										} else {
											this.columns[i].setSelection(true);
										}
									}
								}
							} else {
								if (this.columns[i].getSelection()) {
									this.columns[i].setSelection(false);
								}
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Invalid Column Filter (" + e.getMessage() + ")");
				}
			}
		}

		//rows
		if (this.rowHeaders != null) {
			if (this.rowFilterText.getText().length() == 0 
				|| this.rowFilterText.getText().equals(CTable.UNDEFINED) 
				|| !fileExists) {
				//turn all off
				for (int i = 0; i < this.rowHeaders.length; i++) {
					if (this.rowHeaders[i].getSelection()) {
						this.rowHeaders[i].setSelection(false);
					}
				}
			} else {
				try {
					// Rows use the same DataFilter test with the row count as the range; they are
					// only selected or cleared.
					DataFilter filter = 
						new DataFilter(
							this.rowFilterText.getText(), 
							this.rowHeaders.length,
							this.data[0]);
					boolean fails;
					for (int i = 0;i < this.rowHeaders.length;i++) {
						//check it
						fails = !filter.testFilter(i);
						if (!fails) {
							if (!rowHeaders[i].getSelection()) {
								rowHeaders[i].setSelection(true);
							}
						} else {						
							if (rowHeaders[i].getSelection()) {
								rowHeaders[i].setSelection(false);
							}
						}
					}
				} catch (Exception e) {
					System.out.println("Invalid Row Filter (" + e.getMessage() + ")");
				}
			}
		}
		this.inVerify = false;
	}

	public void setModeSwitchIndex(int index) {
		this.modeSwitchIndex = index;
	}
	
	public int getMode() {
		return this.mode;
	}
	
	/**
	 * The parameter order (reset, select rows, deselect rows, select columns, deselect columns,
	 * default) differs from the field order. Both filter fields are then set to the new default
	 * with listeners detached, so headers are not resynced and nothing is notified.
	 */
	public void setFilterParameters(String aReset,
										String aSelectRows,
										String aDeselectRows,
										String aSelectColumns,
										String aDeselectColumns,
										String aDefault) {
	  this.dataFilterDefault = aDefault;
	  this.dataFilterDeselectColumns = aDeselectColumns;
	  this.dataFilterSelectColumns = aSelectColumns;
	  this.dataFilterSelectRows = aSelectRows;
	  this.dataFilterDeselectRows = aDeselectRows;
	  this.dataFilterReset = aReset;
	  this.setRowFilter(aDefault, false);
	  this.setColumnFilter(aDefault, false);
	}
	
	/**
	 * Rewrites the column filter between index form and header-label form, using the first data
	 * row as labels and depending on the new check state. The setText then takes the normal filter
	 * Modify path. data must be loaded, since data[0] is read.
	 */
	protected void useTextDataFilterTouched() {
		this.colListener.setDelay(1000);
		Object[] labels = this.data[0];
		DataFilter df = new DataFilter(this.rowFilterText.getText(),this.colFilterText.getText());
		if (this.useTextDataFilter.getSelection()) {
			this.colFilterText.setText(df.indicesToHeader(labels));
		} else {
			this.colFilterText.setText(df.headerToIndices(labels));
		}		
	}
}
