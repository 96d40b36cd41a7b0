/*
 * An SWT panel that edits one pie of a multi-pie chart: its title text, background and label
 * styles, start angle, and one closable tab per slice. setValues loads an NFPie and the shared
 * NFSliceSeries, with listeners detached while the widgets are filled, then reattaches them.
 * handleEvent writes user edits into the pie and re-fires SWT.Modify with this panel as the widget
 * so an outer listener can react. Slice tabs are SliceDetailsTab controls held in sliceTabs in the
 * same order as the folder items; close keeps the series, the tab labels and that list in step
 * when a slice is deleted.
 */
package branorel.designer.eclipse.editors.symbol;

import java.util.Vector;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.Spinner;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.pro.charts.multipie.NFPie;
import branorel.pro.charts.multipie.NFPieTitle;
import branorel.pro.charts.multipie.NFSliceSeries;
import branorel.pro.charts.multipie.NFSliceSet;
import branorel.pro.common.NFBaseClass;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Serves as the Listener for its own widgets and for every SliceDetailsTab it creates, and as the
 * folder listener, of which only close does any work.
 */
class PieDetailsTab extends Composite implements Listener, CTabFolder2Listener {
    // A complete NFPie for this tab
    protected NFPie individualPie;
    // The overall slice series
    NFSliceSeries sliceSeries;
    // The pie label
    protected MultiLineText pieLabel;
    // The background style
    protected StyleCombo background;
    // The value label style
    protected StyleCombo label;
    // The start angle
    protected Spinner startAngleSpinner;
    // The use default start angle button
    protected Button defaultStartAngle;
    // The pie number, used to index the slice positions
    protected int pieNumber;
    // The slice folder
    protected CTabFolder sliceFolder;
    // The add slice button
    protected Button addSlice;
    // The slice tabs
    protected Vector sliceTabs;
    // The slice group composite
    protected Composite sliceFolderGroup;

    /**
     * Constructs the tab.
     */
    PieDetailsTab(Composite parent, int style, String cdlFile,
            String pdfExportDir) {
        // The widgets start empty; nothing is shown until setValues is called. cdlFile and
        // pdfExportDir are only handed on to the two style combos.
        super(parent, style);

        // Set up the Layout
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        // Two columns, so each caption Label is followed by its control on the same row.
        Composite top = new Composite(this, SWT.NONE);
        GridLayout topLayout = new GridLayout(2, false);
        topLayout.marginHeight = 0;
        topLayout.marginWidth = 0;
        top.setLayout(topLayout);

        // add the pielabel
        Label label1 = new Label(top, SWT.NONE);
        label1.setText(DesignerResources.getString("PieDetailsTab.pieLabel"));
        pieLabel = new MultiLineText(top, 0);
        pieLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // add the background style
        Label backgroundLabel = new Label(top, SWT.NONE);
        backgroundLabel
                .setText(DesignerResources.getString("PieDetailsTab.background"));
        // add the background style list
        background = new StyleCombo(top, SWT.DROP_DOWN | SWT.READ_ONLY,
                StyleCombo.BACKGROUND, cdlFile, pdfExportDir);
        background.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // add the value label style
        Label labelLabel = new Label(top, SWT.NONE);
        labelLabel.setText(DesignerResources
                .getString("PieDetailsTab.labelStyle"));
        // add the label style list
        label = new StyleCombo(top, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX,
                cdlFile, pdfExportDir);
        label.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // The start angle
        Label startAngle = new Label(top, SWT.NONE);
        startAngle.setText(DesignerResources.getString("PieDetailsTab.startAngle"));
        Composite startAngleComposite = new Composite(top, SWT.NONE);
        GridLayout startAngleLayout = new GridLayout(2, false);
        startAngleLayout.marginHeight = 0;
        startAngleLayout.marginWidth = 0;
        startAngleComposite.setLayout(startAngleLayout);
        // The spinner covers 1 to 359 only, because the model uses 0 or -1 for the default angle;
        // that case is shown by the check box instead.
        startAngleSpinner = new Spinner(startAngleComposite, SWT.BORDER);
        startAngleSpinner.setMaximum(359);
        startAngleSpinner.setMinimum(1);
        startAngleSpinner.setLabel(startAngle);
        defaultStartAngle = new Button(startAngleComposite, SWT.CHECK);
        defaultStartAngle.setText(DesignerResources
                .getString("MultipleIndividual.useDefault"));

        // Add the add slice button
        addSlice = new Button(this, SWT.FLAT);
        addSlice.setText(DesignerResources
                .getString("MultipleIndividual.addSlice"));

        // create a composite to hold the slice folder
        sliceFolderGroup = new Composite(this, SWT.NONE);
        GridLayout sliceGroupLayout = new GridLayout(1, false);
        sliceGroupLayout.marginHeight = 0;
        sliceGroupLayout.marginWidth = 0;
        sliceFolderGroup.setLayout(sliceGroupLayout);
        sliceFolderGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        // add the slice folder
        sliceFolder = new CTabFolder(sliceFolderGroup, SWT.BORDER);
        sliceFolder.marginWidth = 10;
        sliceFolder.marginHeight = 10;
        sliceFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
        sliceFolder.setSimple(false);

        // Set up the slice folder's appearance
        Display display = sliceFolder.getDisplay();
        // Selected slice tabs get a white-to-blue-grey gradient across the full tab height (the
        // single 100 percent stop).
        sliceFolder.setSelectionBackground(new Color[] {
                display.getSystemColor(SWT.COLOR_WHITE),
                new Color(display, 128, 148, 178) }, new int[] { 100 }, true);
        sliceFolder.setBorderVisible(true);

        // Add the listeners
        addListeners();
    }

