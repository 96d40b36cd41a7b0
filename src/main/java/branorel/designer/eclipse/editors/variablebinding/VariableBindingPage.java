/*
 * Picks one chart-specific variable binding page from the chart type code in the editor state,
 * hosts it, and lets the host fill its parent area. The constructor stores the state, style and
 * properties before building, because createPartControl passes them on to the chosen page. After
 * construction, Modify events from the page are raised again through notifyOfModify, and events
 * whose source is this composite go to disposeEvent. Refreshing passes the current state down to
 * the page and switches off the page's notification while that happens.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.designer.eclipse.editors.AbstractUIComponent;
import branorel.designer.eclipse.editors.ChartEditorState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

/**
 * Hosts the variable binding page that matches the chart type
 */
public class VariableBindingPage extends AbstractUIComponent implements Listener {
    /**
     * Stays null when the chart type code matches no case in createPartControl.
     */
    protected AbstractVariableBindingComponent page = null;
    /**
     * The constructor's style is kept so the chosen page is created with the same style bits as
     * this host.
     */
    protected int style = 0;
    protected ChartEditorState state = null;
    protected Properties properties = null;

    // ==================================================================
    // Constructor
    // ==================================================================
    /**
     * Constructor
     */
    public VariableBindingPage(Composite parent, int style, ChartEditorState state,
            Properties properties) {
        super(parent, style);
        // These fields must be set before createPartControl runs, because it reads state, style
        // and properties when it builds the page.
        this.state = state;
        this.style = style;
        this.properties = properties;
        
        createPartControl();
        initializeControls();
        addListeners();
    }

    // ==================================================================
    // Control initialization and layout design
    // ==================================================================
    /**
     * Initialize control layout
     */
    @Override
    protected void createPartControl() {
        GridData gridData = null;
        GridLayout gridLayout = null;
     
        gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.marginWidth = 0;
        gridLayout.marginHeight = 0;

        setLayout(gridLayout);
        gridData = new GridData(GridData.FILL_BOTH);
        setLayoutData(gridData);
        
        // Chart type codes
        switch (state.getChart().getType()) {
        case 6:
            page = new StripchartVariableBindingPage(this, style, state, properties);
            break;
        case 1:
        case 21:
        case 22:
            page = new BarchartVariableBindingPage(this, style, state, properties);
            break;
        case 9:
            page = new XYchartVariableBindingPage(this, style, state, properties);
            break;
        case 12:
            page = new DialchartVariableBindingPage(this, style, state, properties);
            break;
        case 3:
            page = new CombochartVariableBindingPage(this, style, state, properties);
            break;
        case 16:
            page = new PolarchartVariableBindingPage(this, style, state, properties);
            break;
        case 10:
            page = new LinechartVariableBindingPage(this, style, state, properties);
            break;
        case 5:
            page = new PiechartVariableBindingPage(this, style, state, properties);
            break;
        case 2:
            page = new BoxchartVariableBindingPage(this, style, state, properties);
            break;
        case 4:
            page = new DiagramchartVariableBindingPage(this, style, state, properties);
            break;
        case 15:
            page = new RadarchartVariableBindingPage(this, style, state, properties);
            break;
        case 8:
            page = new TimechartVariableBindingPage(this, style, state, properties);
            break;
        case 7:
            page = new StockchartVariableBindingPage(this, style, state, properties);
            break;
		case 14:
			page = new BubblechartVariableBindingPage(this, style, state, properties);
			break;
		case 20:
			page = new MultipiechartVariableBindingPage(this, style, state, properties);
			break;
		case 18:
			page = new ParetochartVariableBindingPage(this, style, state, properties);
			break;
		case 19:
			page = new HeatmapchartVariableBindingPage(this, style, state, properties);
			break;
        default:
            break;
        }
        
        // Makes the grid layout recompute now, since a child page may just have been added.
        layout(true);
    }

    /**
     * Initialize control data
     */
    @Override
    protected void initializeControls() {

    }

    /**
     * Refresh control settings
     */
    @Override
    public void refreshControls() {
        // Notification is switched off so the page's own refresh does not raise Modify events that
        // would reach this host and its listeners. It is switched back on once the refresh is
        // done.
        page.setNotify(false);
        page.refreshControls(state);
        page.setNotify(true);
    }

    /**
     * Refresh control settings
     */
    public void refreshControls(ChartEditorState state) {
        // Replaces the stored state first, so the no-argument refresh passes the new state down to
        // the page.
        this.state = state;
        refreshControls();
    }

    /**
     * Add Event listeners for the controls
     */
    @Override
    protected void addListeners() {
     	// The page's Modify events come to handleEvent, which passes them on as modifications of
     	// this host.
     	page.addListener(SWT.Modify, this);
        addListener(SWT.Dispose, this);
    }

    // ==================================================================
    // Control event handling
    // ==================================================================
    /**
     * Event handle
     */
    @Override
    public void handleEvent(Event event) {
        Widget source = event.widget;
        
        // Events from the page are forwarded as modifications. Events whose source is this
        // composite go to disposeEvent; the Dispose listener added in addListeners is the only one
        // this class registers on itself.
        if (source == page) {
            notifyOfModify(event);
            return;
        } else if (source == this) {
            disposeEvent(event);
            return;
        }
    }
}
