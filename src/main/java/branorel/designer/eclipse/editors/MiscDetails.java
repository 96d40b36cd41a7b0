/*
 * Builds and runs a chart editor panel for settings that don't fit elsewhere: the hover (dwell)
 * popup style and highlight, scroll-bar ranges per data-chart axis, anti-aliasing, number
 * formatting, autoscale padding, and a name/value metadata table. initWidgets creates the controls
 * once and wires them to this object. setValues then loads a graph into them with the listeners
 * detached. After that, handleEvent turns each widget change into an edit of the shared graph
 * field and mostly ends by calling writeGraph. The scroll and autoscale controls only act on
 * NFDataChart graphs; for other graphs setValues turns those groups off.
 */
package branorel.designer.eclipse.editors;

import java.util.Enumeration;
import java.util.Hashtable;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.bar3d.NFBarchart3d;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFDwell;
import branorel.pro.common.NFDwellAnimation;
import branorel.pro.common.NFFillBorder;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFNumberFormat;
import branorel.pro.common.NFRange;
import branorel.pro.common.NFRegion;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.util.NFProUtil;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableCursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Serves as the single Listener for every widget it creates, so handleEvent tells the source apart
 * by comparing event.widget against the fields below.
 */
public class MiscDetails extends ChartGroup implements Listener {
        
    /**
     * Axis-side codes that the switches in applyScrollRange and loadScrollRange match against
     * ChartEditorUtil.getAxisSelected; TOP is also passed to ChartEditorUtil.setMapping when the
     * axis combo is filled.
     */
    protected final static int LEFT = 0;
    protected final static int RIGHT = 1;
    protected final static int TOP = 2;
    protected final static int BOTTOM = 3;
    
    /**
     * Display names for the four anti-alias modes, looked up in NFGraph.antiAliasModeMap by
     * Integer key; handleEvent looks up the selected name in the same map to get an Integer back,
     * so the map has to hold both directions.
     */
    protected static String[] antiAliasOptions = new String[] {
        (String) NFGraph.antiAliasModeMap.get(new Integer(NFGraph.ANTIALIAS_ON)),
        (String) NFGraph.antiAliasModeMap.get(new Integer(NFGraph.ANTIALIAS_OFF)),
        (String) NFGraph.antiAliasModeMap.get(new Integer(NFGraph.ANTIALIAS_ONDRAW)),
        (String) NFGraph.antiAliasModeMap.get(new Integer(NFGraph.ANTIALIAS_ONTEXT))
    };
        
    private Combo aliasCombo;
    private Text decimalText;
    private Text groupSymbolText;
    private Spinner groupSizeSpinner;
    /**
     * The highlight combo is created only for graphs that are not NFBarchart3d and otherwise stays
     * null, which is why every use of it checks for null first.
     */
    private StyleCombo dwellStyleCombo;
    private StyleCombo highlightStyleCombo;
    
    /**
     * Name and value editors plus a three-column table (row number, name, value) that mirror the
     * graph's metadata Hashtable; the cursor's selection drives what the text fields show.
     */
    private MultiLineText metaNameText;
    private MultiLineText metaValueText;
    private Table metaTable;
    private TableCursor metaTableCursor;
    private Button addButton;
    private Button modifyButton;
    private Button deleteButton;
    
    /**
     * The scroll controls for the axis picked in axisSideCombo: no scroll bar means a null scroll
     * range, auto scroll means a range of 0 to 0, and otherwise the two spinners give the range.
     */
    private Combo axisSideCombo;
    private Button scrollBarButton;
    private Button autoScrollButton;
    private Spinner minScrollSpinner;
    private Spinner maxScrollSpinner;
    
    /**
     * Kept as fields so setValues can enable or disable whole groups depending on whether the
     * graph is an NFDataChart.
     */
    private Group zoomGroup;
    private Group autoscaleGroup;
    private Spinner autoscalePadSpinner;
    
    String[] scaleLabels;
    String[] tickLabels;
    String[] ruleLabels;
    String[] noteLabels;
    String[] titleLabels;

    public MiscDetails(Composite parent, ChartEditorState ces) {
		super(parent, ces);
	}
    
    /**
     * Lays out three columns inside compositeGroup: a left frame with the popup and zoom groups, a
     * middle frame with display, number-format and autoscale groups, and the metadata group.
     * Listeners are attached only at the end, once every widget field is set.
     */
    public void initWidgets() {
        
        super.initWidgets(32);

        // Three columns, one each for the left frame, the middle frame and the metadata group, in
        // the order they are created below.
        super.compositeGroup.setLayout(new GridLayout(3, false));
        
        GridData compositeData = new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.HORIZONTAL_ALIGN_FILL|                         
                GridData.GRAB_VERTICAL|GridData.GRAB_HORIZONTAL|
                GridData.VERTICAL_ALIGN_BEGINNING|GridData.HORIZONTAL_ALIGN_BEGINNING);
        super.compositeGroup.setLayoutData(compositeData);

        // pack two group boxes together
        int FRAME_WIDTH = 300;

        Composite leftFrame = new Composite(super.compositeGroup, SWT.NONE);
        leftFrame.setLayout(new GridLayout());

        Group popupGroup = new Group(leftFrame, SWT.NONE);
        popupGroup.setText(DesignerResources.getString("MiscDetails.popupGroupNameLabel"));
        popupGroup.setLayout(new GridLayout(2, false));
        
        GridData popGridData = new GridData();
        // The width hint works out to 300 - 115 = 185 pixels for the popup group.
        popGridData.widthHint = FRAME_WIDTH - 115;
        popupGroup.setLayoutData(popGridData);
        
        Label popupLabel = new Label(popupGroup, SWT.RIGHT);

        popupLabel.setText("Style:");