    public NFPie getValue() {
        return individualPie;
    }

    /**
     * Listeners are removed first so the setText, setStyle and setValue calls below do not come
     * back through handleEvent and write the loaded values back into the pie.
     */
    public void setValues(NFPie pie, NFSliceSeries sliceSeries, int pieNumber) {
        removeListeners();
        this.individualPie = pie;
        this.sliceSeries = sliceSeries;
        this.pieNumber = pieNumber;

        // Set the pie label
        NFPieTitle title = pie.getTitle();
        // A pie with no title gets an empty NFPieTitle attached. handleEvent then calls
        // getTitle().setText without a null check, relying on this.
        if (title == null) {
            title = new NFPieTitle();
            pie.setTitle(title);
        }
        pieLabel.setText(title.getText());

        // Set up the background style
        background.setStyle(new NFBaseClass[] { individualPie },
                "backgroundStyles", StylesUtil.getStyleSheetFile(sliceSeries
                        .getCDL()));

        // Set up the label style
        label.setStyle(new NFBaseClass[] { individualPie, individualPie },
                new String[] { "labelStyles", "region" }, StylesUtil
                        .getStyleSheetFile(sliceSeries.getCDL()));

        // Set the start angle
        if (individualPie.getAngle() == -1 || individualPie.getAngle() == 0) {
            // Angle -1 or 0 means default: the box is checked and the spinner is parked at 1 and
            // disabled. Any other angle is shown as is and the spinner is enabled.
            defaultStartAngle.setSelection(true);
            startAngleSpinner.setValue(1, false);
            startAngleSpinner.setEnabled(false);
        } else {
            defaultStartAngle.setSelection(false);
            startAngleSpinner.setValue(individualPie.getAngle(), false);
            startAngleSpinner.setEnabled(true);
        }

        // Create the tabs
        for (int i = 0; i < sliceSeries.getSize(); i++) {
            // Indices below sliceTabs.size() reuse the tab already there; higher ones create a new
            // tab. This relies on the loop counting up from 0.
            loadSlice(i);
        }

        // Select the first slice
        if (sliceSeries.getSize() > 0) {
            // Shows the first slice whenever the series has one.
            sliceFolder.setSelection(0);
        }

        // Reattached only after every widget holds the new pie's values.
        addListeners();
    }

    /**
     * Must register the same widgets and event types that removeListeners removes, or a load could
     * fire edits or leave a widget deaf.
     */
    void addListeners() {
        pieLabel.addListener(SWT.Modify, this);
        background.addListener(SWT.Modify, this);
        label.addListener(SWT.Modify, this);
        startAngleSpinner.addListener(SWT.Modify, this);
        defaultStartAngle.addListener(SWT.Selection, this);
        addSlice.addListener(SWT.Selection, this);
        sliceFolder.addCTabFolder2Listener(this);
    }

