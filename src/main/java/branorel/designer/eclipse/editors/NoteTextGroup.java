/*
 * Edits the text, text style and position of a note set through an SWT group with a multi-line
 * text field, a style combo and an icon combo. initWidgets must run before setNoteSet, because
 * setNoteSet fills the widgets it creates. setNoteSet loads the note set into the widgets while
 * the listeners are detached, so loading never counts as a user edit. handleEvent writes each user
 * change back into the held note set, then fires SWT.Modify on the group so code listening on the
 * group can react. Text edits pass through a DelayedModifyListener before they reach handleEvent,
 * while combo edits arrive directly.
 */
package branorel.designer.eclipse.editors;

import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.styles.StylesUtil;
import branorel.designer.eclipse.widgets.IconCombo;
import branorel.designer.eclipse.widgets.MultiLineText;
import branorel.designer.eclipse.widgets.StyleCombo;
import branorel.designer.eclipse.widgets.listeners.DelayedModifyListener;
import branorel.pro.common.NFBaseClass;
import branorel.pro.common.NFModalLabel;
import branorel.pro.common.NFNote;
import branorel.pro.common.NFNoteSet;
import branorel.pro.common.NFRegion;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

/**
 * Each combo edit, and each text edit forwarded by textListener, is handled by handleEvent.
 */
