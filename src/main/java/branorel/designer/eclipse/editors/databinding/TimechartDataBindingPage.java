/*
 * Editor page that binds data sources to a time chart's task parameters. A tree on the left lists
 * four task nodes (values, labels, color tables, active labels) beside general and axis nodes set
 * up by the superclass. A stack area on the right shows either a DataBindingForm or an explanatory
 * label for the selected node. When a form fires an event, handleEvent writes the form's bean into
 * the chart's time series, stores the series back on the graph and calls notifyOfModify. Labels
 * bind to the series itself. Values, color table and active labels bind to the first time set or
 * to objects it holds.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.time.NFTimeSeries;
import branorel.pro.charts.time.NFTimeSet;
import branorel.pro.charts.time.NFTimechart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Registered as the listener for tree selection, its own resize and dispose events, and every form
 * it shows, so handleEvent tells sources apart by comparing event.widget.
 */
public class TimechartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener 
{
	
	/************************* CONTROL NODE VARIABLES ************************/
	protected TreeItem taskValuesNode = null;
	protected TreeItem taskLabelsNode = null;
	protected TreeItem taskColorTablesNode = null;
	protected TreeItem taskActiveLabelsNode = null;

		
// forms
	protected DataBindingForm taskValuesForm = null;
	/**
	 * A new form is built each time its node is selected, so these fields always refer to the most
	 * recently created form, which is the one compared against in handleEvent.
	 */
	protected DataBindingForm taskLabelsForm = null;
	protected DataBindingForm taskColorTablesForm = null;
	protected DataBindingForm taskActiveLabelsForm = null;
		

// Labels when cannot change
	protected Label taskValuesLabel = null;
	protected Label taskLabelsLabel = null;
	protected Label taskColorTablesLabel = null;
	protected Label taskActiveLabelsLabel = null;

