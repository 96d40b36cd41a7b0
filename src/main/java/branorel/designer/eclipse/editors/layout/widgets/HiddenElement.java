package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.HiddenElementEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.HiddenElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * Displays a <code>HiddenElement</code> value in the BranoRel Live Layout Editor.
 */
public class HiddenElement
    extends GraphicalComponent
    implements Listener,
               SelectionListener,
               KeyListener,
               PaintListener,
               PersistableComponent,
               MouseListener {

    // the image displayed on value components
    protected static final org.eclipse.swt.graphics.Image IMAGE =
        DesignerResources.getImage("layouthidden.image");

    /**
     * Contains the image
     */
    protected Label label = null;

    /**
     * Contains the value displayed next to the Image
     */
    protected Label text = null;
    /**
     * The hidden elements this component shows and persists; may be null, which means none. A
     * clone receives this same array reference, so both share it until one of them assigns a new
     * array through the editor, setElements or addHiddenElement.
     */
    protected HiddenElementState[] elements = null;

    /**
     * Constructor for HiddenElement.
     *
     * @param parent The parent widget for this component.
     * @param style The SWT style for this component.
     * @param state The layout editor state object for this component.
     * @param position The position of this component in the layout.
     */
    public HiddenElement(Composite parent,
                         int style,
                         LayoutEditorState state,
                         int position) {

        // Starts with no hidden elements until the editor, setElements or addHiddenElement
        // supplies some.
        this(parent, style, state, position, null);
    }

    /**
     * Constructor for HiddenElement.
     *
     * @param parent The parent widget for this component.
     * @param style The SWT style for this component.
     * @param state The layout editor state object for this component.
     * @param position The position of this component in the layout.
     * @param elements An array of <code>HiddenElementState</code>
     * objects representing the hidden elements in this component.
     */
    public HiddenElement(Composite parent,
                         int style,
                         LayoutEditorState state,
                         int position,
                         HiddenElementState[] elements) {

        super(parent, style, state, position);

        this.elements = elements;

        // Runs after elements is assigned, so overrides called from init already see it.
        init();
    }

    /**
     * Constructor for HiddenElement.
     *
     * @param parent The parent widget for this component.
     * @param style The SWT style for this component.
     * @param state The layout editor state object for this component.
     * @param x The X value for the column to set this component in the layout.
     * @param y The Y value for the row to set this component in the layout.
     */
    public HiddenElement(Composite parent,
                         int style,
                         LayoutEditorState state,
                         int x,
                         int y) {

        this(parent, style, state, x, y, null);
    }

    /**
     * Constructor for HiddenElement.
     *
     * @param parent The parent widget for this component.
     * @param style The SWT style for this component.
     * @param state The layout editor state object for this component.
     * @param x The X value for the column to set this component in the layout.
     * @param y The Y value for the row to set this component in the layout.
     * @param elements An array of <code>HiddenElementState</code>
     * objects representing the hidden elements in this component.
     */
    public HiddenElement(Composite parent,
                         int style,
                         LayoutEditorState state,
                         int x,
                         int y,
                         HiddenElementState[] elements) {
        super(parent, style, state, x, y);

        this.elements = elements;

        init();
    }

    /**
     * Initialize the state of the component.
     */
    protected void init() {

        createPartControl();

        // initialize the image widget
        initializeControls();

        // addListeners dereferences label and text without a null check, so it must follow
        // initializeControls.
        addListeners();

        // set this component as a menu listener
        setAsMenuListener(this);

        setChildrenMenu();

        // set the drop over background color according to the color
        // preferences
        this.dropOverGround = DesignerResources.
            getColor("LayoutEditor.components.darkerbackground");
    }

    /**
     * Adds items to the context menu of this component's canvas.
     */
    protected void addMenuItems(Menu menu, SelectionListener listener) {

        // Items appear in the order added: cell properties, delete, then page properties.
        super.addCellPropertiesMenuItems(menu, listener);
        super.addDeleteMenuItem(menu, listener);
        super.addPagePropertiesMenuItems(menu, listener);
    }

    /**
     * Sets the context menu on this component's children.
     * @param menu - the context menu
     */
    protected void setMenuOnComponent(Menu menu) {
        // label and text must already exist, so the menu can only be attached after
        // initializeControls. Each child gets the menu, so right-clicking either label opens it
        // too.
        label.setMenu(menu);
        text.setMenu(menu);
        super.setMenu(menu);
    }

    /**
     * Initializes this HiddenElement's widgets.
     */
    protected void initializeControls() {

        GridData layoutData = null;

        // create the image label and make it's background dependent on the component
        // background color
        label = new Label(canvas, SWT.NONE);
        label.setImage(IMAGE);
        label.setBackground(this.backgroundColor);
        // Centred across the cell, because grabExcessHorizontalSpace gives the column all spare
        // width, and top-aligned vertically.
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        layoutData.grabExcessHorizontalSpace = true;
        label.setLayoutData(layoutData);

        // create the text label and make it's background dependent on the component
        // background color.
        text = new Label(canvas, SWT.NONE);
        // The text always shows the default resource string. It does not reflect elements, and
        // refreshControls never changes it.
        text.setText(DesignerResources.getString("HiddenElement.defaultText"));
        text.setBackground(this.backgroundColor);
        text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.HiddenElement.text"));
        layoutData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        layoutData.grabExcessHorizontalSpace = true;
        text.setLayoutData(layoutData);

    }

    /**
     * Refreshes the controls displayed in the HiddenElement.
     */
    public void refreshControls() {
    }

    /**
     * Adds the SWT listeners for this component.
     */
    protected void addListeners() {
        if (canvas != null) {
            canvas.addMouseListener(this);
            addDropListener();
        }
        // Double clicks on either label also reach mouseDoubleClick, so the editor opens wherever
        // the cell is clicked.
        label.addMouseListener(this);
        text.addMouseListener(this);
        this.addListener(SWT.Dispose, this);
        this.addMouseListener(this);
        this.addPaintListener(this);
        this.addKeyListener(this);

    }

    /**
     * Display the editor dialog box for the HiddenElement component.
     * @return boolean - true if the change went succesfully.
     */
    public boolean showValue() {

        // create the dialog
        HiddenElementEditor editor =
            new HiddenElementEditor(getShell(),
                                    this.elements,
                                    getVariableNamesFromPage());

        // make the dialog resizable, for convenience
        editor.setResizable(true);

        // open the dialog
        if (editor.open() == Window.OK) {
            // The editor's result replaces the array outright. Cancel leaves elements unchanged
            // and fires no modify event.
            this.elements = editor.getValue();

            Event event = new Event();
            event.widget = this;

            // widget is set to this so modify listeners can tell which component changed.
            notifyOfModify(event);
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Clones the HiddenElementComponent
     * @return Component - cloned component
     */
    public Component clone(Composite newParent) {
        GraphicalComponent clone = null;
        // Both coordinates above -1 means the component was placed by column and row, so the clone
        // uses the same grid cell. Otherwise it is placed by list index. The clone shares
        // this.elements.
        if (x >-1 && y > -1) {
            clone = new HiddenElement(newParent,
                                      style,
                                      eState,
                                      x,
                                      y,
                                      this.elements);
        }
        else {
            clone = new HiddenElement(newParent,
                                      style,
                                      eState,
                                      index,
                                      this.elements);
        }
        clone.setCurrentFocus(currentFocus);
        return clone;
    }

    /**
     * Sets the background of the component.
     */
    protected void setDNDBackground(Color color) {
        // Only the text label is recoloured during drag-over; the image label keeps
        // backgroundColor.
        this.text.setBackground(color);
    }

    /**
     * Handle the SWT events for this component.
     */
    public void handleEvent(Event event) {
        // Only this component's own Dispose is handled; events whose widget is a child are
        // ignored.
        if (event.widget == this) {
            if (event.type == SWT.Dispose) {

                disposeEvent(event);
            }
        }
    }

    /**
     * Handle selections on this component's context menu.
     */
    public void widgetSelected(SelectionEvent event) {
        // A Modify event is sent only when handleMenuEvent reports the selection handled and this
        // component survived the action. It carries the selection's detail.
        if (super.handleMenuEvent(event)) {
            if (!this.isDisposed()) {
                Event modifyEvent = new Event();
                modifyEvent.detail = event.detail;
                this.notifyListeners(SWT.Modify, modifyEvent);
            }
        }
        else {
            return;
        }
    }

    /**
     * Handle the default selections on this component's context menu.
     */
    public void widgetDefaultSelected(SelectionEvent event) {
        // A default selection is treated exactly like a normal selection.
        widgetSelected(event);
    }

    /**
     * Handle SWT key events directed at this component.
     */
    public void keyPressed(KeyEvent event) {
        super.handleKeyEvent(event, ActionEvent.HIDDENFORMELEMENT);
    }

    /**
     * Handle SWT key events directed at this component.
     */
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Catch SWT paint events.
     */
    public void paintControl(PaintEvent event) {
        super.handlePaintEvent(event);
    }

    /**
     * Persist this component to a string using XML tokens that can define it
     * in the BranoRel Live Layout.
     */
    public String persistComponent() {
        // The output is one opening tag with type, project and both alignment attributes, then one
        // self-closing line per element, then the closing tag and a newline. With no elements, the
        // opening tag is followed directly by the closing tag. hAlignment and vAlignment must be
        // keys of their type maps, or the attribute value is written as the text null.
        StringBuffer persistString = new StringBuffer();

        // open the tag
        persistString.append("<" +
                             DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input") +
                             "");

        // set the attribute for type
        persistString.
            append(" " +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.type") +
                   "" +
                   "=\"" +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden") +
                   "\"");

        // set the attribute for project
        persistString.append(" " +
                             DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.project") +
                             "=\"" +
                             eState.getProjectName() +
                             "\"");

        // set attributes for horizontal alignment
        persistString.
            append(" " +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.horizontal") +
                   "" +
                   "=\"" +
                   hAlignmentTypes.get(new Integer(hAlignment)) + "\"");

        // set attributes for vertical alignment
        persistString.
            append(" " +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.alignment.vertical") +
                   "" +
                   "=\"" +
                   vAlignmentTypes.get(new Integer(vAlignment)) + "\"");

        // close the opening tag
        persistString.append(">\n");

        // persist the elements
        persistElements(persistString);

        // close the tag
        persistString.
            append("</" +
                   DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.input") +
                   ">\n");
        return persistString.toString();
    }

    /**
     * Persists the elements of this HiddenComponent using the BranoRel Layout
     * xml file format.
     * @param persistString - pass by reference StringBuffer to be filled with the representation
     * of this component's hidden elements.
     */
    protected void persistElements(StringBuffer persistString) {
        if (this.elements == null) {
            return;
        }

        // Elements are written in array order.
        for (int i = 0; i < this.elements.length; i++) {
            // Entries must be non-null. addHiddenElement rejects null, but setElements and the
            // editor can supply any array, and a null entry here throws at getVariable.
            HiddenElementState element = elements[i];

            // open the start tag
            persistString.
                append("<" +
                       DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable") +
                       "");

            // set the attribute for the variable name
            if (element.getVariable() != null) {
                // A null name or value drops that attribute instead of writing an empty one.
                // Values present are passed through LayoutEditorState.encode before being quoted.
                persistString.
                    append(" " +
                           DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.name") +
                           "=\"" +
                           LayoutEditorState.encode(element.getVariable()) +
                           "\"");
            }

            // set the attribute for the hidden variable value
            if (element.getValue() != null) {
                persistString.
                    append(" " +
                           DesignerResources.getString("branorel.designer.eclipse.editors.layout.xml.hidden.variable.value") +
                           "=\"" +
                           LayoutEditorState.encode(element.getValue()) +
                           "\"");
            }

            // Each element is a self-closing tag on its own line.
            persistString.append(" />\n");
        }
    }

    /**
     * Catch double clicks on this component's widgets,
     * so we can display the editor.
     */
    public void mouseDoubleClick(MouseEvent event) {
        // showValue fires the modify event itself, and only when the dialog ends with OK.
        showValue();
    }

    /**
     * Catch SWT mouse events directed at this component.
     */
    public void mouseDown(MouseEvent event) {
        // A press on the component or either label gives it focus.
        super.sendFocusEvent(this);
    }

    /**
     * Catch SWT mouse events directed at this component.
     */
    public void mouseUp(MouseEvent event) {
    }

    /**
     * Sets the array of <code>HiddenElementState</code> objects for this component,
     * which represent the current hidden elements of this component.
     * @param elements The array of <code>HiddenElementState</code> objects.
     */
    public void setElements(HiddenElementState[] elements) {
        // Stored as given, null included; the label text is not updated.
        this.elements = elements;
    }

    /**
     * Gets the <code>HiddenElementState</code> objects for this component,
     * which represent the current hidden elements of this component.
     * @return The array of <code>HiddenElementState</code> objects.
     */
    public HiddenElementState[] getElements() {
        // Returns the field itself, so writes into its entries change what persistElements writes.
        return this.elements;
    }

    /**
     * Adds a <code>HiddenElementState</code> object to this component,
     * which represents a new hidden element in this component.
     */
    public void addHiddenElement(HiddenElementState newElement) {
        // Null is ignored, so this method never puts a null entry into the array.
        if (newElement == null) {
            return;
        }

        if (this.elements == null) {
            // The first element goes into a one-slot array.
            this.elements = new HiddenElementState[1];
        }
        else {
            // The array grows by exactly one on each call. For example, 3 existing elements are
            // copied into a 4-slot array and the new one lands at index 3.
            HiddenElementState[] newElements = new HiddenElementState[this.elements.length + 1];
            System.arraycopy(this.elements, 0, newElements, 0, this.elements.length);
            this.elements = newElements;
        }

        this.elements[this.elements.length - 1] = newElement;
    }
}
