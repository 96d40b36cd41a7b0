/*
 * Builds a two-column style panel: a single-selection tree of style categories on the left and, on
 * the right, a vertically scrolling area whose StackLayout shows one style editor panel at a time.
 * The constructor only stores the parent and the two files, so init must run before any other
 * method; it builds the widgets and calls createStyleEditors, which gives each editor
 * contentComposite and both files and makes the background editor current. widgetSelected maps the
 * chosen tree item to an editor, raises its panel, recomputes the scroll size through
 * resizeControl and swaps show/hide between the old and new editor. updateEditor asks every
 * created editor to reload its values.
 */
package branorel.designer.eclipse.editors.styles;

import branorel.designer.eclipse.editors.DesignerEditorFile;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * This class creates the tree of style types.
 * When a style item is selected the corresponding style
 * editor for that item is shown in the panel to the right.
 */
public class StyleEditor implements TreeListener, ControlListener, SelectionListener {
	
	/**
	 * Parent handed to the constructor; init gives mainComposite GridData, so this parent is
	 * expected to use a GridLayout.
	 */
	private Composite parentComposite;
	/**
	 * Right-hand column; only vertical scrolling, and its minimum content size is recomputed by
	 * resizeControl.
	 */
	private ScrolledComposite scrolledComposite;
	private Composite mainComposite;
	/**
	 * Content of scrolledComposite and the common parent of every editor panel, laid out by
	 * stackLayout.
	 */
	private Composite contentComposite;
	/**
	 * Shows only topControl, which is always set to the editor panel of currentEditor.
	 */
	private StackLayout stackLayout;
	
	// style tree items
	private TreeItem colorListItem;
	/**
	 * Tree items are compared by reference in widgetSelected, so a new style needs a field here,
	 * creation and a label in init, and a branch there.
	 */
	private TreeItem textBoxItem;
	private TreeItem simpleTextBoxItem;
	private TreeItem titleTextBoxItem;
	private TreeItem backgroundItem;
	private TreeItem lineItem;
	private TreeItem arrowLineItem;
	private TreeItem dataItem;
	private TreeItem fillItem;
	private TreeItem patternListItem;
	private TreeItem numericFormatItem;
	private TreeItem gridItem;
	private TreeItem tableItem;
	private TreeItem tableCellItem;
	private TreeItem tableGroupItem;

	/**
	 * First root of the tree; its chart style items are created as its children in init.
	 */
	private TreeItem chartItem;

	// page styles
	private TreeItem pageBackgroundItem = null;
	/**
	 * Second-level root for page styles; selecting the group itself opens the page background
	 * editor.
	 */
	private TreeItem pageGroupItem = null;

	// panel styles
	private TreeItem tabbedFrameItem = null;
	private TreeItem formValuesItem = null;

	private TreeItem dropShadowItem = null;
	private TreeItem barCornersItem;
	private TreeItem barHighlightsItem = null;
	private TreeItem pieHighlightsItem;
	private TreeItem circularEdgeHighlightsItem;
	private TreeItem spotlightsItem = null;
	private TreeItem legendHighlightsItem = null;
	private TreeItem dwellHighlightsItem = null;
	
	// the style editor panels
	private BackgroundStyleEditor backgroundEditor;
	/**
	 * Declared as TextBoxStyleEditor but assigned an AxisTextBoxStyleEditor in createStyleEditors.
	 */
	private TextBoxStyleEditor axisTextBoxEditor;
	private TextBoxSimpleStyleEditor textBoxSimpleEditor;
	private TextBoxStyleEditor titleTextBoxEditor;
	private ColorTableEditor colorTableEditor;
	private LineStyleEditor lineEditor;
	private ArrowStyleEditor arrowEditor;
	private DataStyleEditor dataEditor;
	private PatternStyleEditor patternEditor;
	private PatternStyleListEditor patternListEditor;
	private DataFormatStyle dataFormatEditor;
	private GridStyleEditor gridEditor;
	/**
	 * tableEditor and tableCellEditor share one class and differ only by the boolean passed to the
	 * constructor (false here, true for the cell editor).
	 */
	private TableTextStyleEditor tableEditor;
	private TableTextStyleEditor tableCellEditor;
	
