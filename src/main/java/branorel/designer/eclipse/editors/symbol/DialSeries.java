/*
 * Shows the chart's dials in a tab folder, one DialTab per dial, with the tab headers collapsed.
 * setValues takes the dial series from the chart and passes it, its user object and the dial style
 * names to setSeries to build the tabs. handleEvent writes an edited DialTab back with updateSet.
 * It then fires SWT.Modify on the group so the enclosing page can store the series on the chart.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.databean.NFStyleBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialSeries;
import branorel.pro.charts.dial.NFDialchart;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DialSeries extends SeriesPanel implements Listener
{
    private Button addDialButton;
    private CTabFolder tabFolder;
    private NFDialSeries dialSeries;

    /**
     * Style names passed to setSeries for the dial tabs.
     */
    String styleNames3[] = {"dialFillPatterns", "dialBorders", "dialTicLabelStyles", "format"};

    public DialSeries(Composite parent, ChartEditorState ces)
    {
        super(parent, ces);
    }

    public String getSetName()
    {
        return "Dial ";
    }

    public void initWidgets()
    {
        super.initWidgets("Dial");
        group.setLayout(new GridLayout());
        // parentGroup fills the available space, so the folder inside can grow with it.
        parentGroup.setLayout(new GridLayout());
        parentGroup.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
        tabFolder = new CTabFolder(group, SWT.BORDER);
        // A tab height of zero collapses the tab header strip, leaving only the tab contents
        // visible.
        tabFolder.setTabHeight(0);
        tabFolder.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL));
        tabFolder.setSimple(false);
        Display display = tabFolder.getDisplay();
        tabFolder.setSelectionBackground(
                new Color[]{
                        display.getSystemColor(SWT.COLOR_WHITE),
                        new Color(display, 128, 148, 178)
                },
                new int[]{100}, true);

        tabFolder.setBorderVisible(true);
        addListeners();
    }

    protected void addListeners()
    {
    }

    protected void removeListeners()
    {
    }

    public SetTab makeTab(CTabFolder tabFolder, int currentSet, int style, ChartEditorState ces)
    {
        return new DialTab(tabFolder, currentSet, style, ces);
    }

    public void setValues(NFGraph graphData)
    {
        super.setValues(graphData);
        removeListeners();
        try
        {
            dialSeries = ((NFDialchart) graphData).getDialSeries();
            // The series' own user object is passed as the style source for the tabs.
            setSeries(graphData, dialSeries, dialSeries.getUserObject(), tabFolder, styleNames3);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        addListeners();
    }

    public void handleEvent(Event event)
    {
        boolean valueChanged = false;
        try
        {
            // A tab reports an edit, and updateSet writes it into the dial series.
            if (event.widget instanceof DialTab)
            {
                valueChanged = true;
                updateSet(dialSeries, (SetTab) event.widget);
            }
            else if (event.widget == addDialButton)
            {
                valueChanged = true;
                NFDialchart chart = (NFDialchart) getGraph();
                NFDial dial = new NFDial();
                // The new dial takes the next position number, so a series of three dials adds
                // Dial4.
                dial.setDialName("Dial" + (dialSeries.size() + 1));
                addSet(chart, dial, dialSeries, tabFolder);
            }
            if (valueChanged)
            {
                // The group is the event widget so the enclosing page can match it.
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

    public void setStyle(NFStyleBean styleBean)
    {
    }

    /**
     * Returns the series loaded from the chart; the enclosing page casts it to NFDialSeries and
     * sets it on the chart.
     */
    public NFVector getSymbolSeries()
    {
        return dialSeries;
    }

}
