package branorel.designer.eclipse.editors.databinding;

import java.util.Hashtable;
import java.util.Vector;

import branorel.databean.NFNDSBean;
import branorel.designer.eclipse.editors.ChartEditorState;
import branorel.designer.eclipse.resources.DesignerResources;
import branorel.pro.common.NFVector;
import branorel.pro.common.rectangular.NFAxis;
import branorel.pro.common.rectangular.NFAxisSeries;
import branorel.pro.common.rectangular.NFDataChart;
import branorel.pro.util.NFProUtil;
import branorel.util.NFDataBean;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

/**
 * This is the superclass for the databinding components of NFDataCharts.
 * It adds axis labels, axis tic locations and axis scale nodes to the
 * bindable properties tree.
 */
public abstract class AbstractDataChartDataBindingComponent extends AbstractDataBindingComponent
{
	/**
	 * Node in the tree containing axis labels nodes.
	 */
	protected TreeItem axisLabelsNode = null;

	/**
	 * Nodes containing names of axes whose labels can be set.
	 */
	protected Vector axisLabelsNodes = null;

	/**
	 * Form used to set axis labels.
	 */
	protected DataBindingForm currentLabelsForm = null;

	/**
	 * Label used when binding objects other than an NDS bean to
	 * an axis tic labels object.
	 */
	protected Label currentLabelsLabel = null;


	/**
	 * Node in the tree containing axis tic locations nodes.
	 */
	protected TreeItem axisTicLocationsNode = null;

	/**
	 * Nodes containing names of axes whose tic locations can be set.
	 */
	protected Vector axisTicLocationsNodes = null;

	/**
	 * Form used to set axis tic locations.
	 */
	protected DataBindingForm currentLocationForm = null;

	/**
	 * Label used when binding objects other than an NDS bean to
	 * an axis tic locations object.
	 */
	protected Label currentLocationLabel = null;


	/**
	 * Node in the tree containing axis scale nodes.
	 */
	protected TreeItem axisScaleNode = null;

	/**
	 * Nodes containing names of axes whose scale can be set.
	 */
	protected Vector axisScaleNodes = null;

	/**
	 * Form used to set axis scale.
	 */
	protected DataBindingForm currentScaleForm = null;

	/**
	 * Label used when binding objects other than an NDS bean to
	 * an axis scale object.
	 */
	protected Label currentScaleLabel = null;

	/**
	 * Axis labels nodes of the bottom axis and axis series.
	 */
	protected Vector bottomAxisLabelNodes = null;


	/**
	 * Used to format node string for axis labels nodes.
	 */
	protected static final String LEFT_AXIS_LABEL =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.leftAxisLabelsNodes.label" ) + //$NON-NLS-1$
		" "; //$NON-NLS-1$

	/**
	 * Used to format node string for axis labels nodes.
	 */
	protected static final String RIGHT_AXIS_LABEL =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.rightAxisLabelsNodes.label" ) + //$NON-NLS-1$
		" "; //$NON-NLS-1$

	/**
	 * Used to format node string for axis labels nodes.
	 */
	protected static final String TOP_AXIS_LABEL =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.topAxisLabelsNodes.label" ) + //$NON-NLS-1$
		" "; //$NON-NLS-1$

	/**
	 * Used to format node string for axis labels nodes.
	 */
	protected static final String BOTTOM_AXIS_LABEL =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.bottomAxisLabelsNodes.label" ) + //$NON-NLS-1$
		" "; //$NON-NLS-1$

	/**
	 * Used to check node string for axis labels nodes.
	 */
	protected static final String LEFT =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.leftAxisLabelsNodes.label" ); //$NON-NLS-1$

	/**
	 * Used to check node string for axis labels nodes.
	 */
	protected static final String RIGHT =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.rightAxisLabelsNodes.label" ); //$NON-NLS-1$

	/**
	 * Used to check node string for axis labels nodes.
	 */
	protected static final String TOP =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.topAxisLabelsNodes.label" ); //$NON-NLS-1$

	/**
	 * Used to check node string for axis labels nodes.
	 */
	protected static final String BOTTOM =
		DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.bottomAxisLabelsNodes.label" ); //$NON-NLS-1$