    void removeListeners() {
        pieLabel.removeListener(SWT.Modify, this);
        background.removeListener(SWT.Modify, this);
        label.removeListener(SWT.Modify, this);
        startAngleSpinner.removeListener(SWT.Modify, this);
        defaultStartAngle.removeListener(SWT.Selection, this);
        addSlice.removeListener(SWT.Selection, this);
        sliceFolder.removeCTabFolder2Listener(this);
    }

    /**
     * Each known widget updates the model and then falls through to re-fire Modify. An unknown
     * widget returns early. The style combos and slice tabs change nothing here; they only pass
     * the change on.
     */
    public void handleEvent(Event event) {
        if (event.widget == pieLabel) {
            NFPieTitle title = individualPie.getTitle();
            title.setText(pieLabel.getText());
            individualPie.setTitle(title);
        } else if (event.widget == background || event.widget == label) {
        } else if (event.widget == startAngleSpinner) {
            // A null value leaves the angle unchanged, but Modify is still re-fired.
            if (startAngleSpinner.getValue() != null) {
                individualPie.setAngle(startAngleSpinner.getValue().intValue());
            }
        } else if (event.widget == defaultStartAngle) {
            // Checked means the default angle and stores 0. Unchecked clamps the spinner into
            // 1..359 and stores that value: null or 0 becomes 1, and 400 becomes 359.
            startAngleSpinner.setEnabled(!defaultStartAngle.getSelection());
            if (defaultStartAngle.getSelection()) {
                individualPie.setAngle(0);
            } else {
                if (startAngleSpinner.getValue() == null
                        || startAngleSpinner.getValue().intValue() < 1) {
                    individualPie.setAngle(1);
                    startAngleSpinner.setValue(1);
                } else if (startAngleSpinner.getValue().intValue() > 359) {
                    individualPie.setAngle(359);
                    startAngleSpinner.setValue(359);
                } else {
                    individualPie
                            .setAngle(startAngleSpinner.getValue().intValue());
                }
            }
        } else if (event.widget == addSlice) {
            // Add another slice
            // Make sure we have enough slices on the slice set
            while (sliceSeries.size() <= sliceTabs.size()) {
                // Pads the series so it holds more sets than there are tabs. For example, with 3
                // tabs and 2 sets, two NFSliceSets are added, giving 4.
                sliceSeries.addElement(new NFSliceSet());
            }
            // Add a new slice
            int sliceCount = sliceTabs.size() + 1;
            // Reloads every existing tab and creates one more at index sliceTabs.size(). With 3
            // tabs, indices 0 to 3 are loaded and tab "Slice 4" is created.
            for (int i = 0; i < sliceCount; i++) {
                loadSlice(i);
            }
            // Make sure the newest slice is selected
            sliceFolder.setSelection(sliceTabs.size() - 1);
        } else if (event.widget instanceof SliceDetailsTab) {
        } else {
            // Events from other widgets are not passed on.
            return;
        }

        // The outer listener sees this panel as the source, not the inner widget.
        Event newEvent = new Event();
        newEvent.widget = this;
        notifyListeners(SWT.Modify, newEvent);
    }

    /**
     * Loads the slice at index into its tab, creating the tab when index equals sliceTabs.size().
     * sliceFolder items and sliceTabs must stay aligned by index.
     */
    void loadSlice(int index) {
        if (sliceTabs == null) {
            sliceTabs = new Vector();
        }
        // Get the tab or create it as necessary
        CTabItem tab;
        SliceDetailsTab sliceTab;
        // Reuse assumes folder item index and sliceTabs index refer to the same slice.
        if (index < sliceTabs.size()) {
            // Load into the existing one
            tab = sliceFolder.getItem(index);
            sliceTab = (SliceDetailsTab) sliceTabs.get(index);
        } else {
            // Create the tab
            tab = new CTabItem(sliceFolder, SWT.BORDER | SWT.CLOSE);
            // The new tab goes into sliceFolder, which appends it to the items. That keeps it at
            // the same index as the entry added to sliceTabs.
            sliceTab = new SliceDetailsTab(sliceFolder, 0);
            sliceTabs.add(sliceTab);
        }

        // Get the tab label
        String tabLabel = DesignerResources
                .getString("MultipleIndividual.slice")
                + " " + (index + 1);

        // The tab is given the whole series plus this pie's number and its own index, and is
        // numbered one-based in its label (index 2 shows "Slice 3").
        sliceTab.setValues(sliceSeries, pieNumber, index);

        // Add the listener
        sliceTab.addListener(SWT.Modify, this);
        tab.setControl(sliceTab);
        tab.setText(tabLabel);
        tab.setToolTipText(tabLabel);
    }