	private PageBackgroundStyleEditor pageBackgroundEditor = null;
	private TabbedFrameStyleEditor tabbedFrameEditor = null;
	private FormTextElementStyleEditor formValuesEditor = null;
	private CornersStyleEditor	cornersEditor;
	// the currently selected editor
	private SuperStyle currentEditor = null;
	private DropShadowStyleEditor dropShadowEditor = null;
	private BarHighlightsListEditor barHighlightsEditor;
	private PieHighlightStyleListEditor	pieHighlightsEditor;
	private PieEdgeHighlightStyleListEditor pieEdgeHighlightsEditor;
	private CircularEdgeHighlightStyleListEditor circularEdgeHighlightsEditor;
	private SpotlightListEditor	spotlightsEditor;
	private LegendHighlightStyleEditor legendHighlightsEditor;
	private DwellHighlightStyleEditor dwellHighlightsEditor;
	
	/**
	 * Both files are passed unchanged to every editor constructor in createStyleEditors.
	 */
	private DesignerEditorFile sourceFile;
	private DesignerEditorFile targetFile; 
	
	/**
	 * Constructor sets parent composite
	 */
	public StyleEditor(Composite parent, DesignerEditorFile sourceF, DesignerEditorFile targetF) {
		// No widgets are created here; getComposite returns null and resizeControl or
		// widgetSelected fail until init has run.
		parentComposite = parent;
		targetFile = targetF;
		sourceFile = sourceF;
	}
	
