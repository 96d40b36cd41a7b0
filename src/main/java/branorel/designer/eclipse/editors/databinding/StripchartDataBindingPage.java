/*
 * Builds the strip chart's data binding page: a parameter tree on the left and a stack of forms on
 * the right, with nodes for line data, line color tables and active labels plus the base and axis
 * nodes, of which only the top and bottom axes remain. Selecting a node makes switchNode read the
 * bean bound to the first line set of the chart's line series and show a DataBindingForm for it,
 * or a label if that bean is not an NFNDSBean. Form events reach handleEvent, which writes the
 * bean back to that first line set, reapplies the series to the chart and reports the change.
 */
package branorel.designer.eclipse.editors.databinding;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.designer.eclipse.util.Util;
import branorel.pro.charts.strip.NFStripLineSeries;
import branorel.pro.charts.strip.NFStripchart;
import branorel.pro.common.NFColorTable;
import branorel.pro.common.NFVector;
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

public class StripchartDataBindingPage extends AbstractDataChartDataBindingComponent implements Listener
{


	/** Lines **/
	protected TreeItem linesNode=null;
	protected TreeItem lineActiveLabelsNode=null;
	protected TreeItem lineColorTablesNode=null;
	/**
	 * Rebuilt on each switchNode call for their node; handleEvent tells the event source by
	 * comparing the widget with these fields.
	 */
	protected DataBindingForm linesForm=null;
	protected DataBindingForm lineActiveLabelsForm=null;
	protected DataBindingForm lineColorTablesForm=null;
	protected Label linesLabel=null;
	protected Label lineActiveLabelsLabel=null;
	protected Label lineColorTablesLabel=null;
	/**
	 * Node whose control is showing; handleEvent skips switchNode when the tree selects it again.
	 */
	protected TreeItem currentItem=null;

	public StripchartDataBindingPage( Composite parent,
										int style,
										ChartEditorState state )
	{
		super(parent, style, state);

		// Controls are built before listeners are added, since addListeners registers on parmTree.
		createPartControl();
		addListeners();
	}

	protected void createPartControl()
	{
		GridData layoutData=null;
		TreeItem item=null;

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 3;
		layout.marginHeight = 3;
		layout.horizontalSpacing = 10;
		this.setLayout( layout );
		this.setLayoutData(new GridData( GridData.FILL_BOTH ));


		// SWT.SINGLE allows at most one selected node, which handleEvent relies on when reading
		// only the first selection.
		parmTree = new Tree( this, SWT.BORDER|SWT.SINGLE );
		layoutData = new GridData( GridData.FILL_VERTICAL );
		layoutData.widthHint = TREEWIDTH;
		parmTree.setLayoutData( layoutData );

		setUpGeneralNode();

		// TreeItems created without an index are appended, so the three line nodes appear under
		// topNode in this order.
		linesNode = new TreeItem( topNode, SWT.NONE );
		linesNode.setText( DesignerResources.getString("StripchartDataBindingPage.parmTree.linesNode.label") );


		lineColorTablesNode = new TreeItem( topNode, SWT.NONE );
		lineColorTablesNode.setText( DesignerResources.getString("StripchartDataBindingPage.parmTree.lineColorTablesNode.label") );

		lineActiveLabelsNode = new TreeItem( topNode, SWT.NONE );
		lineActiveLabelsNode.setText( DesignerResources.getString("StripchartDataBindingPage.parmTree.lineActiveLabelsNode.label") );

		addBaseTreeItems();

		// All axis nodes are built and then the left and right ones removed, leaving top and
		// bottom axes; refreshControls resets only those two.
		setUpTopLevelAxisNodes();
		setUpAllAxisNodes();
		removeAxisNodes(LEFT);
		removeAxisNodes(RIGHT);


		// With currentItem starting at topNode, the initial selection already counts as current
		// and does not trigger switchNode.
		currentItem = topNode;
		parmTree.setSelection( new TreeItem[]{topNode} );
		parmTree.showItem(topNode);
		topNode.setExpanded( true );

		// Create form composite
		formComposite = new Composite( this, SWT.NONE );
		// Zero margins let each form fill the whole stack area; an empty label is the top control
		// until a node is chosen.
		stackLayout = new StackLayout();
		stackLayout.marginWidth = 0;
		stackLayout.marginHeight = 0;
		formComposite.setLayout( stackLayout );
		formComposite.setLayoutData( new GridData(GridData.FILL_BOTH));
		currentControlShowing = new Label( formComposite, SWT.NONE );
		stackLayout.topControl = currentControlShowing;

		this.layout(true);
	}

