package branorel.designer.eclipse.editors.layout.widgets;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import branorel.designer.eclipse.EclipsePlugin;
import branorel.designer.eclipse.actions.SaveFileOperation;
import branorel.designer.eclipse.editors.layout.editors.DatePickerElementEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.DatePickerElementState;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;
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
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

/**
 * This is a graphical component class that represents the display and data entry
 * of a date picker form input.
 */
public class DatePickerElement extends GraphicalComponent implements Listener, SelectionListener, KeyListener, PaintListener, PersistableComponent, MouseListener
{
    // image
    protected final static Image IMAGE = DesignerResources.getImage("layoutcalendar.image");
    // controls
    protected Label label = null; // the image part of the component
    /**
     * Stays null when a constructor is given no state. persistComponent then writes only the
     * alignment, style, stylesheet and project attributes.
     */
    protected Label text  = null; // the text part of the component
    protected DatePickerElementState tState = null; // state


    /**
     * Constructor.
     *
     * @param parent The parent composite.
     * @param style  the style of the widget to construct
     */
    public DatePickerElement( Composite parent, int style, LayoutEditorState eState, int index )
    {
        this( parent, style, eState, index, null );
    }

    /**
     * Constructor.
     *
     * @param parent The parent composite.
     * @param style  the style of the widget to construct
     */
    public DatePickerElement( Composite parent, int style, LayoutEditorState eState, int index, DatePickerElementState tState )
    {
        super( parent, style, eState, index );
        // Set before init(). Nothing in init() reads it, but any subclass override of init() would
        // see the state.
        this.tState = tState;
        init();
    }

    /**
     * Constructor for use with grids
     *
     * @param parent The parent composite.
     * @param style  the style of the widget to construct
     */
    public DatePickerElement( Composite parent, int style, LayoutEditorState eState, int x, int y )
    {
        this( parent, style, eState, x, y, null);
    }

    /**
     * Constructor for use with grids
     *
     * @param parent The parent composite.
     * @param style  the style of the widget to construct
     */
    public DatePickerElement( Composite parent, int style, LayoutEditorState eState, int x, int y, DatePickerElementState tState )
    {
        super( parent, style, eState, x, y );
        this.tState = tState;
        init();
    }

    /**
     * Order matters. addListeners() registers on label and text, so it has to run after
     * initializeControls() creates them.
     */
    protected void init()
    {
        // create the controls and their listeners
        createPartControl();
        initializeControls();
        addListeners();
        setAsMenuListener(this);
        setChildrenMenu();
        dropOverGround = DesignerResources.getColor( "LayoutEditor.components.darkerbackground" );
    }

    /**
     * setting the menu for this component and it sub components.
     */
    protected void setMenuOnComponent( Menu menu )
    {
        // In SWT each child control has its own menu. Label and text cover most of the component,
        // so they need the same menu for a right-click on them to open it.
        label.setMenu( menu );
        text.setMenu( menu );
        super.setMenu( menu );
    }