	/**
	 * Initializes the GUI, adding components as needed
	 */
	public void init() {
		//
		// create the component composites
		//
		mainComposite = new Composite(parentComposite, SWT.NONE);
		// FILL_BOTH lets the whole style panel take all the space its parent grid cell offers.
		mainComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		GridLayout layout = new GridLayout();
		// Column one holds the tree composite, column two the scrolled editor area.
		layout.numColumns = 2;
		layout.marginWidth = 1;
		layout.marginHeight = 3;
		mainComposite.setLayout(layout);

		// FormLayout stacks the heading label above the tree inside a bordered box.
		Composite treeComposite = new Composite(mainComposite, SWT.BORDER);
		// The same color key is used for the box, the label and the tree so the three share one
		// background.
		treeComposite.setBackground(DesignerResources.getColor("xffffff"));
		FormLayout treeComposite_layout = new FormLayout();
		treeComposite_layout.marginWidth = 1;
		treeComposite_layout.marginHeight=1;
		treeComposite.setLayout(treeComposite_layout);
		// FILL_VERTICAL stretches the tree column to full height while keeping its own preferred
		// width.
		treeComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		
		Label treeLabel = new Label(treeComposite, SWT.LEFT);
		treeLabel.setText(DesignerResources.getString("StyleEditor.styleTypesLabel"));
		treeLabel.setBackground(DesignerResources.getColor("xffffff"));
		
		FormData treeLabelData = new FormData();
		treeLabelData.left = new FormAttachment(0,5);
		treeLabelData.top = new FormAttachment(0,3);
		treeLabel.setLayoutData(treeLabelData);
		
		// SINGLE selection means e.item in widgetSelected names the one chosen style.
		final Tree tree = new Tree(treeComposite, SWT.SINGLE);
		tree.addTreeListener(this);
		// This untyped listener is registered before addSelectionListener(this), so SWT runs it
		// first, while currentEditor is still the previous editor; widgetSelected resizes again
		// after switching.
		tree.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event evt) {
				resizeControl();
			}
		});
		tree.setBackground(DesignerResources.getColor("xffffff"));

		// Width and height hints of 135 by 300 pixels; the tree sits 2 pixels below the label.
		FormData treeData = new FormData(135,300);
		treeData.top = new FormAttachment(treeLabel, 2);
		tree.setLayoutData(treeData);
		
		// setup tree
		chartItem = new TreeItem(tree, SWT.NONE);
			// Children appear in creation order, so moving a line here reorders the tree.
			backgroundItem = new TreeItem(chartItem, SWT.NONE);
			textBoxItem = new TreeItem(chartItem, SWT.NONE);
			simpleTextBoxItem = new TreeItem(chartItem, SWT.NONE);
			titleTextBoxItem = new TreeItem(chartItem, SWT.NONE);
			colorListItem =  new TreeItem(chartItem, SWT.NONE);
           		
			lineItem = new TreeItem(chartItem, SWT.NONE);
			arrowLineItem = new TreeItem(chartItem, SWT.NONE);
			
			gridItem = new TreeItem(chartItem, SWT.NONE);	
		
			dataItem = new TreeItem(chartItem, SWT.NONE);
			fillItem = new TreeItem(chartItem, SWT.NONE);
			// Child of fillItem rather than chartItem, giving a third tree level.
			patternListItem = new TreeItem(fillItem, SWT.NONE);
			numericFormatItem = new TreeItem(chartItem, SWT.NONE);		
			dropShadowItem = new TreeItem(chartItem, SWT.NONE);
			barCornersItem  = new TreeItem(chartItem, SWT.NONE);  

			barHighlightsItem = new TreeItem(chartItem, SWT.NONE);
			pieHighlightsItem = new TreeItem(chartItem, SWT.NONE);
			circularEdgeHighlightsItem =  new TreeItem(chartItem, SWT.NONE);

			spotlightsItem = new TreeItem(chartItem, SWT.NONE); 
			legendHighlightsItem = new TreeItem(chartItem, SWT.NONE);
			dwellHighlightsItem = new TreeItem(chartItem, SWT.NONE);

		
		// Second root; its two items open the table and table cell editors.
		tableGroupItem = new TreeItem(tree, SWT.NONE);
			tableItem = new TreeItem(tableGroupItem, SWT.NONE);
			tableCellItem = new TreeItem(tableGroupItem, SWT.NONE);
		
		pageGroupItem = new TreeItem(tree, SWT.NONE);
			pageBackgroundItem = new TreeItem(pageGroupItem, SWT.NONE);
			
			tabbedFrameItem = new TreeItem(pageGroupItem, SWT.NONE);
			formValuesItem = new TreeItem(pageGroupItem, SWT.NONE);
			
		// setup labels
		chartItem.setText(DesignerResources.getString("StyleEditor.chartLabel"));
		// Some labels are literal strings while others are looked up by key through
		// DesignerResources.
		backgroundItem.setText("Background");
		colorListItem.setText("Color List");
		textBoxItem.setText("Text Box");
		simpleTextBoxItem.setText("Simple Text Box");
		titleTextBoxItem.setText("Title Text Box");
		
		lineItem.setText(DesignerResources.getString("StyleEditor.lineLabel"));
		arrowLineItem.setText(DesignerResources.getString("StyleEditor.arrowLineLabel"));
		dataItem.setText("Data");
		numericFormatItem.setText("Numeric Formatting");
		fillItem.setText(DesignerResources.getString("StyleEditor.fillLabel"));
		patternListItem.setText("Pattern List");
		gridItem.setText("Grid");
		
		tableGroupItem.setText(DesignerResources.getString("StyleEditor.tableLabel"));
		tableItem.setText("Table");
		tableCellItem.setText("Table Cell");
		
		pageGroupItem.setText(DesignerResources.getString("StyleEditor.pageLabel"));
		pageBackgroundItem.setText("Page Background");
		tabbedFrameItem.setText("Tabbed Frame");
		formValuesItem.setText("Form Element Values");
				
		dropShadowItem.setText(DesignerResources.getString("StyleEditor.dropShadowLabel"));
		barCornersItem.setText(DesignerResources.getString("StyleEditor.barCornersLabel"));
		barHighlightsItem.setText(DesignerResources.getString("StyleEditor.barHighlightsLabel"));
		pieHighlightsItem.setText(DesignerResources.getString("StyleEditor.pieHighlightsLabel"));
		circularEdgeHighlightsItem.setText(DesignerResources.getString("StyleEditor.circularEdgeHighlightsLabel"));
		spotlightsItem.setText(DesignerResources.getString("StyleEditor.spotlightsLabel"));
		legendHighlightsItem.setText(DesignerResources.getString("StyleEditor.legendHighlightsLabel"));
		dwellHighlightsItem.setText(DesignerResources.getString("StyleEditor.dwellHighlightsLabel"));

		//expand all of the top level items
		tableGroupItem.setExpanded(true);
		// Roots are expanded so every style item is visible without user action.
		chartItem.setExpanded(true);
		pageGroupItem.setExpanded(true);
                tabbedFrameItem.setExpanded(true);
		
		// Matches the background editor that createStyleEditors makes current; a programmatic
		// setSelection raises no selection event, and this listener is added only afterwards.
		tree.setSelection(new TreeItem[] {backgroundItem});
		tree.addSelectionListener(this);
		// Sizes the tree to its items before the right column is built.
		tree.pack();
		
		// Expanding in both directions makes the content fill the viewport whenever it is smaller
		// than the minimum size.
		scrolledComposite = new ScrolledComposite(mainComposite, SWT.V_SCROLL);
		scrolledComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
		// Resizes of the scrolled area reach controlResized, which recomputes the minimum size.
		scrolledComposite.addControlListener(this);		
		
		// Every editor panel must be created as a child of this composite for the StackLayout to
		// switch between them.
		contentComposite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(contentComposite);
		stackLayout = new StackLayout();
		contentComposite.setLayout(stackLayout);

		// create the style editors
		createStyleEditors();
		
		// show the background editor initially
		stackLayout.topControl = currentEditor.getEditorPanel();
	
		// Gives the tree box its preferred size computed from the label and the packed tree.
		treeComposite.setSize(treeComposite.computeSize(SWT.DEFAULT,SWT.DEFAULT));
	}
	
	/**
	 * Required by ControlListener; moves need no action.
	 */
	public void controlMoved(ControlEvent event) {}
	
	/**
	 * Called when the scrolled composite is resized
	 */
	public void controlResized(ControlEvent event) {
		// Reacts only to the scrolled area, the one control this listener is registered on.
		if (event.getSource() == scrolledComposite) {
			resizeControl();
		}
	}
	
	/**
	 * Resize the scrolled composite
	 */
	public void resizeControl() {
		// Needs currentEditor to be set. Example: scrolled width 400, main panel at y=10
		// preferring 600 high at width 390, gives a minimum size for height hint 615, so a
		// viewport under 615 high shows a scrollbar.
		Rectangle sBounds = scrolledComposite.getBounds();
		Rectangle eBounds = contentComposite.getBounds();
		// The content is sized to the visible width so only vertical scrolling is ever needed.
		eBounds.width = sBounds.width;
		
		Composite mainPanel = currentEditor.getMainPanel(); 
		
		Rectangle mainBounds = mainPanel.getBounds();
		
		// -1 is SWT.DEFAULT, so only the width (10 pixels narrower) is fixed and the preferred
		// height is computed.
		Point p = mainPanel.computeSize(eBounds.width-10, -1);
		
		// The panel's top offset plus a 5 pixel margin is added so the bottom of the panel can be
		// scrolled into view.
		scrolledComposite.setMinSize(contentComposite.computeSize(eBounds.width, p.y+mainBounds.y+5));
	}

	/**
	 * Returns the composite which holds all of the style editor components
	 * 
	 * @return Composite
	 */	
	public Composite getComposite() {
		// Null until init has run.
		return mainComposite;
	}

	/**
	 * Called when a tree item is collapsed
	 */
	public void treeCollapsed(TreeEvent event) {}

	/**
	 * Called when a tree item is expanded
	 */
	public void treeExpanded(TreeEvent event) {
		// Delegates to treeCollapsed, which is empty, so expanding or collapsing does nothing.
		treeCollapsed(event);
	}
	
	/**
	 * Updates all of the style editor panels with new information 
	 * from the chart
	 */
	public void updateEditor() {
		((SuperStyle)backgroundEditor).updateEditor();
		((SuperStyle)axisTextBoxEditor).updateEditor();
		((SuperStyle)textBoxSimpleEditor).updateEditor();
		((SuperStyle)titleTextBoxEditor).updateEditor();
		((SuperStyle)colorTableEditor).updateEditor();
		((SuperStyle)lineEditor).updateEditor();
		((SuperStyle)arrowEditor).updateEditor();
		((SuperStyle)gridEditor).updateEditor();
		((SuperStyle)dataEditor).updateEditor();
		((SuperStyle)patternEditor).updateEditor();
		((SuperStyle)patternListEditor).updateEditor();
		((SuperStyle)dataFormatEditor).updateEditor();
		((SuperStyle)tableEditor).updateEditor();
		((SuperStyle)tableCellEditor).updateEditor();
		((SuperStyle)pageBackgroundEditor).updateEditor();
		((SuperStyle)tabbedFrameEditor).updateEditor();
		((SuperStyle)formValuesEditor).updateEditor();
		
		((SuperStyle)dropShadowEditor).updateEditor();
		((SuperStyle)cornersEditor).updateEditor();
		((SuperStyle)barHighlightsEditor).updateEditor();
		((SuperStyle)pieHighlightsEditor).updateEditor();
		((SuperStyle)circularEdgeHighlightsEditor).updateEditor();
		((SuperStyle)spotlightsEditor).updateEditor();
		((SuperStyle)legendHighlightsEditor).updateEditor();
		((SuperStyle)dwellHighlightsEditor).updateEditor();
		}
	
	/**
	 * Each editor is built on contentComposite with both files, then initialised with a string
	 * array of keys; all editors must exist before updateEditor or widgetSelected use them.
	 */
	private void createStyleEditors() {
		// Any exception is printed and swallowed, leaving the remaining editors null, and
		// currentEditor too if the failure comes first.
		try {
			backgroundEditor = new BackgroundStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)backgroundEditor).init(new String[] {"pattern", "region"});
			
			axisTextBoxEditor = new AxisTextBoxStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)axisTextBoxEditor).init(new String[] {"text", "region"});
			
			textBoxSimpleEditor = new TextBoxSimpleStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)textBoxSimpleEditor).init(new String[] {"text"});
			
			titleTextBoxEditor = new TextBoxStyleEditor(contentComposite, sourceFile, targetFile, false, true);
			((SuperStyle)titleTextBoxEditor).init(new String[] {"titletext", "region"});
			
			colorTableEditor = new ColorTableEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)colorTableEditor).init(new String[] {"colortable"});
			
			lineEditor = new LineStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)lineEditor).init(new String[] {"line"});
			
			arrowEditor = new ArrowStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)arrowEditor).init(new String[] {"arrowline"});
			
			gridEditor = new GridStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)gridEditor).init(new String[] {"grid", "gridline"});
			
			dataEditor = new DataStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)dataEditor).init(new String[] {"line", "symbol", "pattern"});
			
			patternEditor = new PatternStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)patternEditor).init(new String[] {"pattern"});
			
			patternListEditor = new PatternStyleListEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)patternListEditor).init(new String[] {"pattern", "pattern"});
			
			dataFormatEditor = new DataFormatStyle(contentComposite, sourceFile, targetFile);
			((SuperStyle)dataFormatEditor).init(new String[] {"textformat"});
			
			// false here and true for tableCellEditor select between the table and table cell
			// variants.
			tableEditor = new TableTextStyleEditor(contentComposite, sourceFile, targetFile, false);
			((SuperStyle)tableEditor).init(new String[] {"table"});
			
			tableCellEditor = new TableTextStyleEditor(contentComposite, sourceFile, targetFile, true);
			((SuperStyle)tableCellEditor).init(new String[] {"tabletext"});
			
			pageBackgroundEditor = new PageBackgroundStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)pageBackgroundEditor).init(new String[] {"pagebackground"});
			
			tabbedFrameEditor = new TabbedFrameStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)tabbedFrameEditor).init(new String[] {"tabbedframe"});
			
			formValuesEditor = new FormTextElementStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)formValuesEditor).init(new String[] {"formvalue"});
			
			dropShadowEditor = new DropShadowStyleEditor(contentComposite, sourceFile, targetFile);
			((SuperStyle)dropShadowEditor).init(new String[] {"dropshadow"});

			cornersEditor = new CornersStyleEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)cornersEditor).init(new String[] {"corners"});
		
			barHighlightsEditor = new BarHighlightsListEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)barHighlightsEditor).init(new String[] {"bar-highlights"}); 
			
			pieHighlightsEditor = new PieHighlightStyleListEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)pieHighlightsEditor).init(new String[] {"pie-highlights"});
			
			circularEdgeHighlightsEditor = new CircularEdgeHighlightStyleListEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)circularEdgeHighlightsEditor).init(new String[] {"circular-edge-highlights"});
			
			spotlightsEditor = new SpotlightListEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)spotlightsEditor).init(new String[] {"spotlights"});
			
			legendHighlightsEditor = new LegendHighlightStyleEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)legendHighlightsEditor).init(new String[] {"legend-dwell-animation"});
			
			dwellHighlightsEditor = new DwellHighlightStyleEditor(contentComposite, sourceFile, targetFile); 
			((SuperStyle)dwellHighlightsEditor).init(new String[] {"dwell-animation"});
					
			// Made current and shown first to agree with the initial tree selection of
			// backgroundItem.
			currentEditor = backgroundEditor;	
			currentEditor.show();
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Called when a tree item is selected
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Kept so the old editor can be hidden once the new one is shown.
		SuperStyle prevEditor = currentEditor;
		
		// Items with no branch here, such as chartItem or tableGroupItem, leave currentEditor
		// unchanged, so its panel stays on top and no show or hide happens.
		if (e.item == textBoxItem) {
			currentEditor = axisTextBoxEditor;
		} else if (e.item == simpleTextBoxItem) {
			currentEditor = textBoxSimpleEditor;
		} else if (e.item == titleTextBoxItem) {
			currentEditor = titleTextBoxEditor;
		} else if (e.item == backgroundItem) {
			currentEditor = backgroundEditor;
		} else if (e.item == colorListItem) {
			currentEditor = colorTableEditor;
		} else if (e.item == lineItem) {
			currentEditor = lineEditor;
		} else if (e.item == arrowLineItem) {
			currentEditor = arrowEditor;
		} else if (e.item == gridItem) {
			currentEditor = gridEditor;
		} else if (e.item == dataItem) {
			currentEditor = dataEditor;
		} else if (e.item == fillItem) {
			// The fill item opens the single pattern editor, while its child patternListItem opens
			// the list editor.
			currentEditor = patternEditor;
		} else if (e.item == patternListItem) {
			currentEditor = patternListEditor;
		} else if (e.item == numericFormatItem) {
			currentEditor = dataFormatEditor;
		} else if (e.item == tableItem) {
			currentEditor = tableEditor;
		} else if (e.item == tableCellItem) {
			currentEditor = tableCellEditor;
		} else if (e.item == pageBackgroundItem) {
			currentEditor = pageBackgroundEditor;
		} else if (e.item == pageGroupItem) {
			// The page group and its background item both open the same editor.
			currentEditor = pageBackgroundEditor;
		} else if (e.item == tabbedFrameItem) {
			currentEditor = tabbedFrameEditor;
		} else if (e.item == formValuesItem) {
			currentEditor = formValuesEditor;
		} else if (e.item == dropShadowItem) {
			currentEditor = dropShadowEditor;
		} else if (e.item == barCornersItem) {
			currentEditor = cornersEditor;
		} else if (e.item == barHighlightsItem) {
			currentEditor = barHighlightsEditor;
		} else if (e.item == pieHighlightsItem) {
			currentEditor = pieHighlightsEditor;
		} else if (e.item == circularEdgeHighlightsItem) {
			currentEditor = circularEdgeHighlightsEditor;
		} else if (e.item == spotlightsItem) {
			currentEditor = spotlightsEditor;
		} else if (e.item == legendHighlightsItem) {
			currentEditor = legendHighlightsEditor;
		} else if (e.item == dwellHighlightsItem) {
			currentEditor = dwellHighlightsEditor;
		}
		
		// set top panel
		stackLayout.topControl = currentEditor.getEditorPanel();
		// layout must run for the StackLayout to bring the new topControl forward.
		contentComposite.layout();
		// Called after layout so the size reflects the newly raised panel.
		resizeControl();
		
		// Skipped when the same item is chosen again so the current editor is not hidden; the new
		// editor is shown before the old one is hidden.
		if (prevEditor != currentEditor) {
			currentEditor.show();
			prevEditor.hide();
		} 
		// The preview is refreshed on every selection, including a repeat of the same item.
		currentEditor.refreshPreview();
	}
	
	
	/**
	 * Default selection, such as a double-click or Enter, behaves exactly like a normal selection.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}
}
