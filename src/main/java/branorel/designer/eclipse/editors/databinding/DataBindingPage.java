/*
 * Builds a chart-type-specific data binding page as its only child and passes that page's modify
 * events on to this component's own listeners. The constructor runs createPartControl,
 * initializeControls and addListeners in that order, because listeners can only be attached once
 * the child page exists. createPartControl picks the page from the chart's type code in the editor
 * state. The refresh calls and the data-change queries are all delegated to that page, which
 * shares the same ChartEditorState.
 */
package branorel.designer.eclipse.editors.databinding;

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
 * This page allows modifying data.  
 */
public class DataBindingPage extends AbstractUIComponent
implements 	Listener {
	/**
	 * The single child page chosen by chart type code in createPartControl; it stays null when the
	 * code matches no case.
	 */
	protected AbstractDataBindingComponent page = null; 
	protected int style = SWT.NONE;
	protected ChartEditorState state = null;
	
	/**
	 * Constructor.
	 * 
	 * @param parent Composite
	 * @param style int
	 * @param state ChartEditorState
	 */ 
	public DataBindingPage( Composite parent,
			 				int style, 
			 				ChartEditorState state ){
	    super( parent, style ); 
	    this.state = state; 
	    this.style = style;
		// This must run before addListeners, which registers this component on page.
		createPartControl();
		initializeControls();
		addListeners(); 
	}
	
	protected void createPartControl(){  
		GridLayout layout = new GridLayout();
		 layout.numColumns = 1;	
		 layout.marginWidth  = 0;
		 layout.marginHeight = 0;
		 setLayout( layout ); 
		 setLayoutData( new GridData( GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL ) );

		 // pick the data binding page by chart type code
		 switch( state.getChart().getType() ){
			case 1:case 21:case 22:
				page = new BarchartDataBindingPage( this, style, state  ); 
			break;
			case 2:
				page = new BoxchartDataBindingPage( this, style, state  ); 
			break;
			case 3:
				page = new CombochartDataBindingPage( this, style, state  ); 
			break;
			case 4:
				page = new DiagramchartDataBindingPage( this, style, state  ); 
			break;
			case 5:
				page = new PiechartDataBindingPage( this, style, state  ); 
			break;
			case 6:
				page = new StripchartDataBindingPage( this, style, state  ); 
			break;
			case 7:
				page = new StockchartDataBindingPage( this, style, state  ); 
			break;
			case 8:
				page = new TimechartDataBindingPage( this, style, state  ); 
			break;
			case 9:
				page = new XYchartDataBindingPage( this, style, state  ); 
			break;
			case 10:
				page =  new LinechartDataBindingPage( this, style, state  ); 
			break;
			case 12:
				page =  new DialchartDataBindingPage( this, style, state  );
			break;
			case 14:
				page =  new BubblechartDataBindingPage( this, style, state  );
			break;
			case 15:
				page =  new RadarchartDataBindingPage( this, style, state  );
			break;
			case 16:
				page =  new PolarchartDataBindingPage( this, style, state  );
			break;
			case 18:
				page =  new ParetochartDataBindingPage( this, style, state  );
			break;
			case 19:
				page =  new HeatmapDataBindingPage( this, style, state  );
			break;
			case 20:
				page =  new MultipieDataBindingPage( this, style, state  );
			break;
			default:
			break;
		 }
	}
	
	protected void initializeControls(){

	}
	public void refreshControls(){
		// Notification is switched off while the page reloads, so the reload does not fire Modify
		// events back through handleEvent.
		page.setNotify( false );
		page.refreshControls( state );
		page.setNotify( true );
	}
	public void refreshControls( ChartEditorState state ){
		// The new state is stored first so that refreshControls() hands it on to the page.
		this.state = state; 
		refreshControls(); 
	}

	protected void addListeners(){
		page.addListener( SWT.Modify, this );  
		addListener( SWT.Dispose, this ); 
	} 
	public void handleEvent( Event event ){
		Widget w = event.widget; 
		// A Modify from the child page is re-sent as a modify of this component.
		if( w   == page ) notifyOfModify( event );
		else if( w == this ) disposeEvent( event );
	}
	
	/**
	 * 
	 * @return boolean dataHasChanged
	 */
	public boolean getDataHasChanged(){
		// Reports no change when no page was created for the chart type.
		if(page == null)
			return false;
		return page.getDataHasChanged();
	}

	public void refreshData(){
		if(page == null)
			return;
		page.refreshData();
	}

}
