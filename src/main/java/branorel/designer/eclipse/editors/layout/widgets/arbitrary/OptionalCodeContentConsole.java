/*
 * Tabbed editor over a shared Vector of OptionalCodeContentState objects, one tab and panel per
 * state. The caller's vector is kept by reference, and adding or closing tabs changes it directly,
 * so getStates returns the live edited list. The constructor runs setStates, setDefaultValue,
 * createPartControl, initializeControls and addListeners in that order, because the tabs need the
 * folder and the listeners need the add button. Modify events from any panel, and presses of the
 * add button, are passed upward through notifyOfModify.
 */
package branorel.designer.eclipse.editors.layout.widgets.arbitrary;

import java.util.Vector;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.layout.states.OptionalCodeContentState;
import branorel.designer.eclipse.resources.DesignerResources;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Listener;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Class that provides a tabbed console window
 * for editing out an vector of states.    It has a button along the
 * left hand side to add more.<p>
 *
 * The selection is always on tab zero when the widget is created and
 * changed only when a new tab is added.
 *
 */
public class OptionalCodeContentConsole extends AbstractUIComponent implements Listener, SelectionListener
{
    //
    //Fields
    //
    protected Vector              states = null;

    /**
     * Sits in a narrow left column; each press appends a new state and its tab.
     */
    protected Button addButton = null;

    /**
     * Holds one tab per state; the panel inside each tab is what close events map back to a state.
     */
    protected CTabFolder folder = null;

    /**
     * Text for the state created when the console would otherwise start with no tabs; tabs added
     * with the button use a different resource text.
     */
    protected String defaultValue = null;

    //
    //Constructors
    //
    public OptionalCodeContentConsole(Composite parent, int style, Vector states, String defaultValue)
    {
        // The state vector and default text are stored before any control is built, since
        // initializeControls reads both.
        super(parent, style);

        setStates( states );
        setDefaultValue( defaultValue );
        createPartControl();
        initializeControls();
        addListeners();

        // addContent selects each tab it creates, so after initialization the last tab would be
        // showing; this moves the selection back to the first.
        folder.setSelection(0);
    }

    //
    //Methods
    //
    protected void createPartControl()
    {
        Label lbl = null;
        Composite comp = null;
        GridData gd;

        //main layout
        GridLayout gl = new GridLayout();
        gl.horizontalSpacing = 3;
        gl.marginHeight = 1;
        gl.marginWidth = 1;
        gl.numColumns = 2;
        setLayout(gl);

        comp = new Composite(this, SWT.NONE);
        gl = new GridLayout();
        gl.marginHeight = 20;
        gl.marginWidth = 5;
        gl.numColumns = 1;
        comp.setLayout(gl);
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_FILL);
        gd.grabExcessVerticalSpace = true;
        comp.setLayoutData(gd);

        addButton = new Button(comp, SWT.PUSH);
        addButton.setText(DesignerResources.getString("OptionalCodeContentConsole.addButton.label"));
        gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        addButton.setLayoutData(gd);

        folder = new CTabFolder(this, SWT.BORDER | SWT.TOP );
        gl = new GridLayout();
        folder.setLayout(gl);
        gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        folder.setLayoutData(gd);

