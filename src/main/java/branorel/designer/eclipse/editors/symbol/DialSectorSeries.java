/*
 * Edits the sectors of one dial at a time in a dial chart. setValues fills the dial selector from
 * the chart's dial series and calls setDials, which rebuilds the tab folder with one DialSectorTab
 * per sector of the selected dial and gives each tab that dial. handleEvent handles four sources:
 * a tab edit (updateSet writes the sector back and refreshes the joined sector styles), Add
 * Sector, a dial switch and the edge-highlight combo. After any of them it fires SWT.Modify on the
 * group so the enclosing page can store the sectors. The sectors field and selectedDialIndex are
 * the state these steps share.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.StringTokenizer;
import java.util.Vector;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialSector;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public class DialSectorSeries extends SeriesPanel implements Listener
{
    private Button addSectorButton;
    private Combo dialCombo;
    private CTabFolder sectorTabFolder;
    private CTabFolder2Listener closeFolderListener;
    /**
     * Sector vector of the selected dial, refilled by setDials. When the dial had no sectors, the
     * vector created there is also set on the dial, so later edits land in the dial.
     */
    private NFVector sectors;

    /**
     * Index into the chart's dial series of the dial being edited. It survives setValues, so a
     * reload keeps the same dial, and the enclosing page reads it to know which dial to update.
     */
    private int selectedDialIndex;
    /**
     * Dial series of the last graph loaded by setValues; updateSet attaches the joined sector
     * styles to it.
     */
    private NFDialSeries dialSeries;
    private StyleCombo edgeHighlightStyleCombo;

    /**
     * Style names used when the superclass has none set; updateSet joins these across all sectors,
     * and setDials passes them to setSeries.
     */
    String[] styleNames2 = {"sectorLabels", "sectorFillPatterns", "sectorBorders"};

    public DialSectorSeries(Composite parent, ChartEditorState ces)
    {
        super(parent, ces);
    }

    public String getSetName()
    {
        return "Sector";
    }

    public void initWidgets()
    {
        super.initWidgets("Dial Sectors");
        group.setLayout(new GridLayout());
        // Start on the first dial; setValues selects this index in the combo.
        selectedDialIndex = 0;

        Composite composite = new Composite(group, SWT.NONE);
        composite.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL));
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);

        addSectorButton = new Button(composite, SWT.FLAT);
        addSectorButton.setText("Add Sector");

        Label styleLabel = new Label(composite, SWT.LEFT);
        styleLabel.setText(DesignerResources.getString("DialSymbols.sectorEdgeHighlightsLabel"));
        edgeHighlightStyleCombo = new StyleCombo(composite, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.SECTOREDGEHIGHLIGHTS, getProjectName(), getStylePath(), null, getCurrentFile());
        dialCombo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);

        sectorTabFolder = new CTabFolder(group, SWT.BORDER);
        sectorTabFolder.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
        sectorTabFolder.setSimple(false);
        Display display = sectorTabFolder.getDisplay();
        // Selected tabs get a vertical gradient from white to a blue-grey that spans the full
        // height (100 percent).
        sectorTabFolder.setSelectionBackground(
                new Color[]{
                        display.getSystemColor(SWT.COLOR_WHITE),
                        new Color(display, 128, 148, 178)
                },
                new int[]{100}, true);

        sectorTabFolder.setBorderVisible(true);
        // Kept in a field so removeListeners can detach the same adapter instance it attached.
        closeFolderListener = makeCloseFolderAdapter();
        addListeners();
    }

    protected void addListeners()
    {
        addSectorButton.addListener(SWT.Selection, this);
        edgeHighlightStyleCombo.addListener(SWT.Modify, this);
        sectorTabFolder.addCTabFolder2Listener(closeFolderListener);
        dialCombo.addListener(SWT.Selection, this);
    }

    protected void removeListeners()
    {
        addSectorButton.removeListener(SWT.Selection, this);
        edgeHighlightStyleCombo.removeListener(SWT.Modify, this);
        sectorTabFolder.removeCTabFolder2Listener(closeFolderListener);
        dialCombo.removeListener(SWT.Selection, this);
    }

    public SetTab makeTab(CTabFolder tabFolder, int currentSet, int style, ChartEditorState ces)
    {
        return new DialSectorTab(tabFolder, currentSet, style, ces);
    }

    public void setValues(NFGraph graphData)
    {
        super.setValues(graphData);
        // Listeners are off while the widgets are refilled below, so these programmatic changes
        // are not handled as user edits.
        removeListeners();

        try
        {
            NFDialchart chart = (NFDialchart) graphData;
            dialSeries = chart.getDialSeries();
            int size = dialSeries.getSize();

            String[] dialNames = new String[size];
            for (int i = 0; i < size; i++)
                dialNames[i] = ((NFDial) dialSeries.elementAt(i)).getDialName();
            dialCombo.setItems(dialNames);
            // Reselects the dial chosen before the reload; setDials then rebuilds the tabs for
            // that dial.
            dialCombo.select(selectedDialIndex);
            setDials(selectedDialIndex, chart);

            // The edge-highlight combo works on the chart's sector edge highlight series, using
            // the style sheet found from that series' CDL.
            edgeHighlightStyleCombo.setStyle(
                    new NFBaseClass[]{chart.getSectorEdgeHighlightSeries()},
                    "data", StylesUtil.getStyleSheetFile(chart.getSectorEdgeHighlightSeries().getCDL()));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        addListeners();

        // Sends a Resize event to the folder after its tabs were rebuilt, so it lays them out
        // again as if resized.
        sectorTabFolder.notifyListeners(SWT.Resize, new Event());
    }

    /**
     * Read by the enclosing symbols page to find which dial the edited sectors belong to.
     */
    public int getSelectedDialIndex()
    {
        return selectedDialIndex;
    }

    public void updateSet(NFVector sectors, SetTab tab)
    {
        // Tab indices count from one, so tab 1 replaces element 0. A vector of nested vectors
        // stores the tab's whole set; otherwise the tab's single element is stored. A
        // DialSectorTab returns null from getSet, so sector vectors take the getElement branch.
        int index = tab.getIndex() - 1;

        if (sectors.elementAt(0) instanceof NFVector)
            sectors.setElementAt(tab.getSet(), index);
        else
            sectors.setElementAt(tab.getElement(), index);
        NFDialSector sector = null;
        NFStyleBean styleBean = null;
        // makeLabels gets three entries per sector: the name, ON or OFF for tic labels, and the
        // tic label position, so two sectors give six entries. sectorNames holds one name per
        // sector and feeds the other styles.
        Vector makeLabels = new Vector();

        for (int i = 0; i < sectors.size(); i++)
        {
            sector = (NFDialSector) sectors.elementAt(i);
            makeLabels.addElement(sector.getSectorName());
            makeLabels.addElement(sector.getShowTicLabels() ? "ON" : "OFF");
            makeLabels.addElement(sector.getTicLabelPosition() + "");
        }
        Vector sectorNames = new Vector();
        for (int i = 0; i < sectors.size(); i++)
            sectorNames.addElement(((NFDialSector) sectors.elementAt(i)).getSectorName());
        if (styleNames == null) styleNames = styleNames2;
        // Each style name is joined across all sectors. A null join is skipped and leaves that
        // style's user object as it was.
        for (int i = 0; i < styleNames.length; i++)
        {
            styleBean = StylesUtil.styleVectorJoin(sectors, styleNames[i], getStylePath());
            if (styleBean != null)
            {
                if (styleNames[i] == "sectorLabels")
                    styleBean.setStyleData(makeLabels);
                else
                    styleBean.setStyleData(sectorNames);

                // A joined style is dropped from the dial series when every comma-separated CSS
                // class is Undefined, in any letter case. For example, "Undefined,undefined"
                // removes it, while "Undefined,Bold" keeps it.
                StringTokenizer cssClassTokenizer = new StringTokenizer(styleBean.getCSSClass(), ",");
                boolean removeStyle = true;
                while (cssClassTokenizer.hasMoreTokens())
                {
                    if (!cssClassTokenizer.nextToken().equalsIgnoreCase("Undefined"))
                        removeStyle = false;
                }
                if (removeStyle)
                    NFProUtil.setUserObject(dialSeries, null, styleNames[i]);
                else
                    NFProUtil.setUserObject(dialSeries, styleBean, styleNames[i]);
            }
        }
    }

    protected void resetStandardSetNames(NFVector sectors)
    {
        super.resetStandardSetNames(sectors);

        // After the superclass reset, sectors are renamed by position: Sector1, Sector2, and so
        // on.
        for (int i = 0; i < sectors.size(); i++)
            ((NFDialSector) sectors.elementAt(i)).setSectorName("Sector" + (i + 1));
    }

    public void handleEvent(Event event)
    {
        boolean valueChanged = false;
        try
        {
            // A tab reports a change to its sector; the sector is written back into the sector
            // vector and the styles are refreshed.
            if (event.widget instanceof DialSectorTab)
            {
                valueChanged = true;
                updateSet(sectors, (SetTab) event.widget);
            }
            else if (event.widget == addSectorButton)
            {
                valueChanged = true;
                NFDialchart chart = (NFDialchart) getGraph();
                NFDial dial = (NFDial) chart.getDialSeries().elementAt(selectedDialIndex);

                NFDialSector sector = new NFDialSector();
                NFVector dialSectors = dial.getSectors();
                // Numbering follows the dial's current sector count: with two sectors the new one
                // is named Sector3, and with none it is Sector1.
                int sectorNumber = dialSectors == null ? 1 : dialSectors.size() + 1;
                sector.setSectorName("Sector" + String.valueOf(sectorNumber));

                // sectors is still null if setDials has not run yet.
                if (sectors == null)
                    sectors = new NFVector();
                DialSectorTab tab = (DialSectorTab) addSet(chart, sector, sectors, sectorTabFolder);
                // The new tab needs the owning dial, the same as every tab that setDials rebuilds.
                tab.setDial(dial);
            }
            else if (event.widget == dialCombo)
            {
                valueChanged = true;
                NFDialchart chart = (NFDialchart) getGraph();

                // A selection index of -1, meaning nothing is selected, leaves the current dial in
                // place.
                if (dialCombo.getSelectionIndex() >= 0)
                {
                    selectedDialIndex = dialCombo.getSelectionIndex();
                    setDials(selectedDialIndex, chart);
                }
            }
            else if (event.widget == edgeHighlightStyleCombo)
            {
                // Nothing is copied here; the change only has to reach the enclosing page.
                valueChanged = true;
            }
            if (valueChanged)
            {
                // Every handled change resizes the panel and fires SWT.Modify with the group as
                // widget, which the enclosing symbols page matches before writing the sectors
                // back.
                restoreSize();
                Event groupEvent = new Event();
                groupEvent.widget = group;
                group.notifyListeners(SWT.Modify, groupEvent);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the sector tabs for the dial at dialIndex in the given chart.
     */
    public void setDials(int dialIndex, NFDialchart dialchart)
    {
        NFDialSeries dialSeries = dialchart.getDialSeries();
        NFDial dial = (NFDial) dialSeries.elementAt(dialIndex);
        sectors = dial.getSectors();

        if (sectors == null)
        {
            sectors = new NFVector();
            dial.setSectors(sectors);
        }

        // Existing tabs are disposed and the tabs list cleared, so setSeries builds a fresh set
        // for this dial instead of adding to the old one.
        CTabItem items[] = sectorTabFolder.getItems();
        for (int i = 0; i < items.length; i++)
        {
            items[i].dispose();
            items[i] = null;
        }
        tabs = null;

        // The sector vector takes the dial series' user object, the same one passed to setSeries
        // as the style source.
        sectors.setUserObject(dialSeries.getUserObject());
        // the panel's current graph, not the chart passed in
        setSeries(graph, sectors, dialSeries.getUserObject(), sectorTabFolder, styleNames2);

        if (sectors != null)
        {
            for (int i = 0; i < sectors.size(); i++)
            {
                // Only sectors that got a tab are given the dial.
                if (tabs != null && i < tabs.size())
                {
                    ((DialSectorTab) tabs.elementAt(i)).setDial(dial);
                }
            }
        }
    }

    public void setStyle(NFStyleBean styleBean)
    {
    }

    /**
     * Returns the selected dial's sector vector itself; the enclosing page stores it back into
     * that dial.
     */
    public NFVector getSymbolSeries()
    {
        return sectors;
    }

    protected String constructDeletingMessage(String objectName)
    {
        return DesignerResources.getString("DialSeriesPanel.delete.keyword") + objectName + "?";
    }

}