    /**
     * Create and initialize the controls on this component
     */
    protected void initializeControls()
    {
        label = new Label( canvas, SWT.NONE );                
        label.setImage(IMAGE);
        label.setBackground(backgroundColor);
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessHorizontalSpace = true;
        label.setLayoutData(gridData);
        
        text = new Label( canvas, SWT.NONE );                
        text.setText(DesignerResources.getString("DatePickerElement.defaultText"));
        text.setBackground(backgroundColor);
        // Uses the TextFormElement font key, so this text looks the same as text inputs.
        text.setFont(DesignerResources.getFont("branorel.designer.eclipse.editors.layout.widgets.TextFormElement.text"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.grabExcessHorizontalSpace = true;
        text.setLayoutData(gridData);
    }

    /**
     * Reset the controls on this component
     */
    public void refreshControls()
    {
    }

    /**
     * Add listeners relative to this component.  Component listeners
     * have their handleEvent() method called.
     */
    protected void addListeners()
    {
        // The drop listener is added only when a canvas exists. The child and self listeners below
        // are added either way.
        if( canvas != null )
        {
            canvas.addMouseListener( this );
            addDropListener();
        }

        // add listeners to components
        label.addMouseListener( this );
        text.addMouseListener( this );

        // Dispose events come back through handleEvent, which passes them to disposeEvent.
        addListener(SWT.Dispose, this);
        addMouseListener(this);
        addPaintListener(this);
        addKeyListener(this);
    }

    /* (non-Javadoc)
     * @see branorel.designer.eclipse.editors.layout.widgets.AlignableComponent#showValue()
     */
    public boolean showValue()
    {
        // Returns true only when the dialog ends with OK. On cancel, tState and cellStyle are left
        // as they were.
        boolean result = false;

        // get the dialog
        DatePickerElementEditor editor = new DatePickerElementEditor( getShell(), eState, tState, getVariableNamesFromPage(), cellStyle );

        editor.setResizable(true);

        if( editor.open() == DatePickerElementEditor.OK )
        { // the user has pressed OK on the dialog, so update contents
            // This replaces the state object rather than changing it. A clone that shares the old
            // object keeps the old values.
            tState = editor.getValue();
            cellStyle = editor.getCellStyle();
            // notify listeners of the modify
            Event event = new Event();
            // Listeners use event.widget to tell which component changed.
            event.widget = this;
            notifyOfModify( event );
            result = true;
        }

        return result;
    }

    /**
     * Create a copy of this component in the given parent.
     */
    public Component clone( Composite parent )
    {
        // A copy takes the grid constructor when both x and y are set (greater than -1). Otherwise
        // it takes the index constructor.
        Component result = null;

        if( x > -1 && y > -1 )
        {
            // The same state object is passed on, so the copy and this component share it until
            // showValue replaces one of them.
            result = new DatePickerElement( parent, style, eState, x, y, tState );
        }
        else
        {
            result = new DatePickerElement( parent, style, eState, index, tState );
        }

        ((AlignableComponent)result).setHorizontalAlignment( hAlignment );
        ((AlignableComponent)result).setVerticalAlignment( vAlignment );

        ((GraphicalComponent)result).setCurrentFocus( currentFocus );
        ((GraphicalComponent)result).setCellStyle( cellStyle );
        ((GraphicalComponent)result).setStylesheet( stylesheet );

        return result;
    }

    /**
     * Set the background of necessary components (for Drag'n'Drop)
     */
    protected void setDNDBackground( Color bgColor )
    {
        // Only the text's background changes during drag and drop. The image label keeps
        // backgroundColor.
        text.setBackground( bgColor );
    }

    /** handle an event generated by this widget
     */
    public void handleEvent( Event event )
    {
        if( event.widget == this )
        {
            if( event.type == SWT.Dispose )
            {
                disposeEvent(event);
            }
        }
    }

    /** handle widget selection events generated by children of this 
     * widget. Generate an event on this widget, if necessary, that is based
     * on the original event.
     */
    public void widgetSelected( SelectionEvent event)
    {
        // Notifies only when a menu item was handled and the widget still exists. SWT throws if
        // notifyListeners is called on a disposed widget.
        if( handleMenuEvent( event ) && !isDisposed() )
        {
            // notify others
            Event e = new Event();
            e.detail = event.detail;
            notifyListeners( SWT.Modify, e );
        }
    }

    /** handle widget selection events generated by children of this 
     * widget. Generate an event on this widget, if necessary, that is based
     * on the original event.
     */
    public void widgetDefaultSelected( SelectionEvent event )
    {
        // just call single-call event handler
        widgetSelected( event );
    }

    public void keyPressed( KeyEvent event )
    { // delete this component if necessary
        handleKeyEvent( event, ActionEvent.TEXTFORMELEMENT );
    }

    public void keyReleased( KeyEvent event ) { } // Ignore

    public void paintControl( PaintEvent event )
    { // set border of this component
        handlePaintEvent( event );
    }

    /** Create and return a string that
     * represents this component in a form which can be
     * persisted.
     */
    public String persistComponent()
    {
        // Writes a single self-closing element. Every attribute name comes from a resource key.
        // Optional attributes are left out rather than written empty.
        StringBuffer buff = new StringBuffer();

        buff.append( "<" + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.input" ) );

        buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.type" ) + "=\"" +
                     DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.datePickerElement" ) + "\"" );
        // If hAlignment or vAlignment is not a key in its map, get returns null and the literal
        // text "null" is written.
        buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.alignment.horizontal" ) + "=\"" +
                     AlignableComponent.hAlignmentTypes.get( new Integer( hAlignment ) ) + "\"" );
        buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.alignment.vertical" ) + "=\"" +
                     AlignableComponent.vAlignmentTypes.get( new Integer( vAlignment ) ) + "\"" );

        if( cellStyle != null )
        {
            buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.cell.styleclass" ) + "=\"" +
                         cellStyle + "\"" );
        }

