/*
 * Builds an SWT tree of chart-parameter categories whose items vary with the chart type, and
 * switches which editor panel a shared StackLayout shows when an item is selected. Calls must come
 * in order: the constructor, then init to build the name label and tree, then setChartInfo to
 * supply the outer panel, stack layout and editor state and to create the empty panels, all before
 * any selection arrives. Most editors are built into their panel on first selection and reused
 * after that. Every handled selection loads values from editorState.getChart() into currentEditor,
 * lays out outerPanel and fires SWT.Modify on body; updatePanel and reselect bring the current
 * editor back in step with the chart.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.editors.animation.AnimationDetails;
import branorel.designer.eclipse.editors.animation.AnimationFactory;
import branorel.designer.eclipse.editors.axis.AxisDetails;
import branorel.designer.eclipse.editors.axis.CircularAxisDetails;
import branorel.designer.eclipse.editors.axis.StripAxisEditor;
import branorel.designer.eclipse.editors.symbol.SuperSymbol;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFGraph;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Registers itself as both tree listener and selection listener on the tree it builds in init, so
 * each selection is routed by comparing the event item with the item fields below.
 */
public class ParameterTree implements TreeListener, SelectionListener {
	/**
	 * Tree items. Which ones exist depends on chart type. Items not created for a type stay null,
	 * so their branches in widgetSelected are never taken.
	 */
	private TreeItem rootItem;
	private TreeItem spacingItem;
	private TreeItem annotationsItem;
	private TreeItem axesItem;
	private TreeItem leftAxisItem;
	private TreeItem rightAxisItem;      
	private TreeItem bottomAxisItem; 
	private TreeItem topAxisItem;        
	private TreeItem symbolsItem;        
	private TreeItem firstSetItem;       
	private TreeItem secondSetItem;      
	private TreeItem thirdSetItem;      
	private TreeItem gridsItem;          
	private TreeItem legendsItem;        
	private TreeItem polygonsItem; 
	private TreeItem miscItem;        
	private TreeItem animationItem;

	/**
	 * One panel per category, each a child of outerPanel made by createPanel in setChartInfo. The
	 * stack layout shows one of them at a time.
	 */
	private Composite chartPanel;
	private Composite spacingPanel;
	private Composite notePanel;
	private Composite axisPanel;
	private Composite stripLeftPanel;
	private Composite stripTopPanel;
	private Composite symbolsPanel;
	private Composite firstSetPanel;
	private Composite secondSetPanel;
	private Composite thirdSetPanel;
	private Composite gridPanel;
	private Composite legendPanel;
	private Composite miscPanel;
	private Composite animationPanel;
	private Composite polygonPanel;

	private Composite parent;
	private Composite body;
	private Composite outerPanel;
	/**
	 * Shown when the axes parent item itself is selected. No editor is built into it here, and
	 * currentEditor is set to null while it is on top.
	 */
	private Composite axesGroupPanel=null;
	private LegendDetails legendDetails;
	private GridDetails gridDetails;
	private CircularGridDetails circularGridDetails;
	private AxisDetails axisDetails;
	private StripAxisEditor stripLeftEditor; 
	private StripAxisEditor stripTopEditor;
	private CircularAxisDetails circularAxisDetails;
	private SpacingGroup spacingGroup;
	private NoteDetails noteDetails;
	private MiscDetails miscDetails;
	private AnimationDetails animationDetails;
	private PolygonRulesDetails polygonRulesDetails;
	private ChartGroup symbolsEditor;
	private ChartGroup firstSetEditor;
	private ChartGroup secondSetEditor;
	private ChartGroup thirdSetEditor;
	private ChartGroup defaultChartGroup;
	/**
	 * Editor whose setValues runs after every selection and in updatePanel. It starts as
	 * defaultChartGroup to match the initially selected root item.
	 */
	private ChartGroup currentEditor;
	private Tree tree;
	/**
	 * NFGraph chart-type constant given to init. It decides which tree items exist and which
	 * editor a shared item such as grids or axes opens.
	 */
	private int chartType;
	private String chartName;

	private ChartEditorState editorState;

	// panel activations
	public static final int CHART = 0;
	public static final int ANNOTATIONS = 1;
	public static final int AXES = 2;
	public static final int GRIDS = 3;
	public static final int LEGENDS = 4;
	public static final int TITLES = 5;
	public static final int ACTIVELABELS = 6;
	public static final int MISC = 7; 
	public static final int SYMBOLS = 8;