	/**
	 * Constructor for AbstractDataChartDataBindingComponent.
	 * @param parent The parent composite.
	 * @param style The SWT style.
	 * @param editorState The chart editor state.
	 */
	public AbstractDataChartDataBindingComponent(
		Composite parent,
		int style,
		ChartEditorState editorState )
	{
		super( parent, style, editorState );
		// The three node lists are created here because setUpAxisNode appends to them without
		// checking for null.
		axisLabelsNodes =
			new Vector();

		axisTicLocationsNodes =
			new Vector();

		axisScaleNodes =
			new Vector();
	}

	/**
	 * Populate the tree with top-level axes-related nodes.
	 */
	protected void setUpTopLevelAxisNodes()
	{
		// These three items are the parents that setUpAxisNode attaches children to, so this must
		// run before any setUp*AxisNodes call, and super.topNode must already exist.
		axisLabelsNode =
			new TreeItem(
				super.topNode,
				SWT.NULL );

		axisLabelsNode.setText(
			DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.axisLabelsNode.label" ) ); //$NON-NLS-1$


		axisTicLocationsNode =
			new TreeItem(
				super.topNode,
				SWT.NULL );

		axisTicLocationsNode.setText(
			DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.axisTicLocationsNode.label" ) ); //$NON-NLS-1$


		axisScaleNode =
			new TreeItem(
				super.topNode,
				SWT.NULL );

		axisScaleNode.setText(
			DesignerResources.getString( "AbstractDataChartDataBindingComponent.parmTree.axisScaleNode.label" ) ); //$NON-NLS-1$
	}

	/**
	 * Populate tree with all axes-related property name nodes.
	 */
	protected void setUpAllAxisNodes()
	{
		setUpLeftAxisNodes();
		setUpRightAxisNodes();
		setUpTopAxisNodes();
		setUpBottomAxisNodes();
	}

	/**
	 * Populate tree with left axis and axis series property name nodes.
	 */
	protected void setUpLeftAxisNodes()
	{
		setUpAxisNodes(
			( (NFDataChart) super.graph ).getLeftAxisSeries(),
			( (NFDataChart) super.graph ).getLeftAxis(),
			LEFT_AXIS_LABEL,
			null );
	}

	/**
	 * Populate tree with right axis and axis series property name nodes.
	 */
	protected void setUpRightAxisNodes()
	{
		setUpAxisNodes(
			( (NFDataChart) super.graph ).getRightAxisSeries(),
			( (NFDataChart) super.graph ).getRightAxis(),
			RIGHT_AXIS_LABEL,
			null );
	}

	/**
	 * Populate tree with top axis and axis series property name nodes.
	 */
	protected void setUpTopAxisNodes()
	{
		setUpAxisNodes(
			( (NFDataChart) super.graph ).getTopAxisSeries(),
			( (NFDataChart) super.graph ).getTopAxis(),
			TOP_AXIS_LABEL,
			null );
	}

	/**
	 * Populate tree with bottom axis and axis series property name nodes.
	 */
	protected void setUpBottomAxisNodes()
	{
		// A fresh list on each call, so it holds only the bottom label nodes made by this call.
		bottomAxisLabelNodes =
			new Vector();


		setUpAxisNodes(
			( (NFDataChart) super.graph ).getBottomAxisSeries(),
			( (NFDataChart) super.graph ).getBottomAxis(),
			BOTTOM_AXIS_LABEL,
			bottomAxisLabelNodes );
	}

	/**
	 * Populate tree with axes or axis series property name nodes.
	 */
	protected void setUpAxisNodes(
		NFAxisSeries axisSeries,
		NFAxis axis,
		String axisName,
		Vector nodes )
	{
		// A series takes precedence over the single axis, and with neither no nodes are added.
		// Series nodes are numbered from 1; for example, the third axis gets BOTTOM_AXIS_LABEL +
		// "3". A lone axis gets the bare label, which ends in a space.
		if( axisSeries != null )
		{
			for( int cnt = 0; cnt < axisSeries.size(); cnt++ )
			{
				setUpAxisNode(
					axisName + String.valueOf( cnt + 1 ),
					nodes );
			}
		}
		else
		if( axis != null )
		{
			setUpAxisNode(
				axisName,
				nodes );
		}
	}

	/**
	 * Populate tree with axis property nodes by axis name.
	 */
	protected void setUpAxisNode( String axisName, Vector nodes )
	{
		// Each axis gets one node with the same text under each of the three parents. Only the
		// labels node goes into the caller's list.
		TreeItem node = null;

		node =
			new TreeItem(
				axisLabelsNode,
				SWT.NULL );

		node.setText( axisName );

		axisLabelsNodes.add( node );

		if( nodes != null )
		{
			nodes.add( node );
		}


		node =
			new TreeItem(
				axisTicLocationsNode,
				SWT.NULL );

		node.setText( axisName );

		axisTicLocationsNodes.add( node );


		node =
			new TreeItem(
				axisScaleNode,
				SWT.NULL );

		node.setText( axisName );

		axisScaleNodes.add( node );
	}

	/**
	 * Remove and recreate only the left and right axis nodes.
	 */
	protected void resetLeftAndRightAxisNodesOnly()
	{
		// Removal must come first. The setup calls append new nodes with the same prefix, and a
		// later removal would match those as well. The prefixes here lack the trailing space.
		removeAxisNodes( LEFT );
		removeAxisNodes( RIGHT );

		setUpLeftAxisNodes();
		setUpRightAxisNodes();
	}

	/**
	 * Remove and recreate only the top and bottom axis nodes.
	 */
	protected void resetTopAndBottomAxisNodesOnly()
	{
		removeAxisNodes( TOP );
		removeAxisNodes( BOTTOM );

		setUpTopAxisNodes();
		setUpBottomAxisNodes();
	}

	/**
	 * Remove all axis nodes and recreate fresh.
	 */
	protected void resetAxisNodes()
	{
		// removeAxisNodes() disposes the items but leaves them in the lists, so the lists are
		// replaced before rebuilding.
		removeAxisNodes();

		axisLabelsNodes =
			new Vector();

		axisTicLocationsNodes =
			new Vector();

		axisScaleNodes =
			new Vector();


		setUpAllAxisNodes();
	}

	/**
	 * Get the number of axis nodes by axis name.
	 * @param axisName
	 * @return The number of axis axisName label nodes currently in the bindable properties
	 * tree.
	 */
	protected int getNumberOfAxisNodes( String axisName )
	{
		TreeItem nextNode = null;

		int count = 0;

		// Only labels nodes are counted. The tic location and scale lists hold nodes with the same
		// texts, so counting them too would triple the result.
		for( int cnt = 0; cnt < axisLabelsNodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) axisLabelsNodes.elementAt( cnt );

			if( nextNode.getText().startsWith( axisName ) )
			{
				count++;
			}
		}

		return count;
	}

	/**
	 * Get the index of a specific axis in a series based on the node text.
	 * @param countingString The string whose last character should be used to determine the
	 * index.  If there is no valid count available, -1 is returned.
	 * @return The index of the specified axis.
	 */
	protected int getIndexOfAxis( String countingString )
	{
		// Only the last character is parsed. "Right 2" gives 1. A lone axis node such as "Right "
		// ends in a space and gives -1, which getAxis treats as the non-series axis.
		int index = -1;

		if( countingString == null )
			return index;

		if( countingString.length() == 0 )
			return index;

		try
		{
			index =
				Integer.parseInt(
					countingString.substring(
						countingString.length() - 1 ) ) - 1;
		}
		catch( NumberFormatException nfexc )
		{
		}

		return index;
	}

	/**
	 * Get the axis name without a numeric suffix.
	 * @param countingString The string whose text prefix should be returned.
	 * @return The text prefix.
	 */
	protected String getAxisByText( String countingString )
	{
		if( countingString == null )
			return null;

		if( countingString.length() == 0 )
			return null;

		// Returns the text before the first space, so "Top 2" gives "Top". Text with no space
		// makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException. A
		// label containing its own space would be cut short.
		return countingString.substring(
			0,
			countingString.indexOf( " " ) ); //$NON-NLS-1$
	}

	/**
	 * Dispose all axis property nodes.
	 */
	protected void removeAxisNodes()
	{
		// The items are disposed but stay in the three lists, so callers must replace the lists,
		// as resetAxisNodes does.
		for( int cnt = 0; cnt < axisLabelsNodes.size(); cnt++ )
		{
			( (TreeItem) axisLabelsNodes.elementAt( cnt ) ).dispose();
		}
		bottomAxisLabelNodes =
			new Vector();

		for( int cnt = 0; cnt < axisTicLocationsNodes.size(); cnt++ )
		{
			( (TreeItem) axisTicLocationsNodes.elementAt( cnt ) ).dispose();
		}

		for( int cnt = 0; cnt < axisScaleNodes.size(); cnt++ )
		{
			( (TreeItem) axisScaleNodes.elementAt( cnt ) ).dispose();
		}
	}

	/**
	 * Remove the specified axis nodes.
	 * @param axisName The specified axis nodes to remove.
	 */
	protected void removeAxisNodes( String axisName )
	{
		Vector nodes = null;
		TreeItem nextNode = null;

		nodes =
			new Vector();

		// Matches are collected first and removed in a second pass. Removing from the Vector while
		// indexing through it would skip the element after each removal.
		for( int cnt = 0; cnt < axisLabelsNodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) axisLabelsNodes.elementAt( cnt );

			if( nextNode.getText().startsWith( axisName ) )
			{
				nodes.add( nextNode );
			}
		}

		for( int cnt = 0; cnt < nodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) nodes.elementAt( cnt );

			axisLabelsNodes.remove( nextNode );

			// Keeps bottomAxisLabelNodes from holding a disposed item.
			if( bottomAxisLabelNodes.contains( nextNode ) )
			{
				bottomAxisLabelNodes.remove( nextNode );
			}

			nextNode.dispose();
		}


