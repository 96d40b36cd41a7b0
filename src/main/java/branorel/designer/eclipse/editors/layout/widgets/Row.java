/*
 * Lays out a sequence of editor components in one line, horizontally or vertically, with a Gap
 * control before, between and after them. initializeControls, addComponent and removeComponent
 * keep the gaps list one entry longer than the component list. Events from gaps, nested rows
 * panels and child components all reach handleEvent, which dispatches them by source and type to
 * the drop, split, delete and alignment handlers. Those handlers edit both lists; setLayouts then
 * renumbers indices and rebuilds the grid data, and the event, or a replacement, is re-fired as
 * SWT.Modify to the row's own listeners. A row that loses its last component sends a
 * DeleteRowEvent so that its owner can remove it. persistComponent writes the row as nested
 * markup, and ComponentSourceListener hands that markup to the shared ComponentTransfer as drag
 * data.
 */
package branorel.designer.eclipse.editors.layout.widgets;

import chartworks.es.util.URLUtil;

import java.util.Vector;

import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.event.AlignmentEvent;
import branorel.designer.eclipse.editors.layout.event.BaseEvent;
import branorel.designer.eclipse.editors.layout.event.ComponentFocusEvent;
import branorel.designer.eclipse.editors.layout.event.DeleteRowEvent;
import branorel.designer.eclipse.editors.layout.event.DeleteRowsPanelEvent;
import branorel.designer.eclipse.editors.layout.event.DragDropEvent;
import branorel.designer.eclipse.editors.layout.event.DropEvent;
import branorel.designer.eclipse.editors.layout.event.GapMouseEvent;
import branorel.designer.eclipse.editors.layout.event.PagePropertiesEvent;
import branorel.designer.eclipse.editors.layout.event.PropertiesEvent;
import branorel.designer.eclipse.editors.layout.states.ComponentParser;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.FileExtensionResourceFilter;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.FileSelectorDialog;

import org.eclipse.core.runtime.Path;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;

public class Row extends GraphicalComponent implements Listener, PersistableComponent, SelectionListener, PaintListener {
    /**
     * Child components in display order, where a component's position in the list equals its index
     * after resetComponentIndices; null until the first addComponent, and nulled again by clear
     * and refreshControls.
     */
    protected Vector components = null;
    /**
     * Gap controls interleaved with the components: gap i sits before component i and gap i+1
     * after it, so removing component k drops gap k+1.
     */
    protected Vector gaps = null;
    protected boolean horizontal = true;
    /**
     * Tag written by persistComponent; setElementName restores this resource default when given
     * null.
     */
    protected String elementName = DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.row");
    /**
     * When true, a horizontal row lets the gaps chosen by the alignment grab the spare width; when
     * false, every gap is held at the default width.
     */
    protected boolean expand = false;
    /**
     * Passed to every Gap this row creates; the constructor must assign it before
     * initializeControls builds the first gap.
     */
    protected boolean enableGapMenus = true;

    public static final int DEFAULT_ROW_HEIGHT = 15;

    /**
     * The orientation comes from the style argument, because the constructor passes SWT.NULL to
     * the superclass; any style without SWT.VERTICAL leaves the row horizontal.
     */
    protected void checkStyle(int style) {
        if ((style & SWT.VERTICAL) != 0) {
            horizontal = false;
        }
    }

    /**
     * Convenience constructor that leaves gap menus enabled.
     */
    public Row(Composite parent, int style, LayoutEditorState eState) {
        this(parent, style, eState, true);
    }

    /**
     * The order matters: orientation and gap-menu setting must be fixed before initializeControls
     * creates the first gap and calls setLayouts, which reads both.
     */
    public Row(Composite parent, int style, LayoutEditorState eState, boolean enableGapMenus) {
        super(parent, SWT.NULL, eState);
        this.enableGapMenus = enableGapMenus;
        checkStyle(style);
        createPartControl();
        initializeControls();
        addListeners();
        super.selectedColor = DesignerResources.getColor("Row.selectedbackground");
    }

    /**
     *	Method that fills in a pop-up alignment menu
     */
    protected void addMenuItems(Menu menu, SelectionListener listener) {
        addAlignmentMenuItems(menu, listener);
    }

    /**
     * Starts with a single column; the first setLayouts call replaces this with the real column
     * count.
     */
    protected void createPartControl() {
        this.setBackground(backgroundColor);
        setGridLayout(1);
    }

    /**
     * Creates only the leading gap, passing null so that addComponent adds a gap without a
     * component; components stays null until something is inserted.
     */
    protected void initializeControls() {
        gaps = new Vector();
        addComponent(null, 0);
    }

    /**
     * Disposes all children and rebuilds the empty single-gap state, then registers listeners on
     * the new gap; the gaps vector must be non-null here.
     */
    public void refreshControls() {
        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                ((Component) components.elementAt(i)).dispose();
            }