	/**
	 * Tree item whose form is on top; handleEvent compares against it so reselecting the same item
	 * does not rebuild the form.
	 */
	protected TreeItem currentItem = null;

/**
 * Constructor for TimechartDataBindingPage.
 * @param parent
 * @param style
 * @param state
 */
public TimechartDataBindingPage(Composite parent, int style, ChartEditorState state) {
  // Controls must exist before addListeners runs, because it attaches to parmTree, which
  // createPartControl creates.
  super(parent, style, state );
  createPartControl();
  addListeners();
}
/**
 * Builds the parameter tree and the stacked form area.
 */
protected void createPartControl() {	
	Image treeImage = null;
	Image formImage = null;
	GridLayout layout = new GridLayout();
	layout.numColumns = 2;
	layout.marginWidth = 3;
	layout.marginHeight= 3;
	layout.horizontalSpacing = 10;
	this.setLayout(layout);
	this.setLayoutData(new GridData(GridData.FILL_BOTH));
	// Single selection lets handleEvent and refreshControls read only element 0 of getSelection().
	parmTree = new Tree (this, SWT.SINGLE | SWT.BORDER);
	GridData g1 = new GridData(GridData.FILL_VERTICAL);
	g1.widthHint = TREEWIDTH;
	parmTree.setLayoutData(g1);
	setUpGeneralNode();
	// Create TreeItem nodes
    taskValuesNode = new TreeItem (topNode, SWT.NULL); 
    taskValuesNode.setText(DesignerResources.getString("TimechartDataBindingPage.parmTree.taskValuesNode.label")); //$NON-NLS-1$
	taskLabelsNode = new TreeItem (topNode, SWT.NULL); 
    taskLabelsNode.setText(DesignerResources.getString("TimechartDataBindingPage.parmTree.taskLabelsNode.label")); //$NON-NLS-1$
	taskColorTablesNode = new TreeItem (topNode, SWT.NULL); 
    taskColorTablesNode.setText(DesignerResources.getString("TimechartDataBindingPage.parmTree.taskColorTablesNode.label")); //$NON-NLS-1$
	taskActiveLabelsNode = new TreeItem (topNode, SWT.NULL); 
    taskActiveLabelsNode.setText(DesignerResources.getString("TimechartDataBindingPage.parmTree.taskActiveLabelsNode.label")); //$NON-NLS-1$
	addBaseTreeItems();
    setUpTopLevelAxisNodes();
	setUpAllAxisNodes();
	// Matches the initial tree selection, so a selection event for topNode does not trigger
	// switchNode.
	currentItem = topNode;
	parmTree.setSelection( new TreeItem[] { topNode } );
	parmTree.showItem( topNode );
	topNode.setExpanded(true);
	// create form composite
	formComposite = new Composite(this, SWT.NONE);
	stackLayout = new StackLayout();
	stackLayout.marginWidth = 0;
	stackLayout.marginHeight = 0;
	formComposite.setLayout(stackLayout);
	formComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
	// Empty placeholder shown until switchNode puts a form or label on top.
	currentControlShowing = new Label(formComposite, SWT.NONE);
	stackLayout.topControl = currentControlShowing;
	this.layout(true);
}
protected void initializeControls() {
	// Nothing to initialize.
	return;
}

/**
 * Rebuilds the axis nodes, then rebuilds the visible form so it reflects the chart's current
 * bindings; does nothing once the page is disposed.
 */
public void refreshControls() {
	if ( this.isDisposed() ) return;
	resetAxisNodes();
	if ( parmTree.getSelectionCount() > 0 ) 
		switchNode( parmTree.getSelection()[0] );
}
protected void addListeners() {
	parmTree.addListener( SWT.Selection, this );
	this.addListener( SWT.Resize, this );
	this.addListener( SWT.Dispose, this );
	}
public void handleEvent ( Event event ) {
	Widget source = event.widget;
	if ( source == parmTree ) {
    		// Assumes a selection exists, which holds for a single-select tree that fired a
    		// Selection event.
    		TreeItem treeItem = parmTree.getSelection()[0];
    		if ( treeItem != currentItem ) {
				switchNode( treeItem );
    		}
    		return;
	} 
	else if ( source == taskLabelsForm ) {
		// Task labels are bound to the series object, unlike the other three task parameters,
		// which live on the first set.
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		NFProUtil.setDataObject( timeSeries, taskLabelsForm.getDataBean());
		timeSeries.setModified(true);
		NFTimeSet set = null;
		if ( timeSeries.size() > 0 ) 
			set = (NFTimeSet) timeSeries.elementAt(0);
		// With a non-null bean, a first set is ensured and written back at index 0, so the series
		// always has a set to hold values, colors and active labels.
		if ( taskLabelsForm.getDataBean() != null ) {
			if ( set == null ) {
				set = (NFTimeSet) Util.createStandardNamedSet( NFTimeSet.class, timeSeries );
			}
			set.setModified(true);
			timeSeries.setElementAt( set, 0 );
		}
		// Storing the series back on the graph applies the change; a parameter exception is only
		// printed.
		try { ((NFTimechart)graph).setTimeSeries(timeSeries);  }
		catch (NFParamException npe) { System.out.println( "Shouldn't happen." ); }
		notifyOfModify(event);
		return;
	}
	else if ( source == taskValuesForm ) {
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		NFTimeSet set = null;
		if ( timeSeries.size() > 0 )
			 set = (NFTimeSet) timeSeries.elementAt(0);
		// A null bean means the binding was removed.
		if ( taskValuesForm.getDataBean() == null ) {
			// Clearing the values resets the first set and keeps it in place with its active labels.
			if (set != null) {
				set.reset();// leave there so colorTable won't be lost.
				NFProUtil.setDataObject( set, null);
				set.setModified(true);
				timeSeries.setElementAt( set, 0 );
			}
		} 
		else {
			// With no existing set, a standard named set is created to receive the binding.
			if ( set == null ) {
				set = (NFTimeSet)Util.createStandardNamedSet( NFTimeSet.class, timeSeries);
			} 
			NFProUtil.setDataObject( set, taskValuesForm.getDataBean());
			set.setModified(true);
			timeSeries.setElementAt( set, 0 );
		}
		try { ((NFTimechart)graph).setTimeSeries(timeSeries);  }
		catch (NFParamException npe) { System.out.println( "Shouldn't happen." ); }
		notifyOfModify(event);
		return;
	} 
	else if ( source == taskColorTablesForm ) {
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		NFTimeSet set = null;
		if ( timeSeries.size() > 0 )
			 set = (NFTimeSet) timeSeries.elementAt(0);
		// Removing the binding drops the set's color table. This branch does not mark the set or
		// series modified.
		if ( taskColorTablesForm.getDataBean() == null ) {
			if (set != null && set.getColorTable() !=  null)
				set.setColorTable(null);
		}
		else {
			if ( set == null ) {
				set = (NFTimeSet)Util.createStandardNamedSet( NFTimeSet.class, timeSeries);
			}
			// An existing table is reused and only its data object is replaced, so the set keeps
			// the same table instance.
			NFColorTable table = set.getColorTable();
			if ( table == null ) 
				table = new NFColorTable();
			NFProUtil.setDataObject( table, taskColorTablesForm.getDataBean());
			set.setColorTable(table);
			set.setModified(true);
			timeSeries.setModified(true);
			timeSeries.setElementAt( set, 0 );
		}
		try { ((NFTimechart)graph).setTimeSeries(timeSeries);  }
			catch (NFParamException npe) { System.out.println( "Shouldn't happen." ); }
		notifyOfModify(event);
		return;
	}
	else if ( source == taskActiveLabelsForm ) {
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		NFTimeSet set = null;
		if ( timeSeries.size() > 0 )
			 set = (NFTimeSet) timeSeries.elementAt(0);
		// Removing the binding sets the first set's active labels to null; nothing is created when
		// no set exists.
		if ( taskActiveLabelsForm.getDataBean() == null ) {
			if (set != null ) {
			  set.setActiveLabels(null);
			}
		}
		else {
			if ( set == null ) {
				set = (NFTimeSet)Util.createStandardNamedSet( NFTimeSet.class, timeSeries);
			}
			// The existing vector is reused when present; otherwise an empty one receives the
			// bean.
			NFVector vector = set.getActiveLabels();
			if ( vector == null ) {
				vector = new NFVector();
			}
			NFProUtil.setDataObject( vector, taskActiveLabelsForm.getDataBean());
			vector.setModified(true);
			set.setActiveLabels(vector);
		}
		// Written back in both branches whenever a set exists, whether it was cleared or newly
		// bound.
		if ( set != null )
			timeSeries.setElementAt( set,0 );

		try { ((NFTimechart)graph).setTimeSeries(timeSeries);  }
			catch (NFParamException npe) { System.out.println( "Shouldn't happen." ); }
		notifyOfModify(event);
		return;
	}
	else if ( handleAxisAndLegendEvent( event ) ) {
		notifyOfModify(event);
		return;
	}
	else if ( source == this) {
		if ( event.type == SWT.Dispose ) {
			this.disposeEvent(event);
		}
		else if ( event.type == SWT.Resize ) {
			internalLayout();
		}
	}
	return;
}
/**
 * Lets the superclass handle general, axis and legend nodes first; it returns false for the task
 * nodes handled here. Every path ends by showing currentControlShowing and returns true.
 */
protected boolean switchNode( TreeItem treeItem )  {
  if ( !super.switchNode(treeItem) ) {
	if ( treeItem == taskValuesNode ) {
		NFDataBean taskBean = null;
		NFTimeSet set = null;
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		if ( timeSeries.size() > 0 ) { 
			set =  (NFTimeSet) timeSeries.elementAt(0);
		}
		if ( set != null ) 
			taskBean = (NFDataBean) NFProUtil.getDataObject( set );
		// A form is offered only when the node is unbound or bound to an NFNDSBean. Any other bean
		// type cannot be edited here, so a label is shown and the node is drawn in
		// cantChangeColor.
		if ( taskBean == null || taskBean instanceof NFNDSBean) {
			// Only the task values form passes MODE_REPEAT_NOT_SPECIFIED; the other three task
			// forms use the shorter constructor.
			taskValuesForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
			 (NFNDSBean) taskBean,
			 DesignerResources.getStringArray("TimechartDataBindingPage.columns.taskvalues"),DataBindingForm.MODE_REPEAT_NOT_SPECIFIED,
			 state.getCurrentPath(),
			 DataBindingForm.CHARTS_FILTERS );
			taskValuesForm.setRefreshDataOnChange(false);
			taskValuesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
			taskValuesNode.setForeground(canChangeColor);
			currentControlShowing = taskValuesForm;
		} else {
			taskValuesLabel = new Label( formComposite, SWT.NONE);
			taskValuesLabel.setText(DesignerResources.format("DataBinding.somethingElse", taskValuesNode.getText()));
			taskValuesNode.setForeground(cantChangeColor);
			currentControlShowing = taskValuesLabel;
		}
	} 
	else if ( treeItem == taskLabelsNode ) {
		NFDataBean taskBean = null;
		NFTimeSet set = null;
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		// Read from the series, matching where handleEvent stores the labels binding.
		taskBean = (NFDataBean) NFProUtil.getDataObject( timeSeries );
		if ( taskBean == null || taskBean instanceof NFNDSBean) {
			taskLabelsForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
			 (NFNDSBean)taskBean,
			 DesignerResources.getStringArray("TimechartDataBindingPage.columns.tasklabels"),
			 state.getCurrentPath(),
			 DataBindingForm.CHARTS_FILTERS );
			taskLabelsForm.setRefreshDataOnChange(false);
			taskLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
			taskLabelsNode.setForeground(canChangeColor);
			currentControlShowing = taskLabelsForm;
		} else {
		 	taskLabelsLabel = new Label( formComposite, SWT.NONE);
			taskLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", taskLabelsNode.getText()));
			taskLabelsNode.setForeground(cantChangeColor);
			currentControlShowing = taskLabelsLabel;
		}
	}
	else if ( treeItem == taskColorTablesNode ) {
		NFDataBean taskBean = null;
		NFTimeSet set = null;
		// Stays null when the series is empty, the first element is null, or the set has no table,
		// so an unbound form is shown.
		NFColorTable colorTable = null;
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		if ( timeSeries.size() > 0 ) {
			set = (NFTimeSet)timeSeries.elementAt(0);
			if ( set != null  ) {
				colorTable = set.getColorTable();
			}
		}
		if ( colorTable != null ) 
			taskBean = (NFDataBean)NFProUtil.getDataObject( colorTable );
		if ( taskBean == null || taskBean instanceof NFNDSBean) {
			taskColorTablesForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
				 (NFNDSBean) taskBean,
				 DesignerResources.getStringArray("TimechartDataBindingPage.columns.taskcolortables"),
				 state.getCurrentPath(),
				 DataBindingForm.CHARTS_FILTERS );
			taskColorTablesForm.setRefreshDataOnChange(false);
			taskColorTablesForm.setLayoutData(new GridData(GridData.FILL_BOTH));
			taskColorTablesNode.setForeground(canChangeColor);
			currentControlShowing = taskColorTablesForm;
		} else {
			taskColorTablesLabel = new Label( formComposite, SWT.NONE);
			taskColorTablesLabel.setText(DesignerResources.format("DataBinding.somethingElse", taskColorTablesNode.getText()));
			taskColorTablesNode.setForeground(cantChangeColor);
			currentControlShowing = taskColorTablesLabel;
		}
	}
	else if ( treeItem == taskActiveLabelsNode ) {
		NFDataBean taskBean = null;
		NFTimeSet set = null;
		NFTimeSeries timeSeries = ((NFTimechart)graph).getTimeSeries();
		if ( timeSeries.size() > 0 ) {
			set = (NFTimeSet)timeSeries.elementAt(0);
		}
		// Unlike the other nodes, active labels check every set up to MAXDATASETS, not just the
		// first. For example, with three sets where only set 2's vector is bound to a
		// non-NFNDSBean, the node becomes read-only even though set 0 is unbound.
		boolean hasVectorActive = false;
		for (int i = 0 ; i < MAXDATASETS; i++ ) {
			if ( timeSeries.size() > i) {
				NFTimeSet timeSet = null;
				Object obj = timeSeries.elementAt(i);
				if ( obj instanceof NFTimeSet)
					timeSet = (NFTimeSet)obj;
				if ( timeSet != null ) {
					NFVector vector = timeSet.getActiveLabels();
					if ( vector != null ) {
						taskBean = (NFDataBean) NFProUtil.getDataObject( vector );
						if ( taskBean != null && !(taskBean instanceof NFNDSBean) ) {
							hasVectorActive = true;
						}
					}
				}
			}
		}
		if ( hasVectorActive ) {
			taskActiveLabelsLabel = new Label(formComposite, SWT.NONE);
			taskActiveLabelsLabel.setText(DesignerResources.format("DataBinding.somethingElse", taskActiveLabelsNode.getText()));
			taskActiveLabelsNode.setForeground(cantChangeColor);
			currentControlShowing = taskActiveLabelsLabel;
		}
		else {
			NFVector vector = null;
			// The loop may leave taskBean holding the last set's bean, so it is cleared and
			// re-read from the first set only, which is the set the form edits.
			taskBean = null;
			if ( set != null ) {
				vector = set.getActiveLabels();
				if ( vector != null )
					taskBean = (NFDataBean) NFProUtil.getDataObject(vector);
			}

			taskActiveLabelsForm = new DataBindingForm(formComposite, SWT.NONE, state.getProjectName(),
				 (NFNDSBean)taskBean,
				 DesignerResources.getStringArray("TimechartDataBindingPage.columns.taskactivelabels"),
				 state.getCurrentPath(),
				 DataBindingForm.CHARTS_FILTERS );
			taskActiveLabelsForm.setRefreshDataOnChange(false);
			taskActiveLabelsForm.setLayoutData(new GridData(GridData.FILL_BOTH));
			taskActiveLabelsNode.setForeground(canChangeColor);
			currentControlShowing = taskActiveLabelsForm;
		}
	}
  }
	// Runs after both superclass-handled and local nodes, so whatever control was chosen is
	// brought to the top of the stack.
	stackLayout.topControl = currentControlShowing;
	// Registers this page with the newly shown form so its changes reach handleEvent.
	addListenerToCurrentControl(this);
	internalLayout();
  // Updated last, so handleEvent compares new selections against the node whose control is now
  // visible.
  currentItem = treeItem;
	return true;
}
}