        //config folder
        folder.setSimple(false);
        Display disp = folder.getDisplay();
        // The selected tab gets a vertical gradient from white to the given RGB color across its
        // full height.
        folder.setSelectionBackground(new Color[]{disp.getSystemColor(SWT.COLOR_WHITE), new Color(disp, 128, 148, 178)}, new int[]{100}, true);
        folder.setBorderVisible(true);
    }

    /**
     * Creates a tab for each state; if there are none, a default
     * state is created and added.
     */
    protected void initializeControls()
    {
        // Every state gets a tab, in vector order; null entries are skipped by addContent and get
        // no tab.
        if ( states != null )
        {
            for ( int i = 0; i < states.size(); i++ )
            {
                OptionalCodeContentState state = (OptionalCodeContentState)states.elementAt(i);
                addContent(state);
            }
        }
        else
            states = new Vector();

        // Checking the tab count rather than the vector size also covers a vector whose entries
        // are all null, which ends up with one added default state.
        if ( folder.getItemCount() == 0 )
        {
            // The default state is added to the vector as well, so the vector and the tabs stay
            // one-to-one.
            OptionalCodeContentState state = new OptionalCodeContentState(getDefaultValue(), DesignerResources.getString("OptionalCodeTypeGroup.type.jsp"));
            states.add(state);
            addContent(state);
        }
    }

    protected void addContent(OptionalCodeContentState state)
    {
        if ( state == null )    return;

        // SWT.CLOSE gives the tab its own close button, whose clicks go to the close handler in
        // addListeners.
        CTabItem tabItem = new CTabItem(folder, SWT.CLOSE);
        tabItem.setText(DesignerResources.getString("OptionalCodeContentConsole.tab.label"));
        OptionalCodeContentPanel panel = new OptionalCodeContentPanel(folder, SWT.NONE, state);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        panel.setLayoutData(gd);
        // The console hears each panel edit here and forwards it from handleEvent.
        panel.addListener(SWT.Modify, this);
        tabItem.setControl(panel);
        // Selecting the new tab is what puts a freshly added tab in front.
        folder.setSelection(tabItem);
    }

    /**
     * Trash the tabs and recreate them from the state vector.<p>
     */
    public void refreshControls()
    {
        // Items are disposed from the last index down, because disposing an item moves the later
        // ones to lower indexes. For example, with 3 tabs the indexes 2, 1, 0 remain valid at each
        // step.
        for ( int i = folder.getItemCount()-1; i >= 0; i-- )
        {
            CTabItem item = folder.getItem(i);
            item.dispose();
            item = null;
        }

        //
        //Re-create
        initializeControls();
    }

    protected void addListeners()
    {
        //
        // add a listener for the close buttons on the tabs
        CTabFolder2Listener listener = new CTabFolder2Listener()
        {
            public void close(CTabFolderEvent event)
            {
                // Closing is vetoed while only one tab is left, so the console never has zero tabs
                // and the vector never loses its last state through the UI.
                if ( folder.getItemCount() == 1 )
                {
                    MessageDialog.openWarning(getShell(),
                       DesignerResources.getString("OptionalCodeContentConsole.messages.lasttab.title"),
                       DesignerResources.getString("OptionalCodeContentConsole.messages.lasttab.message"));
                    // Clearing doit stops the folder from removing the tab.
                    event.doit = false;
                }
                else
                {
                    //remove state from states
                    OptionalCodeContentPanel panel = (OptionalCodeContentPanel)((CTabItem)event.item).getControl();
                    // Vector.remove drops the first element equal to the panel's state, keeping
                    // the vector in step with the remaining tabs.
                    states.remove(panel.getState());
                }
            }

            public void maximize(CTabFolderEvent event)
            {
            }

            public void minimize(CTabFolderEvent event)
            {
            }

            public void restore(CTabFolderEvent event)
            {
            }

            public void showList(CTabFolderEvent event)
            {
            }
        };

        folder.addCTabFolder2Listener(listener);
        folder.addSelectionListener(this);
        // The add button reports through the SWT.Selection event type, which handleEvent tells
        // apart from panel modifies by the source widget.
        addButton.addListener(SWT.Selection, this);
    }

    /**
     * Handles the cases when a tab is added or a tab is changed.<p>
     *
     * In the case of a new tab an <code>OptionalCodeContentState</code>
     * is created and added to the vector.
     */
    public void handleEvent(Event event)
    {
        Widget control = event.widget;

        if ( control instanceof OptionalCodeContentPanel )
        {
            notifyOfModify(event);
        }
        else if ( control == addButton )
        {
            //a new entry is being added
            OptionalCodeContentState state = new OptionalCodeContentState(DesignerResources.getString("OptionalCode.defaultText"), DesignerResources.getString("OptionalCodeTypeGroup.type.jsp"));
            // The state goes into the vector before its tab is made, keeping both in the same
            // order.
            states.add(state);
            addContent(state);
            notifyOfModify(event);
        }
        else if ( control == this )
        {
            switch ( event.type )
            {
                case SWT.Dispose:
                {
                    disposeEvent(event);
                    break;
                }
            }
        }
    }

    /**
     * @param states <code>Vector</code> of OptionalCodeContentState
     */
    public void setStates(Vector states)
    {
        // The vector is stored by reference, not copied; the dialog passes in cloned states for
        // exactly this reason.
        this.states = states;
    }

    public Vector getStates()
    {
        return( states );
    }

    public void widgetSelected(SelectionEvent e)
    {
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }
}