            components = null;
        }

        // Dispose all the old gaps
        for (int i = 0; i < gaps.size(); i++) {
            ((Gap) gaps.elementAt(i)).dispose();
        }

        // initializeControls creates a fresh gaps vector, replacing the one whose entries were
        // just disposed.
        initializeControls();
        addComponentListeners();
    }

    /**
     * Listening to its own Dispose event is what routes the last branch of handleEvent to
     * disposeEvent.
     */
    protected void addListeners() {
        addListener(SWT.Dispose, this);
        addPaintListener(this);
    }

    /**
     * Removing the listener first keeps it registered only once, so repeated calls from
     * addComponentListeners do not deliver the same event twice.
     */
    protected void addListenersToGap(Gap gap) {
        gap.removeListener(SWT.Modify, this);
        gap.addListener(SWT.Modify, this);
    }

    /**
     * Re-registers this row on every gap and every component, for example after refreshControls
     * has replaced them.
     */
    protected void addComponentListeners() {
        for (int i = 0; i < this.gaps.size(); i++) {
            addListenersToGap((Gap) this.gaps.elementAt(i));
        }

        if (this.components != null) {
            for (int i = 0; i < this.components.size(); i++) {
                addListenersToComponent((Component) this.components.elementAt(i));
            }
        }
    }

    /**
     * Check to ensure that there is at least one component in the row.
     * If not, send a delete event to the listeners telling them to remove this row
     * @return false if the row is empty and the delete event was sent
     */
    protected boolean checkRowSize() {
        // Called after removals, so an emptied row asks its parent to delete it instead of laying
        // itself out.
        if (size() == 0) {
            sendDeleteRowEvent();

            return false;
        }

        return true;
    }

    /**
     * Dispatches on the source widget first (gap, rows panel, graphical component, or this row)
     * and then on the event subclass. Branches are tested in order, so a source matching an
     * earlier type never reaches a later one. Most paths end by re-laying out and re-firing
     * SWT.Modify so that the enclosing rows panel sees the change.
     */
    public void handleEvent(Event event) {
        Widget widget = event.widget;
        DropEvent dropEvent = null;

        // Gap events: ActionEvents skip the type checks and go straight to the relayout below.
        if (widget instanceof Gap) {
            // This event is coming from a gap between two components
            if (!(event instanceof ActionEvent)) {
                // Page-property, alignment, property and gap-mouse events concern the page, not
                // this row's contents, so they are forwarded unchanged without a relayout.
                if (event instanceof PagePropertiesEvent) {
                    this.notifyListeners(SWT.Modify, event);

                    return;
                } else if (event instanceof DragDropEvent) {
                    handleDragDropEvent((DragDropEvent) event);
                } else if (event instanceof DropEvent) {
                    if (!handleDropEvent((DropEvent) event)) {
                        return; // nothing was dropped
                    }
                } else if (event instanceof AlignmentEvent) {
                    this.notifyListeners(SWT.Modify, event);

                    return;
                } else if (event instanceof PropertiesEvent) {
                    this.notifyListeners(SWT.Modify, event);

                    return;
                } else if (event instanceof GapMouseEvent) {
                    this.notifyListeners(SWT.Modify, event);

                    return;
                } else if (event.type == SWT.Dispose) {
                    return;
                }
            }

            // An empty row has already sent its delete event through checkRowSize, so it is
            // neither laid out nor re-notified.
            if (!this.isDisposed()) {
                if (checkRowSize()) {
                    this.layout(true);
                    this.notifyListeners(SWT.Modify, event); // inform the rows panel
                }
            }
        } else if (widget instanceof RowsPanel) {
            // This event is coming from the rows panel
            Event passEvent = event;

            // Events from a nested rows panel. Every ActionEvent, whatever its action, is replaced
            // by an empty Event before forwarding; drop and focus events are forwarded as they
            // are.
            if (event instanceof ActionEvent) {
                switch (((ActionEvent) event).getAction()) {
                    default:
                        passEvent = new Event();

                        break;
                }
            } else if (event instanceof DropEvent) {
                // passed on unchanged
            } else if (event instanceof DeleteRowsPanelEvent) {
                // The panel-collapse event is consumed here and a plain BaseEvent is forwarded
                // instead.
                handleDeleteRowsPanelEvent((DeleteRowsPanelEvent) event);
                passEvent = new BaseEvent();
            } else if (event instanceof ComponentFocusEvent) {
                // passed on unchanged
            } else if (event instanceof AlignmentEvent) {
                this.notifyListeners(SWT.Modify, event);

                return;
            } else if (event instanceof PropertiesEvent) {
                this.notifyListeners(SWT.Modify, event);

                return;
            } else if (event.type == SWT.Dispose) {
                return;
            }

            if (!this.isDisposed()) {
                setLayouts();
                this.layout(true);
                this.notifyListeners(SWT.Modify, passEvent);
            }
        } else if (widget instanceof GraphicalComponent) {
            if (event instanceof ActionEvent) {
                ActionEvent aEvent = (ActionEvent) event;

                switch (aEvent.getAction()) {
                    case ActionEvent.DELETE:
                        handleDeleteEvent((ActionEvent) event);

                        break;

                    case ActionEvent.ALIGN:
                        handleAlignmentEvent((ActionEvent) event);

                        break;

                    default:
                        break;
                }

                if (!this.isDisposed()) {
                    setLayouts();
                    this.layout(true);
                    this.notifyListeners(SWT.Modify, new BaseEvent());
                }
            } else if (event instanceof DropEvent) {
                // Stays true for header and footer drops, so the change is still fired even though
                // handleDropEvent adds nothing for those types.
                boolean fireChanged = true;
                dropEvent = (DropEvent) event;

                if ((dropEvent.getType() == DropEvent.HEADER_DROP) ||
                        (dropEvent.getType() == DropEvent.FOOTER_DROP)) {
                    handleDropEvent((DropEvent) event);
                } else {
                    ComponentTransfer transfer = ComponentTransfer.getInstance();

                    // Dropping a component onto itself would split it with its own copy, so the
                    // drop is dropped and no change is fired.
                    if (transfer.getDraggedComponent() == widget) {
                        // cancel the split - its ourselves and we just want to move
                        // the component
                        return;
                    }

                    // A drop onto a component asks the user how to split it; a cancelled dialog
                    // returns false and suppresses the Modify event.
                    fireChanged = handleSplitEvent((DropEvent) event);
                }

                if (!this.isDisposed()) {
                    setLayouts();
                    this.layout(true);

                    if (fireChanged) {
                        this.notifyListeners(SWT.Modify, event);
                    }
                }
            } else if (event instanceof DeleteRowEvent) {
                this.removeComponent(((DeleteRowEvent) event).getComponent());
                ((DeleteRowEvent) event).setHandled(true);

                if (!this.isDisposed()) {
                    setLayouts();
                    this.layout(true);
                    this.notifyListeners(SWT.Modify, event);
                }
            } else if (event instanceof AlignmentEvent) {
                this.notifyListeners(SWT.Modify, event);
            } else if (event instanceof ComponentFocusEvent) {
                this.notifyListeners(SWT.Modify, event);
            } else if (event instanceof GapMouseEvent) {
                this.notifyListeners(SWT.Modify, event);
            } else if (event.type == SWT.Dispose) {
                return;
            } else if (!this.isDisposed()) {
                if (event.type == SWT.Modify) {
                    ((GraphicalComponent) widget).afterModification();
                }

                setLayouts();
                this.layout(true);
                this.notifyListeners(SWT.Modify, event);
            }
        } else if ((widget == this) && (event.type == SWT.Dispose)) {
            disposeEvent(event);
        }
    }

    /**
     * Replaces the rows panel of the event with a copy of its sole component,
     * if it has one, and removes the rows panel
     */
    public void handleDeleteRowsPanelEvent(DeleteRowsPanelEvent event) {
        // Add a copy of the sole component in place of the rows panel
        if (event.getSoleComponent() != null) {
            // The clone is parented on this row, not the panel, so it survives the panel's
            // disposal.
            Component newComponent = event.getSoleComponent().clone(this);

            // The copy inherits the panel's alignment only when both sides are alignable;
            // otherwise it keeps whatever its clone carried.
            if ((newComponent instanceof AlignableComponent) &&
                    (event.getComponent() instanceof AlignableComponent)) {
                ((AlignableComponent) newComponent).setHorizontalAlignment(((AlignableComponent) event.getComponent()).getHorizontalAlignment());
                ((AlignableComponent) newComponent).setVerticalAlignment(((AlignableComponent) event.getComponent()).getVerticalAlignment());
            }

            // Inserting at the panel's index puts the copy before the panel, and addComponent's
            // setLayouts moves the panel one slot on. For example, a panel at index 2 leaves the
            // copy at 2 and the panel at 3, so the removal below drops gap 4 along with the panel.
            this.addComponent(newComponent, event.getComponent().getIndex());
            this.layout(true);
        }

        removeComponent(event.getComponent());
        event.setHandled(true);
    }

    /**
     * Replaces the component that was dropped on with a rows panel holding
     * a copy of it and the dropped component, side by side or one below the other
     */
    public boolean handleSplitEvent(DropEvent event) {
        boolean handled = false;
        OrientationDialog dialog = new OrientationDialog(this.getShell());

        // Cancelling the orientation dialog, or closing it without a choice, leaves the row
        // untouched and returns false so that the caller fires no change.
        if (dialog.open() != Window.OK) {
            return false;
        }

        if (dialog.getType() == null) {
            return false;
        }

        // The new panel is a child of this row; its first row receives a copy of the drop target
        // at slot 0.
        RowsPanel panel = new RowsPanel(this, SWT.NULL, this.eState);
        Component newComponent = null;
        int topIndex = 0;

        // Clone the dragged component into a new row
        panel.addLayoutEditorRow(topIndex);
        Row row = panel.getLayoutEditorRow(topIndex).getRow();
        row.setExpand(false);

        Component component = event.getComponent();
        newComponent = component.clone(row);
        // The panel is inserted at the copy's reported index, which puts it just before the
        // original target that is removed later.
        addComponent(panel, newComponent.getIndex());
        row.addComponent(newComponent, topIndex);

        int index = -1;

        // A horizontal choice places the dropped component beside the copy, at slot 1 of the same
        // inner row; any other choice adds a second inner row and places it at slot 0 there.
        if (dialog.getType().equals(LayoutEditorState.HORIZONTAL)) {
            // we are adding to the top row
            index = 1;
        } else {
            // we are adding a new row at the bottom
            panel.addLayoutEditorRow(1);
            row = panel.getLayoutEditorRow(1).getRow();
            row.setExpand(false);
            index = 0;
        }

        // Internal drops carry persisted markup that is parsed straight into the chosen inner row;
        // other types are passed to that row's handleDropEvent after the target's temp index is
        // set to the chosen slot.
        if (event.getType() == DropEvent.INTERNAL_DROP) {
            // Parse the component directly onto the row
            ComponentParser parser = new ComponentParser();
            newComponent = parser.parseComponent(row, event.getData(),
                    eState, index);
            row.addComponent(newComponent, index);
            handled = true;
        } else {
            // its a component being moved from within the layout to create a rowspanel
            event.getComponent().setTempIndex(index);
            handled = row.handleDropEvent(event);

            if (handled) {
                newComponent = row.getComponent(index);
            }
        }

        // On success the original target is removed, leaving the panel in its place, and the focus
        // moves to the newly dropped component.
        if (handled) {
            removeComponent(event.getComponent());

            // set focus
            sendFocusEvent(newComponent);
        } else {
            if (!dialog.getType().equals(LayoutEditorState.HORIZONTAL)) {
                removeComponent(event.getComponent());
            }

            // No drop occurred
            panel.clear();
            // With nothing dropped, the panel is emptied and then removed from this row.
            removeComponent(panel);
        }

        event.setHandled(true);

        // Once the dialog has been accepted, the result is true whether or not a drop happened, so
        // the caller always fires a change.
        return true;
    }

    /**
     * Disposes in reverse order and clears nested rows panels recursively rather than disposing
     * them directly; both lists end null, so size() then reports 0.
     */
    public void clear() {
        if (components != null) {
            for (int i = components.size() - 1; i >= 0; i--) {
                if (components.elementAt(i) instanceof RowsPanel) {
                    ((RowsPanel) components.elementAt(i)).clear();
                } else {
                    ((Component) components.elementAt(i)).dispose();
                }
            }

            components = null;
        }

        if (gaps != null) {
            for (int i = gaps.size() - 1; i >= 0; i--) {
                ((Gap) gaps.elementAt(i)).dispose();
            }

            gaps = null;
        }
    }

    /**
     * The row copies the alignment of the component named in the event, which must be an
     * AlignableComponent or the cast fails.
     */
    public void handleAlignmentEvent(ActionEvent event) {
        // take over the alignment of the component
        setHorizontalAlignment(((AlignableComponent) event.getComponent()).getHorizontalAlignment());
        setVerticalAlignment(((AlignableComponent) event.getComponent()).getVerticalAlignment());
    }

    /**
     *	This method handles an alternate drop from one component to another within a Row
     */
    public void handleDragDropEvent(DragDropEvent event) {
        // Create the new component
        GraphicalComponent newComponent = null;
        String data = event.getData();
        ComponentParser parser = new ComponentParser();
        // The event data is persisted markup; the parsed component goes in at the index of the
        // component the event names, which pushes that component one slot on.
        newComponent = parser.parseComponent(this, data, eState,
                event.getComponent().getIndex());
        addComponent(newComponent, event.getComponent().getIndex());
        sendFocusEvent(newComponent);
        event.setHandled(true);
    }

    /**
     *	This method handles a drop from one component to another within the rows panel
     *  @return false to indicate that the drop was cancelled
     */
    public boolean handleDropEvent(DropEvent event) {
        // Create the new component
        GraphicalComponent newComponent = null;
        boolean checkValue = true;
        String path = null;
        Path newPath = null;

        // Every case builds its component at the index of the component the event names, so
        // addComponent below places it just before that component.
        switch (event.getType()) {
            case DropEvent.TABLE_DROP:
                newComponent = new Table(this, SWT.NULL, eState, event.getData(),
                        event.getComponent().getIndex());

                break;

            case DropEvent.CHART_DROP:
                newComponent = new Chart(this, SWT.NULL, eState, event.getData(),
                        event.getComponent().getIndex());

                break;

            case DropEvent.TEXT_DROP:
                newComponent = new Text(this, SWT.NULL, eState, event.getComponent().getIndex());

                break;

            case DropEvent.IMAGE_DROP:
                // The image URL is made relative to the folder of the edited file under the
                // project. For example, project P and current path docs/main.lay give the base
                // P/docs/; a path with no slash gives the base P/.
                path = this.eState.getCurrentPath().toString();
                newComponent = new Image(this, SWT.NULL, eState, event.getComponent().getIndex(),
                        URLUtil.getRelativeURL(eState.getProjectName() + "/" + path.substring(0, path.lastIndexOf('/') + 1), event.getData()));

                break;

            case DropEvent.INTERNAL_DROP:
                // Component is the result of table conversion
                ComponentParser parser = new ComponentParser();
                newComponent = parser.parseComponent(this, event.getData(), eState,
                        event.getComponent().getIndex());
                // Parsed markup already carries its values, so the value prompt further down is
                // skipped.
                checkValue = false; // don't do keytype check

                break;

            // Header and footer drops are not handled by a row, so they report a cancel without
            // creating anything.
            case DropEvent.HEADER_DROP:
            case DropEvent.FOOTER_DROP:
                return false;

            case DropEvent.ARBITRARY_DROP:
                newComponent = new Arbitrary(this, SWT.NULL, eState, event.getComponent().getIndex());

                break;

            case DropEvent.CHART_SELECTOR_DROP:
                String title = DesignerResources.getString("CustomComponents.chartType.fileDialog.title");
                String message = DesignerResources.format("CustomComponents.chartType.fileDialog.message", eState.getProjectName());
                FileExtensionResourceFilter filter = new FileExtensionResourceFilter(chartExtensions);
                FileSelectorDialog dialog = new FileSelectorDialog(this.getShell(), title, message, eState.getProjectName(), filter, "chart");
                dialog.open();

                // A null file name means the selector was dismissed, so the drop is cancelled
                // before any component exists.
                if (dialog.getFileName() == null) {
                    return false;
                }

                // Joins the project name and the chosen file as path segments; project P and file
                // reports/q1.chart give P/reports/q1.chart.
                path = eState.getProjectName();
                newPath = new Path(path);
                path = newPath.append(dialog.getFileName()).toString();
                newComponent = new Chart(this, SWT.NULL, eState, path, event.getComponent().getIndex());

                break;

            case DropEvent.TABLE_SELECTOR_DROP:
                title = DesignerResources.getString("CustomComponents.tableType.fileDialog.title");
                message = DesignerResources.format("CustomComponents.tableType.fileDialog.message", eState.getProjectName());
                filter = new FileExtensionResourceFilter(tableExtensions);
                dialog = new FileSelectorDialog(this.getShell(), title, message, eState.getProjectName(), filter, "table");
                dialog.open();

                if (dialog.getFileName() == null) {
                    return false;
                }

                path = eState.getProjectName();
                newPath = new Path(path);
                path = newPath.append(dialog.getFileName()).toString();
                newComponent = new Table(this, SWT.NULL, eState, path, event.getComponent().getIndex());

                break;

            case DropEvent.MENU_DROP:
                newComponent = new MenuComponent(this, SWT.NULL, eState, event.getComponent().getIndex());

                break;

            case DropEvent.DATA_LINK_DROP:
                newComponent = new DataLink(this, SWT.NULL, eState, event.getData(),
                        event.getComponent().getIndex());
                break;

            case DropEvent.DATA_LINK_SELECTOR_DROP:
                title = DesignerResources.getString("CustomComponents.dataLinkType.fileDialog.title");
                message = DesignerResources.format("CustomComponents.dataLinkType.fileDialog.message", eState.getProjectName());
                filter = new FileExtensionResourceFilter(dataExtensions);
                dialog = new FileSelectorDialog(this.getShell(), title, message, eState.getProjectName(), filter, "data");
                dialog.open();

                if (dialog.getFileName() == null) {
                    return false;
                }

                path = eState.getProjectName();
                newPath = new Path(path);
                path = newPath.append(dialog.getFileName()).toString();
                newComponent = new DataLink(this, SWT.NULL, eState, path,
                        event.getComponent().getIndex());

                break;

            case DropEvent.HTML_SELECTOR_DROP:
                HTMLElementChooserDialog tagDialog = new HTMLElementChooserDialog(this.getShell());
                tagDialog.open();

                // A value of -1 means the chooser was dismissed; an unrecognised element type is
                // also treated as a cancel by the default branch.
                if (tagDialog.getElementType() == -1) {
                    return false;
                }

                switch (tagDialog.getElementType()) {
                    case HTMLElementChooserDialog.MENU:
                        newComponent = new MenuComponent(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.CHECKBOX:
                        newComponent = new CheckboxElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.CHECKBOXSELECT:
                        newComponent = new CheckboxSelectElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.TEXT:
                        newComponent = new TextFormElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.HIDDEN:
                        newComponent = new HiddenElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.SUBMIT:
                        newComponent = new SubmitButtonElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.RESET:
                        newComponent = new ResetButtonElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.MULTISELECT:
                        newComponent = new MultiSelectElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.RADIOSELECT:
                        newComponent = new RadioSelectElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.DATE_PICKER:
                        newComponent = new DatePickerElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    case HTMLElementChooserDialog.BACK_BUTTON:
                        newComponent = new BackButtonElement(this, SWT.NULL, eState, event.getComponent().getIndex());

                        break;

                    default:
                        return false;
                }

                break;
                
            case DropEvent.TABBED_FRAME_DROP:
                newComponent = new TabFrame(this, SWT.NULL, eState, event.getComponent().getIndex());
                
                break;                

            default:
                break;
        }

        // The stylesheet is set only when the resource flag is on; the instanceof test is also
        // false for a null component.
        if ((newComponent instanceof GraphicalComponent) &&
                DesignerResources.getBoolean("branorel.designer.eclipse.editors.layout.includestylesheet")) {
            newComponent.setStylesheet(Util.determineStylePath(
                    this.eState.getFile().getProject()));
        }

        // The component is added before the value prompt, so a cancelled prompt must remove it
        // again.
        this.addComponent(newComponent, newComponent.getIndex());

        // Variable-bearing components first resolve their variables and then prompt; a false
        // result from showValue undoes the insertion and reports a cancel.
        if (newComponent instanceof VariableableComponent) {
            if (checkValue) {
                ((VariableableComponent) newComponent).determineVariables();

                if (!newComponent.showValue()) {
                    // something went wrong or the user pressed cancel all by itself
                    removeComponent(newComponent);

                    return false;
                }
            }
        } else if ((event.getType() == DropEvent.IMAGE_DROP) &&
                (event.getData() != null)) {
            // an image with data needs no value check
        } else if (checkValue && !newComponent.showValue()) {
            // Reached only when checkValue is true and showValue returned false; images dropped
            // with data never reach this prompt.
            removeComponent(newComponent);

            return false;
        }

        setLayouts();
        this.layout(true);
        event.setHandled(true);

        // set focus
        sendFocusEvent(newComponent);

        return true;
    }

    /**
     * Handles the deletion of the component and moves the focus
     * to the component next to it
     */
    public void handleDeleteEvent(ActionEvent event) {
        boolean proceed = true;
        String component = null;

        // The switch supplies the name passed to confirmDelete; page initialization code is exempt
        // from deletion, and other types pass a null name.
        switch (event.getType()) {
            case ActionEvent.TABLE:
                component = ((Table) event.widget).getFileName();

                break;

            case ActionEvent.CHART:
                component = ((Chart) event.widget).getFileName();

                break;

            case ActionEvent.TEXT:
                component = "Text object";

                break;

            case ActionEvent.PAGEINITIALIZATIONCODE:
                proceed = false;

                break;
        }

        if (proceed) {
            // save the index so we can determine the next component to focus on
            // after this delete
            int deletedIndex = event.getComponent().getIndex();

            // Only this confirmation guards the removal; whether or not it goes ahead, the focus
            // step below still runs using the saved index.
            if (this.confirmDelete(component)) {
                removeComponent(event.getComponent());
            }

            // fire an event showing which component got focus
            Component nextFocus = null;

            // After a removal the neighbour that slid into the deleted slot gets the focus; if the
            // last item was deleted, the one before it does. For example, with three components,
            // deleting index 2 focuses index 1, and deleting index 0 focuses the former index 1,
            // now at 0. An emptied row focuses nothing.
            if (components.size() > deletedIndex) {
                nextFocus = (Component) components.elementAt(deletedIndex);
            } else if ((components.size() > 0) &&
                    (components.size() == deletedIndex)) {
                nextFocus = (Component) components.elementAt(deletedIndex - 1);
            }

            // Focus cannot rest on a rows panel itself, so it descends through first rows until it
            // reaches a plain component.
            while ((nextFocus != null) && (nextFocus instanceof RowsPanel)) {
                nextFocus = ((RowsPanel) nextFocus).getLayoutEditorRow(0).getComponent(0);
            }

            if (nextFocus != null) {
                sendFocusEvent(nextFocus);
            }
        }

        event.setHandled(true);
    }

    /**
     * Carries this row as its component, so a parent row's DeleteRowEvent branch removes this row.
     */
    protected void sendDeleteRowEvent() {
        DeleteRowEvent event = new DeleteRowEvent(this);
        this.notifyListeners(SWT.Modify, event);
    }

    /**
     * Sets the focus on the given component and clears it on the other
     * components, passing it on to nested rows panels
     */
    public void setFocusOn(GraphicalComponent component) {
        // Every child is visited, including rows panels, which pass the focus on to their own
        // children; only the exact same instance gets true. The component list must be non-null
        // here.
        for (int i = 0; i < components.size(); i++) {
            Component comp = (Component) components.elementAt(i);

            if (comp instanceof RowsPanel) {
                ((RowsPanel) comp).setComponentFocus(component);
            }

            GraphicalComponent gcomp = (GraphicalComponent) comp;

            if (gcomp == component) {
                gcomp.setCurrentFocus(true);
            } else {
                gcomp.setCurrentFocus(false);
            }
        }
    }

    /**
     * Margins come from the inherited heightPadding on all sides, and zero spacing leaves the gaps
     * as the only separators between components.
     */
    protected void setGridLayout(int numColumns) {
        if (this.isDisposed()) {
            return;
        }

        GridLayout layout = new GridLayout();
        layout.numColumns = numColumns;
        layout.marginWidth = heightPadding;
        layout.marginHeight = heightPadding;
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        this.setLayout(layout);
    }

    public void removeComponent(Component component) {
        Component removed = null;

        // Matching is by identity. Rows panels met before the match are asked to remove the
        // component from their own nested lists; the search stops at the first direct match.
        for (int i = 0; i < components.size(); i++) {
            Component found = (Component) components.elementAt(i);

            if (found == component) {
                removed = found;

                break; // no need to continue searching
            } else if (found instanceof RowsPanel) {
                // check this and nested lists
                ((RowsPanel) found).removeComponent(component);
            }
        }

        // Dispose the component
        if (removed != null) {
            int deletedIndex = removed.getIndex();

            // Remove the gap after this component
            Gap deletedGap = (Gap) gaps.elementAt(deletedIndex + 1);
            // Relies on indices having been reset by setLayouts. For example, with components A,
            // B, C and gaps g0 to g3, removing B at index 1 drops g2, leaving g0, g1, g3.
            gaps.remove(deletedGap);
            deletedGap.dispose();

            // Remove the component and reset the indexes
            components.remove(removed);
            removed.dispose();

            // An emptied row only sends its delete event and skips the relayout, since its owner
            // is expected to remove it.
            if (checkRowSize()) {
                setLayouts();
            }
        }
    }

    /**
     * Inserts the component before the one currently at index, or at index when no component is
     * there, and then adds the gap that follows it; a null component adds only a trailing gap, as
     * initializeControls needs. For example, adding X at 1 to A, B turns the gaps g0, g1, g2 into
     * g0, g1, gX, g2.
     */
    public void addComponent(Component component, int index) {
        Gap gap = null;

        // The component is wired to this row before it is placed, so its events already route to
        // handleEvent.
        if (component != null) {
            if (components == null) {
                components = new Vector();
            }

            // Add the listener and components to the gap and controls list
            addListenersToComponent(component);

            // Move the new component above the component at
            // this index and add the gap below it
            Component compAtIndex = getComponent(index);

            // Both the SWT child order, which GridLayout follows, and the vector order are
            // updated, so that the screen matches the list.
            if (compAtIndex != null) {
                component.moveAbove(compAtIndex);
                components.add(components.indexOf(compAtIndex), component);
            } else {
                components.add(index, component);
            }
        }

        // Add the gap after the new component, or at the end of the vector
        // if there is no component
        gap = new Gap(this, SWT.VERTICAL, gaps.size(), eState, enableGapMenus);
        addListenersToGap(gap);

        if (component != null) {
            gap.moveBelow(component);
            // The gap goes just after its component in the list, keeping one gap between each pair
            // of neighbours.
            gaps.add(components.indexOf(component) + 1, gap);
        } else {
            gaps.add(gap);
        }

        setLayouts();
        this.layout(true);
    }

    /**
     * Makes each index equal to its vector position; removeComponent and handleDeleteEvent read
     * these indices.
     */
    protected void resetComponentIndices() {
        if (components != null) {
            for (int i = 0; i < components.size(); i++) {
                ((Component) components.elementAt(i)).setIndex(i);
            }
        }

        if (gaps != null) {
            for (int i = 0; i < gaps.size(); i++) {
                ((Gap) gaps.elementAt(i)).setIndex(i);
            }
        }
    }

    /**
     * Sets the layout data of the gaps. The gaps are squeezed to 4 pixels; in an
     * expanding horizontal row the gap chosen by the alignment, or every gap when
     * centered, takes up the excess space instead
     */
    public void setLayouts() {
        if (this.isDisposed()) {
            return;
        }

        if (horizontal) {
            // Number of components in the row, none if there is no component list
            int gridLength = components == null ? 0 : components.size();
            // All gaps and components share a single grid row, so the column count is their sum:
            // two components and three gaps give five columns.
            setGridLayout(gaps.size() + gridLength);

            int expandGap = -1;
            boolean overrideToLeft = false;

            // Right alignment widens the leading gap, pushing the components right; left alignment
            // widens the trailing gap; with other alignments no single gap is chosen.
            if ((getHorizontalAlignment() == ALIGN_RIGHT) &&
                    !overrideToLeft) {
                // expand the first gap
                expandGap = 0;
            } else if ((getHorizontalAlignment() == ALIGN_LEFT) &&
                    !overrideToLeft) {
                // expand the last gap
                expandGap = gaps.size() - 1;
            }

            for (int i = 0; i < gaps.size(); i++) {
                Gap gap = (Gap) gaps.elementAt(i);

                if (!gap.isDisposed()) {
                    GridData gapData = null;
                    gapData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
                    gapData.grabExcessVerticalSpace = true;

                    if (expand) {
                        // With centred alignment this test is false for every gap, so each gap
                        // grabs excess space and the components stay centred. For example, a
                        // right-aligned expanding row with two components lets gap 0 grow and
                        // holds gaps 1 and 2 at the default width.
                        if ((i != expandGap) &&
                                (getHorizontalAlignment() != ALIGN_CENTER)) {
                            // squeeze the gap width down to 4 pixels
                            if (getHorizontalAlignment() != ALIGN_CENTER) {
                                gapData.widthHint = Gap.DEFAULT_GAP_WIDTH;
                            } else {
                                gapData.grabExcessHorizontalSpace = true;
                            }
                        } else {
                            // this is the expanding gap
                            gapData.grabExcessHorizontalSpace = true;
                            gap.setLayoutData(gapData);
                        }
                    } else {
                        gapData.widthHint = Gap.DEFAULT_GAP_WIDTH;
                    }

                    gap.setLayoutData(gapData);
                }
            }
        } else // vertical
         {
            // Vertical rows stack gaps and components in one column, each gap a fixed height and
            // full width.
            setGridLayout(1);

            for (int i = 0; i < gaps.size(); i++) {
                Gap gap = (Gap) gaps.elementAt(i);

                if (!gap.isDisposed()) {
                    GridData gapData = null;
                    gapData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
                    gapData.heightHint = Gap.DEFAULT_GAP_HEIGHT;
                    gapData.grabExcessHorizontalSpace = true;
                    gap.setLayoutData(gapData);
                }
            }
        }

        // Indices are refreshed on every layout pass, which is why callers that edit the lists
        // call setLayouts.
        resetComponentIndices();
        this.layout(true);
    }

    public Component clone(Composite parent) {
        // The constructor already creates the leading gap; each addComponent below adds one more,
        // so the copy keeps the same gap-to-component ratio.
        Row clone = new Row(parent, style, this.eState, this.enableGapMenus);

        // Set all of the properties of this component
        clone.setIndex(index);
        clone.setHorizontalAlignment(hAlignment);
        clone.setElementName(elementName);
        clone.setHorizontal(horizontal);
        clone.setExpand(expand);

        if (components != null) {
            // Copy over the components
            for (int i = 0; i < components.size(); i++) {
                Component component = (Component) components.elementAt(i);
                component = component.clone(clone);
                component.setIndex(i);
                clone.addComponent(component, i);
            }
        }

        return clone;
    }

    /**
     * Reports 0 both before any insertion and after clear, when the list is null.
     */
    public int size() {
        return (components == null) ? 0 : components.size();
    }


    /**
     *	Always confirms the deletion
     */
    public boolean confirmDelete(String component) {
        return true;
    }

    /**
     * A null name restores the default element name from the resources.
     */
    public void setElementName(String name) {
        if (name != null) {
            this.elementName = name;
        } else {
            this.elementName = DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.row");
        }
    }

    public String getElementName() {
        return this.elementName;
    }

    /**
     * Returns null when the component list is null; otherwise writes an opening tag with the
     * horizontal alignment, looked up by its code in hAlignmentTypes, and the orientation, then
     * each child's markup in order and a closing tag. Every child must be a PersistableComponent.
     */
    public String persistComponent() {
        if (components == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<" + elementName);
        buffer.append(" " +
                DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") +
                "=\"" +
                AlignableComponent.hAlignmentTypes.get(new Integer(hAlignment)) +
                "\"");

        String orientation = null;

        if (horizontal) {
            orientation = LayoutEditorState.HORIZONTAL;
        } else {
            orientation = LayoutEditorState.VERTICAL;
        }

        buffer.append(" " +
                DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.orientation") +
                "=\"" + orientation + "\"");
        buffer.append(">\n");

        for (int i = 0; i < components.size(); i++) {
            buffer.append(((PersistableComponent) components.elementAt(i)).persistComponent());
        }

        buffer.append("</" + this.elementName + ">\n");

        return buffer.toString();
    }

    /**
     * Loaded once when the class initialises and used as file filters by the chart, table and
     * data-link selector drops.
     */
    protected static String[] tableExtensions = DesignerResources.getStringArray("fileextensions.table");
    protected static String[] chartExtensions = DesignerResources.getStringArray("fileextensions.chart");
    protected static String[] dataExtensions = DesignerResources.getStringArray("fileextensions.data");

    /**
     *	Menu selection listener
     */
    public void widgetSelected(SelectionEvent e) {
        if (handleMenuEvent(e)) {
            // Pass this on to the RowsPanel
            Event event = new Event();
            event.time = e.time;
            event.detail = e.detail;
            event.widget = this;
            this.notifyListeners(SWT.Modify, event);
        }
    }

    /**
     * Default selection, such as a double click, is treated the same as a plain selection.
     */
    public void widgetDefaultSelected(SelectionEvent e) {
        widgetSelected(e);
    }

    /**
     *	A row always has a value to show
     */
    public boolean showValue() {
        return true;
    }

    /**
     * Returns null for a null list or an index at or past the end, which addComponent takes to
     * mean "append at index".
     */
    public Component getComponent(int index) {
        if (components == null) {
            return null;
        }

        if (components.size() <= index) {
            return null;
        } else {
            return (Component) components.elementAt(index);
        }
    }

    /**
     * No bounds check; an index outside the gaps list is rejected by the Vector itself.
     */
    public Gap getGap(int index) {
        return (Gap) gaps.elementAt(index);
    }

    protected Vector getGaps() {
        return gaps;
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public boolean getHorizontal() {
        return horizontal;
    }

    /**
     * Takes effect only at the next setLayouts call; nothing is laid out here.
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * A row does not make its own children drag sources when it is nested inside another
     * component.
     */
    public void addSourceDragListeners(ComponentSourceListener sourceListener, int operations) {
        //	No op here
    }

    /**
     * Every component sends SWT.Modify events to this row; plain graphical components also become
     * move-only drag sources whose data is supplied by ComponentSourceListener.
     */
    protected void addListenersToComponent(Component component) {
        component.addListener(SWT.Modify, this);

        if ((component instanceof GraphicalComponent) &&
                !(component instanceof RowsPanel)) {
            int opts = DND.DROP_MOVE;
            DragSource source = new DragSource(component, opts);
            source.setTransfer(new Transfer[] {ComponentTransfer.getInstance()});
            ComponentSourceListener componentSourceListener = new ComponentSourceListener();
            // The same listener is passed to the component so that it can register it on its own
            // inner controls; rows panels are skipped.
            source.addDragListener(componentSourceListener);
            ((GraphicalComponent) component).addSourceDragListeners(componentSourceListener, opts);
        }
    }

    /**
     *	Paints the row
     */
    public void paintControl(PaintEvent event) {
        handlePaintEvent(event);
    }

    /**
     *	Draws a rectangle around the widget in the selection color
     */
    protected void drawBorder(GC gc) {
        if (this.isDisposed()) {
            return;
        }

        boolean disposeGC = false;

        // A GC is created only when the caller supplied none, and only that one is disposed here.
        if (gc == null) {
            disposeGC = true;
            gc = new GC(this);
        }

        Point size = this.getSize();
        gc.setForeground(super.selectedColor);
        gc.setLineWidth(1);
        gc.setLineStyle(SWT.LINE_SOLID);
        // Subtracting 1 keeps the right and bottom edges inside the control: a width of 100 draws
        // the edges at x = 0 and x = 99.
        gc.drawRectangle(0, 0, size.x - 1, size.y - 1);

        if (disposeGC) {
            gc.dispose();
        }
    }

    /**
     *	Does nothing, so the background is not changed on drag
     */
    protected void setDNDBackground(Color color) {
    }

    /**
     * Supplies drag data for a component being moved: the persisted markup of the dragged
     * component, plus a record of which component it is.
     */
    public class ComponentSourceListener implements DragSourceListener {
        protected boolean hasSetData = false;

        public void dragStart(DragSourceEvent event) {
        }

        /**
         * Acts only for the component transfer type; other data types leave the event unchanged.
         */
        public void dragSetData(DragSourceEvent event) {
            if (ComponentTransfer.getInstance().isSupportedType(event.dataType)) {
                // find the persistable component that is being dragged
                DragSource source = (DragSource) event.getSource();
                PersistableComponent parsedComponent = null;

                // The drag may start on an inner control, so the search walks up the parents to
                // the nearest persistable component.
                if (source.getControl() instanceof PersistableComponent) {
                    parsedComponent = (PersistableComponent) source.getControl();
                } else {
                    Composite composite = source.getControl().getParent();

                    while (!(composite instanceof PersistableComponent) && (composite != null)) {
                        composite = composite.getParent();
                    }

                    if (composite != null) {
                        parsedComponent = (PersistableComponent) composite;
                    }
                }

                GraphicalComponent component = (GraphicalComponent) parsedComponent;
                // The markup becomes the transfer data, and the source component is recorded so
                // that handleEvent can spot a drop onto itself.
                event.data = parsedComponent.persistComponent();
                ComponentTransfer.getInstance().setDraggedComponent(component);
            }
        }

        public void dragFinished(DragSourceEvent event) {
        }
    }
}