	protected void initializeControls()
	{

	}

	public void refreshControls()
	{
		if( isDisposed() )
			return;

		// After the chart changes, the axis nodes are reset and the selected node's control is
		// rebuilt to show the current bindings, even when that node is already current.
		resetTopAndBottomAxisNodesOnly();

		if( parmTree.getSelectionCount()>0 )
			switchNode( parmTree.getSelection()[0] );
	}



	protected void addListeners()
	{
		// Tree selections, resizes and disposal of the page itself all route to handleEvent.
		parmTree.addListener( SWT.Selection, this );
		addListener( SWT.Resize, this );
		addListener( SWT.Dispose, this );
	}

	public void handleEvent( Event event )
	{
		TreeItem selectedItem=null;
		Widget wid=event.widget;

		if( wid==parmTree )
		{
			TreeItem[] items=parmTree.getSelection();
			selectedItem=items[0];

			if( selectedItem != currentItem )
			{
				switchNode( selectedItem );
			}
			return;
		}
		else if( wid==linesForm )
		{
			// Only element 0 of the line series is edited; line stays null when the series is
			// empty.
			NFStripLineSeries lineSeries = ((NFStripchart) graph).getLineSeries();
			NFLineSet line=null;
			if (lineSeries.getSize() > 0)
				line = (NFLineSet) lineSeries.elementAt(0);
			
			// A null bean removes the data from an existing line; otherwise a named line set is
			// made when none exists and the bean is bound to it. Example: an empty series with a
			// cleared form leaves line null, so nothing is stored, yet the series is still
			// reapplied and the change reported.
			if(linesForm.getDataBean()==null)
			{
				if (line != null)
				{
					NFProUtil.setDataObject(line, null);
					line.setModified(true);
				}
			}
			else
			{
				if (line == null)
					line = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, lineSeries);
				NFProUtil.setDataObject(line, linesForm.getDataBean());
				line.setModified(true);
			}
			// Stored back at index 0 before the whole series is set on the chart.
			if (line != null)
				lineSeries.setElementAt(line, 0);
			try
			{
				((NFStripchart) graph).setLineSeries( lineSeries );
			}
			catch( NFParamException exc )
			{
				System.out.println( "Shouldn't happen." );
			}
			notifyOfModify(event);
			return;
		}
		else if( wid==lineActiveLabelsForm )
		{
			NFStripLineSeries lineSeries = ((NFStripchart) graph).getLineSeries();
			NFLineSet line=null;
			if (lineSeries.getSize() > 0)
				line = (NFLineSet) lineSeries.elementAt(0);
			
			// A null bean drops the line's active labels; otherwise the existing label vector, or
			// a new one, receives the bean, is marked modified and is set on the line.
			if( lineActiveLabelsForm.getDataBean()==null )
			{
				if( line!=null )
					line.setActiveLabels( null );
			}
			else
			{
				if( line==null )
					line = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, lineSeries);
				NFVector lineActiveLabels=line.getActiveLabels();
				if( lineActiveLabels==null )
					lineActiveLabels=new NFVector();
				NFProUtil.setDataObject( lineActiveLabels, lineActiveLabelsForm.getDataBean() );
				lineActiveLabels.setModified(true);
				line.setActiveLabels(lineActiveLabels);
			}
			if (line != null)		
				lineSeries.setElementAt(line, 0);
			try
			{
				((NFStripchart) graph).setLineSeries( lineSeries );
			}
			catch( NFParamException exc )
			{
				System.out.println( "Shouldn't happen." );
			}

