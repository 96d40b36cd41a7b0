/*
 * Builds the "bar styles" panel for one bar set and keeps it in step with the chart model.
 * setValues detaches the widget listeners, copies the bar set's color, color table, fill patterns,
 * shape, value-label location and bar width into the widgets, then reattaches them. Each later
 * widget Modify reaches handleEvent, which writes that one change back into the bar set or the
 * graph. It then marks the bar set modified and fires a Modify on the group, with a Boolean in
 * event.data telling whether the bar depth was reset. For histogram charts the color-table and
 * shape rows are never built, and every use of those two widgets is guarded by the same chart-type
 * test.
 */
package branorel.designer.eclipse.editors.symbol;

import java.awt.Color;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.editors.ChartGroup;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.ColorField;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.bar.NFAbstractGroupStackableBarchart;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.charts.pareto.NFParetochart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFAbstractBarchart;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.barset.NFBarSymbol;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class BarSetGroup extends ChartGroup implements Listener, ColorTableSettableGroup{
	
	/**
	 * Stays null for histogram charts; only touched behind a HISTOGRAM check.
	 */
	private IconCombo shapeCombo;
	private ColorField barColorField;
	private IconCombo labelCombo;
	
	private StyleCombo frontBarStyleCombo;
	private StyleCombo topBarStyleCombo;
	private StyleCombo rightBarStyleCombo;
	
	/**
	 * The bar set being edited; set by setValues and read by every handleEvent branch.
	 */
	private NFBarSet barSet;
	/**
	 * Position of this bar set in the graph's bar-width vector, used both to read and to write the
	 * width.
	 */
	private int barIndex;
	
	/**
	 * Null for histogram charts, like shapeCombo.
	 */
	private StyleCombo colorTableCombo;
	/**
	 * Read by refreshColorTableControls during setValues, so it must be set before setValues to
	 * take effect.
	 */
	private boolean enableColorTable;
	private Spinner widthSpinner;
	
	/**
	 * Combo indices into shapes and shapeImages; the two arrays must keep this order for the
	 * mapping methods to stay right.
	 */
	private static final int SHAPE_BAR = 0;
	private static final int SHAPE_CYLINDER = 1;
	private static final int SHAPE_DIAMOND = 2;
	private static final int SHAPE_TRIANGLE = 3;
	private static final int SHAPE_VERTICAL_PIE = 4;
	private static final int SHAPE_HORIZONTAL_PIE = 5;

	/**
	 * Combo indices into labels and labelImages, in the same order as those arrays.
	 */
	private static final int LABEL_NONE = 0;
	private static final int LABEL_EXTERNAL = 1;
	private static final int LABEL_TOP = 2;
	private static final int LABEL_MIDDLE = 3;
	private static final int LABEL_BOTTOM = 4;
	
	public static final String[] shapes = {
	    DesignerResources.getString("BarSymbols.shapes.bar"),
	    DesignerResources.getString("BarSymbols.shapes.cylinder"),
	    DesignerResources.getString("BarSymbols.shapes.diamond"),
	    DesignerResources.getString("BarSymbols.shapes.triangle"),
	    DesignerResources.getString("BarSymbols.shapes.verticalPie"),
	    DesignerResources.getString("BarSymbols.shapes.horizontalPie")
	};
	
	public static final Image[] shapeImages = {
	    DesignerResources.getImage("branorel.designer.eclipse.editors.barShapes.bar"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.barShapes.cylinder"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.barShapes.diamond"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.barShapes.triangle"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.barShapes.verticalPie"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.barShapes.horizontalPie")
	};
	
	public static final String[] labels = {
	    DesignerResources.getString("BarOverview.labelLocation.none"),
	    DesignerResources.getString("BarOverview.labelLocation.external"),
	    DesignerResources.getString("BarOverview.labelLocation.top"),
	    DesignerResources.getString("BarOverview.labelLocation.middle"),
	    DesignerResources.getString("BarOverview.labelLocation.bottom")
	};
	public static final Image[] labelImages = {
	    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.none"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.external"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),
	    DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom")
	};

	
	public BarSetGroup(Composite parent, ChartEditorState ces){
		super(parent, ces);
	}

	public void initWidgets(){
		super.initWidgets(DesignerResources.getString("BarSymbols.stylesGroupNameLabel"));
		// Two columns: every row below adds a right-aligned caption followed by its control.
		group.setLayout(new GridLayout(2, false));
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarSymbols.barColorLabel"));
		barColorField = new ColorField(group, SWT.NONE, group.getDisplay());
		
		// chart type 21 has no color table or shape controls
		if (ces.getChart().getType()!=NFGraph.HISTOGRAM){
			new Label(group, SWT.RIGHT).setText("Color Table:");
			colorTableCombo = new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.COLORTABLE, getProjectName(), getStylePath(), null, getCurrentFile());
			GridData gd_colorTableCombo = new GridData();
			gd_colorTableCombo.widthHint = 170;
			colorTableCombo.setLayoutData(gd_colorTableCombo);
		}
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarOverview.frontBarStyle"));
		frontBarStyleCombo = 
		    new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PATTERN, getProjectName(), getStylePath(), null, getCurrentFile());
		frontBarStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarOverview.topBarStyle"));
		topBarStyleCombo = 
		    new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PATTERN, getProjectName(), getStylePath(), null, getCurrentFile());
		topBarStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarOverview.rightBarStyle"));
		rightBarStyleCombo = 
		    new StyleCombo(group, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.PATTERN, getProjectName(), getStylePath(), null, getCurrentFile());
		rightBarStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Histograms skip the shape row, so shapeCombo stays null.
		if (ces.getChart().getType()!=NFGraph.HISTOGRAM){
			new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarSymbols.shapeLabel"));
			shapeCombo = new IconCombo(group, SWT.DROP_DOWN|SWT.BORDER|SWT.READ_ONLY, 150);
			shapeCombo.setContent(shapes, shapeImages, IconCombo.IMAGE_ON_RIGHT);
		}
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarOverview.barLabel"));
		labelCombo = new IconCombo(group, SWT.DROP_DOWN|SWT.BORDER|SWT.READ_ONLY, 150);
		labelCombo.setContent(labels, labelImages, IconCombo.IMAGE_ON_RIGHT);
		
		new Label(group, SWT.RIGHT).setText(DesignerResources.getString("BarOverview.widthLabel"));
		// Inner borderless composite puts the spinner and its "%" suffix in the single value
		// column.
		Composite comp = new Composite(group, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		comp.setLayout(layout);
		widthSpinner = new Spinner(comp, SWT.BORDER);
		// The width is a percentage from 0 to 100; 0 means no explicit width (see handleEvent).
		widthSpinner.setMinimum(new Integer(0));
		widthSpinner.setMaximum(new Integer(100));
		new Label(comp, SWT.NONE).setText("%");
	}

	protected void addListeners(){
		labelCombo.addListener(SWT.Modify, this);
		barColorField.addListener(SWT.Modify, this);
		frontBarStyleCombo.addListener(SWT.Modify, this);
		topBarStyleCombo.addListener(SWT.Modify, this);
		rightBarStyleCombo.addListener(SWT.Modify, this);
		if (ces.getChart().getType()!=NFGraph.HISTOGRAM){
			shapeCombo.addListener(SWT.Modify, this);
			colorTableCombo.addListener(SWT.Modify, this);
		}
		// The width spinner is always built by initWidgets, so this check always passes once the
		// widgets exist.
		if(widthSpinner != null){
			widthSpinner.addListener(SWT.Modify, this);
		}
	}

	protected void removeListeners(){
		labelCombo.removeListener(SWT.Modify, this);
		barColorField.removeListener(SWT.Modify, this);
		frontBarStyleCombo.removeListener(SWT.Modify, this);
		topBarStyleCombo.removeListener(SWT.Modify, this);
		rightBarStyleCombo.removeListener(SWT.Modify, this);
		if (ces.getChart().getType()!=NFGraph.HISTOGRAM){
			shapeCombo.removeListener(SWT.Modify, this);
			colorTableCombo.removeListener(SWT.Modify, this);
		}
		if(widthSpinner != null){
			widthSpinner.removeListener(SWT.Modify, this);
		}
	}

	public NFBarSet getBarSet(){
		return barSet;
	}

	/**
	 * Maps a bar style of the bar set to its index in the shape combo box.
	 */
	private int indexForBarStyle(int style){
		// Any style not listed falls through to SHAPE_BAR, so the combo shows the plain bar.
		switch(style){
		case NFBarSymbol.BAR:
			return SHAPE_BAR;
		case NFBarSymbol.TRIANGLEBAR:
			return SHAPE_TRIANGLE;
		case NFBarSymbol.DIAMONDBAR:
			return SHAPE_DIAMOND;
		case NFBarSymbol.CYLINDER:
			return SHAPE_CYLINDER;
		case NFBarSymbol.PIEVERTICAL:
			return SHAPE_VERTICAL_PIE;
		case NFBarSymbol.PIEHORIZONTAL:
			return SHAPE_HORIZONTAL_PIE;
		}
		return SHAPE_BAR;
	}

	/**
	 * Given a name (from the combo box) for the shape of the bar, returns the int
	 * representing that shape.
	 */
	private int barStyleForShapeName(String shapeName){
		// Finds the position of the localized name in shapes, ignoring case; a name found nowhere
		// keeps index 0 and yields BAR. For example, the name at index 1 gives
		// NFBarSymbol.CYLINDER. A null name throws here, and handleEvent's catch absorbs it.
		int shapeConstant = 0;
		
		for(int i=0; i< shapes.length; i++){
			if(shapeName.equalsIgnoreCase(shapes[i])){
				shapeConstant = i;
				break;
			}
		}
		
		switch(shapeConstant){
		case SHAPE_BAR:
			return NFBarSymbol.BAR;
		case SHAPE_CYLINDER:
			return NFBarSymbol.CYLINDER;
		case SHAPE_DIAMOND:
			return NFBarSymbol.DIAMONDBAR;
		case SHAPE_TRIANGLE:
			return NFBarSymbol.TRIANGLEBAR;
		case SHAPE_VERTICAL_PIE:
			return NFBarSymbol.PIEVERTICAL;
		case SHAPE_HORIZONTAL_PIE:
			return NFBarSymbol.PIEHORIZONTAL;
		default:
			return NFBarSymbol.BAR;
		}
	}
	
	/**
	 * Converts an NFBarSet value-label constant into its labels index; an unknown constant shows
	 * as "none".
	 */
	private int normalizeLabelStyle(int labelStyle){
		switch(labelStyle){
		case NFBarSet.VALUE_LABEL_NONE:
			return LABEL_NONE;
		case NFBarSet.VALUE_LABEL_EXTERNAL:
			return LABEL_EXTERNAL;
		case NFBarSet.VALUE_LABEL_TOP:
			return LABEL_TOP;
		case NFBarSet.VALUE_LABEL_CENTER:
			return LABEL_MIDDLE;
		case NFBarSet.VALUE_LABEL_BOTTOM:
			return LABEL_BOTTOM;
		}
		return LABEL_NONE;
	}
	
	/**
	 * Reverse of normalizeLabelStyle: matches the localized name ignoring case, and an unmatched
	 * name gives VALUE_LABEL_NONE.
	 */
	private int labelStyleForName(String labelName){
		int index = 0;
		for(int i=0; i<labels.length; i++){
			if(labelName.equalsIgnoreCase(labels[i])){
				index = i;
				break;
			}
		}
		switch(index){
		case LABEL_NONE:
			return NFBarSet.VALUE_LABEL_NONE;
		case LABEL_EXTERNAL:
			return NFBarSet.VALUE_LABEL_EXTERNAL;
		case LABEL_TOP:
			return NFBarSet.VALUE_LABEL_TOP;
		case LABEL_MIDDLE:
			return NFBarSet.VALUE_LABEL_CENTER;
		case LABEL_BOTTOM:
			return NFBarSet.VALUE_LABEL_BOTTOM;
		default:
			return NFBarSet.VALUE_LABEL_NONE;
		}
	}
	
	/**
	 * Sets whether the color table combo box in this bar group
	 * should be enabled.
	 */	 
	public void setEnableColorTable(boolean enable){
		this.enableColorTable = enable;
	}
	
	/**
	 * Returns whether the color table combo box in this bar group
	 * should be enabled.
	 */
	public boolean getEnableColorTable(){
		return enableColorTable;
	}
	
	public void setValues(NFBarSet b, int barIndex){
		// Listeners come off first so the setValue/setStyle calls below do not feed back into
		// handleEvent and mark the bar set modified.
		removeListeners();
		this.barSet = b;
		this.barIndex = barIndex;
		// With no bar set, the fields are stored and loading stops here.
		if(b == null){
			return;
		}
		try{
			if(ces.getChart().getType()!=NFGraph.HISTOGRAM){
				int index = indexForBarStyle(b.getBarStyle());
				shapeCombo.setValue(shapes[index], shapeImages[index]);
			}
			// The bar set's own color comes first, then its symbol's color; if both are null, the
			// color field keeps its previous value.
			Color color = b.getColor();
			if(color == null && b.getSymbol() != null){
				color = b.getSymbol().getColor();
			}
			if(color != null){
				barColorField.setAWTColor(color);
			}
			
			// Only non-histogram charts have the color-table combo to refresh.
			if(ces.getChart().getType()!=NFGraph.HISTOGRAM){
				refreshColorTableControls();
			}
			int index = normalizeLabelStyle(b.getBarValueLabelStyle());
			labelCombo.setValue(labels[index], labelImages[index]);
			
            // Each pattern combo is bound to a different property of the same bar set, resolved
            // against the style sheet for the bar set's CDL.
            frontBarStyleCombo.setStyle(new NFBaseClass[] { b }, "fillPattern", 
            							StylesUtil.getStyleSheetFile(b.getCDL()));
            topBarStyleCombo.setStyle(new NFBaseClass[] { b }, "topFillPattern", 
            							StylesUtil.getStyleSheetFile(b.getCDL()));
            rightBarStyleCombo.setStyle(new NFBaseClass[] { b }, "rightFillPattern", 
            				            StylesUtil.getStyleSheetFile(b.getCDL()));

			NFVector widths = null;
			
			// Only plain bar charts and combo charts store per-bar widths; for other graphs widths
			// stays null and the spinner is left alone.
			NFGraph g = getGraph();
			if(g instanceof NFAbstractBarchart){
				widths = ((NFAbstractBarchart)getGraph()).getBarWidths();
			}else if(g instanceof NFCombochart){
			    widths = ((NFCombochart)getGraph()).getBarWidths();
			}
			// only set the width spinner if a width > 0 is stored for this bar
			int currentWidth = -1;
			// A barIndex past the end of the vector leaves currentWidth at -1, so the spinner is
			// not changed.
			if(widths != null && widths.size() > barIndex){
				currentWidth = ((Integer)widths.elementAt(barIndex)).intValue();
			}
			if(currentWidth > 0){
			    widthSpinner.setValue(currentWidth, false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		addListeners();
	}

	public void handleEvent(Event e){
		try{
			boolean depthReset = false;
			// The source widget picks the branch; only one bar set property changes per event.
			if(e.widget == shapeCombo){
			    int barStyle = barStyleForShapeName(shapeCombo.getValue());
			    barSet.setBarStyle(barStyle);
			    
			    // cylinder, diamond and triangle shapes: a bar depth of 0
			    // is reset to -1
			    if((barStyle == NFBarSymbol.CYLINDER 
			            || barStyle == NFBarSymbol.DIAMONDBAR
			            || barStyle == NFBarSymbol.TRIANGLEBAR)
			            && currentBarDepth() == 0)
			    {
			        // Sets depth -1 on the graph itself rather than on the bar set, using the same
			        // three graph types as currentBarDepth.
			        if(graph instanceof NFAbstractGroupStackableBarchart){
			            ((NFAbstractGroupStackableBarchart)graph).setDepth(-1);
			        }else if(graph instanceof NFParetochart){
			            ((NFParetochart)graph).setBarDepth(-1);
			        }else if(graph instanceof NFCombochart){
			            ((NFCombochart)graph).setBarDepth(-1);
			        }
			        // passed on with the modify event
			        depthReset = true;
			    }
			}else if(e.widget == labelCombo){
			    String label = labelCombo.getValue();
				barSet.setBarValueLabelStyle(labelStyleForName(label));
			}else if(e.widget == barColorField){
				barSet.setColor(barColorField.getAWTColor());
			}
			else if(e.widget == frontBarStyleCombo){
			    // Fill patterns are stored as a style bean holding the chosen CSS class and the
			    // current style path, attached to the bar set under the property name the combo
			    // was bound to in setValues.
			    NFStyleBean bean = new NFStyleBean();
                bean.setCSSClass(frontBarStyleCombo.getText());
                bean.setCSSPath(getStylePath());
			    
                NFProUtil.setUserObject(barSet, bean, "fillPattern");
			}else if(e.widget == topBarStyleCombo){
                NFStyleBean bean = new NFStyleBean();
                bean.setCSSClass(topBarStyleCombo.getText());
                bean.setCSSPath(getStylePath());
                
                NFProUtil.setUserObject(barSet, bean, "topFillPattern");
			}else if(e.widget == rightBarStyleCombo){
                NFStyleBean bean = new NFStyleBean();
                bean.setCSSClass(rightBarStyleCombo.getText());
                bean.setCSSPath(getStylePath());
                
                NFProUtil.setUserObject(barSet, bean, "rightFillPattern");
			}
			else if(e.widget == colorTableCombo){
			    // Reuses the bar set's color table or creates one; either way it ends up attached
			    // to the bar set below.
			    NFColorTable colorTable = barSet.getColorTable();
				if(colorTable == null){
					colorTable = new NFColorTable();
				}
			    // Choosing the "Undefined" entry (or having no text) clears the table's style data
			    // instead of storing a bean.
			    if(colorTableCombo.getText() == null || colorTableCombo.getText().equals(
			            DesignerResources.getString("Undefined")))
			    {
			        NFProUtil.setDataObject(colorTable, null);
			        barSet.setColorTable(colorTable);
			    }else{
			        NFStyleBean styleBean = new NFStyleBean();
				    styleBean.setCSSClass(colorTableCombo.getText());
		            styleBean.setCSSPath(getStylePath());
			        NFProUtil.setDataObject(colorTable, styleBean);
			    }
			    barSet.setColorTable(colorTable);
			    colorTable.setModified(true);
			}else{
			    // Events from any other widget return here, so they neither mark the bar set
			    // modified nor notify listeners.
			    if(e.widget != widthSpinner)
			    	return;

			    int value = widthSpinner.getValue().intValue();

			    NFGraph g = getGraph();
			    if(g instanceof NFAbstractBarchart){
			        NFAbstractBarchart b = (NFAbstractBarchart)g;
			        NFVector widths = b.getBarWidths();
			            // A positive percentage is stored for this bar; 0 stores null, which
			            // setValues then does not load as a width.
			            if (value>0) {
			                widths.setElementAt(new Integer(value), barIndex);
				        }else{
				            widths.setElementAt(null, barIndex);
				        }
			            // The changed vector is passed back through the setter so the chart
			            // receives the update.
			            b.setBarWidths(widths);
			    }else if(g instanceof NFCombochart){
			        NFCombochart c = (NFCombochart)g;
			        NFVector widths = c.getBarWidths();
                        if (value>0) {
                            widths.setElementAt(new Integer(value), barIndex);
                        }else{
                            widths.setElementAt(null, barIndex);
                        }
			            c.setBarWidths(widths);
			    }
			}
			
			// Reached by every handled branch; the group-level Modify lets the owning tab relay
			// the change.
			barSet.setModified(true);
			Event event = new Event();
			event.widget = group;

			// tells listeners whether the bar depth was reset
			event.data = Boolean.valueOf(depthReset);


			group.notifyListeners(SWT.Modify, event);
		}catch(RuntimeException re){
			re.printStackTrace();
		}
	}
	
	/**
	 * Returns -1 for graphs other than these three, so the depth reset in handleEvent never
	 * triggers for them.
	 */
	private int currentBarDepth() {
	    if(graph instanceof NFAbstractGroupStackableBarchart){
            return ((NFAbstractGroupStackableBarchart)graph).getDepth();
        }else if(graph instanceof NFParetochart){
            return ((NFParetochart)graph).getBarDepth();
        }else if(graph instanceof NFCombochart){
            return ((NFCombochart)graph).getBarDepth();
        }else{
            return -1;
        }
    }

    /**
     * Only called for non-histogram charts, since colorTableCombo is null otherwise.
     */
    private void refreshColorTableControls(){
		if(enableColorTable){
			NFColorTable colorTable = barSet.getColorTable();
			// Creates and attaches an empty color table, so an enabled combo always has a table to
			// show and edit.
			if(colorTable == null){
				colorTable = new NFColorTable();
				barSet.setColorTable(colorTable);
			}
			
			colorTableCombo.setEnabled(true);
			colorTableCombo.setToolTipText("");
			
			Object userObject = NFProUtil.getDataObject(colorTable);
			// Only an NFStyleBean data object sets the text; otherwise the combo shows Undefined.
			if(userObject != null && userObject instanceof NFStyleBean){
				colorTableCombo.setText(((NFStyleBean)userObject).getCSSClass());
			}else{
				colorTableCombo.setText(DesignerResources.getString("Undefined"));
			}
			
		}else{
			// When disabled, the combo is greyed out, given an explanatory tooltip and bound to a
			// null element.
			colorTableCombo.setEnabled(false);
			colorTableCombo.setToolTipText("This value has been defined elsewhere.");
			colorTableCombo.setStyle(new NFBaseClass[]{null});
		}
	}
	
}