    /**
     * Does nothing; maximizing is not handled.
     */
    public void maximize(CTabFolderEvent event) {
    }

    /**
     * Does nothing; minimizing is not handled.
     */
    public void minimize(CTabFolderEvent event) {
    }

    /**
     * Does nothing; restoring is not handled.
     */
    public void restore(CTabFolderEvent event) {
    }

    /**
     * Deletes the closed slice after the user confirms it.
     */
    public void close(CTabFolderEvent event) {
        // Read before the item is removed, while the index still matches sliceTabs.
        int sliceIndex = sliceFolder.indexOf((CTabItem) event.item);

        // Prompt to delete the old tab
        boolean confirmed = MessageDialog.openQuestion(getShell(),
                DesignerResources
                        .getString("MultipleIndividual.deleteSliceTitle")
                                + " " + (sliceIndex + 1), DesignerResources
                        .getString("MultipleIndividual.deleteSliceTitle")
                        + " " + (sliceIndex + 1) + "?");
        // doit starts false so a declined prompt leaves the tab open. It is set to true only after
        // confirmation, so the folder then removes the item.
        event.doit = false;
        if (!confirmed) {
            return;
        }
        event.doit = true;

        // Shift slices in this set up
        for (int i = sliceIndex; i < sliceSeries.size() - 1; i++) {
            // Each set from the closed index upward takes the next set's value at position
            // pieNumber, or 0 when the next set has no such position. For example, values
            // [5,7,9,2] with slice 1 closed become [5,9,2,0]. Vector.setElementAt needs the
            // current set to already hold an entry at pieNumber.
            NFSliceSet currentSlice = (NFSliceSet) sliceSeries.elementAt(i);
            NFSliceSet nextSlice = (NFSliceSet) sliceSeries.elementAt(i + 1);
            Double nextValue;
            if (nextSlice.getSlicePositions().size() > pieNumber) {
                nextValue = (Double) nextSlice.getSlicePositions().elementAt(
                        pieNumber);
            } else {
                nextValue = new Double(0);
            }
            currentSlice.getSlicePositions().setElementAt(nextValue, pieNumber);
        }
        NFSliceSet lastSlice = (NFSliceSet) sliceSeries.elementAt(sliceSeries
                .size() - 1);
        // The last set is zeroed rather than removed, so the series keeps its size.
        lastSlice.getSlicePositions().setElementAt(new Double(0), pieNumber);

        // Update the tab titles/numbers
        CTabItem[] tabs = sliceFolder.getItems();
        // Tabs after the closed one move down by one. Closing slice index 1 of 4 relabels the tabs
        // at 2 and 3 as "Slice 2" and "Slice 3", with slice numbers 1 and 2.
        for (int i = sliceIndex + 1; i < tabs.length; i++) {
            String tabLabel = DesignerResources
                    .getString("MultipleIndividual.slice")
                    + " "
                    + (i);
            ((SliceDetailsTab) tabs[i].getControl()).setSliceNumber(i - 1);
            tabs[i].setText(tabLabel);
            tabs[i].setToolTipText(tabLabel);
        }

        // Keeps sliceTabs aligned with the folder once the closed item is gone.
        sliceTabs.removeElementAt(sliceIndex);

        // Refresh
        Event newEvent = new Event();
        // Re-fired like handleEvent so the outer listener redraws after the deletion.
        newEvent.widget = this;
        notifyListeners(SWT.Modify, newEvent);
    }

    /**
     * Does nothing; showing a list of the slices is not handled.
     */
    public void showList(CTabFolderEvent event) {
    }
}
