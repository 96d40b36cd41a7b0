/*
 * Chart editor panel for the chart's width and height and its text and background styles. When a
 * chart editor state is present and the chart is not a heatmap, it also shows the default color
 * table. initWidgets builds the controls and setValues loads them from the graph with listeners
 * detached. handleEvent writes size or text-style changes before calling writeGraph. The
 * color-table widgets exist only under that heatmap test, and addListeners, removeListeners and
 * setValues repeat the test before touching them.
 */
package branorel.designer.eclipse.editors;

import java.util.Hashtable;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * GeneralGroup is a sort of misc stuff including widget width and height, text
 * style, background style and default colors
 * 
 */

public class GeneralGroup extends ChartGroup implements Listener
{

    public GeneralGroup(Composite container, ChartEditorState ces)
    {
        super(container, ces);
    }

    public GeneralGroup(Composite editor, String buildfilecr)
    {
        super(editor, buildfilecr);
    }  
    
    private Spinner widthSpinner;
    private Spinner heightSpinner;
    private StyleCombo textStyleCombo;
    private StyleCombo backgroundStyleCombo;
    /**
     * Null unless initWidgets ran with a chart editor state whose chart is not a heatmap.
     */
    protected StyleCombo colorStyleCombo;
    protected Label colorStyleLabel;

    protected String stylePath;

