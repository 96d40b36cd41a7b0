/*
 * Builds a settings page that binds the parts of a combination chart to CDX variables. A
 * single-selection tree of parameter nodes sits on the left, and a stack layout on the right shows
 * one panel for the chosen node: either a CDXTable of variable names, or a label explaining why
 * that binding can't be edited here. When a table fires Modify, handleEvent reads the matching
 * part of the chart held in graph (bar series, line series, label vectors or color tables),
 * attaches or removes an NFCDXBean naming the variable, writes the part back and calls
 * notifyOfModify. setUpRegularTables derives each panel from the chart's current data objects.
 * refreshControls reruns it, re-registers listeners and reshows the selected node, so widgets must
 * always exist before listeners are added.
 */
package branorel.designer.eclipse.editors.variablebinding;

import java.util.Properties;

import branorel.databean.NFCDXBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.designer.eclipse.widgets.CDXTable;
import branorel.pro.charts.combo.NFCombochart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
import branorel.pro.common.barset.NFBarSeries;
import branorel.pro.common.barset.NFBarSet;
import branorel.pro.common.lineset.NFLineSeries;
import branorel.pro.common.lineset.NFLineSet;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;
import branorel.util.NFParamException;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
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
 * The page is its own listener for the tree, every binding table and itself. Every event comes
 * through handleEvent, which picks its branch by comparing the sending widget with the fields
 * below.
 */