		nodes =
			new Vector();

		for( int cnt = 0; cnt < axisTicLocationsNodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) axisTicLocationsNodes.elementAt( cnt );

			if( nextNode.getText().startsWith( axisName ) )
			{
				nodes.add( nextNode );
			}
		}

		for( int cnt = 0; cnt < nodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) nodes.elementAt( cnt );

			axisTicLocationsNodes.remove( nextNode );
			nextNode.dispose();
		}


		nodes =
			new Vector();

		for( int cnt = 0; cnt < axisScaleNodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) axisScaleNodes.elementAt( cnt );

			if( nextNode.getText().startsWith( axisName ) )
			{
				nodes.add( nextNode );
			}
		}

		for( int cnt = 0; cnt < nodes.size(); cnt++ )
		{
			nextNode =
				(TreeItem) nodes.elementAt( cnt );

			axisScaleNodes.remove( nextNode );
			nextNode.dispose();
		}
	}

	/**
	 * Find the tree item in the given nodes whose text equals the given text.
	 * @return The matching tree item, or null if none matches.
	 */
	protected TreeItem getItemByText( Vector nodes, String text )
	{
		Object obj = null;
		TreeItem nodeItem = null;

		if( ( nodes == null ) || ( text == null ) )
		{
			return null;
		}

		// Entries that are not TreeItems are skipped, and the first exact, case-sensitive match
		// wins.
		for( int cnt = 0; cnt < nodes.size(); cnt++ )
		{
			obj = nodes.elementAt( cnt );

			if( obj instanceof TreeItem )
			{
				nodeItem = (TreeItem) obj;

				if( nodeItem.getText().equals( text ) == true )
				{
					return nodeItem;
				}
			}
		}

		return null;
	}

	/**
	 * Customize behavior for axis labels, axis tic locations, and axis scale nodes
	 * then handle other cases for other standard nodes in the tree (by using
	 * parent class).
	 */
	protected boolean switchNode( TreeItem item )
	{
		String axisName = null;
		int indexOfAxis = -1;

		NFAxis firstAxis = null;

		NFDataBean dataBean = null;

		NFVector currentParm = null;
		Object obj = null;

		//handle selection of axis labels nodes
		if( axisLabelsNodes.contains( item ) == true )
		{
			// The node text is split into the axis prefix, with its space restored, and a
			// zero-based index. For example, "Left 2" gives "Left " and 1.
			axisName =
				getAxisByText( item.getText() ) + " "; //$NON-NLS-1$
			indexOfAxis =
				getIndexOfAxis( item.getText() );

			firstAxis =
				getAxis( axisName, indexOfAxis );

			dataBean = null;

			currentParm =
				firstAxis.getTicLabels();

			if( currentParm != null )
			{
				dataBean =
					(NFDataBean) NFProUtil.getDataObject( currentParm );
			}

			// A bound object that is not an NDS bean cannot be edited here, so a message label is
			// shown instead of a form. A null bean still gets a form, which starts unbound.
			if( ( dataBean != null ) &&
				  ( ( dataBean instanceof NFNDSBean ) == false ) )
			{
				currentLabelsLabel =
					new Label(
						super.formComposite,
						SWT.NULL );

				currentLabelsLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						axisName + indexOfAxis ) ); //$NON-NLS-1$

				//mark node as not changeable
				item =
					getItemByText(
						axisLabelsNodes,
						axisName + indexOfAxis );

				if( item != null )
				{
					item.setForeground( super.cantChangeColor );
				}

				super.currentControlShowing =
					currentLabelsLabel;
			}
			else
			{
				currentLabelsForm =
					new DataBindingForm(
						super.formComposite,
						SWT.NULL,
						super.state.getProjectName(),
						(NFNDSBean) dataBean,
						DesignerResources.getStringArray( "AbstractDataChartDataBindingComponent.columns.ticLabels" ), //$NON-NLS-1$
						super.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS );


				currentLabelsForm.setRefreshDataOnChange( false );

				GridData gd = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );

				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;

				currentLabelsForm.setLayoutData( gd );

				// This restores the one-based suffix, so the label name equals the node text, for
				// example "Left 2". For a lone axis, -1 becomes 0 and gives "Left 0", which
				// getIndexOfAxis later turns back into -1.
				indexOfAxis++;

				currentLabelsForm.setLabelName(
					axisName + indexOfAxis );


				//mark node as changeable
				item =
					getItemByText(
						axisLabelsNodes,
						axisName + indexOfAxis );

				if( item != null )
				{
					item.setForeground( super.canChangeColor );
				}

				super.currentControlShowing =
					currentLabelsForm;
			}

			return true;
		}



		//handle selection of axis tic locations nodes
		if( axisTicLocationsNodes.contains( item ) == true )
		{
			axisName =
				getAxisByText( item.getText() ) + " ";
			indexOfAxis =
				getIndexOfAxis( item.getText() );

			firstAxis =
				getAxis( axisName, indexOfAxis );

			dataBean = null;

			currentParm =
				firstAxis.getTicLocations();

			if( currentParm != null )
			{
				dataBean =
					(NFDataBean) NFProUtil.getDataObject( currentParm );
			}

			if( ( dataBean != null ) &&
				( ( dataBean instanceof NFNDSBean ) == false ) )
			{
				currentLocationLabel =
					new Label(
						super.formComposite,
						SWT.NULL );

				currentLocationLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						axisName + indexOfAxis ) );

				item.setForeground(
					super.cantChangeColor );

				super.currentControlShowing =
					currentLocationLabel;
			}
			else
			{
				currentLocationForm =
					new DataBindingForm(
						super.formComposite,
						SWT.NULL,
						super.state.getProjectName(),
						(NFNDSBean) dataBean,
						DesignerResources.getStringArray( "AbstractDataChartDataBindingComponent.columns.ticLocations" ),
						super.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS );

				currentLocationForm.setRefreshDataOnChange( false );

				GridData gd = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );

				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;

				currentLocationForm.setLayoutData( gd );

				indexOfAxis++;

				currentLocationForm.setLabelName(
					axisName + indexOfAxis );

				//mark node as changeable
				if( getItemByText( axisTicLocationsNodes, axisName + indexOfAxis ) != null )
				{
					item.setForeground( super.canChangeColor );
				}


				super.currentControlShowing =
					currentLocationForm;
			}

			return true;
		}



		//handle selection of axis scale nodes
		if( axisScaleNodes.contains( item ) == true )
		{
			axisName =
				getAxisByText( item.getText() ) + " ";
			indexOfAxis =
				getIndexOfAxis( item.getText() );

			firstAxis =
				getAxis( axisName, indexOfAxis );

			// The scale binding is stored on the axis as a user object under the key "scale". Tic
			// labels and locations are held in an NFVector instead.
			obj =
				NFProUtil.getUserObject(
					firstAxis,
					"scale" ); //$NON-NLS-1$

			if( ( obj != null ) &&
				( ( obj instanceof NFNDSBean ) == false ) )
			{
				currentScaleLabel =
					new Label(
						super.formComposite,
						SWT.NULL );

				currentScaleLabel.setText(
					DesignerResources.format(
						"DataBinding.somethingElse",
						axisName + ( indexOfAxis + 1 ) ) ); //$NON-NLS-1$

				//mark node as not changeable
				item =
					getItemByText(
						axisScaleNodes,
						axisName + indexOfAxis );

				if( item != null )
				{
					item.setForeground( super.cantChangeColor );
				}

				super.currentControlShowing =
					currentScaleLabel;
			}
			else
			{
				currentScaleForm =
					new DataBindingForm(
						super.formComposite,
						SWT.NULL,
						super.state.getProjectName(),
						(NFNDSBean) obj,
						DesignerResources.getStringArray( "AbstractDataChartDataBindingComponent.columns.scale" ),
						DataBindingForm.MODE_ORDERED,
						false,
						true,
						super.state.getCurrentPath(),
						DataBindingForm.CHARTS_FILTERS );


				currentScaleForm.setRefreshDataOnChange( false );

				GridData gd = new GridData( GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING );

				gd.grabExcessVerticalSpace = true;
				gd.grabExcessHorizontalSpace = true;

				currentScaleForm.setLayoutData( gd );

				indexOfAxis++;

				currentScaleForm.setLabelName(
					axisName + indexOfAxis );


				//mark node as changeable
				item =
					getItemByText(
						axisScaleNodes,
						axisName + indexOfAxis );

				if( item != null )
				{
					item.setForeground( super.canChangeColor );
				}

				super.currentControlShowing =
					currentScaleForm;
			}

			return true;
		}



		//handle case where nothing in this section should change
		if( item == axisLabelsNode )
		{
			super.currentControlShowing =
				new Label(
					super.formComposite,
					SWT.NULL );

			return true;
		}
		else
		if( item == axisTicLocationsNode )
		{
			super.currentControlShowing =
				new Label(
					super.formComposite,
					SWT.NULL );

			return true;
		}
		else
		if( item == axisScaleNode )
		{
			super.currentControlShowing =
				new Label(
					super.formComposite,
					SWT.NULL );

			return true;
		}

		// Any node not handled above goes to the parent class.
		if( super.switchNode( item ) == true )
		{
			return true;
		}

		return false;
	}

	/**
	 * Handle changes to axis tic labels, axis tic locations, axis scale and legend.
	 */
	protected boolean handleAxisAndLegendEvent( Event event )
	{
		Widget widget = null;
		NFVector currentParm = null;
		NFAxis firstAxis = null;
		NFNDSBean ndsBean = null;
		String axisName;
		int indexOfAxis;


		widget = event.widget;

		//only changes coming from a data binding form are handled
		if( widget instanceof DataBindingForm == false )
		{
			return false;
		}

		//handle axis tic labels changes
		if( currentLabelsForm == widget )
		{
			// The label name set in switchNode, for example "Left 2", carries both the axis side
			// and its one-based number.
			axisName = currentLabelsForm.getLabelName();

			indexOfAxis = getIndexOfAxis( axisName );

			firstAxis = getAxis( axisName, indexOfAxis );

			currentParm = firstAxis.getTicLabels();

			// A null bean from the form clears the binding. Otherwise the axis's existing NFVector
			// is reused, or a new one is made, and only its data object is replaced.
			if( ( (DataBindingForm) widget ).getDataBean() == null )
			{
				firstAxis.setTicLabels( null );
			}
			else
			{
				if( currentParm == null )
				{
					currentParm = new NFVector();
				}

				NFProUtil.setDataObject(
					currentParm,
					( (DataBindingForm) widget ).getDataBean() );

				currentParm.setModified( true );

				firstAxis.setTicLabels( currentParm );
			}

			return true;
		}

		//handle axis tic locations changes
		if( currentLocationForm == widget )
		{
			axisName = currentLocationForm.getLabelName();

			indexOfAxis = getIndexOfAxis( axisName );

			firstAxis = getAxis( axisName, indexOfAxis );

			currentParm = firstAxis.getTicLocations();

			if( ( (DataBindingForm) widget ).getDataBean() == null )
			{
				firstAxis.setTicLocations( null );
			}
			else
			{
				if( currentParm == null )
				{
					currentParm = new NFVector();
				}

				NFProUtil.setDataObject(
					currentParm,
					( (DataBindingForm) widget).getDataBean() );

				currentParm.setModified( true );

				firstAxis.setTicLocations( currentParm );
			}

			return true;
		}

		//handle axis scale changes
		if( currentScaleForm == widget )
		{
			axisName = currentScaleForm.getLabelName();

			indexOfAxis = getIndexOfAxis( axisName );

			firstAxis = getAxis( axisName, indexOfAxis );

			if( ( (DataBindingForm) widget ).getDataBean() == null )
			{
				NFProUtil.setUserObject(
					firstAxis,
					null,
					"scale" ); //$NON-NLS-1$
			}
			else
			{
				ndsBean =
					( (DataBindingForm) widget ).getDataBean();

				// Every scale change forces these four parameters, so any values the form set for
				// these keys are overwritten before the bean is stored.
				Hashtable ndsSettings = ndsBean.getNdsParams();

				//set 3 dimensions
				ndsSettings.put( "parameterDimensions", "3" ); //$NON-NLS-1$ //$NON-NLS-2$

				//set has tuples
				ndsSettings.put( "parameterHasTuples", "true" ); //$NON-NLS-1$ //$NON-NLS-2$

				//set is indexed
				ndsSettings.put( "parameterIsIndexed", "true" ); //$NON-NLS-1$ //$NON-NLS-2$

				//is quoted
				ndsSettings.put( "parameterIsQuoted", "true" ); //$NON-NLS-1$ //$NON-NLS-2$

				ndsBean.setNdsParams( ndsSettings );

				NFProUtil.setUserObject(
					firstAxis,
					ndsBean,
					"scale" ); //$NON-NLS-1$
			}

			return true;
		}

		//handle legendset changes
		if( handleLegendEvent( event ) )
		{
			// Only legend changes reach notifyOfModify here; the axis branches above return
			// without calling it.
			notifyOfModify( event );

			return true;
		}


		return false;
	}

	/**
	 * Get the NFAxis for the specified axis whose parameter number matches
	 * the axisNumber parameter.
	 * @param axisName
	 * @param axisNumber
	 * @return The matching axis, a new axis if the chart has none, or null if
	 * the axis name is not recognized.
	 */
	protected NFAxis getAxis( String axisName, int axisNumber )
	{
		NFAxis firstAxis = null;
		NFAxisSeries axisSeries = null;

		firstAxis = null;

		// The match uses the label with its trailing space, so axisName must come from node text
		// or a label name, for example "Bottom 3". When no prefix matches, null is returned.
		if( axisName.startsWith( LEFT_AXIS_LABEL ) )
		{
			axisSeries = ( (NFDataChart) super.graph ).getLeftAxisSeries();

			if( axisSeries == null )
			{
				firstAxis = ( (NFDataChart) super.graph ).getLeftAxis();
			}
			else
			{
				// axisNumber must be a valid series index. elementAt throws
				// ArrayIndexOutOfBoundsException otherwise, including for -1.
				firstAxis = (NFAxis) axisSeries.elementAt( axisNumber );
			}

			// When the chart has no such axis, a new NFAxis numbered axisNumber + 1 is returned,
			// so a recognized name always yields an object.
			if( firstAxis == null )
			{
				firstAxis = new NFAxis(
					null,
					LEFT,
					axisNumber + 1 );
			}
		}
		else
		if( axisName.startsWith( RIGHT_AXIS_LABEL ) )
		{
			axisSeries = ( (NFDataChart) super.graph ).getRightAxisSeries();

			if( axisSeries == null )
			{
				firstAxis = ( (NFDataChart) super.graph ).getRightAxis();
			}
			else
			{
				firstAxis = (NFAxis) axisSeries.elementAt( axisNumber );
			}

			if( firstAxis == null )
			{
				firstAxis = new NFAxis(
					null,
					RIGHT,
					axisNumber + 1 );
			}
		}
		else
		if( axisName.startsWith( TOP_AXIS_LABEL ) )
		{
			axisSeries = ( (NFDataChart) super.graph ).getTopAxisSeries();

			if( axisSeries == null )
			{
				firstAxis = ( (NFDataChart) super.graph ).getTopAxis();
			}
			else
			{
				firstAxis = (NFAxis) axisSeries.elementAt( axisNumber );
			}

			if( firstAxis == null )
			{
				firstAxis = new NFAxis(
					null,
					TOP,
					axisNumber + 1 );
			}
		}
		else
		if( axisName.startsWith( BOTTOM_AXIS_LABEL ) )
		{
			axisSeries = ( (NFDataChart) super.graph ).getBottomAxisSeries();

			if( axisSeries == null )
			{
				firstAxis = ( (NFDataChart) super.graph ).getBottomAxis();
			}
			else
			{
				firstAxis = (NFAxis) axisSeries.elementAt( axisNumber );
			}

			if( firstAxis == null )
			{
				firstAxis = new NFAxis(
					null,
					BOTTOM,
					axisNumber + 1 );
			}
		}

		return firstAxis;
	}
}