    public void initWidgets()
    {
        super.initWidgets(DesignerResources.getString("GeneralGroup.generalLabel"));

        GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 2;
        // Labels go in the left column and controls in the right; the size row nests a four-column
        // composite holding its two label and spinner pairs.
        group.setLayout(groupLayout);

        Label widthHeightLabel = new Label(group, SWT.RIGHT);
        widthHeightLabel.setText(DesignerResources.getString("GeneralGroup.sizeLabel"));

        Composite widthHeightContainer = new Composite(group, SWT.NONE);

        GridLayout widthHeightLayout = new GridLayout();
        widthHeightLayout.numColumns = 4;
        // Zero margins so the nested size row adds no padding of its own inside its group cell.
        widthHeightLayout.marginHeight = 0;
        widthHeightLayout.marginWidth = 0;
        widthHeightContainer.setLayout(widthHeightLayout);

        Label sizeLabel = new Label(widthHeightContainer, SWT.RIGHT);
        sizeLabel.setText(DesignerResources.getString("GeneralGroup.widthLabel"));

        widthSpinner = new Spinner(widthHeightContainer, SWT.BORDER, 26);

        // Limits and steps come from resource strings; a non-numeric entry throws
        // NumberFormatException while the panel is being built.
        Integer min = new Integer(DesignerResources.getString("GeneralGroup.widthMin"));
        Integer max = new Integer(DesignerResources.getString("GeneralGroup.widthMax"));
        widthSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("GeneralGroup.widthIncrement")));
        widthSpinner.setMinimum(min);
        widthSpinner.setMaximum(max);
        widthSpinner.setAllowNegative(false);
        widthSpinner.setLabel(sizeLabel);

        Label heightLabel = new Label(widthHeightContainer, SWT.RIGHT);
        heightLabel.setText(DesignerResources.getString("GeneralGroup.heightLabel"));

        heightSpinner = new Spinner(widthHeightContainer, SWT.BORDER, 26);

        min = new Integer(DesignerResources.getString("GeneralGroup.heightMin"));
        max = new Integer(DesignerResources.getString("GeneralGroup.heightMax"));
        heightSpinner.setMinimum(min);
        heightSpinner.setMaximum(max);
        heightSpinner.setIncrement(Integer.parseInt(DesignerResources.getString("GeneralGroup.heightIncrement")));
        heightSpinner.setAllowNegative(false);
        heightSpinner.setLabel(heightLabel);

        Label backgroundStyleLabel = new Label(group, SWT.RIGHT);
        backgroundStyleLabel.setText(DesignerResources.getString("GeneralGroup.backgroundStyleLabel"));
        backgroundStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.BACKGROUND, getProjectName(), getStylePath(),null,getCurrentFile());
        GridData backgroundStyleComboGridData = new GridData();
        backgroundStyleComboGridData.widthHint = 170;
        backgroundStyleCombo.setLayoutData(backgroundStyleComboGridData);
        
        Label textStyleLabel = new Label(group, SWT.RIGHT);
        textStyleLabel.setText(DesignerResources.getString("GeneralGroup.textStyleLabel"));
        textStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(),null,getCurrentFile());
        GridData textStyleComboGridData = new GridData();
        textStyleComboGridData.widthHint = 170;
        textStyleCombo.setLayoutData(textStyleComboGridData);

        // Chart type 19 (heatmap) gets no default color table
        if (ces != null && ces.getChart().getType() != NFGraph.HEATMAP)
        {
          // Created only when ces is set and the chart is not a heatmap; every later use repeats
          // this test.
          this.colorStyleLabel = new Label(group, SWT.RIGHT);
          this.colorStyleLabel.setText(DesignerResources.getString("GeneralGroup.defaultColors"));
          this.colorStyleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.COLORTABLE, getProjectName(), getStylePath(),null,getCurrentFile());
          GridData dataStyleComboGridData = new GridData();
          dataStyleComboGridData.widthHint = 170;
          this.colorStyleCombo.setLayoutData(dataStyleComboGridData);
        }

    }

    protected void addListeners()
    {
        widthSpinner.addListener(SWT.Modify, this);
        heightSpinner.addListener(SWT.Modify, this);
        textStyleCombo.addListener(SWT.Modify, this);
        backgroundStyleCombo.addListener(SWT.Modify, this);

        if (ces != null && ces.getChart().getType() != NFGraph.HEATMAP)
        {
          // For Heatmap we shouldn't have listener for Color partlet
          this.colorStyleCombo.addListener(SWT.Modify, this);
        }
    }

    protected void removeListeners()
    {
        widthSpinner.removeListener(SWT.Modify, this);
        heightSpinner.removeListener(SWT.Modify, this);
        textStyleCombo.removeListener(SWT.Modify, this);
        backgroundStyleCombo.removeListener(SWT.Modify, this);

        if (ces != null && ces.getChart().getType() != NFGraph.HEATMAP)
        {
          // For Heatmap we shouldn't have listener for Color partlet
          this.colorStyleCombo.removeListener(SWT.Modify, this);
        }
    }

    public void setValues(NFGraph graph)
    {
        super.setValues(graph);
        // Listeners are removed while values are loaded so Modify events from the setters below do
        // not reach handleEvent and rewrite the graph; they are added again at the end.
        removeListeners();

        NFGraph g = this.getGraph();
        int height = g.getChartSize().height;
        int width = g.getChartSize().width;
        widthSpinner.setValue(width, false);
        heightSpinner.setValue(height, false);

        Hashtable metadata = g.getMetaData();
        // With metadata present, a non-blank default style is selected and otherwise the first
        // entry. With no metadata, the combo gets a fresh NFLabel style and the first entry is
        // selected.
        if ( metadata != null && !metadata.isEmpty() )
        {
          String defaultStyle = (String) metadata.get(DesignerResources.getString("Styles.defaultStyle.metadataKey"));          
          if ( defaultStyle != null && defaultStyle.trim().length() > 0 )
          {          
            this.textStyleCombo.setStyle(defaultStyle);
          }
          else
          {
            this.textStyleCombo.select( 0 );
          }            
        }
        else
        {
          this.textStyleCombo.setStyle(new NFLabel());
          this.textStyleCombo.select( 0 );
        }
              
        // The background combo reads the fill pattern and the background region, with the style
        // sheet file resolved from the region's CDL.
        this.backgroundStyleCombo.setStyle(new NFBaseClass[]{g.getBackgroundFillPattern(), g.getBackgroundRegion()}, StylesUtil.getStyleSheetFile(g.getBackgroundRegion().getCDL()));
 
        // publish the colorTable
        NFVector colorTable = g.getColorTable();
        if (colorTable != null)
        {
          // When the color table carries a data object, it is set back as the table's style object
          // before the color combo below reads the table.
          Object dataObject = NFProUtil.getDataObject(colorTable);
          if (dataObject != null) 
          {
            NFProUtil.setStyleObject(colorTable, dataObject);
          }
        }
        // For non-heatmap charts the color table must not be null, since getCDL runs here without
        // the check above.
        if (ces != null && ces.getChart().getType() != NFGraph.HEATMAP) {
            // For Heatmap we shouldn't show Color partlet
            this.colorStyleCombo.setStyle(new NFBaseClass[] { colorTable },
                    "data", StylesUtil.getStyleSheetFile(colorTable
                            .getCDL()));
        }

        
        addListeners();
    }

    public void handleEvent(Event event)
    {
        NFGraph g = this.getGraph();
        if (event.widget == widthSpinner || event.widget == heightSpinner)
        {
            // The size is written only when both spinners hold valid values; otherwise setSize is
            // skipped but writeGraph below still runs. Example: a width of 400 with an invalid
            // height leaves the old size in the graph.
            if (widthSpinner.isValid() && heightSpinner.isValid())
            {
                g.setSize(widthSpinner.getValue().intValue(), heightSpinner.getValue().intValue());
            }
        }
        else if (event.widget == textStyleCombo)
        {
          Hashtable metadata = g.getMetaData();
          if ( metadata == null )
          {
            metadata = new Hashtable();
          }
          // Stored under the same key that setValues reads the default style from, using the
          // combo's visible text.
          metadata.put(DesignerResources.getString("Styles.defaultStyle.metadataKey"), this.textStyleCombo.getText());
        }
        else if (event.widget == backgroundStyleCombo || event.widget == colorStyleCombo)
        {
          
        }
        else
            return;
        // Reached for size, text-style, background and color events; background and color changes
        // take no step of their own here, and events from other widgets return before this point.
        this.writeGraph();
    }  
    
}
