package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.CheckboxElementEditor;
import branorel.designer.eclipse.editors.layout.editors.ResourceEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.CheckboxElementState;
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Widget;

/**
 * A checkbox composite element whose image is drawn in a label and whose
 * text is drawn in a label directly next to it.
 */
public class CheckboxElement extends GraphicalComponent implements Listener,
                                                                   SelectionListener,
                                                                   KeyListener,
                                                                   PaintListener,
                                                                   PersistableComponent,
                                                                   MouseListener
{

    /** The image to be drawn on this element. */
    protected final static Image IMAGE =
        DesignerResources.getImage ( "layoutcheckboxes.image" );

    /** The label Control in which the image is drawn. */
    protected Label label = null;

    /** The label Control in which the text is drawn. */
    protected Label text = null;

    /** The state object which holds all the widget's settings. */
    protected CheckboxElementState cState = null;


    /**
     * Create an empty checkbox element.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param index The position at which this panel will exist in
     *        the parent's components array.
     */
    public CheckboxElement(Composite parent, int style,
                           LayoutEditorState state, int index)

    {
        // Delegates with no checkbox state. Until a state is set, persistComponent writes only the
        // common attributes and no check children, and the editor opens with a null state.
        this ( parent, style, state, index, null );
    }


    /**
     * Create a checkbox element with state.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param index The position at which this panel will exist in
     *        the parent's components array.
     * @param cState The state for this checkbox element.
     */
    public CheckboxElement(Composite parent, int style,
                           LayoutEditorState state, int index,
                           CheckboxElementState cState)

    {
        // The superclass is built first, and cState is assigned only after that. init must run
        // after the assignment so that anything it calls already sees this element's state.
        super ( parent, style, state, index );
        this.cState = cState;

        // init must stay last, because it creates the labels that the listener and menu setup
        // below it dereference.
        init ();
    }  // CheckboxElement ()


    /**
     * Create an empty checkbox element.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param x The mouse x position at which this panel will be placed
     *        on the page.
     * @param y The mouse y position at which this panel will be placed
     *        on the page.
     */
    public CheckboxElement(Composite parent, int style,
                           LayoutEditorState state, int x, int y)

    {
        this ( parent, style, state, x, y, null );
    }


    /**
     * Create a checkbox element with state.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param x The mouse x position at which this panel will be placed
     *        on the page.
     * @param y The mouse y position at which this panel will be placed
     *        on the page.
     * @param cState The state for this checkbox element.
     */
    public CheckboxElement(Composite parent, int style,
                           LayoutEditorState state, int x, int y,
                           CheckboxElementState cState)

    {
        super ( parent, style, state, x, y );
        this.cState = cState;

        init ();
    }  // CheckboxElement ()


    /**
     * Initialize the element after it has been created.
     */
    protected void init ()

    {
        createPartControl ();
        // initializeControls creates label and text. It must come before addListeners and the menu
        // setup, which call methods on both labels and would fail if they were still null.
        initializeControls ();
        addListeners ();

        // The menu is set only after the child labels exist, because setMenuOnComponent applies it
        // to label and text as well as to this composite.
        setAsMenuListener ( this );
        setChildrenMenu ();

        // set dnd colors
        dropOverGround =
            DesignerResources.getColor ( "LayoutEditor.components.darkerbackground" );
    }  // init ()


    /**
     * Set the menu on the element's component widgets.
     *
     * @param menu The menu object to set on the element's
     *        component widgets.
     */
    @Override
    protected void setMenuOnComponent ( Menu menu )

    {
        label.setMenu ( menu );
        text.setMenu ( menu );

        // Setting the menu on both labels and on the composite lets a right click on any part of
        // the element show the same menu.
        super.setMenu ( menu );
    }  // setMenuOnComponent ();


    /**
     * Open the checkbox element editor and update the values
     * of the checkbox element from the editor.
     *
     * @return True if OK was pressed; false if Cancel was
     *         pressed.
     */
    @Override
    public boolean showValue ()

    {
        // A new editor is built on every call, so it always starts from the current cState and
        // cellStyle.
        CheckboxElementEditor editor = getEditor ();
        editor.setResizable ( true );
        // On Cancel, cState and cellStyle are left untouched and no modify notification is sent.
        if ( editor.open () == Window.OK )
        {
            // This replaces the reference instead of updating the old object. A clone made earlier
            // keeps the object this element held at that time.
            cState = editor.getValue ();
            super.cellStyle = editor.getCellStyle ();

            Event event = new Event ();
            event.widget = this;
            // Listeners are notified only after both the state and the cell style have been
            // replaced, so they see the edited values.
            notifyOfModify ( event );

            return true;
        }

        return false;
    }  // showValue ()


    /**
     * Return the element's editor.  The editor will be initialized
     * with the shared state, the state object for this element,
     * and any other information gained from the page in which it
     * will be used.
     *
     * @return The element's editor.
     */
    protected CheckboxElementEditor getEditor ()

    {
        return new CheckboxElementEditor ( getShell (), eState, cState,
                                           getVariableNamesFromPage (),
                                           cellStyle );
    }  // getEditor ()


    /**
     * Clone this object, including its visual settings.
     *
     * @param parent The composite which will contain this clone.
     *
     * @return A clone of this object.
     */
    @Override
    public Component clone ( Composite parent )

    {
        Object o = null;

        /*
           Determine which constructor to create the new element with
           based on whether this element's position is available.
        */
        CheckboxElement element = null;
        // A value of -1 in either coordinate means the element has no page position, so the index
        // constructor is used. For example, x=0 and y=0 place the clone by position, while x=-1
        // and y=20 place it by index.
        if ( x > -1 && y > -1 )
            element = new CheckboxElement ( parent, style, eState, x, y,
                                            cState );
        else
            element = new CheckboxElement ( parent, style, eState, index,
                                            cState );

        // set the other misc values
        element.setHorizontalAlignment ( hAlignment );
        // These settings are not constructor arguments, so they are copied after the clone's init
        // has already run with defaults. The clone gets the same cState reference, not a copy.
        element.setVerticalAlignment ( vAlignment );
        element.setCurrentFocus ( currentFocus );
        element.setCellStyle ( cellStyle );
        element.setStylesheet ( stylesheet );

        return element;
    }  // clone ()


    /**
     * Set the color for this drag-n-drop element.
     *
     * @param color The color for this drag-n-drop element.
     */
    @Override
    protected void setDNDBackground ( Color color )

    {
        // Only the text label takes the drop highlight color. The image label keeps
        // backgroundColor.
        text.setBackground ( color );
    }  // setDNDBackground ()


    /**
     * Construct the label widgets and assign their layout data.
     */
    @Override
    protected void initializeControls ()

    {
        Object o = null;

        // create the left label for the image
        label = new Label ( canvas, SWT.NONE );
        // This runs from the constructor through init, so an override must not rely on instance
        // fields of a subclass, which are not yet initialized at that point.
        label.setImage ( getElementDisplayImage () );
        label.setBackground ( backgroundColor );
        GridData gd = new GridData ( 66 );
        gd.grabExcessHorizontalSpace = true;
        label.setLayoutData ( gd );

        // create the right label for the text
        text = new Label ( canvas, SWT.NONE );
        // This is only the placeholder text shown in the designer. The label text stored in cState
        // is not displayed here.
        text.setText ( getDefaultText () );
        text.setBackground ( backgroundColor );
        text.setFont ( DesignerResources.getFont ( "branorel.designer.eclipse.editors.layout.widgets.CheckboxElement.text" ) );
        gd = new GridData ( 66 );
        gd.grabExcessHorizontalSpace = true;
        text.setLayoutData ( gd );
    }  // initializeControls ()


    /**
     * Return the default display name text for this element.
     *
     * @return The default display name text for this element.
     */
    protected String getDefaultText ()

    {
        return DesignerResources.getString ( "CheckboxElement.defaultText" );
    }  // getDefaultText ()


    /**
     * Return the image to be drawn on this element.
     *
     * @return The image to be drawn on this element.
     */
    protected Image getElementDisplayImage ()

    {
        return IMAGE;
    }  // getElementDisplayImage ()


    /**
     * Refresh any text controls after the component has been
     * drawn on the page.
     */
    @Override
    public void refreshControls ()

    {
    }  // refreshControls ()


    /**
     * Add all the listeners for this element.
     */
    @Override
    protected void addListeners ()

    {
        // The drop target and the canvas mouse listener are added only when a canvas exists. The
        // label listeners below are added in every case.
        if ( canvas != null )
        {
            // add mouse listener for showValue ()
            canvas.addMouseListener ( this );

            // add drop target
            addDropListener ();
        }

        // add mouse listener for all component portions
        label.addMouseListener ( this );
        // Registering this element on both labels makes a double click or mouse down on either
        // part behave like one on the composite.
        text.addMouseListener ( this );

        // add listener for being disposed
        addListener ( SWT.Dispose, this );

        // add mouse listener to get current focus
        addMouseListener ( this );

        // add paint listener
        addPaintListener ( this );

        // add key listener
        addKeyListener ( this );
    }  // addListeners ()


    /**
     * The event handler for this component.  On receipt of an event, the
     * proper action will be called.  Events received here should be those
     * which are attached to this component and not its children.
     *
     * @param event The event from the widget.
     */
    @Override
    public void handleEvent ( Event event )

    {
        // Only events raised on the composite itself are handled, and of those only Dispose. All
        // other event types are ignored.
        if ( event.widget == this )
        {
            switch ( event.type )
            {
                // handle the dispose action
                case SWT.Dispose:
                    disposeEvent ( event );
                    break;
            }
        }
    }  // handleEvent ()


    /**
     * Handle any selection events for the menu items on this page.
     *
     * @param event The event to be handled.
     */
    @Override
    public void widgetSelected ( SelectionEvent event )

    {
        // let the main portion handle the event
        if ( handleMenuEvent ( event ) )
        {
            // again check if not disposed as handling could
            // close the page
            if ( !isDisposed () )
            {
                // notify listeners that we have been modified
                Event newEvent = new Event ();
                // Only the detail field is carried over, so Modify listeners can tell which menu
                // action caused the change.
                newEvent.detail = event.detail;
                notifyListeners ( SWT.Modify, newEvent );
            }
        }
    }  // widgetSelected ()


    /**
     * Handle any default selection events for the menu items on this
     * page.
     *
     * @param event The event to be handled.
     */
    public void widgetDefaultSelected ( SelectionEvent event )

    {
        // Default selection is handled exactly like a normal selection.
        widgetSelected ( event );
    }  // widgetDefaultSelected ()


    /**
     * Do something when a key is pressed.
     *
     * @param event The key event object.
     */
    public void keyPressed ( KeyEvent event )

    {
        handleKeyEvent ( event, ActionEvent.CHECKBOXFORMELEMENT );
    }  // keyPressed ()


    /**
     * Do something when a key is released.
     *
     * @param event The key event object.
     */
    public void keyReleased ( KeyEvent event )

    {
    }  // keyReleased ()


    /**
     * Paint this element.
     *
     * @param event The paint event object.
     */
    public void paintControl ( PaintEvent event )

    {
        // tasks to be completed whenever the page is drawn
        handlePaintEvent ( event );
    }  // paintControl ()


    /**
     * Return the name of this element type for including in persistance
     * files.
     *
     * @return The name of this element type for including in
     *         persistance files.
     */
    protected String getElementTypeName ()

    {
        return DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.checkboxElement" );
    }  // getElementTypeName ()


    /**
     * Persist this element.
     *
     * @return A string representing this element.
     */
    @Override
    public String persistComponent ()

    {
        StringBuffer buffer = new StringBuffer ();

        // The element is written as an opening tag with attributes, then one nested child per
        // check, then a closing tag. Tag and attribute names come from resource strings, so
        // changing those entries changes the file format. Href, label, check variable and on/off
        // values pass through LayoutEditorState.encode. Style classes, location, cell style,
        // stylesheet and project name are written as they are. An alignment value with no entry in
        // the alignment map is written as the text null.
        buffer.append ( "<" + DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.input" ) +
          "" );

        // append type
        buffer.append ( " " + DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.type" ) +
          "=\"" + getElementTypeName () + "\"" );

        // append the horizontal alignment
        buffer.append ( " " + DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.alignment.horizontal" ) +
          "=\"" + AlignableComponent.hAlignmentTypes.get ( new Integer ( hAlignment ) ) +
          "\"" );

        // append the vertical alignment
        buffer.append ( " " + DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.alignment.vertical" ) +
          "=\"" + AlignableComponent.vAlignmentTypes.get ( new Integer ( vAlignment ) ) +
          "\"" );

        // append cell style
        if ( cellStyle != null )
            buffer.append ( " " + DesignerResources.getString (
              "branorel.designer.eclipse.editors.layout.xml.cell.styleclass" ) +
              "=\"" + cellStyle + "\"" );

        // append stylesheet
        if ( stylesheet != null )
            buffer.append ( " " + DesignerResources.getString (
              "branorel.designer.eclipse.editors.layout.xml.stylesheet" ) +
              "=\"" + stylesheet + "\"" );

        // append the project
        buffer.append ( " " + DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.project" ) +
          "=\"" + eState.getProjectName () + "\"" );

        // append the target information
        if ( cState != null )
        {
            // With no cState, all checkbox-specific attributes and all checks are omitted. When
            // cState is present, getLocation must be non-null, because it is lowercased without a
            // check.
            if ( cState.getHref () != null )
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.checkboxElement.target" ) +
                  "=\"" + LayoutEditorState.encode ( cState.getHref () ) + "\"" );

            // add target information if available
            if ( cState.getTarget () != null )
                buffer.append ( cState.persistTargetState () );

            // add checkbox text if necessary
            if ( cState.getLabel () != null )
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.checkboxElement.text" ) +
                  "=\"" + LayoutEditorState.encode ( cState.getLabel () ) + "\"" );

            // add checkbox style class if necessary
            if ( cState.getStyle () != null )
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.checkboxElement.class" ) +
                  "=\"" + cState.getStyle () + "\"" );

            // add checkbox location
            buffer.append ( " " + DesignerResources.getString (
              "branorel.designer.eclipse.editors.layout.xml.checkboxElement.location" ) +
              "=\"" + cState.getLocation ().toLowerCase () + "\"" );

            // add whether to pass current parameters
            if ( cState.getPassCurrentParameters () )
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.passCurrentParameters" ) +
                  "=\"" + cState.getPassCurrentParameters () + "\"" );

            // add whether to pass other forms
            if ( cState.getPassOtherForms () )
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.passOtherForms" ) +
                  "=\"" + cState.getPassOtherForms () + "\"" );

            // add ajax info
            if ( cState.isUseAjax () )
            {
                // The boolean flags are written only when true, so a missing attribute means
                // false.
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax" ) +
                  "=\"" + cState.isUseAjax () + "\"" );
                // Persisting has a side effect: it marks the shared editor state as using ajax.
                // Nothing here ever resets the flag to false.
                eState.setUseAjax ( true );
            }
        }
        // The opening tag is closed before the checks are written, so an element with no checks
        // still produces an empty open and close tag pair.
        buffer.append ( ">\n" );

        // persist the checks
        persistChecks ( buffer );

        // close the element
        buffer.append ( "</" + DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.input" ) + ">\n" );

        return buffer.toString ();
    }  // persistComponent ()


    /**
     * Persist the list of checks that are available.
     *
     * @param buffer The string buffer into which the persisted
     *        portion will be placed.
     */
    protected void persistChecks ( StringBuffer buffer )

    {
        // return if there is no state for this element
        if ( cState == null )
            return;

        // get the checks
        CheckboxElementState.CheckboxState [] checks = cState.getChecks ();

        // loop through all the checks, persisting each one
        if ( checks != null )
        {
            // Every entry in the array must be non-null and have a non-null location. Checks are
            // written in array order, and selected appears only when true.
            for ( int i = 0; i < checks.length; i++ )
            {
                // get the check
                CheckboxElementState.CheckboxState cstate = checks [i];

                // persist the state
                buffer.append ( "<" + getElementName () + "" );

                // add checkbox variable if necessary
                if ( cstate.getVariable () != null )
                    buffer.append ( " " + DesignerResources.getString (
                      "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.variable" ) +
                      "=\"" + LayoutEditorState.encode ( cstate.getVariable () ) + "\"" );

                // add checkbox text if necessary
                if ( cstate.getLabel () != null )
                    buffer.append ( " " + DesignerResources.getString (
                      "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.text" ) +
                      "=\"" + LayoutEditorState.encode ( cstate.getLabel () ) + "\"" );

                // add checkbox style class if necessary
                if ( cstate.getStyle () != null )
                    buffer.append ( " " + DesignerResources.getString (
                      "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.class" ) +
                      "=\"" + cstate.getStyle () + "\"" );

                // add checkbox location
                buffer.append ( " " + DesignerResources.getString (
                  "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.location" ) +
                  "=\"" + cstate.getLocation ().toLowerCase () + "\"" );

                // add checkbox selected
                if ( cstate.getSelected () )
                    buffer.append ( " " + DesignerResources.getString (
                      "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.selected" ) +
                      "=\"" + cstate.getSelected () + "\"" );

                // add checkbox off value
                if ( cstate.getOffValue () != null )
                    buffer.append ( " " + DesignerResources.getString (
                      "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.offvalue" ) +
                      "=\"" + LayoutEditorState.encode ( cstate.getOffValue () ) + "\"" );

                // add checkbox on value
                if ( cstate.getOnValue () != null )
                    buffer.append ( " " + DesignerResources.getString (
                      "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check.onvalue" ) +
                      "=\"" + LayoutEditorState.encode ( cstate.getOnValue () ) + "\"" );

                // add target information if available
                if ( cstate.getTarget () != null )
                    buffer.append ( cstate.persistTargetState () );

                // close this one
                buffer.append ( " />\n" );
            }
        }
    }  // persistChecks ()


    /**
     * Return the name of the sub-check elements in this element.
     *
     * @return The name of the sub-check elements in this element.
     */
    protected String getElementName ()

    {
        // This is the tag name for each nested check, separate from the enclosing input tag name.
        return DesignerResources.getString (
          "branorel.designer.eclipse.editors.layout.xml.checkboxElement.check" );
    }  // getElementName ()


    /**
     * Opens the configuration dialog for this element.  This event usually
     * occurs when the element is double clicked.
     *
     * @param event the mouse event object passed in.
     */
    public void mouseDoubleClick ( MouseEvent event )

    {
        // The editor opens on a double click on the composite, either label, or the canvas,
        // because all of them have this listener.
        showValue ();
    }  // mouseDoubleClick ()


    /**
     * Set this element as the current one on mouse down.
     *
     * @param event the mouse event object passed in.
     */
    public void mouseDown ( MouseEvent event )

    {
        // Any mouse down on the element makes it the current element before a double click opens
        // the editor.
        sendFocusEvent ( this );
    }  // mouseDown ()


    /**
     * Do nothing.
     *
     * @param event the mouse event object passed in.
     */
    public void mouseUp ( MouseEvent event )

    {
    }  // mouseUp ()


    /**
     * Set the state for this object.
     *
     * @param cState The state object for this object.
     */
    public void setCheckboxState ( CheckboxElementState cState )

    {
        // This only replaces the reference. The labels are not refreshed and no modify event is
        // sent.
        this.cState = cState;
    }  // setCheckboxState ()


    /**
     * Return the state for this object.
     *
     * @return The state object for this object.
     */
    public CheckboxElementState getCheckboxState ()

    {
        // This returns the same object this element uses, so changes made by a caller affect later
        // persistence.
        return cState;
    }  // getCheckboxState ()

}  // CheckboxElement