			notifyOfModify(event);
			return;
		}
		else if( wid==lineColorTablesForm )
		{
			NFStripLineSeries lineSeries = ((NFStripchart) graph).getLineSeries();
			NFLineSet line=null;
			if (lineSeries.size() > 0)
				line = (NFLineSet) lineSeries.elementAt(0);
			
			// A cleared form removes the color table only if one is set. Otherwise the table is
			// reused or created, the bean is bound to it, and line and series are marked modified;
			// in this branch the line is stored back at index 0 only when a bean is present.
			if(lineColorTablesForm.getDataBean()==null)
			{
				if (line != null && line.getColorTable() != null)
					line.setColorTable(null);
				
			}
			else
			{					
				if (line == null)
					line = (NFLineSet) Util.createStandardNamedSet(NFLineSet.class, lineSeries);
				NFColorTable lineColorTable = line.getColorTable();					
				
				if (lineColorTable == null)
					lineColorTable = new NFColorTable();
				
				NFProUtil.setDataObject(lineColorTable, lineColorTablesForm.getDataBean());					

				line.setColorTable(lineColorTable);				
				line.setModified(true);
				lineSeries.setModified(true);
				lineSeries.setElementAt(line, 0);
			}
			try
			{
				((NFStripchart) graph).setLineSeries( lineSeries );
			}
			catch( NFParamException exc )
			{
				System.out.println( "Shouldn't happen." );
			}
			notifyOfModify(event);

			return;
		}

		else if( handleAxisAndLegendEvent(event) )
		{
			// Axis and legend forms are handled by the shared helper; a true result means a
			// binding changed.
			notifyOfModify(event);
			return;
		}
		else if( wid==this )
		{
			// Dispose and resize events from the page itself; unlike the form branches these do
			// not call notifyOfModify.
			if( event.type== SWT.Dispose )
			{
				disposeEvent(event);
				return;
			}
			else if( event.type== SWT.Resize )
				internalLayout();
		}
	}

	/**
	 * previousItem is the node being switched to; it becomes currentItem at the end.
	 */
	protected boolean switchNode( TreeItem previousItem )
	{
		clearCurrentControl();

		// Nodes the superclass knows, such as the general and axis nodes, are built there; when it
		// declines, the line nodes are checked here.
		if( super.switchNode(previousItem) )
		{

		}
		else if( previousItem==linesNode )
		{
			NFStripLineSeries lineSeries = ((NFStripchart) graph).getLineSeries();
			NFLineSet line=null;
			NFDataBean data=null;
			
			if (lineSeries.getSize() > 0)
			{
				line = (NFLineSet) lineSeries.elementAt(0);
				if (line != null)
					data = (NFDataBean) NFProUtil.getDataObject(line);								
			}

			// A missing bean or an NFNDSBean gets an editable form with column headings from the
			// line chart page's resources; any other bean type gets a label, and the node is drawn
			// in cantChangeColor.
			if( data==null || (data instanceof NFNDSBean) )
			{
				linesForm=new DataBindingForm( formComposite, SWT.NONE,
											state.getProjectName(),
											(NFNDSBean) data,
											DesignerResources.getStringArray("LinechartDataBindingPage.columns.linevalues"),
											state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
				linesForm.setRefreshDataOnChange(false);
				linesForm.setLayoutData( new GridData(GridData.FILL_BOTH) );
				linesNode.setForeground( canChangeColor );
				currentControlShowing = linesForm;
			}
			else
			{
				// The stale lines form is disposed and nulled so later events cannot match it in
				// handleEvent.
				if( linesForm!=null )
				{
					linesForm.dispose();
					linesForm=null;
				}
				linesLabel = new Label( formComposite, SWT.NONE );
				linesLabel.setText( DesignerResources.format("DataBinding.somethingElse", linesNode.getText()) );
				linesNode.setForeground( cantChangeColor );
				currentControlShowing = linesLabel;
			}
		}
		else if( previousItem == lineActiveLabelsNode )
		{
			NFStripLineSeries lineSeries = ((NFStripchart) graph).getLineSeries();
			NFLineSet line=null;
			NFDataBean data = null;
			if (lineSeries.getSize() > 0)
				line = (NFLineSet) lineSeries.elementAt(0);
			
			// The bean comes from the active label vector, so data stays null when the series is
			// empty, the line is null or it has no labels.
			if ( line != null )
			{
				NFVector lineActiveLabels = line.getActiveLabels();
				if ( lineActiveLabels != null )
					data = (NFDataBean) NFProUtil.getDataObject(lineActiveLabels);				
			}
			
			
			
			if( data==null || (data instanceof NFNDSBean) )
			{
				lineActiveLabelsForm = new DataBindingForm( formComposite,
												SWT.NONE,
												state.getProjectName(),
												(NFNDSBean)data,
												DesignerResources.getStringArray( "LinechartDataBindingPage.columns.popupLabels" ),
												state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
				lineActiveLabelsForm.setRefreshDataOnChange(false);
				lineActiveLabelsForm.setLayoutData( new GridData(GridData.FILL_BOTH) );
				lineActiveLabelsNode.setForeground( canChangeColor );
				currentControlShowing = lineActiveLabelsForm;
			}
			else
			{
				lineActiveLabelsLabel = new Label( formComposite, SWT.NONE );
				lineActiveLabelsLabel.setText( DesignerResources.format("DataBinding.somethingElse", lineActiveLabelsNode.getText()) );
				lineActiveLabelsNode.setForeground( cantChangeColor );
				currentControlShowing = lineActiveLabelsLabel;
			}
		}
		else if( previousItem == lineColorTablesNode )
		{
			NFColorTable colorTable=null;
			NFDataBean data=null;
			NFStripLineSeries lineSeries = ((NFStripchart) graph).getLineSeries();
			NFLineSet line=null;
			if (lineSeries.size() > 0)
			{
				line = (NFLineSet) lineSeries.elementAt(0);
				if (line != null)
					colorTable = line.getColorTable();
			}
			
			// data stays null without a color table, so a line with no table still opens a form.
			if (colorTable != null)
			{
				data = (NFDataBean) NFProUtil.getDataObject(colorTable);								
			}						
			
			if( data==null || (data instanceof NFNDSBean) )
			{
				lineColorTablesForm = new DataBindingForm( formComposite,
												SWT.NONE,
												state.getProjectName(),
												(NFNDSBean) data,
												DesignerResources.getStringArray( "StripchartDataBindingPage.columns.linecolortables" ),
												state.getCurrentPath(), DataBindingForm.CHARTS_FILTERS);
				lineColorTablesForm.setRefreshDataOnChange(false);
				lineColorTablesForm.setLayoutData( new GridData(GridData.FILL_BOTH) );
				lineColorTablesNode.setForeground( canChangeColor );
				currentControlShowing = lineColorTablesForm;
			}
			else
			{
				lineColorTablesLabel = new Label( formComposite, SWT.NONE );
				lineColorTablesLabel.setText( DesignerResources.format("DataBinding.somethingElse", lineColorTablesNode.getText()) );
				lineColorTablesNode.setForeground( cantChangeColor );
				currentControlShowing = lineColorTablesLabel;
			}
		}


		// Common tail for every branch: the new control goes on top, gets this page as listener so
		// its edits reach handleEvent, and is laid out; true is returned in every case.
		stackLayout.topControl = currentControlShowing;
		addListenerToCurrentControl(this);
		internalLayout();
		currentItem = previousItem;
		return true;
	}
}