        dwellStyleCombo = new StyleCombo(popupGroup, SWT.DROP_DOWN|SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath());
        dwellStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // if the graph is not a BarChart3D, then display the dwell highlight style
        if (!(getGraph() instanceof NFBarchart3d)) {

            // Label and combo are created as a pair, so the two-column grid stays aligned whether
            // or not this row exists.
            Label highlightLabel = new Label(popupGroup, SWT.RIGHT);

            highlightLabel.setText("Dwell Highlight:");

            int style = 36;
            highlightStyleCombo = new StyleCombo(popupGroup, SWT.DROP_DOWN|SWT.READ_ONLY, style, getProjectName(), getStylePath());
            highlightStyleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        }

        zoomGroup = new Group(leftFrame, SWT.NONE);
        zoomGroup.setText(DesignerResources.getString("MiscDetails.zoomGroupNameLabel"));
        zoomGroup.setLayout(new GridLayout(2, false));
        
        GridData zoomGridData = new GridData(GridData.FILL_HORIZONTAL);
        zoomGroup.setLayoutData(zoomGridData);

        Label axisPickerLabel = new Label(zoomGroup, SWT.RIGHT);
        axisPickerLabel.setText(DesignerResources.getString("MiscDetails.axisSideLabel"));
        axisSideCombo = new Combo(zoomGroup, SWT.DROP_DOWN|SWT.READ_ONLY);
        
        Label scrollLabel = new Label(zoomGroup, SWT.RIGHT);
        scrollLabel.setText(DesignerResources.getString("MiscDetails.scrollBarLabel"));
        scrollBarButton = new Button(zoomGroup, SWT.CHECK);
        
        Label autoLabel = new Label(zoomGroup, SWT.RIGHT);
        autoLabel.setText(DesignerResources.getString("MiscDetails.autoScrollLabel"));
        autoScrollButton = new Button(zoomGroup, SWT.CHECK);
                
