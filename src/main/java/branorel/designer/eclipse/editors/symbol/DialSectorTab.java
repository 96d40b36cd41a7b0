/*
 * Edits one dial sector through three groups (basic, scale and border) in a two-column grid, so
 * the border group wraps to a second row. setValues hands the sector to all three groups with
 * listeners off, and setDial gives the owning dial to the basic and border groups. When any group
 * fires SWT.Modify, handleEvent takes that group's sector and re-fires SWT.Modify with this tab as
 * widget. The sector series panel handles that event by reading getElement.
 */
package branorel.designer.eclipse.editors.symbol;

import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.pro.charts.dial.NFDial;
import branorel.pro.charts.dial.NFDialSector;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFGraph;
import branorel.pro.common.NFVector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class DialSectorTab extends SetTab implements Listener
{
    private NFDialSector dialSector;
    private DialSectorBasicGroup basicGroup;
    private DialSectorScaleGroup scaleGroup;
    private DialSectorBorderGroup borderGroup;

    public DialSectorTab(Composite parent, int tabIndex, int style, ChartEditorState ces)
    {
        super(parent, tabIndex, style, ces);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        setLayout(layout);

        basicGroup = new DialSectorBasicGroup(this, ces);
        scaleGroup = new DialSectorScaleGroup(this, ces);
        borderGroup = new DialSectorBorderGroup(this, ces);
        basicGroup.initWidgets();
        scaleGroup.initWidgets();
        // The scale and border groups align to the top of their grid cells; the border group also
        // fills its cell's width.
        GridData layoutData = new GridData();
        layoutData.verticalAlignment = GridData.BEGINNING;
        scaleGroup.getGroup().setLayoutData(layoutData);
        borderGroup.initWidgets();
        layoutData = new GridData();
        layoutData.verticalAlignment = GridData.BEGINNING;
        layoutData.horizontalAlignment = GridData.FILL;
        borderGroup.getGroup().setLayoutData(layoutData);

        addListeners();
    }

    /**
     * Always null, because this tab edits a single sector; callers use getElement instead.
     */
    public NFVector getSet()
    {
        return null;
    }

    protected void addListeners()
    {
        basicGroup.getGroup().addListener(SWT.Modify, this);
        scaleGroup.getGroup().addListener(SWT.Modify, this);
        borderGroup.getGroup().addListener(SWT.Modify, this);
    }

    protected void removeListeners()
    {
        basicGroup.getGroup().removeListener(SWT.Modify, this);
        scaleGroup.getGroup().removeListener(SWT.Modify, this);
        borderGroup.getGroup().removeListener(SWT.Modify, this);
    }

    public void setDial(NFDial dial)
    {
        // Only the basic and border groups take the dial, with listeners off so this does not
        // count as an edit.
        removeListeners();
        basicGroup.setDial(dial);
        borderGroup.setDial(dial);
        addListeners();
    }

    public void setValues(NFGraph graph, NFBaseClass element)
    {
        // Listeners are off while the groups are filled, so loading a sector is not reported as a
        // change.
        removeListeners();
        dialSector = (NFDialSector) element;

        basicGroup.setDialSector(dialSector);
        scaleGroup.setDialSector(dialSector);
        borderGroup.setDialSector(dialSector);

        addListeners();
    }

    public void handleEvent(Event event)
    {
        boolean valueChanged = false;
        if (event.widget == basicGroup.getGroup())
        {
            valueChanged = true;
            // The sector this group returns becomes the one getElement reports.
            dialSector = basicGroup.getDialSector();
        }
        else if (event.widget == scaleGroup.getGroup())
        {
            valueChanged = true;
            dialSector = scaleGroup.getDialSector();
        }
        else if (event.widget == borderGroup.getGroup())
        {
            valueChanged = true;
            dialSector = borderGroup.getDialSector();
        }

        if (valueChanged)
        {
            // Re-fired with this tab as widget, so the panel recognises a DialSectorTab and writes
            // its element back.
            Event tabEvent = new Event();
            tabEvent.widget = this;
            notifyListeners(SWT.Modify, tabEvent);
        }
    }

    public NFBaseClass getElement()
    {
        return dialSector;
    }

    public void setValues(NFGraph graph, NFVector sectors)
    {
    }
}