public class NoteTextGroup extends ChartGroup
implements Listener {

    private MultiLineText          noteText;
    private StyleCombo             styleCombo; 
    private IconCombo              justifyCombo; 
    private NFNoteSet              noteSet;

    /**
     * Labels for the position combo, in the same order as justifyImages. The justify* constants
     * index both arrays, so an entry added or moved here must be matched in the other array and in
     * the constants.
     */
    public static String[] justifyList = {
    DesignerResources.getString("LegendGroup.location.center"),
    DesignerResources.getString("LegendGroup.location.bottom"),
    DesignerResources.getString("LegendGroup.location.top"),
    DesignerResources.getString("LegendGroup.location.left"),
    DesignerResources.getString("LegendGroup.location.right"),
    DesignerResources.getString("LegendGroup.location.topRight"),
    DesignerResources.getString("LegendGroup.location.bottomRight"),
    DesignerResources.getString("LegendGroup.location.topLeft"),
    DesignerResources.getString("LegendGroup.location.bottomLeft")        
    };

    public static Image[] justifyImages = {
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.center"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottom"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.top"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.left"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.right"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topRight"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomRight"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.topLeft"),
        DesignerResources.getImage("branorel.designer.eclipse.editors.Location.bottomLeft")        
        };

    /**
     * Positions in justifyList and justifyImages. For example, justifyTopRight is 5, so a
     * top-right note shows justifyList[5] with justifyImages[5].
     */
    private static final int justifyCenter = 0;
    private static final int justifyBottom = 1;
    private static final int justifyTop = 2;
    private static final int justifyLeft = 3;
    private static final int justifyRight = 4;
    private static final int justifyTopRight = 5;
    private static final int justifyBottomRight = 6;
    private static final int justifyTopLeft = 7;
    private static final int justifyBottomLeft = 8;

    /**
     * Stands between noteText and this group, so text edits are forwarded after the delay set in
     * addListeners rather than as each key is typed.
     */
    private DelayedModifyListener textListener;

    public NoteTextGroup(Composite parent, ChartEditorState state) {
        super(parent, state);
    }

    public NoteTextGroup(Composite parent, String title) {
        super(parent, title);
    }
    public void initWidgets() {
        super.initWidgets(DesignerResources.getString("NoteDetails.noteTextGroupNameLabel"));

        // initialize the layout for the group
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        group.setLayout(layout);

        if (group.getParent().getLayout() instanceof GridLayout) {
            group.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        }

        // add the labels and buttons
        Label label;
        label = new Label(group, SWT.RIGHT);
        label.setText(DesignerResources.getString("NoteDetails.noteTextLabel"));
        noteText = new MultiLineText(group, SWT.NONE, 40, 3);
        GridData gData = new GridData();
        gData.widthHint = 150;
        noteText.setLayoutData(gData);
        // This second call replaces the GridData set just above, so the field fills the width of
        // its column.
        noteText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // text style
        label = new Label(group, SWT.RIGHT);
        label.setText("Text Style:");
        styleCombo = new StyleCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY, StyleCombo.TEXTBOX, getProjectName(), getStylePath(), null, getCurrentFile());
        styleCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        // Position
        label = new Label(group, SWT.RIGHT);
        label.setText(DesignerResources.getString("NoteDetails.justifyLabel"));
        justifyCombo = new IconCombo(group, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
        justifyCombo.setContent(justifyList, justifyImages, IconCombo.IMAGE_ON_RIGHT);
        justifyCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        addListeners();
    }

    protected void addListeners() {
        styleCombo.addListener(SWT.Modify, this);
        justifyCombo.addListener(SWT.Modify, this);
        // A new DelayedModifyListener is created on every call, and removeListeners detaches
        // whichever one is current. The text field's Dispose event also goes to it.
        textListener = new DelayedModifyListener();
        textListener.setDelay(1000);
        noteText.addListener(SWT.Modify, textListener);
        noteText.addListener(SWT.Dispose, textListener);
        textListener.addListener(this);
    }
    
    /**
     * Must be the exact mirror of addListeners, so that each detach pairs with an earlier attach
     * and the reattach in setNoteSet leaves one registration per widget.
     */
    protected void removeListeners() {
        styleCombo.removeListener(SWT.Modify, this);
        justifyCombo.removeListener(SWT.Modify, this);
        noteText.removeListener(SWT.Modify, textListener);
        noteText.removeListener(SWT.Dispose, textListener);
        textListener.removeListener(this);
    }

    public NFNoteSet getNoteSet() {
        return noteSet;
    }

    /**
     * The note set is stored before the widgets change, so handleEvent writes into it once
     * listeners are back. Only element 0 is shown. If the set is empty, the text field keeps
     * whatever it held before.
     */
    public void setNoteSet(NFNoteSet noteSet) {
        this.noteSet = noteSet;
        removeListeners();
        if (noteSet.getSize() > 0) {
            NFNote n = (NFNote) noteSet.elementAt(0);
            noteText.setText(n.getText());
        }
        // Runs before setStyle, because the array below passes the label and the region, and this
        // guarantees neither is null.
        ensureLabelAndRegion();        
        styleCombo.setStyle(new NFBaseClass[] { noteSet, noteSet.getLabel(), noteSet.getRegion()}, StylesUtil.getStyleSheetFile(noteSet.getCDL()));

        // Converts the stored justification into a combo position. NFNoteSet.LEFT gives 3, and the
        // combo then shows justifyList[3] with justifyImages[3].
        int justify = toComboIndex(noteSet.getJustify());
        justifyCombo.setValue(justifyList[justify], justifyImages[justify]);
        addListeners();        
    }

    private void ensureLabelAndRegion() {
        if (noteSet.getLabel() == null) {
            NFModalLabel label = new NFModalLabel();
            noteSet.setLabel(label);
        }
        if (noteSet.getRegion() == null) {
            NFRegion region = new NFRegion();
            noteSet.setRegion(region);
        }        
    }
    
    // maps a note set justification value to its index in justifyList
    int toComboIndex(int justify) {
        switch(justify) {
        case NFNoteSet.RIGHT : return justifyRight;
        case NFNoteSet.LEFT : return justifyLeft;
        case NFNoteSet.TOP : return justifyTop;
        case NFNoteSet.BOTTOM : return justifyBottom;
        case NFNoteSet.CENTER : return justifyCenter;
        case NFNoteSet.TOPRIGHT : return justifyTopRight;
        case NFNoteSet.TOPLEFT : return justifyTopLeft;
        case NFNoteSet.BOTTOMRIGHT : return justifyBottomRight;
        case NFNoteSet.BOTTOMLEFT : return justifyBottomLeft;
        default : return justifyCenter; 
        }
    }
    
    // maps a justifyList entry back to the note set justification value
    int findJustifyIndex(String justify) {
        if (justify.equals(justifyList[justifyCenter])) {
            return NFNoteSet.CENTER;
        }
        if (justify.equals(justifyList[justifyBottom])) {
            return NFNoteSet.BOTTOM;
        }
        if (justify.equals(justifyList[justifyTop])) {
            return NFNoteSet.TOP;
        }
        if (justify.equals(justifyList[justifyLeft])) {
            return NFNoteSet.LEFT;
        }
        if (justify.equals(justifyList[justifyRight])) {
            return NFNoteSet.RIGHT;
        }
        if (justify.equals(justifyList[justifyTopRight])) {
            return NFNoteSet.TOPRIGHT;
        }
        if (justify.equals(justifyList[justifyBottomRight])) {
            return NFNoteSet.BOTTOMRIGHT;
        }
        if (justify.equals(justifyList[justifyTopLeft])) {
            return NFNoteSet.TOPLEFT;
        }
        if (justify.equals(justifyList[justifyBottomLeft])) {
            return NFNoteSet.BOTTOMLEFT;
        }
        return NFNoteSet.CENTER;
    }


    /**
     * Only events whose widget is one of the three editors count as a change; anything else is
     * ignored and no notification is fired.
     */
    public void handleEvent(Event e) {
        boolean changed = false;
        if (e.widget == justifyCombo) {
            changed = true;
            noteSet.setJustify(findJustifyIndex(justifyCombo.getValue()));
        } else if (e.widget == noteText) {
            changed = true;
            NFNote n = null;
            if (noteSet.size() > 0) {
                n = (NFNote) noteSet.elementAt(0);
            } else {
                // A new NFNote is created when the set has no elements, so the typed text is not
                // lost, and it is stored at index 0.
                n = new NFNote();
            }
            n.setText(noteText.getText());
            noteSet.setElementAt(n, 0);
        } else if (e.widget == styleCombo) {
            // No note-set field is written for a style change; only the group's Modify
            // notification is raised.
            changed = true;
        }
        if (changed) {
            // The new event names the group composite as its widget, so a parent can identify this
            // group with a check such as e.widget == getGroup().
            Event event = new Event();
            event.widget = group; 
            group.notifyListeners(SWT.Modify, event);
        }
    }
}