        Label minScrollLabel = new Label(zoomGroup, SWT.RIGHT);
        minScrollLabel.setText(DesignerResources.getString("MiscDetails.minScrollLabel"));
        int scrollStyle = SWT.BORDER;
        // Both scroll spinners take their minimum, maximum and step from the same resource keys
        // that the NoteDetails panel uses, so the two ranges are identical.
        minScrollSpinner = new Spinner(zoomGroup, scrollStyle, 26);
        Integer min = new Integer(DesignerResources.getString("NoteDetails.spinnerMin"));
        Integer max = new Integer(DesignerResources.getString("NoteDetails.spinnerMax"));
        minScrollSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("NoteDetails.spinnerIncrement")));
        minScrollSpinner.setMinimum(min);
        minScrollSpinner.setMaximum(max);
        // Negative values are allowed because a scroll range may sit below zero on an axis.
        minScrollSpinner.setAllowNegative(true);
        minScrollSpinner.setLabel(minScrollLabel);

        Label maxScrollLabel = new Label(zoomGroup, SWT.RIGHT);
        maxScrollLabel.setText(DesignerResources.getString("MiscDetails.maxScrollLabel"));
        maxScrollSpinner = new Spinner(zoomGroup, scrollStyle, 26);
        maxScrollSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("NoteDetails.spinnerIncrement")));
        maxScrollSpinner.setMinimum(min);
        maxScrollSpinner.setMaximum(max);
        maxScrollSpinner.setAllowNegative(true);
        maxScrollSpinner.setLabel(maxScrollLabel);

        Composite middleFrame = new Composite(super.compositeGroup, SWT.NONE);
        middleFrame.setLayout(new GridLayout());

        Group displayGroup = new Group(middleFrame, SWT.NONE);
        displayGroup.setText(DesignerResources.getString("MiscDetails.displayGroupNameLabel"));
        displayGroup.setLayout(new GridLayout(2, false));

        Label aliasLabel = new Label(displayGroup, SWT.RIGHT);
        aliasLabel.setText(DesignerResources.getString("MiscDetails.aliasLabel"));
        aliasLabel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING));
        aliasCombo = new Combo(displayGroup, SWT.DROP_DOWN|SWT.READ_ONLY);
        aliasCombo.setItems(antiAliasOptions);
        GridData comboData = new GridData();
        comboData.widthHint = 45;
        aliasCombo.setLayoutData(comboData);

        Group numberFormatGroup = new Group(middleFrame, SWT.NONE);
        numberFormatGroup.setText(DesignerResources.getString("MiscDetails.formatGroupNameLabel"));
        numberFormatGroup.setLayout(new GridLayout(2, false));

        Label decimalLabel = new Label(numberFormatGroup, SWT.RIGHT);
        decimalLabel.setText(DesignerResources.getString("MiscDetails.decimalLabel"));
        decimalText = new Text(numberFormatGroup, SWT.BORDER);
        // The decimal and group symbols are single characters, so each field holds at most one.
        decimalText.setTextLimit(1);

        Label groupSymbolLabel = new Label(numberFormatGroup, SWT.RIGHT);
        groupSymbolLabel.setText(DesignerResources.getString("MiscDetails.groupSymbolLabel"));
        groupSymbolText = new Text(numberFormatGroup, SWT.BORDER);
        groupSymbolText.setTextLimit(1);

        Label groupSizeLabel = new Label(numberFormatGroup, SWT.RIGHT);
        groupSizeLabel.setText(DesignerResources.getString("MiscDetails.groupSizeLabel"));
        // Group size range and step come from resources, and negatives are refused because a
        // digit-group size can't be below zero.
        groupSizeSpinner = new Spinner(numberFormatGroup, SWT.BORDER, 20);
        Integer gmin = new Integer(DesignerResources.getString("MiscDetails.groupMin"));
        Integer gmax = new Integer(DesignerResources.getString("MiscDetails.groupMax"));
        groupSizeSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("MiscDetails.groupIncrement")));
        groupSizeSpinner.setMinimum(gmin);
        groupSizeSpinner.setMaximum(gmax);
        groupSizeSpinner.setAllowNegative(false);
        groupSizeSpinner.setLabel(groupSizeLabel);

        autoscaleGroup = new Group(middleFrame, SWT.NONE);
        autoscaleGroup.setText(DesignerResources.getString("MiscDetails.autoscaleGroupNameLabel"));
        autoscaleGroup.setLayout(new GridLayout(2, false));
        
        Label autoscalePadLabel = new Label(autoscaleGroup, SWT.RIGHT);
        autoscalePadLabel.setText(DesignerResources.getString("MiscDetails.autoscalePadLabel"));
        GridData autoscalePadLabelGridData = new GridData();
        autoscalePadLabelGridData.widthHint = 77;
        autoscalePadLabel.setLayoutData(autoscalePadLabelGridData);
        
        // This spinner may not be empty, because handleEvent calls doubleValue on its value
        // without a null check.
        autoscalePadSpinner = new Spinner(autoscaleGroup, SWT.BORDER, 20, false);
        Integer padMin = new Integer(DesignerResources.getString("MiscDetails.autoscalePadMin"));
        Integer padMax = new Integer(DesignerResources.getString("MiscDetails.autoscalePadMax"));
        autoscalePadSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("MiscDetails.autoscalePadIncrement")));
        autoscalePadSpinner.setMinimum(padMin);
        autoscalePadSpinner.setMaximum(padMax);
        autoscalePadSpinner.setAllowNegative(false);
        autoscalePadSpinner.setAllowEmpty(false);
        autoscalePadSpinner.setLabel(autoscalePadLabel);

        // The metadata group is added straight to compositeGroup, so it fills the third grid
        // column.
        Group metaGroup = new Group(super.compositeGroup, SWT.NONE);
        metaGroup.setText(DesignerResources.getString("MiscDetails.metaGroupNameLabel"));
        metaGroup.setLayout(new GridLayout());
        
        Composite buttonComposite = new Composite(metaGroup, SWT.NONE);
        buttonComposite.setLayout(new GridLayout(3, false));
        GridData buttonData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        buttonComposite.setLayoutData(buttonData);
        
        addButton = new Button(buttonComposite, SWT.PUSH);
        addButton.setText(DesignerResources.getString("MiscDetails.addButtonLabel"));
        modifyButton = new Button(buttonComposite, SWT.PUSH);
        modifyButton.setText(DesignerResources.getString("MiscDetails.modifyButtonLabel"));
        deleteButton = new Button(buttonComposite, SWT.PUSH);
        deleteButton.setText(DesignerResources.getString("MiscDetails.deleteButtonLabel"));
        
        Composite textComposite = new Composite(metaGroup, SWT.NONE);
        textComposite.setLayout(new GridLayout(2, false));
        GridData textData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        textComposite.setLayoutData(textData);

		
        Label nameLabel= new Label(textComposite, SWT.NONE|SWT.CENTER);
        nameLabel.setText(DesignerResources.getString("MiscDetails.metaNameLabel"));		
        Label valueLabel= new Label(textComposite, SWT.NONE|SWT.CENTER);
        valueLabel.setText(DesignerResources.getString("MiscDetails.metaValueLabel"));		

        metaNameText = new MultiLineText(textComposite, SWT.NONE);
        
        metaValueText = new MultiLineText(textComposite, SWT.NONE);

        // SINGLE selection keeps exactly one row selected, which the modify and delete handlers
        // depend on when they read getSelectionIndex.
        metaTable = new Table(metaGroup, SWT.SINGLE|SWT.BORDER|SWT.FULL_SELECTION);
        GridData tableData = new GridData(GridData.VERTICAL_ALIGN_FILL|GridData.GRAB_VERTICAL);
        metaTable.setLayoutData(tableData);
        metaTable.setLinesVisible(true);
        metaTable.setHeaderVisible(false);
        metaTable.getHorizontalBar().setVisible(false);
        metaTable.getVerticalBar().setVisible(true);

        // Column widths 35, 100 and 110 hold the row number, the key and the value that
        // fillMetaTable writes into columns 0, 1 and 2.
        TableColumn column = new TableColumn(metaTable, SWT.LEFT);
        column.setResizable(true);
        column.setWidth(35);
        column = new TableColumn(metaTable, SWT.LEFT);
        column.setResizable(true);
        column.setWidth(100);
        column = new TableColumn(metaTable, SWT.LEFT);
        column.setResizable(true);
        column.setWidth(110);

        // The TableCursor's Selection events are what load a row into the name and value fields in
        // handleEvent.
        metaTableCursor = new TableCursor(metaTable, SWT.NONE);
        metaTable.setSelection(0);
        metaTable.setTopIndex(0);
        
        addListeners();
    }
    
    /**
     * Attaches this object to every control; removeListeners has to detach exactly the same widget
     * and event pairs, or setValues would let events through while it fills the controls.
     */
    protected void addListeners() {

        aliasCombo.addListener(SWT.Selection, this);
        
        addButton.addListener(SWT.Selection, this);
        modifyButton.addListener(SWT.Selection, this);
        deleteButton.addListener(SWT.Selection, this);
        
        scrollBarButton.addListener(SWT.Selection, this);
        autoScrollButton.addListener(SWT.Selection, this);
        
        dwellStyleCombo.addListener(SWT.Modify, this);
        if (highlightStyleCombo != null) highlightStyleCombo.addListener(SWT.Modify, this);
        axisSideCombo.addListener(SWT.Modify, this);
        
        metaTableCursor.addListener(SWT.Selection, this);
        metaNameText.addListener(SWT.Modify, this);
        metaValueText.addListener(SWT.Modify, this);

        decimalText.addListener(SWT.Modify, this);
        groupSymbolText.addListener(SWT.Modify, this);
        groupSizeSpinner.addListener(SWT.Modify, this);
        
        minScrollSpinner.addListener(SWT.Modify, this);
        maxScrollSpinner.addListener(SWT.Modify, this);
        autoscalePadSpinner.addListener(SWT.Modify, this);
    }
    
    /**
     * Mirror of addListeners, used by setValues so that programmatic setText and setValue calls
     * don't reach handleEvent and write half-loaded values back into the graph.
     */
    protected void removeListeners() {
        
        aliasCombo.removeListener(SWT.Selection, this);
        
        addButton.removeListener(SWT.Selection, this);
        modifyButton.removeListener(SWT.Selection, this);
        deleteButton.removeListener(SWT.Selection, this);
        
        scrollBarButton.removeListener(SWT.Selection, this);
        autoScrollButton.removeListener(SWT.Selection, this);
        
        dwellStyleCombo.removeListener(SWT.Modify, this);
        if (highlightStyleCombo != null) {
            highlightStyleCombo.removeListener(SWT.Modify, this);
        }
        axisSideCombo.removeListener(SWT.Modify, this);
        
        metaTableCursor.removeListener(SWT.Selection, this);
        metaNameText.removeListener(SWT.Modify, this);
        metaValueText.removeListener(SWT.Modify, this);
        
        decimalText.removeListener(SWT.Modify, this);
        groupSymbolText.removeListener(SWT.Modify, this);
        groupSizeSpinner.removeListener(SWT.Modify, this);
        
        minScrollSpinner.removeListener(SWT.Modify, this);
        maxScrollSpinner.removeListener(SWT.Modify, this);
        
        autoscalePadSpinner.removeListener(SWT.Modify, this);
    }
    
    /**
     * Loads a graph into every control with listeners detached and reattaches them at the end.
     * Data charts get their axis choice kept, their autoscale pad and the scroll range of the
     * chosen axis; every graph gets its dwell style, anti-alias mode, number format and metadata
     * loaded.
     */
    public void setValues(NFGraph graph) {
        
        removeListeners();
        
        super.setValues(graph);
        
        // Can add a dwell, modal label and region to the graph if they are missing; see
        // getOrCreateDwell.
        loadDwellStyle();
        
        if (graph instanceof NFDataChart) {
            
            Util.setCompositeEnabled(zoomGroup, true);
            // The combo text is read before setMapping refills the combo, so the axis the user had
            // chosen is restored; with no earlier choice, the first entry is selected.
            String lastAxisSelected = axisSideCombo.getText();
            NFDataChart dataChart = (NFDataChart) graph;
            ChartEditorUtil.setMapping(dataChart, axisSideCombo, TOP);
            if (lastAxisSelected.length() > 0) {
                axisSideCombo.setText(lastAxisSelected);
            }
            else {
                axisSideCombo.select(0);
            }
            Util.setCompositeEnabled(autoscaleGroup, true);
            
            // The data-chart check above is the only guard here, since the pad belongs to
            // NFDataChart alone.
            autoscalePadSpinner.setValue(dataChart.getAutoscalePad());
            
            // Load the scroll state only after the axis selection is settled, because both the
            // axis type and the index come from the combo.
            int axisType = ChartEditorUtil.getAxisSelected(axisSideCombo);
            int axisNum = ChartEditorUtil.getAxisNum(axisSideCombo);
            loadScrollRange(axisType, axisNum);
        }
        else {
            // Non-data charts have no axes to scroll or autoscale, so both groups are switched off
            // rather than filled.
            Util.setCompositeEnabled(zoomGroup, false);
            Util.setCompositeEnabled(autoscaleGroup, false);
        }
        
        // Turns the graph's int mode into its display name through antiAliasModeMap.
        aliasCombo.setText((String) NFGraph.antiAliasModeMap.get(new Integer(graph.getAntiAliasMode())));
        
		// Reads the graph through super.graph, which super.setValues is expected to have set from
		// the argument.
		NFNumberFormat numberFormat = super.graph.getNumberFormat();
		decimalText.setText(numberFormat.getDecimalSymbol());
        groupSymbolText.setText(numberFormat.getGroupSymbol());
        groupSizeSpinner.setValue(numberFormat.getGroupSize());
        
        Hashtable metaTable = super.graph.getMetaData();
        fillMetaTable(metaTable);
        // Clearing both fields means enableAddModifyButtons finds an empty name and disables Add.
        metaNameText.setText("");
        metaValueText.setText("");
        enableAddModifyButtons();
        
        addListeners();
    }
    
    /**
     * Rebuilds the table from a metadata Hashtable: it removes every row from the bottom up, then
     * adds one row per key in enumeration order, numbered from 1, and selects the first row. With
     * an empty Hashtable the table is left empty and nothing is selected.
     */
    private void fillMetaTable(Hashtable metaTable) {
		
        // Removing from the last index down keeps the indexes still to be removed valid.
        for (int i = this.metaTable.getItemCount() - 1; i >=0; i--) {
			this.metaTable.remove(i);
			if (this.metaTable.getItemCount() == 0) break;
		}
		int numItems = metaTable.size();
		if (numItems > 0) {
            Enumeration keys = metaTable.keys();
            TableItem[] metaItems = new TableItem[numItems];
            int i = 0;
            for (; keys.hasMoreElements(); i++) {
                // Row numbers start at 1, and the Nth key in the enumeration becomes row N-1. The
                // add and modify handlers find a row again by walking keys() in this same order.
                metaItems[i] = new TableItem(this.metaTable, SWT.NONE);
                metaItems[i].setText(0, Integer.toString(i + 1));
                String key = (String) keys.nextElement();
                metaItems[i].setText(1, key);
                metaItems[i].setText(2, (String) metaTable.get(key));
			}
            // Both the table and the cursor are set to row 0 so that they agree on which row is
            // current.
            this.metaTable.setSelection(0);
			metaTableCursor.setSelection(0, 0);
		}
        this.metaTable.layout();
	}

    /**
     * Dispatches on the widget that raised the event, always re-reading the chart from ces first.
     * The axis combo, the table cursor and the metadata text fields return early because they only
     * change the panel; every other branch falls through to writeGraph so the edit is saved.
     */
    public void handleEvent(Event event) {
                
        // Skips events that fire while the panel itself is changing controls, such as inside
        // loadDwellStyle.
        if (ignoreEvents()) return;
        
        // Re-read on every event so edits apply to the chart that ces holds now rather than to a
        // stale reference.
        super.graph = super.ces.getChart();
        NFDataChart dataChart = null;
        if (super.graph instanceof NFDataChart) {
            dataChart = (NFDataChart) super.graph;
        }
        
        // Either spinner changing rebuilds the range from both, so editing min alone still keeps
        // the current max.
        if (event.widget == minScrollSpinner || event.widget == maxScrollSpinner) {
            applyScrollSpinners(minScrollSpinner, maxScrollSpinner);
        }
        else if (event.widget == scrollBarButton) {
            
            // Turning the scroll bar on enables auto scroll and then applies whichever mode its
            // checkbox shows. Turning it off clears and disables the spinners and stores a null
            // range, which loadScrollRange reads back as no scroll bar.
            if (scrollBarButton.getSelection()) {

                MessageDialog.openInformation(super.parentGroup.getShell(), DesignerResources.getString("MiscDetails.scrollAxis.title"), DesignerResources.getString("MiscDetails.scrollAxis.message"));
                
                autoScrollButton.setEnabled(true);
                toggleAutoScroll();
            }
            else {
                autoScrollButton.setEnabled(false);
                minScrollSpinner.setValue(null);
                maxScrollSpinner.setValue(null);
                minScrollSpinner.setEnabled(false);
                maxScrollSpinner.setEnabled(false);
                int axisType = ChartEditorUtil.getAxisSelected(axisSideCombo);
                int axisNum = ChartEditorUtil.getAxisNum(axisSideCombo);
                applyScrollRange(null, axisType, axisNum);
            }
        }
        else if (event.widget == autoScrollButton) {
            toggleAutoScroll();
        }
        else if (event.widget == axisSideCombo) {
            // Reloads the controls from the newly picked axis; the return below keeps writeGraph
            // from running.
            int axisType = ChartEditorUtil.getAxisSelected(axisSideCombo);
            int axisNum = ChartEditorUtil.getAxisNum(axisSideCombo);
            loadScrollRange(axisType, axisNum);
            // Showing another axis's scroll range changes nothing in the graph.
            return;
        }
        else if (event.widget == aliasCombo) {
            // Maps the shown name back to its Integer mode through the same map that
            // antiAliasOptions was built from.
            super.graph.setAntiAliasMode(((Integer) NFGraph.antiAliasModeMap.get(aliasCombo.getText())).intValue());
        }
        else if (event.widget == decimalText) {
           
			// Each number-format field is a get, change, set sequence, so the graph receives the
			// updated format object through setNumberFormat.
			NFNumberFormat numberFormat = super.graph.getNumberFormat();
			numberFormat.setDecimalSymbol(decimalText.getText());
            super.graph.setNumberFormat(numberFormat);
        }
        else if (event.widget == groupSymbolText) {
           
			NFNumberFormat numberFormat = super.graph.getNumberFormat();
			numberFormat.setGroupSymbol(groupSymbolText.getText());
            super.graph.setNumberFormat(numberFormat);
        }
        else if (event.widget == groupSizeSpinner) {
           
			NFNumberFormat numberFormat = super.graph.getNumberFormat();
			numberFormat.setGroupSize(groupSizeSpinner.getValue().intValue());
            super.graph.setNumberFormat(numberFormat);
        }
        else if (event.widget == autoscalePadSpinner) {
            // dataChart is set only for NFDataChart graphs; this branch relies on the autoscale
            // group being disabled for every other kind.
            dataChart.setAutoscalePad(autoscalePadSpinner.getValue().doubleValue());
        }
        else if (event.widget == addButton) {
			
            // Hashtable.put replaces the value when the name already exists, although
            // enableAddModifyButtons only enables Add for names not yet present.
            Hashtable metaTable = super.graph.getMetaData();
            metaTable.put(metaNameText.getText(), metaValueText.getText());
            super.graph.setMetaData(metaTable);
            fillMetaTable(metaTable);
            this.metaTable.layout();
			
            // Finds the new name's position by walking keys() in the same order fillMetaTable
            // used, so i is the index of its row. For example, with keys enumerated as a, b, c and
            // the name b, i ends at 1.
            Enumeration keys = metaTable.keys();
            boolean itemFound = false;
            int i = 0;
            while (keys.hasMoreElements() && !itemFound) {
				
				if (((String) keys.nextElement()).equals(metaNameText.getText())) {
					itemFound = true;
				}
				else {
					i++;
				}
			}
			
			// Clearing the fields fires Modify events, which land in the early-return branch and
			// disable Add; Modify is then forced off and Delete on just below.
			metaNameText.setText("");
			metaValueText.setText("");
			
            // reselect
			this.metaTable.setSelection(i);
			metaTableCursor.setSelection(i, 0);			
			deleteButton.setEnabled(true);
			modifyButton.setEnabled(false);
        }
        else if (event.widget == modifyButton) {
			
            // The selected row's old key (column 1) is removed before the new pair is put, so
            // changing the name renames the entry instead of adding a second one.
            TableItem modifyItem = metaTable.getItem(metaTable.getSelectionIndex());
			Hashtable metaTable = super.graph.getMetaData();
            metaTable.remove(modifyItem.getText(1));
			metaTable.put(metaNameText.getText(), metaValueText.getText());
            super.graph.setMetaData(metaTable);
            fillMetaTable(metaTable);
            this.metaTable.layout();
			
			// select first key that was just modified
            Enumeration keys = metaTable.keys();
            boolean itemFound = false;
            int i = 0;
            while (keys.hasMoreElements() && !itemFound) {
				
				if (((String) keys.nextElement()).equals(metaNameText.getText())) {
					itemFound = true;
				}
				else {
					i++;
				}
			}
			// select the item
			this.metaTable.setSelection(i);
			metaTableCursor.setSelection(i, 0);			
        }
        else if (event.widget == deleteButton) {
            // bring up confirmation dialog to delete meta data
                
            if (MessageDialog.openQuestion(super.parentGroup.getShell(), DesignerResources.getString("MiscDetails.deleteMeta.title"), DesignerResources.getString("MiscDetails.deleteMeta.message") + metaNameText.getText() + "?")) {
                
                // The index is saved before fillMetaTable rebuilds the table and resets the
                // selection to row 0.
                int selectionIndex = metaTable.getSelectionIndex();
                Hashtable metaTable = super.graph.getMetaData();
                metaTable.remove(metaNameText.getText());
                super.graph.setMetaData(metaTable);
                fillMetaTable(metaTable);
                this.metaTable.layout();
                
                if (this.metaTable.getItemCount() == 0) {
                    deleteButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                }
                else {
                    // Selects the row above the deleted one, or row 0 if the first row was
                    // deleted; deleting row 3 of 5, for example, selects row 2.
                    this.metaTable.setSelection(selectionIndex > 0 ? selectionIndex - 1 : 0);
                    metaTableCursor.setSelection(selectionIndex > 0 ? selectionIndex - 1 : 0, 0);            
                    deleteButton.setEnabled(true);
                    modifyButton.setEnabled(true);
                }
            }
        }
        else if (event.widget == metaTableCursor) {
            
            // A negative index means no row is selected. An empty table disables Modify and Delete
            // and returns before getRow is read.
            if (metaTable.getSelectionIndex() < 0) {
                if (metaTable.getItemCount() > 0) {
                    metaTable.setSelection(0);
                    metaTableCursor.setSelection(0, 0);            
                }
                else {
                    deleteButton.setEnabled(false);
                    modifyButton.setEnabled(false);
                    metaTableCursor.setSelection(0, 0);
                    return;
                }
            }
            
            // Copies the cursor's row into the editors; it returns without writeGraph since the
            // graph hasn't changed.
            TableItem metaItem = metaTableCursor.getRow();
            metaNameText.setText(metaItem.getText(1));
            metaValueText.setText(metaItem.getText(2));            
            metaTable.layout();
            deleteButton.setEnabled(true);
            modifyButton.setEnabled(true);
            return;
        }
        else if (event.widget == highlightStyleCombo) {
            
            // Rebuilds the dwell animation's highlight from the newly chosen style; writeGraph
            // below then saves it.
            applyDwellHighlight();
        }
        else if (event.widget == metaNameText || event.widget == metaValueText) {

            // Typing only changes which buttons are enabled; nothing is written to the graph until
            // Add or Modify is pressed.
            enableAddModifyButtons();
            return;
        }
        
        // Reached by every branch that didn't return above, including the delete branch when the
        // user answers no.
        super.writeGraph();
    }
	
	/**
	 * With a non-empty name, Add is enabled only when no metadata key equals it and Modify only
	 * when one does; for example the name "x" with keys {x, y} enables Modify and disables Add. An
	 * empty name disables Add and leaves Modify unchanged.
	 */
	protected void enableAddModifyButtons() {
		
		if (metaNameText.getText().length() > 0) {
			Enumeration keys = super.graph.getMetaData().keys();
			boolean found = false;
			while (keys.hasMoreElements()) {
				if (((String) keys.nextElement()).equals(metaNameText.getText())) {
					found = true;
					break;
				}
			}
			addButton.setEnabled(found == false);
			modifyButton.setEnabled(found == true);
		}
		else {
			addButton.setEnabled(false);
		}
	}
    
    /**
     * With auto scroll checked, stores the 0 to 0 range that loadScrollRange reads back as auto
     * scroll and disables the spinners; unchecked, it enables them and applies whatever values
     * they hold.
     */
    private void toggleAutoScroll() {
        
        if (autoScrollButton.getSelection()) {
            minScrollSpinner.setValue(null);
            maxScrollSpinner.setValue(null);
            minScrollSpinner.setEnabled(false);
            maxScrollSpinner.setEnabled(false);
            int axisType = ChartEditorUtil.getAxisSelected(axisSideCombo);
            int axisNum = ChartEditorUtil.getAxisNum(axisSideCombo);
            // A range of 0 to 0 is the auto-scroll marker and is distinct from null, which means
            // no scroll bar at all.
            applyScrollRange(new NFRange(0, 0), axisType, axisNum);
        }
        else {
            minScrollSpinner.setEnabled(true);
            maxScrollSpinner.setEnabled(true);
            applyScrollSpinners(minScrollSpinner, maxScrollSpinner);
        }
        
    }
    
    /**
     * Turns the spinner values into a range for the axis picked in the combo. When both are empty
     * the range is null; an empty spinner alone counts as 0, so min 5 with max empty gives the
     * range 5 to 0.
     */
    private void applyScrollSpinners(Spinner minScrollSpinner, Spinner maxScrollSpinner) {
        
        int axisType = ChartEditorUtil.getAxisSelected(axisSideCombo);
        int axisNum = ChartEditorUtil.getAxisNum(axisSideCombo);
        // Both empty is treated the same as having no scroll bar.
        if (minScrollSpinner.getValue() == null && maxScrollSpinner.getValue() == null) {
            applyScrollRange(null, axisType, axisNum);
            return;
        }
        int min = 0;
        int max = 0;
        if (minScrollSpinner.getValue() != null) {
            min = minScrollSpinner.getValue().intValue();
        }
        if (maxScrollSpinner.getValue() != null) {
            max = maxScrollSpinner.getValue().intValue();
        }
        Double newMin = new Double(min);
        Double newMax = new Double(max);
        // The int values widen to double because NFRange takes doubles.
        applyScrollRange(new NFRange(newMin.doubleValue(), newMax.doubleValue()), axisType, axisNum);
    }
    
    /**
     * Stores a scroll range, which may be null, on one axis of the current data chart. When the
     * chosen side has no axis series, only index 0 means anything and it targets the side's single
     * axis; otherwise the indexed axis in the series is updated. The modified axis or series is
     * always passed back through its setter.
     */
    private void applyScrollRange(NFRange scrollRange, int axisType, int axisNum) {
        
        NFDataChart dataChart = (NFDataChart) super.graph;
        switch (axisType) {
            case LEFT:
                NFAxisSeries leftAxisSeries = dataChart.getLeftAxisSeries();
                NFAxis leftAxis = null;
			    // With no series, an index other than 0 or a missing single axis leaves the chart
			    // unchanged.
			    if (leftAxisSeries == null) {
                    if (axisNum == 0) {
                        leftAxis = dataChart.getLeftAxis();
                        if (leftAxis == null) return;
                        else {
                            leftAxis.setScrollRange(scrollRange);
                            dataChart.setLeftAxis(leftAxis);
                            return;
                        }
                    }
                    else {
                        return;
                    }
                }
				// elementAt fetches the axis for the combo's index, and setElementAt puts it back
				// before the series is handed to the chart again.
				leftAxis = (NFAxis) leftAxisSeries.elementAt(axisNum);
                leftAxis.setScrollRange(scrollRange);
                leftAxisSeries.setElementAt(leftAxis, axisNum);
                dataChart.setLeftAxisSeries(leftAxisSeries);
                break;
            case RIGHT:
                NFAxisSeries rightAxisSeries = dataChart.getRightAxisSeries();
                NFAxis rightAxis = null;
			    if (rightAxisSeries == null) {
                    if (axisNum == 0) {
                        rightAxis = dataChart.getRightAxis();
                        if (rightAxis == null) return;
                        else {
                            rightAxis.setScrollRange(scrollRange);
                            dataChart.setRightAxis(rightAxis);
                            return;
                        }
                    }
                    else {
                        return;
                    }
                }
				rightAxis = (NFAxis) rightAxisSeries.elementAt(axisNum);
                rightAxis.setScrollRange(scrollRange);
                rightAxisSeries.setElementAt(rightAxis, axisNum);
                dataChart.setRightAxisSeries(rightAxisSeries);
                break;
            case TOP:
                NFAxisSeries topAxisSeries = dataChart.getTopAxisSeries();
                NFAxis topAxis = null;
			    if (topAxisSeries == null) {
                    if (axisNum == 0) {
                        topAxis = dataChart.getTopAxis();
                        if (topAxis == null) return;
                        else {
                            topAxis.setScrollRange(scrollRange);
                            dataChart.setTopAxis(topAxis);
                            return;
                        }
                    }
                    else {
                        return;
                    }
                }
				topAxis = (NFAxis) topAxisSeries.elementAt(axisNum);
                topAxis.setScrollRange(scrollRange);
                topAxisSeries.setElementAt(topAxis, axisNum);
                dataChart.setTopAxisSeries(topAxisSeries);
                break;
            case BOTTOM:
                NFAxisSeries bottomAxisSeries = dataChart.getBottomAxisSeries();
                NFAxis bottomAxis = null;
			    if (bottomAxisSeries == null) {
                    if (axisNum == 0) {
                        bottomAxis = dataChart.getBottomAxis();
                        if (bottomAxis == null) return;
                        else {
                            bottomAxis.setScrollRange(scrollRange);
                            dataChart.setBottomAxis(bottomAxis);
                            return;
                        }
                    }
                    else {
                        return;
                    }
                }
				bottomAxis = (NFAxis) bottomAxisSeries.elementAt(axisNum);
                bottomAxis.setScrollRange(scrollRange);
                bottomAxisSeries.setElementAt(bottomAxis, axisNum);
                dataChart.setBottomAxisSeries(bottomAxisSeries);
                break;
        }
    }
    
    /**
     * Reads the chosen axis's scroll range and sets the scroll controls to match: null means no
     * scroll bar, 0 to 0 means auto scroll, and any other range fills the spinners. It is the
     * read-side counterpart of applyScrollRange and uses the same series-first lookup.
     */
    private void loadScrollRange(int axisType, int axisNum) {
        
        NFDataChart dataChart = (NFDataChart) super.graph;
        NFAxisSeries axisSeries = null;
        NFAxis axis = null;

        switch (axisType) {
            case LEFT:
                axisSeries = dataChart.getLeftAxisSeries();
                axis = dataChart.getLeftAxis();
                break;
            case RIGHT:
                axisSeries = dataChart.getRightAxisSeries();
                axis = dataChart.getRightAxis();
                break;
            case TOP:
                axisSeries = dataChart.getTopAxisSeries();
                axis = dataChart.getTopAxis();
                break;
            case BOTTOM:
                axisSeries = dataChart.getBottomAxisSeries();
                axis = dataChart.getBottomAxis();
                break;
        }
        // An axis series, when present, takes precedence over the side's single axis, and the
        // combo's index picks the member.
        if (axisSeries != null) {
            axis = (NFAxis) axisSeries.elementAt(axisNum);
        }
        // axis is read without a null check, so the combo is expected to offer only sides that
        // actually have an axis.
        NFRange scrollRange = axis.getScrollRange();
        if (scrollRange != null) {
            scrollBarButton.setSelection(true);
            // Compared as doubles, so only an exact 0 to 0 range counts as auto scroll.
            if (scrollRange.getMin() == 0 && scrollRange.getMax() == 0) {
                autoScrollButton.setEnabled(true);
                autoScrollButton.setSelection(true);
                minScrollSpinner.setValue(null);
                maxScrollSpinner.setValue(null);
                minScrollSpinner.setEnabled(false);
                maxScrollSpinner.setEnabled(false);
            }
            else {
                autoScrollButton.setSelection(false);
                autoScrollButton.setEnabled(true);
                minScrollSpinner.setEnabled(true);
                maxScrollSpinner.setEnabled(true);
                // Spinners hold ints, so fractional bounds are truncated by intValue; a stored
                // 12.7 shows as 12.
                Double newMin = new Double(scrollRange.getMin());
                minScrollSpinner.setValue(newMin.intValue());
                Double newMax = new Double(scrollRange.getMax());
                maxScrollSpinner.setValue(newMax.intValue());
            }
        }
        else {
            scrollBarButton.setSelection(false);
            autoScrollButton.setEnabled(false);
            autoScrollButton.setSelection(false);
            minScrollSpinner.setValue(null);
            maxScrollSpinner.setValue(null);
            minScrollSpinner.setEnabled(false);
            maxScrollSpinner.setEnabled(false);
        }        
    }
    
    /**
     * Returns the graph's dwell, creating and attaching an empty NFDwell when there is none, so
     * loading a graph can add this object to it.
     */
    private NFDwell getOrCreateDwell(NFGraph graph) {
	    
        NFDwell dwell = graph.getDwell();
        if (dwell == null) {
            dwell = new NFDwell();
            graph.setDwell(dwell);
        }
        return dwell;
    }
    
    /**
     * Same get-or-create pattern for the dwell's label, which also supplies the CDL used to find
     * the style sheet.
     */
    private NFModalLabel getOrCreateModalLabel(NFDwell dwell) {
	    
        NFModalLabel modalLabel = dwell.getLabel();
        if (modalLabel == null) {
            modalLabel = new NFModalLabel();
            dwell.setLabel(modalLabel);
        }
        return modalLabel;
    }
    
    /**
     * Same get-or-create pattern for the dwell's region, so the style combo always has two objects
     * to style.
     */
    private NFRegion getOrCreateRegion(NFDwell dwell) {
	    
        NFRegion region = dwell.getRegion();
        if (region == null) {
            region = new NFRegion();
            dwell.setRegion(region);
        }
        return region;
    }
    
    /**
     * Sets the popup style combo from the dwell's label and region and, when the highlight combo
     * exists, restores its text from the dwell animation and reapplies it. Events are suppressed
     * throughout and the earlier flag is restored afterwards, so a caller's own suppression stays
     * in place.
     */
    private void loadDwellStyle() {
            
        // The previous flag is saved instead of being reset to false, so this method can run
        // inside another suppressed section.
        boolean ignoreEvents = ignoreEvents();
        setIgnoreEvents(true);
        
        NFDwell dwell = getOrCreateDwell(super.graph);
        NFModalLabel modalLabel = getOrCreateModalLabel(dwell);
        NFRegion region = getOrCreateRegion(dwell);
        
        // Both label and region are handed over, so one style choice covers the whole popup; the
        // style sheet is located from the label's CDL.
        dwellStyleCombo.setStyle(new NFBaseClass[] {modalLabel, region}, StylesUtil.getStyleSheetFile(modalLabel.getCDL()));

        if (highlightStyleCombo != null) {
            NFDwellAnimation dwellAnimation = super.graph.getDwellAnimation();
            // The highlight style is read from the "style" key of the animation's user-object
            // Hashtable; when there is no Hashtable the combo keeps its current text.
            Hashtable customProperties = (Hashtable) dwellAnimation.getUserObject();
            if (customProperties != null) {
                NFStyleBean styleBean = (NFStyleBean) customProperties.get("style");
                Util.setStyleControlText(highlightStyleCombo, styleBean);
            }
            // Rebuilds the highlight from the combo text just loaded, so the animation's line and
            // fill match what the combo shows.
            applyDwellHighlight();
        }            
        
        // Restores the flag saved at the start.
        setIgnoreEvents(ignoreEvents);
    }
    
    /**
     * Builds the dwell highlight from the highlight combo's style and stores it on the graph's
     * dwell animation; it does nothing when the combo was never created.
     */
    private void applyDwellHighlight() {
        
        if (highlightStyleCombo == null) return;
        
        // The combo text is the CSS class and the project's style path is the CSS path; the same
        // bean is applied to the line, the fill and the animation.
        NFStyleBean styleBean = new NFStyleBean();
        styleBean.setCSSClass(highlightStyleCombo.getText());
        styleBean.setCSSPath(getStylePath());
        
        // The styled line becomes the fill's border, so the outline and the fill of the highlight
        // share one style.
        NFLine line = new NFLine();
        NFProUtil.setStyleObject(line, styleBean);
        
        NFFillBorder fillBorder = new NFFillBorder();
        NFProUtil.setStyleObject(fillBorder, styleBean);
        fillBorder.setBorder(line);
        
        // The animation is styled too and then given the fill as its highlight before being stored
        // back on the graph.
        NFDwellAnimation dwellAnimation = super.graph.getDwellAnimation();
        NFProUtil.setStyleObject(dwellAnimation, styleBean);
        
        dwellAnimation.setHighlight(fillBorder);

        super.graph.setDwellAnimation(dwellAnimation);
    }

}