public class CombochartVariableBindingPage 
	extends AbstractDataChartVariableBindingComponent 
	implements Listener {

	/**
	 * Tree items under the data node, one per binding kind. switchNode and handleEvent compare
	 * against them by identity, so each must be created exactly once.
	 */
	protected TreeItem barValuesNode = null;
	protected TreeItem barLabelsNode = null;
	protected TreeItem popupLabelsNode = null;
	protected TreeItem barLabelsActiveLabelsNode = null;
	protected TreeItem groupStackLabelsNode = null;
	
	protected TreeItem linesNode = null;
	protected TreeItem lineActiveLabelsNode = null;
	
	protected TreeItem barColorTablesNode = null;
	protected TreeItem lineColorTablesNode = null;
	
	/**
	 * Binding tables, one per data node. A table is null while its binding is held by a data bean
	 * that isn't an NFCDXBean; the matching label below is shown in its place.
	 */
	protected CDXTable barValuesTable = null;
	protected CDXTable barLabelsTable = null;
	protected CDXTable popupLabelsTable = null;
	protected CDXTable barLabelsActiveLabelsTable = null;
	protected CDXTable groupStackLabelsTable = null;
	
	protected CDXTable linesTable = null;
	protected CDXTable lineActiveLabelsTable = null;
	
	protected CDXTable lineColorTablesTable = null;
	protected CDXTable barColorTablesTable = null;
	
	/**
	 * Message labels shown instead of a table. setUpRegularTables creates them, and they are
	 * disposed there or in refreshControls when the binding becomes editable again.
	 */
	protected Label barValuesLabel = null;
	protected Label barLabelsLabel = null;
	protected Label linesLabel = null;
	protected Label lineActiveLabelsLabel = null;
	protected Label popupLabelsLabel = null;
	protected Label barLabelsActiveLabelsLabel = null;
	protected Label groupStackLabelsLabel = null;
	protected Label barColorTablesLabel = null;
	protected Label lineColorTablesLabel = null;
	
	/**
	 * The node whose panel is on top. handleEvent uses it to ignore a selection of the node
	 * already shown.
	 */
	protected TreeItem currentItem = null;
	
	
	
	/**
	 * The order matters. createPartControl builds the tree, tables and labels, then addListeners
	 * hooks this page onto whichever tables now exist; reversing the two calls would leave the
	 * tables without listeners.
	 */
	public CombochartVariableBindingPage( Composite parent, int style, 
			ChartEditorState editState, Properties props ) {
		super( parent, style, editState, props );
		createPartControl();
		addListeners();
	}
	
	protected void createPartControl() {
		Composite topLeftComposite = null;
		Label topLeftLabel = null;
		
		// Two columns: the tree on the left with a fixed width hint, and the stacked panel on the
		// right taking the remaining space.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		setLayout( layout );
		setLayoutData( new GridData( GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL |
									GridData.GRAB_VERTICAL ) );
		
		// SWT.SINGLE limits the tree to one selected item, which handleEvent and refreshControls
		// rely on when they read only element 0 of getSelection.
		parmTree = new Tree( this, SWT.BORDER | SWT.SINGLE );
		GridData treeGridData = new GridData( GridData.FILL_VERTICAL );
		treeGridData.widthHint = TREEWIDTH;
		parmTree.setLayoutData( treeGridData );
		
		setUpGeneralNodes();
		
		// Child items appear under dataNode in the order they are created here, so this sequence
		// sets the order the user sees.
		barValuesNode = new TreeItem( dataNode, SWT.NONE );
		barValuesNode.setText( 
			DesignerResources.getString( "BarchartVariableBindingPage.parmTree.barValuesNode.label" ) );
		
		popupLabelsNode = new TreeItem( dataNode, SWT.NONE );
		popupLabelsNode.setText( 
			DesignerResources.getString( "BarchartVariableBindingPage.parmTree.popupLabelsNode.label" ) );
	
		barColorTablesNode = new TreeItem( dataNode, SWT.NONE );
		barColorTablesNode.setText(
			DesignerResources.getString( "CombochartVariableBindingPage.parmTree.barColorTablesNode.label" ) );
		
		barLabelsActiveLabelsNode = new TreeItem( dataNode, SWT.NONE );
		barLabelsActiveLabelsNode.setText(
			DesignerResources.getString( "BarchartVariableBindingPage.parmTree.barLabelsActiveLabels.label" ) );
		
		barLabelsNode = new TreeItem( dataNode, SWT.NONE );
		barLabelsNode.setText(
			DesignerResources.getString( "CombochartVariableBindingPage.parmTree.barLabelsNode.label" ) );
		
		groupStackLabelsNode = new TreeItem( dataNode, SWT.NONE );
		groupStackLabelsNode.setText(
			DesignerResources.getString( "BarchartVariableBindingPage.parmTree.groupStackLabelsNode.label" ) );		
	
		linesNode = new TreeItem( dataNode, SWT.NONE );
		linesNode.setText( 
			DesignerResources.getString( "LinechartVariableBindingPage.parmTree.linesNode.label" ) );
			
		lineActiveLabelsNode = new TreeItem( dataNode, SWT.NONE );
		lineActiveLabelsNode.setText( 
			DesignerResources.getString( "LinechartVariableBindingPage.parmTree.lineActiveLabelsNode.label" ) );
	
		lineColorTablesNode = new TreeItem( dataNode, SWT.NONE );
		lineColorTablesNode.setText( 
			DesignerResources.getString( "CombochartVariableBindingPage.parmTree.lineColorTablesNode.label" ) );
	
	
		// Axis nodes and then the user-defined node follow the data nodes in the tree.
		setUpTopLevelAxisNodes();	
	
		setUpUserDefinedNode();
		
		// Default to the first node in the tree.
		currentItem = generalNode;
		// currentItem already holds generalNode, so a later selection event for the same node is
		// ignored by handleEvent.
		parmTree.setSelection( new TreeItem [] { generalNode } );
		parmTree.showItem( generalNode );
		generalNode.setExpanded( true );
		dataNode.setExpanded( true );
	
		// formComposite must exist before any table is built, because every table and message
		// label is created as its child and stacked by stackLayout.
		formComposite = new Composite( this, SWT.NONE );
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout( stackLayout );
		GridData gridData = new GridData( GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL );
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		formComposite.setLayoutData( gridData );
		
		// blankLabel is the panel shown first; it stays on top until a node switch replaces it.
		blankLabel = new Label( formComposite, SWT.NONE );
		
		// Data-node tables come first, then the general ones. The axis nodes and their tables are
		// set up last, after the data part of the tree is complete.
		setUpRegularTables();
		setUpGeneralTables();
		
		setUpAllAxisNodesAndTables();
		
		stackLayout.topControl = blankLabel;
		// layout(true) discards cached sizes, so the tree and stack are measured with their new
		// children.
		layout( true );
	}
	
	protected void initializeControls() {
		
	}
	
	/**
	 * Rebuilds the right-hand panels from the chart's current state. It returns at once once the
	 * page is disposed, since its widgets can no longer be used.
	 */
	public void refreshControls() {
	
		if ( isDisposed() )
			return;
		
		// Every message label is disposed first, because setUpRegularTables creates a fresh label
		// for each blocked binding without disposing an older one. A table that still exists is
		// refreshed rather than rebuilt.
		if ( barValuesLabel != null ) {
			barValuesLabel.dispose();
			barValuesLabel = null;
		}
		
		if ( barLabelsLabel != null ) {
			barLabelsLabel.dispose();
			barLabelsLabel = null;
		}
		
		if ( popupLabelsLabel != null ) {
			popupLabelsLabel.dispose();
			popupLabelsLabel = null;
		}
		
		if ( barLabelsActiveLabelsLabel != null ) {
			barLabelsActiveLabelsLabel.dispose();
			barLabelsActiveLabelsLabel = null;
		}
		
		if ( linesLabel != null ) {
			linesLabel.dispose();
			linesLabel = null;
		}
		
		if ( lineActiveLabelsLabel != null ) {
			lineActiveLabelsLabel.dispose();
			lineActiveLabelsLabel = null;
		}
		
		if ( barColorTablesLabel != null ) {
			barColorTablesLabel.dispose();
			barColorTablesLabel = null;
		}
		
		if ( lineColorTablesLabel != null ) {
			lineColorTablesLabel.dispose();
			lineColorTablesLabel = null;
		}
		
		if ( groupStackLabelsLabel != null ) {
			groupStackLabelsLabel.dispose();
			groupStackLabelsLabel = null;
		}
		
		// setUpRegularTables may swap a table for a label or create a table that didn't exist
		// before, which is why the listeners are added again afterwards.
		setUpRegularTables();
		
		setUpGeneralTables();
		
		resetAxisNodes();

		// addRegularListeners removes before adding, so a table that survived the refresh still
		// carries this page only once.
		addRegularListeners();
		
		addAxisTablesListeners( this );
		
		// Just in case a node switched from having a table to not, 
		// or the other way round.
		if ( parmTree.getSelectionCount() > 0 )
			switchNode( parmTree.getSelection()[0] );
	}

	/**
	 * Called once from the constructor: it covers the tree selection, the general, regular and
	 * axis tables, and resize and dispose on the page itself.
	 */
	protected void addListeners() {
		
		parmTree.addListener( SWT.Selection, this );
		
		addGeneralListeners( this );
		
		addRegularListeners();
		
		addAxisTablesListeners( this );
		
		// Resize and Dispose on the page arrive in handleEvent with e.widget equal to this.
		addListener( SWT.Resize, this );
		addListener( SWT.Dispose, this );
	}
	
	/**
	 * Runs from both addListeners and refreshControls. Each table is removed and then added, so a
	 * table that already has this listener doesn't get it a second time and one edit runs
	 * handleEvent only once.
	 */
	protected void addRegularListeners() {
		
		// Null tables are skipped; a binding shown as a message label has no table to listen on.
		if ( barValuesTable != null ) {
			barValuesTable.removeListener( SWT.Modify, this );
			barValuesTable.addListener( SWT.Modify, this );
		}
		
		if ( barLabelsTable != null ) {
			barLabelsTable.removeListener( SWT.Modify, this );
			barLabelsTable.addListener( SWT.Modify, this );
		}
		
		if ( popupLabelsTable != null ) {
			popupLabelsTable.removeListener( SWT.Modify, this );
			popupLabelsTable.addListener( SWT.Modify, this );
		}
		
		if ( barLabelsActiveLabelsTable != null ) {
			barLabelsActiveLabelsTable.removeListener( SWT.Modify, this );
			barLabelsActiveLabelsTable.addListener( SWT.Modify, this );
		}
		
		if ( linesTable != null ) {
			linesTable.removeListener( SWT.Modify, this );
			linesTable.addListener( SWT.Modify, this );
		}
		
		if ( lineActiveLabelsTable != null ) {
			lineActiveLabelsTable.removeListener( SWT.Modify, this );
			lineActiveLabelsTable.addListener( SWT.Modify, this );
		}
		
		if ( barColorTablesTable != null ) {
			barColorTablesTable.removeListener( SWT.Modify, this );
			barColorTablesTable.addListener( SWT.Modify, this );
		}
		
		if ( lineColorTablesTable != null ) {
			lineColorTablesTable.removeListener( SWT.Modify, this );
			lineColorTablesTable.addListener( SWT.Modify, this );
		}
		
		if ( groupStackLabelsTable != null ) {
			groupStackLabelsTable.removeListener( SWT.Modify, this );
			groupStackLabelsTable.addListener( SWT.Modify, this );
		}
		
		// The base class's own tables get the same treatment through addBaseListeners.
		addBaseListeners( this );
	}
	
	/**
	 * Puts the panel for item on top. The superclass handles its own nodes first, and only when it
	 * returns false is item compared with this page's data nodes. The method always lays out,
	 * records item as currentItem and returns true, even for an item no branch matched; in that
	 * case the previous top control stays.
	 */
	protected boolean switchNode(TreeItem item) {

		if ( !super.switchNode( item ) ) {
			if ( item == barValuesNode ) {
				// After setUpRegularTables, exactly one of each table and label pair is non-null,
				// so this picks whichever widget currently represents the node.
				if ( barValuesTable != null )
					stackLayout.topControl = barValuesTable;
				else
					stackLayout.topControl = barValuesLabel;
			} 
			else if ( item == barLabelsNode ) {
				if ( barLabelsTable != null )
					stackLayout.topControl = barLabelsTable;
				else
					stackLayout.topControl = barLabelsLabel;				
			}
			else if ( item == popupLabelsNode ) {
				if ( popupLabelsTable != null )
					stackLayout.topControl = popupLabelsTable;
				else
					stackLayout.topControl = popupLabelsLabel;
			}
			else if ( item == linesNode ) {
				if ( linesTable != null )
					stackLayout.topControl = linesTable;
				else
					stackLayout.topControl = linesLabel;
			} 
			else if ( item == lineActiveLabelsNode ) {
				if ( lineActiveLabelsTable != null )
					stackLayout.topControl = lineActiveLabelsTable;
				else
					stackLayout.topControl = lineActiveLabelsLabel;				
			}
			else if ( item == barLabelsActiveLabelsNode ) {
				if ( barLabelsActiveLabelsTable != null )
					stackLayout.topControl = barLabelsActiveLabelsTable;
				else
					stackLayout.topControl = barLabelsActiveLabelsLabel;
			}
			else if ( item == barColorTablesNode ) {
				if ( barColorTablesTable != null )
					stackLayout.topControl = barColorTablesTable;
				else
					stackLayout.topControl = barColorTablesLabel;
			}
			else if ( item == lineColorTablesNode ) {
				if ( lineColorTablesTable != null )
					stackLayout.topControl = lineColorTablesTable;
				else
					stackLayout.topControl = lineColorTablesLabel;
			}
			else if ( item == groupStackLabelsNode ) {
				if ( groupStackLabelsTable != null )
					stackLayout.topControl = groupStackLabelsTable;
				else
					stackLayout.topControl = groupStackLabelsLabel;
			}
		}
				
		// Runs after topControl may have changed in either branch, so the stack shows the chosen
		// panel.
		internalLayout();
		
		currentItem = item;

		return true;
	}
	
	/**
	 * Dispatches by source widget. Each table branch edits one part of the NFCombochart in graph,
	 * writes it back through the chart's setter and calls notifyOfModify. A tree selection only
	 * switches panels. Events the base class handles are reported the same way, and each branch
	 * returns so only one branch runs per event.
	 */
	public void handleEvent(Event e) {
		
		Widget o = e.widget;
		
		if ( o == parmTree ) {
			// The tree allows a single selection, so element 0 is the selected item; reselecting
			// the current item does nothing.
			TreeItem item = parmTree.getSelection()[ 0 ];
			if ( item == currentItem )
				return;
			switchNode( item );
			return;
		}
		
		else if ( o == barLabelsTable ) {
			// A missing data-labels vector is replaced with an empty one so the binding has
			// something to be attached to.
			NFVector labels = ((NFCombochart)graph).getDataLabels();
			if ( labels == null ) 
				labels = new NFVector();
			
			// Enabled means the variable is bound: a fresh NFCDXBean naming BarLabels becomes the
			// vector's data object, replacing any earlier one.
			if ( barLabelsTable.getEnabled( DesignerResources.getCDXVariable( "BarLabels" ) ) ) {
				NFCDXBean dBean = new NFCDXBean();
				dBean.setCDXVariable( DesignerResources.getCDXVariable( "BarLabels" ) );
				NFProUtil.setDataObject( labels, dBean );
			}
			else {
				// When disabled, only a CDX bean is cleared; a data object of any other type is
				// left in place.
				Object info = NFProUtil.getDataObject( labels );
				if ( info != null && info instanceof NFCDXBean ) {
					// Clean up.
					NFProUtil.setDataObject( labels, null );
				}
			}	
			
			// Marked modified before it is set back on the chart.
			labels.setModified( true );
			// A rejected value from the setter is only printed, and notifyOfModify below still
			// runs.
			try {
				((NFCombochart)graph).setDataLabels( labels );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == groupStackLabelsTable ) {
			// Group-stack labels follow the same bind and unbind pattern, plus a show flag that is
			// written back with them.
			NFVector labels = ((NFCombochart)graph).getGroupStackLabels();
			if ( labels == null ) 
				labels = new NFVector();
			
			// show starts from the chart's current flag and changes only in the bind branch or
			// when a CDX bean is actually removed.
			boolean show = ((NFCombochart)graph).getShowGroupStackLabels();
			if ( groupStackLabelsTable.getEnabled( DesignerResources.getCDXVariable( "GroupStackLabels" ) ) ) {
				// Only show the labels when the variable has a value.
				String var = groupStackLabelsTable.getVariableValue( DesignerResources.getCDXVariable( "GroupStackLabels" ) );
				// For example, a variable value made only of spaces trims to length 0 and gives
				// false, and so does a null value; any non-blank value gives true.
				show = var != null && var.trim().length() > 0;
				
				NFCDXBean dBean = new NFCDXBean();
				dBean.setCDXVariable( DesignerResources.getCDXVariable( "GroupStackLabels" ) );
				NFProUtil.setDataObject( labels, dBean );
			}
			else {
				Object info = NFProUtil.getDataObject( labels );
				if ( info != null && info instanceof NFCDXBean ) {
					// Clean up.
					NFProUtil.setDataObject( labels, null );
					// Unbinding hides the labels only when a CDX bean was removed; a foreign data
					// object leaves the flag as it was.
					show = false;
				}
			}	
			
			// The labels and the flag go back together, so the labels show only while bound to a
			// non-blank variable.
			labels.setModified( true );
			((NFCombochart)graph).setGroupStackLabels( labels );
			((NFCombochart)graph).setShowGroupStackLabels( show );
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == barValuesTable ) {
			// Bar values use one DataSet variable per index from 1 to maxDataSets; loop index i
			// matches set i of the bar series.
			NFBarSeries series = ((NFCombochart)graph).getBarSeries();
			// Sets run from the last down, so a disabled last set is removed only after the sets
			// above it are settled.
			for ( int i = maxDataSets - 1; i >= 0; i-- ) {
				// Variable numbers are 1-based, so loop index 0 uses number 1, the same naming
				// setUpRegularTables uses to build the table.
				String var = DesignerResources.formatCDXVariable( "DataSet", "" + ( i + 1 ) );
				NFBarSet set = null;
				// An element that isn't an NFBarSet counts as absent, so it is replaced if its
				// variable is enabled.
				if ( series.size() > i && series.elementAt( i ) instanceof NFBarSet ) {
					set = (NFBarSet)series.elementAt( i );
				}
				
				// Example with maxDataSets 4, two bar sets, DataSet1 enabled and DataSet2
				// disabled, set 1 having no active labels: i = 3 and 2 find no set and change
				// nothing. At i = 1 the set isn't kept (no labels and nothing after it), and size
				// 2 equals i + 1, so it is removed. At i = 0 set 0 is rebound, leaving one set.
				if ( barValuesTable.getEnabled( var ) ) {
					// An enabled set keeps its contents and only gets a new bean; a missing one is
					// created with the standard name for index i.
					NFCDXBean dBean = new NFCDXBean();
					dBean.setCDXVariable( var );
					if ( set == null ) 
						set = (NFBarSet)Util.createStandardNamedSet( NFBarSet.class, i );
					
					NFProUtil.setDataObject( set, dBean );
					set.setModified( true );
					series.setElementAt( set, i );
				}
				else {
					// A set that still carries active labels is kept at its index rather than
					// removed, because the popup labels binding for the same index lives on that
					// set's active labels. It is reset, renamed to the standard name for index i
					// and unbound from its variable, so only the values binding goes away. A set
					// with later sets is kept the same way, so they keep their indices.
					if ( set != null && ( set.getActiveLabels() != null || series.size() > i + 1 ) ) {
						// Just clear it out. Its a variable, but still needed.
						set.reset();
						Util.setStandardSetName( set, i );
						// Clearing the data object is what unbinds this set from DataSet variable
						// i + 1.
						NFProUtil.setDataObject( set, null );
						set.setModified( true );
						series.setElementAt( set, i );
					}
					else if ( series.size() == i + 1 )
						// Get rid of it!
						series.removeElementAt( i );
					else if ( series.size() > i )
						// An empty slot before later sets gets a standard set.
						series.setElementAt( Util.createStandardNamedSet( NFBarSet.class, i ), i );
				}
			}
			
			// The series is written back even when no index changed.
			try {
				((NFCombochart)graph).setBarSeries( series );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == barLabelsActiveLabelsTable ) {
			// Same pattern as the bar labels branch, applied to the chart-wide bar active labels
			// vector and the BarLabelsActiveLabels variable.
			NFVector labels = ((NFCombochart)graph).getBarActiveLabels();
			if ( labels == null )
				labels = new NFVector();
			
			if ( barLabelsActiveLabelsTable.getEnabled( DesignerResources.getCDXVariable( "BarLabelsActiveLabels" ) ) ) {
				NFCDXBean dBean = new NFCDXBean();
				dBean.setCDXVariable( DesignerResources.getCDXVariable( "BarLabelsActiveLabels" ) );
				NFProUtil.setDataObject( labels, dBean );
			}
			else {
				Object info = NFProUtil.getDataObject( labels );
				if ( info != null && info instanceof NFCDXBean ) {
					// Clean up.
					NFProUtil.setDataObject( labels, null );
				}
			}	
			
			labels.setModified( true );
			try {
				((NFCombochart)graph).setBarActiveLabels( labels );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == popupLabelsTable ) {
			// Popup labels are stored per bar set: BarActiveLabels variable i + 1 goes on the
			// active labels of bar set i. This is the vector the values branch checks before it
			// removes a set.
			NFBarSeries series = ((NFCombochart)graph).getBarSeries();
			for ( int i = 0; i < maxDataSets; i++ ) {
				String var = DesignerResources.formatCDXVariable( "BarActiveLabels", "" + ( i + 1 ) );
				NFBarSet set = null;
				if ( series.size() > i ) {
					Object o2 = series.elementAt( i );
					if ( o2 instanceof NFBarSet ) {
						set = (NFBarSet)o2;
					}
				}
				
				// A missing set is created so labels can be attached even at an index with no
				// values bound.
				if ( set == null ) 
					set = (NFBarSet)Util.createStandardNamedSet( NFBarSet.class, i );
				
				// An existing vector keeps its entries; only its data object is replaced when
				// binding.
				NFVector labels = set.getActiveLabels();
				
				if ( popupLabelsTable.getEnabled( var ) ) {
					NFCDXBean dBean = new NFCDXBean();
					dBean.setCDXVariable( var );
					
					if ( labels == null )
						labels = new NFVector();
					
					NFProUtil.setDataObject( labels, dBean );
					labels.setModified( true );
				
					set.setActiveLabels( labels );
					series.setElementAt( set, i );						
				}
				else {
					// Disabling drops the whole active-labels vector from the set, whatever data
					// object it held, and stores the set back at i.
					if ( set != null ) {
						if ( labels != null ) {
							set.setActiveLabels( null );
							series.setElementAt( set, i );
						}
					}
				}
			}
			
			try {
				((NFCombochart)graph).setBarSeries( series );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == linesTable ) {
			// Line values mirror the bar values branch over the line series, with LineSet
			// variables and NFLineSet placeholders.
			NFLineSeries series = ((NFCombochart)graph).getLineSeries();
			// Sets run from the last down, so a disabled last set is removed only after the sets
			// above it are settled.
			for ( int i = maxDataSets - 1; i >= 0; i-- ) {
				String var = DesignerResources.formatCDXVariable( "LineSet", "" + ( i + 1 ) );
				NFLineSet set = null;
				
				if ( series.size() > i ) {
					Object o2 = series.elementAt( i );
					if ( o2 instanceof NFLineSet ) {
						set = (NFLineSet)o2;
					}
				}
				
				// Enabled: an existing line set is rebound in place, and a missing one is created
				// with the standard name for index i.
				if ( linesTable.getEnabled( var ) ) {
					NFCDXBean dBean = new NFCDXBean();
					dBean.setCDXVariable( var );
					if ( set == null ) 
						set = (NFLineSet)Util.createStandardNamedSet( NFLineSet.class, i );
					
					NFProUtil.setDataObject( set, dBean );
					set.setModified( true );
					series.setElementAt( set, i );
				}
				else {
					// Same rule as for bar sets: a line set with active labels stays in the
					// series, unbound and renamed, so the line active labels binding for that
					// index keeps its set; so does one with later sets.
					if ( set != null && ( set.getActiveLabels() != null || series.size() > i + 1 ) ) {
						// Just clear it out. Its a variable, but still needed.
						set.reset();
						Util.setStandardSetName( set, i );
						// Only the data object is removed here, which unbinds LineSet variable i +
						// 1 while keeping the set in its slot.
						NFProUtil.setDataObject( set, null );
						set.setModified( true );
						series.setElementAt( set, i );
					}
					else if ( series.size() == i + 1 )
						// Get rid of it!
						series.removeElementAt( i );
					else if ( series.size() > i )
						// An empty slot before later sets gets a standard set.
						series.setElementAt( Util.createStandardNamedSet( NFLineSet.class, i ), i );
				}
			}
			
			try {
				((NFCombochart)graph).setLineSeries( series );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == lineActiveLabelsTable ) {
			// Per-line-set active labels, handled like the popup labels branch but with
			// LineActiveLabels variables numbered from 1.
			NFLineSeries series = ((NFCombochart)graph).getLineSeries();
			for ( int i = 0; i < maxDataSets; i++ ) {
				String var = DesignerResources.formatCDXVariable( "LineActiveLabels", ""+ ( i + 1 ) );
				NFLineSet set = null;

				if ( series.size() > i && series.elementAt( i ) instanceof NFLineSet ) {
					set = (NFLineSet)series.elementAt( i );
				}
				
				if ( set == null )
					set = (NFLineSet)Util.createStandardNamedSet( NFLineSet.class, i );
				
				// Read after any missing set has been created, so labels is null only when the set
				// has no active labels yet.
				NFVector labels = set.getActiveLabels();
				
				if ( lineActiveLabelsTable.getEnabled( var ) ) {
					NFCDXBean dBean = new NFCDXBean();
					dBean.setCDXVariable( var );
					
					if ( labels == null )
						labels = new NFVector();
					
					NFProUtil.setDataObject( labels, dBean );
					labels.setModified( true );
				
					set.setActiveLabels( labels );
					series.setElementAt( set, i );				
				}
				else {
					if ( set != null ) {
						if ( labels != null ) {
							// Disabling removes the vector from the set regardless of the bean it
							// carried.
							set.setActiveLabels( null );
							series.setElementAt( set, i );
						}
					}
				}
			}
			
			try {
				((NFCombochart)graph).setLineSeries( series );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == barColorTablesTable ) {
			// Color tables are also per set: BarColorTable variable i + 1 binds the color table of
			// bar set i, and the set or table is created as needed.
			NFBarSeries series = ((NFCombochart)graph).getBarSeries();
			for ( int i = 0; i < maxDataSets; i++ ) {
				String var = DesignerResources.formatCDXVariable( "BarColorTable", "" + ( i + 1 ) );
				NFBarSet set = null;
				if ( series.size() > i ) {
					Object o2 = series.elementAt( i );
					if ( o2 instanceof NFBarSet ) {
						set = (NFBarSet)o2;
					}
				}
				
				if ( set == null ) 
					set = (NFBarSet)Util.createStandardNamedSet( NFBarSet.class, i );
				
				NFColorTable colorTable = set.getColorTable();
				if ( barColorTablesTable.getEnabled( var ) ) {
					NFCDXBean dBean = new NFCDXBean();
					dBean.setCDXVariable( var );
					
					if ( colorTable == null )
						colorTable = new NFColorTable();
					
					// A new NFColorTable starts without entries; an existing one keeps its colors
					// and only gets the new bean.
					NFProUtil.setDataObject( colorTable, dBean );
					colorTable.setModified( true );
				
					set.setColorTable( colorTable );
					series.setElementAt( set, i );						
				}
				else {
					if ( set != null ) {
						if ( colorTable != null ) {
							// Unlike the label branches, clearing a color table also marks the set
							// and the whole series as modified.
							set.setColorTable( null );
							set.setModified( true );
							series.setElementAt( set, i );	
							series.setModified( true );
						}
					}
				}
			}
			
			try {
				((NFCombochart)graph).setBarSeries( series );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( o == lineColorTablesTable ) {			
			// Line color tables repeat the bar color-table steps on the line series with
			// LineColorTable variables.
			NFLineSeries series = ((NFCombochart)graph).getLineSeries();
			for ( int i = 0; i < maxDataSets; i++ ) {
				String var = DesignerResources.formatCDXVariable( "LineColorTable", "" + ( i + 1 ) );
				NFLineSet set = null;
				
				if ( series.size() > i ) {
					Object o2 = series.elementAt( i );
					if ( o2 instanceof NFLineSet ) {
						set = (NFLineSet)o2;
					}
				}
				
				if ( set == null )
					set = (NFLineSet)Util.createStandardNamedSet( NFLineSet.class, i );
				
				NFColorTable colorTable = set.getColorTable();
				
				if ( lineColorTablesTable.getEnabled( var ) ) {
					NFCDXBean dBean = new NFCDXBean();
					dBean.setCDXVariable( var );
					
					if ( colorTable == null )
						colorTable = new NFColorTable();
					
					NFProUtil.setDataObject( colorTable, dBean );
					colorTable.setModified( true );
				
					set.setColorTable( colorTable );
					series.setElementAt( set, i );						
				}
				else {
					if ( set != null ) {
						if ( colorTable != null ) {
							// The set and series are marked modified, as in the bar branch, before
							// the series is written back.
							set.setColorTable( null );
							set.setModified( true );
							series.setElementAt( set, i );	
							series.setModified( true );
						}
					}
				}
			}
			
			try {
				((NFCombochart)graph).setLineSeries( series );
			}
			catch( NFParamException exp ) {
				System.out.println( "Shouldn't happen." );
			}
		
			notifyOfModify( e );
			return;
		}
		
		else if ( handleAxisAndGeneralEvent( e ) ) {
			// The base class applies edits from axis and general tables; its true result means the
			// chart changed, and the change is reported here.
			notifyOfModify( e );
			return;
		}
		
		else if ( o == this ) {
			// Events from the page itself: Dispose hands off to disposeEvent, and Resize lays the
			// panels out again.
			if ( e.type == SWT.Dispose ) {
				disposeEvent(e);
				return;
			}
			else if ( e.type == SWT.Resize ) {
				internalLayout();
			}
		}
	}
	
	/**
	 * Decides for each data node whether its binding can be edited here. When the chart part's
	 * data object is a data bean other than NFCDXBean, the table is disposed, a message label
	 * built from the node text takes its place, and the node is drawn in cantChangeColor.
	 * Otherwise any label is disposed, the table is created or refreshed, and the node uses
	 * canChangeColor.
	 */
	protected void setUpRegularTables() {
		
		NFDataBean dBean = null;
		// Only the first bar set is inspected. Its data object decides the values node, and its
		// active labels and color table decide the popup-labels and bar color-table nodes.
		NFBarSeries series = ((NFCombochart)graph).getBarSeries();
		
		NFBarSet set = null;
		// An empty series leaves set null, so the values, popup-labels and bar color-table nodes
		// all get editable tables.
		if ( series.size() > 0  )
			set = (NFBarSet)series.elementAt( 0 );
		
		if ( set != null ) {
			dBean = (NFDataBean)NFProUtil.getDataObject( set );
		}
		if ( dBean != null && !(dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( barValuesTable != null ) {
				barValuesTable.dispose();
				barValuesTable = null;
			}
			
			barValuesLabel = new Label( formComposite, SWT.NONE );
			barValuesLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", barValuesNode.getText() ) );
			barValuesNode.setForeground( cantChangeColor );
		}
		else {
			if ( barValuesLabel != null ) {
				barValuesLabel.dispose();
				barValuesLabel = null;
			}
			
			if ( barValuesTable == null ) {
				// The table lists maxDataSets variable names numbered from 1, built the same way
				// handleEvent builds them when it reads the enabled state back.
				String values[] = new String[ maxDataSets ];
				for ( int i = 0; i < maxDataSets; i++ ) 
					values[i] = DesignerResources.formatCDXVariable( "DataSet", "" + ( i + 1 ) );
					
				// formComposite is the parent so stackLayout can make the table its top control.
				barValuesTable = new CDXTable( formComposite, SWT.NONE, values, properties,
					DesignerResources.getString( "BarchartVariableBindingPage.defaulttext.barvalues" ),
					DesignerResources.getString( "BarchartVariableBindingPage.sampletext.barvalues" ) );
					
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				barValuesTable.setLayoutData( gData );
			}
			else {
				// Notify is off while the existing table reloads, so the reload is not passed on
				// as an edit, and it is switched back on afterwards.
				barValuesTable.setNotify( false );
				barValuesTable.refreshControls( true );
				barValuesTable.setNotify( true );
			}
			barValuesNode.setForeground( canChangeColor );
		}
		
		// The bean variable is reset before each node, so a value found for an earlier node can't
		// decide a later one.
		dBean = null;
		NFVector labels = ((NFCombochart)graph).getDataLabels();
		if ( labels != null )
			dBean = (NFDataBean)NFProUtil.getDataObject( labels );
		
		if ( dBean != null && ! ( dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( barLabelsTable != null ) {
				barLabelsTable.dispose();
				barLabelsTable = null;
			}
			
			barLabelsLabel = new Label( formComposite, SWT.NONE );
			barLabelsLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", barLabelsNode.getText() ) );
			barLabelsNode.setForeground( cantChangeColor );
		}
		else {
			if ( barLabelsLabel != null ) {
				barLabelsLabel.dispose();
				barLabelsLabel = null;
			}
					
			if ( barLabelsTable == null ) {
				barLabelsTable = new CDXTable( formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable( "BarLabels" ), properties,
					DesignerResources.getString( "BarchartVariableBindingPage.defaulttext.barlabels" ),
					DesignerResources.getString( "BarchartVariableBindingPage.sampletext.barlabels" ) );
										
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				barLabelsTable.setLayoutData( gData );
			}
			else {
				barLabelsTable.setNotify( false );
				barLabelsTable.refreshControls( true );
				barLabelsTable.setNotify( true );
			}
			barLabelsNode.setForeground( canChangeColor );
		}
		
		dBean = null;
		NFVector groupStackLabels = ((NFCombochart)graph).getGroupStackLabels();
		if ( groupStackLabels != null )
			dBean = (NFDataBean)NFProUtil.getDataObject( groupStackLabels );
		
		// Group-stack labels are also blocked when the bar chart type isn't GROUPSTACK. The label
		// then uses the not-available message instead of the somethingElse one.
		if ( ((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK ||
				(dBean != null && !( dBean instanceof NFCDXBean ) ) ) {
			if ( groupStackLabelsTable != null ) {
				groupStackLabelsTable.dispose();
				groupStackLabelsTable = null;
			}
			
			groupStackLabelsLabel = new Label( formComposite, SWT.NONE );
			groupStackLabelsLabel.setText( 
				DesignerResources.format( 
					( ((NFCombochart)graph).getBarchartType() != NFCombochart.GROUPSTACK ? 
						"BarchartVariableBindingPage.notavailable.groupStackLabels" : 
						"VariableBinding.somethingElse" ), 
					groupStackLabelsNode.getText() ) );
			groupStackLabelsNode.setForeground( cantChangeColor );
		}
		else {
			if ( groupStackLabelsLabel != null ) {
				groupStackLabelsLabel.dispose();
				groupStackLabelsLabel = null;
			}
					
			if ( groupStackLabelsTable == null ) {
				groupStackLabelsTable = new CDXTable( formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable( "GroupStackLabels" ), properties,
					DesignerResources.getString( "BarchartVariableBindingPage.defaulttext.groupStackLabels" ),
					DesignerResources.getString( "BarchartVariableBindingPage.sampletext.groupStackLabels" ) );
										
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				groupStackLabelsTable.setLayoutData( gData );
			}
			else {
				groupStackLabelsTable.setNotify( false );
				groupStackLabelsTable.refreshControls( true );
				groupStackLabelsTable.setNotify( true );
			}
			groupStackLabelsNode.setForeground( canChangeColor );
		}
		
		dBean = null;
		// This node reads the chart-wide bar active labels, separate from the per-set popup labels
		// checked next.
		labels = ((NFCombochart)graph).getBarActiveLabels();
		if ( labels != null )
			dBean = (NFDataBean)NFProUtil.getDataObject( labels );
		
		if ( dBean != null && ! ( dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( barLabelsActiveLabelsTable != null ) {
				barLabelsActiveLabelsTable.dispose();
				barLabelsActiveLabelsTable = null;
			}
			
			barLabelsActiveLabelsLabel = new Label( formComposite, SWT.NONE );
			barLabelsActiveLabelsLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", barLabelsActiveLabelsNode.getText() ) );
			barLabelsActiveLabelsNode.setForeground( cantChangeColor );
		}
		else {
			if ( barLabelsActiveLabelsLabel != null ) {
				barLabelsActiveLabelsLabel.dispose();
				barLabelsActiveLabelsLabel = null;
			}
					
			if ( barLabelsActiveLabelsTable == null ) {
				barLabelsActiveLabelsTable = new CDXTable( formComposite, SWT.NONE, 
					DesignerResources.getCDXVariable( "BarLabelsActiveLabels" ), properties,
					DesignerResources.getString( "BarchartVariableBindingPage.defaulttext.activelabels" ),
					DesignerResources.getString( "BarchartVariableBindingPage.sampletext.activelabels" ) );
										
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				barLabelsActiveLabelsTable.setLayoutData( gData );
			}
			else {
				barLabelsActiveLabelsTable.setNotify( false );
				barLabelsActiveLabelsTable.refreshControls( true );
				barLabelsActiveLabelsTable.setNotify( true );
			}
			barLabelsActiveLabelsNode.setForeground( canChangeColor );
		}
		
		dBean = null;
		// Popup labels are judged from the first bar set's active labels; with no bar set they
		// stay editable.
		if ( set != null ) {
			labels =  set.getActiveLabels();
			if ( labels != null )
				dBean = (NFDataBean)NFProUtil.getDataObject( labels );
		}
		
		if ( dBean != null && !( dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( popupLabelsTable != null ) {
				popupLabelsTable.dispose();
				popupLabelsTable = null;
			}
			
			popupLabelsLabel = new Label( formComposite, SWT.NONE );
			popupLabelsLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", popupLabelsNode.getText() ) );
			popupLabelsNode.setForeground( cantChangeColor );
		}
		else {
			if ( popupLabelsLabel != null ) {
				popupLabelsLabel.dispose();
				popupLabelsLabel = null;
			}
			
			if ( popupLabelsTable == null ) {
				String values[] = new String[ maxDataSets ];
				for ( int i = 0; i < maxDataSets; i++ ) 
					values[i] = DesignerResources.formatCDXVariable( "BarActiveLabels", "" + ( i + 1 ) );
					
				popupLabelsTable = new CDXTable( formComposite, SWT.NONE, values, properties,
					DesignerResources.getString( "BarchartVariableBindingPage.defaulttext.activelabels" ),
					DesignerResources.getString( "BarchartVariableBindingPage.sampletext.activelabels" ) );
					
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				popupLabelsTable.setLayoutData( gData );
			}
			else {
				popupLabelsTable.setNotify( false );
				popupLabelsTable.refreshControls( true );
				popupLabelsTable.setNotify( true );
			}
			popupLabelsNode.setForeground( canChangeColor );
		}
		
		// The line nodes repeat the pattern on the first line set: its data object decides the
		// values node, and its active labels and color table decide the two later line nodes.
		NFLineSeries lineSeries = ((NFCombochart)graph).getLineSeries();
		NFLineSet lineSet = null;
		dBean = null;
		// An empty line series leaves lineSet null, which makes all three line nodes editable.
		if ( lineSeries.size() > 0 ) {
			lineSet = (NFLineSet)lineSeries.elementAt( 0 );
			if ( lineSet != null ) 
				dBean = (NFDataBean)NFProUtil.getDataObject( lineSet );
		}
		
		if ( dBean != null && ! ( dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( linesTable != null ) {
				linesTable.dispose();
				linesTable = null;
			}
			
			linesLabel = new Label( formComposite, SWT.NONE );
			linesLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", linesNode.getText() ) );
			linesNode.setForeground( cantChangeColor );
		}
		else {
			if ( linesLabel != null ) {
				linesLabel.dispose();
				linesLabel = null;
			}
			
			if ( linesTable == null ) {
				String values[] = new String[ maxDataSets ];
				for ( int i = 0; i < maxDataSets; i++ ) 
					values[i] = DesignerResources.formatCDXVariable( "LineSet", "" + ( i + 1 ) );
					
				linesTable = new CDXTable( formComposite, SWT.NONE, values, properties,
					DesignerResources.getString( "CombochartVariableBindingPage.defaulttext.linevalues" ),
					DesignerResources.getString( "CombochartVariableBindingPage.sampletext.linevalues" ) );
					
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				linesTable.setLayoutData( gData );
			}
			else {
				linesTable.setNotify( false );
				linesTable.refreshControls( true );
				linesTable.setNotify( true );
			}
			linesNode.setForeground( canChangeColor );
		}
		
		dBean = null;
		if ( lineSet !=  null ) {
			labels = lineSet.getActiveLabels();
			if ( labels != null )
				dBean = (NFDataBean)NFProUtil.getDataObject( labels );
		}
		
		if ( dBean != null && !( dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( lineActiveLabelsTable != null ) {
				lineActiveLabelsTable.dispose();
				lineActiveLabelsTable = null;
			}
			
			lineActiveLabelsLabel = new Label( formComposite, SWT.NONE );
			lineActiveLabelsLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", lineActiveLabelsNode.getText() ) );
			lineActiveLabelsNode.setForeground( cantChangeColor );
		}
		else {
			if ( lineActiveLabelsLabel != null ) {
				lineActiveLabelsLabel.dispose();
				lineActiveLabelsLabel = null;
			}
			
			if ( lineActiveLabelsTable == null ) {
				String values[] = new String[ maxDataSets ];
				for ( int i = 0; i < maxDataSets; i++ ) 
					values[i] = DesignerResources.formatCDXVariable( "LineActiveLabels", "" + ( i + 1 ) );
					
				lineActiveLabelsTable = new CDXTable( formComposite, SWT.NONE, values, properties,
					DesignerResources.getString( "LinechartVariableBindingPage.defaulttext.lineactivelabels" ),
					DesignerResources.getString( "LinechartVariableBindingPage.sampletext.lineactivelabels" ) );
					
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				lineActiveLabelsTable.setLayoutData( gData );
			}
			else {
				lineActiveLabelsTable.setNotify( false );
				lineActiveLabelsTable.refreshControls( true );
				lineActiveLabelsTable.setNotify( true );
			}
			lineActiveLabelsNode.setForeground( canChangeColor );
		}
		
		dBean = null;
		// The bar color-table node uses set, the first bar set read at the top of this method.
		if ( set != null ) {
			NFColorTable colorTable = set.getColorTable();
			if ( colorTable != null ) {
				dBean = (NFDataBean)NFProUtil.getDataObject( colorTable );				
			}
		}
		
		if ( dBean != null && !(dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( barColorTablesTable != null ) {
				barColorTablesTable.dispose();
				barColorTablesTable = null;
			}
			
			barColorTablesLabel = new Label( formComposite, SWT.NONE );
			barColorTablesLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", barColorTablesNode.getText() ) );
			barColorTablesNode.setForeground( cantChangeColor );
		}
		else {
			if ( barColorTablesLabel != null ) {
				barColorTablesLabel.dispose();
				barColorTablesLabel = null;
			}
			
			if ( barColorTablesTable == null ) {
				String values[] = new String[ maxDataSets ];
				for ( int i = 0; i < maxDataSets; i++ ) 
					values[i] = DesignerResources.formatCDXVariable( "BarColorTable", "" + ( i + 1 ) );
					
				barColorTablesTable = new CDXTable( formComposite, SWT.NONE, values, properties,
					DesignerResources.getString( "CombochartVariableBindingPage.defaulttext.barcolortables" ),
					DesignerResources.getString( "CombochartVariableBindingPage.sampletext.barcolortables" ) );
					
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				barColorTablesTable.setLayoutData( gData );
			}
			else {
				barColorTablesTable.setNotify( false );
				barColorTablesTable.refreshControls( true );
				barColorTablesTable.setNotify( true );
			}
			barColorTablesNode.setForeground( canChangeColor );
		}
		
		dBean = null;
		// The last node checks the first line set's color table, completing the pairs that
		// switchNode chooses between.
		if ( lineSet != null ) {
			NFColorTable colorTable = lineSet.getColorTable();
			if ( colorTable != null ) {
				dBean = (NFDataBean)NFProUtil.getDataObject( colorTable );				
			}
		}
		
		if ( dBean != null && !(dBean instanceof NFCDXBean ) ) {
			// Weird bean.
			if ( lineColorTablesTable != null ) {
				lineColorTablesTable.dispose();
				lineColorTablesTable = null;
			}
			
			lineColorTablesLabel = new Label( formComposite, SWT.NONE );
			lineColorTablesLabel.setText( 
				DesignerResources.format( "VariableBinding.somethingElse", lineColorTablesNode.getText() ) );
			lineColorTablesNode.setForeground( cantChangeColor );
		}
		else {
			if ( lineColorTablesLabel != null ) {
				lineColorTablesLabel.dispose();
				lineColorTablesLabel = null;
			}
			
			if ( lineColorTablesTable == null ) {
				String values[] = new String[ maxDataSets ];
				for ( int i = 0; i < maxDataSets; i++ ) 
					values[i] = DesignerResources.formatCDXVariable( "LineColorTable", "" + ( i + 1 ) );
					
				lineColorTablesTable = new CDXTable( formComposite, SWT.NONE, values, properties,
					DesignerResources.getString( "CombochartVariableBindingPage.defaulttext.linecolortables" ),
					DesignerResources.getString( "LinechartVariableBindingPage.sampletext.linecolortables" ) );
					
				GridData gData = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );
				gData.grabExcessVerticalSpace = true;
				gData.grabExcessHorizontalSpace = true;
				lineColorTablesTable.setLayoutData( gData );
			}
			else {
				lineColorTablesTable.setNotify( false );
				lineColorTablesTable.refreshControls( true );
				lineColorTablesTable.setNotify( true );
			}
			lineColorTablesNode.setForeground( canChangeColor );
		}
	}
}
