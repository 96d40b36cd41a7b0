package branorel.designer.eclipse.editors.layout.widgets.arbitrary;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.states.OptionalCodeContentState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * UI Panel that lets the user modify the type and text
 * of a <code>OptionalCodeContentState</code>.<p>
 *
 */
public class OptionalCodeContentPanel extends AbstractUIComponent implements Listener
{
    //
    //Fields
    //
    protected OptionalCodeContentTypeGroup typeGroup = null;

    protected Text                         text      = null;

    protected OptionalCodeContentState     state     = null;

    //
    //Constructors
    //
    public OptionalCodeContentPanel(Composite parent, int style)
    {
        this(parent, style, new OptionalCodeContentState());
    }

    /**
     * @param parent
     * @param style
     * @param state <code>OptionalCodeContentState</code> to
     * display.</p>
     *
     * This class listens for modifies on the text and the type
     * group and is not responsible for the closing buttons on
     * the tabs in the panel.
     */
    public OptionalCodeContentPanel(Composite parent, int style, OptionalCodeContentState state)
    {
        super(parent, style);

        // state must be set before createPartControl, because the type group is built from
        // state.getTypes().
        this.state = state;

        createPartControl();
        initializeControls();
        // Listeners are attached last, so setting the initial text does not fire Modify back into
        // the state or notify the console.
        addListeners();
    }

    //
    //Methods
    //
    protected void createPartControl()
    {
        GridData gd = null;

        GridLayout gl = new GridLayout();
        gl.verticalSpacing = 3;
        gl.marginHeight = 3;
        gl.marginWidth = 1;
        gl.numColumns = 1;
        setLayout(gl);

        //text control
        text = new Text(this, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        text.setLayoutData(gd);
        text.setFont(DesignerResources.getFont("OptionalCodeContentPanel.code"));

        //type group
        typeGroup = new OptionalCodeContentTypeGroup(this, SWT.NONE, state.getTypes() );
        gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_END);
        gd.grabExcessHorizontalSpace = true;
        typeGroup.setLayoutData(gd);
    }

    /**
     * Accepts the values held by the underlying state and
     * sets them to the controls.
     */
    protected void initializeControls()
    {
        // A null text leaves the control empty, since SWT Text rejects null.
        if ( state.getText() != null )
            text.setText(state.getText());

        typeGroup.setText( state.getTypes() );
    }

    /**
     * Listeners are attached by now, so setText fires Modify and writes the same values back into
     * the state with a notification.
     */
    public void refreshControls()
    {
        initializeControls();
    }

    protected void addListeners()
    {
        text.addListener(SWT.Modify, this);
        typeGroup.addListener(SWT.Modify, this);
        // The panel listens to its own disposal so disposeEvent runs.
        addListener(SWT.Dispose, this);
    }

    public void handleEvent(Event event)
    {
        Widget control = event.widget;

        if ( control == text )
        {
            // The state is updated in place on every change. It is the same object held in the
            // console's states vector.
            state.setText(text.getText());
            notifyOfModify(event);
        }
        else if ( control == typeGroup )
        {
            state.setTypes(typeGroup.getText());
            notifyOfModify(event);
        }
        else if ( control == this )
        {
            switch ( event.type )
            {
                case SWT.Dispose:
                {
                    disposeEvent( event );
                    break;
                }
            }
        }
    }

    /**
     * Returns the state that this panel displays for editing.
     */
    public OptionalCodeContentState getState()
    {
        return( state );
    }

    /**
     * Selects all of the text and sets the focus to the text control.
     */
    public void setTextFocus()
    {
        text.selectAll();
        text.setFocus();
    }
}
