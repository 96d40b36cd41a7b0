package branorel.designer.eclipse.editors.layout.widgets;

import branorel.designer.eclipse.editors.layout.editors.CheckboxSelectElementEditor;
import branorel.designer.eclipse.editors.layout.editors.MultiSelectEditor;
import branorel.designer.eclipse.editors.layout.event.ActionEvent;
import branorel.designer.eclipse.editors.layout.states.LayoutEditorState;
import branorel.designer.eclipse.editors.layout.states.MultiSelectElementState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The multi select visual element that will be drawn on the screen
 * with a checkbox image.
 */
public class CheckboxSelectElement extends MultiSelectElement
{
    /** The image to be drawn on this element. */
    private final static Image checkboxImage =
        DesignerResources.getImage ( "layoutcheckboxes.image" );


    /**
     * Constructor.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param index The position at which this object will exist in
     *        the parent's components array.
     */
    public CheckboxSelectElement (
                Composite parent,
                int style,
                LayoutEditorState state,
                int index )

    {
        // The constructors without a state argument call the parent's matching constructors, which
        // take no state.
        super ( parent, style, state, index );
    }  // CheckboxSelectElement ()


    /**
     * Constructor.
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
    public CheckboxSelectElement (
                Composite parent,
                int style,
                LayoutEditorState state,
                int x, int y )

    {
        super ( parent, style, state, x, y );
    }  // CheckboxSelectElement ()


    /**
     * Constructor.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param x The mouse x position at which this panel will be placed
     *        on the page.
     * @param y The mouse y position at which this panel will be placed
     *        on the page.
     * @param multiSelectState The state of the list in this object.
     */
    public CheckboxSelectElement (
                Composite parent,
                int style,
                LayoutEditorState state,
                int x, int y,
                MultiSelectElementState multiSelectState )

    {
        super ( parent, style, state, x, y, multiSelectState );
    }  // CheckboxSelectElement ()


    /**
     * Constructor.
     *
     * @param parent The panel component's canvas which panel will be
     *        added to.
     * @param style Should always be SWT.NONE.
     * @param state The shared state.
     * @param index The position at which this object will exist in
     *        the parent's components array.
     * @param multiSelectState The state of the list in this object.
     */
    public CheckboxSelectElement (
                Composite parent,
                int style,
                LayoutEditorState state,
                int index,
                MultiSelectElementState multiSelectState )

    {
        super ( parent, style, state, index, multiSelectState );
    }  // CheckboxSelectElement ()


    /**
     * Do something when a key is pressed.
     *
     * @param event The key event object.
     */
    @Override
    public void keyPressed ( KeyEvent event )

    {
        // This replaces the parent's key handling with a different second argument to
        // handleKeyEvent.
        handleKeyEvent ( event, ActionEvent.CHECKBOXSELECTFORMELEMENT );
    }  // keyPressed ()


    /**
     * Return the editor for this element.
     *
     * @return The editor for this element.
     */
    @Override
    protected MultiSelectEditor getEditor ()

    {
        // mState must hold a MultiSelectElementState, or the cast throws ClassCastException. The
        // editor also receives the element's current error text and error style class.
        return new CheckboxSelectElementEditor ( getShell (), variables,
                                                 eState, (MultiSelectElementState) mState,
                                                 getVariableNamesFromPage (), cellStyle,
                                                 getErrorText (), errorStyleClass );
    }  // getEditor ()


    /**
     * Return the name of this element type for including in persistance
     * files.
     *
     * @return The name of this element type for including in
     *         persistance files.
     */
    @Override
    protected String getElementTypeName ()

    {
        // This type name is what tells this element apart from a plain multi select in persisted
        // files.
        return DesignerResources.getString (
                 "branorel.designer.eclipse.editors.layout.xml.checkboxSelectElement" );
    }  // getElementTypeName ()


    /**
     * Return the name to display for this element type.
     *
     * @return The name to display for this element type.
     */
    @Override
    protected String getElementDisplayName ()

    {
        return DesignerResources.getString ( "CheckboxSelectElement.defaultText" );
    }  // getElementDisplayName ()


    /**
     * Return the image to be drawn on this element.
     *
     * @return The image to be drawn on this element.
     */
    @Override
    protected Image getElementDisplayImage ()

    {
        // The image is static, so it is available even when this override is called before the
        // instance fields of this class are initialized.
        return checkboxImage;
    }  // getElementDisplayImage ()


    /**
     * Return a new element of this type sharing this element's state.
     *
     * @param parent The parent to which this component will be
     *        cloned under.
     *
     * @return A clone of this element.
     */
    @Override
    protected MultiSelectElement getCloneElement ( Composite parent )

    {
        /*
           Determine which constructor to create the new element with
           based on whether this element's position is available.
        */
        CheckboxSelectElement element = null;
        // This uses the same rule as CheckboxElement.clone. If either coordinate is -1, the index
        // constructor is used. The clone shares this element's mState reference. Only construction
        // happens here, and no other settings are copied in this method.
        if ( x > -1 && y > -1 )
        {
            element =
                new CheckboxSelectElement ( parent, style, eState, x, y,
                                            (MultiSelectElementState) mState );
        }
        else
        {
            element =
                new CheckboxSelectElement ( parent, style, eState, index,
                                            (MultiSelectElementState) mState );
        }

        return element;
    }  // getCloneElement ()

}  // CheckboxSelectElement