        if( stylesheet != null )
        {
            buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.stylesheet" ) + "=\"" +
                         stylesheet + "\"" );
        }
        
        buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.project" ) + "=\"" +
                     eState.getProjectName() + "\"" );

        // Everything from here on is written only when a state is present.
        if( tState != null )
        {
            // The variable attribute is always written when a state exists. The other state
            // attributes are conditional.
            buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.variable" ) + "=\"" +
                         LayoutEditorState.encode(tState.getVariable()) + "\"" );
            
            if(tState.getHref() != null)
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.target" ) + "=\"" +
                             LayoutEditorState.encode((tState.getHref())) + "\"" );  
            }
          
            // Side effect: persisting an Ajax-enabled picker marks the whole editor state as using
            // Ajax. Nothing here ever sets it back to false.
            if(tState.isUseAjax())
            {
                // The key is borrowed from the multi-select element. The value written is always
                // "true".
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.multiSelectElement.useAjax" ) + "=\"" +
                             tState.isUseAjax()+ "\"" );     
                eState.setUseAjax( true );
            }
            if(tState.getTarget() != null)
            {
                // The target state's text is appended exactly as returned, with no separator added
                // here.
                buff.append( tState.persistTargetState());                
            }

            if( tState.getLabel() != null )
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.text" ) + "=\"" +
                             LayoutEditorState.encode(tState.getLabel()) + "\"" );
            }

            if( tState.getStyle() != null )
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.class" ) + "=\"" +
                             tState.getStyle() + "\"" );
            }

            if( tState.getDefaultValue() != null )
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.defaultValue" ) + "=\"" +
                             LayoutEditorState.encode(tState.getDefaultValue()) + "\"" );
            }

            // A null or empty date format is left out.
            if( tState.getDateFormat() != null && tState.getDateFormat().length() > 0)
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.dateFormat" ) + "=\"" +
                             LayoutEditorState.encode(tState.getDateFormat()) + "\"" );
            }

            // Always written. getLocation() must not return null here, or toLowerCase() throws.
            buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.textFormElement.location" ) + "=\"" +
                         tState.getLocation().toLowerCase() + "\"" );

            // Written only when true. A false value is left out entirely.
            if( tState.getPassCurrentParameters() )
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.passCurrentParameters" ) + "=\"" +
                             tState.getPassCurrentParameters() + "\"" );
            }

            if( tState.getPassOtherForms() )
            {
                buff.append( " " + DesignerResources.getString( "branorel.designer.eclipse.editors.layout.xml.passOtherForms" ) + "=\"" +
                             tState.getPassOtherForms() + "\"" );
            }

            if(tState.isUseCurrentDate())
            {
                // The attribute name is a literal here, not a resource key like the others.
                buff.append( " UseCurrentDate=\"" +
                        tState.isUseCurrentDate()+ "\"" );                 
            }
        }

        buff.append( " />\n" );

        return buff.toString();
    }
    
    // mouse listener methods
    public void mouseDoubleClick( MouseEvent event )
    {
        //set the value on this component
        showValue();
    }

    public void mouseDown( MouseEvent event )
    { // notify relevant listeners that this component is the current focus
        // A single press makes this the current focus. A double-click opens the editor through
        // showValue().
        sendFocusEvent(this);
    }

    public void mouseUp( MouseEvent event ) { } // Ignore

    /**
     * Set the state for this DatePickerElement
     *
     * @param tState The DatePickerElementState object for this DatePickerElement
     */
    public void setDatePickerElementState(DatePickerElementState tState)
    {
        // Only stores the reference. The display is not refreshed and no modify event is sent.
        this.tState = tState;
    }

    /**
     * Get the state for this DatePickerElement
     *
     * @return The DatePickerElementState object for this DatePickerElement
     */
    public DatePickerElementState getDatePickerElementState()
    {
        return tState;
    }
    
    /**
     * After the modification of the DatePickerElement textFormElement, put the calendar image file in project's directory.
     * wont override if file exists.
     */
    public void afterModification()
    {
        final String datePickerImage = DesignerResources.getString("calendar.imagefile.name");
        // A file's parent is always a project or a folder, so one of the two casts applies.
        IContainer parent = eState.getFile().getParent();        
        final IFile file = (parent instanceof IProject) ? ((IProject)parent).getFile(datePickerImage) :
                                                          ((IFolder)parent).getFile(datePickerImage);        
        // Checked again inside the runnable. Several modifications can queue several runnables
        // before the first one writes the file.
        if (!file.exists())
        {
            // Runs later on the UI thread. Failures are printed, not passed back to the caller.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    if (file.exists())
                    {
                        return;
                    }
                    try
                    {
                        SaveFileOperation fileOp = new SaveFileOperation(file, getInputStream(DesignerResources.getString("calendar.imagefile.template")));
                        fileOp.run(new NullProgressMonitor());
                    }
                    catch(Exception e)
                    {
                        System.err.println("Unable to create calendar image file in project directory " + eState.getFile().getParent() + ". Error: " + e.getMessage());
                    }
                }
           });
        }        
    }
    
    
    /**
     * Open a stream to a resource relative to the plugin's bundle root.
     *
     * @param location the resource location
     * @return the stream, or null if the location is null or cannot be resolved
     * @throws IOException if the resource cannot be opened
     */
    public InputStream getInputStream(String location) throws IOException
    {
        // A null location returns null. A location that cannot be resolved also returns null.
        // Failing to open the stream throws IOException. The caller must close a returned stream.
        if(location == null)
        {
            return null;
        }
        URL baseLoc = EclipsePlugin.getDefault().getBundle().getEntry("/");
        URL url = null;

        try
        {
            // Resolving turns the bundle entry URL into one with a standard protocol, so
            // openStream works. A location is relative to the bundle root, e.g. "templates/a.gif"
            // gives <root>/templates/a.gif.
            url = new URL( FileLocator.resolve( baseLoc ), location );

        }
        catch( Exception e )
        {
            System.err.println( "Unable to load " + location + ".  Error: " + e.getMessage() );

            return null;
        }

        return url.openStream();
    }
}