	/**
	 * Width hint in pixels applied to the tree's GridData at the end of init.
	 */
	protected int TREEWIDTH = 135;

    /*
     * Layout that shows the panel of the selected tree item
     */
    private StackLayout stackLayout = null;

	/**
	 * Only stores the parent. No widgets exist until init is called.
	 */
	public ParameterTree(Composite parent) {
		this.parent = parent;
	}

	/**
	 * Requires setChartInfo to have run first, because stackLayout starts as null.
	 */
	public Composite getCurrentPanel() {
		return (Composite) stackLayout.topControl;
	}

	/**
	 * Builds the header label and the tree inside parent. i is the insertion index among the
	 * root's children, so each root item lands in creation order. For LINE the order is symbols 0,
	 * legends 1, axes 2, grids 3, spacing 4, annotations 5, misc 6, animation 7.
	 */
	public void init(int chartType, String chartName) {
		int i = 0;
		String s;

		body = parent;
		this.chartType = chartType;
		this.chartName = chartName;
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 2;
		gridLayout.marginHeight = 2;
		body.setLayout(gridLayout);
		Label label = new Label(body,SWT.LEFT);
		label.setBackground(DesignerResources.getColor("branorel.designer.eclipse.editors.ParameterTree.chartNameLabel.background"));
		label.setForeground(DesignerResources.getColor("branorel.designer.eclipse.editors.ParameterTree.chartNameLabel.foreground"));
		label.setText(chartName);
		i = 0;
		// Root label chosen by chart type; it is applied to rootItem near the end of init.
		s = DesignerResources.getString("MultiPageEditor.chartname." + chartType);
		tree = new Tree(body,SWT.NONE|SWT.SINGLE);
		tree.addTreeListener(this);
		rootItem = new TreeItem(tree,0);
		/* dynamic assignment of labels so that it is independent of language */
		if (chartType == NFGraph.BOX) {
			// For BOX the general item comes before the symbols item, so it takes index 0 and the
			// box item takes 1.
			firstSetItem = new TreeItem(rootItem,0, i++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.dial.general"));
			symbolsItem = new TreeItem(rootItem,0, i++);
			symbolsItem.setText(DesignerResources.getString("ParameterTree.box.box"));
		}		
		else {
			symbolsItem = new TreeItem(rootItem,0,i++);
			symbolsItem.setText(DesignerResources.getString("ParameterTree.symbolsLabel"));
		}
		if (chartType == NFGraph.PARETO) {
			symbolsItem.setText(DesignerResources.getString("ParameterTree.pareto.barSets"));
			// For PARETO the symbols item is relabelled and a line-sets item follows it directly.
			firstSetItem = new TreeItem(rootItem,0, i++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.pareto.lineSets"));
		}
		if (chartType != NFGraph.DIAL && chartType != NFGraph.HEATMAP &&
		    chartType != NFGraph.MULTIPIE) {
				// DIAL, HEATMAP and MULTIPIE create their legends item later, after their own set
				// items. Every chart type therefore ends up with a legends item, and the setText
				// call near the end of init always has one to act on.
				legendsItem = new TreeItem(rootItem,0,i++);
			}
		if (chartType != NFGraph.DIAGRAM 
			&& chartType != NFGraph.DIAL &&
			chartType != NFGraph.PIE && 
			chartType != NFGraph.HEATMAP && chartType != NFGraph.MULTIPIE) {
			// RADAR and POLAR get the axes item with no side children. Their axes are edited as a
			// whole in widgetSelected.
			axesItem = new TreeItem(rootItem,0,i);
			axesItem.setText(DesignerResources.getString("ParameterTree.axesLabel"));
			i++;
			if (chartType != NFGraph.RADAR && chartType!=NFGraph.POLAR) {
	      int j = 0;
				// j indexes children of axesItem, giving the order left, bottom, right, top.
				leftAxisItem = new TreeItem(axesItem,0,j++);
				leftAxisItem.setText(DesignerResources.getString("ParameterTree.axes.left"));	
				bottomAxisItem = new TreeItem(axesItem,0,j++);
				bottomAxisItem.setText(DesignerResources.getString("ParameterTree.axes.bottom"));	
				rightAxisItem = new TreeItem(axesItem,0,j++);
				rightAxisItem.setText(DesignerResources.getString("ParameterTree.axes.right"));	
				topAxisItem = new TreeItem(axesItem,0,j++);
				topAxisItem.setText(DesignerResources.getString("ParameterTree.axes.top"));		
			}
		}
		/* dynamic adjustment of chart specific tree labels */
		if (chartType == NFGraph.BAR || chartType == NFGraph.BAR3D || 
		    chartType ==NFGraph.HISTOGRAM)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.bar.bars"));
		if (chartType == NFGraph.LINE)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.line.line"));
		if (chartType == NFGraph.BUBBLE)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.bubble.bubble"));
		if (chartType == NFGraph.RADAR)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.radar.line"));
		if (chartType == NFGraph.POLAR)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.polar.line"));
		if (chartType == NFGraph.TIME)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.time.time"));
		if (chartType == NFGraph.XY)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.xy.xy"));
		if (chartType == NFGraph.HEATMAP)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.heatmap.cellColors"));
		if (chartType == NFGraph.STOCK) {
	      int k = 0;
			symbolsItem.setText(DesignerResources.getString("ParameterTree.stock.symbols"));
			// STOCK set items are children of symbolsItem, not of the root, so k restarts at 0 and
			// i is not advanced.
			firstSetItem = new TreeItem(symbolsItem,0,k++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.stock.stockSets"));
			secondSetItem = new TreeItem(symbolsItem,0,k++);
			secondSetItem.setText(DesignerResources.getString("ParameterTree.stock.barSets"));
			thirdSetItem = new TreeItem(symbolsItem,0,k++);
			thirdSetItem.setText(DesignerResources.getString("ParameterTree.stock.lineSets"));
		}
		if (chartType == NFGraph.COMBO) {
		  int k = 0;
			symbolsItem.setText(DesignerResources.getString("ParameterTree.combo.symbols"));
			firstSetItem = new TreeItem(symbolsItem,0,k++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.combo.barSets"));
			secondSetItem = new TreeItem(symbolsItem,0,k++);
			secondSetItem.setText(DesignerResources.getString("ParameterTree.combo.lineSets"));
		}
		if (chartType == NFGraph.DIAL) {
			symbolsItem.setText(DesignerResources.getString("ParameterTree.dial.general"));
			// DIAL has no legends or axes item yet, so i is 1 here. Dials, sectors and hands take
			// 1 to 3, then legends takes 4.
			firstSetItem = new TreeItem(rootItem,0,i++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.dial.dials"));			
			secondSetItem = new TreeItem(rootItem,0,i++);
			secondSetItem.setText(DesignerResources.getString("ParameterTree.dial.sectors"));	
			thirdSetItem = new TreeItem(rootItem,0,i++);
			thirdSetItem.setText(DesignerResources.getString("ParameterTree.dial.hands"));	
			legendsItem = new TreeItem(rootItem,0,i++);
		}
		if (chartType == NFGraph.DIAGRAM) {
      int k = 0;
			symbolsItem.setText(DesignerResources.getString("ParameterTree.diagram.nodesEdges"));
			firstSetItem = new TreeItem(symbolsItem,0,k++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.diagram.nodes"));			
			secondSetItem = new TreeItem(symbolsItem,0,k++);
			secondSetItem.setText(DesignerResources.getString("ParameterTree.diagram.edges"));			
		}
		if (chartType != NFGraph.DIAGRAM 
			&& chartType != NFGraph.DIAL && 
		chartType != NFGraph.PIE && chartType != NFGraph.HEATMAP && chartType != NFGraph.MULTIPIE) {
			// Grids use the same chart-type exclusions as the axes item.
			gridsItem = new TreeItem(rootItem,0,i++);
			gridsItem.setText(DesignerResources.getString("ParameterTree.gridsLabel"));
		}
		if (chartType == NFGraph.PIE)
			symbolsItem.setText(DesignerResources.getString("ParameterTree.pie.pieSlices"));
		if (chartType == NFGraph.DIAGRAM) {
			polygonsItem = new TreeItem(rootItem,0,i++);
			polygonsItem.setText(DesignerResources.getString("ParameterTree.diagram.polygons"));			
		}
		// HEATMAP and MULTIPIE add their set items and legends here instead of a spacing item.
		// Every other type gets a spacing item.
		if (chartType == NFGraph.HEATMAP) {
			symbolsItem.setText(DesignerResources.getString("ParameterTree.dial.general"));
			firstSetItem = new TreeItem(rootItem,0,i++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.heatmap.cellColors"));				
			legendsItem = new TreeItem(rootItem,0,i++);
		}
		else if (chartType == NFGraph.MULTIPIE) {
			symbolsItem.setText(DesignerResources.getString("ParameterTree.multipie.layout"));
			firstSetItem = new TreeItem(rootItem,0,i++);
			firstSetItem.setText(DesignerResources.getString("ParameterTree.multipie.individual"));
			secondSetItem = new TreeItem(rootItem,0,i++);		
			secondSetItem.setText(DesignerResources.getString("ParameterTree.multipie.common"));
			legendsItem = new TreeItem(rootItem,0,i++);

		}
		else {
			spacingItem = new TreeItem(rootItem,0,i++);
			spacingItem.setText(DesignerResources.getString("ParameterTree.spacingLabel"));
		}
		// Annotations, misc and animation always close the root's list in this fixed order.
		annotationsItem = new TreeItem(rootItem,0,i);
		i++;
		miscItem = new TreeItem(rootItem,0,i);
		i++;
		animationItem = new TreeItem(rootItem,0,i);
		i++;
		rootItem.setText(s);
		annotationsItem.setText(DesignerResources.getString("ParameterTree.annotationsLabel"));
		legendsItem.setText(DesignerResources.getString("ParameterTree.legendsLabel"));
		miscItem.setText(DesignerResources.getString("ParameterTree.miscLabel"));
		animationItem.setText("Animation");
		// The root starts selected. The selection listener is only added after this setup.
		tree.setSelection(new TreeItem[] {rootItem});
		tree.showItem(rootItem);	
		rootItem.setExpanded(true);
		if(symbolsItem !=null)
			symbolsItem.setExpanded(true);
	  tree.addSelectionListener(this);
    GridData gd = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL );	
    gd.widthHint = TREEWIDTH;
    tree.setLayoutData(gd);
    body.setBackground(DesignerResources.getColor("branorel.designer.eclipse.editors.ParameterTree.chartNameLabel.background"));
	}

	/**
	 * Throws NumberFormatException if the resource text is not a number.
	 */
	public double getMinWidth() {
    return Double.parseDouble(DesignerResources.getString("ParameterTree.minWidth"));
	}

	/**
	 * Must run before any selection, because widgetSelected uses stackLayout, outerPanel and
	 * editorState. Every panel is created here as an empty child of outerPanel.
	 */
	public void setChartInfo(Composite outerPanel,
 									Composite chartPanel, ChartGroup defaultChartGroup, ChartEditorState editorState,
  									StackLayout dynamicLayout) {
		this.chartPanel = chartPanel;
		this.defaultChartGroup = defaultChartGroup;
		stackLayout = dynamicLayout;
		this.outerPanel = outerPanel;
		this.editorState = editorState;
		legendPanel = createPanel();
		gridPanel = createPanel();
		axisPanel = createPanel();
		stripLeftPanel = createPanel();
		stripTopPanel = createPanel();
		spacingPanel = createPanel();
		notePanel = createPanel();
		miscPanel = createPanel();
		animationPanel = createPanel();
		symbolsPanel = createPanel();
		firstSetPanel = createPanel();
		secondSetPanel = createPanel();
		thirdSetPanel = createPanel();
		axesGroupPanel = createPanel();
		polygonPanel = createPanel();
		currentEditor = defaultChartGroup;
	}

	/**
	 * Relays out body so the tree's changed height is reflected. treeExpanded delegates here.
	 */
	public void treeCollapsed(TreeEvent te) {
		body.layout();
		
	}

	public void treeExpanded(TreeEvent te) {
		treeCollapsed(te);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (e.item == rootItem) {
		    stackLayout.topControl = chartPanel;
		    currentEditor = defaultChartGroup;
			}
		else if (e.item == legendsItem) {
			if (legendDetails == null)  {
				legendDetails = new LegendDetails(legendPanel, editorState);
				legendDetails.initWidgets();
				legendPanel.pack();
				}
		    stackLayout.topControl = legendPanel;
			currentEditor = legendDetails;
		}
		else if (e.item == gridsItem) {
			// RADAR and POLAR share gridPanel with the other types but use the circular grid
			// editor. For a given chartType only one of the two grid editors is ever built.
			if ((chartType==NFGraph.RADAR)||(chartType==NFGraph.POLAR)){
				if (circularGridDetails == null)  {
					circularGridDetails = new CircularGridDetails(gridPanel, editorState);
					circularGridDetails.initWidgets();
					gridPanel.pack();
				}
				currentEditor = circularGridDetails;
			}
			else{
				if (gridDetails == null)  {
					gridDetails = new GridDetails(gridPanel, editorState);
					gridDetails.initWidgets();
					gridPanel.pack();
				}
				currentEditor = gridDetails;
			}
        stackLayout.topControl = gridPanel;
		}
		else if (e.item == axesItem || e.item == leftAxisItem || e.item == rightAxisItem ||
			 e.item == bottomAxisItem || e.item == topAxisItem) {
			// For STRIP charts the bottom item opens a strip editor built with 3 and the top item
			// one built with 2, each in a fresh panel. The left and right items fall through to
			// the general AxisDetails branch. The casts require the chart to be an NFStripchart.
			if(chartType == NFGraph.STRIP && e.item == bottomAxisItem) {
				if(stripLeftEditor == null) {
					stripLeftPanel = createPanel();
					stripLeftEditor = new StripAxisEditor(stripLeftPanel, editorState,3);
					stripLeftEditor.initWidgets();
					stripLeftEditor.setValues((NFStripchart)editorState.getChart());
					stripLeftPanel.pack();	
					}
				stackLayout.topControl= stripLeftPanel;
				currentEditor = stripLeftEditor;
				} 
			else if(chartType == NFGraph.STRIP && e.item == topAxisItem) {
				if(stripTopEditor == null) {
						stripTopPanel = this.createPanel();
						stripTopEditor = new StripAxisEditor(stripTopPanel, editorState,2);
						stripTopEditor.initWidgets();
						stripTopEditor.setValues((NFStripchart)editorState.getChart());
						stripTopPanel.pack();
					}
				stackLayout.topControl = stripTopPanel;
				currentEditor = stripTopEditor;
 			}
			else if (chartType==NFGraph.RADAR){
				// RADAR and POLAR both use the same circularAxisDetails in a freshly created
				// axisPanel, whichever axes-related item is chosen.
				if (circularAxisDetails == null)  {
					axisPanel = createPanel();
					circularAxisDetails = new CircularAxisDetails(axisPanel,editorState);
					circularAxisDetails.initWidgets();
					axisPanel.pack();
				}
				stackLayout.topControl = axisPanel;
				currentEditor = circularAxisDetails;
				}
			else if (chartType==NFGraph.POLAR){
				if (circularAxisDetails == null)  {
					axisPanel = createPanel();
					circularAxisDetails = new CircularAxisDetails(axisPanel,editorState);
					circularAxisDetails.initWidgets();
					axisPanel.pack();
				}
				stackLayout.topControl = axisPanel;
				currentEditor = circularAxisDetails;
				}
			else {
				// The first general axis selection replaces the axisPanel from setChartInfo with a
				// new panel for AxisDetails.
				if (axisDetails == null) {
					axisPanel = createPanel();
					axisDetails = new AxisDetails(axisPanel,editorState);
					axisDetails.initWidgets();
					axisPanel.pack();
			 		}
				if (e.item == axesItem) {
					stackLayout.topControl = axesGroupPanel;
					currentEditor = null;
			 		}
				else
				{
					// Side codes: right 0, left 1, top 2, bottom 3. The final else covers
					// leftAxisItem, so choosing left sets 1 before setValues at the end loads the
					// chart.
					if (e.item == rightAxisItem)
						axisDetails.setCurrentSide(0);
					else if (e.item == topAxisItem)
						axisDetails.setCurrentSide(2);
					else if (e.item == bottomAxisItem)
						axisDetails.setCurrentSide(3);
					else
						axisDetails.setCurrentSide(1);
					stackLayout.topControl = axisPanel;
					currentEditor = axisDetails;
				}
			}
		}
		else if (e.item == spacingItem) {
			// The spacing editor is rebuilt on every selection. The previous group is disposed
			// first so that only one group's widgets live in spacingPanel.
			if(spacingPanel == null) {
				spacingPanel = createPanel();
			}
			if(spacingGroup != null)
				spacingGroup.disposeOfGroup();
			spacingGroup = new SpacingGroup(spacingPanel, editorState);
			spacingGroup.initWidgets();
			spacingPanel.pack();
            stackLayout.topControl = spacingPanel;
			currentEditor = spacingGroup;
		}			
		else if (e.item == annotationsItem) {
			if(noteDetails == null) {
				noteDetails = new NoteDetails(notePanel, editorState);
				noteDetails.initWidgets();
				notePanel.pack();
				}
            stackLayout.topControl = notePanel;
			currentEditor = noteDetails;
		}
		else if (e.item == miscItem) {
				if(miscDetails == null) {
					miscDetails = new MiscDetails(miscPanel, editorState);
					miscDetails.initWidgets();
					miscPanel.pack();
				}
	            stackLayout.topControl = miscPanel;
				currentEditor = miscDetails;
			}
		else if (e.item == animationItem) {
			if(animationDetails == null) {
				animationDetails = AnimationFactory.getAnimationDetails(animationPanel, editorState);
				animationDetails.initWidgets();
				animationPanel.pack();
				}
            stackLayout.topControl = animationPanel;
			currentEditor = animationDetails;
		}
		else if (e.item == polygonsItem) {
			if(polygonRulesDetails == null) {
				polygonRulesDetails = new PolygonRulesDetails(polygonPanel, editorState);
				polygonRulesDetails.initWidgets();
				polygonPanel.pack();
			}
			stackLayout.topControl = polygonPanel;
			currentEditor = polygonRulesDetails;
		}
		else if (e.item == symbolsItem) {
			// DIAGRAM rebuilds its symbol editor on each selection, after disposing the old one.
			// Other types reuse the first one built. If the factory returns null, the method
			// returns early: the previous panel stays on top and no layout or Modify event
			// follows.
			if (chartType == NFGraph.DIAGRAM || symbolsEditor == null ) {
				if(symbolsEditor != null){
					symbolsEditor.disposeOfGroup();
					symbolsEditor = null;
				}
				symbolsEditor = SuperSymbol.createSymbolEditor(symbolsPanel, editorState, 0);
				if(symbolsEditor == null)
					return;
				symbolsEditor.initWidgets();
				symbolsPanel.pack();
			}
            stackLayout.topControl = symbolsPanel;
			currentEditor = symbolsEditor;
		}		
		else if (e.item == firstSetItem) {
			if (chartType == NFGraph.DIAGRAM || firstSetEditor == null) {
				if(firstSetEditor != null){
					firstSetEditor.disposeOfGroup();
					firstSetEditor = null;	
				}
	 			// Index 1 picks the first-set editor, matching 0 for symbols, 2 for second and 3
	 			// for third.
	 			firstSetEditor = SuperSymbol.createSymbolEditor(firstSetPanel, editorState, 1);
	 			if(firstSetEditor == null)
	 				return;
				firstSetEditor.initWidgets();
				firstSetPanel.pack();
			}
            stackLayout.topControl = firstSetPanel;
			currentEditor = firstSetEditor;
		}		
		else if (e.item == secondSetItem) {
			// Second and third set editors are built once and reused, even for DIAGRAM.
			if (secondSetEditor == null) {
	 			secondSetEditor = SuperSymbol.createSymbolEditor(secondSetPanel, editorState, 2);
				if(secondSetEditor == null)
					return;
				secondSetEditor.initWidgets();
				secondSetPanel.pack();
			}
            stackLayout.topControl = secondSetPanel;
			currentEditor = secondSetEditor;
		}		
		else if (e.item == thirdSetItem) {
			if (thirdSetEditor == null) {
	 			thirdSetEditor = SuperSymbol.createSymbolEditor(thirdSetPanel, editorState, 3);
				if(thirdSetEditor == null)
					return;
				thirdSetEditor.initWidgets();
				thirdSetPanel.pack();
			}
            stackLayout.topControl = thirdSetPanel;
			currentEditor = thirdSetEditor;
		}		
		// Skipped only while the axes group panel is shown, since that case leaves currentEditor
		// null.
		if (currentEditor != null )
			currentEditor.setValues(editorState.getChart());
		// A StackLayout only shows a new topControl after its composite is laid out again.
		outerPanel.layout();
		// Tells Modify listeners on body that the visible panel has changed.
		Event newEvent = new Event();
		newEvent.widget = body;
		body.notifyListeners(SWT.Modify, newEvent);
	}

	/**
	 * Default selection, such as Enter or a double-click, is handled exactly like a plain
	 * selection.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void updatePanel() {
		// Refreshes the current editor from the chart without changing which panel is shown.
		if (currentEditor != null)
			currentEditor.setValues(editorState.getChart());
	}

	private Composite createPanel() {
		// outerPanel must already be set, so this only works from setChartInfo onward.
		Composite c = new Composite(outerPanel,SWT.NONE);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		return c;
	}

	/* this forces a new selection and will synchronize the editor
	   with the currently selected item in the tree
	*/
	public void reselect() {
		// Synthesises a selection of the first selected item and runs it through widgetSelected.
		// The tree is single-select, so that is the only selected item. getSelection()[0] throws
		// if nothing is selected.
		Event ev = new Event();
		ev.widget = tree;
		ev.item = tree.getSelection()[0];
        widgetSelected(new SelectionEvent(ev));
	}

}
