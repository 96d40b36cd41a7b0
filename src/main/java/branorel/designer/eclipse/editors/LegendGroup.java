/*
 * Edits where and how the legend is placed: the show flag, location, vertical or horizontal
 * layout, and text style. setValues reads the graph's legend, or a disabled default when the graph
 * has none, and fills the controls with listeners detached. It then applies heatmap layout limits
 * and reattaches the listeners. Every handled event writes the legend back into the graph and
 * calls writeGraph. Listeners are attached only by setValues, so the controls stay inert until it
 * has run once.
 */
package branorel.designer.eclipse.editors;

import java.awt.Color;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFLabel;
import branorel.pro.common.NFLegend;
import branorel.pro.common.NFLine;
import branorel.pro.common.NFRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class LegendGroup extends ChartGroup implements Listener
{
    private Button showButton;
    private IconCombo locationCombo;
    private IconCombo layoutCombo;
    private StyleCombo textStyleCombo;
    private Label textStyleLabel;
    private Label locationLabel;
    private Label layoutLabel;
    /**
     * Set by setValues. A default legend created there reaches the graph only when handleEvent
     * next runs.
     */
    private NFLegend legend;
    /**
     * Array index equals the legend's location code: setValues reads entry getLocation() and
     * handleEvent stores the matching index. For example, code 2 shows the top entry. Reordering
     * breaks that mapping.
     */
    public static String[] legendLocations =
        {
            DesignerResources.getString("LegendGroup.location.right"),
            DesignerResources.getString("LegendGroup.location.left"),
            DesignerResources.getString("LegendGroup.location.top"),
            DesignerResources.getString("LegendGroup.location.bottom"),
            DesignerResources.getString("LegendGroup.location.center"),
            DesignerResources.getString("LegendGroup.location.topRight"),
            DesignerResources.getString("LegendGroup.location.topLeft"),
            DesignerResources.getString("LegendGroup.location.bottomRight"),
            DesignerResources.getString("LegendGroup.location.bottomLeft")};
    /**
     * Parallel to legendLocations; both must keep the same order and length.
     */
    public static Image[] locationImages =
        {
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.right"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.left"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.top"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.bottom"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.center"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.topRight"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.topLeft"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.bottomRight"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Location.bottomLeft")};
    /**
     * Index is orientation minus one: orientation 1 shows vertical and 2 shows horizontal, and
     * setLegendLayout stores index plus one.
     */
    public static String[] legendLayouts =
        {
            DesignerResources.getString("LegendGroup.layout.vertical"),
            DesignerResources.getString("LegendGroup.layout.horizontal")};
    /**
     * Parallel to legendLayouts.
     */
    public static Image[] layoutImages =
        {
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Layout.vertical"),
            DesignerResources.getImage(
                "branorel.designer.eclipse.editors.Layout.horizontal")};

    public LegendGroup(Composite parent, ChartEditorState graphInfo)
    {
        super(parent, graphInfo);
    }
	
	public LegendGroup(Composite parent, String projectName)
	{
		super(parent, projectName);
	}

    @Override
    public void initWidgets()
    {
        super.initWidgets(DesignerResources.getString("LegendGroup.legendLabel"));

        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        group.setLayout(gridLayout);

        Label label = new Label(group, SWT.RIGHT);
        label.setText(DesignerResources.getString("LegendGroup.showLabel"));
        showButton = new Button(group, SWT.CHECK);

        locationLabel = new Label(group, SWT.RIGHT);
        locationLabel.setText(
            DesignerResources.getString("LegendGroup.locationLabel"));
        locationCombo = new IconCombo(group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        locationCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        locationCombo.setContent(
            legendLocations,
            locationImages,
            IconCombo.IMAGE_ON_RIGHT);

        layoutLabel = new Label(group, SWT.RIGHT);
        layoutLabel.setText(
            DesignerResources.getString("LegendGroup.layoutLabel"));
        layoutCombo = new IconCombo(group, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
        layoutCombo.setContent(
            legendLayouts,
            layoutImages,
            IconCombo.IMAGE_ON_RIGHT);
        layoutCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // Kept as a field so setLegendWidgetsEnabled can grey it out together with its combo.
        textStyleLabel = new Label(group, SWT.NONE);
        textStyleLabel.setText("Text Style:");
        textStyleCombo =
            new StyleCombo(
                group,
                SWT.DROP_DOWN | SWT.READ_ONLY,
                new String[] { "text", "region" },
                getProjectName(),
                getStylePath(),null,getCurrentFile());
        GridData textGridData = new GridData();
        textGridData.widthHint = 170;
        textStyleCombo.setLayoutData(textGridData);
    }

    protected void addListeners()
    {
        locationCombo.addListener(SWT.Modify, this);
        showButton.addListener(SWT.Selection, this);
        layoutCombo.addListener(SWT.Modify, this);

        textStyleCombo.addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
        locationCombo.removeListener(SWT.Modify, this);
        showButton.removeListener(SWT.Selection, this);
        layoutCombo.removeListener(SWT.Modify, this);

        textStyleCombo.removeListener(SWT.Modify, this);
    }

    /**
     * Order matters. Listeners come off first so filling the controls is not treated as user
     * edits. A stored style of "off" may disable the legend before the controls read its state.
     * Missing label, region and border are created before the label is used. Heatmap limits run
     * last and may overwrite the orientation.
     */
    @Override
    public void setValues(NFGraph graph)
    {
        removeListeners();
        super.setValues(graph);
        legend = super.graph.getLegend();
        if (legend == null)
        {
            legend = new NFLegend();
            legend.setTextColor(Color.black);
            legend.setLegendEnabled(false);
        }
        
        this.disableIfStyleOff(this.legend);

        this.setLegendWidgetsEnabled(legend.getLegendEnabled());

        int location = legend.getLocation();
        int orientation = legend.getOrientation();
        // A location outside 0 to 8 throws here.
        locationCombo.setValue(
            legendLocations[location],
            locationImages[location]);
        // Orientation is one-based, so 0 would index -1 and throw.
        layoutCombo.setValue(
            legendLayouts[orientation - 1],
            layoutImages[orientation - 1]);

        this.ensureLegendComponents();

        NFLabel label = legend.getLabel();
        textStyleCombo.setStyle(
            new NFBaseClass[] { label, legend.getRegion()},
            StylesUtil.getStyleSheetFile(label.getCDL()));
		this.checkRestrictions();
        addListeners();
    }
    
    /**
     * Reads the label's style data, which must be a String. Text like " OFF " is trimmed and
     * matched case-insensitively, then the legend is disabled. This method only ever disables,
     * never enables.
     */
    private void disableIfStyleOff(NFLegend legend)
    {
    	Object arg = Util.getStyleData(legend.getLabel(),this.getStylePath());
    	if(arg == null)
		{
			return;
		}
    	String labelText = ((String)arg).trim();
    	if(labelText.equalsIgnoreCase("off"))
		{
			legend.setLegendEnabled(false);
		}
    }

    protected void setLegendWidgetsEnabled(boolean enabled)
    {
        showButton.setSelection(enabled);
        locationLabel.setEnabled(enabled);
        layoutLabel.setEnabled(enabled);
        locationCombo.setEnabled(enabled);
        layoutCombo.setEnabled(enabled);
        textStyleLabel.setEnabled(enabled);
        textStyleCombo.setEnabled(enabled);
    }

    /**
     * The legend is written to the graph and saved after every event, even one from an
     * unrecognised source.
     */
    @Override
    public void handleEvent(Event event)
    {
        if (event.widget == locationCombo)
        {
            // Applies heatmap limits for the new location first. If the combo text matches no
            // entry, the stored location stays unchanged.
            checkRestrictions();
            String location = locationCombo.getValue();
            for (int i = 0; i < legendLocations.length; i++)
            {
                if (location.equals(legendLocations[i]))
                {
                    legend.setLocation(i);
                    break;
                }
            }
        }
        else if (event.widget == layoutCombo)
        {
            setLegendLayout();
        }
        else if (event.widget == showButton)
        {
            boolean enabled = showButton.getSelection();
            setLegendWidgetsEnabled(enabled);
            legend.setLegendEnabled(enabled);
            this.updateLegendLabel();
        }
        else if (event.widget == textStyleCombo)
        {
			this.updateLegendLabel();
        }

        getGraph().setLegend(legend);
        this.writeGraph();
    }

	/**
	 * Only heatmaps are limited. Top or bottom forces horizontal, and left or right forces
	 * vertical; either way the layout combo is locked and the orientation is written straight to
	 * the legend. Any other location unlocks the combo. The match is against the same resource
	 * strings that fill legendLocations.
	 */
	protected void checkRestrictions()
	{
		if(this.getGraph().getType() != NFGraph.HEATMAP)
		{
			return;
		}
		
		String location = this.locationCombo.getValue();
		
		if(location.equals(DesignerResources.getString("LegendGroup.location.top")) || 
	       location.equals(DesignerResources.getString("LegendGroup.location.bottom")))
		{
			this.layoutCombo.setEnabled(false);
			this.layoutCombo.setValue(DesignerResources.getString("LegendGroup.layout.horizontal"));
			this.setLegendLayout();
		}
		else if(location.equals(DesignerResources.getString("LegendGroup.location.left")) ||
				location.equals(DesignerResources.getString("LegendGroup.location.right")))
		{
			this.layoutCombo.setEnabled(false);
			this.layoutCombo.setValue(DesignerResources.getString("LegendGroup.layout.vertical"));
			this.setLegendLayout();	
		}
		else
		{
			this.layoutCombo.setEnabled(true);
		}
	}
	
    /**
     * Converts the selected text into orientation index plus one. For example, the horizontal
     * entry at index 1 stores 2; unmatched text leaves the orientation alone.
     */
    protected void setLegendLayout()
    {
        String layout = layoutCombo.getValue();
        for (int i = 0; i < legendLayouts.length; i++)
        {
            if (layout.equals(legendLayouts[i]))
            {
                legend.setOrientation(i + 1);
                break;
            }
        }
    }

    /**
     * Stores the legend text as the label's style data. Enabled text "off" becomes "", and a
     * disabled legend always gets "OFF", which disableIfStyleOff later reads back as disabled. A
     * null text counts as "".
     */
    private void updateLegendLabel()
    {
    	NFLabel label = this.legend.getLabel();
        String labelName = this.legend.getText();
        if(labelName == null)
		{
			labelName = "";
		}
		
		if(this.legend.getLegendEnabled())
		{
			if(labelName.equalsIgnoreCase("OFF"))
			{
				labelName = "";
			}	
		}
		else
		{
			labelName = "OFF";
		}
        
        Util.setStyleData(label, labelName, true, this.getStylePath());
        label.setText(labelName);
    }

    /**
     * Fills in a missing label, region or item border, because setValues and
     * LegendDisplayGroup.setLegend dereference all three. A newly created label also resets the
     * text colour to black.
     */
    private void ensureLegendComponents()
    {
        if (legend.getLabel() == null)
        {
            legend.setLabel(new NFLabel());
            legend.setTextColor(Color.black);
        }
        
        if (legend.getRegion() == null)
        {
            legend.setRegion(new NFRegion());
        }
        
        if (legend.getItemBorder() == null)
        {
            legend.setItemBorder(new NFLine());
        }
    }
}
